/*
 * Holds one thermostat's state as a Gson-mapped, Parcelable bean and decodes its packed hex status
 * strings into booleans, modes, limits and display resources. Raw values arrive through setters,
 * JSON or a Parcel; getters then clamp temperatures by device type, supply defaults for null and
 * read bit fields from disOnOff, reservedText (or gatewayStandby plus password), command_type1 and
 * command_type2. Clock getters rebuild the current server time from two saved preferences,
 * server_time and the elapsedRealtime stored with it, then shift it by the timeZene minute offset,
 * and the boost and holiday countdowns measure from that estimate. writeToParcel and the Parcel
 * constructor must keep one field order, and nested comparators sort device lists by online state,
 * holiday state or device id.
 */
package cn.com.ralvonix.homes.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DateUtil;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

import com.bigkoo.alertview.SystemMode;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Builds on BaseMessage, whose device_id, error code and status are read here. Cloneable backs
 * clone(), which copies every field one by one, and Parcelable lets Android pass the bean between
 * components.
 */
public class ThermostatBean extends BaseMessage implements Parcelable, Cloneable {
    // 是否就绪
    private boolean online;
    // device name
    private String device_name;
    // 当前室内温度
    private int current_temprature;
    /**
     * Returned unclamped, unlike current_temprature; it takes part in equals and the parcel but no
     * other method here reads it.
     */
    private int inside_temparature;
    // 运行模式
    private String program_mode;
    /**
     * Compared as text against "1", "4", "5", "6" and the ConstantsAPI holiday constants;
     * getWork_mode stores "0" in place of null.
     */
    private String work_mode;
    // 作为假日模式的暂停时间
    private int duration;
    // 假日开始时间 yyyy-mm-dd hh-mm
    private String departure_time;
    // 假日结束时间 yyyy-mm-dd hh-mm
    private String return_time;
    /**
     * Numeric companions of the text holiday fields; all three are parcelled, but only schUpLaTi
     * is compared in equals.
     */
    private long departureTime;
    private long schUpLaTi;
    private long returnTime;

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public long getSchUpLaTi() {
        return schUpLaTi;
    }

    public void setSchUpLaTi(long schUpLaTi) {
        this.schUpLaTi = schUpLaTi;
    }

    // 程序假转正时间
    private long boost_duration;
    /**
     * @serial boost_start format(yyyy-MM-dd HH-MM-SS)
     */
    private String boost_start;
    // 暂停倒数时间
    private int remaining;
    // th_work代表 0／关 1／开
    private String th_work;
    /**
     * Raw setpoint; getAutoTemp clamps what it returns but never writes the clamped value back
     * here.
     */
    private int autoTemp;
    // 设备current time, format(yyyy/MM/dd HH:mm:ss)
    private String device_Time;

    public String getScheduleDay() {
        return scheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        this.scheduleDay = scheduleDay;
    }

    /**
     * Plain pass-through text; it takes part in equals and the parcel.
     */
    private String scheduleDay;
    // 安装在thermostat的program个数
    private byte event_count;
    // thermostat unique id
    private String device_mac;
    // 固件version no
    private String device_version;
    /**
     * Kept exactly as set; getHolidayTemparature applies the 50-350 window only on read.
     */
    private int holidayTemparature;
    // sn,主设备：管理员身份，子设备：非管理员身份
    private String device_sn;
    // sak 主设备：管理员身份，子设备：非管理员身份
    private String device_sak;
    // ip 地址
    private String device_ipAddress;
    // 假日模式时有效
    private boolean holidayRecord;
    // 预设值温度 home|sleep|away
    private String presetsTemp;
    // 设备种类编号变化为00/01/02/03/04，代表不同分类型
    private String device_type;

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    // 设备最新版本信息 01.0.0.03 空：无版本信息
    private String new_version;
    // 控制指令组:温控模式控制
    private String disOnOff = "01";
    // device time zone offset in minutes
    @SerializedName(value = "deviceTime")
    private String timeZene;
    public String getDownloadRatio() {
        return downloadRatio;
    }

    public void setDownloadRatio(String downloadRatio) {
        this.downloadRatio = downloadRatio;
    }

    private String downloadRatio;// 0 - 100

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    /**
     * Parcelled as one byte but left out of equals, so two beans differing only here compare
     * equal.
     */
    private boolean lockScreen;
    /**
     * 上层设备种类编号变化 00/08/0a 00是恒温器 08是水温锅
     * 0a是智能插座
     */
    private String superDeviceType;

    /**
     * Prefers a stored reservedText of exactly six characters. Otherwise it joins a four-character
     * gatewayStandby and a two-character password, e.g. "0A3F" + "12" gives "0A3F12", and caches
     * the result. Every path returns six characters, so the fixed substring reads in isCool, isOff
     * and the us* methods never run past the end.
     */
    public String getReservedText() {
        if(reservedText!=null&&reservedText.length()==6)
            return reservedText;
        else if (gatewayStandby!=null&&gatewayStandby.length()==4&&password!=null&&password.length()==2){
            // Once cached, later changes to gatewayStandby or password no longer show until
            // reservedText is set to something that is not six characters long.
            reservedText = gatewayStandby+password;
            return reservedText;
        }
        // Any other shape yields the six-zero fallback without caching it, so a later valid
        // gatewayStandby and password pair is still picked up.
        return "000000";
    }

    public void setReservedText(String reservedText) {
        this.reservedText = reservedText;
    }

    private String reservedText;
    //用于指令发送
    private String command_type1, command_type2;



    /**
     * Reads the field directly rather than through getDisOnOff, so null gives false instead of the
     * "01" default; with two characters the second one decides, e.g. "01" and "11" are on.
     */
    public boolean isON(){
        if(disOnOff!=null&&disOnOff.length()==2){
    String str2 = disOnOff.substring(1);
    return str2.equals("1");
        }
        else return false;
    }

    /**
     * First character of the two-character disOnOff, e.g. "10" or "11" gives true; null or any
     * other length gives false.
     */
    public boolean isDisinfect(){
        if(disOnOff!=null&&disOnOff.length()==2){
            String str2 = disOnOff.substring(0,1);
            return str2.equals("1");
        }
        else return false;
    }

    /**
     * Null becomes "0000", but a non-null value comes back whatever its length; getRootHumidity
     * reads its first two characters as hex.
     */
    public String getCommand_type1() {
        return command_type1==null?"0000":command_type1;
    }

    public void setCommand_type1(String command_type1) {
        this.command_type1 = command_type1;
    }

    /**
     * Anything not exactly sixteen characters is swapped for sixteen zeros, so the fixed offsets
     * the US readers use, up to substring(14, 16), stay within range.
     */
    public String getCommand_type2() {
        return command_type2!=null&&command_type2.length()==16?command_type2:"0000000000000000";
    }

