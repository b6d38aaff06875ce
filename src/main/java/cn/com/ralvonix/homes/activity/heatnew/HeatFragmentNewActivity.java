package cn.com.ralvonix.homes.activity.heatnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;

import java.util.Calendar;

/**
 * Screen of a "53" thermostat: the EU screen with the heat/cool control page and the
 * calendar-table schedule page, whose "c002" schedule frames it hands to both pages.
 */
public class HeatFragmentNewActivity extends HeatFragmentActivity {

    @Override
    protected void initData() {
        super.initData();
        if (mLocalBroadcastReceiver != null)
            mLocalBroadcastReceiver = new ScheduleNewReceiver(mLocalBroadcastReceiver);
    }

    @Override
    protected ControlFragment createControlFragment() {
        return ControlFragment.newInstance(thermostatBean, new ControlNewFragment());
    }

    @Override
    protected ScheduleFragment createScheduleFragment() {
        return ScheduleFragment.newInstance(thermostatBean, new ScheduleNewFragment());
    }

    /**
     * The day number of today in the program mode (1..7 Monday..Sunday, 8 weekdays, 9 weekend,
     * 10 every day).
     */
    static int today(int programMode) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        day = (day == Calendar.SUNDAY) ? 7 : day - Calendar.SUNDAY;
        if (programMode == 1)
            return day < 6 ? 8 : 9;
        return programMode == 2 ? 10 : day;
    }

    /**
     * Takes this thermostat's calendar-table schedule frames; every other push goes on to the EU
     * screen's receiver.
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
            if (day == null || !device_id.equals(day.getDevice_id()))
                return;
            if (scheduleFragment != null)
                scheduleFragment.onScheduleDay(day, bundle.getString("tcp_message_id"));
            if (controlFragment != null && day.getDay() == today(day.proMode))
                controlFragment.setScheduleDay(day);
        }
    }
}
