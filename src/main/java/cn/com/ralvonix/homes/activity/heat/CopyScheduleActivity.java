/*
 * Lets the user copy one weekday's heating schedule for a device onto other weekdays, then waits
 * for the device to confirm. onResume reads the source day and the device id from the intent and
 * marks that day's row. Tapping rows checks target days, and the confirm button calls
 * copySchedule, which sends the request and queues a timeout keyed by a new message id. Whichever
 * comes first, a matching device reply broadcast or the timeout, removes the id from
 * modifyDeviceMsgIdMap and closes the screen with a success or failure toast.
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
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CopyScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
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
     * Pending copy requests, from message id to request code; copySchedule always stores 1.
     * Removing an entry decides the outcome: the first path to remove an id reports, and the later
     * one finds no entry and does nothing.
     */
    Map<String,Integer> modifyDeviceMsgIdMap=new HashMap<>();
    private final int what_requestCode=1113;
    /**
     * The anonymous Handler uses the looper of the thread that builds the activity. When the
     * delayed message fires and its id is still pending, the device never answered, so failure is
     * reported.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (what_requestCode == msg.what) {
                String messageId = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                    int requestCode = modifyDeviceMsgIdMap.get(messageId);
                    {
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false,requestCode);
                    }
                }
            }
        }
    };
    /**
     * Called by the receiver with the id from a device reply. Success is reported only if that id
     * is still pending, so replies to other requests, or replies that come after the timeout, are
     * ignored.
     */
    public void hanldDeviceReply (String  messageId){

        if (modifyDeviceMsgIdMap.containsKey(messageId)){
            int requestCode=modifyDeviceMsgIdMap.get(messageId);
            {
                modifyDeviceMsgIdMap.remove(messageId);
                hanldRequestResult(true,requestCode);
            }
        }
    }
    /**
     * Both outcomes hide the loading indicator, show a toast and finish the activity; requestCode
     * is not read.
     */
    public void hanldRequestResult(boolean success,int requestCode) {
        if (success) {
            /***
             * 设备回复成功
             */
            super.dismissAVLoading();

            Toast.makeText(this, R.string.copy_schedule_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            /***
             * 设备未回复,提示失败
             */
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @BindView(R.id.schedule_confirm_btn)
    Button scheduleConfirmBtn;
    @BindView(R.id.schedule_cancel_btn)
    Button scheduleCancelBtn;

    /**
     * Indexed by day minus one, so day 1 is at index 0 and day 7 at index 6.
     */
    CheckBox[] cbs = new CheckBox[7];
    TextView[] tvs = new TextView[7];
    int week = 1;
    String device_id = "";
    NetworkHelp networkHelp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        networkHelp=new NetworkHelp();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_copy_schedule;
    }

    @Override
    protected void initData() {
        // Only creates the receiver in the inherited mLocalBroadcastReceiver field; device replies
        // reach hanldDeviceReply through it.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

    }

    @OnClick({R.id.schedule_confirm_btn, R.id.schedule_cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_confirm_btn:

                break;
            case R.id.schedule_cancel_btn:

                break;
        }
    }

    /**
     * tcp连接回调
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped while the inherited isRuning flag is false.
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            if ("cn.com.ralvonix.home.tcp.updata".equals(action)) {//更新设备
                Bundle bundleExtra = intent.getBundleExtra("pushKey");
                if (bundleExtra != null) {
                    String message_type = bundleExtra.getString("message_type");
                    if (message_type != null) {
                        switch (message_type) {
                            case "P":
                                ScheduleDayBean scheduleBean = (ScheduleDayBean) bundleExtra.getSerializable("ScheduleDayBean");
                                if (scheduleBean != null) {
                                    // A reply for another device is dropped even if its message id
                                    // matches.
                                    if (!scheduleBean.getDevice_id().equals(device_id)) {
                                        return;
                                    }
                                    String messageId = bundleExtra.getString("tcp_message_id");
                                    if (null != messageId) {
                                        hanldDeviceReply(messageId);

                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume. A day above 7 is clamped to 7 so the array index stays in
        // range, for example a day of 9 becomes week 7 and index 6.
        week = getIntent().getIntExtra("day", 1);
        device_id = getIntent().getStringExtra("device_id");
        if (week > 7) {
            week = 7;
        }
        //选中的日期设置为隐藏的
        cbs[week - 1].setVisibility(View.INVISIBLE);
        // The source day's checkbox is made INVISIBLE, which keeps its space, and its label turns
        // red at 20 dip, so that day cannot be picked as a target.
        tvs[week - 1].setTextColor(getResources().getColor(R.color.red));
        tvs[week-1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.schedule_copy);
        divider.setVisibility(View.VISIBLE);
    }
    @Override
    protected void clickNavigation(View navigationView) {
        finish();
    }
    @OnClick({R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4, R.id.week_ll_5, R.id.week_ll_6,
            R.id.week_ll_7, R.id.schedule_confirm_btn, R.id.schedule_cancel_btn})
    public void onViewClicked(View view) {
        // The binding also passes confirm and cancel to onClick first. The row cases toggle the
        // checkbox, so a tap anywhere on a row selects or clears that day.
        switch (view.getId()) {
            case R.id.schedule_confirm_btn:
                copySchedule();
                break;
            case R.id.schedule_cancel_btn:
                finish();
                break;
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
        }
    }

    /**
     * Joins the checked 1-based days with '|' and skips the source day even if its hidden box is
     * checked. For example, week 3 with days 2, 3 and 5 checked gives "2|5|", which is cut to
     * "2|5". With no target day it only shows a toast and sends nothing.
     */
    public void copySchedule() {
        Map<String, String> parameter = new HashMap<>();
        boolean hasDay = false;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (i != week - 1) {//不是自己的日期
                if (cbs[i].isChecked()) {
                    stringBuilder.append((i + 1) + "|");
                    hasDay = true;
                }
            }
        }
        if (!hasDay) {
            showToast(R.string.copy_day);
            return;
        }
        // hasDay ensures the builder is not empty here, so cutting the last character removes
        // exactly the trailing '|'.
        parameter.put("todays", stringBuilder.substring(0, stringBuilder.length() - 1));
        parameter.put("fromday", "" + week);
        parameter.put("device_id", device_id);
        parameter.put("user_id", user_id);
        parameter.put("token", token);
        final String messageId =ConstantsAPI.createMessageId();
        parameter.put("messageId", messageId);
        /**
         * 发送命令
         */
        Message msg = Message.obtain();
        // The timeout and the map entry are set up before the request goes out. A request that
        // fails through the empty onError therefore still ends with the failure toast once
        // HTTP_TCP_TIMEOUT has passed.
        msg.obj=messageId;
        msg.what=what_requestCode;
        handler.sendMessageDelayed(msg,ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId,1);
        super.showAVLoading();

        networkHelp.requestNet("https://www.heating-service.example/api/copyProgrammeNew",parameter,this,BaseMessage.class,ConstantsAPI.RequestCode.COPY_SCHEDULE,true,messageId);
    }

    /**
     * Polls the schedule with request code 666. week is sent only when mode is non-null and
     * messageId only when it is non-null, so the call from onSuccessful sends neither.
     */
    public void refreshSchedule(String messageId,String mode) {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("token",  token);
        parameter.put("user_id",user_id);
        if (mode != null) {
            parameter.put("week", "" + week);
        }
        if (messageId != null) {
            parameter.put("messageId", messageId);
        }
        parameter.put("device_id", device_id);
        networkHelp.requestNet("https://www.heating-service.example/api/getScheduleTcp",parameter,this,null,666,false,messageId);
    }

    /**
     * Left empty: a failed copy is settled by the timeout queued in copySchedule.
     */
    @Override
    public void onError(int code, String errorMessage, int requestCode, boolean showDialog, String messageId) {

    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {

    }
    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, final String messageId) {
        // A poll reply (666) or a reply with no message id is treated as pushed data, and any
        // payload over 18 characters goes to DispatchPushMessage.
        if (requestCode==666||messageId==null) {
            if (data != null) {
                if (data.toString().length() > 18) {
                    //分发设备推送的消息
                    DispatchPushMessage.dispatchMessage(this, data.toString());
                }
            }
        }else{
            // If the copy reply arrives while the id is still pending, the device has not answered
            // yet. After 2500 ms the schedule is polled once, and the check is repeated inside the
            // runnable because a reply or the timeout may clear the id in the meantime.
            if (modifyDeviceMsgIdMap.containsKey(messageId))
            {
                LogUtil.d("copyschedule","messageid: 1-->"+messageId);

                handler.postDelayed(new Runnable(){
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                            refreshSchedule(null,null);
                        }
                    }
                }, 2500);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout and any poll runnable so neither one toasts, polls or calls
        // finish on a destroyed activity.
        handler.removeCallbacksAndMessages(null);

    }
}
