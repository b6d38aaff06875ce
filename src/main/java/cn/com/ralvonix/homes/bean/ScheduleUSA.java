/*
 * Holds one day's schedule as raw hex strings (slot times, Celsius and Fahrenheit temperatures,
 * auto temperatures) plus shared flags, and expands them into per-slot ScheduleUSABean objects.
 * getScheduleUSABeans decodes nine slots with all four temperature sets and the day-wide flags.
 * getScheduleNewBeans decodes six slots with only start time, Celsius temperature, day code,
 * setting and command_type1. Both loops stop at the first slot that fails to parse, so a short or
 * null field yields a truncated list instead of an exception. The resulting beans can be encoded
 * back with ScheduleUSABean.getValidData.
 */
package cn.com.ralvonix.homes.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleUSA implements Serializable {
    private String command_type2;
    private String command_type1;
    private int proMode;

    public String getCommand_type2() {
        return command_type2;
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;
    }

    public String getCommand_type1() {
        return command_type1;
    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;
    }

    public int getProMode() {
        return proMode;
    }

    public void setProMode(int proMode) {
        this.proMode = proMode;
    }

    /**
     * Copied unchanged to every decoded bean, where getUsSystemMode reads it as a hex number and
     * takes its low four bits as the system mode.
     */
    private String disOnOff;
    private String device_id;

    public String getDisOnOff() {
        return disOnOff;
    }

    public void setDisOnOff(String disOnOff) {
        this.disOnOff = disOnOff;
    }

    private String thProgWeek;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getThProgWeek() {
        return thProgWeek;
    }

    public void setThProgWeek(String thProgWeek) {
        this.thProgWeek = thProgWeek;
    }

    /**
     * Four hex characters per slot (hour byte, then minute byte), so nine slots need 36 characters
     * and six slots need 24.
     */
    private String scheduleTime;

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /**
     * Two hex characters per slot; each decoded value is the byte times 5. The F, CAuto and FAuto
     * strings below use the same layout.
     */
    private String temparatureC;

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

    private String temparatureF;
    private String temparatureCAuto;
    private String temparatureFAuto;
    /**
     * Copied as-is to each bean; getValidData later joins these per-bean strings as binary digits,
     * so it is expected to hold 0/1 characters.
     */
    private String setting;

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    private String work;

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public List<ScheduleUSABean> getScheduleUSABeans() {
        List<ScheduleUSABean> list = new ArrayList<>();
        // Nine slots are decoded per day in this layout.
        for (int i = 0; i < 9; i++) {
            try {
                //从0点开始的分钟总数
                ScheduleUSABean scheduleBean = new ScheduleUSABean();
                String timeStr = getScheduleTime().substring(i * 4, (i * 4 + 4));
                // For example "0C1E" gives 12*60+30 = 750 minutes.
                int time = Integer.parseInt(timeStr.substring(0, 2), 16) * 60 + Integer.parseInt(timeStr.substring(2, 4), 16);
                scheduleBean.setStartTime(time);
                String cTStr = getTemparatureC().substring(i * 2, (i * 2 + 2));
                // For example "2D" gives 45*5 = 225; the three temperatures below are scaled the
                // same way.
                int cT = Integer.parseInt(cTStr, 16) * 5;
                scheduleBean.setTemparatureC(cT);
                String fTStr = getTemparatureF().substring(i * 2, (i * 2 + 2));
                int fT = Integer.parseInt(fTStr, 16) * 5;
                scheduleBean.setTemparatureF(fT);
                String cTAutoStr = getTemparatureCAuto().substring(i * 2, (i * 2 + 2));
                int cTAuto = Integer.parseInt(cTAutoStr, 16) * 5;
                scheduleBean.setTemparatureCAuto(cTAuto);
                String fTAutoStr = getTemparatureFAuto().substring(i * 2, (i * 2 + 2));
                int fTAuto = Integer.parseInt(fTAutoStr, 16) * 5;
                scheduleBean.setTemparatureFAuto(fTAuto);

                // Day code and flags are the same for every slot, so all beans in the list carry
                // identical copies of them.
                scheduleBean.setThProgWeek(thProgWeek);
                scheduleBean.setSetting(getSetting());
                scheduleBean.setCommand_type1(getCommand_type1());
                scheduleBean.setWork(getWork());
                scheduleBean.setDisOnOff(getDisOnOff());

                list.add(scheduleBean);
            } catch (Exception e) {
                e.printStackTrace();
                // Stops at the first failing slot but keeps earlier ones: a 20-character
                // scheduleTime yields five beans, because slot 5 needs characters 20 to 24.
                break;
            }
        }
        return list;
    }

    public List<ScheduleUSABean> getScheduleNewBeans() {
        List<ScheduleUSABean> list = new ArrayList<>();
        // Six-slot layout; Fahrenheit and auto temperatures, work and disOnOff are never set here,
        // so those fields keep 0 or null.
        for (int i = 0; i < 6; i++) {
            try {
                //从0点开始的分钟总数
                ScheduleUSABean scheduleBean = new ScheduleUSABean();
                String timeStr = getScheduleTime().substring(i * 4, (i * 4 + 4));
                int time = Integer.parseInt(timeStr.substring(0, 2), 16) * 60 + Integer.parseInt(timeStr.substring(2, 4), 16);
                scheduleBean.setStartTime(time);
                String cTStr = getTemparatureC().substring(i * 2, (i * 2 + 2));
                int cT = Integer.parseInt(cTStr, 16) * 5;
                scheduleBean.setTemparatureC(cT);
                scheduleBean.setThProgWeek(thProgWeek);
                scheduleBean.setSetting(getSetting());
                scheduleBean.setCommand_type1(getCommand_type1());
                list.add(scheduleBean);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return list;
    }
}
