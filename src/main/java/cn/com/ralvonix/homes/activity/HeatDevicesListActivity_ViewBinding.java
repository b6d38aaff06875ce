/*
 * Binds four views of the heating-device list screen to HeatDevicesListActivity fields: the
 * add-device row, the list, the root layout and the refresh layout. Debounced clicks on the add
 * row go to the activity's onClick. unbind nulls those fields, detaches the listener and then
 * hands off to the base toolbar binding; a second unbind throws.
 */
package cn.com.ralvonix.homes.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class HeatDevicesListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatDevicesListActivity target;

  /**
   * Held separately so unbind can still remove the click listener after the activity's field has
   * been nulled.
   */
  private View heatAddDeviceRlView;

  @UiThread
  public HeatDevicesListActivity_ViewBinding(HeatDevicesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeatDevicesListActivity_ViewBinding(final HeatDevicesListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.heat_add_device_rl, "field 'HeatAddDeviceRl' and method 'onClick'");
    target.HeatAddDeviceRl = Utils.castView(view, R.id.heat_add_device_rl, "field 'HeatAddDeviceRl'", RelativeLayout.class);
    heatAddDeviceRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The layout id, not the field name, decides which view is found: the field listView is filled
    // from the view with id recyclerView, and a missing id throws during construction.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    target.activityHeatingControl = Utils.findRequiredViewAsType(source, R.id.activity_heating_control, "field 'activityHeatingControl'", RelativeLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HeatDevicesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.HeatAddDeviceRl = null;
    target.listView = null;
    target.activityHeatingControl = null;
    target.swipeToLoadLayout = null;

    // Detaching the listener drops the view's link back to the activity, which the anonymous
    // listener holds.
    heatAddDeviceRlView.setOnClickListener(null);
    heatAddDeviceRlView = null;

    super.unbind();
  }
}
