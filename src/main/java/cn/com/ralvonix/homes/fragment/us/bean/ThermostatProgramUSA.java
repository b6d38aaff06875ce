/*
 * Holds a thermostat program of nine entries as raw hex text cut from one message string, plus the
 * device id and week value passed in with it. parseMessage fills the fields by fixed character
 * offsets, and ThermostatProgramUSAItem.sortUSA later splits each field into per-entry pieces and
 * decodes them.
 */
package cn.com.ralvonix.homes.fragment.us.bean;

import java.io.Serializable;

public class ThermostatProgramUSA implements Serializable, Cloneable {
    /**
     * Number of program entries packed into each field; the offsets in parseMessage up to 108 are
     * multiples of it.
     */
    public final static int program_item_count = 9;
    private String time;
    private String temparatureC;
    private String temparatureF;
    private String temparatureCAuto;
    private String temparatureFAuto;
    private String command_type2;
    private String deviceId;

    private String thProgWeek;

    public String getCommand_type2() {
        return command_type2;
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getThProgWeek() {
        return thProgWeek;
    }

    public void setThProgWeek(String thProgWeek) {
        this.thProgWeek = thProgWeek;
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

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    private String setting;

    /**
     * Layout by character offset with 9 entries: 0–36 is time at 4 chars per entry, then 36–54,
     * 54–72, 72–90 and 90–108 hold the four temperature fields at 2 chars each. A content shorter
     * than 108 characters makes substring throw StringIndexOutOfBoundsException after deviceId and
     * thProgWeek are already set.
     */
    public void parseMessage(String content, String devieId, String thProgWeek) {
        this.setDeviceId(devieId);
        this.setThProgWeek(thProgWeek);
        this.setTime(content.substring(0, 4 * program_item_count));
        this.setTemparatureC(content.substring(4 * program_item_count, 6 * program_item_count));
        this.setTemparatureF(content.substring(6 * program_item_count, 8 * program_item_count));
        this.setTemparatureCAuto(content.substring(8 * program_item_count, 10 * program_item_count));
        this.setTemparatureFAuto(content.substring(10 * program_item_count, 12 * program_item_count));
        // When content is shorter than 114 characters, setting keeps its previous value, which is
        // null on a fresh object and then makes Integer.parseInt in sortUSA throw.
        if(content.length() >= 114){
            // three hex bytes of fan mode bits, stored in reverse byte order
            String everyday1 = content.substring(108, 110);
            String everyday2 = content.substring(110, 112);
            String everyday3 = content.substring(112, 114);
            // Example: if characters 108–114 are "A1B2C3", setting becomes "C3B2A1".
            this.setSetting(everyday3 + everyday2 + everyday1);
        }

    }

}