    public void setCommand_type2(String command_type2) {
        this.command_type2 = command_type2;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGatewayStandby() {
        return gatewayStandby;
    }

    public void setGatewayStandby(String gatewayStandby) {
        this.gatewayStandby = gatewayStandby;
    }

    //保留 叠加网关
    private String gatewayStandby,password;

    /**
     * Null reads as "02", but isHolidayMode, getAutoTemp and getCurrent_temprature test the field
     * itself and so see null, not "02".
     */
    public String getDevice_type() {
        if(device_type==null){
            return "02";
        }
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getSuperDeviceType() {
        return superDeviceType;
    }

    public void setSuperDeviceType(String superDeviceType) {
        this.superDeviceType = superDeviceType;
    }

    /**
     * work_mode "6" forces true whatever the stored flag holds; ComparatorThermostatBeanByHoliday
     * sorts on this result.
     */
    public boolean isHolidayRecord() {
        if("6".equals(work_mode)){
            return true;
        }
        return holidayRecord;
    }

    /**
     * work_mode "6" counts on any device; the four ConstantsAPI holiday work modes count only when
     * device_type is "03" or "04". The holidayRecord flag is not consulted here.
     */
    public boolean isHolidayMode() {
        if ("6".equals(work_mode)) {
            return true;
        }
        if ("03".equals(device_type)||"04".equals(device_type)) {
            if ( ConstantsAPI.HOT_AUTO_HOLIDAY.equals(work_mode)
                    ||ConstantsAPI.HOT_OFF_HOLIDAY.equals(work_mode)
                    ||ConstantsAPI.HOT_ON_HOLIDAY.equals(work_mode)
                    ||ConstantsAPI.HOT_ONCE_HOLIDAY.equals(work_mode))
            {
                return true;
            }
        }
        return false;
    }

    public void setHolidayRecord(boolean holidayRecord) {
        this.holidayRecord = holidayRecord;
    }

    /**
     * @return return holiday mode temperature
     */
    public int getHolidayTemparature() {
        // Read-side clamp: a stored 400 reads as 350 and 20 reads as 50, while the field keeps its
        // raw value.
        if(holidayTemparature >350){
            return 350;
            }else if(holidayTemparature <50){
            return 50;
        }
        return holidayTemparature;
    }

    /**
     * @param holidayTemparature modify holiday mode temperature
     */
    public void setHolidayTemparature(int holidayTemparature) {
        this.holidayTemparature = holidayTemparature;
    }

    public String getTh_work() {
        return th_work;
    }

    public void setTh_work(String th_work) {
        this.th_work = th_work;
    }

    /**
     * @param boost_duration set time of quit program mode
     */
    public void setBoost_duration(long boost_duration) {
        this.boost_duration = boost_duration;
    }

    /**
     * @param boost_start set start time of quit program mode
     */
    public void setBoost_start(String boost_start) {
        this.boost_start = boost_start;
    }

    public long getBoost_duration() {
        return boost_duration;
    }

    public String getBoost_start() {
        return boost_start;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Falls back to the inherited device_id when no name has been set.
     */
    public String getDevice_name() {
        return device_name==null?device_id:device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * The clamp depends on device type. Devices accepted by isDeviceTyep39 or isDeviceTyep41 are
     * unclamped (the US pages clamp their own °F or °C values) and "03"
     * returns the current-temperature reading. Devices accepted by isDeviceTyep07 clamp to 70-320
     * in centigrade or 440-900 otherwise, and all others to 50-350. The stored value is never
     * changed.
     */
    public int getAutoTemp() {
        // These device types skip all clamping and return the stored setpoint as is.
        if(ConstantsAPI.isDeviceTyep39(this) || ConstantsAPI.isDeviceTyep41(this)){
            return autoTemp;
        }
        // For type "03" the stored setpoint is ignored and the current reading, already clamped to
        // 250-650, is returned instead.
        if("03".equals(device_type)|| "03".equals(device_type)){
            return getCurrent_temprature();
        } else if (ConstantsAPI.isDeviceTyep07(this)) {
            // The range follows bit 3 of disOnOff through isCentigrade: 330 clamps to 320 in
            // centigrade, while with the bit set 330 passes through and 300 is raised to 440.
            if(isCentigrade()){
                if (autoTemp> 320){
                    return 320;
                }else if(autoTemp<70){
                    return 70;
                }
            } else{
                if (autoTemp>900){
                    return 900;
                }else if(autoTemp<440){
                    return 440;
                }
            }
        }else {
            // Every other device uses 50-350, so 20 reads as 50 and 400 as 350.
            if(autoTemp>350){
                return 350;
            }else if(autoTemp<50){
                return 50;
            }
        }
        return autoTemp;
    }

    public void setAutoTemp(int autoTemp) {
        this.autoTemp = autoTemp;
    }

    /**
     * Same read-side clamping as getAutoTemp, except that type "03" has its own 250-650 window,
     * e.g. a stored 700 reads 650 and 100 reads 250.
     */
    public int getCurrent_temprature() {
        if(ConstantsAPI.isDeviceTyep39(this) || ConstantsAPI.isDeviceTyep41(this)){
            return current_temprature;
        }
        if("03".equals(device_type)){
            if(current_temprature >650){
                return 650;
            }else if(current_temprature <250){
                return 250;
            }
            return current_temprature;
        }
        if (ConstantsAPI.isDeviceTyep07(this)) {
            if(isCentigrade()){
                if (current_temprature>320){
                    return 320;
                }else if(current_temprature<70){
                    return 70;
                }
            } else{
                if (current_temprature>900){
                    return 900;
                }else if(current_temprature<440){
                    return 440;
                }
            }
        }else {
            if (current_temprature > 350) {
                return 350;
            } else if (current_temprature < 50) {
                return 50;
            }
        }
        return current_temprature;
    }

    public void setCurrent_temprature(int current_temprature) {
        this.current_temprature = current_temprature;
    }

    public int getInside_temparature() {
        return inside_temparature;
    }

    public void setInside_temparature(int inside_temparature) {
        this.inside_temparature = inside_temparature;
    }

    public String getProgram_mode() {
        // Null is reported as "0" but left null in the field, so equals and the parcel still see
        // null.
        if (this.program_mode == null) {
            return "0";
        } else {
            try {
                // Parsed as hex: "02" parses to 2 and is returned unchanged with its leading zero.
                // "3" or non-hex text is overwritten with "0", so reading can change the stored
                // value and what equals compares.
                int temProgram_mode = Integer.parseInt(this.program_mode, 16);
                if (temProgram_mode < 0 || temProgram_mode > 2) {
                    this.program_mode = "0";
                }
            } catch (Exception e) {
                this.program_mode = "0";
            }
            return program_mode;
        }
    }

    public void setProgram_mode(String program_mode) {
        this.program_mode = program_mode;
    }

    public String getWork_mode() {
        if (this.work_mode == null) {
            // Storing the default means that after the first read equals and writeToParcel see "0"
            // rather than null.
            this.work_mode = "0";
        }
        return work_mode;
    }

    public void setWork_mode(String work_mode) {
        this.work_mode = work_mode;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    /**
     * @return date of start
     */
    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getReturn_time() {
        return return_time;
    }

    /**
     * @param return_time modify date of end
     */
    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    /**
     * Compares a fixed subset of fields plus the inherited error code, status and device id,
     * always on raw fields rather than getter results. autoTemp, device_type, disOnOff,
     * reservedText, the command strings, presetsTemp, lockScreen and the sensor and swing values
     * are not compared, so beans differing only there count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ThermostatBean other = (ThermostatBean) obj;
        if (online != other.online)
            return false;
        if (holidayRecord != other.holidayRecord)
            return false;
        if (current_temprature != other.current_temprature)
            return false;
        if (inside_temparature != other.inside_temparature)
            return false;
        if (duration != other.duration)
            return false;
        if (departure_time == null) {
            if (other.departure_time != null)
                return false;
        } else if (!departure_time.equals(other.departure_time))
            return false;
        if (return_time == null) {
            if (other.return_time != null)
                return false;
        } else if (!return_time.equals(other.return_time))
            return false;

        if (boost_duration != other.boost_duration) {
            return false;
        }
        if (boost_start == null) {
            if (other.boost_start != null)
                return false;
        } else if (!boost_start.equals(other.boost_start)) {
            return false;
        }
        if (remaining != other.remaining)
            return false;
        if (event_count != other.event_count)
            return false;
        if (schUpLaTi != other.schUpLaTi)
            return false;
        // The inherited error code and status also decide equality, so the same device with a
        // different response status is unequal.
        if (super.getError_code() != other.getError_code())
            return false;
        if (super.isStatus() != other.isStatus()) {
            return false;
        }
        if (super.getDevice_id() == null) {
            if (other.getDevice_id() != null)
                return false;
        } else if (!super.getDevice_id().equals(other.getDevice_id())) {
            return false;
        }
        if (holidayTemparature != other.holidayTemparature)
            return false;
        if (device_name == null) {
            if (other.device_name != null)
                return false;
        } else if (!device_name.equals(other.device_name)) {
            return false;
        }
        // A null program_mode is unequal to "0" even though getProgram_mode reports both as "0".
        if (program_mode == null) {
            if (other.program_mode != null)
                return false;
        } else if (!program_mode.equals(other.program_mode)) {
            return false;
        }
        if (work_mode == null) {
            if (other.work_mode != null)
                return false;
        } else if (!work_mode.equals(other.work_mode)) {
            return false;
        }
        if (th_work == null) {
            if (other.th_work != null)
                return false;
        } else if (!th_work.equals(other.th_work)) {
            return false;
        }
        if (scheduleDay == null) {
            if (other.scheduleDay != null)
                return false;
        } else if (!scheduleDay.equals(other.scheduleDay)) {
            return false;
        }
        if (device_mac == null) {
            if (other.device_mac != null)
                return false;
        } else if (!device_mac.equals(other.device_mac)) {
            return false;
        }
        if (device_sn == null) {
            if (other.device_sn != null)
                return false;
        } else if (!device_sn.equals(other.device_sn)) {
            return false;
        }
        if (device_sak == null) {
            if (other.device_sak != null)
                return false;
        } else if (!device_sak.equals(other.device_sak)) {
            return false;
        }
        if (device_ipAddress == null) {
            if (other.device_ipAddress != null)
                return false;
        } else if (!device_ipAddress.equals(other.device_ipAddress)) {
            return false;
        }
        if (device_version == null) {
            if (other.device_version != null)
                return false;
        } else if (!device_version.equals(other.device_version)) {
            return false;
        }
        return true;
    }



    /**
     * Formats the time as yyMMddHHmm in the default time zone, then writes each two-digit decimal
     * pair as two hex digits, ten characters in all; for example hour 14 and minute 07 become
     * "0e07" at the end.
     */
    public static String converHex(Long work) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
        StringBuilder str = new StringBuilder();
        String str1 = null;
        try {
            str1 = sdf.format(work);
            new DecimalFormat("00");
            for (int i = 0; i < 10; i += 2) {
                String temp = new String(
                        (Integer.toHexString(new Integer(str1.substring(i, i + 2)))).toString());
                // toHexString drops leading zeros, so a value below 16 is padded to keep every
                // pair two characters wide and the positions convertLong reads stay fixed.
                temp = temp.length() < 2 ? ("0" + temp) : temp;
                str.append(temp);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while formatting or converting returns an empty string instead of
            // throwing.
            return "";
        }

        return str.toString();
    }

    /**
     * Reverses converHex: the first ten characters form five hex pairs read as year in century,
     * month, day, hour and minute, e.g. "0e07" at the end gives 14:07. The year's decimal value is
     * prefixed with "20" and the month is lowered by one for Calendar's zero-based months.
     */
    public static long convertLong(String work) {


        long workLong = 0;
        try {
            String[] work1 = new String[10];
            for (int i = 0; i < 10; i++) {
                work1[i] = work.charAt(i) + "";
            }

            // Calendar.set leaves seconds and milliseconds untouched, so they keep the values
            // getInstance took from the current clock.
            Calendar cc = Calendar.getInstance();
            cc.set(Integer.parseInt("20" + Integer.parseInt(work1[0] + work1[1], 16)),
                    Integer.parseInt(work1[2] + work1[3], 16) - 1, Integer.parseInt(work1[4] + work1[5], 16),
                    Integer.parseInt(work1[6] + work1[7], 16), Integer.parseInt(work1[8] + work1[9], 16));
            workLong = cc.getTimeInMillis();

        } catch (Exception e) {
            e.printStackTrace();
            // Short or malformed input returns the current wall-clock time rather than zero.
            return new Date().getTime();
        }
        return workLong;
    }


    /**
     * Android rebuilds beans from a Parcel through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<ThermostatBean> CREATOR = new Creator<ThermostatBean>() {
        public ThermostatBean createFromParcel(Parcel source) {
            return new ThermostatBean(source);
        }

        public ThermostatBean[] newArray(int size) {
            return new ThermostatBean[size];
        }
    };

    /**
     * 设备列表自定义排序规则。 设备在线的排上面，不在线的排下面。
     * 同是在线或不在线的按照设备id由小到大的顺序排
     */
    static public class ComparatorThermostatBean implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean object1, ThermostatBean object2) {
            Boolean a = object1.online;
            Boolean b = object2.online;
            // Boolean orders false below true, so comparing b to a puts online beans first; ties
            // compare device_id strings, so both ids must be non-null.
            if (b.compareTo(a) == 0) {
                return object1.getDevice_id()
                        .compareTo(object2.getDevice_id());
            }

            return b.compareTo(a);
        }

    }

    /**
     * Orders by device_id text alone, lexicographically, so "10" sorts before "9".
     */
    static public class ComparatorThermostatBeanByServeceId implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean object1, ThermostatBean object2) {

            return object1.getDevice_id()
                    .compareTo(object2.getDevice_id());


        }

    }
    /**
     * Holiday beans first; it uses isHolidayRecord, so work_mode "6" counts even when the flag is
     * false.
     */
    static public class ComparatorThermostatBeanByHoliday implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean object1, ThermostatBean object2) {
            Boolean a = object1.isHolidayRecord();
            Boolean b = object2.isHolidayRecord();

