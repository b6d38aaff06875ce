package cn.com.ralvonix.homes.bean;

import java.io.Serializable;

/**
 * One segment of an EU day programme. Times are minutes since 00:00 (2880 marks an unused
 * slot), the target temperature is in tenths of a degree.
 */
public class ScheduleBean implements Serializable {

    private int startTime;
    private int endTime;
    private int targetTemperature;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(int targetTemperature) {
        this.targetTemperature = targetTemperature;
    }
}
