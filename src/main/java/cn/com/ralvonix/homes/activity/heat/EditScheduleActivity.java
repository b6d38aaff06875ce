/*
 * Lets the user edit one segment of a thermostat day schedule, then sends the whole day to the
 * server. initData reads the segment list and settings from the intent and fills the time labels,
 * time picker and temperature arc. On save, onClick reshapes every segment's times around the
 * edited one and posts the programme with a fresh message id, which it records in
 * modifyDeviceMsgIdMap. That id is settled either by a broadcast device reply (success) or by a
 * delayed handler message (failure), whichever comes first. Either way, hanldRequestResult hands
 * the edited list back to the caller and closes the screen.
 */
package cn.com.ralvonix.homes.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ProgrammeBean;
import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DateUtil;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.view.SeekArc;
import cn.com.ralvonix.homes.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    @BindView(R.id.zj_title_left)
    Button mTitleLeft;
    @BindView(R.id.zj_title_right)
    Button mTitleright;

    String device_id;

    @BindView(R.id.start_schedule_btn)
    RadioButton startScheduleBtn;

    @BindView(R.id.end_schedule_btn)
    RadioButton endScheduleBtn;

    @BindView(R.id.seekArcProgress)
    TextView mTemp;

    @BindView(R.id.current_weekDay_tv)
    TextView currentWeekDayTv;

    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;

    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;

    @BindView(R.id.time_picerview)
    TimePickerView mTimePickerView;

    @BindView(R.id.minus)
    ImageButton minus;

    @BindView(R.id.plus)
    ImageButton plus;

    @BindView(R.id.seekArc)
    SeekArc mTempPicker;

    String[] mTempColorArray;

    boolean isCentigrade;

    String deviceType;

    List<Integer> mTempList;

    int progra_mode;

    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    private final int what_requestCode = 1113;

    /**
     * Fires when the send timeout ends. The id is only acted on while it is still in
     * modifyDeviceMsgIdMap, and hanldDeviceReply removes it too, so a request reports just once:
     * as a failure here or as a success there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (what_requestCode == msg.what) {
                String mid = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(mid)) {
                    int day = modifyDeviceMsgIdMap.get(mid).intValue();
                    modifyDeviceMsgIdMap.remove(mid);
                    hanldRequestResult(false, day);
                }
            }
        }
    };

    /**
     * Called by the receiver with the tcp_message_id of a schedule reply. Ids that this screen did
     * not send, or that have already timed out, are ignored.
     */
    public void hanldDeviceReply(String mid) {
//校验一下当前的Tcp_Message_id是否是我们发送的
        if (modifyDeviceMsgIdMap.containsKey(mid)) {
            int day = modifyDeviceMsgIdMap.get(mid).intValue();
            modifyDeviceMsgIdMap.remove(mid);
            hanldRequestResult(true, day);
        }
    }

    /**
     * The day argument is not read; the result carries dayIndex. After 1500 ms, so the toast can
     * be seen, the edited scheduleBeans list goes back to the caller with result code 1, whether
     * or not the save succeeded.
     */
    public void hanldRequestResult(boolean isSuccess, int day) {
        if (isSuccess) {
            super.dismissAVLoading();
            showToast(R.string.modify_schedule_success);
        } else {
            super.dismissAVLoading();
            showToast(R.string.modify_schedule_fail);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = getIntent();
                mIntent.putExtra("ScheduleBean", scheduleBeans);
                mIntent.putExtra("day", dayIndex);
                setResult(1, mIntent);
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mTempColorArray = getResources().getStringArray(R.array.temperature_color);
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            isAdd = bundle.getBoolean("isAdd");
            tag = bundle.getInt("tag", 0);
            scheduleBeans = (ArrayList<ScheduleBean>) bundle.getSerializable("ScheduleBean");
            position = bundle.getInt("position", 0);
            progra_mode = bundle.getInt("PROGRAMME_MODE", 0);
            dayIndex = bundle.getInt("Day_index", 0);
            device_id = bundle.getString("device_id");
            String mWeek = DateUtil.getWeekDayStr(6, this);
            // The label depends on progra_mode: 0 names the single weekday dayIndex, 1 picks
            // weekdays when dayIndex is 0 and weekends otherwise, and any other mode uses the
            // 24-hour label.
            if (progra_mode == 0)
                mWeek = DateUtil.getWeekDayStr(dayIndex, this);
            else if (progra_mode == 1) {
                mWeek = (dayIndex == 0) ? getString(R.string.schedule_weeddays) : getString(R.string.schedule_weekEnds);
            } else
                mWeek = getString(R.string.hr_24);
            currentWeekDayTv.setText(mWeek);
            //时间选择器 开始时间等
            ScheduleBean bean = scheduleBeans.get(position);
            setStartTime(bean.getStartTime(), bean.getEndTime());

            deviceType = bundle.getString("device_type");
            // Temperatures are kept in tenths of a degree, so a stored 215 shows as 21.5. Device
            // type "07" gets an arc whose range depends on the unit: 7 to 32 gives 25 steps in
            // Celsius, and 44 to 90 gives 46 steps in Fahrenheit, with a step of 1.
            if ("07".equals(deviceType)) {
                isCentigrade = bundle.getBoolean("isCentigrade");//是否摄氏
                int startTemp;
                int endTemp;
                String temperatureUnit = "℃";//默认是摄氏度
                if (isCentigrade) {
                    startTemp = 7;
                    endTemp = 32;
                } else {//华氏度需要做换算 要求刻度以华氏度为准
                    startTemp = 44;
                    endTemp = 90;
                    temperatureUnit = "℉";
                }
                int tempCount = endTemp - startTemp;
                String[] tempStrArr = new String[tempCount];
                for (int i = 0; i < tempCount; i++) {
                    tempStrArr[i] = (startTemp + i) + "";
                }
                mTempPicker.setData(((double) bean.getTargetTemperature() / 10) + "", startTemp, 1, tempCount);
                mTemp.setText(String.format("%.1f", ((float) bean.getTargetTemperature() / 10)) + temperatureUnit);
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue((double) bean.getTargetTemperature() / 10)]));
            } else {
                mTempPicker.setData(((double) bean.getTargetTemperature() / 10) + "");
                mTemp.setText(String.format("%.1f", ((float) bean.getTargetTemperature() / 10)) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue((double) bean.getTargetTemperature() / 10)]));
            }

            // When the count extra is missing it defaults to -1, so only the list-size test can
            // match. The end button is locked for the final segment.
            int count = bundle.getInt("count", -1);
            if (position == scheduleBeans.size() - 1 || (count - 1 == position)) {
                //禁用结束按钮
                endScheduleBtn.setEnabled(false);
                endScheduleBtn.setClickable(false);
                endScheduleBtn.setTextColor(getResources().getColor(R.color.ios_dark_gray));
            }
        }
        // Each wheel callback joins the wheel that moved with the other wheel's current value. The
        // result goes into the start label while the start radio is checked, and into the end
        // label otherwise.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hour) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(hour + ":" + mTimePickerView.getSelectedMinuteStr());
                } else {
                    mEndTimeTv.setText(hour + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String minutes) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minutes);
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minutes);
                }
            }
        });
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int notchProgress, boolean fromUser) {
                // The arc value is in tenths, like the stored target temperature. The unit sign is
                // Fahrenheit only for a "07" device that is not set to Celsius.
                int temp = mTempPicker.getCurrentTemp(notchProgress);
                String temperatureUnit = "07".equals(deviceType) ? !isCentigrade ? "℉" : "℃" : "℃";//默认是摄氏度
                mTemp.setText(String.format("%.1f", ((float) temp / 10)) + temperatureUnit);
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue((double) temp / 10)]));
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });
    }

    /**
     * Maps a temperature to an index in the colour array, one entry per half degree above 5. For
     * example, 21.5 gives (16.5 × 2) = 33. The cast truncates toward zero, and the result is
     * clamped into the array, so 4.8 gives 0 and large Fahrenheit values give the last colour.
     */
    public int parsValue(double temp) {
        int colorValue = (int) ((temp - 5) * 2);
        return colorValue < 0 ? 0 : colorValue >= mTempColorArray.length ? mTempColorArray.length - 1 : colorValue;
    }

    @Override
    protected void onResume() {
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @OnClick({R.id.zj_title_left, R.id.minus, R.id.plus, R.id.start_schedule_btn, R.id.end_schedule_btn, R.id.zj_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plus:
                mTempPicker.change(1);
                break;
            case R.id.minus:
                mTempPicker.change(-1);
                break;
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                setStartTime(analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":")));
                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                setEndTime(analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":")));
                break;
            case R.id.zj_title_left:
                finish();
                break;
            // Saves the edit. The day sent is one more than an index: dayIndex in mode 0, dayIndex
            // + 7 in mode 1, and 9 in mode 2. For example, weekends in mode 1 (dayIndex 1) give
            // index 8 and send "9".
            case R.id.zj_title_right:
                Gson gson = new Gson();
                Map<String, String> mMap = new HashMap<>();
                mMap.put("token", token);
                mMap.put("user_id", user_id);
                int index = dayIndex;
                if (progra_mode == 1)
                    index = dayIndex + 7;
                else if (progra_mode == 2)
                    index = 9;//特殊代表 所有星期都相同
                mMap.put("day", (index + 1) + "");
                mMap.put("device_id", device_id);
                // The arc's temperature is stored first. A start that is not before the end is
                // rejected for every segment except the last, and in that case nothing is sent.
                scheduleBeans.get(position).setTargetTemperature(mTempPicker.getCurrentTemp());
                int currentSelectedStartTime = getMinuteByTextView(mStartTimeTv);
                int currentSelectedEndTime = getMinuteByTextView(mEndTimeTv);
                if (position != scheduleBeans.size() - 1) {
                    if (currentSelectedStartTime >= currentSelectedEndTime) {
                        showToast(R.string.endtime_must_greater_starttime);
                        return;
                    }
                }
                int size = scheduleBeans.size();
                int minTime = 0;
                //所有编程必须至少十分钟 包括最后一段
                {
                    //最小的值
                    minTime = position * 10;
                    currentSelectedStartTime = (currentSelectedStartTime < minTime) ? minTime : currentSelectedStartTime;
                    scheduleBeans.get(position).setStartTime(currentSelectedStartTime);
                }
                //判断当前所有配置中的最后时间网
                {
                    // Latest start allowed for this position: 1380 + 10 * position, or 1400 + 10 *
                    // position for four-segment lists. For example, size 4 and position 2 give
                    // 1420. If the start is past that, each segment i from here on gets the
                    // 10 minutes from maxTime + 10 * i, e.g. 1420–1430 and 1430–1440.
                    int maxTime = 1380;
                    if (size == 4)
                        maxTime = 1400;
                    if (scheduleBeans.get(position).getStartTime() > maxTime + 10 * position) {
                        for (int i = position; i < size; i++) {
                            scheduleBeans.get(i).setStartTime(maxTime + 10 * i);
                            scheduleBeans.get(i).setEndTime(maxTime + 10 * i + 10);
                        }
                    }
                }
                //其次顺延修改上一个的时间 (必须保证开始时间晚于上一个编程的时间果 最少相差十分钟
                {
                    // Walks back from the edited segment. Any segment that does not start after
                    // its predecessor pushes that predecessor's start to 10 minutes before its
                    // own, and the segment before that then ends there. For example, if the edited
                    // segment starts at 300 and the previous one at 320, the previous one moves to
                    // 290 and segment i-2 ends at 290. Each step compares against the start set in
                    // the step before.
                    for (int i = position; i > 0; i--) {
                        int tempStartTime = scheduleBeans.get(i).getStartTime();
                        int prevStartTime = scheduleBeans.get(i - 1).getStartTime();
                        if (tempStartTime <= prevStartTime) {
                            scheduleBeans.get(i - 1).setStartTime((tempStartTime - 10));
                            if (i - 2 > -1)
                                scheduleBeans.get(i - 2).setEndTime((tempStartTime - 10));
                        }
                    }
                }
                //当前配置的结束时间
                {
                    // When later segments exist, the end is capped so each of them keeps 10
                    // minutes before 1440. For example, 6 segments with position 1 leave 4 after
                    // it, giving a cap of 1430 - 30 = 1400. The last segment's end is not capped.
                    int last = size - position - 1;//求出当前编程之后的还未编程的数量 在求出每个编程最少要有一个时间间隔
                    scheduleBeans.get(position).setEndTime(currentSelectedEndTime);
                    //判断修改之后的结束时间是否比之后的时间小
                    if (last != 0) {
                        //判断修改前修改后的时间如果十分钟内还要延迟修改后面的id
                        int lastMaxEndtime = 1430 - ((last - 1) * 10);
                        currentSelectedEndTime = (currentSelectedEndTime < lastMaxEndtime) ? currentSelectedEndTime : lastMaxEndtime;
                        scheduleBeans.get(position).setEndTime(currentSelectedEndTime);
                        //递推向后延迟时间
                        for (int i = position; i < size - 2; ) {
                            int current = scheduleBeans.get(i).getEndTime();
                            int next = scheduleBeans.get(i + 1).getEndTime();
                            scheduleBeans.get(i + 1).setStartTime(current);
                            if (current >= next) {
                                current += 10;
                                scheduleBeans.get(i + 1).setEndTime(current);
                                scheduleBeans.get(i + 2).setStartTime(current);
                            }
                            i++;
                        }
                    }
                }
                // Neighbours are kept contiguous: the next segment starts where this one ends (when
                // this isn't the last segment), and the previous one ends where this one starts.
                if (position < scheduleBeans.size() - 1) {//同时修改的后一个的时间
                    scheduleBeans.get(position + 1).setStartTime(currentSelectedEndTime);
                }
                if (position > 0)
                    scheduleBeans.get(position - 1).setEndTime(scheduleBeans.get(position).getStartTime());
                // Any padding goes into this copy only, so the list returned to the caller keeps
                // its original size. The bean objects themselves are shared between the two lists.
                List<ScheduleBean> setBeans = new ArrayList<ScheduleBean>(scheduleBeans);
                //四段式的设备需要另外补2段空编程
                if ("07".equals(deviceType) && scheduleBeans.size() == 4) {
                    ScheduleBean bean = new ScheduleBean();
                    bean.setStartTime(2880);
                    bean.setEndTime(2880);
                    ScheduleBean bean1 = new ScheduleBean();
                    bean1.setStartTime(2880);
                    bean1.setEndTime(2880);
                    setBeans.add(bean);
                    setBeans.add(bean1);
                }

                mMap.put("programme", gson.toJson(ProgrammeBean.toProgramme((ArrayList<ScheduleBean>) setBeans)));

                // The same id goes in the request, the timeout message and the pending map. The
                // map's value is never read, only whether the id is present.
                String messageId = ConstantsAPI.createMessageId();
                mMap.put("messageId", messageId);

                //msgId
                Message msg = Message.obtain();
                msg.obj = messageId;
                msg.what = what_requestCode;
                handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
                //记录已发送的messageId 等设备回复时清除
                modifyDeviceMsgIdMap.put(messageId, 1);

                showAVLoading();
                // Request code 1 separates this save from the refresh request (666) in
                // onSuccessful.
                networkHelp.requestNet(getProgrammeUrl(), mMap, this, BaseMessage.class, 1, true, messageId);
                break;
        }
    }

    /** Where the day's programme is sent; the "53" editor sends it to the calendar-table endpoint. */
    protected String getProgrammeUrl() {
        return "https://api.thermostat.example/app/setProgrammeByDay";
    }

    /**
     * Turns "HH:mm" parts into minutes from midnight, so "07:30" gives 450. Text that does not
     * parse, or that has no ':' part, gives 0.
     */
    public int analyzeArrToMinutes(String[] str) {
        try {
            return Integer.parseInt(str[0]) * 60 + Integer.parseInt(str[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getMinuteByTextView(TextView textView) {
        return analyzeArrToMinutes(textView.getText().toString().split(":"));
    }

    /**
     * Sets the start label and moves both wheels to the start time. Only when exactly one end
     * value is passed is the end label written as well; the wheels stay on the start time.
     */
    public void setStartTime(int time, int... endTime) {
        try {
            // The minute wheel steps by 10, so 450 selects hour 7 and item 3.
            String hour = String.format("%02d", time / 60);
            String minute = String.format("%02d", time % 60);
            mStartTimeTv.setText(hour + ":" + minute);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minute) / 10);
            if (endTime != null && endTime.length == 1) {
                hour = String.format("%02d", endTime[0] / 60);
                minute = String.format("%02d", endTime[0] % 60);
                mEndTimeTv.setText(hour + ":" + minute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTimeDefaultCurrent(String hour, String minutes) {

    }

    /**
     * Sets the end label and moves both wheels to it. For example, 1430 shows "23:50" with hour
     * wheel 23 and minute item 5. The varargs are not read.
     */
    public void setEndTime(int time, int... startTime) {
        try {
            String hour = String.format("%02d", time / 60);
            String minute = String.format("%02d", time % 60);
            mEndTimeTv.setText(hour + ":" + minute);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minute) / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    NetworkHelp networkHelp;

    boolean isAdd, isDelete;
    /**
     * These are the segments of the edited day, in time order. position is the index being edited,
     * and dayIndex is the day or day group within the current programme mode.
     */
    ArrayList<ScheduleBean> scheduleBeans;
    int tag, position, mPosition = 0, dayIndex = 0;

    /**
     * 重新刷新下编程
     */
    public void refreshSchedule(String messageId, String week) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (week != null)
            map.put("week", week);
        if (messageId != null)
            map.put("messageId", messageId);
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.thermostat.example/app/getScheduleTcp", map, this, null, 666, false, messageId);
    }

    @Override
    public void onSuccessful(Object object, int what, boolean showDialog, String messageId) {
        if (what != 666 && messageId != null) {
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                LogUtil.d("schedule", "messageid: 1-->" + messageId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId))
                            refreshSchedule(null, null);
                    }
                }, 2500);
            }
        } else if (null != object && object.toString().length() > 18) {
            //通过TCP方式必须是有返回值才可以
            DispatchPushMessage.dispatchMessage(this, object.toString());
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {

    }

    @Override
    public void onNotData(int what, boolean showDialog, String messageId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout, the delayed refresh and the delayed finish, so none of them
        // runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the app's TCP update broadcast while isRuning is set. A "P" message carries a
     * schedule reply and is matched against pending ids only for this device_id. Messages "M",
     * "H", "N" and "1" apply only to "07" devices. They are skipped unless the first listed device
     * shares the first 10 characters of this device_id. Then, if this device's reserved text marks
     * it as off, the screen shows a toast and closes.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) return;
            if ("cn.com.ralvonix.home.tcp.updata".equals(intent.getAction())) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (null != bundle) {
                    String message_type = bundle.getString("message_type");
                    if (null == message_type) return;
                    switch (message_type) {
                        case "P":
                            ScheduleDayBean day = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                            if (null != day) {
                                //首先判断编程是否是当前设备的
                                if (!day.getDevice_id().equals(device_id))
                                    return;
                                String tcpMsgId = bundle.getString("tcp_message_id");
                                if (null != tcpMsgId) {
                                    hanldDeviceReply(tcpMsgId);
                                }
                            }
                            break;
                        case "M":
                        case "H":
                        case "N":
                        case "1": {
                            if (!"07".equals(deviceType)) return;
                            List<ThermostatBean> ls = bundle.getParcelableArrayList("ListDevice");
                            if (ls != null && ls.size() > 0) {
                                ThermostatBean bean = ls.get(0);
                                String currentGroupKey = bean.getDevice_id().substring(0, 10);
                                String localGroupKey = device_id.substring(0, 10);
                                if (!currentGroupKey.equals(localGroupKey))
                                    return;
                                for (int i = 0; i < ls.size(); i++) {
                                    bean = ls.get(i);
                                    if (bean != null && bean.getDevice_id().equals(device_id)) {
                                        ThermostatBean thebean = new ThermostatBean();
                                        thebean.setReservedText(bean.getReservedText());
                                        if (thebean.isOff()) {
                                            Toast.makeText(getApplicationContext(), R.string.invalid_schedule, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

}
