/*
 * Connects DeviceUSSettingActivity's swipe refresh layout and recycler view fields to views found
 * by ID under a root view, and clears them again on unbind. The superclass binds first, so its own
 * views are set before these two, and on unbind this class nulls its fields before handing over to
 * the superclass.
 */
package cn.com.ralvonix.homes.activity.us;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class DeviceUSSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceUSSettingActivity target;

  @UiThread
  public DeviceUSSettingActivity_ViewBinding(DeviceUSSettingActivity target) {
    // Uses the window's decor view as the search root, so both IDs must be somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceUSSettingActivity_ViewBinding(DeviceUSSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the ID is absent or the view is not a SwipeRefreshLayout; the quoted field name
    // only feeds the error text.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.device_us_setting_rc, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceUSSettingActivity target = this.target;
    // Nulling target first makes a second call fail here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.listView = null;

    super.unbind();
  }
}
