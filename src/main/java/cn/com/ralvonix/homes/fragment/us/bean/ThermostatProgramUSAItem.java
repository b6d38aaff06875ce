/*
 * Decodes a ThermostatProgramUSA into a list of ScheduleUSABean entries ordered by start time.
 * sortUSA first slices the packed fields into nine ThermostatProgramUSAItem objects, each keeping
 * its own hex text and its two-bit fan mode. It then sorts those items by time with ComparatorUSA
 * and converts each item's hex values into numbers on a new bean.
 */
package cn.com.ralvonix.homes.fragment.us.bean;

import cn.com.ralvonix.homes.bean.ScheduleUSABean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThermostatProgramUSAItem {
    private String time;
    private String temparatureC;
    private String temparatureF;
    private String temparatureCAuto;
    private String temparatureFAuto;
    private int fanMode;

    public int getFanMode() {
        return fanMode;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemparatureC() {
        return temparatureC;
    }

    public void setTemparatureC(String temparatureC) {
        this.temparatureC = temparatureC;
    }

    public String getTemparatureF() {
        return temparatureF;
    }

    public void setTemparatureF(String temparatureF) {
        this.temparatureF = temparatureF;
    }

    public String getTemparatureCAuto() {
        return temparatureCAuto;
    }

    public void setTemparatureCAuto(String temparatureCAuto) {
        this.temparatureCAuto = temparatureCAuto;
    }

    public String getTemparatureFAuto() {
        return temparatureFAuto;
    }

    public void setTemparatureFAuto(String temparatureFAuto) {
        this.temparatureFAuto = temparatureFAuto;
    }

    public static List<ScheduleUSABean> sortUSA(ThermostatProgramUSA usa, String onoff, String command_type) {
        List<ThermostatProgramUSAItem> slist = new ArrayList<>();
        // setting must be a hex string; null or non-hex text throws NumberFormatException. Entry i
        // takes bits 2i and 2i+1, lowest first: for setting "000024" (binary 100100), entry 0 gets
        // 0, entry 1 gets 1 and entry 2 gets 2.
        int fanmode = Integer.parseInt(usa.getSetting(), 16);
        for (int i = 0; i < ThermostatProgramUSA.program_item_count; i++) {
            int mode = fanmode & 3;
            fanmode = fanmode >> (2);
            ThermostatProgramUSAItem s = new ThermostatProgramUSAItem();
            s.setTime(usa.getTime().substring(i * 4, i * 4 + 4));
            s.setTemparatureC(usa.getTemparatureC().substring(i * 2, i * 2 + 2));
            s.setTemparatureF(usa.getTemparatureF().substring(i * 2, i * 2 + 2));
            s.setTemparatureCAuto(usa.getTemparatureCAuto().substring(i * 2, i * 2 + 2));
            s.setTemparatureFAuto(usa.getTemparatureFAuto().substring(i * 2, i * 2 + 2));
            // The fan mode is attached before sorting, so it stays with its entry when the order
            // changes.
            s.setFanMode(mode);
            slist.add(s);
        }
        ComparatorUSA comparator = new ComparatorUSA();
        Collections.sort(slist, comparator);
        List<ScheduleUSABean> slist2 = new ArrayList<>();
        for (int i = 0; i < slist.size(); i++) {
            String s1 = slist.get(i).time;
            ScheduleUSABean sb = new ScheduleUSABean();
            // Time is two hex bytes, hours then minutes: "0A1E" gives 10 * 60 + 30 = 630 minutes.
            sb.setStartTime(Integer.parseInt(s1.substring(0, 2), 16) * 60 + Integer.parseInt(s1.substring(2, 4), 16));
            // Each temperature is one hex byte scaled by 5, so "2D" (45) becomes 225.
            sb.setTemparatureC(Integer.parseInt(slist.get(i).getTemparatureC(), 16) * 5);
            sb.setTemparatureF(Integer.parseInt(slist.get(i).getTemparatureF(), 16) * 5);
            sb.setTemparatureCAuto(Integer.parseInt(slist.get(i).getTemparatureCAuto(), 16) * 5);
            sb.setTemparatureFAuto(Integer.parseInt(slist.get(i).getTemparatureFAuto(), 16) * 5);
            sb.setThProgWeek(usa.getThProgWeek());
            // Turns the 0–3 mode into two binary digits: 2 becomes "10", which is read as decimal
            // 10 and printed "10"; 1 becomes "1", then 1, then "01".
            sb.setSetting(String.format("%02d", Integer.parseInt(Integer.toBinaryString(slist.get(i).getFanMode()))));
            sb.setCommand_type1(command_type);
            sb.setDisOnOff(onoff);
            slist2.add(sb);
        }
        return slist2;
    }

    public static List<ThermostatProgramUSAItem> compareList() {

        return null;
    }

    /**
     * Orders items by comparing their time strings as text; for four-character hex in one letter
     * case this matches numeric order, and since Collections.sort is stable, equal times keep
     * their entry order.
     */
    public static class ComparatorUSA implements Comparator<ThermostatProgramUSAItem> {

        @Override
        public int compare(ThermostatProgramUSAItem o1, ThermostatProgramUSAItem o2) {


            return o1.getTime().compareTo(o2.getTime());
        }

    }
}
