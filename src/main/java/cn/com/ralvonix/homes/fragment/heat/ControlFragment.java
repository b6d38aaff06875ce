/*
 * Drives the control page of an EU thermostat: resetPageData renders each status push, and user
 * actions (work mode, set point, boost, screen lock, holiday cancel) become cloud commands. Every
 * command goes through send, which tags it with a fresh message id, records the id and its request
 * code in modifyDeviceMsgIdMap and queues a timeout message. The id is settled by hanldDeviceReply
 * when the device answers, by the timeout, or by onError or onNotData, and each of these paths
 * ends in hanldRequestResult. Set point edits are debounced through the handler, and the
 * isModifyTemp flag stops incoming pushes from moving the dial back while an edit is in flight.
 * The host must be a HeatFragmentActivity, which supplies credentials, the loading dialog, toasts
 * and getWorkMode refreshes.
 */
package cn.com.ralvonix.homes.fragment.heat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.view.SeekArc;
import cn.com.ralvonix.homes.widget.CheckableImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Control page of an EU thermostat: room temperature, set point dial, work mode
 * (schedule / manual / off), boost, holiday and (type 08) screen lock. Every command carries a
 * message id that stays pending until the device's reply push, a timeout or an error settles it.
 */
public class ControlFragment extends Fragment implements NetworkReturnDataListener {
    /**
     * Request codes of the screen lock and unlock commands. They have opposite signs so the two
     * stay distinct in the pending map and in showFailure.
     */
    public static final int lock_screen_code = 222;
    public static final int unlock_screen_code = -222;
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Handler message kinds: what_requestCode is a command's timeout, and what_update_temp is the
     * debounced set point send.
     */
    private final int what_requestCode = 8888;
    private final int what_update_temp = 8889;

    @BindView(R.id.outdoor_iv)
    public ImageView outdoor_iv;
    @BindView(R.id.outdoor_temp_rl)
    public RelativeLayout outdoor_temp_rl;
    @BindView(R.id.outdoor_temp_tv)
    public TextView outdoor_temp_tv;
    @BindView(R.id.lock_screen_ll)
    public LinearLayout lock_screen_ll;
    @BindView(R.id.lock_screen_switch)
    public Switch lock_screen_switch;
    @BindView(R.id.schedule_rb)
    public RadioButton mScheduleRb;
    @BindView(R.id.manual_rb)
    public RadioButton mManualRb;
    @BindView(R.id.off_rb)
    public RadioButton mOffRb;
    @BindView(R.id.inside_temp_tv)
    public TextView mInsideTempTv;
    @BindView(R.id.control_boost_rl)
    public RelativeLayout mBoostRl;
    @BindView(R.id.control_boost_anim)
    public ImageView boostAnim;
    @BindView(R.id.control_boost_tv)
    public TextView mBoostTv;
    @BindView(R.id.boost_tv)
    public TextView mBoostTitleTv;
    @BindView(R.id.control_holiday_tv)
    public TextView mHolidayTv;
    @BindView(R.id.seekArcProgress)
    public TextView mTemp;
    @BindView(R.id.minus)
    public ImageButton minus;
    @BindView(R.id.plus)
    public ImageButton plus;
    @BindView(R.id.next_temp_rl)
    public RelativeLayout nextTempRl;
    @BindView(R.id.next_schedule_temp_tv)
    public TextView nextScheduleTempTv;
    @BindView(R.id.heat_schedule_tv)
    public TextView heatScheduleTv;
    @BindView(R.id.next_schedule_tv)
    public TextView nextScheduleTv;
    @BindView(R.id.heating_run)
    public CheckableImageView checkableImageView;
    @BindView(R.id.seekArc)
    public SeekArc mTempPicker;

