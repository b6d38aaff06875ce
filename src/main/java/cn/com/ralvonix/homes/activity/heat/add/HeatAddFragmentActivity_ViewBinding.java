/*
 * Binds a HeatAddFragmentActivity's tab layout from the view with id tabs, on top of the base
 * toolbar binding, and nulls that field before unbinding the base when unbind is called once.
 */
package cn.com.ralvonix.homes.activity.heat.add;

import android.view.View;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

import com.google.android.material.tabs.TabLayout;

public class HeatAddFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatAddFragmentActivity target;

  public HeatAddFragmentActivity_ViewBinding(HeatAddFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeatAddFragmentActivity_ViewBinding(HeatAddFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws IllegalStateException at bind time if the layout has no tabs view or it is not a
    // TabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatAddFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
