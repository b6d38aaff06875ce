/*
 * Shows and edits the settings of one thermostat in a pull-to-refresh list. Settings are loaded
 * from a web service, and setDeviceDate rebuilds the list rows from thermostatBean. Edits go out
 * either as hex-encoded common messages or as keyed usMore parameters. Each edit records its
 * message id in modifyDeviceMsgIdMap and queues a timeout on the handler; whichever comes first (a
 * matching device reply delivered through LocalBroadcastReceiver, or the timeout) removes the id
 * and reports success or failure. Once isRuning is false, the handler, the network callbacks and
 * the receiver all ignore their events.
 */
package cn.com.ralvonix.homes.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.adapter.DeviceSettingAdapter;
import cn.com.ralvonix.homes.adapter.RecycleViewDivider;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.DeviceBeans;
import cn.com.ralvonix.homes.bean.DeviceSettingList;
import cn.com.ralvonix.homes.bean.DeviceType;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.DialogListener;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.listener.SchueldListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.push.PushManager;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DensityUtil;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.view.CommonAlertView;
import cn.com.ralvonix.homes.widget.AirDialog;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUSSettingActivity extends BaseToolBarActivity implements DialogListener,
		NetworkReturnDataListener,SchueldListener ,OnItemClickListener{
	
	/**
	 * Only dismissed in this class, either when an item click carries tag -1 or after an edit
	 * passes validation.
	 */
	AirDialog airDialog;
	/**
	 * Device being edited: it starts from the intent extra, is replaced by each settings response,
	 * and is updated field by field by push broadcasts.
	 */
	ThermostatBean thermostatBean;
	@BindView(R.id.swipeToLoadLayout)
	SwipeRefreshLayout swipeToLoadLayout;
	/**
	 * Pending edits, keyed by message id, with the row tag as the value; the first of device reply
	 * or timeout removes the entry, so each edit is reported once.
	 */
	Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<String, Integer>();
	@BindView(R.id.device_us_setting_rc)
	RecyclerView listView;
	private InputMethodManager imm;
	private NetworkHelp networkHelp;
	/**
	 * Handler what-code for edit timeouts; the message's obj carries the message id of the edit.
	 */
	private final int what_requestCode = 8888;
	private DeviceSettingAdapter settingAdapter;
	/**
	 * Rows shown in the list; this same list object is handed to the adapter and is cleared and
	 * refilled by setDeviceDate.
	 */
	List<DeviceSettingList> deviceSettingList = new ArrayList<>(6);
	public int what_refress_date = 100;
	/**
	 * 是否启动定时器
	 */
	public boolean isUpdate = false;
	/**
	 * Runs on the thread that creates the activity; it dispatches common-message fetches (888),
	 * settings reloads and edit timeouts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages still queued after the screen stops running are dropped, so delayed reloads
			// and timeouts do nothing then.
			if (!isRuning) {
				return;
			}
			if(msg.what ==  888){
				refreshDeviceCommonMessage(null);
			}else if (msg.what == what_refress_date) {
				getDeviceDate();
				// After each reload, types 41 and 48 also fetch the common message one second
				// later; removing first keeps at most one such fetch pending.
				if(ConstantsAPI.isDeviceTyep41(thermostatBean)||ConstantsAPI.isDeviceTyep48(thermostatBean)){
					handler.removeMessages(888);
					handler.sendEmptyMessageDelayed(888,1000);
				}
			}
			else if (msg.what == what_requestCode) {
				// A timeout only reports failure if the id is still pending; if a device reply
				// already removed it, the timeout is a no-op.
				String mesId = msg.obj.toString();
				if (modifyDeviceMsgIdMap.containsKey(mesId)) {
					int tyep = modifyDeviceMsgIdMap.get(mesId);
					modifyDeviceMsgIdMap.remove(mesId);
					hanldRequestResult(false, tyep);
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		mLocalBroadcastReceiver = new LocalBroadcastReceiver();
		networkHelp = new NetworkHelp();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = getIntent().getExtras();
		// The device to edit arrives as a Parcelable extra named "ThermostatBean".
		thermostatBean = bundle.getParcelable("ThermostatBean");

		// The adapter receives deviceSettingList, which setDeviceDate clears and refills in place
		// before calling setList.
		settingAdapter = new DeviceSettingAdapter(deviceSettingList, this, this);
		// A 10 dp gap between rows, converted to pixels for the divider.
		int dividerHeight = DensityUtil.dip2px(this, 10);
		RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this,
				0, dividerHeight,
				getResources().getColor(R.color.background));
		listView.addItemDecoration(recycleViewDivider);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(settingAdapter);
		listView.setHasFixedSize(true);
		// Rows are first built from the intent's bean, so the list is filled before the network
		// answer arrives.
		setDeviceDate();
		getCTcp();
		swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light,android.R.color.holo_red_light);
		swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshmy();
			}
		});
		getDeviceDate();

		//貌似41,48需要定时发tcp
		if(ConstantsAPI.isDeviceTyep41(thermostatBean)||ConstantsAPI.isDeviceTyep48(thermostatBean)){
			handler.removeMessages(888);
			handler.sendEmptyMessageDelayed(888,1000);
		}
	}

	/**
	 * For types 41 and 48 only, pushes a TCP command made of "&&154", the device id and a suffix:
	 * "0152" for 41, "0170" for 48 (48 wins if both checks match); other types send nothing.
	 */
	public void getCTcp(){
		if(ConstantsAPI.isDeviceTyep41(thermostatBean)||ConstantsAPI.isDeviceTyep48(thermostatBean)){
			String suffix = "0152";
			if(ConstantsAPI.isDeviceTyep48(thermostatBean)){
				suffix = "0170";
			}
			String command = "&&154"+thermostatBean.getDevice_id()+suffix;
			PushManager.getInstance().sendMessage(command);
		}
	}

	/**
	 * Debounces reloads: any pending reload is dropped and a new one is queued 100 ms out, so
	 * repeated swipes collapse into one request.
	 */
	public void onRefreshmy() {
		handler.removeMessages(what_refress_date);
		handler.sendEmptyMessageDelayed(what_refress_date, 100);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Turns off the five-second re-poll that the settings callbacks schedule when isUpdate is
		// set.
		isUpdate = false;
		// Posted, so the spinner is started and the reload queued after the current UI pass
		// instead of during onResume itself.
		swipeToLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeToLoadLayout.setRefreshing(true);
				onRefreshmy();
			}
		});
	}

	/**
	 * Asks the service for the settings record; the answer is parsed as DeviceBeans and handled
	 * under GETDEVICESETTINGINFO in onSuccessful.
	 */
	private void getDeviceDate() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", token);
		param.put("user_id", user_id);
		param.put("device_id", thermostatBean.getDevice_id());
		networkHelp.requestNet("https://api.climate-vendor.example/service/getDeviceSettingInfo", param, this, DeviceBeans.class, ConstantsAPI.RequestCode.GETDEVICESETTINGINFO,false);
	}


	private int humiditySet = 0;
	/**
	 * Rebuilds every row from thermostatBean. Row types: 1 humidity, 4/5 max heat in C/F, 6/7 min
	 * cool in C/F, 2 offset, 11/12 heat/cool swing. Stored temperatures are in tenths, so a
	 * getUsMaxHeatC of 300 shows as 30.
	 */
	public synchronized  void setDeviceDate(){
		if (this.thermostatBean == null) {
			return;
		}

		deviceSettingList.clear();
		if(ConstantsAPI.isDeviceTyep41(thermostatBean)){
			boolean canShowHumiditySet = true;
			// Modes 0, 3 and 5 show the humidify target and modes 2 and 4 the dehumidify target;
			// mode 1 and any other value hide the row. For example, mode 2 with a divisionTemp of
			// 550 shows 55.
			switch (thermostatBean.getUsSystemMode()){
				case 0:
					humiditySet = thermostatBean.getHumidityAddTemp() / 10;
					break;
				case 2:
					humiditySet = thermostatBean.getHumidityDivisionTemp() / 10;
					break;
				case 3:
					humiditySet = thermostatBean.getHumidityAddTemp() / 10;
					break;
				case 4:
					humiditySet = thermostatBean.getHumidityDivisionTemp() / 10;
					break;
				case 5:
					humiditySet = thermostatBean.getHumidityAddTemp() / 10;
					break;
				case 1:
				default:
					canShowHumiditySet = false;
					break;
			}
			if (canShowHumiditySet) {
				deviceSettingList.add(new DeviceSettingList(humiditySet,1,true,getString(R.string.humidity_set),getString(R.string.humidity_set),"%"));
			}
		}
		// Celsius rows use types 4 and 6 with isF false; Fahrenheit rows use 5 and 7 with isF
		// true, which later selects the matching range check in onItemClick.
		if (thermostatBean.isUSCelsius()){
			deviceSettingList.add(new DeviceSettingList(thermostatBean.getUsMaxHeatC() / 10,
					4, false, getString(R.string.maximum_heating_setpoint), getString(R.string.maximum_heating_setpoint), "\u2103"));
			deviceSettingList.add(new DeviceSettingList(thermostatBean.getUsMinCoolC() / 10,
					6, false, getString(R.string.minimum_cooling_setpoint), getString(R.string.minimum_cooling_setpoint), "\u2103"));
		}else {
			deviceSettingList.add(new DeviceSettingList(thermostatBean.getUsMaxHeatF() / 10,
					5, true, getString(R.string.maximum_heating_setpoint), getString(R.string.maximum_heating_setpoint), "\u2109"));
			deviceSettingList.add(new DeviceSettingList(thermostatBean.getUsMinCoolF() / 10,
					7, true, getString(R.string.minimum_cooling_setpoint), getString(R.string.minimum_cooling_setpoint), "\u2109"));
		}
		// The offset is shown as stored, with no division by 10.
		deviceSettingList.add(new DeviceSettingList(thermostatBean.getUsCalibrationTemperature(),
				2, true, getString(R.string.temp_offset), getString(R.string.temp_offset), ""));
		settingAdapter.setList(deviceSettingList);
		// Swings are held as float degrees and shown times ten, so a heat swing of 1.5 gives a row
		// value of 15.
		if (ConstantsAPI.isDeviceTyep48(thermostatBean)){
			deviceSettingList.add(new DeviceSettingList((int) (thermostatBean.getHeatSwing()* 10),
					11, true, getString(R.string.heat_swing), getString(R.string.heat_swing), ""));
			settingAdapter.setList(deviceSettingList);

			deviceSettingList.add(new DeviceSettingList((int) (thermostatBean.getCoolSwing() * 10),
					12, true, getString(R.string.cool_swing), getString(R.string.cool_swing), ""));
			settingAdapter.setList(deviceSettingList);
		}
	}



	/**
	 * At most one CommonAlertView is kept: an open one is closed at once before the new one for
	 * this row is built and shown.
	 */
	public void showAler(int value, int type, boolean isF, String title) {
		if (commonAlertView != null && commonAlertView.isShowing()) {
			commonAlertView.dismissImmediately();
		}
		commonAlertView = new CommonAlertView(this, CommonAlertView.Style.ActionSheet,value, isF, type, thermostatBean,this);
		commonAlertView.setCancelable(true);
		commonAlertView.setTitle(title);
		commonAlertView.show();
	}

	@Override
	protected void setTitleText() {
		zjTitle.setText(R.string.device_seeting);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_device_us_setting;
	}

	@Override
	protected void clickNavigation(View v) {
		finish();
	}

	/**
	 * Uses request code 666 and no parse class, so onSuccessful receives the raw response and
	 * forwards it to DispatchPushMessage.
	 */
	public void refreshDeviceStatus(String messageId) {
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("token", token);
		parames.put("user_id", user_id);
		if(messageId != null){
			parames.put("messageId", messageId);
		}
		parames.put("device_id", thermostatBean.getDevice_id());
		networkHelp.requestNet("https://api.climate-vendor.example/service/getDeviceStatus",
				parames, this, null, 666,false, messageId);
	}

	@Override
	public void onSuccessful(Object data, int requestCode, boolean showDialog, final String messageId) {
		if (!isRuning) {
			return;
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}

		/**
		 * 发送通用消息收到的答复
		 */
		if(requestCode != 666){
			if(modifyDeviceMsgIdMap.containsKey(messageId)){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(modifyDeviceMsgIdMap.containsKey(messageId)){
							if(requestCode == 11 || requestCode == 12){
								refreshDeviceCommonMessage(null);
							}else{
								refreshDeviceStatus(null);
							}
						}
					}
				},2500L);
			}

		}else{
			// Raw 666 responses longer than 18 characters are dispatched as if they were push
			// messages; shorter or null ones are ignored.
			if (data != null){
				if(data.toString().length() > 18){
					DispatchPushMessage.dispatchMessage(this,data.toString());
				}
			}
		}

		switch (requestCode) {
			case ConstantsAPI.RequestCode.GETDEVICESETTINGINFO:
				DeviceBeans deviceBeans = (DeviceBeans) data;
				// The record is applied only when the status is true and the list holds exactly
				// one device.
				if (deviceBeans.isStatus()){
					if (deviceBeans.getDevices().size() == 1){
						// Sensor, humidity, swing and device-type values are copied from the
						// current bean onto the new record before it replaces the bean, so those
						// fields keep their current values.
						deviceBeans.getDevices().get(0).setSensorType(thermostatBean.getSensorType());
						deviceBeans.getDevices().get(0).setSensorTemperature(thermostatBean.getSensorTemperature());
						deviceBeans.getDevices().get(0).setHumidityRommTemp(thermostatBean.getHumidityRommTemp());
						deviceBeans.getDevices().get(0).setHumidityAddTemp(thermostatBean.getHumidityAddTemp());
						deviceBeans.getDevices().get(0).setHumidityDivisionTemp(thermostatBean.getHumidityDivisionTemp());
						deviceBeans.getDevices().get(0).setCoolSwing(thermostatBean.getCoolSwing());
						deviceBeans.getDevices().get(0).setHeatSwing(thermostatBean.getHeatSwing());
						
						deviceBeans.getDevices().get(0).setDevice_type(thermostatBean.getDevice_type());
						thermostatBean = deviceBeans.getDevices().get(0);
						setDeviceDate();
						// Only while isUpdate is set is another reload scheduled 5 seconds later.
						if (isUpdate) {
							handler.removeMessages(what_refress_date);
							handler.sendEmptyMessageDelayed(what_refress_date, 5000L);
						}
					}
				}
				break;
		}
	}

	@Override
	public void onNotData(int requestCode, boolean showDialog, String messageId) {
		if (!isRuning) {
			return;
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		switch (requestCode) {
			case ConstantsAPI.RequestCode.MODIFYDEVICENAME:
				showToast(R.string.modify_devicename_fail);
				break;
			case ConstantsAPI.RequestCode.GETDEVICESETTINGINFO:
				showToast(R.string.forpwd_fail);
				if (isUpdate) {
					handler.removeMessages(what_refress_date);
					handler.sendEmptyMessageDelayed(what_refress_date, 5000L);
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
		if (!isRuning) {
			return;
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		dismissKProgressHUD();
		switch (requestCode) {
			case ConstantsAPI.RequestCode.MODIFYDEVICENAME:
				showToast(R.string.modify_devicename_fail);
				break;
			case ConstantsAPI.RequestCode.GETDEVICESETTINGINFO:
				showToast(R.string.forpwd_fail);
				if (isUpdate) {
					handler.removeMessages(what_refress_date);
					handler.sendEmptyMessageDelayed(what_refress_date, 5000L);
				}
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新通用消息
	 */
	public void refreshDeviceCommonMessage(String messageId) {
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("token", token);
		parames.put("user_id", user_id);
		if (ConstantsAPI.isDeviceTyep48(thermostatBean)){
			parames.put("device_command_id","70");
			parames.put("device_message_id","01");
		}else if (ConstantsAPI.isDeviceTyep41(thermostatBean)){
			parames.put("device_command_id","52");
			parames.put("device_message_id","01");
		}
		if(messageId != null){
			parames.put("messageId", messageId);
		}
		parames.put("device_id", thermostatBean.getDevice_id());
		networkHelp.requestNet("https://api.climate-vendor.example/service/getCommonMessage",
				parames, this, null, 666,false, messageId);
	}

	@Override
	public void onItemClick(View v, String data, int tag) {
		if (tag == -1){
			if (airDialog != null && airDialog.isShowing()) {
				airDialog.dismiss();
			}
		}else{
			if(data == null || data.trim().length() == 0){
				showToast("Invalid temperature");
				return;
			}
			if(tag == 4){
				int temp = Integer.parseInt(data);
				if(temp > DeviceType.USDevice.MAX_SET_TEMP_C/10){
					showToast("Invalid temperature");
					return;
				}
				if(temp < DeviceType.USDevice.MIN_SET_TEMP_C/10){
					showToast("Invalid temperature");
					return;
				}
			}
			if(tag == 5){
				int temp = Integer.parseInt(data);
				if(temp > DeviceType.USDevice.MAX_SET_TEMP_F/10){
					showToast("Invalid temperature");
					return;
				}
				if(temp < DeviceType.USDevice.MIN_SET_TEMP_F/10){
					showToast("Invalid temperature");
					return;
				}
			}

			if(tag == 6){
				int temp = Integer.parseInt(data);
				if(temp < DeviceType.USDevice.MIN_SET_TEMP_C/10){
					showToast("Invalid temperature");
					return;
				}
				if(temp > DeviceType.USDevice.MAX_SET_TEMP_C/10){
					showToast("Invalid temperature");
					return;
				}
			}
			if(tag == 7){
				int temp = Integer.parseInt(data);
				if(temp < DeviceType.USDevice.MIN_SET_TEMP_F/10){
					showToast("Invalid temperature");
					return;
				}
				if(temp > DeviceType.USDevice.MAX_SET_TEMP_F/10){
					showToast("Invalid temperature");
					return;
				}
			}
			if (airDialog != null && airDialog.isShowing()) {
				airDialog.dismiss();
			}

			updateDevice(data, tag);
		}
	}



	private AlertView mAlertViewVersion;
	CommonAlertView commonAlertView;

	/**
	 * Chooses the request by tag: 1 (humidity) and 11/12 (swings) go to setCommonMessage with a
	 * hex payload, every other tag goes to usMore. Each path registers the message id and queues a
	 * timeout of HTTP_TCP_TIMEOUT before the request is sent.
	 */
	public void updateDevice(String data, int tag){
		showAVLoading();
		if(tag == 1){
			Map<String, String> parames = new HashMap<String, String>();
			String messageId = ConstantsAPI.createMessageId();
			parames.put("messageId", messageId);
			parames.put("token", token);
			parames.put("user_id", user_id);
			parames.put("device_id", thermostatBean.getDevice_id());
			parames.put("device_command_id","52");
			parames.put("device_messageId","01");
			StringBuilder stringBuilder = new StringBuilder(18);
			stringBuilder.append("0000000000");
			// The humidity value times ten is written as four hex digits with the low byte first:
			// 45 gives 450, then "01c2", then "c201".
			String hex = String.format("%04x",Integer.parseInt(data)*10);
			// The value goes in the first slot when heating and in the second otherwise; the
			// unused slot is filled with "ffff".
			if (thermostatBean.isHeat()){
				stringBuilder.append(hex.substring(2,4));
				stringBuilder.append(hex.substring(0,2));
				stringBuilder.append("ffff");
			}else {
				stringBuilder.append("ffff");
				stringBuilder.append(hex.substring(2,4));
				stringBuilder.append(hex.substring(0,2));
			}
			stringBuilder.append("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
			parames.put("valid_data", stringBuilder.toString());

			Message mses = Message.obtain();
			mses.obj = messageId;
			LogUtil.i("devlog","send messageId:"+messageId+",valid_data="+stringBuilder.toString());
			mses.what = what_requestCode;
			handler.sendMessageDelayed(mses,ConstantsAPI.HTTP_TCP_TIMEOUT);
			modifyDeviceMsgIdMap.put(messageId,tag);
			networkHelp.requestNet("https://api.climate-vendor.example/service/setCommonMessage",
					parames, this, BaseMessage.class, tag,true, messageId);
		}else if(tag == 11 || tag == 12){
			Map<String, String> parames = new HashMap<String, String>();
			String messageId = ConstantsAPI.createMessageId();
			parames.put("messageId", messageId);
			parames.put("token", token);
			parames.put("user_id", user_id);
			parames.put("device_id", thermostatBean.getDevice_id());
			parames.put("device_command_id","70");
			parames.put("device_messageId","01");
			StringBuilder stringBuilder = new StringBuilder(18);
			stringBuilder.append("0000");
			LogUtil.d("devlog",data);
			// The edited swing times ten becomes one hex byte, e.g. "1.5" gives 15, then "0f".
			String swingHex = String.format("%02x",(int)(Float.parseFloat(data)*10));
			String otherSwingHex;
			// The payload holds the heat byte and then the cool byte, with the unedited swing
			// taken from the bean: editing heat to 1.5 with a cool swing of 2.0 gives "0f14".
			if(tag == 11){
				otherSwingHex = String.format("%02x",(int)(thermostatBean.getCoolSwing()*10));
				swingHex = swingHex+otherSwingHex;
			}else{
				otherSwingHex = String.format("%02x",(int)(thermostatBean.getHeatSwing()*10));
				swingHex = otherSwingHex+swingHex;
			}
			stringBuilder.append(swingHex);
			stringBuilder.append("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
			parames.put("valid_data", stringBuilder.toString());

			Message mses = Message.obtain();
			mses.obj = messageId;
			LogUtil.i("devlog","send messageId:"+messageId+",valid_data="+stringBuilder.toString());
			mses.what = what_requestCode;
			handler.sendMessageDelayed(mses,ConstantsAPI. HTTP_TCP_TIMEOUT);
			modifyDeviceMsgIdMap.put(messageId,tag);
			networkHelp.requestNet("https://api.climate-vendor.example/service/setCommonMessage",
					parames, this, BaseMessage.class, tag,true, messageId);
		}else{
			Map<String, String> parames = new HashMap<String, String>();
			parames.put("token", token);
			parames.put("user_id", user_id);
			// The offset is sent as (value - 3) times 10, so 5 is sent as 20. The setpoints are
			// sent times ten, so 30 becomes 300.
			if(tag == 2){
				parames.put("KEY_50_fg2", String.valueOf((Integer.parseInt(data) - 3) * 10));
			}
			else if(tag == 4){
				parames.put("KEY_50_fg4", String.valueOf((Integer.parseInt(data) * 10)));
			}
			else if (tag == 5){
				parames.put("KEY_50_fg5", String.valueOf((Integer.parseInt(data) * 10)));
			}
			else if (tag == 6){
				parames.put("KEY_50_fg6", String.valueOf((Integer.parseInt(data) * 10)));
			}
			else if (tag == 7){
				parames.put("KEY_50_fg7", String.valueOf((Integer.parseInt(data) * 10)));
			}
			parames.put("device_id", thermostatBean.getDevice_id());
			String messageId = ConstantsAPI.createMessageId();
			parames.put("messageId", messageId);
			Message mses = Message.obtain();
			mses.obj = messageId;
			mses.what = what_requestCode;
			handler.sendMessageDelayed(mses,ConstantsAPI.HTTP_TCP_TIMEOUT);
			modifyDeviceMsgIdMap.put(messageId,tag);
			networkHelp.requestNet("https://api.climate-vendor.example/service/usMore",
					parames, this, BaseMessage.class, tag,true, messageId);
		}
	}

	/**
	 * Closes the loading view and shows a toast depending on isSuc.
	 */
	public void hanldRequestResult(boolean isSuc, int tag){
		dismissAVLoading();
		if(isSuc){
			showToast("Change success");
		}else {
			showToast("Change failed");
		}
	}

	/**
	 * A device reply counts only while its id is still pending, so a later duplicate reply, or a
	 * reply after the timeout, has no effect.
	 */
	public void hanldDeviceReply(String messageId){
		if(modifyDeviceMsgIdMap.containsKey(messageId)){
			int tag = modifyDeviceMsgIdMap.get(messageId);
			modifyDeviceMsgIdMap.remove(messageId);
			hanldRequestResult(true, tag);
		}
	}

	@Override
	public void operate(Object item, Object obj, String status, String position, String name) {
		updateDevice(status,Integer.parseInt(position));
	}

	@Override
	public void onItemClick(Object message, int type) {
		DeviceSettingList item = settingAdapter.getItems().get(type);
		showAler(item.getValue(), item.getType(), item.isF(), item.getAlerTitle());
	}


	/**
	 * Handles TCP push updates for this device: "c001" carries state and "c002" carries sensor and
	 * humidity values (plus swings for type 48). Each update refreshes the rows and can complete a
	 * pending edit via "tcp_message_id".
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isRuning) {
				return;
			}
			if ("cn.com.ralvonix.home.tcp.updata".equals(intent.getAction())) {
				Bundle bundle = intent.getBundleExtra("pushKey");
				if (bundle != null) {
					String messageTyep = bundle.getString("message_type");
					if(messageTyep != null){
						switch (messageTyep){
							case "c001":
								ThermostatBean device = bundle.getParcelable("device");
								// Pushes for other devices, or with no device, are ignored.
								if(device == null || !device.getDevice_id().equals(thermostatBean.getDevice_id())){
									return;
								}
								thermostatBean.setDisOnOff(device.getDisOnOff());
								thermostatBean.setCommand_type1(device.getCommand_type1());
								thermostatBean.setCommand_type2(device.getCommand_type2());
								thermostatBean.setReservedText(device.getReservedText());
								// The incoming object is given the current device types so they
								// are not lost.
								device.setDevice_type(thermostatBean.getDevice_type());
								device.setSuperDeviceType(thermostatBean.getSuperDeviceType());
								thermostatBean.setWork_mode(device.getWork_mode());
								thermostatBean.setTh_work(device.getTh_work());
								thermostatBean.setBoost_start(device.getBoost_start());
								thermostatBean.setBoost_duration(device.getBoost_duration());
								thermostatBean.setProgram_mode(device.getProgram_mode());
								thermostatBean.setEvent_count(device.getEvent_count());
								thermostatBean.setCurrent_temprature(device.getCurrent_temprature());
								thermostatBean.setAutoTemp(device.getAutoTemp());
								thermostatBean.setLockScreen(device.isLockScreen());
								setDeviceDate();
								String messageId = bundle.getString("tcp_message_id");
								if(messageId != null){
									hanldDeviceReply(messageId);
								}
								break;
							case "c002":
								String device_id = bundle.getString("device_id");
								if(!thermostatBean.getDevice_id().equals(device_id)){
									return;
								}
								ThermostatBean sensor = bundle.getParcelable("device");
								if(sensor != null){
									thermostatBean.setSensorType(sensor.getSensorType());
									thermostatBean.setSensorTemperature(sensor.getSensorTemperature());
									thermostatBean.setHumidityRommTemp(sensor.getHumidityRommTemp());
									thermostatBean.setHumidityAddTemp(sensor.getHumidityAddTemp());
									thermostatBean.setHumidityDivisionTemp(sensor.getHumidityDivisionTemp());

									setDeviceDate();
									String replyMessageId = bundle.getString("tcp_message_id");
									if(replyMessageId != null){
										hanldDeviceReply(replyMessageId);
									}
								}
								// For type 48, the swing bytes are read from hex characters 10–13
								// of Valid_data: "0f14" there gives a heat swing of 1.5 and a cool
								// swing of 2.0. Strings of 20 characters or fewer are skipped.
								if(ConstantsAPI.isDeviceTyep48(thermostatBean)){
									String tData = bundle.getString("Valid_data");
									if(tData == null || tData.length() <= 20 ){
										return;
									}
									//                        0123456789
									//002430000196050000000000ffffff50ff
									thermostatBean.setHeatSwing(Integer.parseInt(tData.substring(10,12),16)/10f);
									thermostatBean.setCoolSwing(Integer.parseInt(tData.substring(12,14),16)/10f);
									setDeviceDate();
									// If the same id was already resolved by the sensor branch
									// above, this second call finds nothing pending and does
									// nothing.
									String replyMessageId = bundle.getString("tcp_message_id");
									if(replyMessageId != null){
										hanldDeviceReply(replyMessageId);
									}
								}
								break;
						}
					}
				}
			}
		}
	}

}
