/*
 * One schedule slot: start time in minutes since midnight, Celsius and Fahrenheit setpoints and
 * their auto variants in tenths of a degree, plus raw hex flag strings. Unit choice comes from a
 * bit of command_type1, and the system mode comes from the low four bits of disOnOff; the getters
 * for current temperature and the clamping methods build on both. getValidData encodes a list of
 * slots back into the hex layout that ScheduleUSA decodes. The comparators sort by start time, and
 * removeDuplicates moves slots matching a given minute past the end of the day so they sort last.
 */
package cn.com.ralvonix.homes.bean;

import cn.com.ralvonix.homes.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScheduleUSABean implements Serializable, Cloneable {

    private String thProgWeek;
    private String device_id;
    private int startTime;
    private int endTime;
    private int temparatureC;
    private int temparatureCAuto;

    public int getNextDayFirstTime() {
        return nextDayFirstTime;
    }

    public void setNextDayFirstTime(int nextDayFirstTime) {
        this.nextDayFirstTime = nextDayFirstTime;
    }

    private int nextDayFirstTime;
    private int temparatureF;
    private int temparatureFAuto;
    private String setting;
    private String work;
    private String command_type1;
    private int itemIndex;
    private String disOnOff;

    public String getDisOnOff() {
        return disOnOff;
    }

    public void setDisOnOff(String disOnOff) {
        this.disOnOff = disOnOff;
    }

    public String getCommand_type1() {
        // Any missing or wrongly sized value falls back to "00", so isCentigrado always parses a
        // two-digit hex string.
        if (command_type1 != null&&command_type1.length()==2)
            return command_type1;
        else
            return "00";
    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;
    }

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

    public int getTemparatureC() {
        return temparatureC;
    }

    public void setTemparatureC(int temparatureC) {
        this.temparatureC = temparatureC;
    }

    public int getTemparatureF() {
        return temparatureF;
    }

    public void setTemparatureF(int temparatureF) {
        this.temparatureF = temparatureF;
    }

    public int getTemparatureCAuto() {
        return temparatureCAuto;
    }

    public void setTemparatureCAuto(int temparatureCAuto) {
        this.temparatureCAuto = temparatureCAuto;
    }

    public int getTemparatureFAuto() {
        return temparatureFAuto;
    }

    public void setTemparatureFAuto(int temparatureFAuto) {
        this.temparatureFAuto = temparatureFAuto;
    }

    public String getSetting() {
        // A null setting contributes "00" (two zero bits) when getValidData builds the setting bit
        // string.
        return setting == null?"00":setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public boolean isCentigrado() {
        // The cast keeps the low 8 bits; index 6 of ThermostatBean.getBooleanArray's result equal
        // to 0 is treated as Celsius.
        byte b = (byte) Integer.parseInt(getCommand_type1(), 16);
        byte[] booleans = ThermostatBean.getBooleanArray(b);
        return booleans[6] == 0;
    }

    public String getCurrentTempStr(){
        if (isCentigrado()){
            // Temperatures are kept in tenths, so 225 displays as "22.5℃".
            return getTemparatureC()/10.0+"℃";
        }else {
            return getTemparatureF()/10.0 + "℉";
        }
    }

    public int getAutoTemp(){
        if (isCentigrado()){
            return getTemparatureCAuto();
        }else {
            return getTemparatureFAuto();
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (ScheduleUSABean) super.clone();// Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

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

    /**
     * 获取当前温度
     * @return  根据是否设置的是摄氏度而返回相应的温度
     */
    public int getCurrentTemp(){
        if (isCentigrado()){
            return getTemparatureC();
        }else {
            return getTemparatureF();
        }
    }
    public int getCurrentAutoTemp(){
        if (isCentigrado()){
            return getTemparatureCAuto();
        }else {
            return getTemparatureFAuto();
        }
    }

    public void setCurrentTemp(int i){
        if (isCentigrado()){
            setTemparatureC(i);
        }else {
            setTemparatureF(i);
        }
    }

    /**
     * @return 由disOnOff的低4位组成的系统模式值
     */
    public int getUsSystemMode() {
        byte b = (byte) Integer.parseInt(getDisOnOff(), 16);
        byte[] booleans =ThermostatBean.getBooleanArray(b);
        // Each array entry is appended as a digit, index 3 first, so index 3 is the most
        // significant bit; entries 1,1,0,0 for indices 0 to 3 give "0011" = 3.
        String s= ""+booleans[3]+booleans[2]+booleans[1]+booleans[0];
        return  Integer.parseInt(s,2);
    }

    public boolean isAuto(){
        int systemMode = getUsSystemMode();
        // Modes 3 and 4 are the two modes counted as auto.
        return systemMode ==3||systemMode==4;
    }

    /**
     * Clamps the unit-dependent setpoint to the thermostat's cool limits in mode 2 and to its heat
     * limits in mode 1; for example 320 with a cool maximum of 300 returns 300. Other modes return
     * the value unchanged.
     */
    public int getScopeTemp(ThermostatBean thermostatBean,int systemMode){
        int currentTemp = getCurrentTemp();
        if (systemMode==2){
            if (currentTemp>thermostatBean.getUSCurrentModeCoolMaxTemp()){
                currentTemp=thermostatBean.getUSCurrentModeCoolMaxTemp();
            }else if (currentTemp<thermostatBean.getUSCurrentModeCoolMinTemp()){
                currentTemp=thermostatBean.getUSCurrentModeCoolMinTemp();
            }
        }else if (systemMode==1){
            if (currentTemp>thermostatBean.getUSCurrentModeHeatMaxTemp()){
                currentTemp=thermostatBean.getUSCurrentModeHeatMaxTemp();
            }else if (currentTemp<thermostatBean.getUSCurrentModeHeatMinTemp()){
                currentTemp=thermostatBean.getUSCurrentModeHeatMinTemp();
            }
        }
        return currentTemp;
    }

    /**
     * Only mode 3 clamps the auto setpoint, and it uses the cool limits; every other mode returns
     * it unchanged.
     */
    public int getScopeAutoTemp(ThermostatBean thermostatBean,int systemMode){
        int currentTemp = getCurrentAutoTemp();
        if (systemMode==3){
            if (currentTemp>thermostatBean.getUSCurrentModeCoolMaxTemp()){
                currentTemp=thermostatBean.getUSCurrentModeCoolMaxTemp();
            }else if (currentTemp<thermostatBean.getUSCurrentModeCoolMinTemp()){
                currentTemp=thermostatBean.getUSCurrentModeCoolMinTemp();
            }
        }
        return currentTemp;
    }
    /**
     * Reverses ScheduleUSA's decoding. It appends each bean's time and four temperatures in list
     * order, joins the two-character settings into a bit string, and appends three bytes of
     * settings at the end.
     */
    public static String getValidData(List<ScheduleUSABean> beanList) {
        //时间
        StringBuilder timeStringBuilder = new StringBuilder(9);

        StringBuilder scheduleCTemperatureBuilder = new StringBuilder(9);
        StringBuilder scheduleFTemperatureBuilder = new StringBuilder(9);

        StringBuilder scheduleAutoFTemperBuilder = new StringBuilder(9);
        StringBuilder scheduleAutoCTemperBuilder = new StringBuilder(9);
        StringBuilder scheduleSettingBuilder = new StringBuilder(9);

        for (int i = 0; i < beanList.size(); i++) {
            ScheduleUSABean bean = beanList.get(i);
            int minute = bean.getStartTime();
            int h = minute / 60;
            int m = minute % 60;
            // Lowercase hex hour then minute, for example 750 gives h=12, m=30 and "0c1e"; a start
            // time of 1440 or more gives an hour above 23 (2880 gives "3000").
            timeStringBuilder.append(String.format("%02x%02x", h, m));
            // Integer division drops any remainder, so 227 encodes as 45 ("2d") and reads back as
            // 225.
            scheduleCTemperatureBuilder.append(String.format("%02x", bean.getTemparatureC() / 5));
            scheduleFTemperatureBuilder.append(String.format("%02x", bean.getTemparatureF() / 5));
            scheduleAutoCTemperBuilder.append(String.format("%02x", bean.getTemparatureCAuto() / 5));
            scheduleAutoFTemperBuilder.append(String.format("%02x", bean.getTemparatureFAuto() / 5));
            //倒插
            scheduleSettingBuilder.insert(0, bean.getSetting());
        }
        // With nine beans the inserted settings give 18 digits, and the six zeros pad them to 24
        // bits, three bytes. Fewer than six beans leave 16 or fewer digits, so the substring or
        // parseLong calls below throw.
        scheduleSettingBuilder.insert(0, "000000");
        // The last 8 digits come from the first beans because of the reverse insertion. If only
        // the first bean has setting "01", the string ends "00000001" and settingStr0 is "01".
        String settingStr2 = String.format("%02x", Long.parseLong(scheduleSettingBuilder.substring(0, 8), 2));
        String settingStr1 = String.format("%02x", Long.parseLong(scheduleSettingBuilder.substring(8, 16), 2));
        String settingStr0 = String.format("%02x", Long.parseLong(scheduleSettingBuilder.substring(16), 2));

        LogUtil.i("ScheduleUSABean", "--->" + scheduleSettingBuilder.toString());
        LogUtil.i("ScheduleUSABean", "--->" + settingStr0 + "--" + settingStr1 + "-" + settingStr2);

        //组合成有效数据
        timeStringBuilder.append(scheduleCTemperatureBuilder);
        // Final layout: all times, then all C, F, auto C and auto F temperatures, then the setting
        // bytes, for nine beans 36+4*18+6 = 114 characters.
        timeStringBuilder.append(scheduleFTemperatureBuilder);
        timeStringBuilder.append(scheduleAutoCTemperBuilder);
        timeStringBuilder.append(scheduleAutoFTemperBuilder);

        // Bytes are emitted lowest-first: settingStr0 holds the first beans' bits, settingStr2
        // holds the padding and the last bean's.
        timeStringBuilder.append(settingStr0);
        timeStringBuilder.append(settingStr1);
        timeStringBuilder.append(settingStr2);

        LogUtil.i("ScheduleUSABean", "有效数据:" + timeStringBuilder.toString());
        return timeStringBuilder.toString();
    }

    /**
     * Orders slots by ascending start time; ComparatorUSA_new below compares the same way.
     */
    public static class ComparatorScheduleBeanStartTime implements Comparator<ScheduleUSABean> {
        public int compare(ScheduleUSABean r1, ScheduleUSABean r2) {
            return r1.getStartTime() - r2.getStartTime();
        }
    }
    /**
     * Mutates the list's beans in place. Any slot starting before 1440 whose start equals min gets
     * 2880 added, for example 0 becomes 2880, so it sorts after every slot of the same day. Slots
     * already at 1440 or later are left alone.
     */
    public static void removeDuplicates(ArrayList<ScheduleUSABean> scheduleBeans, int min) {
        for(int i =0;i<scheduleBeans.size();i++){
            ScheduleUSABean scheduleBean = scheduleBeans.get(i);
            int startTime = scheduleBean.getStartTime();
            if (startTime<24*60 ){
                if (startTime == min){
                    startTime=startTime+24*60*2;
                    scheduleBean.setStartTime(startTime);
                }
            }
        }
    }
    public static class ComparatorUSA_new implements Comparator<ScheduleUSABean> {
        public int compare(ScheduleUSABean scheduleBean, ScheduleUSABean t1) {
            return scheduleBean.getStartTime() - t1.getStartTime();
        }
    }
}