    /**
     * Last known device state. Each resetPageData replaces it, and every command and display
     * decision reads it.
     */
    protected ThermostatBean thermostatBean;
    protected HeatFragmentActivity heatFragmentActivity;
    protected NetworkHelp networkHelp;
    private Unbinder unbinder;
    /** A set point edit is waiting to be sent or for its reply: device data must not undo it. */
    boolean isModifyTemp = false;
    /** The radios are being set from device data, not by the user. */
    boolean isResetting = false;
    ScheduleDayBean scheduleDayBean;
    /**
     * Pending commands, from message id to request code. Every settling path acts only if the id
     * is still present and removes it, so a late device reply after a timeout gives no second
     * toast.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_update_temp:
                    // Manual mode stays manual; any other mode is sent as TH_TEMP_MANUAL with
                    // MODIFY_SCHEDULE_TEMP, so the dial's value is applied without leaving the
                    // schedule setting.
                    boolean manual = ConstantsAPI.TH_MANUAL.equals(thermostatBean.getWork_mode());
                    modifyWorkMode(manual ? ConstantsAPI.TH_MANUAL : ConstantsAPI.TH_TEMP_MANUAL,
                            manual ? ConstantsAPI.RequestCode.MODIFY_MALUAL_TEMP : ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP);
                    break;
                case what_requestCode:
                    // A timeout: if the id is still pending, neither a device reply nor an error
                    // came within HTTP_TCP_TIMEOUT. The command counts as failed, and the device
                    // state is asked for again.
                    String mid = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(mid)) {
                        int requestCode = modifyDeviceMsgIdMap.remove(mid);
                        hanldRequestResult(false, requestCode);
                        if (heatFragmentActivity != null)
                            heatFragmentActivity.getWorkMode();
                    }
                    break;
            }
        }
    };

    public static ControlFragment newInstance(ThermostatBean thermostatBean) {
        return newInstance(thermostatBean, new ControlFragment());
    }

    /**
     * Generic so subclasses can share the argument bundle. The bean stored here is only a
     * fallback, because onViewCreated prefers the activity's current bean.
     */
    public static <T extends ControlFragment> T newInstance(ThermostatBean thermostatBean, T fragment) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A subclass may return another layout, but it must still contain every view bound above,
     * because ButterKnife fails on a missing required binding.
     */
    protected int getLayoutId() {
        return R.layout.fragment_heat_control;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to HeatFragmentActivity; any other host throws
        // ClassCastException here.
        heatFragmentActivity = (HeatFragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        // The activity's bean can be newer than the arguments, which hold the state from when the
        // fragment was created.
        thermostatBean = heatFragmentActivity.thermostatBean != null ? heatFragmentActivity.thermostatBean
                : (ThermostatBean) getArguments().getParcelable(ARG_PARAM1);
        outdoor_temp_rl.setVisibility(View.GONE);
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int notchProgress, boolean fromUser) {
                // Every dial move updates the label, whether it comes from device data or from the
                // user; only user moves start the debounced send.
                showTemp(mTempPicker.getCurrentTemp(notchProgress));
                if (fromUser)
                    updateTemp();
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });
        // The dial is scaled once here because resetPageData skips setDialScale while an edit is
        // pending.
        setDialScale(shownSetPoint());
        resetPageData(thermostatBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the activity for the device's current state, so the page is redrawn
        // after being in the background.
        if (heatFragmentActivity != null)
            heatFragmentActivity.getWorkMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing queued messages keeps timeouts, the debounced send and the 2.5 s status checks
        // from running after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    boolean isCentigrade() {
        // Only type 07 devices can report Fahrenheit; every other type is shown in Celsius.
        return !ConstantsAPI.isDeviceTyep07(thermostatBean) || thermostatBean.isCentigrade();
    }

    String unit() {
        return isCentigrade() ? "℃" : "℉";
    }

    /** The set point the device works to now: the schedule's in schedule mode, else the manual one. */
    int shownSetPoint() {
        String mode = thermostatBean.getWork_mode();
        // Schedule boost counts as schedule, so boosting in schedule mode still shows the
        // schedule's set point.
        if (ConstantsAPI.TH_SCHEDUL.equals(mode) || ConstantsAPI.TH_SCHEDULE_BOOST.equals(mode))
            return thermostatBean.getAutoTemp();
        return thermostatBean.getCurrent_temprature();
    }

    void setDialScale(int tenths) {
        // The dial takes degrees as text: 215 tenths becomes "21.5".
        String degrees = (tenths / 10.0) + "";
        if (ConstantsAPI.isDeviceTyep07(thermostatBean)) {
            if (isCentigrade())
                mTempPicker.setData(degrees, 7, 1, 25);
            else
                mTempPicker.setData(degrees, 44, 1, 46);
        } else {
            mTempPicker.setData(degrees);
        }
        // The label is read back from the dial rather than taken from tenths, so it shows the
        // value the dial actually holds.
        showTemp(mTempPicker.getCurrentTemp());
    }

