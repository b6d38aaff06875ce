/*
 * Does the same lookups and listener hookups as the general Wi-Fi input binding, but for
 * WlanConnectInput855Activity, which must declare the same field names with compatible types. Each
 * field is found on its own inside source, so the order of lookups does not change the result. The
 * first view that is missing or of the wrong type stops the constructor with an exception.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

/**
 * Binds the same Wi-Fi form as the general input screen, in this screen's field order.
 */
public class WlanConnectInput855Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private WlanConnectInput855Activity target;

  private View cbLawsView;

  private View selectWifiIbView;

  private View nextRecordPwdRbView;

  private View contentNextBtnView;

  private View quickConfigView;

  private View hotspotConfigView;

  public WlanConnectInput855Activity_ViewBinding(WlanConnectInput855Activity target) {
    // Binds against the whole window through its decor view, so the activity's layout must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WlanConnectInput855Activity_ViewBinding(final WlanConnectInput855Activity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Must be an EditText in the layout, even though the field name ends in Tv; a different type
    // makes the lookup throw.
    target.wifiNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'wifiNameTv'", EditText.class);
    target.wifiPwdEt = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_et, "field 'wifiPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cbLaws, "field 'switchPwd' and method 'onCheckedChanged'");
    target.switchPwd = Utils.castView(view, R.id.cbLaws, "field 'switchPwd'", CheckBox.class);
    cbLawsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Receives the new checked state in p1, for both checking and unchecking, and is shared
        // with the other compound buttons, so the activity must check which button p0 is.
        target.onCheckedChanged(p0, p1);
      }
    });
    target.wifiNameRl = Utils.findRequiredViewAsType(source, R.id.wifi_name_rl, "field 'wifiNameRl'", RelativeLayout.class);
    target.wifiTopRl = Utils.findRequiredViewAsType(source, R.id.wifi_top_rl, "field 'wifiTopRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_wifi_ib, "field 'selectWifiIb' and method 'onClick'");
    target.selectWifiIb = Utils.castView(view, R.id.select_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    selectWifiIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener drops repeat taps until its shared flag is re-enabled, so a
        // quick double tap on the picker opens it once.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_record_pwd_rb, "field 'recordPwdRb' and method 'onCheckedChanged'");
    target.recordPwdRb = Utils.castView(view, R.id.next_record_pwd_rb, "field 'recordPwdRb'", CheckBox.class);
    nextRecordPwdRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_next_btn, "field 'contentNextBtn' and method 'onClick'");
    target.contentNextBtn = Utils.castView(view, R.id.content_next_btn, "field 'contentNextBtn'", Button.class);
    contentNextBtnView = view;
    // The next button goes to the same onClick as the picker, so the activity tells the two apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scanWifiNetworkBg = Utils.findRequiredViewAsType(source, R.id.scan_wifi_network_bg, "field 'scanWifiNetworkBg'", ImageView.class);
    // Switching between the two mode buttons reports one change from each of them, so the activity
    // can receive two onCheckedChanged calls for one choice.
    view = Utils.findRequiredView(source, R.id.quick_config, "field 'mConfigQuickBtn' and method 'onCheckedChanged'");
    target.mConfigQuickBtn = Utils.castView(view, R.id.quick_config, "field 'mConfigQuickBtn'", RadioButton.class);
    quickConfigView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotspot_config, "field 'mConfigHotspot' and method 'onCheckedChanged'");
    target.mConfigHotspot = Utils.castView(view, R.id.hotspot_config, "field 'mConfigHotspot'", RadioButton.class);
    hotspotConfigView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Bound as a field only, with no listener of its own.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.mode_rl, "field 'radioGroup'", RadioGroup.class);
    target.ap_tip = Utils.findRequiredViewAsType(source, R.id.ap_tip, "field 'ap_tip'", TextView.class);
    target.configNetworkDesc = Utils.findRequiredViewAsType(source, R.id.config_network_desc, "field 'configNetworkDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WlanConnectInput855Activity target = this.target;
    // A repeated unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiNameTv = null;
    target.wifiPwdEt = null;
    target.switchPwd = null;
    target.wifiNameRl = null;
    target.wifiTopRl = null;
    target.selectWifiIb = null;
    target.recordPwdRb = null;
    target.contentNextBtn = null;
    target.scanWifiNetworkBg = null;
    target.mConfigQuickBtn = null;
    target.mConfigHotspot = null;
    target.radioGroup = null;
    target.ap_tip = null;
    target.configNetworkDesc = null;

    ((CompoundButton) cbLawsView).setOnCheckedChangeListener(null);
    // The kept references let the listeners be removed even though the activity's matching fields
    // are already null.
    cbLawsView = null;
    selectWifiIbView.setOnClickListener(null);
    selectWifiIbView = null;
    ((CompoundButton) nextRecordPwdRbView).setOnCheckedChangeListener(null);
    nextRecordPwdRbView = null;
    contentNextBtnView.setOnClickListener(null);
    contentNextBtnView = null;
    ((CompoundButton) quickConfigView).setOnCheckedChangeListener(null);
    quickConfigView = null;
    ((CompoundButton) hotspotConfigView).setOnCheckedChangeListener(null);
    hotspotConfigView = null;

    // The base class clears its toolbar bindings last, after this class has cleared its own fields
    // and listeners.
    super.unbind();
  }
}
