/*
 * Edits one period and sends the whole day to the thermostat. initData reads the extras into
 * shared state: editBean, the slot that takes the new start and temperatures, and nextBean, the
 * following used slot whose start is this period's end. The picker, radio buttons and plus/minus
 * buttons then change startTime, endTime, heat and cool. save writes these into the slots, posts
 * the list, records the message id in modifyDeviceMsgIdMap and arms a timeout. Whichever comes
 * first (a matching push, a network error or the timeout) removes the id and calls
 * hanldRequestResult, so the result is delivered once.
 */
package cn.com.ralvonix.homes.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.DeviceType;
import cn.com.ralvonix.homes.bean.ProgrammeBean;
import cn.com.ralvonix.homes.bean.ScheduleUSA;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DateUtil;
import cn.com.ralvonix.homes.view.SchedulePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen edit (or add) of one period of a US schedule day. The picker sets the start time, or,
 * with the end button checked, the start of the next period. Heat, and in auto also cool, change in
 * whole degrees within the device limits, cool staying 3 degrees above heat. Save sends the day
 * (a programme, or command 53 valid_data for the type-41 family) and waits for the device's reply;
 * either way the screen closes with result 1 carrying the list ("ScheduleBean") and "day".
 */
public class USEditAddScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Message code of the timeout that fails a pending save.
     */
    private static final int what_requestCode = 1113;
    /**
     * Start times are minutes from midnight, so 1440; a slot starting at or beyond it counts as
     * unused.
     */
    private static final int MINUTES_OF_DAY = 24 * 60;

    LinearLayout edit_times;
    TextView head_cool;
    RelativeLayout button_rl;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TextView currentWeekDayTv;
    LinearLayout auto_plus_minus;
    TextView heat_temp;
    TextView cool_temp;
    Button minus;
    Button plus;
    Button minus_auto;
    Button plus_auto;
    Button mTitleLeft;
    Button mTitleright;

    SchedulePickerView mPickerView;
    ArrayList<ScheduleUSABean> scheduleBeans;
    /**
     * The slot rewritten on save, chosen in initData from the sorted list.
     */
    ScheduleUSABean editBean;
    /**
     * Nearest later used slot; its start is this period's end and moves when the end is edited.
     */
    ScheduleUSABean nextBean;
    ThermostatBean thermostatBean;
    String device_id;
    String modeday;
    int dayIndex;
    int mode;
    boolean is12;
    int startTime;
    /**
     * -1 means no later period: the end shows "--" and the picker is not moved to it.
     */
    int endTime = -1;
    /**
     * heat and cool are in tenths of a degree: each button step is 10 and the label shows value /
     * 10.
     */
    int heat;
    int cool;
    NetworkHelp networkHelp;
    /**
     * Message ids of saves still waiting to be settled.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    /**
     * The timeout fails the save only if its id is still pending, so it does nothing after a reply
     * or error has settled it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what_requestCode) {
                String mid = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(mid)) {
                    modifyDeviceMsgIdMap.remove(mid);
                    hanldRequestResult(false);
                }
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_us_edit_add_schedule;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected void initData() {
        networkHelp = new NetworkHelp();
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTitleLeft.setText(R.string.zj_cancel);
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleright.setText(R.string.us_save);
        mTitleright.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to edit, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        boolean isAdd = bundle.getBoolean("isAdd");
        mode = bundle.getInt("IS_AUTO", 1);
        is12 = bundle.getBoolean("is12");
        int position = bundle.getInt("position", 0);
        modeday = bundle.getString("modeday");
        thermostatBean = bundle.getParcelable("ThermostatBean");
        dayIndex = bundle.getInt("Day_index", 0);
        int programMode = bundle.getInt("PROGRAMME_MODE", 0);
        device_id = bundle.getString("device_id");
        scheduleBeans = (ArrayList<ScheduleUSABean>) bundle.getSerializable("ScheduleBean");
        ScheduleUSABean schedule = (ScheduleUSABean) bundle.getSerializable("schedule");
        // Sorting by start time lets the loop further down take the first later slot as the next
        // period.
        Collections.sort(scheduleBeans, new ScheduleUSABean.ComparatorScheduleBeanStartTime());

        if (isAdd) {
            // A new period takes the first free slot (start at or after 24:00).
            for (ScheduleUSABean bean : scheduleBeans) {
                if (bean.getStartTime() >= MINUTES_OF_DAY) {
                    editBean = bean;
                    break;
                }
            }
        } else {
            for (ScheduleUSABean bean : scheduleBeans) {
                // Slots are matched by start time, so the "schedule" extra is needed here and, in
                // add mode too, at the read of startTime below.
                if (bean.getStartTime() == schedule.getStartTime()) {
                    editBean = bean;
                    break;
                }
            }
        }
        if (editBean == null) {
            // Fallback is the slot at position, clamped to the last index.
            editBean = scheduleBeans.get(Math.min(position, scheduleBeans.size() - 1));
        }
        // The start is wrapped into one day, e.g. 1500 becomes 60, which is 01:00.
        startTime = schedule.getStartTime() % MINUTES_OF_DAY;
        // Truncated to a whole degree in tenths, e.g. 215 becomes 210.
        heat = schedule.getCurrentTemp() / 10 * 10;
        cool = schedule.getCurrentAutoTemp() / 10 * 10;
        for (ScheduleUSABean bean : scheduleBeans) {
            // Skips the edited slot itself and unused slots; the first match gives the end time.
            if (bean != editBean && bean.getStartTime() > startTime && bean.getStartTime() < MINUTES_OF_DAY) {
                nextBean = bean;
                endTime = bean.getStartTime();
                break;
            }
        }

        String week;
        // Program mode 0 names the weekday, 1 picks weekdays, Saturday or Sunday from dayIndex,
        // and any other value shows the 24-hour label.
        if (programMode == 0) {
            week = DateUtil.getWeekDayStr(dayIndex, this);
        } else if (programMode == 1) {
            week = dayIndex == 0 ? getString(R.string.schedule_weeddays)
                    : dayIndex == 1 ? getString(R.string.heathome_schedule_sat) : getString(R.string.heathome_schedule_sun);
        } else {
            week = getString(R.string.hr_24);
        }
        currentWeekDayTv.setText(week);

        mPickerView = findViewById(R.id.schedule_picker_view);
        mPickerView.onSelectTime(new SchedulePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hour) {
                onTimePicked();
            }

            @Override
            public void setMinutesTime(String time) {
                onTimePicked();
            }
        });
        startScheduleBtn.setChecked(true);
        endScheduleBtn.setChecked(false);
        // The end can be picked only when a later period exists to take it.
        endScheduleBtn.setEnabled(nextBean != null);
        showTimeInPicker(startTime);

        boolean isAuto = mode == 3;
        auto_plus_minus.setVisibility(isAuto ? View.VISIBLE : View.GONE);
        head_cool.setVisibility(isAuto ? View.VISIBLE : View.GONE);
        setHeat(heat);
        if (isAuto) {
            setCool(cool);
        }
        showTimes();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                showTimeInPicker(startTime);
                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                showTimeInPicker(endTime);
                break;
            case R.id.plus:
                setHeat(heat + 10);
                break;
            case R.id.minus:
                setHeat(heat - 10);
                break;
            case R.id.plus_auto:
                setCool(cool + 10);
                break;
            case R.id.minus_auto:
                setCool(cool - 10);
                break;
            case R.id.zj_title_left:
                finish();
                break;
            case R.id.zj_title_right:
                save();
                break;
        }
    }

    /**
     * The minute wheel moves in ten-minute items: 635 selects hour 10 and item 3.
     */
    void showTimeInPicker(int minutes) {
        if (minutes < 0) {
            return;
        }
        mPickerView.setHourCurrentItem(minutes / 60);
        mPickerView.setMinutesCurrentItem(minutes % 60 / 10);
    }

    void onTimePicked() {
        // The picked time goes to the end or the start, whichever radio button is checked.
        int minutes = mPickerView.getSelectedHour() * 60 + mPickerView.getSelectedMinute();
        if (endScheduleBtn.isChecked()) {
            endTime = minutes;
        } else {
            startTime = minutes;
        }
        showTimes();
    }

    void showTimes() {
        mStartTimeTv.setText(DateUtil.intToTime(startTime, is12));
        mEndTimeTv.setText(endTime < 0 ? "--" : DateUtil.intToTime(endTime, is12));
    }

    /**
     * {max, min} in tenths for a heat (type 1) or cool (type 2) setpoint, in the device's unit.
     */
    int[] getLimit(int type) {
        // The device unit decides between the Fahrenheit and Celsius limits.
        boolean isF = !thermostatBean.isUSCelsius();
        int min = isF ? DeviceType.USDevice.MIN_SET_TEMP_F : DeviceType.USDevice.MIN_SET_TEMP_C;
        int max = isF ? DeviceType.USDevice.MAX_SET_TEMP_F : DeviceType.USDevice.MAX_SET_TEMP_C;
        int maxHeat = isF ? thermostatBean.getUsMaxHeatF() : thermostatBean.getUsMaxHeatC();
        int minCool = isF ? thermostatBean.getUsMinCoolF() : thermostatBean.getUsMinCoolC();
        if (type == 1) {
            max = Math.min(max, maxHeat);
        } else {
            min = Math.max(min, minCool);
        }
        // Max is rounded down and min up to whole degrees: 325 gives 320, 45 gives 50.
        return new int[]{max / 10 * 10, (min + 9) / 10 * 10};
    }

    void setHeat(int temp) {
        // Heat row: the heat setpoint, or in cool mode the single cool setpoint.
        int[] limit = getLimit(mode == 2 ? 2 : 1);
        temp = Math.max(limit[1], Math.min(limit[0], temp));
        // In auto, heat stays at least 3 degrees below cool: with cool 250, heat 230 becomes 220.
        if (mode == 3 && temp > cool - 30) {
            temp = cool - 30;
        }
        heat = temp;
        heat_temp.setText(String.valueOf(heat / 10));
    }

    void setCool(int temp) {
        int[] limit = getLimit(2);
        temp = Math.max(limit[1], Math.min(limit[0], temp));
        // Cool is pushed up to heat + 30 after the limit clamp, keeping the 3-degree gap.
        if (temp < heat + 30) {
            temp = heat + 30;
        }
        cool = temp;
        cool_temp.setText(String.valueOf(cool / 10));
    }

    void save() {
        // With a later period the end must come after the start; with none the check is skipped.
        if (nextBean != null && endTime <= startTime) {
            showToast(R.string.us_end_after_start);
            return;
        }
        // Called with the new start before editBean takes it, and below with endTime before
        // nextBean takes it.
        ScheduleUSABean.removeDuplicates(scheduleBeans, startTime);
        editBean.setStartTime(startTime);
        setTemps(editBean, heat, cool);
        // nextBean moves only when its end was actually changed.
        if (nextBean != null && nextBean.getStartTime() != endTime) {
            ScheduleUSABean.removeDuplicates(scheduleBeans, endTime);
            nextBean.setStartTime(endTime);
        }
        // Re-sorted so the list is sent in start order after the moves.
        Collections.sort(scheduleBeans, new ScheduleUSABean.ComparatorScheduleBeanStartTime());

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", user_id);
        params.put("device_id", device_id);
        String url;
        // The type-41 family gets command 53 with modeday as message id; the others get the
        // programme JSON with a celsius flag.
        if (ConstantsAPI.isDeviceTyep41(thermostatBean)) {
            params.put("device_command_id", "53");
            params.put("device_messageId", modeday);
            params.put("valid_data", ScheduleUSABean.getValidData(scheduleBeans));
            url = ConstantsAPI.setCommonMessage;
        } else {
            params.put("celsius", thermostatBean.isUSCelsius() ? "1" : "0");
            params.put("programme", new Gson().toJson(ProgrammeBean.toProgrammeUS(scheduleBeans, mode == 3)));
            params.put("day", modeday);
            url = ConstantsAPI.SETPROGRAMMEBYDAYUS;
        }
        // The id is stored and the timeout armed before the request, so an early reply or error
        // still finds it pending.
        String mid = ConstantsAPI.createMessageId();
        params.put("messageId", mid);
        modifyDeviceMsgIdMap.put(mid, ConstantsAPI.RequestCode.SETPROGRAMMEBY);
        showAVLoading();
        Message msg = Message.obtain();
        msg.what = what_requestCode;
        msg.obj = mid;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        networkHelp.requestNet(url, params, this, BaseMessage.class, ConstantsAPI.RequestCode.SETPROGRAMMEBY, true, mid);
    }

    /**
     * Heat goes to the main setpoint, cool to the auto one, in the slot's unit.
     */
    void setTemps(ScheduleUSABean bean, int heatTemp, int coolTemp) {
        // Heat always goes to the main setpoint; cool is written only in auto, to the Celsius or
        // Fahrenheit field of the slot's unit.
        bean.setCurrentTemp(heatTemp);
        if (mode == 3) {
            if (bean.isCentigrado()) {
                bean.setTemparatureCAuto(coolTemp);
            } else {
                bean.setTemparatureFAuto(coolTemp);
            }
        }
    }

    public void hanldDeviceReply(String messageId) {
        // The pushed id is looked up lowercased, while onNotData uses the id as given.
        if (messageId != null && modifyDeviceMsgIdMap.containsKey(messageId.toLowerCase())) {
            modifyDeviceMsgIdMap.remove(messageId.toLowerCase());
            hanldRequestResult(true);
        }
    }

    /**
     * Success and failure both return result 1 with the edited list, so the caller always gets the
     * local edits.
     */
    public void hanldRequestResult(boolean success) {
        dismissAVLoading();
        showToast(success ? R.string.modify_schedule_success : R.string.modify_schedule_fail);
        Intent data = getIntent();
        data.putExtra("ScheduleBean", scheduleBeans);
        data.putExtra("day", dayIndex);
        setResult(1, data);
        finish();
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        // Server acceptance does not settle the save; only the device push or the timeout does.
        // Tcp code -75191 restarts the TCP thread.
        if (data instanceof BaseMessage && ((BaseMessage) data).getTcpCode() == -75191) {
            MyApplication.getInstance().startTpcThread();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        onNotData(requestCode, showDialog, messageId);
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        // A failed request settles its save as failed and stops the timeout from acting on it.
        if (messageId != null && modifyDeviceMsgIdMap.containsKey(messageId)) {
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timeout so it cannot settle a save after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // c002 pushes are matched on the bundle's device id, c000 and c008 on the schedule
            // bean's; a match settles the save by tcp_message_id.
            Bundle bundle = intent.getBundleExtra("pushKey");
            String messageType = bundle != null ? bundle.getString("message_type") : null;
            if ("c002".equals(messageType)) {
                if (device_id != null && device_id.equals(bundle.getString("device_id"))) {
                    hanldDeviceReply(bundle.getString("tcp_message_id"));
                }
            } else if ("c000".equals(messageType) || "c008".equals(messageType)) {
                ScheduleUSA usa = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean");
                if (usa != null && usa.getDevice_id() != null && usa.getDevice_id().equals(device_id)) {
                    hanldDeviceReply(bundle.getString("tcp_message_id"));
                }
            }
        }
    }
}
