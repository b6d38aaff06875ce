/*
 * Shows one thermostat's settings screen with its name, clock, MAC, firmware version, serial and
 * IP. From it the user can rename the device, edit its time, start a firmware upgrade or send a
 * factory reset. Data first comes as a ThermostatBean from the launching intent; a settings
 * request whose single-device reply replaces it then redraws every field through setDeviceDate.
 * One Handler drives the debounced and repeating refreshes as well as the 5 s reset timeout. Reset
 * results come not from the HTTP callbacks but from whichever of a device reply broadcast or that
 * timeout first claims the message id in modifyDeviceMsgIdMap.
 */
package cn.com.ralvonix.homes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.app_setting.EditTimeActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.AppInfoBean;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.DeviceBeans;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Its listener roles route dialog button presses, dialog dismissals and network callbacks to this
 * screen; the dialog a callback belongs to is found by object identity, and the request by its
 * request code.
 */
public class DeviceSettingActivity extends BaseToolBarActivity implements
		OnItemClickListener, OnDismissListener, NetworkReturnDataListener {
	@BindView(R.id.firmware_version_rl)
	RelativeLayout deviceSettingVersionRl;
	/**
	 * Starts as the bean passed in the intent and is replaced by the server's copy on each
	 * successful settings fetch.
	 */
	ThermostatBean thermostatBean;
	@BindView(R.id.device_setting_tv)
	TextView deviceSettingTv;
	@BindView(R.id.device_setting_name_tv)
	TextView deviceSettingNameTv;
	@BindView(R.id.device_setting_name)
	TextView deviceSettingName;
	@BindView(R.id.device_setting_time_tv)
	TextView deviceSettingTimeTv;
	@BindView(R.id.device_setting_time)
	TextView deviceSettingTime;
	@BindView(R.id.device_setting_mac_tv)
	TextView deviceSettingMacTv;
	@BindView(R.id.device_setting_version_tv)
	TextView deviceSettingVersionTv;
	@BindView(R.id.device_setting_sn_tv)
	TextView deviceSettingSnTv;
	@BindView(R.id.device_setting_ip_tv)
	TextView deviceSettingIpTv;
	@BindView(R.id.device_setting_new_version)
	TextView deviceSettingNewVersion;
	@BindView(R.id.button_ll)
	LinearLayout button_ll;

	private InputMethodManager imm;
	private EditText etName;
	private AlertView mAlertViewExt;// 窗口拓展例子
	private AlertView mAlertViewVersion;// 窗口设备升级
	private NetworkHelp networkHelp;
	/**
	 * Pending reset message ids mapped to request code 33; an entry lives from resetDevice until
	 * the device reply or the timeout removes it, and while it exists network callbacks tagged
	 * with that id are ignored.
	 */
	Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
	/**
	 * Handler message code for the reset timeout; the message's obj carries the message id.
	 */
	private final int what_requestCode = 1113;
	/**
	 * Handler message code that makes the handler call getDeviceDate.
	 */
	public int what_refress_date = 100;
	@BindView(R.id.swipeToLoadLayout)
	SwipeRefreshLayout swipeToLoadLayout;
	@BindView(R.id.iv_version)
	ImageView iv_version;
	private AlertView mAlertViewReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called for a device reply to a reset; only the first of reply and timeout still finds the id
	 * in the map, so the result is reported once, here as success. Unknown or already settled ids
	 * are ignored.
	 */
	public void hanldDeviceReply(String msgId) {
		if (modifyDeviceMsgIdMap.containsKey(msgId)) {
			int pram_code = modifyDeviceMsgIdMap.get(msgId);
			modifyDeviceMsgIdMap.remove(msgId);
			hanldRequestResult(true, pram_code);
		}
	}

	/**
	 * The code argument is not used; the toast text is fixed to the reset outcome, and the
	 * progress HUD shown by resetDevice is closed either way.
	 */
	public void hanldRequestResult(boolean isSussess, int code) {
		dismissKProgressHUD();
		if (isSussess) {
			showToast("Reset successful");
		} else {
			showToast("Reset failed");
		}
	}

	@Override
	protected void initData() {
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();
		mTimeTickReceiver = new TimeTickReciver();
		networkHelp = new NetworkHelp();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Expects the launching intent to carry extras holding a ThermostatBean under this key;
		// the name is shown at once, before the fetch returns.
		thermostatBean = getIntent().getExtras().getParcelable(
				"ThermostatBean");
		deviceSettingName.setText(thermostatBean.getDevice_name());

		swipeToLoadLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshmy();
			}
		});
		getDeviceDate();
	}

	/**
	 * Debounces refreshes: any queued refresh is dropped and one fetch is queued 100 ms later, so
	 * several pulls or resumes in quick succession yield a single request.
	 */
	public void onRefreshmy() {
		handler.removeMessages(what_refress_date);
		handler.sendEmptyMessageDelayed(what_refress_date, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The button row is shown only for devices that ConstantsAPI.isDeviceTyep39 accepts.
		if (ConstantsAPI.isDeviceTyep39(thermostatBean)) {
			button_ll.setVisibility(View.VISIBLE);
		} else {
			button_ll.setVisibility(View.GONE);
		}
		// Clears the upgrade state, disables the firmware row and stops the minute ticker until a
		// fresh fetch sets them again; the spinner and refresh are posted to the layout rather
		// than run inline.
		isUpdate = false;
		deviceSettingVersionRl.setClickable(false);
		isSussece = false;
		swipeToLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeToLoadLayout.setRefreshing(true);
				onRefreshmy();
			}
		});

	}

	/**
	 * The reply is parsed as DeviceBeans and comes back through onSuccessful, onNotData or onError
	 * under GETDEVICESETTINGINFO.
	 */
	private void getDeviceDate() {
		Map<String, String> pramMap = new HashMap<>();
		pramMap.put("token", token);
		pramMap.put("user_id", user_id);
		pramMap.put("device_id", thermostatBean.getDevice_id());
		networkHelp.requestNet(
				"https://api.thermostat.example/ralvonix/getDeviceSettingInfo",
				pramMap, this, DeviceBeans.class, ConstantsAPI.RequestCode.GETDEVICESETTINGINFO, false);
	}

	/**
	 * True while the server reports a download ratio; each fetch result then schedules another
	 * fetch 5 s later.
	 */
	public boolean isUpdate;

	/**
	 * Copies thermostatBean into the views, then picks one of three firmware row states.
	 */
	public void setDeviceDate() {
		String macString = thermostatBean.getDevice_mac();
		// A 12-character MAC gets a dash before every even index except 0, so 001A2B3C4D5E becomes
		// 00-1A-2B-3C-4D-5E; null or any other length shows an empty string.
		if (macString != null && macString.length() == 12) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < macString.length(); i++) {
				if (i % 2 == 0 && i != 0 && i != macString.length()-1) {
					sb.append("-");
				}
				sb.append(macString.charAt(i));
			}
			macString = sb.toString();
			sb.delete(0, sb.length());
		} else {
			macString = "";
		}

		deviceSettingTime.setText(thermostatBean.getDevice_Time_en());// 时间
		deviceSettingName.setText(thermostatBean.getDevice_name());// 名字
		deviceSettingMacTv.setText(macString);// mac
		deviceSettingVersionTv.setText(thermostatBean.getDevice_version());
		deviceSettingSnTv.setText(thermostatBean.getDevice_id());
		deviceSettingIpTv
				.setText(thermostatBean.getDevice_ipAddress());

		iv_version.setVisibility(View.VISIBLE);
		// When new_version is null the firmware row is not touched and keeps its previous text and
		// clickability.
		if (thermostatBean.getNew_version() != null) {
			int oldVersion = 0;
			int newVersion = 0;
			try {
				// An unparsable current version counts as 0, so any numeric new version above 0 is
				// offered as an upgrade.
				oldVersion = Integer.parseInt(thermostatBean.getDevice_version());
			}catch (Exception e){}
			try {
				// If the new version is not an integer the catch below runs before any branch,
				// leaving the label unchanged and isUpdate false.
				newVersion = Integer.parseInt(thermostatBean.getNew_version());
				// A reported download ratio wins over the version comparison: the row shows
				// progress, is disabled, and isUpdate turns on polling.
				if (thermostatBean.getDownloadRatio() != null) {
					String text = getString(R.string.device_being_updated);
					deviceSettingNewVersion.setText(text
							+ thermostatBean.getDownloadRatio());
					deviceSettingVersionRl.setClickable(false);
					int color = getResources().getColor(R.color.grayTextColor);
					deviceSettingNewVersion.setTextColor(color);
					isUpdate = true;
					iv_version.setVisibility(View.INVISIBLE);
				} else if (newVersion > oldVersion) {
					String msg = getString(R.string.firmware_find_new_version);
					deviceSettingNewVersion
							.setText(msg + ":" + newVersion);
					deviceSettingVersionRl.setClickable(true);
					int color = getResources().getColor(R.color.mainColor_normal);
					deviceSettingNewVersion.setTextColor(color);
					isUpdate = false;
					iv_version.setVisibility(View.VISIBLE);
				} else {
					iv_version.setVisibility(View.INVISIBLE);
					String text = getString(R.string.firmware_new_version);
					deviceSettingNewVersion.setText(text);
					deviceSettingVersionRl.setClickable(false);
					int color = getResources().getColor(R.color.grayTextColor);
					deviceSettingNewVersion.setTextColor(color);
					isUpdate = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isUpdate = false;
			}
		}

	}

	@OnClick({ R.id.device_setting_name_rl, R.id.device_setting_time_rl,
			R.id.firmware_version_rl, R.id.device_setting_reset })
	public void onClick(View view) {
		// The upgrade dialog is only built for an online device; its confirm press is handled in
		// onItemClick.
		if (view.getId() == R.id.firmware_version_rl) {
			if (!thermostatBean.isOnline()) {
				showToast(R.string.device_not_online);
				return;
			}
			mAlertViewVersion = new AlertView(
					getString(R.string.setting_upgrade), null,
					getString(R.string.zj_cancel), null, new String[]{
					getString(R.string.zj_confirm)}, this, AlertView.Style.Alert,
					this);

			ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.alertext_upgrade, null);
			TextView upgrade_txt_3 = (TextView) extView
					.findViewById(R.id.upgrade_txt_3);
			TextView upgradeContent3 = (TextView) extView
					.findViewById(R.id.upgrade_content_3);

			upgrade_txt_3.setVisibility(View.INVISIBLE);
			upgradeContent3.setText(getResources()
					.getString(
							R.string.Found_device));
			mAlertViewVersion
					.addExtView(extView);
			mAlertViewVersion.show();
		} else if (view.getId() == R.id.device_setting_name_rl) {// 点击修改输入框
			mAlertViewExt = new AlertView(
					getString(R.string.setting_name_modify),
					getString(R.string.device_setting_below),
					getString(R.string.zj_cancel), null, new String[]{
					getString(R.string.zj_confirm)}, this, AlertView.Style.Alert,
					this);
			ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.alertext_form, null);

			etName = (EditText) extView.findViewById(R.id.etName);
			// When the field gains focus while the input method is active, the dialog gets a
			// bottom margin of 120 so the keyboard does not cover it; otherwise the margin goes
			// back to 0.
			etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					boolean isOpen = imm.isActive();
					mAlertViewExt
							.setMarginBottom(isOpen && hasFocus ? 120 : 0);
				}
			});
			mAlertViewExt.addExtView(extView);
			mAlertViewExt.show();
			etName.setText("" + thermostatBean.getDevice_name());
		} else if (view.getId() == R.id.device_setting_time_rl) {// 时间
			// The editor's starting time comes from parsing the displayed text with format, so
			// that text must be in dd MMMM yyyy HH:mm form; on a parse error nothing opens.
			try {
				String time = deviceSettingTime.getText().toString();
				Date date = format.parse(time);
				Bundle bundle = new Bundle();
				bundle.putLong("time", date.getTime());
				bundle.putString("device_id", thermostatBean.getDevice_id());
				bundle.putInt("temp", 50);
				bundle.putInt("type", EditTimeActivity.TYPE_DEVICE_TIME);
				openActivity(EditTimeActivity.class, bundle);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (view.getId() == R.id.device_setting_reset) {
			// An offline device gets a toast and no confirmation dialog.
			if (thermostatBean != null && !thermostatBean.isOnline()) {
				showToast("Device is offline");
				return;
			}
			mAlertViewReset = new AlertView(null, "Are you sure you want to\nreset to factory settings?",
					getString(R.string.cancel), null, new String[]{
					getString(R.string.zj_ok)}, this, AlertView.Style.Alert,
					this,20,20,20,18);
			mAlertViewReset.show();
		}
	}

	private String deviceName = "";

	/**
	 * The name is kept in deviceName so onSuccessful can apply it only after the server accepts
	 * it.
	 */
	private void modifyDeviceName(String deviceName) {
		showAVLoading();
		Map<String, String> pramMap = new HashMap<>();
		pramMap.put("token", token);
		pramMap.put("user_id", user_id);
		pramMap.put("new_device_name", deviceName);
		pramMap.put("device_id", thermostatBean.getDevice_id());
		this.deviceName = deviceName;
		networkHelp.requestNet(
				"https://api.thermostat.example/ralvonix/modifyDeviceName",
				pramMap, this, BaseMessage.class, ConstantsAPI.RequestCode.MODIFYDEVICENAME, true);
	}

	@Override
	protected void setTitleText() {
		zjTitle.setText(R.string.device_seeting);
	}

	@Override
	protected void clickNavigation(View v) {
		finish();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_device_setting;
	}

	@Override
	public void onDismiss(Object o) {
		closeKeyboard();
	}

	@Override
	public void onItemClick(Object o, int position) {
		// The clicked dialog is matched by reference against the fields, which are replaced each
		// time a dialog is opened.
		closeKeyboard();
		if (o == mAlertViewExt) {// 修改设备名字
			if (position != AlertView.CANCELPOSITION) {
				String name = etName.getText().toString();
				// Only an empty string is rejected; the text is otherwise sent as typed.
				if (name.isEmpty()) {
					showToast(R.string.setting_input_prompt_devicename);
					return;
				}
				modifyDeviceName(name);
			}
		} else if (o == mAlertViewVersion) {
			if (position != AlertView.CANCELPOSITION) {// upgrade
				upgrade();
			}
		} else if (o == mAlertViewReset) {// reset
			if (position != AlertView.CANCELPOSITION) {// 点击了确定
				resetDevice();
			}
		}
	}

	public void upgrade() {
		showAVLoading();
		Map<String, String> pramMap = new HashMap<>();
		pramMap.put("device_id", thermostatBean.getDevice_id());
		pramMap.put("user_id", user_id);
		pramMap.put("token", token);
		// Uses request code 1, which the callbacks treat as the upgrade.
		NetworkHelp networkHelp = new NetworkHelp();
		networkHelp.requestNet(
				"https://api.thermostat.example/ralvonix/upgrade", pramMap,
				this, AppInfoBean.class, 1, true);
	}

	private void closeKeyboard() {
		// Hides the keyboard only when the rename dialog is the one showing.
		if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
			View v = getCurrentFocus();
			if (null != v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onSuccessful(Object message, int requestCode,
			boolean disMissAVLoading, String tcpMsgId) {
		// A callback tagged with a still-pending reset id is dropped, leaving the HUD and toast to
		// the device reply or the timeout.
		if (modifyDeviceMsgIdMap.containsKey(tcpMsgId)) {
			return;
		}
		if (disMissAVLoading) {
			dismissAVLoading();
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		switch (requestCode) {
		case 1:// upgrade
			BaseMessage appmessage = (BaseMessage) message;
			if (appmessage.isStatus()) {
				showToast(R.string.send_upgrade_success);
				handler.removeMessages(what_refress_date);
				// After an accepted upgrade the next fetch waits 18 s, replacing any queued
				// refresh.
				handler.sendEmptyMessageDelayed(what_refress_date, 18000);
			}
			break;
		case ConstantsAPI.RequestCode.MODIFYDEVICENAME:// 修改设备名字
			BaseMessage baseMessage = (BaseMessage) message;
			if (baseMessage.isStatus()) {
				showToast(R.string.modify_devicename_success);
				deviceSettingName.setText(deviceName);
				thermostatBean.setDevice_name(deviceName);
				// Writes the renamed bean back into the intent extras so later reads of getIntent
				// see the new name.
				Bundle bundle = getIntent().getExtras();
				bundle.putParcelable("ThermostatBean", thermostatBean);
				getIntent().putExtras(bundle);
			} else {
				showToast(R.string.modify_devicename_fail);
			}
			break;
		case ConstantsAPI.RequestCode.GETDEVICESETTINGINFO:
			DeviceBeans bean = (DeviceBeans) message;
			if (bean.isStatus()) {
				// Only a reply with exactly one device is applied; any other count leaves the
				// screen and isSussece untouched, so the clock does not tick.
				if (bean.getDevices().size() == 1) {
					thermostatBean = bean.getDevices().get(0);
					setDeviceDate();
					// Lets TimeTickReciver start advancing the shown time.
					isSussece = true;
					if (isUpdate) {
						handler.removeMessages(what_refress_date);
						handler.sendEmptyMessageDelayed(what_refress_date, 5000);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotData(int requestCode, boolean disMissAVLoading,
			String tcpMsgId) {
		if (modifyDeviceMsgIdMap.containsKey(tcpMsgId)) {
			return;
		}
		if (disMissAVLoading) {
			dismissAVLoading();
		}
		// When isRuning is false, only the loading overlay is dismissed and no other UI is
		// touched.
		if (!isRuning) {
			return;
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		dismissKProgressHUD();
		switch (requestCode) {
		case 1:
			showToast(R.string.send_upgrad_fail);
			break;
		case ConstantsAPI.RequestCode.MODIFYDEVICENAME:
			showToast(R.string.modify_devicename_fail);
			break;
		case ConstantsAPI.RequestCode.GETDEVICESETTINGINFO:
			showToast(R.string.forpwd_fail);
			// A failed fetch during a download keeps polling every 5 s.
			if (isUpdate) {
				handler.removeMessages(what_refress_date);
				handler.sendEmptyMessageDelayed(what_refress_date, 5000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the minute ticker while paused; only a later successful fetch turns it back on.
		isSussece = false;
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	/**
	 * Mirrors onNotData: the same pending-id filter, spinner and HUD shutdown, per-code toasts,
	 * and a 5 s retry while a download is reported.
	 */
	@Override
	public void onError(int errorCode, String message, int requestCode,
			boolean disMissAVLoading, String tcpMsgId) {
		if (modifyDeviceMsgIdMap.containsKey(tcpMsgId)) {
			return;
		}
		if (!isRuning) {
			return;
		}
		if (disMissAVLoading) {
			dismissAVLoading();
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		dismissKProgressHUD();
		switch (requestCode) {
		case 1:
			showToast(R.string.send_upgrad_fail);
			break;
		case ConstantsAPI.RequestCode.MODIFYDEVICENAME:
			showToast(R.string.modify_devicename_fail);
			break;
		case ConstantsAPI.RequestCode.GETDEVICESETTINGINFO:
			showToast(R.string.forpwd_fail);
			if (isUpdate) {
				handler.removeMessages(what_refress_date);
				handler.sendEmptyMessageDelayed(what_refress_date, 5000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes whichever dialog is showing, checked in the order rename,
		// upgrade, reset; only with none open does the screen handle back.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
				mAlertViewExt.dismiss();
				return true;
			}
			if (mAlertViewVersion != null && mAlertViewVersion.isShowing()) {
				mAlertViewVersion.dismiss();
				return true;
			}
			if (mAlertViewReset != null && mAlertViewReset.isShowing()) {
				mAlertViewReset.dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// Sends the factory reset; if no device reply arrives within 5 s the reset is reported as failed
	public void resetDevice() {
		showKProgressHUD(true);
		Map<String, String> pramMap = new HashMap<>();
		pramMap.put("user_id", user_id);
		pramMap.put("token", token);
		pramMap.put("device_id", thermostatBean.getDevice_id());
		String msgId = ConstantsAPI.createMessageId();
		pramMap.put("messageId", msgId);

		// The timeout and the map entry are both set up before the request goes out, so a fast
		// device reply always finds its id.
		Message m = Message.obtain();
		m.obj = msgId;
		m.what = what_requestCode;
		handler.sendMessageDelayed(m, 5000);
		modifyDeviceMsgIdMap.put(msgId, 33);

		NetworkHelp networkHelp = new NetworkHelp();
		networkHelp.requestNet(
				"https://api.thermostat.example/ralvonix/resetDevice", pramMap,
				this, AppInfoBean.class, 33, true, msgId);
	}

	/**
	 * Uses the Looper of the thread that constructs the activity; every message is ignored while
	 * isRuning is false.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isRuning) {
				return;
			}
			if (msg.what == what_refress_date) {
				getDeviceDate();
			} else if (what_requestCode == msg.what) {
				// Timeout path: if the id is still pending the reset is reported as failed; if the
				// reply already removed it, nothing happens.
				String getMsgId = msg.obj.toString();
				if (modifyDeviceMsgIdMap.containsKey(getMsgId)) {
					int pram_code = modifyDeviceMsgIdMap.get(getMsgId);
					modifyDeviceMsgIdMap.remove(getMsgId);
					hanldRequestResult(false, pram_code);
				}
			}
		};
	};

	/**
	 * Handles device push updates; only type O messages for this device that carry a message id
	 * and command 33 count, as replies to resetDevice.
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isRuning) {
				return;
			}
			String action = intent.getAction();
			if ("cn.com.ralvonix.home.tcp.updata".equals(action)) {
				Bundle bundle = intent.getBundleExtra("pushKey");
				if (bundle != null) {
					String command;
					String push_message_type = bundle
							.getString("message_type");
					if (push_message_type != null) {

						switch (push_message_type) {
						case "O":
							String device_id = bundle.getString("deviceId");
							// Pushes for other devices are ignored.
							if (!thermostatBean.getDevice_id().equals(device_id)) {
								return;
							}
							String tcp_message_id = bundle
									.getString("tcp_message_id");
							command = bundle.getString("command");

							if (tcp_message_id != null
									&& "33".equals(command)) {
								hanldDeviceReply(tcp_message_id);
							}
							break;
						default:
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Shared by the time row and the ticker; MMMM uses full month names of the default locale.
	 */
	SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy HH:mm");
	/**
	 * True only between a successful fetch and the next pause or resume.
	 */
	boolean isSussece;

	/**
	 * On each minute tick, while isSussece holds, parses the shown device time and advances it by
	 * one minute so the clock moves without refetching; 23:59 becomes 00:00 as Calendar carries
	 * the day forward. Parse failures are logged and the text stays.
	 */
	private class TimeTickReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isRuning) {
				return;
			}
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && isSussece) {
				try {
					String time = deviceSettingTime.getText().toString();
					Date date = format.parse(time);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(date.getTime());
					calendar.add(Calendar.MINUTE, 1);
					deviceSettingTime.setText(format.format(new Date(
							calendar.getTimeInMillis())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