    void showTemp(int tenths) {
        // Tenths are shown with one decimal and the unit sign: 215 shows as 21.5℃.
        mTemp.setText(String.format("%.1f", tenths / 10f) + unit());
    }

    /**
     * Shows the device's state. Called with every status push of this device.
     */
    public void resetPageData(ThermostatBean bean) {
        // ButterKnife sets bound fields to null on unbind, so pushes that arrive before binding or
        // after onDestroyView are ignored, and the bean is not stored either.
        if (bean == null || mTempPicker == null)
            return;
        thermostatBean = bean;
        String mode = bean.getWork_mode();
        // A th_work of "0" unchecks the heating indicator; any other value, null included, checks
        // it.
        checkableImageView.setChecked(!"0".equals(bean.getTh_work()));
        mInsideTempTv.setText(String.format("%.1f", bean.getInside_temparature() / 10f) + unit());

        // setChecked fires onCheckedChanged but not onClick, so no command is sent. isResetting
        // also keeps onCheckedChanged from touching the controls, whose enabled state is set below
        // from the mode.
        isResetting = true;
        boolean off = ConstantsAPI.TH_OFF.equals(mode) || ConstantsAPI.TH_OFF_BOOST.equals(mode);
        boolean manual = ConstantsAPI.TH_MANUAL.equals(mode) || ConstantsAPI.TH_MANUAL_BOOST.equals(mode);
        mOffRb.setChecked(off);
        mManualRb.setChecked(manual);
        // Holiday mode leaves all three radios unchecked unless the mode is off or manual.
        mScheduleRb.setChecked(!off && !manual && !bean.isHolidayMode());
        isResetting = false;
        heatScheduleTv.setText(off ? R.string.heat_mode_off : manual ? R.string.heat_mode_manual : R.string.heat_mode_schedule);

        mTempPicker.setEnabled(!off);
        plus.setEnabled(!off);
        minus.setEnabled(!off);
        // The dial follows the device only when no edit is waiting for the debounce or for its
        // reply; otherwise a push would undo the user's unsent value.
        if (!handler.hasMessages(what_update_temp) && !isModifyTemp)
            setDialScale(shownSetPoint());

        boolean boost = ConstantsAPI.isBoost(mode);
        boostAnim.setVisibility(boost ? View.VISIBLE : View.INVISIBLE);
        mBoostTitleTv.setText(boost ? R.string.boost_cancel : R.string.boost_start);
        if (boost) {
            // A negative remaining time is shown as 0 minutes.
            long remain = bean.getBoostDiffer();
            mBoostTv.setText(getString(R.string.boost_remain_minutes, remain < 0 ? 0 : remain));
        } else {
            mBoostTv.setText("");
        }

        if (bean.isHolidayMode()) {
            mHolidayTv.setVisibility(View.VISIBLE);
            mHolidayTv.setText(getString(R.string.holiday_cancel_remain, bean.getHolidayRemainStr(getContext())));
        } else {
            mHolidayTv.setVisibility(View.GONE);
        }

        // The screen lock row is shown only for type 08 devices.
        lock_screen_ll.setVisibility(ConstantsAPI.isDeviceTyep08(bean) ? View.VISIBLE : View.GONE);
        lock_screen_switch.setChecked(bean.isLockScreen());
        showNextSchedule();
    }

    /**
     * Today's and the next day's schedule of this device ("P" frame): the page shows the next
     * switch point from it.
     */
    public void setScheduleDay(ScheduleDayBean day) {
        scheduleDayBean = day;
        showNextSchedule();
    }

