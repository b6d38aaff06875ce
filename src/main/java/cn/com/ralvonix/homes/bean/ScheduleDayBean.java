package cn.com.ralvonix.homes.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The segments of one day as a thermostat reports them. A "P" frame holds two days in a row:
 * points 0..5 are the day, points 6..11 the next day; count (4 or 6) of each are in use.
 */
public class ScheduleDayBean implements Serializable {

    private String device_id;
    private int day;
    private int nextDay;
    private int count;
    public int proMode;
    private ArrayList<ScheduleBean> schedules = new ArrayList<>();

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getNextDay() {
        return nextDay;
    }

    public void setNextDay(int nextDay) {
        this.nextDay = nextDay;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ScheduleBean> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<ScheduleBean> schedules) {
        this.schedules = schedules;
    }

    /**
     * The used segments of the day (first = 0) or of the next day (first = 6) of a "P" frame;
     * a frame of one day starts at 0. The last segment ends where the first one starts.
     */
    public ArrayList<ScheduleBean> getDaySchedules(int first) {
        ArrayList<ScheduleBean> list = new ArrayList<>();
        int size = count > 0 ? count : schedules.size() - first;
        for (int i = first; i < first + size && i < schedules.size(); i++) {
            if (schedules.get(i).getStartTime() >= 2880)
                break;
            ScheduleBean bean = new ScheduleBean();
            bean.setStartTime(schedules.get(i).getStartTime());
            bean.setTargetTemperature(schedules.get(i).getTargetTemperature());
            list.add(bean);
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setEndTime(list.get((i + 1) % list.size()).getStartTime());
        }
        return list;
    }
}
