/*
 * Drives the thermostat control screen: it shows the heat and cool setpoints, the system, run and
 * fan modes and the relay icons from a ThermostatBean, and sends each user change to the device
 * service through NetworkHelp. Every change request gets a fresh message id, which is stored in
 * modifyDeviceMsgIdMap with its request code, and a handler message scheduled for HTTP_TCP_TIMEOUT
 * serves as that id's timeout. Whichever comes first settles the id and removes it from the map: a
 * device reply through hanldDeviceReply, a failure callback, or the timeout. The later paths then
 * find nothing and do nothing. The host activity supplies the token, user and device ids, the
 * loading indicator and the toasts, and pushes fresh device state in through resetPageData.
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
import cn.com.ralvonix.homes.activity.us.USHeatFragmentActivity;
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

/**
 * Network results come back through the NetworkReturnDataListener callbacks onSuccessful,
 * onNotData and onError. Picks in the mode dialogs come back through onItemClick. The
 * BoostListener and OnDismissListener methods are empty here.
 */
public class USControlFragment extends Fragment implements NetworkReturnDataListener, BoostListener, OnItemClickListener, OnDismissListener {
    /**
     * In this fragment the lock codes appear only as cases in the failure-toast switches of
     * onNotData and onError.
     */
    public static final int lock_screen_code = 222;
    public static final int unlock_screen_code = -222;
    /**
     * Request codes for switchSystemModeOrFanMode and switchMoreMode. Neither failure switch has a
     * case for them, so a failure shows no specific toast, and a timeout shows the generic
     * change-failed toast.
     */
    public static final int switch_system_mode = 810;
    public static final int switch_fan_mode = 820;
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Handler "what" for the per-request timeout messages. Each message carries its message id in
     * obj.
     */
    private final int what_requestCode = 8888;
    @BindView(R.id.minus_auto)
    Button minus_auto;
    @BindView(R.id.cool_temp)
    TextView cool_temp;
    @BindView(R.id.plus_auto)
    Button plus_auto;
    @BindView(R.id.auto_plus_minus)
    LinearLayout auto_plus_minus;
    @BindView(R.id.minus)
    Button minus;
    @BindView(R.id.run_schedule_bt)
    Button run_schedule_bt;
    @BindView(R.id.show_work_mode)
    TextView show_work_mode;
    @BindView(R.id.heating_run)
    CheckableImageView checkableImageView;
    @BindView(R.id.device_is_off)
    TextView device_is_off;

    @BindView(R.id.fan_run)
    CheckableImageView fanImageView;
    @BindView(R.id.heat_temp)
    TextView heat_temp;
    @BindView(R.id.plus)
    Button plus;

    @BindView(R.id.inside_temp_tv)
    TextView mInsideTempTv;
    @BindView(R.id.us_humidity_tv)
    TextView us_humidity_tv;
    @BindView(R.id.us_humidity_ll)
    LinearLayout us_humidity_ll;


    ThermostatBean thermostatBean;
    USHeatFragmentActivity heatFragmentActivity;
    NetworkHelp networkHelp;
    @BindView(R.id.us_run_mode)
    RadioButton us_run_mode;
    @BindView(R.id.us_system_mode)
    RadioButton us_system_mode;
    @BindView(R.id.us_fan_mode)
    RadioButton us_fan_mode;
    @BindView(R.id.us_current_tv)
    TextView us_current_tv;
    @BindView(R.id.us_bottom_ll)
    LinearLayout us_bottom_ll;
    @BindView(R.id.us_more_mode)
    RadioButton us_more_mode;
    @BindView(R.id.center_us)
    LinearLayout center_us;
    AlertViewNew moreAlert;
    AlertViewUS moreUsAlert;
    //记录修改控制的设备反馈
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    private final String TAG = getClass().getName();
    private Unbinder unbinder;
    public boolean isModifyTemp = false;
    /**
     * Created as a field, so it is bound to the Looper of the thread that builds the fragment. It
     * handles the debounced setpoint send and the request timeouts, and it runs the delayed status
     * refresh that onSuccessful posts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires 1200 ms after the last updateTemp call. arg1 is the heat setpoint and arg2
                // is the cool setpoint, both in tenths, and obj is the unit flag.
                case what_wheel_plus_minus:
                    String workMode = "";
                    // If the device is in work mode "4" or "5" the change is sent with "5", so
                    // that mode is kept. Any other mode sends "1". For example, a tap while in
                    // mode "0" sends work_mode "1".
                    if ("4".equals(thermostatBean.getWork_mode()) || "5".equals(thermostatBean.getWork_mode())) {
                        workMode = "5";
                    } else {
                        workMode = "1";
                    }
                    modifyTemperature(msg.arg1, msg.arg2, ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP, msg.obj.toString(), workMode);
                    break;
                // Timeout branch for a request registered by modifyTemperature,
                // switchSystemModeOrFanMode or switchMoreMode.
                case what_requestCode:
                    // If the fragment is not resumed, this returns before touching the map, so the
                    // id stays registered and no toast is shown.
                    if (!isResumed()) {
                        return;
                    }
                    String mid = msg.obj.toString();
                    // Acts only while the id is still pending. A reply, onError or onNotData that
                    // removed it first turns this timeout into a no-op. Otherwise it is reported
                    // as a failure and the activity re-reads the work mode.
                    if (modifyDeviceMsgIdMap.containsKey(mid)) {
                        int requestCode = modifyDeviceMsgIdMap.get(mid);
                        modifyDeviceMsgIdMap.remove(mid);
                        hanldRequestResult(false, requestCode);
                        if (heatFragmentActivity != null) {
                            heatFragmentActivity.getWorkMode();
                        }
                    }
            }
        }
    };
    /**
     * Shares the value 222 with lock_screen_code, but this is a Handler "what", not a request
     * code: the debounced message from updateTemp, whose branch sends the temperature change.
     */
    private final int what_wheel_plus_minus = 222;
    private final int WHAT_STRAT_TCP = 18889;
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvCustomOptions;


