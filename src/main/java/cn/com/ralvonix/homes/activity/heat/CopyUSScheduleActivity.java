/*
 * Lets the user copy one day's thermostat schedule onto other chosen weekdays of the same device.
 * onResume reads the source day, its offset, the device id and the copy mode from the intent, then
 * hides that day's checkbox and highlights its label. On confirm, copySchedule encodes the chosen
 * days as two-digit lowercase hex codes, registers a message id in modifyDeviceMsgIdMap, arms a
 * timeout on the handler and posts the request. The outcome is whichever comes first for that id:
 * a matching broadcast (success) or the handler timeout (failure); both remove the id, so the
 * result toast appears once and the screen finishes. After the request returns, a delayed refresh
 * is sent if the id is still pending.
 */
package cn.com.ralvonix.homes.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ScheduleUSA;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 复制美国版日程
 */

public class CopyUSScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    @BindView(R.id.schedule_confirm_btn)
    Button scheduleConfirmBtn;
    @BindView(R.id.schedule_cancel_btn)
    Button scheduleCancelBtn;
    @BindView(R.id.week_cb_1)
    CheckBox weekCb1;
    @BindView(R.id.week_ll_1)
    LinearLayout weekLl1;
    @BindView(R.id.week_cb_2)
    CheckBox weekCb2;
    @BindView(R.id.week_ll_2)
    LinearLayout weekLl2;
    @BindView(R.id.week_cb_3)
    CheckBox weekCb3;
    @BindView(R.id.week_ll_3)
    LinearLayout weekLl3;
    @BindView(R.id.week_cb_4)
    CheckBox weekCb4;
    @BindView(R.id.week_ll_4)
    LinearLayout weekLl4;
    @BindView(R.id.week_cb_5)
    CheckBox weekCb5;
    @BindView(R.id.week_ll_5)
    LinearLayout weekLl5;
    @BindView(R.id.week_cb_6)
    CheckBox weekCb6;
    @BindView(R.id.week_ll_6)
    LinearLayout weekLl6;
    @BindView(R.id.week_cb_7)
    CheckBox weekCb7;
    @BindView(R.id.week_ll_7)
    LinearLayout weekLl7;
    @BindView(R.id.week_tv_1)
    TextView weekTv1;
    @BindView(R.id.week_tv_2)
    TextView weekTv2;
    @BindView(R.id.week_tv_3)
    TextView weekTv3;
    @BindView(R.id.week_tv_4)
    TextView weekTv4;
    @BindView(R.id.week_tv_5)
    TextView weekTv5;
    @BindView(R.id.week_tv_6)
    TextView weekTv6;
    @BindView(R.id.week_tv_7)
    TextView weekTv7;

    /**
     * Filled from the "ThermostatBean" extra or left empty; it is read only to decide whether the
     * device-type-41 command ids are added.
     */
    ThermostatBean thermostatBean;

    /**
     * Maps each pending message id to its request code. An entry's presence means the outcome is
     * still unknown, and the reply path and the timeout path each remove it before acting, so only
     * the first of them has any effect.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    private final int what_requestCode = 1113;

    /**
     * Runs the timeout. When the delayed message for an id arrives while that id is still pending,
     * it is removed and reported as a failure; if a reply already removed it, nothing happens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_requestCode:
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int requesetCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requesetCode);
                    }
                    break;
            }
        }
    };


    /**
     * 处理结果显示
     *
     * @param messageId
     */
    public void hanldDeviceReply(String messageId) {
        // Acts only for a pending id; a repeated or unknown id is ignored because the first reply
        // removes the entry.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requesetCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requesetCode);
        }
    }

    /**
     * Both outcomes dismiss the loading indicator and close the screen; only the toast text
     * depends on isSuccess.
     */
    public void hanldRequestResult(boolean isSuccess, int requesetCode) {
        if (isSuccess) {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * 本地广播
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while isRuning is false are dropped.
            if (!isRuning) return;
            if ("cn.com.ralvonix.home.tcp.updata".equals(intent.getAction())) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {
                    String message_types = bundle.getString("message_type");
                    if (message_types == null) return;
                    String messageId;
                    switch (message_types) {
                        // A "c002" push counts as a reply only when its device_id equals this
                        // screen's device.
                        case "c002":
                            if (!bundle.getString("device_id").equals(device_id)) {
                                return;
                            }
                            messageId = bundle.getString("tcp_message_id");
                            if (messageId != null) {
                                hanldDeviceReply(messageId);
                            }
                            break;
                        // A "c000" push carries a ScheduleUSA, and its device id is checked
                        // instead of a bundle field.
                        case "c000":
                            ScheduleUSA msgUSA = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean");
                            if (null != msgUSA) {
                                if (!msgUSA.getDevice_id().equals(device_id)) {
                                    return;
                                }
                                messageId = bundle.getString("tcp_message_id");
                                if (messageId != null) {
                                    hanldDeviceReply(messageId);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }


    /**
     * Index n - 1 holds the views for day n, so onResume and copySchedule can address days by
     * number.
     */
    CheckBox[] cbs = new CheckBox[7];
    TextView[] tvs = new TextView[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras an empty ThermostatBean is used, so the type-41 check in the request
        // methods still gets an object.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            thermostatBean = bundle.getParcelable("ThermostatBean");
        } else {
            thermostatBean = new ThermostatBean();
        }
        cbs[0] = weekCb1;
        cbs[1] = weekCb2;
        cbs[2] = weekCb3;
        cbs[3] = weekCb4;
        cbs[4] = weekCb5;
        cbs[5] = weekCb6;
        cbs[6] = weekCb7;

        tvs[0] = weekTv1;
        tvs[1] = weekTv2;
        tvs[2] = weekTv3;
        tvs[3] = weekTv4;
        tvs[4] = weekTv5;
        tvs[5] = weekTv6;
        tvs[6] = weekTv7;

        networkHelp = new NetworkHelp();
    }

    /**
     * After onResume, week is the day in 1..7 and weekOffset is 0, 10 or 20; request codes are
     * week + weekOffset.
     */
    int week = 1;
    int weekOffset = 0;
    String device_id = "";

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    /**
     * 1, the default, selects the US copy endpoint and refreshSchedule; any other value selects
     * the common endpoint and refreshHeatCoolSchedule.
     */
    int isCopyUs;

    @Override
    protected void onResume() {
        super.onResume();
        week = getIntent().getIntExtra("day", 1);
        isCopyUs = getIntent().getIntExtra("copyus", 1);
        // Splits the "day" extra into offset and day: 23 gives week 3 with offset 20, 14 gives
        // week 4 with offset 10, and 5 stays week 5 with offset 0. The result must fall in 1..7,
        // or the array indexing below goes out of range.
        if (week >= 20) {
            week = week - 20;
            weekOffset = 20;
        } else if (week >= 10) {
            week = week - 10;
            weekOffset = 10;
        }
        device_id = getIntent().getStringExtra("device_id");
        // The source day cannot be a target: its checkbox is hidden here and copySchedule skips
        // its index as well.
        cbs[week - 1].setVisibility(View.INVISIBLE);
        tvs[week - 1].setTextColor(getResources().getColor(R.color.red));
        tvs[week - 1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_copy_schedule;
    }


    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.schedule_copy);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }


    NetworkHelp networkHelp;

    /**
     * Tapping a whole day row toggles that day's checkbox.
     */
    @OnClick({R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4, R.id.week_ll_5, R.id.week_ll_6, R.id.week_ll_7, R.id.schedule_confirm_btn, R.id.schedule_cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.week_ll_1:
                weekCb1.setChecked(!weekCb1.isChecked());
                break;
            case R.id.week_ll_2:
                weekCb2.setChecked(!weekCb2.isChecked());
                break;
            case R.id.week_ll_3:
                weekCb3.setChecked(!weekCb3.isChecked());
                break;
            case R.id.week_ll_4:
                weekCb4.setChecked(!weekCb4.isChecked());
                break;
            case R.id.week_ll_5:
                weekCb5.setChecked(!weekCb5.isChecked());
                break;
            case R.id.week_ll_6:
                weekCb6.setChecked(!weekCb6.isChecked());
                break;
            case R.id.week_ll_7:
                weekCb7.setChecked(!weekCb7.isChecked());
                break;
            case R.id.schedule_confirm_btn:
                copySchedule();
                break;
            case R.id.schedule_cancel_btn:
                finish();
                break;
        }
    }


    public void copySchedule() {
        Map<String, String> map = new HashMap<>();
        boolean hasDay = false;
        StringBuilder daysBuilder = new StringBuilder();
        // Example: with week 3, offset 10, and boxes 1 and 5 checked, the loop appends "0b|"
        // (1+10) and "0f|" (5+10). Trimming then gives todays "0b|0f", and fromday is "0d" (3+10).
        for (int i = 0; i < 7; i++) {
            if (i == week - 1) continue;
            if (cbs[i].isChecked()) {
                daysBuilder.append(String.format("%02x", i + 1 + weekOffset).toLowerCase() + "|");
                hasDay = true;
            }
        }
        // With no target day, only a toast is shown: no id is registered, no timeout is armed and
        // nothing is sent.
        if (!hasDay) {
            showToast(R.string.copy_day);
            return;
        }
        // Drops the trailing "|"; the builder cannot be empty here because hasDay is true.
        map.put("todays", daysBuilder.substring(0, daysBuilder.length() - 1));
        map.put("fromday", "" + String.format("%02x", week + weekOffset).toLowerCase());
        // 判断是否是41的设备
        if (ConstantsAPI.isDeviceTyep41(thermostatBean)) {
            map.put("device_command_id", "53");
            map.put("device_issued", "53");
        }
        map.put("device_id", device_id);
        map.put("user_id", user_id);
        map.put("token", token);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);

        // The timeout is armed and the id registered before the request is sent. This way a reply
        // arriving at any point finds the entry and the timeout can clear it.
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, 1);
        showAVLoading();
        if (isCopyUs == 1) {
            networkHelp.requestNet("https://api.vendor.example/service/copyProgrammeUS", map, this, BaseMessage.class, ConstantsAPI.RequestCode.COPY_SCHEDULE, true, messageId);

        } else {
            networkHelp.requestNet("https://api.vendor.example/service/copyCommonMessage", map, this, BaseMessage.class, ConstantsAPI.RequestCode.COPY_SCHEDULE, true, messageId);

        }
    }


    /**
     * Asks the device for a day's schedule. A null send uses the source day's hex code, and a null
     * messageId leaves that field out. Request code 666 marks the answer for the dispatch branch
     * of onSuccessful.
     */
    public void refreshSchedule(String messageId, String send) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (send == null) {
            map.put("week", String.format("%02x", week + weekOffset).toLowerCase());
        } else {
            map.put("week", send);
        }
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.vendor.example/service/getUSSchudelTcp", map, this, null, 666, false, messageId);
    }

    // 获取制热/制冷的schedule
    public void refreshHeatCoolSchedule(String messageId, String devicemsg) {

        // Heat/cool variant of the refresh. It uses command id 53 for type-41 devices and 21
        // otherwise, and passes devicemsg as the device message id.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        // 判断是否是41的设备
        if (ConstantsAPI.isDeviceTyep41(thermostatBean)) {
            map.put("device_command_id", "53");
        } else {
            map.put("device_command_id", "21");
        }
        map.put("device_message_id", devicemsg);

        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.vendor.example/service/getScheduleTcpNew", map, this, null, 666, false, messageId);
    }

    @Override
    public void onSuccessful(Object data, int what, boolean showDialog, String messageId) {
        // When the copy request returns and its id is still pending, a refresh is queued 2.5
        // seconds later, but only if no reply has arrived by then. Refresh answers (code 666), or
        // calls without an id, with data longer than 18 characters go to
        // DispatchPushMessage.dispatchMessage instead.
        if (what != 666 && messageId != null) {
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                LogUtil.d("CopyUSSchedule", "messageid: 1-->" + messageId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {

                            if (isCopyUs == 1) {
                                refreshSchedule(null, null);
                            } else {
                                refreshHeatCoolSchedule(null, "00");
                            }
                        }
                    }
                }, 2500);

            }
        } else if (data != null && data.toString().length() > 18) {
            LogUtil.d("CopyUSSchedule", "o.toString: 2-->" + data.toString());
            DispatchPushMessage.dispatchMessage(this, data.toString());
        }
    }

    /**
     * Errors have no handling here; a failed copy is reported by the handler timeout.
     */
    @Override
    public void onError(int error_code, String error_msg, int what, boolean showDialog, String messageId) {

    }

    @Override
    public void onNotData(int what, boolean showDialog, String messageId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout and any queued refresh so they cannot run after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
