package cn.com.ralvonix.homes.activity.heatnew;

import android.os.Bundle;

import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ScheduleNewBean;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedule page of a "53" thermostat. Its days come from the calendar-table schedule
 * (getScheduleTcpNew, a "c002" frame of command 21 holding the day and the next day) and its
 * segments open in EditScheduleNewActivity.
 */
public class ScheduleNewFragment extends ScheduleFragment {
    /** Command id of the calendar-table schedule in the thermostat's common messages. */
    public static final String SCHEDULE_COMMAND_ID = "21";

    @Override
    protected Class<?> getEditorClass() {
        return EditScheduleNewActivity.class;
    }

    /**
     * Asks the thermostat for a day's calendar-table schedule (day number as 2 hex digits); the
     * frame comes back through onSuccessful and the host's receiver.
     */
    @Override
    public void refreshSchedule(int day) {
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("device_command_id", SCHEDULE_COMMAND_ID);
        map.put("device_message_id", String.format("%02x", day));
        map.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet(ConstantsAPI.getScheduleTcpNew, map, this, null, 666, false, null);
    }

    /**
     * The two days of a "c002" schedule broadcast as the schedule pages keep them (points 0..5 the
     * day, 6..11 the next day), or null for another command or a frame that does not parse.
     * Valid_data starts with 2 characters before the first day's block.
     */
    public static ScheduleDayBean toScheduleDay(Bundle bundle) {
        String data = bundle.getString("Valid_data");
        if (!SCHEDULE_COMMAND_ID.equals(bundle.getString("device_command_id_key")) || data == null || data.length() < 2)
            return null;
        List<List<ScheduleNewBean>> days = ScheduleNewBean.getScheduleNewBeans(data.substring(2), bundle.getString("device_id"));
        if (days.size() < 2)
            return null;
        ScheduleDayBean bean = new ScheduleDayBean();
        bean.setDevice_id(bundle.getString("device_id"));
        try {
            bean.setDay(Integer.parseInt(days.get(0).get(0).getThProgWeek(), 16));
            bean.setNextDay(Integer.parseInt(days.get(1).get(0).getThProgWeek(), 16));
            bean.proMode = Integer.parseInt(bundle.getString("TCP_Program_mode"));
        } catch (Exception e) {
            return null;
        }
        bean.setCount(6);
        for (List<ScheduleNewBean> day : days) {
            for (ScheduleNewBean point : day) {
                ScheduleBean item = new ScheduleBean();
                item.setStartTime(point.getStartTime());
                item.setTargetTemperature(point.getTemparatureC());
                bean.getSchedules().add(item);
            }
        }
        return bean;
    }
}