    void showNextSchedule() {
        if (nextTempRl == null)
            return;
        String mode = thermostatBean.getWork_mode();
        // The next switch point appears only in schedule modes or TH_TEMP_MANUAL, and only after a
        // "P" frame has arrived.
        if (scheduleDayBean == null || !(HeatFragmentActivity.isScheduleMode(mode) || ConstantsAPI.TH_TEMP_MANUAL.equals(mode))) {
            nextTempRl.setVisibility(View.INVISIBLE);
            return;
        }
        Calendar now = Calendar.getInstance();
        // Minutes since midnight in local time, the same scale as segment start times: 14:30 is
        // 870.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ScheduleBean next = null;
        for (ScheduleBean bean : scheduleDayBean.getDaySchedules(0)) {
            // The comparison is strict because a segment starting at the current minute is already
            // running.
            if (bean.getStartTime() > minutes) {
                next = bean;
                break;
            }
        }
        if (next == null) {
            // With no later point today, the first point of the next day (slots from 6) is next. A
            // frame holding only one day falls back to today's first point, which means the same
            // time tomorrow.
            ArrayList<ScheduleBean> nextDay = scheduleDayBean.getDaySchedules(6);
            if (nextDay.isEmpty())
                nextDay = scheduleDayBean.getDaySchedules(0);
            if (!nextDay.isEmpty())
                next = nextDay.get(0);
        }
        if (next == null) {
            nextTempRl.setVisibility(View.INVISIBLE);
            return;
        }
        nextTempRl.setVisibility(View.VISIBLE);
        nextScheduleTv.setText(ScheduleFragment.timeStr(next.getStartTime()));
        nextScheduleTempTv.setText(String.format("%.1f", next.getTargetTemperature() / 10f) + unit());
    }

    /**
     * Sends the dial's set point 1.2 s after the last change, so a burst of taps sends once.
     */
    public void updateTemp() {
        // isModifyTemp stays set after the delayed message fires, until hanldRequestResult clears
        // it for a temperature request code. This covers the gap between sending the set point and
        // getting the reply.
        isModifyTemp = true;
        // Removing the queued message restarts the 1.2 s wait on every change: changes at 0, 0.5
        // and 1.0 s produce one send, at 2.2 s.
        handler.removeMessages(what_update_temp);
        handler.sendEmptyMessageDelayed(what_update_temp, 1200);
    }

