package cn.com.ralvonix.homes.activity.heatnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.ralvonix.homes.activity.heat.EditScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.EditScheduleActivity_ViewBinding;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.view.SeekArc;
import cn.com.ralvonix.homes.view.TimePickerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Segment editor of the "53" schedule page: the EditScheduleActivity flow, with the day sent to
 * the calendar-table endpoint (setProgrammeByDayNew) and confirmed by the thermostat's "c002"
 * schedule frame (read again through getScheduleTcpNew when it is late).
 * The fields are the ones this screen's binding fills; the inherited flow is bound to the same
 * views through EditScheduleActivity_ViewBinding.
 */
public class EditScheduleNewActivity extends EditScheduleActivity {

    Button mTitleLeft;
    Button mTitleright;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TextView mTemp;
    TextView currentWeekDayTv;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    TimePickerView mTimePickerView;
    ImageButton minus;
    ImageButton plus;
    SeekArc mTempPicker;

    @Override
    protected void initData() {
        new EditScheduleActivity_ViewBinding(this, getWindow().getDecorView());
        super.initData();
        mLocalBroadcastReceiver = new ScheduleNewReceiver(mLocalBroadcastReceiver);
    }

    @Override
    protected String getProgrammeUrl() {
        return ConstantsAPI.SETPROGRAMMEBYDAYNEW;
    }

    /** The day number of the edited day: 1..7, 8 weekdays, 9 weekend, 10 every day. */
    int getDay() {
        int mode = getIntent().getIntExtra("PROGRAMME_MODE", 0);
        int index = getIntent().getIntExtra("Day_index", 0);
        return mode == 1 ? index + 8 : mode == 2 ? 10 : index + 1;
    }

    /**
     * Reads the edited day's calendar-table schedule again; the frame carries the message id of
     * the thermostat's last command.
     */
    @Override
    public void refreshSchedule(String messageId, String week) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_command_id", ScheduleNewFragment.SCHEDULE_COMMAND_ID);
        map.put("device_message_id", String.format("%02x", getDay()));
        map.put("device_id", getIntent().getStringExtra("device_id"));
        new NetworkHelp().requestNet(ConstantsAPI.getScheduleTcpNew, map, this, null, 666, false, messageId);
    }

    /**
     * A schedule frame of this thermostat confirms the message id it carries; other pushes go on
     * to the EditScheduleActivity receiver.
     */
    class ScheduleNewReceiver extends BroadcastReceiver {
        final BroadcastReceiver next;

        ScheduleNewReceiver(BroadcastReceiver next) {
            this.next = next;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("pushKey");
            if (bundle == null || !"c002".equals(bundle.getString("message_type"))) {
                next.onReceive(context, intent);
                return;
            }
            ScheduleDayBean day = ScheduleNewFragment.toScheduleDay(bundle);
            String tcpMsgId = bundle.getString("tcp_message_id");
            if (isRuning && day != null && day.getDevice_id().equals(getIntent().getStringExtra("device_id")) && tcpMsgId != null)
                hanldDeviceReply(tcpMsgId);
        }
    }
}