    public USControlFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment USControlFragment.
     */
    public static USControlFragment newInstance(ThermostatBean thermostatBean) {
        USControlFragment fragment = new USControlFragment();
        Bundle args = new Bundle();
        // The bean is stored under "ThermostatBean". init looks up that same key, but in the host
        // activity's intent extras.
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Debounces setpoint edits. Any pending send is removed and a new one is queued for 1200 ms,
     * so rapid taps collapse into one request carrying the latest values. For example, three plus
     * taps within a second send a single change 30 tenths above the start. Setting isModifyTemp
     * keeps resetPageData from overwriting the edited numbers.
     */
    public void updateTemp(int heat, int auto) {
        isModifyTemp = true;
        Message msg = Message.obtain();
        msg.what = what_wheel_plus_minus;
        msg.arg1 = heat;
        msg.arg2 = auto;
        // "00" is sent when the bean reports Celsius and "01" otherwise.
        msg.obj = thermostatBean.isUSCelsius() ? "00" : "01";
        // Must come before the send, or each tap would queue its own request.
        handler.removeMessages(what_wheel_plus_minus);
        handler.sendMessageDelayed(msg, 1200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast fails with a ClassCastException if the fragment is hosted by any other activity
        // type. The many direct uses of heatFragmentActivity rely on it.
        heatFragmentActivity = (USHeatFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_heat_uscontrol, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending debounced send, every timeout message and the delayed status refresh,
        // so none of them run against views that unbind releases on the next line.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // The activity is notified first, then a fresh device status is requested each time the
        // page becomes visible again.
        super.onResume();
        if (heatFragmentActivity != null) {
            heatFragmentActivity.framentOnResume();
        }
        //再次进入页面刷新数据
        refreshDeviceStatus(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before the first refreshDeviceStatus in onResume, which runs later in the
        // lifecycle. Every request method in this class dereferences it.
        networkHelp = new NetworkHelp();
        init();
    }

    private void init() {
        // isTip is false on both calls, so clamping the stored values to the mode limits shows no
        // toast on first display.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        setTemp(thermostatBean.getCurrent_temprature(), false);
        setTempAuto(thermostatBean.getAutoTemp(), false);
    }

    /**
     * The plus and minus buttons step by 10 tenths, which is one displayed degree. Each handler
     * reads the field before and after the clamped update, and it queues a send only when the
     * value actually moved. For example, with heat at its 700 maximum, plus asks for 710, setTemp
     * clamps back to 700, and nothing is sent.
     */
    @OnClick({R.id.plus, R.id.minus, R.id.plus_auto, R.id.minus_auto, R.id.run_schedule_bt, R.id.us_run_mode, R.id.us_system_mode, R.id.us_fan_mode, R.id.us_more_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plus:
                int tempOBefore = getHeatTxt();
                // manualHeat may also push the cool setpoint in auto mode, so the cool value is
                // re-read instead of reused.
                manualHeat(tempOBefore + 10, true);
                int tempAfter = getHeatTxt();
                if (tempOBefore != tempAfter) {
                    updateTemp(tempAfter, getCoolTxt());
                }
                break;
            case R.id.minus:
                int tempOBefore_minus = getHeatTxt();
                manualHeat(tempOBefore_minus - 10, true);
                int tempAfter_minus = getHeatTxt();
                if (tempOBefore_minus != tempAfter_minus) {
                    updateTemp(tempAfter_minus, getCoolTxt());
                }
                break;
            case R.id.plus_auto:
                int coolTempOBefore = getCoolTxt();
                manualCool(coolTempOBefore + 10, true);
                int coolTempAfter = getCoolTxt();
                if (coolTempOBefore != coolTempAfter) {
                    updateTemp(getHeatTxt(), coolTempAfter);
                }
                break;
            case R.id.minus_auto:
                int coolTempOBefore_minus = getCoolTxt();
                manualCool(coolTempOBefore_minus - 10, true);
                int coolTempAfter_minus = getCoolTxt();
                if (coolTempOBefore_minus != coolTempAfter_minus) {
                    updateTemp(getHeatTxt(), coolTempAfter_minus);
                }
                break;
            case R.id.run_schedule_bt:
                // "" + 0x00 gives work mode "0". The displayed setpoints go along with the request
                // under the WORK_MODE_SCHEDULE code.
                modifyTemperature(getHeatTxt(), getCoolTxt(), ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE, (thermostatBean.isUSCelsius() ? "00" : "01"), "" + 0x00);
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
            case R.id.us_more_mode:
                showMore();
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when there is no bean or when the bound views are gone. ButterKnife nulls the
     * bound fields on unbind, so calls that arrive after onDestroyView do nothing. The datas
     * argument is not read.
     */
    public void resetPageData(ThermostatBean thermostatBean, Map<String, List<ScheduleUSABean>> datas) {
        if (thermostatBean == null || checkableImageView == null) {
            return;
        }
        this.thermostatBean = thermostatBean;
        if ("0".equals(thermostatBean.getTh_work())) {
            checkableImageView.setChecked(false);
        } else {
            checkableImageView.setChecked(true);
        }
        refreshData();
        String temp_unit = thermostatBean.isUSCelsius() ? "°C" : "°F";
        // The inside temperature arrives in tenths and is rounded to whole degrees. For example,
        // 215 becomes 21.5 and then 22, and 214 becomes 21.
        int temp = (int) Math.round(thermostatBean.getInside_temparature() / 10.0f);
        mInsideTempTv.setText(temp + temp_unit);
        if (thermostatBean.haveHumidity()) {
            us_humidity_ll.setVisibility(View.VISIBLE);
            us_humidity_tv.setText(thermostatBean.getRootHumidity() + "%");
        } else {
            us_humidity_ll.setVisibility(View.GONE);
        }
        // The setpoints from the device overwrite the screen only when no debounced send is queued
        // and isModifyTemp is false. Otherwise a status push arriving mid-edit would revert what
        // the user is typing. In this fragment, isModifyTemp is cleared only by onNotData, for the
        // temperature and boost codes.
        if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
            setTemp(thermostatBean.getCurrent_temprature(), false);
            setTempAuto(thermostatBean.getAutoTemp(), false);
        }
        LogUtil.i("devtag", "thermostatBean.getWork_mode():" + thermostatBean.getWork_mode());
        // Work mode "1" clears the activity's isSchedule flag. Modes "1", "4" and "5" all show the
        // run-schedule button, and any other value hides it and shows the schedule label.
        if ("1".equals(thermostatBean.getWork_mode())) {
            heatFragmentActivity.isSchedule = false;
            show_work_mode.setText(R.string.control_temporary_mode);
            run_schedule_bt.setVisibility(View.VISIBLE);
        } else if ("4".equals(thermostatBean.getWork_mode())
                || "5".equals(thermostatBean.getWork_mode())) {
            show_work_mode.setText(R.string.control_Hold_mode);
            run_schedule_bt.setVisibility(View.VISIBLE);
        } else {
            run_schedule_bt.setVisibility(View.INVISIBLE);
            show_work_mode.setText(R.string.following_schedule);
        }
    }


    /**
     * 更改设备模式
     */
    public void modifyTemperature(int curTemperature, int autoTemperatrue,
                                  int requestCode, String temp_f_c, String work_mode) {
        Map<String, String> post = new HashMap<>();
        post.put("token", heatFragmentActivity.token);
        post.put("user_id", heatFragmentActivity.user_id);
        post.put("work_mode", work_mode);
        post.put("device_id", heatFragmentActivity.device_id);
        // The id ties the later device reply, failure callback and timeout to this request. It is
        // sent to the server as messageId and passed to requestNet.
        final String mid = ConstantsAPI.createMessageId();
        post.put("messageId", mid);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = mid;
        msg.what = what_requestCode;
        // Timeout for this id. If no reply or failure has removed it from the map by then, the
        // handler reports a failure.
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        // Registered before the request is issued, so each result path can find the id in the map.
        modifyDeviceMsgIdMap.put(mid, requestCode);
        post.put("temp_f_c", temp_f_c);
        post.put("current_temprature", curTemperature + "");
        post.put("auto_temprature", autoTemperatrue + "");
        networkHelp.requestNet("https://www.device-hub.example/api/setThermostatWorkModeUS", post,
                this, BaseMessage.class, requestCode, true, mid);
    }

    /**
     * 刷新设备状态
     */
    public void refreshDeviceStatus(final String messageId) {
        // Polls the current device state. The response is not parsed into a class (null), and
        // onSuccessful hands the raw string to the push dispatcher.
        Map<String, String> post = new HashMap<>();
        post.put("token", heatFragmentActivity.token);
        post.put("user_id", heatFragmentActivity.user_id);
        // A null id leaves messageId out of the request, which is how onResume and the delayed
        // poll call it.
        if (messageId != null) {
            post.put("messageId", messageId);
        }
        post.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet("https://www.device-hub.example/api/getDeviceStatus", post,
                this, null, ConstantsAPI.getDeviceStatus_code, false, messageId);
    }

    /**
     * A success for a change request means the server took the call, not that the device applied
     * it. The id stays pending, and after 2500 ms, if still unresolved, a status poll is made to
     * pull the current state. Status responses of 18 characters or fewer are ignored.
     */
    @Override
    public void onSuccessful(Object object, int requestCode, boolean isShowDialog, final String messageId) {
        switch (requestCode) {
            case ConstantsAPI.getDeviceStatus_code:
                if (object != null && object.toString().length() > 18) {
                    DispatchPushMessage.dispatchMessage(getContext(), object.toString());
                }
                break;
            default:
                if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                                refreshDeviceStatus(null);
                            }
                        }
                    }, 2500);
                }
        }
        if (object instanceof BaseMessage) {
            // When the response carries this TCP code, the application's TCP thread is started
            // again.
            if (((BaseMessage) object).getTcpCode() == -75191) {
                LogUtil.i("devpush", "TCP unonline------------------>");
                MyApplication.getInstance().startTpcThread();
            }//TCP掉线，再次接入
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called when a request returns no data. The loading indicator is dismissed only for requests
     * that showed it.
     */
    @Override
    public void onNotData(int requestCode, boolean isShowDialog, String messageId) {
        if (heatFragmentActivity == null) {
            return;
        }
        if (isShowDialog) {
            heatFragmentActivity.dismissAVLoading();
        }
        // Every pending entry with this request code is dropped, not just this message id. For
        // example, two queued MODIFY_SCHEDULE_TEMP sends are both cleared, and their timeouts
        // later find nothing.
        Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Integer> item = iterator.next();
            int value = item.getValue();
            if (value == requestCode) {
                iterator.remove();
            }
        }
        // The work mode is re-read after any no-data result so the screen resyncs with the device.
        // The temperature and boost cases also clear isModifyTemp, which lets resetPageData show
        // device values again.
        heatFragmentActivity.getWorkMode();
        switch (requestCode) {
            case lock_screen_code:
                heatFragmentActivity.showToast(R.string.lock_screen_fail);
                break;
            case unlock_screen_code:
                heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE:
                heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL:
                heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION:
                heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_OFF:
                heatFragmentActivity.showToast(R.string.switch_off_fail);
                break;
            case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_ENABLE:
                isModifyTemp = false;
                heatFragmentActivity.showToast(R.string.open_boost_fail);
                break;
            case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_UNENABLE:
                isModifyTemp = false;
                heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                break;
            case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP:
            case ConstantsAPI.RequestCode.MODIFY_MALUAL_TEMP:
                isModifyTemp = false;
                heatFragmentActivity.showToast(R.string.update_temperature_fail);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_MANUAL:
                heatFragmentActivity.showToast(R.string.switch_manual_fail);
                break;
        }
    }


    /**
     * Errors for ids that are not pending, such as status polls or already-settled changes, are
     * ignored. Removing the id here makes the later timeout a no-op. Unlike onNotData, this path
     * does not reset isModifyTemp or re-read the work mode.
     */
    @Override
    public void onError(int responseCode, String errorMsg, int requestCode, boolean isShowDialog, final String messageId) {
        if (heatFragmentActivity == null) {
            return;
        }
        if (!modifyDeviceMsgIdMap.containsKey(messageId)) {
            return;
        }
        heatFragmentActivity.dismissAVLoading();
        modifyDeviceMsgIdMap.remove(messageId);
        if (isShowDialog) {
            heatFragmentActivity.dismissAVLoading();
        }
        switch (requestCode) {
            case lock_screen_code:
                heatFragmentActivity.showToast(R.string.lock_screen_fail);
                break;
            case unlock_screen_code:
                heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE:
                heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL:
                heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION:
                heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_OFF:
                heatFragmentActivity.showToast(R.string.switch_off_fail);
                break;
            case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_ENABLE:
                heatFragmentActivity.showToast(R.string.open_boost_fail);
                break;
            case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_UNENABLE:
                heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                break;
            case ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP:
            case ConstantsAPI.RequestCode.MODIFY_MALUAL_TEMP:
                heatFragmentActivity.showToast(R.string.update_temperature_fail);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_MANUAL:
                heatFragmentActivity.showToast(R.string.switch_manual_fail);
                break;
        }
    }

    /**
     * Entry point for a device confirmation of a change. An unknown or already-settled id is
     * ignored. Removing the id first keeps its timeout from also reporting a failure.
     */
    public void hanldDeviceReply(final String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Shared result display for replies and timeouts: it hides the loading indicator and shows the
     * generic success or failure toast, whatever the request code.
     */
    public void hanldRequestResult(boolean success, int requestCode) {
        if (heatFragmentActivity != null) {
            heatFragmentActivity.dismissAVLoading();
            if (success) {
                heatFragmentActivity.showToast(R.string.change_success);
            } else {
                heatFragmentActivity.showToast(R.string.change_failed);
            }
        }
    }

    /**
     * BoostListener callback. It does nothing in this fragment.
     */
    @Override
    public void didClickedButton(int position, int buttonTag, int which, int resultTag) {

    }

    /**
     * Shared listener for the mode action sheets and the more-settings sheet. The dialog object
     * tells them apart.
     */
    @Override
    public void onItemClick(Object object, int position) {
        // Position -1 is ignored, so no request is sent.
        if (position == -1) return;
        if (object != null) {
            if (object instanceof AlertViewNew) {
                AlertViewNew alert = (AlertViewNew) object;
                if (alert != null) {
                    ArrayList<SystemMode> datas = alert.getmDatas();
                    // The size check skips positions past the sheet's SystemMode list. The chosen
                    // entry's type and mode decide which request switchSystemModeOrFanMode sends.
                    if (datas != null && datas.size() > position) {
                        SystemMode s = datas.get(position);
                        switchSystemModeOrFanMode(s.getType(), s.getMode());
                        if (alert.isShowing())
                            alert.dismiss();
                    }
                }
            } else if (object instanceof AlertViewUS) {
                // For the more-settings sheet, the clicked position itself is passed as the
                // switchMoreMode type, together with the sheet's flag.
                AlertViewUS alert = (AlertViewUS) object;
                switchMoreMode(position, alert.flag);
                alert.dismiss();
            }
        }
    }

    /**
     * Type 1 sends a system mode and type 2 sends a fan mode. Any other type is a run-mode choice
     * and goes through modifyTemperature with mode as the work mode. Each send is registered for the
     * reply/timeout tracking described at modifyDeviceMsgIdMap.
     */
    public void switchSystemModeOrFanMode(int type, int mode) {
        Map<String, String> post = new HashMap<>();
        post.put("token", heatFragmentActivity.token);
        post.put("user_id", heatFragmentActivity.user_id);
        int requestCode = 0;
        if (type == 1) {
            post.put("system_mode", mode + "");
            requestCode = switch_system_mode;
        } else if (type == 2) {
            post.put("fan_mode", mode + "");
            requestCode = switch_fan_mode;
        } else {
            modifyTemperature(getHeatTxt(), getCoolTxt(), ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE, (thermostatBean.isUSCelsius() ? "00" : "01"), mode + "");
            return;
        }
        post.put("device_id", heatFragmentActivity.device_id);
        final String mid = ConstantsAPI.createMessageId();
        post.put("messageId", mid);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = mid;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(mid, requestCode);
        networkHelp.requestNet("https://www.device-hub.example/api/systemModeAndFanMode", post,
                this, BaseMessage.class, requestCode, true, mid);
    }

    /**
     * Maps a setting type to one device key. Type 4 sets bit_02 and type 5 sets bit_01, each to
     * "1" or "0" from flag. Type 6 sets fg8 to "0c" or "0d", and type 3 sets fg8 to "07" or "03".
     * 100 and 101 set bit_04 to "1" and "0". The request then follows the same id, timeout and
     * loading steps as modifyTemperature.
     */
    public void switchMoreMode(int type, boolean flag) {
        Map<String, String> post = new HashMap<>();
        post.put("token", heatFragmentActivity.token);
        post.put("user_id", heatFragmentActivity.user_id);
        int requestCode = 0;
        // The request code only labels the result for the failure paths. It does not select the
        // server action.
        switch (type) {
            case 4:
                post.put("KEY_50_fg1_bit_02", flag ? "1" : "0");
                requestCode = USControlFragment.switch_system_mode;
                break;
            case 5:
                post.put("KEY_50_fg1_bit_01", flag ? "1" : "0");
                requestCode = USControlFragment.switch_fan_mode;
                break;
            case 6:
                post.put("KEY_50_fg8", flag ? "0c" : "0d");
                requestCode = USControlFragment.switch_fan_mode;
                break;
            case 3:
                post.put("KEY_50_fg8", flag ? "07" : "03");
                requestCode = USControlFragment.switch_fan_mode;
                break;
            default:
                // Type 200 or more sends fg2 = (type - 205) * 10. For example, 203 gives -20 and
                // 210 gives 50. Any other unmatched type, such as 7 or 150, adds no setting key
                // but is still sent.
                if (100 == type)
                    post.put("KEY_50_fg1_bit_04", "1");
                else if (101 == type)
                    post.put("KEY_50_fg1_bit_04", "0");
                else if (type >= 200)
                    post.put("KEY_50_fg2", String.valueOf((type - 205) * 10));
                // All default cases, including ones that added no key, share switch_system_mode.
                requestCode = USControlFragment.switch_system_mode;
                break;
        }
        post.put("device_id", heatFragmentActivity.device_id);
        final String mid = ConstantsAPI.createMessageId();
        post.put("messageId", mid);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = mid;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(mid, requestCode);
        networkHelp.requestNet("https://www.device-hub.example/api/usMore", post,
                this, BaseMessage.class, requestCode, true, mid);
    }


    /**
     * Redraws the mode labels, icons and visibility from thermostatBean. It must run after the
     * bean is replaced, which resetPageData does, and while the views are bound.
     */
    public void refreshData() {
        int systemMode = thermostatBean.getUsSystemMode();
        String str = thermostatBean.getUsSystemModeStr(getContext(), systemMode);
        us_system_mode.setText(str);

        // setCompoundDrawables does not size the drawable, so its bounds are set to the intrinsic
        // size first, or it would not show.
        Drawable systemDrawable = getResources().getDrawable(thermostatBean.getUsSystemModeRes(getContext(), systemMode));
        systemDrawable.setBounds(0, 0, systemDrawable.getIntrinsicWidth(), systemDrawable.getIntrinsicHeight());
        us_system_mode.setCompoundDrawables(null, systemDrawable, null, null);


        String runModeStr = thermostatBean.getUsRunModeStr(getContext());
        int runModeRes = thermostatBean.getUsRunModeRes(getContext());

        // Program mode "2" overrides whatever run mode the bean reports with the manual label and
        // icon.
        if (thermostatBean.getProgram_mode().equals("2")) {
            runModeStr = getContext().getResources().getString(R.string.system_runmode_manual);
            runModeRes = R.drawable.us_manual;
        }

        us_run_mode.setText(runModeStr);
        Drawable runModeDrawable = getResources().getDrawable(runModeRes);
        // The run-mode icon takes the system-mode icon's intrinsic size, so the two tabs line up
        // whatever the run-mode image's own size is.
        runModeDrawable.setBounds(0, 0, systemDrawable.getIntrinsicWidth(), systemDrawable.getIntrinsicHeight());
        us_run_mode.setCompoundDrawables(null, runModeDrawable, null, null);


        // system mode 1: device is off
        if (systemMode == 1) {
            device_is_off.setVisibility(View.VISIBLE);
            center_us.setVisibility(View.INVISIBLE);
            checkableImageView.setVisibility(View.INVISIBLE);
            us_bottom_ll.setVisibility(View.INVISIBLE);
            us_run_mode.setClickable(false);
            us_run_mode.setAlpha(0.5f);
        } else {
            us_run_mode.setClickable(true);
            us_run_mode.setAlpha(1f);
            device_is_off.setVisibility(View.GONE);
            center_us.setVisibility(View.VISIBLE);
            checkableImageView.setVisibility(View.VISIBLE);
            us_bottom_ll.setVisibility(View.VISIBLE);
        }

        //手动模式,隐藏切换模式
        if (ConstantsAPI.isDeviceTyep50(thermostatBean) && thermostatBean.getProgram_mode().equals("2")) {
            // For a type-50 device in manual program mode, the mode-switch row is hidden even when
            // the device is on.
            us_bottom_ll.setVisibility(View.INVISIBLE);
        }

        boolean isRun = thermostatBean.isUsRelayOn();

        checkableImageView.setImageResource(thermostatBean.getUsRelayRes(getContext(), systemMode, isRun));

        // System modes 3 and 4 show the second (cool) setpoint row under the heat label. Mode 0
        // shows heat, mode 2 shows cool, and any other mode keeps the previous label with the row
        // hidden.
        if (systemMode == 4 || systemMode == 3) {
            us_current_tv.setText(R.string.system_switch_heat);
            auto_plus_minus.setVisibility(View.VISIBLE);
        } else {
            if (systemMode == 0) {
                us_current_tv.setText(R.string.system_switch_heat);
            } else if (systemMode == 2) {
                us_current_tv.setText(R.string.system_switch_cool);
            }
            auto_plus_minus.setVisibility(View.GONE);
        }

        // The fan row's text, tab icon and relay image all follow the fan mode, and the icons also
        // follow the fan relay state.
        int fanMode = thermostatBean.getUsFanMode();
        String fanStr = thermostatBean.getUsFanModeStr(getContext(), fanMode);
        us_fan_mode.setText(fanStr);
        fanImageView.setImageResource(thermostatBean.getUsFanRelayRes(getContext(), fanMode, thermostatBean.getUsFanRelay()));
        Drawable fanDrawable = getResources().getDrawable(thermostatBean.getUsFanModeRes(getContext(), fanMode, thermostatBean.getUsFanRelay()));
        fanDrawable.setBounds(0, 0, fanDrawable.getIntrinsicWidth(), fanDrawable.getIntrinsicHeight());
        us_fan_mode.setCompoundDrawables(null, fanDrawable, null, null);
    }

    /**
     * Any open mode sheet is dismissed first, so only one moreAlert exists at a time. The choices
     * come from thermostatBean, and this fragment receives the pick in onItemClick.
     */
    public void showSystemSwitchMode() {
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismiss();
        }
        SystemMode[] ranges = thermostatBean.usGetSystemAdRange(getContext());
        String title = getString(R.string.system_mode_title);
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 1);
        moreAlert = new AlertViewNew(title, null, cancel, null, ranges, getContext(), AlertViewNew.Style.ActionSheet, this);
        moreAlert.setCancelable(true);
        moreAlert.show();
    }

