package cn.com.ralvonix.homes.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Wire form of programmes: days × points × [start minutes, temperature in tenths]. Sent as the
 * Gson "programme" parameter and built from device frames by DispatchPushMessage.
 */
public class ProgrammeBean {

    private List<List<List<Integer>>> progrmme;

    public void setProgrmme(List<List<List<Integer>>> progrmme) {
        this.progrmme = progrmme;
    }

    /**
     * One ScheduleDayBean per day; each point becomes a segment that ends where the next one
     * starts (the last wraps to the first).
     */
    public ArrayList<ScheduleDayBean> fromProgrammeBean() {
        ArrayList<ScheduleDayBean> days = new ArrayList<>();
        if (progrmme == null)
            return days;
        for (List<List<Integer>> day : progrmme) {
            ScheduleDayBean dayBean = new ScheduleDayBean();
            ArrayList<ScheduleBean> list = new ArrayList<>();
            for (int i = 0; i < day.size(); i++) {
                ScheduleBean bean = new ScheduleBean();
                bean.setStartTime(day.get(i).get(0));
                bean.setTargetTemperature(day.get(i).get(1));
                bean.setEndTime(day.get((i + 1) % day.size()).get(0));
                list.add(bean);
            }
            dayBean.setSchedules(list);
            dayBean.setCount(list.size());
            days.add(dayBean);
        }
        return days;
    }

    /**
     * One day of [start, targetTemperature] points (unused slots carry start 2880).
     */
    public static ProgrammeBean toProgramme(ArrayList<ScheduleBean> list) {
        List<List<Integer>> day = new ArrayList<>();
        for (ScheduleBean bean : list) {
            List<Integer> item = new ArrayList<>();
            item.add(bean.getStartTime());
            item.add(bean.getTargetTemperature());
            day.add(item);
        }
        return ofDay(day);
    }

    /**
     * One US day of [start, temperature] points, or [start, heat, cool] points when isAuto.
     * Temperatures are tenths in the slot's own unit; deleted or free slots keep their start of
     * 2880 or more.
     */
    public static ProgrammeBean toProgrammeUS(List<ScheduleUSABean> list, boolean isAuto) {
        List<List<Integer>> day = new ArrayList<>();
        for (ScheduleUSABean bean : list) {
            List<Integer> item = new ArrayList<>();
            item.add(bean.getStartTime());
            item.add(bean.getCurrentTemp());
            if (isAuto) {
                item.add(bean.getCurrentAutoTemp());
            }
            day.add(item);
        }
        return ofDay(day);
    }

    /** A programme of the one day given. */
    private static ProgrammeBean ofDay(List<List<Integer>> day) {
        List<List<List<Integer>>> programme = new ArrayList<>();
        programme.add(day);
        ProgrammeBean programmeBean = new ProgrammeBean();
        programmeBean.setProgrmme(programme);
        return programmeBean;
    }
}
