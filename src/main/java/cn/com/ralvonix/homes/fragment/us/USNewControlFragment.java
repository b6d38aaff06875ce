/*
 * Controls a US thermostat from one screen. It shows the heat and cool setpoints, the system, fan
 * and run modes, the relay icons, room temperature, humidity and the external sensor, and it sends
 * each user change to the server. Every command gets a fresh messageId, which is stored in
 * modifyDeviceMsgIdMap with its request code. A delayed handler message also starts a timeout for
 * that command. The first of four outcomes to reach the entry wins and removes it: a TCP reply
 * through hanldDeviceReply, the timeout, onError, or onNotData. resetPageData pushes status
 * updates into the views, but it leaves the setpoint text alone while a user edit is still in
 * flight.
 */
package cn.com.ralvonix.homes.fragment.us;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.us.USNewHeatFragmentActivity;
import cn.com.ralvonix.homes.activity.us.view.AlertViewUS;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.bean.USMoreBean;
import cn.com.ralvonix.homes.listener.BoostListener;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.widget.CheckableImageView;

import com.bigkoo.alertview.AlertViewNew;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.alertview.SystemMode;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class USNewControlFragment extends Fragment implements NetworkReturnDataListener, BoostListener, OnItemClickListener, OnDismissListener {

    /**
     * Request codes for lock and unlock screen and for system and fan mode changes; they are
     * stored per pending command and select the failure toast in onNotData and onError.
     */
    public static final int lock_screen_code = 222;// 锁屏
    public static final int unlock_screen_code = -222;// 开屏
    public static final int switch_system_mode = 810;// 切换system mode
    public static final int switch_fan_mode = 820; // 切换Fan模式

    /**
     * The `what` value of the per-command timeout message, whose obj is the command's messageId.
     */
    private final int what_requestCode = 8888;// RequestData
    private static final String ARG_PARAM1 = "ThermostatBean";

    @BindView(R.id.heating_run)
    CheckableImageView checkableImageView;
    @BindView(R.id.fan_run)
    CheckableImageView fanImageView;

    @BindView(R.id.us_run_mode)
    RadioButton us_run_mode;
    @BindView(R.id.us_system_mode)
    RadioButton us_system_mode;
    @BindView(R.id.us_fan_mode)
    RadioButton us_fan_mode;

    @BindView(R.id.us_more_mode)
    RadioButton us_more_mode;

    @BindView(R.id.auto_plus_minus)
    LinearLayout auto_plus_minus;


    //uscontrol
    @BindView(R.id.sensor_temp_tv_title)
    TextView sensor_temp_tv_title;
    @BindView(R.id.sensor_temp_tv)
    TextView sensor_temp_tv;
    @BindView(R.id.humidity_temp_tv)
    TextView humidity_temp_tv;
    @BindView(R.id.humidity_ll)
    LinearLayout humidity_ll;


    @BindView(R.id.center_us)
    LinearLayout center_us;
    @BindView(R.id.device_is_off)
    TextView device_is_off;
    @BindView(R.id.us_current_tv)
    TextView us_current_tv;
    //增减
    @BindView(R.id.plus)
    Button plus;
    @BindView(R.id.minus)
    Button minus;
    @BindView(R.id.plus_auto)
    Button plus_auto;
    @BindView(R.id.minus_auto)
    Button minus_auto;
    //增减
    @BindView(R.id.inside_temp_tv)
    TextView mInsideTempTv;
    @BindView(R.id.heat_temp)
    TextView heat_temp;
    @BindView(R.id.cool_temp)
    TextView cool_temp;

    private OptionsPickerView pvOptions, pvCustomOptions;


    private Unbinder unbinder;

    NetworkHelp networkHelp;

    /**
     * Pending commands, keyed by messageId with the request code as value. Removing an entry marks
     * that command as handled, so later replies or timeouts for the same id do nothing.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    ThermostatBean thermostatBean;
    AlertViewNew moreAlert;
    AlertViewUS moreUsAlert;

    private final String TAG = getClass().getName();
    /**
     * Set in onAttach. Supplies token, user_id, device_id, loading and toast helpers, and
     * work-mode refresh to every request and result path here.
     */
    USNewHeatFragmentActivity heatFragmentActivity;

    /**
     * Stores the bean in the fragment arguments under ARG_PARAM1. init reads the bean from the
     * host activity's intent extras under that same key.
     */
    public static USNewControlFragment newInstance(ThermostatBean thermostatBean) {
        USNewControlFragment fragment = new USNewControlFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onAttach(Activity activity) {
        // Casts the host, so the fragment can only be attached to USNewHeatFragmentActivity; any
        // other host throws ClassCastException here.
        heatFragmentActivity = (USNewHeatFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_heat_uscontrol_new, container,
                false);
        // Binds the @BindView fields to this view; they stay valid until unbinder.unbind() in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending debounced temperature sends, command timeouts and the 2.5 s status
        // re-checks, so none of them runs against unbound views.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (heatFragmentActivity != null) {
            heatFragmentActivity.framentOnResume();
        }
        // Pulls fresh device status each time the fragment becomes visible; the reply arrives in
        // onSuccessful with code 666.
        refreshDeviceStatus(null);

    }

    /**
     * `what` value for the debounced setpoint send scheduled by updateTemp; arg1 carries heat,
     * arg2 cool, obj the unit code.
     */
    private final int what_wheel_plus_minus = 222;

    /**
     * Created at construction time, so it runs on the looper of the constructing thread. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case what_wheel_plus_minus:
                    // Hold (work mode "4" or "5") stays hold and is sent as "5", the manual mode
                    // of the run-mode sheet; every other mode is sent as "1".
                    String mode = "5";
                    if (!"5".equals(thermostatBean.getWork_mode()) &&
                            !"4".equals(thermostatBean.getWork_mode())
                    )
                        mode = "1";
                    // Sends the last setpoint pair from the burst of +/- taps as a single request
                    // with code MODIFY_SCHEDULE_TEMP.
                    modifyTemperature(message.arg1, message.arg2, ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP, message.obj.toString(), mode);
                    break;
                case what_requestCode:

                    // A timeout that fires while the fragment is paused is ignored. Its map entry
                    // then stays until a reply, error or no-data callback removes it.
                    if (!isResumed())
                        return false;
                    String messageId = message.obj.toString();

                    // The entry exists only if no reply, error or no-data callback arrived within
                    // HTTP_TCP_TIMEOUT, so the command is reported as failed.
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int code = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        // After reporting the failure, the work mode is reloaded from the activity
                        // so the screen matches the device again.
                        hanldRequestResult(false, code);
                        if (heatFragmentActivity != null) {
                            heatFragmentActivity.getWorkMode();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        init();



    }

    /**
     * Loads the bean from the activity intent and fills both setpoint texts, clamped to their
     * limits without toasts. This must run before any click, because the click paths read
     * thermostatBean.
     */
    private void init() {
        // 处理数据 + 初始化
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        setTemp(thermostatBean.getCurrent_temprature(), false);
        setTempAuto(thermostatBean.getAutoTemp(), false);


    }

    /**
     * True from the first +/- tap; while set, resetPageData will not overwrite the setpoint text.
     * It is cleared only in onNotData for the temperature and boost codes.
     */
    public boolean isModifyTemp = false;
    private final int WHAT_STRAT_TCP = 18889;

    /**
     * Debounces setpoint sends: each call replaces any queued send, so only the values from the
     * last call within 1200 ms reach the server. Example: three taps 300 ms apart produce one
     * request, 1200 ms after the third tap.
     */
    public void updateTemp(int heat, int auto) {
        isModifyTemp = true;
        Message msg = Message.obtain();
        msg.what = what_wheel_plus_minus;
        msg.arg1 = heat;
        msg.arg2 = auto;
        // Unit code sent as temp_f_c: "00" when the device shows Celsius, otherwise "01".
        msg.obj = thermostatBean.isUSCelsius() ? "00" : "01"; // isUSCelsius :00:C
        handler.removeMessages(what_wheel_plus_minus);
        handler.sendMessageDelayed(msg, 1200);
    }

    @OnClick({R.id.minus, R.id.plus, R.id.minus_auto, R.id.plus_auto,
            R.id.us_more_mode, R.id.us_run_mode, R.id.us_system_mode, R.id.us_fan_mode
    })
    public void onClick(View view) {
        switch (view.getId()) {

            // Setpoints are held in tenths of a degree, so +10 is one displayed degree. Example:
            // text "72" gives 720, the step asks for 730, and setTemp clamps it to the mode's
            // limits.
            case R.id.plus:
                // Reads the value before and after the step. A send is queued only if clamping did
                // not leave the value unchanged, so a tap at the limit sends nothing.
                int heatBefore = getHeatTxt();
                manualHeat(heatBefore + 10, true);
                int heatAfter = getHeatTxt();
                if (heatBefore != heatAfter)
                    updateTemp(heatAfter, getCoolTxt());
                break;
            case R.id.minus:
                int heatBeforeMinus = getHeatTxt();
                manualHeat(heatBeforeMinus - 10, true);
                int heatAfterMinus = getHeatTxt();
                if (heatBeforeMinus != heatAfterMinus)
                    updateTemp(heatAfterMinus, getCoolTxt());
                break;
            case R.id.plus_auto:
                int coolBefore = getCoolTxt();
                manualCool(coolBefore + 10, true);
                int coolAfter = getCoolTxt();
                if (coolBefore != coolAfter)
                    updateTemp(getHeatTxt(), coolAfter);
                break;
            case R.id.minus_auto:
                int coolBeforeMinus = getCoolTxt();
                manualCool(coolBeforeMinus - 10, true);
                int coolAfterMinus = getCoolTxt();
                if (coolBeforeMinus != coolAfterMinus)
                    updateTemp(getHeatTxt(), coolAfterMinus);
                break;
            case R.id.us_more_mode:
                showMore();
                break;
            case R.id.us_run_mode:
                showRunSwitchMode();
                break;
            case R.id.us_system_mode:
                showSystemSwitchMode();
                break;
            case R.id.us_fan_mode:
                showSystemSwitchFan();
                break;
        }
    }

    /**
     * Shows the humidity row once; later calls do nothing if it is already visible.
     */
    public void setHumidity_llVisibility() {
        if (humidity_ll.getVisibility() != View.VISIBLE) {
            humidity_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a status update to every view on this screen. It returns early while the views are
     * unbound (checkableImageView is null) or if no bean is given. The schedule map is not read
     * here.
     */
    public void resetPageData(ThermostatBean thermostatBean, Map<String, List<ScheduleUSABean>> scheduleAllMap) {
        if (thermostatBean == null || checkableImageView == null)
            return;

        this.thermostatBean = thermostatBean;
        // A Th_work of "0" shows the heating relay icon unchecked; any other value shows it
        // checked.
        if ("0".equals(thermostatBean.getTh_work())) {
            checkableImageView.setChecked(false);
        } else {
            checkableImageView.setChecked(true);
        }
        refreshData();

        String tmepWord = "°F";
        if (thermostatBean.isUSCelsius()) {
            tmepWord = "°C";
        }
        // Temperatures arrive in tenths and are rounded to whole degrees. Example: 725 / 10f =
        // 72.5, which Math.round turns into 73, shown as "73°F".
        mInsideTempTv.setText(Math.round(thermostatBean.getInside_temparature() / 10f) + tmepWord);

        // Humidity also arrives in tenths, e.g. 456 becomes 45.6, which rounds to 46 and is shown
        // as "46%".
        humidity_temp_tv.setText(Math.round(((float) thermostatBean.getHumidityRommTemp() / 10)) + "%");

        // Bit 0 of the sensor type says an external sensor is fitted; without it both sensor views
        // are hidden.
        if ((thermostatBean.getSensorType() & 1) == 1) {// 外接sensor
            sensor_temp_tv_title.setVisibility(View.VISIBLE);
            sensor_temp_tv.setVisibility(View.VISIBLE);
            // Bit 1 marks the sensor as offline. Example: type 3 (binary 11) shows "Sensor
            // Offline", while type 1 shows the reading.
            if (((thermostatBean.getSensorType() >> 1) & 1) == 1) {// offline;
                sensor_temp_tv_title.setText("Sensor Offline");
                sensor_temp_tv.setVisibility(View.INVISIBLE);
                sensor_temp_tv.setText("");
            } else {
                sensor_temp_tv_title.setText("Sensor: ");
                // Readings outside -50..1000 tenths (-5.0 to 100.0 degrees) are shown as "Error"
                // instead of a number.
                if ((thermostatBean.getSensorTemperature() >= -50 && thermostatBean.getSensorTemperature() <= 1000)) {// sensor值
                    sensor_temp_tv.setText(Math.round(thermostatBean.getSensorTemperature() / 10f) + "" + tmepWord);
                } else {
                    sensor_temp_tv.setText("Error");
                }
            }
        } else {
            sensor_temp_tv_title.setVisibility(View.INVISIBLE);
            sensor_temp_tv.setVisibility(View.INVISIBLE);
        }

        if (thermostatBean.getSensorType() == 1) {

        }
        // 接收TCP返回的温度值，以其为dev的 tmp跟新View
        if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) { // 如果有加减温度的情况下，不重置温度的值
            // Device setpoints replace the text only when no debounced send is queued and no user
            // edit is flagged. Without this check, a status push would undo what the user just
            // tapped in.
            setTemp(thermostatBean.getCurrent_temprature(), false);
            setTempAuto(thermostatBean.getAutoTemp(), false);
        }


        // Work mode "1" clears the activity's isSchedule flag; modes "4" and "5" leave it as it
        // is.
        if ("1".equals(thermostatBean.getWork_mode())) {
            heatFragmentActivity.isSchedule = false;
        } else if ("4".equals(thermostatBean.getWork_mode())) {

        } else if ("5".equals(thermostatBean.getWork_mode())) {

        }


    }


    // args :  heat temp ; auto temp
    // 温度修改
    public void modifyTemperature(int heat, int auto, final int requestCode, String temp_f_c, String mode) {
        // Sends both setpoints and the work mode as one command. It shows the loading view, arms
        // the timeout and registers the messageId before the request starts, so a reply that
        // arrives quickly still finds its entry.
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("work_mode", mode);
        params.put("device_id", heatFragmentActivity.device_id);
        // A fresh id per command lets the TCP reply, the timeout and the HTTP callbacks all refer
        // to the same pending entry.
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        // Timeout for this command: if the entry is still in the map after HTTP_TCP_TIMEOUT, the
        // handler reports failure.
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        params.put("temp_f_c", temp_f_c);
        params.put("current_temprature", heat + ""); // HEAT----current_temprature   ;;;COOL----auto_temprature
        params.put("auto_temprature", auto + "");
        // The heat setpoint goes out as current_temprature and the cool setpoint as
        // auto_temprature, both as integer tenths, e.g. "730".
        networkHelp.requestNet("https://api.thermostat.example/app/setThermostatWorkModeUS", params, this, BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * Status poll. It uses code 666 with no response class, so onSuccessful gets the raw body and
     * passes it to DispatchPushMessage. It shows no loading view and registers no pending entry.
     */
    public void refreshDeviceStatus(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        if (messageId != null)
            params.put("messageId", messageId);
        params.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet("https://api.thermostat.example/app/getDeviceStatus", params, this, null, 666, false, messageId);
    }

    //刷新sensor值
    public void refreshDeviceSensor(String messageId) {
        // Same fire-and-forget pattern as refreshDeviceStatus, also with code 666. The fixed
        // command and message ids select the sensor query.
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("device_command_id", "52");
        params.put("device_message_id", "01");
        if (messageId != null)
            params.put("messageId", messageId);
        params.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet("https://api.thermostat.example/app/getCommonMessage", params, this, null, 666, false, messageId);
    }

    @Override
    public void onSuccessful(Object object, int code, boolean isLoading, final String messageId) {
        // Code 666 marks a status or sensor poll. Bodies of 18 characters or fewer are skipped,
        // and longer ones are dispatched to update the device data.
        if (code == 666) {
            if (object != null && object.toString().length() > 18) {
                String jsonData = object.toString();
                DispatchPushMessage.dispatchMessage(getContext(), jsonData);// update device data
                // c001   刷新sensor data
                if (jsonData.contains("c001")) {
                    // A status body containing "c001" triggers a follow-up sensor refresh, whose
                    // reply comes back through this same method.
                    refreshDeviceSensor(null);
                }

            }
        } else if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            // 检查有无TCP返回
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The HTTP call succeeded, but the command is confirmed only by its TCP reply.
                    // If after 2.5 s the entry is still pending, device status is polled to bring
                    // the screen up to date; the entry itself stays until the reply or the
                    // timeout.
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {// 如果还在则刷新
                        refreshDeviceStatus(null);
                    }

                }
            }, 2500);
        }

        // The BaseMessage check runs for every successful response, including the polls.
        if (object instanceof BaseMessage) {
            BaseMessage baseMessage = (BaseMessage) object;
            // This tcpCode reports the device link as down and restarts the app's TCP thread.
            if (baseMessage.getTcpCode() == -75191) {// 保持tcp
                LogUtil.i("liangpush", "TCP unonline------------------>");
                MyApplication.getInstance().startTpcThread();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Handles a request that returned no data. It removes every pending entry with the same
     * request code, not just this messageId, then reloads the work mode and shows the failure
     * toast for that code.
     */
    @Override
    public void onNotData(int requestCode, boolean isLoading, final String messageId) {
        if (heatFragmentActivity != null) {
            if (isLoading)
                heatFragmentActivity.dismissAVLoading();
            Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                Integer value = entry.getValue();
                // Integer is unboxed for the comparison with the int code. Two temperature
                // commands still pending with MODIFY_SCHEDULE_TEMP are both dropped here.
                if (value == requestCode)
                    iterator.remove();
            }
            heatFragmentActivity.getWorkMode();
            switch (requestCode) {
                case lock_screen_code:
                    heatFragmentActivity.showToast(R.string.lock_screen_fail);
                    break;
                case unlock_screen_code:
                    heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                    break;
                case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP:
                case ConstantsAPI.RequestCode.MODIFY_MALUAL_TEMP:
                    // Clearing the flag lets the next resetPageData show the device's setpoints
                    // again, so the text falls back to the value that did not take effect.
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE:
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case ConstantsAPI.RequestCode.WORK_MODE_MANUAL:
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;

                case ConstantsAPI.RequestCode.WORK_MODE_OFF:
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL:
                    heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    break;
                case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION:
                    heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    break;
                case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_ENABLE:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_UNENABLE:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
            }

        }
    }

    @Override
    public void onError(int statusCode, String errorMes, int requestCode, final boolean isLoading, final String messageId) {
        if (heatFragmentActivity != null) {
            // Only errors for a command still pending are reported. Errors after a TCP reply or a
            // timeout already handled that id are ignored, which avoids a second toast.
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                heatFragmentActivity.dismissAVLoading();
                // Removing the entry here also disarms the timeout, because the handler no longer
                // finds the id when the timeout fires.
                modifyDeviceMsgIdMap.remove(messageId);
                if (isLoading)
                    heatFragmentActivity.dismissAVLoading();
                switch (requestCode) {
                    case lock_screen_code:
                        heatFragmentActivity.showToast(R.string.lock_screen_fail);
                        break;
                    case unlock_screen_code:
                        heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                        break;
                    case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP:
                    case ConstantsAPI.RequestCode.MODIFY_MALUAL_TEMP:
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                        break;
                    case ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE:
                        heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                        break;
                    case ConstantsAPI.RequestCode.WORK_MODE_MANUAL:
                        heatFragmentActivity.showToast(R.string.switch_manual_fail);
                        break;
                    case ConstantsAPI.RequestCode.WORK_MODE_OFF:
                        heatFragmentActivity.showToast(R.string.switch_off_fail);
                        break;
                    case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL:
                        heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                        break;
                    case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION:
                        heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                        break;
                    case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_ENABLE:
                        heatFragmentActivity.showToast(R.string.open_boost_fail);
                        break;
                    case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_UNENABLE:
                        heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                        break;
                }
            }
        }

    }

    /**
     * TCP 指令反馈的处理
     *
     * @param messageId
     */
    public void hanldDeviceReply(String messageId) {
        // Called when the device answers a command over TCP. A reply whose id was already removed,
        // by timeout, error or an earlier reply, is ignored.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {// 避免重复处理
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }


    /**
     * Hides the loading view and shows a generic success or failure toast; the request code is
     * accepted but the message does not depend on it.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        if (heatFragmentActivity != null) {
            heatFragmentActivity.dismissAVLoading();
            if (isSuccess) {
                heatFragmentActivity.showToast("Change success");
            } else {
                heatFragmentActivity.showToast("Change failed");
            }
        }

    }

    @Override
    public void onItemClick(Object o, int position) {
        // A position of -1 is ignored, so no command is sent.
        if (position == -1) {
            return;
        }
        if (o != null) {
            if (o instanceof AlertViewNew) {
                AlertViewNew alertViewNew = (AlertViewNew) o;
                if (alertViewNew != null) {
                    // The tapped item comes from the sheet's own data list, so its type chooses
                    // system mode, fan mode or run mode in switchSystemModeOrFanMode. A position
                    // past the end of the list is ignored.
                    ArrayList<SystemMode> datas = alertViewNew.getmDatas();
                    if (datas != null && datas.size() > position) {

                        SystemMode systemMode = datas.get(position);
                        switchSystemModeOrFanMode(systemMode.getType(), systemMode.getMode());
                        if (alertViewNew.isShowing())
                            alertViewNew.dismiss();
                    }
                }

            } else if (o instanceof AlertViewUS) {
                // The More sheet passes the position together with the sheet's flag, which becomes
                // the on/off value in switchMoreMode.
                AlertViewUS alertViewUS = (AlertViewUS) o;
                switchMoreMode(position,alertViewUS.flag);
                alertViewUS.dismiss();
            }
        }
    }

    @Override
    public void didClickedButton(int type, int backLight, int is24Hour, int isCelsius) {
        //do noting
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Sends a system or fan mode change through the same pending-map and timeout flow as
     * modifyTemperature.
     */
    public void switchSystemModeOrFanMode(int key, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        int requestCode = 200;
        // Type 1 is system mode (code 810) and type 2 is fan mode (code 820). Any other type is
        // handled as a run mode: modifyTemperature re-sends the displayed setpoints with the
        // chosen mode as work_mode, under code WORK_MODE_SCHEDULE. The starting code of 200 is
        // replaced in both of the first two branches.
        if (key == 1) {
            // 1：system mode
            requestCode = switch_system_mode;
            params.put("system_mode", mode + "");
        } else if (key == 2) {
            //2：fan mode
            requestCode = switch_fan_mode;
            params.put("fan_mode", mode + "");
        } else {
            // HEAT----current_temprature   ;;;COOL----auto_temprature
            modifyTemperature(getHeatTxt(), getCoolTxt(), ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE, thermostatBean.isUSCelsius() ? "00" : "01", mode + "");// 切换模式目前 用200
            return;
        }
        params.put("device_id", heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        // The entry is registered before the request, as in modifyTemperature, so the TCP reply or
        // the timeout can resolve it.
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        networkHelp.requestNet("https://api.thermostat.example/app/systemModeAndFanMode", params, this, BaseMessage.class, requestCode, true, messageId);

    }

    /**
     * More 菜单中的设置指令
     *
     * @param runPos 选项位置
     * @param selected (true,false)
     */
    public void switchMoreMode(int runPos, boolean selected) {
        // Maps a More-sheet position to one device setting key and sends it. The chosen code only
        // selects the failure toast, so the setting keys share codes 810 and 820.
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        int requestCode = 200;
        switch (runPos) {
            // Positions 4 and 5 set single flag bits to "1" when selected and "0" otherwise.
            case 4:
                params.put("KEY_50_fg1_bit_02", selected == false ? "0" : "1");
                requestCode = switch_system_mode;
                break;
            case 5:
                params.put("KEY_50_fg1_bit_01", selected == false ? "0" : "1");
                requestCode = switch_fan_mode;
                break;
            case 6:
                // Position 6 is inverted compared with the bit flags: selected sends "00" and not
                // selected sends "01".
                params.put("KEY_50_fg8", selected == false ? "01" : "00");
                requestCode = switch_fan_mode;
                break;
            case 100:
                params.put("KEY_50_fg1_bit_04", "1");
                requestCode = switch_system_mode;
                break;
            case 101:
                params.put("KEY_50_fg1_bit_04", "0");
                requestCode = switch_system_mode;
                break;
            default:
                // Any other position below 200 adds no setting key, but a command is still sent
                // and tracked under code 810.
                if (runPos >= 200) {
                    // 205 对应 0
                    int value = (runPos - 205) * 10;
                    params.put("KEY_50_fg2", String.valueOf(value));
                }
                requestCode = switch_system_mode;
                break;
        }
        params.put("device_id", heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        networkHelp.requestNet("https://api.thermostat.example/app/usMore", params, this, BaseMessage.class, requestCode, true, messageId);

    }

    public void refreshData() {
        // Redraws the mode buttons and relay icons from the bean. resetPageData calls this before
        // it sets temperatures.
        int systemMode = thermostatBean.getUsSystemMode();
        // system mode
        String systemModeWord = ThermostatBean.getUsSystemModeStr(getContext(), systemMode);
        us_system_mode.setText(systemModeWord);
        Drawable systemDrawable = getResources().getDrawable(ThermostatBean.getUsSystemModeRes(getContext(), systemMode));
        systemDrawable.setBounds(0, 0, systemDrawable.getIntrinsicWidth(), systemDrawable.getIntrinsicHeight());
        us_system_mode.setCompoundDrawables(null, systemDrawable, null, null);
        // run mode
        String runmodeWord = thermostatBean.getUsRunModeStr(getContext());
        us_run_mode.setText(runmodeWord);
        Drawable runModeDrawable = getResources().getDrawable(thermostatBean.getUsRunModeRes(getContext()));
        // The run mode icon is sized to the system mode icon's intrinsic size, so both top icons
        // line up.
        runModeDrawable.setBounds(0, 0, systemDrawable.getIntrinsicWidth(), systemDrawable.getIntrinsicHeight());// use systemDrawable
        us_run_mode.setCompoundDrawables(null, runModeDrawable, null, null);
        us_run_mode.setAlpha(1.0f);
        us_run_mode.setClickable(true);
        // device is off
        if (systemMode == 1) {// off
            device_is_off.setVisibility(View.VISIBLE);
            center_us.setVisibility(View.INVISIBLE);
            checkableImageView.setVisibility(View.INVISIBLE);
            us_run_mode.setClickable(false);
            us_run_mode.setAlpha(0.5f);
        } else {
            device_is_off.setVisibility(View.GONE);
            center_us.setVisibility(View.VISIBLE);
            checkableImageView.setVisibility(View.VISIBLE);
        }
        // Program mode "2" also locks run mode and overrides its label and icon with manual; this
        // runs after the off check, so either rule can disable the button.
        if ("2".equals(thermostatBean.getProgram_mode())) {
            us_run_mode.setClickable(false);
            us_run_mode.setAlpha(0.5f);
            us_run_mode.setText(getResources().getString(R.string.system_runmode_manual));
            Drawable manualDrawable = getResources().getDrawable(R.drawable.us_manual);
            manualDrawable.setBounds(0, 0, manualDrawable.getIntrinsicWidth(), manualDrawable.getIntrinsicHeight());
            us_run_mode.setCompoundDrawables(null, manualDrawable, null, null);
        }


        boolean isOpen = thermostatBean.isUsRelayOn();
        checkableImageView.setImageResource(ThermostatBean.getUsRelayRes(getContext(), systemMode, isOpen));
        // Modes 3 and 4 show the second +/- pair for the cool setpoint, and the main pair is
        // labelled Heat. Mode 0 is labelled Heat and mode 2 Cool; any other mode keeps the
        // previous label.
        if (systemMode == 4 || systemMode == 3) {
            us_current_tv.setText("Heat");
            //auto temp
            auto_plus_minus.setVisibility(View.VISIBLE);
        } else {
            auto_plus_minus.setVisibility(View.GONE);
            if (systemMode == 0) {
                us_current_tv.setText("Heat");
            } else if (systemMode == 2) {
                us_current_tv.setText("Cool");
            }
        }

        //Fan Mode
        int fanMode = thermostatBean.getUsFanMode();
        // The fan label, relay icon and mode icon all come from the fan mode, and the icons also
        // depend on the fan relay state.
        String fanModeWord = ThermostatBean.getUsFanModeStr(getContext(), fanMode);
        us_fan_mode.setText(fanModeWord);
        fanImageView.setImageResource(ThermostatBean.getUsFanRelayRes(getContext(), fanMode, thermostatBean.getUsFanRelay()));
        Drawable fanDrawable = getResources().getDrawable(ThermostatBean.getUsFanModeRes(getContext(), fanMode, thermostatBean.getUsFanRelay()));
        fanDrawable.setBounds(0, 0, fanDrawable.getIntrinsicWidth(), fanDrawable.getIntrinsicHeight());
        us_fan_mode.setCompoundDrawables(null, fanDrawable, null, null);
    }

    public void showSystemSwitchMode() {
        // Only one sheet is shown at a time: an open one is closed before the new one is built.
        if (moreAlert != null && moreAlert.isShowing())
            moreAlert.dismiss();
        // The options come from the bean, so the list can change with the device's current state.
        SystemMode[] systemModes = thermostatBean.usGetSystemAdRange(getContext()); //cool or heat ;auto
        SystemMode cancel = new SystemMode("cancel", 0, false, -1, 1);
        moreAlert = new AlertViewNew("System Mode", null, cancel, null, systemModes, getContext(), AlertViewNew.Style.ActionSheet, USNewControlFragment.this);
        moreAlert.setCancelable(true);
        moreAlert.show();
    }

    public void showSystemSwitchFan() {
        if (moreAlert != null && moreAlert.isShowing())
            moreAlert.dismiss();
        SystemMode[] fanModes = thermostatBean.usGetFanRange(getContext());
        SystemMode cancel = new SystemMode("cancel", 0, false, -1, 2);
        moreAlert = new AlertViewNew("Fan Mode", null, cancel, null, fanModes, getContext(), AlertViewNew.Style.ActionSheet, USNewControlFragment.this);
        moreAlert.show();
        moreAlert.setCancelable(true);
        moreAlert.show();
    }

    public void showMore() {
        // Both sheet types are closed, since the More sheet is a separate AlertViewUS.
        if (moreAlert != null && moreAlert.isShowing())
            moreAlert.dismiss();
        if (moreUsAlert != null && moreUsAlert.isShowing())
            moreUsAlert.dismiss();

        List<USMoreBean> list = new ArrayList<>();
        // Each row gets its current on/off state from the bean and a trailing number (4 to 7) as
        // its tag for the settings handled in switchMoreMode.
        list.add(new USMoreBean(getString(R.string.continuous_backlight), getString(R.string.continuous_backlight_des), thermostatBean, "description", thermostatBean.isUSContinuousBacklight(), 4));
        list.add(new USMoreBean(getString(R.string.morning_recovery), getString(R.string.morning_recovery_des), thermostatBean, "description", thermostatBean.isUSEarlyStartOn(), 5));
        list.add(new USMoreBean(getString(R.string.device_time_display), getString(R.string.device_time_display_des), thermostatBean, "description", thermostatBean.is24Hour(), 6));
        list.add(new USMoreBean(getString(R.string.temperature_display), "description", thermostatBean, "description", thermostatBean.isUSCelsius(), 7));

        USMoreBean usMoreBean = new USMoreBean("cancel", "cancel", thermostatBean, "cancel");
        moreUsAlert = new AlertViewUS("More Setting", null, usMoreBean, null, list, getContext(), AlertViewUS.Style.ActionSheet, USNewControlFragment.this);
        moreUsAlert.setCancelable(true);
        moreUsAlert.show();
    }

    public void showRunSwitchMode() {
        if (moreAlert != null && moreAlert.isShowing())
            moreAlert.dismiss();
        SystemMode systemModes[] = thermostatBean.usGetRunModeRange(getContext());
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 1);
        moreAlert = new AlertViewNew(getString(R.string.run_mode_title), null, cancel, null, systemModes, getContext(), AlertViewNew.Style.ActionSheet, USNewControlFragment.this);
        moreAlert.setCancelable(true);
        moreAlert.show();
    }

    /**
     * 判断是否正在显示弹窗.
     *
     * @return 是否弹出窗口
     */
    public boolean getIsShowPop() {
        // Closes the first open sheet it finds and reports true. It returns false only when
        // neither sheet was open, and then it does nothing.
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismiss();
            return true;
        }
        if (moreUsAlert != null && moreUsAlert.isShowing()) {
            moreUsAlert.dismiss();
            return true;
        }
        return false;
    }

    // 手动加减温度需要更改的是temp文字
    public int getHeatTxt() {
        // Turns the displayed whole-degree text back into tenths. Example: " 72" is trimmed and
        // becomes 720.
        int temp = -1;
        try {
            temp = (int) (Float.parseFloat(heat_temp.getText().toString().trim()) * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the text can't be parsed, temp stays -1 and the bean's heat setpoint is returned
        // instead.
        return temp == -1 ? thermostatBean.getCurrent_temprature() : temp;
    }

    public int getCoolTxt() {
        int temp = -1;
        try {
            temp = (int) (Float.parseFloat(cool_temp.getText().toString().trim()) * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp == -1 ? thermostatBean.getAutoTemp() : temp;
    }

    /**
     * Clamps a requested main setpoint (tenths) and writes it to heat_temp. In cool mode (2) it
     * uses the cool limits, otherwise the heat limits. With isTip, clamping shows a toast with the
     * limit in whole degrees, using integer division.
     */
    public void setTemp(int temp, boolean isTip) {
        // 超出上下限时取边界值
        if (thermostatBean.getUsSystemMode() == 2) {//cool
            // max
            if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp()) {
                temp = thermostatBean.getUSCurrentModeCoolMaxTemp();
                if (isTip && heatFragmentActivity != null)
                    heatFragmentActivity.showToast("The maximum temperature is " + temp / 10 + "°");
            } else if (temp < thermostatBean.getUSCurrentModeCoolMinTemp()) {
                temp = thermostatBean.getUSCurrentModeCoolMinTemp();
                if (isTip && heatFragmentActivity != null)
                    heatFragmentActivity.showToast("The lowest temperature is " + temp / 10 + "°");
            }
            // The shown value h may differ from the clamped temp; only h is written.
            int h = temp;
            // In auto, the value is raised to at least heat min + 30, i.e. 3 degrees. Example:
            // heat min 500 and request 510 show 530, so "53".
            if (thermostatBean.isUSSystemAuto()) {// T1>T4 + 3	//cool1 > heat0 + 3
                if (temp < thermostatBean.getUSCurrentModeHeatMinTemp() + 30) {
                    h = thermostatBean.getUSCurrentModeHeatMinTemp() + 30;
                }
            }
            // cool
            heat_temp.setText(String.valueOf(h / 10));
        } else {// heat
            // Heat limits apply in every system mode except cool.
            if (temp > thermostatBean.getUSCurrentModeHeatMaxTemp()) {
                temp = thermostatBean.getUSCurrentModeHeatMaxTemp();
                if (isTip && heatFragmentActivity != null)
                    heatFragmentActivity.showToast("The maximum temperature is " + temp / 10 + "°");
            } else if (temp < thermostatBean.getUSCurrentModeHeatMinTemp()) {
                temp = thermostatBean.getUSCurrentModeHeatMinTemp();
                if (isTip && heatFragmentActivity != null)
                    heatFragmentActivity.showToast("The lowest temperature is " + temp / 10 + "°");
            }
            int h = temp;
            // In auto, the heat setpoint is capped 3 degrees below the cool maximum. Example: cool
            // max 900 limits heat to 870, shown as "87".
            if (thermostatBean.isUSSystemAuto()) {// T1>T4 + 3	//cool1-heat0 = 3
                if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp() - 30) {
                    h = thermostatBean.getUSCurrentModeCoolMaxTemp() - 30;
                }
            }
            // Integer division drops the tenths (735 shows " 73"), and "%2d" pads one-digit values
            // with a space, which getHeatTxt trims off.
            heat_temp.setText(String.format("%2d", h / 10));// manual,heat
        }
    }

    /**
     * Clamps the cool setpoint to the cool limits (with an optional toast) and writes it to
     * cool_temp.
     */
    public void setTempAuto(int temp, boolean isTip) {
        if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp()) {//overflow check
            temp = thermostatBean.getUSCurrentModeCoolMaxTemp();
            if (isTip && heatFragmentActivity != null)
                heatFragmentActivity.showToast("The maximum temperature is " + temp / 10 + "°");
        } else if (temp < thermostatBean.getUSCurrentModeCoolMinTemp()) {
            temp = thermostatBean.getUSCurrentModeCoolMinTemp();
            if (isTip && heatFragmentActivity != null)
                heatFragmentActivity.showToast("The lowest temperature is " + temp / 10 + "°");
        }
        // In auto, the displayed cool value is kept at least 3 degrees above the heat minimum, the
        // same floor used in setTemp.
        int a = temp;
        if (thermostatBean.isUSSystemAuto()) {// T1>T4 + 3	
            if (temp < thermostatBean.getUSCurrentModeHeatMinTemp() + 30) {
                a = thermostatBean.getUSCurrentModeHeatMinTemp() + 30;
            }
        }
        // Same display rule as heat_temp: whole degrees padded to two characters.
        cool_temp.setText(String.format("%2d", a / 10));// manual,cools
    }

    /**
     * Applies a heat change and, in auto, keeps a 3-degree gap by pushing cool up. Example: new
     * heat 750 with cool 770 means 750 > 740, so cool becomes 780, shown as "78".
     */
    public void manualHeat(int temp, boolean isTip) {
        setTemp(temp, isTip);// set heat txt's value.
        int heatTemp = getHeatTxt();
        //cool1-heat0 = 3
        if (thermostatBean.isUSSystemAuto() && heatTemp > getCoolTxt() - 30) {
            // The cool value is written without a toast; it is still clamped to the cool maximum
            // by setTempAuto.
            heatTemp += 30;
            setTempAuto(heatTemp, false);
        }

    }

    /**
     * Mirror of manualHeat for the cool setpoint: in auto, heat is pushed down to keep the gap.
     */
    public void manualCool(int temp, boolean isTip) {
        setTempAuto(temp, isTip);
        int coolTemp = getCoolTxt();
        // Example: new cool 760 with heat 740 means 760 < 770, so heat becomes 730, clamped
        // silently by setTemp.
        if (thermostatBean.isUSSystemAuto() && coolTemp < getHeatTxt() + 30) {
            coolTemp -= 30;
            setTemp(coolTemp, false);
        }
    }
}
