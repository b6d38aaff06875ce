/*
 * Binds the tab bar of the heat screen's layout to HeatFragmentActivity's mTabLayout on top of the
 * base toolbar binding, and clears it on unbind.
 */
package cn.com.ralvonix.homes.activity.heat;

import android.view.View;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

import com.google.android.material.tabs.TabLayout;

public class HeatFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatFragmentActivity target;

  public HeatFragmentActivity_ViewBinding(HeatFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeatFragmentActivity_ViewBinding(HeatFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws when the layout has no TabLayout under this id.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatFragmentActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
