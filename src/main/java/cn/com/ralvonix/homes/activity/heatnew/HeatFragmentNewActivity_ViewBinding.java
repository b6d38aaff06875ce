/*
 * Binds the heating activity's TabLayout to its mTabLayout field, and clears that field once in
 * unbind. No listeners are attached, so unbind has nothing to detach before handing off to the
 * base binding.
 */
package cn.com.ralvonix.homes.activity.heatnew;

import android.view.View;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

import com.google.android.material.tabs.TabLayout;

public class HeatFragmentNewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatFragmentNewActivity target;

  public HeatFragmentNewActivity_ViewBinding(HeatFragmentNewActivity target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HeatFragmentNewActivity_ViewBinding(HeatFragmentNewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatFragmentNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