            return b.compareTo(a);


        }

    }
    /**
     * Online beans first with no tie-break; equal states return 0 and leave their order to the
     * sorting call.
     */
    static public class ComparatorThermostatBeanByOnLine implements Comparator<ThermostatBean> {

        @Override
        public int compare(ThermostatBean object1, ThermostatBean object2) {
            Boolean a = object1.online;
            Boolean b = object2.online;

            return b.compareTo(a);


        }

    }



    // Parcelling part
    public ThermostatBean() {
    }

    /**
     * The class implements Cloneable, so super.clone copies all fields, inherited ones too, while
     * strings stay shared between copy and original; the null path runs only if that copy throws.
     */
    @Override
    public Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
            o = null;
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; a new
     * field must go in at the same position in both, or every later value shifts. Booleans travel
     * as single bytes, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only device_id comes from BaseMessage; error code and status are not written, so a
        // rebuilt bean holds whatever BaseMessage's no-argument constructor gives them.
        dest.writeString(this.device_id);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeString(this.device_name);
        dest.writeInt(this.current_temprature);
        dest.writeInt(this.inside_temparature);
        dest.writeString(this.program_mode);
        dest.writeString(this.work_mode);
        dest.writeInt(this.duration);
        dest.writeString(this.departure_time);
        dest.writeString(this.return_time);
        dest.writeLong(this.departureTime);
        dest.writeLong(this.schUpLaTi);
        dest.writeLong(this.returnTime);
        dest.writeLong(this.boost_duration);
        dest.writeString(this.boost_start);
        dest.writeInt(this.remaining);
        dest.writeString(this.th_work);
        dest.writeInt(this.autoTemp);
        dest.writeString(this.device_Time);
        dest.writeString(this.scheduleDay);
        dest.writeByte(this.event_count);
        dest.writeString(this.device_mac);
        dest.writeString(this.device_version);
        dest.writeInt(this.holidayTemparature);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_sak);
        dest.writeString(this.device_ipAddress);
        dest.writeByte(this.holidayRecord ? (byte) 1 : (byte) 0);
        dest.writeString(this.presetsTemp);
        dest.writeString(this.device_type);
        dest.writeString(this.disOnOff);
        dest.writeString(this.new_version);
        dest.writeString(this.timeZene);
        dest.writeString(this.downloadRatio);
        dest.writeByte(this.lockScreen ? (byte) 1 : (byte) 0);
        dest.writeString(this.superDeviceType);
        dest.writeString(this.reservedText);
        dest.writeString(this.command_type1);
        dest.writeString(this.command_type2);
        dest.writeString(this.gatewayStandby);
        dest.writeString(this.password);
        dest.writeInt(this.sensorType);
        dest.writeInt(this.sensorTemperature);
        dest.writeInt(this.humidityRommTemp);
        dest.writeInt(this.humidityAddTemp);
        dest.writeInt(this.humidityDivisionTemp);
        dest.writeFloat(this.heatSwing);
        dest.writeFloat(this.coolSwing);
    }

    /**
     * Must mirror writeToParcel exactly, type by type: an int read where a string was written
     * misaligns every field after it.
     */
    protected ThermostatBean(Parcel in) {
        this.device_id = in.readString();
        this.online = in.readByte() != 0;
        this.device_name = in.readString();
        this.current_temprature = in.readInt();
        this.inside_temparature = in.readInt();
        this.program_mode = in.readString();
        this.work_mode = in.readString();
        this.duration = in.readInt();
        this.departure_time = in.readString();
        this.return_time = in.readString();
        this.departureTime = in.readLong();
        this.schUpLaTi = in.readLong();
        this.returnTime = in.readLong();
        this.boost_duration = in.readLong();
        this.boost_start = in.readString();
        this.remaining = in.readInt();
        this.th_work = in.readString();
        this.autoTemp = in.readInt();
        this.device_Time = in.readString();
        this.scheduleDay = in.readString();
        this.event_count = in.readByte();
        this.device_mac = in.readString();
        this.device_version = in.readString();
        this.holidayTemparature = in.readInt();
        this.device_sn = in.readString();
        this.device_sak = in.readString();
        this.device_ipAddress = in.readString();
        this.holidayRecord = in.readByte() != 0;
        this.presetsTemp = in.readString();
        this.device_type = in.readString();
        this.disOnOff = in.readString();
        this.new_version = in.readString();
        this.timeZene = in.readString();
        this.downloadRatio = in.readString();
        this.lockScreen = in.readByte() != 0;
        this.superDeviceType = in.readString();
        this.reservedText = in.readString();
        this.command_type1 = in.readString();
        this.command_type2 = in.readString();
        this.gatewayStandby = in.readString();
        this.password = in.readString();
        this.sensorType = in.readInt();
        this.sensorTemperature = in.readInt();
        this.humidityRommTemp = in.readInt();
        this.humidityAddTemp = in.readInt();
        this.humidityDivisionTemp = in.readInt();
        this.heatSwing = in.readFloat();
        this.coolSwing = in.readFloat();
    }

    /**
     * Splits presetsTemp on "|" and returns part position only when there are exactly three parts,
     * e.g. "210|180|150" with 1 gives "180". Null, empty or another part count gives "", and
     * position must be 0, 1 or 2.
     */
    public String cutApart(int position) {
        String temp = "";
        if (this.presetsTemp != null && presetsTemp.length() != 0) {
            String str[] = this.presetsTemp.split("\\|");
            if (str.length == 3) {
                temp = str[position];
            }
        }
        return temp;
    }

    /**
     * Part 0 of presetsTemp; an empty part, "0" or text that fails to parse leaves the
     * MyApplication.homeTemp default, since parseInt throws before temp is assigned.
     */
    public int getHomeTemp() {
        int temp = MyApplication.homeTemp;
        String tmptemp = cutApart(0);
        if (tmptemp != null && !tmptemp.equals("0") && tmptemp.length() != 0) {
            try {
                temp = Integer.parseInt(tmptemp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return temp;
        } else {
            return temp;
        }
    }

    /**
     * Part 1, same rules as getHomeTemp, with MyApplication.sleepTemp as the default.
     */
    public int getSleepTemp() {
        int temp = MyApplication.sleepTemp;

        String tmptemp = cutApart(1);
        if (tmptemp != null && !tmptemp.equals("0") && tmptemp.length() != 0) {
            try {
                temp = Integer.parseInt(tmptemp);
            } catch (Exception ex) {
                temp = MyApplication.sleepTemp;
            }
            return temp;
        } else {
            return temp;
        }
    }

    /**
     * Part 2 with MyApplication.awayTemp as the default, also used when the part is empty or "0".
     */
    public int getAwayTemp() {
        int temp = MyApplication.awayTemp;
        String tmptemp = cutApart(2);
        if (tmptemp != null && !tmptemp.equals("0") && tmptemp.length() != 0) {
            try {
                temp = Integer.parseInt(tmptemp);
            } catch (Exception ex) {
                temp = MyApplication.awayTemp;
            }
            return temp;
        }
        return MyApplication.awayTemp;
    }

    /**
     * @return return precision time
     */
    public static long getServiceTime() {
        try {
            // Server time now equals the saved server_time plus boot-clock time passed since it
            // was saved. A saved elapsedRealtime of 100000 ms and a current 160000 ms add one
            // minute. With nothing saved the default is the current elapsedRealtime, so the offset
            // is zero.
            long bootedTime = Long.parseLong(PreferencesUtil.getPreferences(MyApplication.getInstance(),
                    "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime())).toString());
            Date date = DateUtil.getDeviceTime(PreferencesUtil.getPreferences(MyApplication.getInstance(),
                    "server_time", "").toString());
            long serverTime = date.getTime(), elapsedNow = SystemClock.elapsedRealtime();
            // No timeZene shift is applied here, unlike getDevice_Timestamp; any exception returns
            // the phone's own clock.
            return serverTime + elapsedNow - bootedTime;
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * @param device_Time set device_Time
     */
    public void setDevice_Time(String device_Time) {
        this.device_Time = device_Time;
    }

    /**
     * @param timeZene set device timeZene
     */
    public void setTimeZene(String timeZene) {
        this.timeZene = timeZene;
    }

    /**
     * @return return device timeZene
     */
    public String getTimeZene() {
        return timeZene;
    }

    /**
     * @return return event_count
     */
    public byte getEvent_count() {
        // Every call stores 6 in event_count and returns 6, whatever setEvent_count or the parcel
        // put there before.
        return event_count = 6;
    }

    /**
     * @param event_count set event_count
     */
    public void setEvent_count(byte event_count) {
        this.event_count = event_count;
    }

    /**
     * @return return device_mac
     */
    public String getDevice_mac() {
        // Null becomes an empty string, so callers can use the result without a null check.
        return device_mac==null?"":device_mac;
    }

    /**
     * @param device_mac set device_mac
     */
    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_version() {
        return device_version;
    }

    /**
     * @param device_version set device_version
     */
    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    /**
     * @return return device_sn
     */
    public String getDevice_sn() {
        return device_sn;
    }

    /**
     * @param device_sn set device_sn
     */
    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    /**
     * @return return device_sak
     */
    public String getDevice_sak() {
        return device_sak;
    }

    /**
     * @param device_sak set device_sak
     */
    public void setDevice_sak(String device_sak) {
        this.device_sak = device_sak;
    }

    /**
     * @return return device_ipAddress
     */
    public String getDevice_ipAddress() {
        return device_ipAddress;
    }

    /**
     * @param device_ipAddress set device_ipAddress
     */
    public void setDevice_ipAddress(String device_ipAddress) {
        this.device_ipAddress = device_ipAddress;
    }

    public String getDisOnOff() {
        // Stores "01" for null or empty, so the hex parsers in isCentigrade, getUsSystemMode and
        // getUsFanMode get a value: "01" gives system mode 1, fan mode 0 and centigrade.
        if(disOnOff==null||disOnOff.length()==0){
            disOnOff ="01";
        }
        return disOnOff;
    }

    /**
     * @param disOnOff modify temperature mode
     */
    public void setDisOnOff(String disOnOff) {
        if (disOnOff == null || disOnOff.length() == 0) {
            System.out.print("");
        }
        // Null or empty is stored as given; getDisOnOff replaces it with "01" on the next read.
        this.disOnOff = disOnOff;
    }

    /**
     * Minutes of boost left: boost_duration minus whole minutes from boost_start to the estimated
     * device time, that is the saved server_time plus elapsedRealtime gained, shifted by timeZene.
     * For example boost_duration 120 with boost_start 45 minutes ago returns 75. Any exception,
     * such as a non-numeric timeZene, returns 0.
     */
    public long getBoostDiffer() {
        try {
            long bootedTime = Long
                    .parseLong(PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime",
                            String.valueOf(SystemClock.elapsedRealtime())).toString());
            Date server_Time = DateUtil
                    .getDeviceTime_new(PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "")
                            .toString());

            Calendar cc = Calendar.getInstance();
            long ttimes = server_Time.getTime() + SystemClock.elapsedRealtime() - bootedTime;
            Date nowtime = new Date(ttimes);
            cc.setTimeInMillis(ttimes);

            // timeZene is parsed as a whole number of minutes and added, e.g. "-300" moves five
            // hours back; when it is null the unshifted time is used.
            if (timeZene != null) {
                int timeZeneInt = Integer.parseInt(timeZene);
                cc.add(Calendar.MINUTE, timeZeneInt);
                nowtime = new Date(cc.getTimeInMillis());
            }
            server_Time = DateUtil.getDeviceTime_new(getBoost_start());
            // Integer division truncates, so 90 seconds elapsed counts as one minute and 75 of 120
            // minutes remain only after a full 45.
            return boost_duration - (nowtime.getTime() - server_Time.getTime()) / (60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return 0l;
        }
    }

    public String getDevice_Time() {
        try {
            // Ignores the stored device_Time and overwrites it with getDevice_Timestamp formatted
            // as yyyy/MM/dd HH:mm:ss, so the setter's value is not what this returns.
            device_Time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(getDevice_Timestamp()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_Time;
    }

    /**
     * Same estimate as getDevice_Timestamp but parsed with DateUtil.getDeviceTime_new, then
     * formatted as day, full month name, year and 24-hour time in the default locale. The result
     * also replaces device_Time, and after a failure the previous device_Time is returned.
     */
    public String getDevice_Time_en() {
        try {

            long bootedTime = Long
                    .parseLong(PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime",
                            String.valueOf(SystemClock.elapsedRealtime())).toString());
            String serverTimeText = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();
            Date date = DateUtil.getDeviceTime_new(serverTimeText);

            Calendar cc = Calendar.getInstance();
            cc.setTimeInMillis(date.getTime());
            long serviceTime = cc.getTimeInMillis();

            serviceTime = serviceTime + SystemClock.elapsedRealtime() - bootedTime;

            if (timeZene != null) {
                int timeZeneInt = Integer.parseInt(timeZene);
                cc = Calendar.getInstance();
                cc.setTimeInMillis(serviceTime);
                cc.add(Calendar.MINUTE, timeZeneInt);
                serviceTime = cc.getTimeInMillis();
            }
            device_Time = new SimpleDateFormat("dd MMMM yyyy HH:mm").format(new Date(serviceTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_Time;
    }


    /**
     * Splits the remaining minutes, plus one, into localized day, hour and minute text. 1500
     * becomes 1501: 1501 / 1440 gives 1 day, and the 61 left give 1 hour 1 minute. Exactly 1440
     * shows as 24 hours 0 minutes, and 60 or less shows minutes only, including zero or negative
     * values.
     */
    public String getHolidayRemainStr(Context context) {
        // getHolidayRemainTime truncates to whole minutes, so adding one makes 30 seconds left
        // show as 1 minute rather than 0.
        long holidayTime = getHolidayRemainTime() + 1;
        StringBuilder builder = new StringBuilder();
        String min = " " + context.getString(R.string.device_holiday_minute) + " ";
        String hour = " " + context.getString(R.string.device_holiday_hour) + " ";
        if (holidayTime > 24 * 60) {
            long day = holidayTime / (24 * 60);
            long minLeft = holidayTime % (24 * 60);
            long hourLeft = minLeft / 60;
            minLeft = minLeft % 60;
            builder.append(day);
            builder.append(" " + context.getString(R.string.device_holiday_day) + " ");
            builder.append(hourLeft);
            builder.append(hour);
            builder.append(minLeft);
            builder.append(min);
        } else if (holidayTime > 60) {
            long hourLeft = holidayTime / 60;
            long minLeft = holidayTime % 60;
            builder.append(hourLeft);
            builder.append(hour);
            builder.append(minLeft);
            builder.append(min);
        } else {
            long minLeft = holidayTime;
            builder.append(minLeft);
            builder.append(min);
        }
        return builder.toString();
    }


    /**
     * Minutes from the estimated device time (saved server_time plus boot-clock gain, shifted by
     * timeZene) to the instant parsed from boost_start. The result goes negative once that instant
     * has passed, and any exception returns 0.
     */
    public long getHolidayRemainTime() {
        try {
            long bootedTime = Long
                    .parseLong(PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime",
                            String.valueOf(SystemClock.elapsedRealtime())).toString());
            String serverTimeText = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();
            Date date = DateUtil.getDeviceTime_new(serverTimeText);

            Calendar cc = Calendar.getInstance();
            cc.setTimeInMillis(date.getTime());
            long serviceTime = cc.getTimeInMillis();

            serviceTime = serviceTime + SystemClock.elapsedRealtime() - bootedTime;


            if (timeZene != null) {
                int timeZeneInt = Integer.parseInt(timeZene);
                cc = Calendar.getInstance();
                cc.setTimeInMillis(serviceTime);
                cc.add(Calendar.MINUTE, timeZeneInt);
                serviceTime = cc.getTimeInMillis();
            }

            cc = Calendar.getInstance();
            cc.setTimeInMillis(DateUtil.getDeviceTime_new(getBoost_start()).getTime());
            long remainTime = 0;
            remainTime = cc.getTimeInMillis() - serviceTime;

            // Division truncates toward zero, so 90 seconds gives 1 and minus 90 seconds gives -1.
            remainTime = remainTime / (1000 * 60);
            return remainTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0l;
        }
    }

    /**
     * Server time plus boot-clock gain, parsed with DateUtil.getDeviceTime rather than
     * getDeviceTime_new, then shifted by timeZene minutes, e.g. "480" adds eight hours. Any
     * exception returns the phone clock captured on entry.
     */
    public long getDevice_Timestamp() {
        Date a = new Date();
        try {
            long bootedTime = Long
                    .parseLong(PreferencesUtil.getPreferences(MyApplication.getInstance(), "elapsedRealtime",
                            String.valueOf(SystemClock.elapsedRealtime())).toString());
            String serverTimeText = PreferencesUtil.getPreferences(MyApplication.getInstance(), "server_time", "").toString();
            Date date = DateUtil.getDeviceTime(serverTimeText);

            Calendar cc = Calendar.getInstance();
            cc.setTimeInMillis(date.getTime());
            long serviceTime = cc.getTimeInMillis();
            serviceTime = serviceTime + SystemClock.elapsedRealtime() - bootedTime;

            if (timeZene != null) {
                int timeZeneInt = Integer.parseInt(timeZene);
                cc = Calendar.getInstance();
                cc.setTimeInMillis(serviceTime);
                cc.add(Calendar.MINUTE, timeZeneInt);
                serviceTime = cc.getTimeInMillis();
            }
            return serviceTime;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return a.getTime();
    }

    /**
     * Unpacks bits least significant first, index 0 holding bit 0: 0x0A gives {0,1,0,1,0,0,0,0}.
     * Shifting a negative byte brings in ones, but each step keeps only the lowest bit, so all
     * eight entries are still the original bits.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /**
     * Same unpacking in reverse, index 7 holding bit 0, so the array reads like the binary
     * literal: 0x0A gives {0,0,0,0,1,0,1,0}.
     */
    public static byte[] getBooleanArrayForward(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    public boolean isCool() {
        try {
            // First reservedText byte as hex; bit 0 clear and bit 1 set means cool, e.g. "02" is
            // true and "03" false.
            String reservedByte = getReservedText().substring(0, 2);
            int c = Integer.parseInt(reservedByte, 16);
            byte[] booArray = getBooleanArray((byte) c);
            if (booArray[0] == 0 && booArray[1] == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean isCoolNew() {
        if (getCommand_type2()==null)
            return false;
        // getCommand_type2 always returns sixteen characters, so index 7 exists; a "2" there means
        // cool, e.g. "0000000200000000".
        if(getCommand_type2().length()==16 && getCommand_type2().substring(7, 8).equals("2")){
            return true;
        }
        return false;
    }


    public boolean isOff() {
        try {
            // Both low bits of the first reservedText byte clear means off, e.g. "00" and "04" are
            // true, "01" false.
            String reservedByte = getReservedText().substring(0, 2);
            int c = Integer.parseInt(reservedByte, 16);
            byte[] booArray = getBooleanArray((byte) c);
            if (booArray[0] == 0 && booArray[1] == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return return isCentigrade
     */
    public boolean isCentigrade() {
        try {
            // Bit 3 of disOnOff picks the unit: clear is centigrade, so "01" gives true and "08"
            // false. Non-hex text is logged and reported as not centigrade.
            String disOnOff = getDisOnOff();
            int c = Integer.parseInt(disOnOff, 16);
            byte[] booArray = getBooleanArray((byte) c);
            if (booArray[3] == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return temperature unit symbol of the bean, centigrade when the bean is null
     */
    public static String getCurrentStr(ThermostatBean bean) {
        if (bean == null) {
            return "\u2103";
        }
        try {
            int c = Integer.parseInt(bean.getDisOnOff(), 16);
            // Same bit-3 test as isCentigrade done with a shift: "19" is binary 11001, bit 3 set,
            // so the Fahrenheit sign is returned. Parse failures also fall through to Fahrenheit.
            if (((c >> 3) & 1) == 0) {
                return "\u2103";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "\u2109";
    }

    /**
     * @return whether the system mode is heat, auto-heat or em-heat
     */
    public boolean isHeat() {
        // getUsSystemMode throws on non-hex disOnOff and nothing here catches it, so disOnOff must
        // hold hex text.
        int sysMode = getUsSystemMode();
        if (sysMode == 0 || sysMode == 3) {
            return true;
        }
        if (sysMode == 5) {
            return true;
        }
        return false;
    }

    /*
     * 0:heat 1:off 2:cool 3:auto-heat 4:auto-cool 5:em-heat
     */
    public int getUsSystemMode() {
        int dis = Integer.parseInt(getDisOnOff(), 16);
        // Low nibble of disOnOff, e.g. "23" gives system mode 3 while getUsFanMode reads the high
        // nibble, 2.
        int sysMode = dis & 0x0f;
        return sysMode;
    }

    /*
     * 0:auto 1:on 2:iaq
     */
    public int getUsFanMode() {
        int dis = Integer.parseInt(getDisOnOff(), 16);
        int fanMode = (dis >> 4) & 0x0f;
        return fanMode;
    }

    /**
     * @param mode system mode, see {@link #getUsSystemMode()}
     * @return {@link String}
     */
    public static String getUsSystemModeStr(Context context, int mode) {
        // default shares case 0, so any unknown code shows the heat label.
        switch (mode) {
            case 0:
            default:
                return context.getResources().getString(R.string.system_switch_heat);
            case 1:
                return context.getResources().getString(R.string.system_switch_off);
            case 2:
                return context.getResources().getString(R.string.system_switch_cool);
            case 3:
                return context.getResources().getString(R.string.system_switch_auto_heat);
            case 4:
                return context.getResources().getString(R.string.system_switch_auto_cool);
            case 5:
                return context.getResources().getString(R.string.system_switch_em_heat);
        }
    }

    /**
     * @return {@link String} of the current run mode
     */
    public String getUsRunModeStr(Context context) {
        // work_mode "1" is temporary, "4" or "5" manual, and every other value, including the "0"
        // default, schedule.
        if ("1".equals(getWork_mode())) {
            return context.getResources().getString(R.string.system_runmode_temporary);
        }
        if ("4".equals(getWork_mode()) || "5".equals(getWork_mode())) {
            return context.getResources().getString(R.string.system_runmode_manual);
        }
        return context.getResources().getString(R.string.system_runmode_schedule);
    }

    /**
     * @param mode fan mode, see {@link #getUsFanMode()}
     * @return {@link String}
     */
    public static String getUsFanModeStr(Context context, int mode) {
        switch (mode) {
            case 0:
            default:
                return context.getResources().getString(R.string.system_fan_auto);
            case 1:
                return context.getResources().getString(R.string.system_fan_on);
            case 2:
                return context.getResources().getString(R.string.system_fan_iaq);
        }
    }

    /*
     * 表示by current mode 中的current strn是否出现auto
     */
    public boolean usIsHasAuto() {
        String dis = getReservedText().substring(0, 2);
        int disint = Integer.parseInt(dis, 16);
        // Low three bits of the first reservedText byte; 3, 4 and 5 are the layouts whose mode
        // lists in usGetSystemAdRange include auto. "0D" masks to 5, so true.
        disint = disint & 0x7;
        if (disint == 3 || disint == 4 || disint == 5) {
            return true;
        }
        return false;
    }

    public int usGetSystemShowMode() {
        String dis = getReservedText().substring(0, 2);
        int disint = Integer.parseInt(dis, 16);
        // Same three-bit code as usIsHasAuto, returned raw for callers to switch on.
        disint = disint & 0x7;
        return disint;
    }

    /**
     * The three-bit reservedText code picks the offered entries, then the one matching
     * getUsSystemMode is marked selected. Auto entries carry mode 3 (layouts 3 and 5) or 4 (layout
     * 4) and match a current mode of either 3 or 4. Layout 1 with current mode 2 offers heat and
     * off and selects neither.
     */
    public SystemMode[] usGetSystemAdRange(Context context) {
        String dis = getReservedText().substring(0, 2);
        int disint = Integer.parseInt(dis, 16);
        disint = disint & 0x7;
        ArrayList<SystemMode> systemModeList = new ArrayList<>();
        switch (disint) {
            case 0:
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;
            case 1:
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;
            case 2:
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;
            case 3:
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_auto), R.drawable.us_auto, false, 3, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;
            case 4:
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_auto), R.drawable.us_auto, false, 4, 1));
                break;
            case 5:
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_heat), R.drawable.us_heat, false, 0, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool), R.drawable.us_cool, false, 2, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_auto), R.drawable.us_auto, false, 3, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_em_heat), R.drawable.us_aux_heat, false, 5, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;
            default:
                // Codes 6 and 7 land here and offer cool, with "-!" appended to its label, and
                // off.
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_cool) + "-!", R.drawable.us_cool, false, 2, 1));
                systemModeList.add(new SystemMode(context.getResources().getString(R.string.system_switch_off), R.drawable.us_off, false, 1, 1));
                break;
        }
        int currentMode = getUsSystemMode();
        // The loop stops at the first match, so at most one entry is selected.
        for (int i = 0; i < systemModeList.size(); i++) {
            if (systemModeList.get(i).getMode() == currentMode) {
                systemModeList.get(i).setSelected(true);
                break;
            } else if ((systemModeList.get(i).getMode() == 3
                    || systemModeList.get(i).getMode() == 4) &&
                    (currentMode == 3 || currentMode == 4)) {
                systemModeList.get(i).setSelected(true);
                break;
            }
        }
        return systemModeList.toArray(new SystemMode[systemModeList.size()]);
    }

    /**
     * Auto and on are always offered; iaq appears only when bit 3 of sensorType is set, e.g. 8 or
     * 9. With the current fan mode iaq but that bit clear, nothing is selected.
     */
    public SystemMode[] usGetFanRange(Context context) {
        ArrayList<SystemMode> fansModeList = new ArrayList<>();
        fansModeList.add(new SystemMode(context.getResources().getString(R.string.system_fan_auto), R.drawable.us_fan_auto, false, 0, 2));
        fansModeList.add(new SystemMode(context.getResources().getString(R.string.system_fan_on), R.drawable.us_fan_on, false, 1, 2));
        int triggerBit = (getSensorType() >> 3) & 0x1;
        if (triggerBit == 1) {
            fansModeList.add(new SystemMode(context.getResources().getString(R.string.system_fan_iaq), R.drawable.us_fan_on, false, 2, 2));
        }
        int currentMode = getUsFanMode();
        for (int i = 0; i < fansModeList.size(); i++) {
            if (fansModeList.get(i).getMode() == currentMode) {
                fansModeList.get(i).setSelected(true);
                break;
            }
        }
        return fansModeList.toArray(new SystemMode[fansModeList.size()]);
    }

    /**
     * Mode ids mirror work_mode: 5 for manual (work_mode "4" or "5"), 0 for program, 1 for
     * temporary; any other work_mode selects program.
     */
    public SystemMode[] usGetRunModeRange(Context context) {
        ArrayList<SystemMode> runModeList = new ArrayList<>();
        runModeList.add(new SystemMode(context.getResources().getString(R.string.system_runmode_manual), R.drawable.us_manual, false, Integer.parseInt("5"), 3));
        runModeList.add(new SystemMode(context.getResources().getString(R.string.system_runmode_program), R.drawable.us_program, false, Integer.parseInt("0"), 3));
        runModeList.add(new SystemMode(context.getResources().getString(R.string.system_runmode_temporary), R.drawable.us_temporary, false, Integer.parseInt("1"), 3));
        int currentModeInt = Integer.parseInt("0");
        if ("1".equals(getWork_mode())) {
            currentModeInt = Integer.parseInt("1");
        } else if ("4".equals(getWork_mode()) ||
                "5".equals(getWork_mode())) {
            currentModeInt = Integer.parseInt("5");
        }
        for (int i = 0; i < runModeList.size(); i++) {
            if (runModeList.get(i).getMode() == currentModeInt) {
                runModeList.get(i).setSelected(true);
                break;
            }
        }
        return runModeList.toArray(new SystemMode[runModeList.size()]);
    }

    /**
     * With circulation, auto and on use the relay icons; iaq (2) always shares auto's icon, and
     * unknown modes fall back to us_fan_auto.
     */
    public static int getUsFanModeRes(Context context, int fan_mode, boolean isCirculation) {
        int res;
        if (isCirculation) {
            switch (fan_mode) {
                case 0:
                    res = R.drawable.us_fan_auto_relay;
                    break;
                case 1:
                    res = R.drawable.us_fan_on_relay;
                    break;
                case 2:
                    res = R.drawable.us_fan_auto_relay;
                    break;
                default:
                    res = R.drawable.us_fan_auto;
                    break;
            }
        } else {
            switch (fan_mode) {
                case 0:
                    res = R.drawable.us_fan_auto;
                    break;
                case 1:
                    res = R.drawable.us_fan_on;
                    break;
                case 2:
                    res = R.drawable.us_fan_auto;
                    break;
                default:
                    res = R.drawable.us_fan_auto;
                    break;
            }
        }
        return res;
    }

    /**
     * @return whether early start is on
     */
    public boolean isUSEarlyStartOn() {
        // Low two bits of the first command_type2 byte, true only for 01: "05" is binary 101,
        // masked to 1, so true, while "03" gives 3 and false.
        int earlyStart = Integer.parseInt(getCommand_type2().substring(0, 2), 16) & 0x03;
        if ((earlyStart & 0x03) == 1) {
            return true;
        }
        return false;
    }

    /**
     * @return whether the backlight stays on
     */
    public boolean isUSContinuousBacklight() {
        // Bits 2-3 of the first byte: "04" gives 1 and true, "0C" gives 3 and false.
        int backlight = Integer.parseInt(getCommand_type2().substring(0, 2), 16);
        backlight = backlight >>> 2;
        backlight = backlight & 0x03;
        if (backlight == 1) {
            return true;
        }
        return false;
    }

    /**
     * @return whether the device shows 24-hour time
     */
    public boolean is24Hour() {
        // Bits 0-1 of the last command_type2 byte; 0 means 24-hour, so "01" gives false.
        int clockFormat = Integer.parseInt(getCommand_type2().substring(14, 16), 16);
        clockFormat = clockFormat & 0x03;
        if (clockFormat == 0) {
            return true;
        }
        return false;
    }

    /**
     * @return whether humidity control is open
     */
    public boolean isOpenHumidity() {
        // Bits 2-3 of the same last byte; 1 means open, so "04" is true and "08" false.
        int humidityControl = Integer.parseInt(getCommand_type2().substring(14, 16), 16);
        humidityControl = humidityControl >>> 2;
        humidityControl = humidityControl & 0x03;
        if (humidityControl == 1) {
            return true;
        }
        return false;
    }

    public boolean haveHumidity() {
        // Only types accepted by ConstantsAPI.isDeviceTyep60 report humidity; others return false
        // without reading command_type2.
        if(!ConstantsAPI.isDeviceTyep60(this)){
            return false;
        }else{
            return isOpenHumidity();
        }
    }

    public int getRootHumidity() {
        // First two characters of command_type1 as hex, e.g. "3C00" gives 60; the value must hold
        // at least two hex characters because its length is not checked.
        return Integer.parseInt(getCommand_type1().substring(0, 2), 16);
    }

    /**
     * @return whether the device uses celsius
     */
    public boolean isUSCelsius() {
        // Top two bits of the first command_type2 byte; 0 means Celsius, so "40" gives 1 and
        // Fahrenheit.
        int unit = Integer.parseInt(getCommand_type2().substring(0, 2), 16);
        unit = unit >> 6;
        unit = unit & 0x03;
        if (unit == 0) {
            return true;
        }
        return false;
    }

    /**
     * @return whether the relay is on
     */
    public boolean isUsRelayOn() {
        // Fourth character of reservedText alone, read as one hex digit; any non-zero digit counts
        // as on.
        int relay = Integer.parseInt(getReservedText().substring(3, 4), 16);
        return relay != 0;
    }

    /**
     * @return whether the fan relay is on
     */
    public boolean getUsFanRelay() {
        // Bit 4 of the second reservedText byte, which is the low bit of the third character:
        // "001000" gives "10", shifted to 1, so true.
        int fanRelay = Integer.parseInt(getReservedText().substring(2, 4), 16);
        fanRelay = fanRelay >> 4;
        fanRelay = fanRelay & 0x01;
        if (fanRelay == 1) {
            return true;
        }
        return false;
    }

    public int getUsCalibrationTemperature() {
        int calibration = 0;
        try {
            // Second command_type2 byte read as a signed byte, then divided by ten with
            // truncation: "F6" is -10 and gives -1, "0F" is 15 and gives 1. Parse failures leave
            // 0.
            calibration = (byte) Integer.parseInt(getCommand_type2().substring(2, 4), 16);
            calibration = calibration / 10;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calibration;
    }

    /**
     * @return return usMaxHeatC
     */
    public int getUsMaxHeatC() {
        // Fourth command_type2 byte times 5, clamped to the DeviceType.USDevice Celsius limits;
        // "3C" is 60, giving 300 before clamping, and 0 means unset and yields the maximum.
        int limit = Integer.parseInt(getCommand_type2().substring(6, 8), 16);
        limit = limit * 5;
        if (limit == 0) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }
        if (limit > DeviceType.USDevice.MAX_SET_TEMP_C) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }
        if (limit < DeviceType.USDevice.MIN_SET_TEMP_C) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }
        return limit;
    }

    /**
     * @return return usMaxHeatF
     */
    public int getUsMaxHeatF() {
        // Fifth byte, same scaling by 5 and clamping, with the Fahrenheit limits and 0 giving the
        // Fahrenheit maximum.
        int limit = Integer.parseInt(getCommand_type2().substring(8, 10), 16);
        limit = limit * 5;
        if (limit == 0) {
            return DeviceType.USDevice.MAX_SET_TEMP_F;
        }
        if (limit > DeviceType.USDevice.MAX_SET_TEMP_F) {
            return DeviceType.USDevice.MAX_SET_TEMP_F;
        }
        if (limit < DeviceType.USDevice.MIN_SET_TEMP_F) {
            return DeviceType.USDevice.MIN_SET_TEMP_F;
        }
        return limit;
    }

    /**
     * @return return usMinCoolC
     */
    public int getUsMinCoolC() {
        // Sixth byte times 5 within the Celsius limits; here 0 falls back to the minimum rather
        // than the maximum.
        int limit = Integer.parseInt(getCommand_type2().substring(10, 12), 16);
        limit = limit * 5;
        if (limit == 0) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }
        if (limit > DeviceType.USDevice.MAX_SET_TEMP_C) {
            return DeviceType.USDevice.MAX_SET_TEMP_C;
        }
        if (limit < DeviceType.USDevice.MIN_SET_TEMP_C) {
            return DeviceType.USDevice.MIN_SET_TEMP_C;
        }
        return limit;
    }

    /**
     * @return return usMinCoolF
     */
    public int getUsMinCoolF() {
        // Seventh byte, the Fahrenheit counterpart of getUsMinCoolC, with 0 giving the Fahrenheit
        // minimum.
        int limit = Integer.parseInt(getCommand_type2().substring(12, 14), 16);
        limit = limit * 5;
        if (limit == 0) {
            return DeviceType.USDevice.MIN_SET_TEMP_F;
        }
        if (limit > DeviceType.USDevice.MAX_SET_TEMP_F) {
            return DeviceType.USDevice.MAX_SET_TEMP_F;
        }
        if (limit < DeviceType.USDevice.MIN_SET_TEMP_F) {
            return DeviceType.USDevice.MIN_SET_TEMP_F;
        }
        return limit;
    }

    /**
     * Picks the Celsius or Fahrenheit heat ceiling by the command_type2 unit bits; the next three
     * methods switch the same way, and the heat minimum and cool maximum come straight from the
     * DeviceType.USDevice constants.
     */
    public int getUSCurrentModeHeatMaxTemp() {
        int temp = 0;
        if (isUSCelsius()) {
            temp = getUsMaxHeatC();
        } else {
            temp = getUsMaxHeatF();
        }
        return temp;
    }

    public int getUSCurrentModeCoolMinTemp() {
        int temp = 0;
        if (isUSCelsius()) {
            temp = getUsMinCoolC();
        } else {
            temp = getUsMinCoolF();
        }
        return temp;
    }

    public int getUSCurrentModeHeatMinTemp() {
        int temp = 0;
        if (isUSCelsius()) {
            temp = DeviceType.USDevice.MIN_SET_TEMP_C;
        } else {
            temp = DeviceType.USDevice.MIN_SET_TEMP_F;
        }
        return temp;
    }

    public int getUSCurrentModeCoolMaxTemp() {
        int temp = 0;
        if (isUSCelsius()) {
            temp = DeviceType.USDevice.MAX_SET_TEMP_C;
        } else {
            temp = DeviceType.USDevice.MAX_SET_TEMP_F;
        }
        return temp;
    }


    /**
     * @return return {@link #sensorType}
     */
    public int getSensorType() {
        return sensorType;
    }

    /**
     * @param sensorType set {@link #sensorType}
     */
    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    /**
     * @return return {@link #sensorTemperature}
     */
    public int getSensorTemperature() {
        return sensorTemperature;
    }

    /**
     * @param sensorTemperature set {@link #sensorTemperature}
     */
    public void setSensorTemperature(int sensorTemperature) {
        this.sensorTemperature = sensorTemperature;
    }

    /**
     * @return return {@link #humidityRommTemp}
     */
    public int getHumidityRommTemp() {
        return humidityRommTemp;
    }

    /**
     * @param humidityRommTemp set {@link #humidityRommTemp}
     */
    public void setHumidityRommTemp(int humidityRommTemp) {
        this.humidityRommTemp = humidityRommTemp;
    }

    /**
     * @return return {@link #humidityAddTemp}
     */
    public int getHumidityAddTemp() {
        return humidityAddTemp;
    }

    /**
     * @param humidityAddTemp set {@link #humidityAddTemp}
     */
    public void setHumidityAddTemp(int humidityAddTemp) {
        this.humidityAddTemp = humidityAddTemp;
    }

    /**
     * @return return {@link #humidityDivisionTemp}
     */
    public int getHumidityDivisionTemp() {
        return humidityDivisionTemp;
    }

    /**
     * @param humidityDivisionTemp set {@link #humidityDivisionTemp}
     */
    public void setHumidityDivisionTemp(int humidityDivisionTemp) {
        this.humidityDivisionTemp = humidityDivisionTemp;
    }

    /**
     * Auto-heat (3) and auto-cool (4) both count as auto; like getUsSystemMode, this needs hex
     * text in disOnOff.
     */
    public boolean isUSSystemAuto() {
        int sysMode = getUsSystemMode();
        if (sysMode == 4 || sysMode == 3) {
            return true;
        }
        return false;
    }

    /**
     * 系统热系数：温控器开始加热的温度范围。
     *
     * @return return {@link #heatSwing}
     */
    public float getHeatSwing() {
        return heatSwing;
    }

    /**
     * @param heatSwing set {@link #heatSwing}
     */
    public void setHeatSwing(float heatSwing) {
        this.heatSwing = heatSwing;
    }

    /**
     * 系统冷系数：温控器开始制冷的温度范围。
     *
     * @return return {@link #coolSwing}
     */
    public float getCoolSwing() {
        return coolSwing;
    }

    /**
     * @param coolSwing set {@link #coolSwing}
     */
    public void setCoolSwing(float coolSwing) {
        this.coolSwing = coolSwing;
    }

    /**
     * Parcelled as ints after password but left out of equals; bit 3 of sensorType gates the iaq
     * option in usGetFanRange.
     */
    private int sensorType, sensorTemperature, humidityRommTemp, humidityAddTemp, humidityDivisionTemp;

    /**
     * Public, so callers can write them without the setters; they are parcelled as floats last and
     * ignored by equals.
     */
    public float heatSwing, coolSwing;

    /**
     * With the relay on, heat modes 0 and 3 and em-heat 5 get their active icons, cool modes 2 and
     * 4 the cool icon, off stays us_off. With it off, heat and em-heat get their off icons, off
     * stays us_off, and cool modes fall to the us_cool_off default.
     */
    public static int getUsRelayRes(Context context, int mode, boolean relay_status) {
        int resId = R.drawable.us_cool_off;
        if (relay_status) {
            switch (mode) {
                case 0:
                case 3:
                    resId = R.drawable.us_heat;
                    break;
                case 1:
                    resId = R.drawable.us_off;
                    break;
                case 2:
                case 4:
                    resId = R.drawable.us_cool;
                    break;
                case 5:
                    resId = R.drawable.us_aux_heat;
                    break;
                default:
                    resId = R.drawable.us_cool_off;
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                case 3:
                    resId = R.drawable.us_heat_off;
                    break;
                case 1:
                    resId = R.drawable.us_off;
                    break;
                case 5:
                    resId = R.drawable.us_aux_heat_off;
                    break;
                default:
                    resId = R.drawable.us_cool_off;
                    break;
            }
        }
        return resId;
    }

    public static int getUsFanRelayRes(Context context, int fan_mode, boolean isOpenRelay) {
        int res;
        // Any known fan mode with the relay open gets the relay icon; an unknown mode or a closed
        // relay gets us_fan_on.
        if (isOpenRelay && (fan_mode == 0 || fan_mode == 1
                || fan_mode == 2)) {
            res = R.drawable.us_fan_on_relay;
        } else {
            res = R.drawable.us_fan_on;
        }
        return res;
    }

    public static int getUsSystemModeRes(Context context, int mode) {
        int res = R.drawable.us_heat;
        // Both auto modes share one icon, and unknown codes fall back to heat, as in
        // getUsSystemModeStr.
        switch (mode) {
            case 0:
                res = R.drawable.us_heat;
                break;
            case 1:
                res = R.drawable.us_off;
                break;
            case 2:
                res = R.drawable.us_cool;
                break;
            case 3:
            case 4:
                res = R.drawable.us_auto;
                break;
            case 5:
                res = R.drawable.us_aux_heat;
                break;
            default:
                res = R.drawable.us_heat;
                break;
        }
        return res;
    }

    /**
     * Same work_mode mapping as getUsRunModeStr, returning drawables instead of text.
     */
    public int getUsRunModeRes(Context context) {
        if ("1".equals(getWork_mode())) {
            return R.drawable.us_temporary;
        }
        if ("4".equals(getWork_mode()) ||
                "5".equals(getWork_mode())) {
            return R.drawable.us_manual;
        }
        return R.drawable.us_program;
    }

    /**
     * @return return {@link #presetsTemp}
     */
    public String getPresetsTemp() {
        return presetsTemp;
    }

    /**
     * @param presetsTemp set {@link #presetsTemp}
     */
    public void setPresetsTemp(String presetsTemp) {
        this.presetsTemp = presetsTemp;
    }

    public void refreshThermostat(String DeviceType,String mac,String sn){
    }
}
