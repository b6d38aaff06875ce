/*
 * Binds the device-settings screen's views to fields of DeviceSettingActivity through Butter
 * Knife, and sends clicks on four rows to the activity's single onClick method. The constructor
 * looks up every view under the given root and fails at once if any id is missing or has the wrong
 * type. It then attaches debouncing click listeners. unbind undoes this: it nulls the activity's
 * fields, detaches those listeners and finally hands off to the base toolbar binding. Construction
 * must come before unbind, and unbind may run only once.
 */
package cn.com.ralvonix.homes.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class DeviceSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the binding as already released, which is how a second
   * unbind call is detected.
   */
  private DeviceSettingActivity target;

  /**
   * Views with click listeners are kept here as well as on the activity, because three of them
   * have no activity field and unbind still needs them to remove their listeners.
   */
  private View deviceSettingVersionRlView;

  private View deviceSettingNameRlView;

  private View deviceSettingTimeRlView;

  private View deviceSettingResetView;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the whole activity window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws with the quoted description in its message if the id is absent or the
    // view is not the requested type, so a layout change shows up when the screen is created
    // rather than as a later null field.
    target.deviceSettingNameTv = Utils.findRequiredViewAsType(source, R.id.device_setting_name_tv, "field 'deviceSettingNameTv'", TextView.class);
    target.deviceSettingName = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'deviceSettingName'", TextView.class);
    target.deviceSettingTimeTv = Utils.findRequiredViewAsType(source, R.id.device_setting_time_tv, "field 'deviceSettingTimeTv'", TextView.class);
    target.deviceSettingTime = Utils.findRequiredViewAsType(source, R.id.device_setting_time, "field 'deviceSettingTime'", TextView.class);
    target.iv_version = Utils.findRequiredViewAsType(source, R.id.iv_version, "field 'iv_version'", ImageView.class);
    target.deviceSettingTv = Utils.findRequiredViewAsType(source, R.id.device_setting_tv, "field 'deviceSettingTv'", TextView.class);
    target.deviceSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'deviceSettingVersionTv'", TextView.class);
    // The firmware-version row is both stored in a field and made clickable, so it is found once
    // as a plain View and then cast, giving one reference for the listener and the typed field.
    view = Utils.findRequiredView(source, R.id.firmware_version_rl, "field 'deviceSettingVersionRl' and method 'onClick'");
    target.deviceSettingVersionRl = Utils.castView(view, R.id.firmware_version_rl, "field 'deviceSettingVersionRl'", RelativeLayout.class);
    deviceSettingVersionRlView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.button_ll = Utils.findRequiredViewAsType(source, R.id.button_ll, "field 'button_ll'", LinearLayout.class);
    target.deviceSettingNewVersion = Utils.findRequiredViewAsType(source, R.id.device_setting_new_version, "field 'deviceSettingNewVersion'", TextView.class);
    target.deviceSettingSnTv = Utils.findRequiredViewAsType(source, R.id.device_setting_sn_tv, "field 'deviceSettingSnTv'", TextView.class);
    target.deviceSettingMacTv = Utils.findRequiredViewAsType(source, R.id.device_setting_mac_tv, "field 'deviceSettingMacTv'", TextView.class);
    target.deviceSettingIpTv = Utils.findRequiredViewAsType(source, R.id.device_setting_ip_tv, "field 'deviceSettingIpTv'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
    // The name, time and reset rows exist only as click targets; because all four listeners
    // forward to the same onClick, that method must tell them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    deviceSettingNameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_time_rl, "method 'onClick'");
    deviceSettingTimeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "method 'onClick'");
    deviceSettingResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // Checked before anything is cleared, so a second call fails at once instead of reaching the
    // already-null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceSettingNameTv = null;
    target.deviceSettingName = null;
    target.deviceSettingTimeTv = null;
    target.deviceSettingTime = null;
    target.iv_version = null;
    target.deviceSettingTv = null;
    target.deviceSettingVersionTv = null;
    target.deviceSettingVersionRl = null;
    target.button_ll = null;
    target.deviceSettingNewVersion = null;
    target.deviceSettingSnTv = null;
    target.deviceSettingMacTv = null;
    target.deviceSettingIpTv = null;
    target.swipeToLoadLayout = null;

    // Listeners are removed because each anonymous listener holds the activity as its target; left
    // attached, they would keep the activity reachable through the views.
    deviceSettingVersionRlView.setOnClickListener(null);
    deviceSettingVersionRlView = null;
    deviceSettingNameRlView.setOnClickListener(null);
    deviceSettingNameRlView = null;
    deviceSettingTimeRlView.setOnClickListener(null);
    deviceSettingTimeRlView = null;
    deviceSettingResetView.setOnClickListener(null);
    deviceSettingResetView = null;

    // Called last, so the base binding clears its own fields after this subclass has released
    // everything it set.
    super.unbind();
  }
}