    @OnCheckedChanged({R.id.schedule_rb, R.id.manual_rb, R.id.off_rb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A user's pick updates the controls at once, before the device confirms; choosing off
        // disables the dial and both buttons.
        if (isChecked && !isResetting) {
            boolean off = buttonView.getId() == R.id.off_rb;
            mTempPicker.setEnabled(!off);
            plus.setEnabled(!off);
            minus.setEnabled(!off);
        }
    }

    @OnClick({R.id.lock_screen_switch, R.id.schedule_rb, R.id.manual_rb, R.id.off_rb, R.id.control_boost_rl,
            R.id.control_holiday_tv, R.id.minus, R.id.plus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_rb:
                // Each radio click sends the mode. hanldRequestResult later redraws from the last
                // known bean, so the radio stays checked only if the device state agrees.
                modifyWorkMode(ConstantsAPI.TH_SCHEDUL, ConstantsAPI.RequestCode.WORK_MODE_SCHEDULE);
                break;
            case R.id.manual_rb:
                modifyWorkMode(ConstantsAPI.TH_MANUAL, ConstantsAPI.RequestCode.WORK_MODE_MANUAL);
                break;
            case R.id.off_rb:
                modifyWorkMode(ConstantsAPI.TH_OFF, ConstantsAPI.RequestCode.WORK_MODE_OFF);
                break;
            case R.id.control_holiday_tv:
                // Cancelling a holiday sends schedule mode under its own request code, so a
                // failure shows its own toast.
                modifyWorkMode(ConstantsAPI.TH_SCHEDUL, ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL);
                break;
            case R.id.control_boost_rl: {
                // Boost toggles: if the device is boosting, the command turns boost off; otherwise
                // it turns it on.
                boolean boost = ConstantsAPI.isBoost(thermostatBean.getWork_mode());
                Map<String, String> post = newPost();
                post.put("boost", boost ? "0" : "1");
                send(ConstantsAPI.SETTHERMOSTATBOOSTMODENEW, post, boost ? ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_UNENABLE
                        : ConstantsAPI.RequestCode.MODIFY_SCHEDULE_BOOST_ENABLE);
            }
            break;
            case R.id.lock_screen_switch: {
                // A CompoundButton toggles before its click listener runs, so isChecked is the
                // wanted state. After a failure, resetPageData sets the switch back to the
                // device's state.
                boolean lock = lock_screen_switch.isChecked();
                Map<String, String> post = newPost();
                post.put("lock_screen", lock ? "1" : "0");
                send(ConstantsAPI.SETDEVICELOCKSCREEN, post, lock ? lock_screen_code : unlock_screen_code);
            }
            break;
            case R.id.plus:
                // One dial notch per tap; any sending happens through the dial's change listener.
                mTempPicker.change(1);
                break;
            case R.id.minus:
                mTempPicker.change(-1);
                break;
        }
    }

    /**
     * Every request carries the activity's token, user id and device id; send adds the messageId.
     */
    protected Map<String, String> newPost() {
        Map<String, String> post = new HashMap<>();
        post.put("token", heatFragmentActivity.token);
        post.put("user_id", heatFragmentActivity.user_id);
        post.put("device_id", heatFragmentActivity.device_id);
        return post;
    }

    /**
     * Work mode change; the dial's set point goes with it.
     */
    public void modifyWorkMode(String workMode, int requestCode) {
        Map<String, String> post = newPost();
        post.put("work_mode", workMode);
        // The dial's current value always goes with the mode, so a mode change also sets the set
        // point the user sees.
        post.put("current_temprature", mTempPicker.getCurrentTemp() + "");
        send(ConstantsAPI.SETTHERMOSTATWORKMODENEW, post, requestCode);
    }

    /**
     * The id is put in the map and its timeout queued before the request starts, so a reply or
     * error that arrives right away still finds it. The loading dialog shown here is dismissed in
     * hanldRequestResult.
     */
    protected void send(String url, Map<String, String> post, int requestCode) {
        String mid = ConstantsAPI.createMessageId();
        post.put("messageId", mid);
        heatFragmentActivity.showAVLoading();
        Message msg = Message.obtain();
        msg.obj = mid;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(mid, requestCode);
        networkHelp.requestNet(url, post, this, BaseMessage.class, requestCode, true, mid);
    }

    /**
     * The device answered a command of this page.
     */
    public void hanldDeviceReply(String messageId) {
        // Ids that belong to other pages or to commands already settled are ignored.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    public void hanldRequestResult(boolean success, int requestCode) {
        // Clearing isModifyTemp lets pushes move the dial again. The redraw at the end then shows
        // the bean's set point, which after a failure puts the dial back.
        if (requestCode == ConstantsAPI.RequestCode.MODIFY_SCHEDULE_TEMP || requestCode == ConstantsAPI.RequestCode.MODIFY_MALUAL_TEMP)
            isModifyTemp = false;
        if (heatFragmentActivity == null)
            return;
        heatFragmentActivity.dismissAVLoading();
        if (success)
            heatFragmentActivity.showToast(R.string.change_success);
        else
            showFailure(requestCode);
        resetPageData(thermostatBean);
    }

    void showFailure(int requestCode) {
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
            case ConstantsAPI.RequestCode.WORK_MODE_MANUAL:
                heatFragmentActivity.showToast(R.string.switch_manual_fail);
                break;
            case ConstantsAPI.RequestCode.WORK_MODE_OFF:
                heatFragmentActivity.showToast(R.string.switch_off_fail);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL:
                heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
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
            default:
                heatFragmentActivity.showToast(R.string.change_failed);
                break;
        }
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, final String messageId) {
        // HTTP success only means the server took the command: if the device has not answered
        // 2.5 s later, its status is asked for (the reply carries the message id).
        if (messageId != null && modifyDeviceMsgIdMap.containsKey(messageId)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (modifyDeviceMsgIdMap.containsKey(messageId) && heatFragmentActivity != null)
                        heatFragmentActivity.getWorkMode();
                }
            }, 2500);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        // Errors for ids that are already settled, for example by a timeout, are dropped so no
        // second toast appears.
        if (messageId == null || !modifyDeviceMsgIdMap.containsKey(messageId))
            return;
        modifyDeviceMsgIdMap.remove(messageId);
        hanldRequestResult(false, requestCode);
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        // This path matches by request code, not by message id: every pending command with that
        // code is removed, and one failure toast covers them all.
        Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == requestCode) {
                iterator.remove();
                found = true;
            }
        }
        if (found)
            hanldRequestResult(false, requestCode);
    }
}