    /**
     * Same flow as the system-mode sheet, with the run-mode choices. A pick with a type other than
     * 1 or 2 goes to modifyTemperature.
     */
    public void showRunSwitchMode() {
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismiss();
        }
        SystemMode[] ranges = thermostatBean.usGetRunModeRange(getContext());
        String title = getString(R.string.run_mode_title);
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 1);
        moreAlert = new AlertViewNew(title, null, cancel, null, ranges, getContext(), AlertViewNew.Style.ActionSheet, this);
        moreAlert.setCancelable(true);
        moreAlert.show();
    }

    /**
     * Same flow as the other sheets, with the fan choices. Its cancel entry is built with 2 where
     * the other two sheets use 1.
     */
    public void showSystemSwitchFan() {
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismiss();
        }
        SystemMode[] ranges = thermostatBean.usGetFanRange(getContext());
        String title = getString(R.string.fan_mode_title);
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 2);
        moreAlert = new AlertViewNew(title, null, cancel, null, ranges, getContext(), AlertViewNew.Style.ActionSheet, this);
        moreAlert.show();
        moreAlert.setCancelable(true);
        moreAlert.show();
    }

    /**
     * Both kinds of sheet are closed first. The humidity row is added only for a type-60 device,
     * so the rows after it shift by one position on those devices.
     */
    public void showMore() {
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismiss();
        }
        if (moreUsAlert != null && moreUsAlert.isShowing()) {
            moreUsAlert.dismiss();
        }
        List<USMoreBean> ranges = new ArrayList<>();
        // The final number given to each USMoreBean is its row's tag: 3 for humidity, then 4 to 7
        // for the following rows.
        if (ConstantsAPI.isDeviceTyep60(thermostatBean))
            ranges.add(new USMoreBean(getString(R.string.humidity_705), null, thermostatBean, "description", thermostatBean.isOpenHumidity(), 3));
        ranges.add(new USMoreBean(getString(R.string.continuous_backlight), getString(R.string.continuous_backlight_des), thermostatBean, "description", thermostatBean.isUSContinuousBacklight(), 4));
        ranges.add(new USMoreBean(getString(R.string.morning_recovery), getString(R.string.morning_recovery_des), thermostatBean, "description", thermostatBean.isUSEarlyStartOn(), 5));
        ranges.add(new USMoreBean(getString(R.string.device_time_display), getString(R.string.device_time_display_des), thermostatBean, "description", thermostatBean.is24Hour(), 6));
        ranges.add(new USMoreBean(getString(R.string.temperature_display), "description", thermostatBean, "description", thermostatBean.isUSCelsius(), 7));
        String title = getString(R.string.more_settings);
        USMoreBean cancel = new USMoreBean(getString(R.string.cancel), getString(R.string.cancel), thermostatBean, getString(R.string.cancel));
        moreUsAlert = new AlertViewUS(title, null, cancel, null, ranges, getContext(), AlertViewUS.Style.ActionSheet, this);
        moreUsAlert.setCancelable(true);
        moreUsAlert.show();

    }

    /**
     * Closes whichever sheet is open and returns true, or returns false when none is showing. The
     * caller can tell from the result that a dialog took the action.
     */
    public boolean getIsShowPop() {
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismiss();
            return true;
        } else if (moreUsAlert != null && moreUsAlert.isShowing()) {
            moreUsAlert.dismiss();
            return true;
        }
        return false;
    }


    //第一段温度
    public int getHeatTxt() {
        // The displayed whole degrees are turned back into tenths. For example, " 72" is trimmed
        // and gives 720. If parsing fails, temp stays -1 and the bean's stored setpoint is
        // returned.
        int temp = -1;
        try {
            temp = (int) (Float.parseFloat(heat_temp.getText().toString().trim()) * 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A value that really parses to -1 is also replaced by the bean's value.
        return temp == -1 ? thermostatBean.getCurrent_temprature() : temp;
    }

    /**
     * Same parsing as getHeatTxt, for the cool field, with the bean's auto temperature as the
     * fallback.
     */
    public int getCoolTxt() {
        int temp = -1;
        try {
            temp = (int) (Float.parseFloat(cool_temp.getText().toString().trim()) * 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return temp == -1 ? thermostatBean.getAutoTemp() : temp;
    }

    //第一段温度
    public void setTemp(int temp, boolean isTip) {
        // Clamps a heat setpoint in tenths to the current mode's limits and shows it in whole
        // degrees. A toast names the limit only when isTip is true, which is the case for button
        // presses.
        String tip_up = getString(R.string.maximum_temperature_is);
        String tip_down = getString(R.string.lowest_temperature_is);
        // In system mode 2, the first field is bounded by the cool limits instead of the heat
        // limits.
        if (thermostatBean.getUsSystemMode() == 2) {
            if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp()) {
                temp = thermostatBean.getUSCurrentModeCoolMaxTemp();
                if (isTip && heatFragmentActivity != null) {
                    heatFragmentActivity.showToast(tip_up + " " + temp / 10 + "°");
                }
            } else if (temp < thermostatBean.getUSCurrentModeCoolMinTemp()) {
                temp = thermostatBean.getUSCurrentModeCoolMinTemp();
                if (isTip && heatFragmentActivity != null) {
                    heatFragmentActivity.showToast(tip_down + " " + temp / 10 + "°");
                }
            }

            // In auto, the value is kept at least 30 tenths (3 degrees) above the heat minimum.
            // For example, with a heat minimum of 450, a value of 460 becomes 480.
            if (thermostatBean.isUSSystemAuto()) {
                if (temp < thermostatBean.getUSCurrentModeHeatMinTemp() + 30) {
                    temp = thermostatBean.getUSCurrentModeHeatMinTemp() + 30;
                }
            }
            // Integer division drops the tenths, so 725 shows as "72", and getHeatTxt later reads
            // it back as 720.
            heat_temp.setText(temp / 10 + "");
        } else {
            if (temp > thermostatBean.getUSCurrentModeHeatMaxTemp()) {
                temp = thermostatBean.getUSCurrentModeHeatMaxTemp();
                if (isTip && heatFragmentActivity != null) {
                    heatFragmentActivity.showToast(tip_up + " " + temp / 10 + "°");
                }
            } else if (temp < thermostatBean.getUSCurrentModeHeatMinTemp()) {
                temp = thermostatBean.getUSCurrentModeHeatMinTemp();
                if (isTip && heatFragmentActivity != null) {
                    heatFragmentActivity.showToast(tip_down + " " + temp / 10 + "°");
                }
            }
            // In auto, heat stays at least 30 tenths below the cool maximum. For example, with a
            // cool maximum of 900, a value of 880 becomes 870.
            if (thermostatBean.isUSSystemAuto()) {
                if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp() - 30) {
                    temp = thermostatBean.getUSCurrentModeCoolMaxTemp() - 30;
                }
            }
            // "%2d" pads single digits with a space, which getHeatTxt trims before parsing.
            heat_temp.setText(String.format("%2d", temp / 10));
        }
    }

    /**
     * Clamps the cool setpoint to the cool limits, with a toast only when isTip is true. In auto
     * it also enforces the 30-tenth floor above the heat minimum, then shows whole degrees.
     */
    public void setTempAuto(int temp, boolean isTip) {
        String tip_up = getString(R.string.maximum_temperature_is);
        String tip_down = getString(R.string.lowest_temperature_is);
        if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp()) {
            temp = thermostatBean.getUSCurrentModeCoolMaxTemp();
            if (isTip && heatFragmentActivity != null) {
                heatFragmentActivity.showToast(tip_up + " " + temp / 10 + "°");
            }
        } else if (temp < thermostatBean.getUSCurrentModeCoolMinTemp()) {
            temp = thermostatBean.getUSCurrentModeCoolMinTemp();
            if (isTip && heatFragmentActivity != null) {
                heatFragmentActivity.showToast(tip_down + " " + temp / 10 + "°");
            }
        }

        if (thermostatBean.isUSSystemAuto()) {
            if (temp < thermostatBean.getUSCurrentModeHeatMinTemp() + 30) {
                temp = thermostatBean.getUSCurrentModeHeatMinTemp() + 30;
            }
        }
        cool_temp.setText(String.format("%2d", temp / 10));
    }

    /**
     * After the heat field is set, in auto mode cool is pushed up when the gap is under 30 tenths.
     * For example, heat 740 and cool 760: 740 > 730, so cool becomes 770. setTempAuto can still
     * clamp that at the cool maximum.
     */
    public void manualHeat(int temp, boolean isTip) {
        setTemp(temp, isTip);
        int heat = getHeatTxt();
        if (thermostatBean.isUSSystemAuto()) {
            if (heat > getCoolTxt() - 30) {
                heat = heat + 30;
                setTempAuto(heat, false);
            }
        }
    }

    /**
     * The mirror of manualHeat. For example, cool 700 and heat 690: 700 < 720, so heat becomes
     * 670, subject to setTemp's clamping.
     */
    public void manualCool(int temp, boolean isTip) {
        setTempAuto(temp, isTip);
        int cool = getCoolTxt();
        if (thermostatBean.isUSSystemAuto()) {
            if (cool < getHeatTxt() + 30) {
                cool = cool - 30;
                setTemp(cool, false);
            }
        }
    }

    /**
     * Dismiss callback for the sheets. No cleanup is done here.
     */
    @Override
    public void onDismiss(Object object) {

    }
}
