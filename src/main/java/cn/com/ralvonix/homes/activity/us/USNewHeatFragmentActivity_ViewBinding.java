/*
 * Binds USNewHeatFragmentActivity's TabLayout field by the tabs ID once the superclass has bound
 * its views, and on unbind nulls it before the superclass unbinds. Without a root view, the
 * constructor searches the window's decor view; binding throws when the tabs view is missing or
 * not a TabLayout, and a second unbind throws because target is already cleared.
 */
package cn.com.ralvonix.homes.activity.us;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

import com.google.android.material.tabs.TabLayout;

public class USNewHeatFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private USNewHeatFragmentActivity target;

  @UiThread
  public USNewHeatFragmentActivity_ViewBinding(USNewHeatFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USNewHeatFragmentActivity_ViewBinding(USNewHeatFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    USNewHeatFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
