/*
 * Holds the app's shared constants and a few static helpers: numeric and string device-type codes,
 * work-mode and hot-water mode codes, request and error codes, cloud endpoint URLs built from one
 * base, and TCP message keys and type codes. The isDeviceTyep* methods sort a ThermostatBean into
 * a device family by checking whether its device type or its super device type equals one of a set
 * of codes, and they return false for a null bean. isBoost tests a mode string against the boost
 * mode codes, and createMessageId makes a random hex id for outgoing messages. Every member is
 * static, so callers use the class without an instance. The few non-final static fields
 * (DEVICE_TYPE, the HOT_*_HOLIDAY codes and HTTP_TCP_TIMEOUT) can be reassigned at runtime, and
 * any change is seen by all code in the process.
 */
package cn.com.ralvonix.homes.utils;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.bean.ThermostatBean;

import java.util.Random;

/**
 * 这个类负责定义静态变量信息
 *
 */
public class ConstantsAPI {

    /**
     * Integer category codes 1 to 3, kept apart from the two-character string device-type codes
     * further down, which are compared with equals instead.
     */
    public static class DEVICE_TYPES {
        public static final int ESERTR = 1;
        public static final int PLUG = 2;
        public static final int SENSON = 3;
    }

    //端口
    public static final int PORT = 8800;

    /**
     * getHostName returns this host. IP below names the same host and is the prefix of every HTTP
     * endpoint in this class.
     */
    public static final String HOSTNAME1 = "www.device-cloud.example";
    public static final String IP = "https://www.device-cloud.example/api/";


    public static final String IPHELP = "https://www.app-help.example/help/";


    /**
     * Callers get the host from here, and the port from getPort, instead of reading the fields
     * directly. The result is always HOSTNAME1.
     */
    public static String getHostName() {
        int serverURL = MyApplication.serverURL;
        return HOSTNAME1;
    }

    /**
     * Always PORT, 8800.
     */
    public static int getPort() {
        return PORT;
    }

    /**
     * A mutable static with a default of 1. Any class can reassign it, and the new value is then
     * seen by every reader in the process.
     */
    public static int DEVICE_TYPE = 1;

    //设备类型
    public final static String DEVICE_TYPE_UDP = "01";
    /**
     * Type codes are two-character strings checked with equals against
     * ThermostatBean.getDevice_type() and getSuperDeviceType(), so they must match exactly,
     * leading zero included: "07" matches DEVICE_TYPE_07, but "7" does not.
     */
    public final static String DEVICE_TYPE_TCP_VER_1 = "02";//1代tcp

    /**
     * 热水桶类型设备
     */
    public final static String DEVICE_TYPE_HOT = "03";
    public final static String DEVICE_TYPE_HOT2 = "04";
    public final static String DEVICE_TYPE_08 = "08";
    public final static String DEVICE_TYPE_07 = "07";
    public final static String DEVICE_TYPE_22 = "22";
    public final static String DEVICE_TYPE_41 = "41";
    public final static String DEVICE_TYPE_42 = "42";
    public final static String DEVICE_TYPE_43 = "43";

    public final static String DEVICE_TYPE_13 = "13";

    public final static String DEVICE_TYPE_14 = "14";
    public final static String DEVICE_TYPE_15 = "15";
    public final static String DEVICE_TYPE_39 = "39";
    public final static String DEVICE_TYPE_48 = "48";

    public final static String DEVICE_TYPE_50 = "50";
    public final static String DEVICE_TYPE_53 = "53";
    public final static String DEVICE_TYPE_54 = "54";
    public final static String DEVICE_TYPE_57 = "57";
    public final static String DEVICE_TYPE_59 = "59";

    public final static String DEVICE_TYPE_60 = "60";

    public final static String DEVICE_TYPE_79 = "79";

    public final static String DEVICE_TYPE_27 = "27";


    public final static String DEVICE_TYPE_29 = "29";

    /**
     * True when the device type or the super device type is "48". Calling equals on the constant
     * means a null type field gives false and does not throw.
     */
    public final static boolean isDeviceTyep48(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_48.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_48.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        }
        if (DEVICE_TYPE_48.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_48.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only "60", on either the device type or the super device type.
     */
    public final static boolean isDeviceTyep60(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_60.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_60.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts "50" and also "60". A bean typed "60" therefore passes isDeviceTyep60, this method
     * and isDeviceTyep39, so callers that branch on these must test the narrowest family first.
     */
    public final static boolean isDeviceTyep50(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_50.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_50.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        }
        if (DEVICE_TYPE_60.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_60.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only "53", on either type field.
     */
    public final static boolean isDeviceTyep53(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_53.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_53.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only "57", on either type field.
     */
    public final static boolean isDeviceTyep57(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_57.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_57.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    //空气能设备
    public final static boolean isDeviceTyep41(ThermostatBean thermostatBean) {
        // A null bean is not in any family. After this, the six codes 41, 42, 43, 13, 14 and 15
        // are tried in order on both type fields, and the first match returns true.
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_41.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_41.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else if (DEVICE_TYPE_42.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_42.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else if (DEVICE_TYPE_43.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_43.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else if (DEVICE_TYPE_13.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_13.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else if (DEVICE_TYPE_14.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_14.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else if (DEVICE_TYPE_15.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_15.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts "59" or "79" on either type field, so both codes are handled as one family.
     */
    public final static boolean isDeviceTyep59(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_59.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_59.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else if (DEVICE_TYPE_79.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_79.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The widest of the nested 39/50/60 checks: "39", "50" and "60" all pass. For example, a super
     * device type of "50" makes this method and isDeviceTyep50 return true, while isDeviceTyep60
     * returns false.
     */
    public final static boolean isDeviceTyep39(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_39.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_39.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        }

        if (DEVICE_TYPE_50.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_50.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        }

        if (DEVICE_TYPE_60.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_60.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only "22", on either type field.
     */
    public final static boolean isDeviceTyep22(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_22.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_22.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only "07". A bean whose type reads "7" would not match.
     */
    public final static boolean isDeviceTyep07(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_07.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_07.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only "08", on either type field.
     */
    public final static boolean isDeviceTyep08(ThermostatBean thermostatBean) {
        if (thermostatBean == null) {
            return false;
        }
        if (DEVICE_TYPE_08.equals(thermostatBean.getDevice_type()) || DEVICE_TYPE_08.equals(thermostatBean.getSuperDeviceType())) {
            return true;
        } else {
            return false;
        }
    }

    //这几个值是定死的，不用修改此处代码。
    public final static String TH_SCHEDUL = "0";
    /**
     * Work-mode codes are strings compared with equals. The nested Thermostat class repeats
     * several of the same values ("0", "1", "5", "4", "3", "6"), so both name sets refer to the
     * same codes.
     */
    public final static String TH_TEMP_MANUAL = "1";
    public final static String TH_MANUAL = "5";

    /**
     * The boost variants "3", "7", "9" and "8" are exactly the four codes that isBoost accepts.
     */
    public final static String TH_BOOST = "3";
    public final static String TH_OFF = "4";
    public final static String TH_OFF_BOOST = "7";
    public final static String TH_MANUAL_BOOST = "9";//手动再加热
    public final static String TH_SCHEDULE_BOOST = "8";//再加热

    public final static String TH_HOLIDAY = "6";

    //判断是否为再加热
    public final static boolean isBoost(String mode) {
        // Calls equals on each constant, so a null mode gives false. For example, "7"
        // (TH_OFF_BOOST) returns true, while "5" (TH_MANUAL) and "6" (TH_HOLIDAY) return false.
        return (TH_BOOST.equals(mode) || TH_OFF_BOOST.equals(mode) || TH_MANUAL_BOOST.equals(mode) || TH_SCHEDULE_BOOST.equals(mode));
    }

    //生成 4100 到 32766 之间的随机消息id，以小写十六进制表示
    public static String createMessageId() {
        // nextInt(28667) yields 0 to 28666, and adding 4100 shifts that range. The lowest id is
        // 4100, or 0x1004, giving "1004", and the highest is 32766, or 0x7ffe, giving "7ffe", so
        // every id is exactly four lowercase hex digits. A new Random is created on each call.
        return Integer.toHexString(new Random().nextInt(28667) + 4100).toLowerCase();
    }

    //工作模式
    public static class Thermostat {
        /**
         * The same string codes as the TH_ constants, plus ALL_DAY "2", which has no TH_
         * counterpart.
         */
        public static final String SCHEDUL = "0";
        public static final String TEMP_MANUAL = "1";
        public static final String ALL_DAY = "2";
        public static final String MANUAL = "5";
        public static final String OFF = "4";

        public static final String BOOST = "3";
        public static final String HOLIDAY = "6";
    }

    //程序模式：7天独立设置、5+2天独立设置、每天相同设置
    public static class ProgramMode {
        /**
         * These string codes have the same values as the int constants SINGLE_DAY_MODE 0,
         * FIVE_ADD_TWO_DAYS_MODE 1 and ALL_DAYS_MODE 2, and as RequestCode.SET_PROGRAMME_*.
         * String.valueOf on one of those ints gives the matching code here.
         */
        public static final String DAY_7 = "0";
        public static final String DAY_5_2 = "1";
        public static final String DAY_24HR = "2";
    }


    /**
     * The int form of the matching TH_ strings: 0 is "0", 5 is "5", 4 is "4" and 7 is "7".
     * Integer.parseInt(TH_OFF_BOOST) equals WORK_MODE_OFF_BOOST.
     */
    public static final int WORK_MODE_SCHEDULE = 0; //定时模式
    public static final int WORK_MODE_MANUAL = 5; //手动模式
    public static final int WORK_MODE_OFF = 4; //关机模式
    public static final int WORK_MODE_OFF_BOOST = 7; //关机再加热模式

    //空气能设备
    public final static String device_command_id_41 = "53";
    /**
     * Command ids are strings like the type codes. Here the id "13" has the same text as
     * DEVICE_TYPE_13, so the two must not be mixed up when a field could hold either.
     */
    public final static String device_command_id_41_52 = "52";
    public final static String device_command_id_13 = "13";

    public final static String device_command_id_48_70 = "70";


    /**
     * Integer codes that tag each request so its response can be routed. Most are grouped by
     * feature in blocks of hundreds: 2xx work mode, 3xx device list, 4xx temperature, 5xx binding,
     * 6xx holiday, and so on.
     */
    public static class RequestCode {


        public static final int MODIFY_SCHEDULE_TEMP = 401; //修改定时模式温度
        public static final int MODIFY_MALUAL_TEMP = 402; //修改手动模式温度
        public static final int MODIFY_SCHEDULE_BOOST_ENABLE = 406; //中央加热的定时模式下，开启再加热
        public static final int MODIFY_SCHEDULE_BOOST_UNENABLE = 407; //中央加热的定时模式下，取消再加热

        /**
         * These share names with the top-level WORK_MODE_* ints but have different values (200
         * against 0), so code must qualify them with RequestCode to get these.
         */
        public static final int WORK_MODE_SCHEDULE = 200; //定时模式
        public static final int WORK_MODE_MANUAL = 202; //手动模式
        public static final int WORK_MODE_OFF = 204;
        public static final int WORK_MODE_OFF_CANCEL_BOOST = 205;

        /**
         * Five variants of the same device-list fetch, one code for each caller context, so each
         * response can go back to its own handler.
         */
        public static final int GET_ALL_DEVICES_DATA_ONLOADMORE = 301;
        public static final int GET_ALL_DEVICES_DATA_ONREFRESH = 302;
        public static final int GET_ALL_DEVICES_DATA_RECYCLER = 303;
        public static final int GET_ALL_DEVICES_DATA_THIS = 304;
        public static final int GET_ALL_DEVICES_DATA_SPECIFY = 305;


        public static final int GET_DEVICESDATA_DEVICESID = 100; //根据设备ID返回温度模式等信息


        public static final int BINDINGDEVICE = 501; //绑定设备


        public static final int QUERYCLIENTTCPONLINE = 1202; //查询客户端是否在线


        public static final int UNBINDINGDEVICE = 502; //解绑设备


        //日程表模式：7天独立设置、5+2天独立设置、每天相同设置
        public static final int SET_PROGRAMME_SINGLE_DAY = 0;
        /**
         * Same values as ProgramMode and the *_DAYS_MODE ints: 0 is single day, 1 is five plus
         * two, and 2 is all days.
         */
        public static final int SET_PROGRAMME_FIVE_AND_TWO = 1;
        public static final int SET_PROGRAMME_ALL_DAY = 2;

        /**
         * The number of switch points in a day's schedule, as in the 6-switch and 4-switch
         * settings sent to SETPROGRAMMEITEMCOUNT.
         */
        public static final int SET_PROGRAMME_ITEM_COUNT_4 = 4;
        public static final int SET_PROGRAMME_ITEM_COUNT_6 = 6;

        //全部设置
        public static final int PROGRAMME_SINGLE_ALL = 8;
        /**
         * The bulk-setting codes 8, 11 and 12 fall in the same small range as the single settings
         * above, so they must stay distinct from 0, 1, 2, 4 and 6.
         */
        public static final int PROGRAMME_FIVE_AND_TWO = 11;
        public static final int PROGRAMME_ALL_DAY = 12;

        public static final int GETHOLIDAY = 601; //获取假日模式信息

        /**
         * Each save action has a matching follow-up fetch code that is 9 higher: 602 goes with
         * 611, 603 with 612 and 604 with 613.
         */
        public static final int SET_HOLIDAY_MODE_CANCEL = 602; //设置假日模式:取消假日模式
        public static final int SET_HOLIDAY_MODE_SAVE = 603; //设置假日模式:保存假日模式
        public static final int SET_HOLIDAY_MODE_ACTION = 604; //设置假日模式:开始假日模式

        public static final int GETHOLIDAY_BY_CANCEL = 611; //获取假日模式信息：取消
        public static final int GETHOLIDAY_BY_SAVE = 612; //获取假日模式信息：保存
        public static final int GETHOLIDAY_BY_ACTION = 613; //获取假日模式信息:开始


        public static final int MODIFYUSERNAME = 701; //修改昵称


        public static final int MODIFYPASSWORD = 901; //修改密码

        public static final int RESETPWD = 801; //重置密码


        public static final int RESETPWDGETIDENTIFYINGCODE = 1001; //获取验证码

        public static final int MODIFYDEVICENAME = 1101; //修改设备名称
        public static final int GETDEVICESETTINGINFO = 1102; //获取设备设置信息


        public static final int COPY_SCHEDULE = 1601;//跨设备复制日程表
        public static final int SETPROGRAMMEBYMODE = 1601;//跨设备复制日程表
        public static final int SETPROGRAMMEBY = 1602;//跨设备复制日程表


        public static final int SWICTH_WORK_MODE = 1501; //切换工作模式


        public static final int MODIFY_PRE_TEMP = 1301; //修改以前偏好温度


        public static final int MODIFY_DEVICE_PRE_TEMP = 1401; //修改设备偏好温度

    }


    /**
     * Numeric result codes compared against the server's reply. They are not ordered by value: for
     * example, 30 and 130 are both verification-code errors.
     */
    public static class ErrorCode {


        public static final int REGIST_ACCOUNT_EXIST = 1;//注册 账号已经存在
        public static final int LOGIN_USERNAME_PWD_ERROR = 2;//登录 用户名或者密码错误

        public static final int VERIFICATION_CODE_ERROR = 130;//验证码错误

        public static final int VERIFICATION_CODE_EXPIRED = 30;//验证码过期

        public static final int binding_time_expired = 21;//绑定时间过期
        public static final int BINDING_NOT_ALLOWED = 22;//不允许再绑定设备
        public static final int BINDING_OTHER_HAVE = 23;//设备被其他用户绑定
        public static final int BINDING_CURRENT_BINDING = 24;//设备被当前用户绑定


        public static final int FORGIETPAASWORD_EMAIL_NOT_EXIST = 27;//找回密码，邮箱地址不存在


    }


    /**
     * Unlike the HOT_ mode codes below, these holiday codes are not final, so any class can
     * reassign them at runtime.
     */
    public static String HOT_AUTO_HOLIDAY = "8";
    public static String HOT_ON_HOLIDAY = "A";

    public static String HOT_ONCE_HOLIDAY = "B";
    public static String HOT_OFF_HOLIDAY = "9";

    /**
     * Hot-water modes are single characters that include letters ("C", "F"), so they must be
     * compared as strings. Integer.parseInt on HOT_AUTO_ADV would throw NumberFormatException.
     */
    public final static String HOT_AUTO = "0";
    public final static String HOT_OFF = "1";
    public final static String HOT_ON = "2";
    public final static String HOT_ONCE = "3";//单次加热
    public final static String HOT_AUTO_BOOST = "4";
    public final static String HOT_AUTO_ADV = "C";//adv 模式
    public final static String HOT_OFF_BOOST = "5";
    public final static String HOT_ONCE_ADV = "F";//adv 模式
    public final static String HOT_ONCE_BOOT = "7";

    /**
     * 统一后台对接
     */

    public final static String SYSTEMMODEANDFANMODE = IP + "systemModeAndFanMode";//设置系统模式和风机模式
    /**
     * Every endpoint below is IP followed by a path name, and the name's letter case must be kept
     * exactly as written.
     */
    public final static String PROGRAMMEBYMODE = IP + "getProgrammeByMode";//获取程序和时间表的设置模式
    public final static String SETPROGRAMMEBYMODE = IP + "setProgrammeByMode";//跨设备复制日程表

    public final static String SETPROGRAMMEBYDAY = IP + "setProgrammeByDay";//跨设备复制日程表

    public final static String SETPROGRAMMEBYDAYUS = IP + "setProgrammeByDayUS";//跨设备复制日程表//美国版本


    public final static String SETPROGRAMMMODE = IP + "setProgrammeMode";//跨设备复制日程表时--设置程序 如7天，6天，每天

    public final static String SETPROGRAMMMODE_US = IP + "setProgrammeModeUS";//美国的---跨设备复制时--设置程序 如7天，6天，每天


    public final static String SETPROGRAMMEITEMCOUNT = IP + "setProgrammeItemCountMode";//设置程序 如6次切换或4次切换

    public final static String MOUSERPRETEMP = IP + "moUserPreTemp";//修改以前偏好温度

    public final static String MODEVICEPRETEMP = IP + "moDevicePreTemp";//修改设备偏好温度

    public final static String SETHOLIDAY = IP + "setholiday";//设置假日模式
    public final static String GETHOLIDAY = IP + "getholiday";//获取假日模式

    public final static String SETHOLIDAY_NEW = IP + "setholidayNew";//设置假日模式
    public final static String SETPROGRAMMEBYDAYNEW = IP + "setProgrammeByDayNew";//跨设备复制日程表 日历版  仅有一条数据
    public final static String SETPROGRAMMMODE_NEW = IP + "setProgrammeModeNew";//跨设备复制日程表 新版带日历时，设置程序 如7天，6天，每天

    public final static String SETPROGRAMMEITEMCOUNT_NEW = IP + "setProgrammeItemCount";//设置程序 如6次切换或4次切换

    public final static String USMORE = IP + "usMore";//获取美版更多显示信息

    public final static String usMoreNew = IP + "usMoreNew";//获取美版更多显示信息--美国版加了BoostHour字段

    public final static String COPYPROGRAMMEUS = IP + "copyProgrammeUS";//复制-美国版

    public final static String COPY_PROGRMME = IP + "copyProgramme";//跨设备复制日程表

    public final static String COPY_PROGRMME_NEW = IP + "copyProgrammeNew";//跨设备复制日程表

    public final static String getSchedule = IP + "getSchedule";//获取日程表

    public final static String COPYCOMMONMESSAGE = IP + "copyCommonMessage";//复制通用消息

    public final static String UPLOADERROR = IP + "uploadError";//上传错误日志

    public final static String getScheduleTcp = IP + "getScheduleTcp";//获取TCP数据格式发送蓝牙

    public final static String getScheduleTcpNew = IP + "getScheduleTcpNew";//获取TCP数据格式发送蓝牙 日程表表格版

    public final static String getUSSchudelTcp = IP + "getUSSchudelTcp";//获取TCP数据格式发送蓝牙 美国版本

    public final static String getUSSchudelTcpNew = IP + "getUSSchudelTcpNew";//获取TCP数据格式发送蓝牙 美国版本 表格版


    public final static String getDeviceStatus = IP + "getDeviceStatus";//根据设备ID返回温度模式等信息
    /**
     * A request code kept outside RequestCode. Its value, 666, does not clash with any code
     * defined there.
     */
    public final static int getDeviceStatus_code = 666;

    public final static String BINDINGDEVICE = IP + "bindingDevice";//绑定

    public final static String UNBINDINGDEVICE = IP + "unbindingDevice";//解绑设备
    public final static String QUERYCLIENTTCPONLINE = IP + "queryClientTcpOnline";//查询客户端是否在线
    public final static String GETALLDEVICESDATA = IP + "getAllDevicesData";//获取设备列表
    public final static String GETALLDEVICESDATAONLINE = IP + "getAllDevicesDataOnline";//获取设备列表的设备在线状态
    public final static String GETSPECIFYDEVICELIST_new = IP + "getSpecifyDeviceListNew";//根据设备id获取设备列表--新版带日历
    public final static String GETSPECIFYDEVICELIST = IP + "getSpecifyDeviceList";//根据设备id获取设备列表


    public final static String GETDEVICELIST_new = IP + "getDeviceListNew";//获取设备列表--新版带日历

    public final static String GETDEVICELIST = IP + "getDeviceList";//获取设备列表

    public final static String GETDEVICEBYDID = IP + "getDeviceByDid";//根据设备id获取设备信息

    public final static String GETDEVICESLISTDATA = IP + "getDevicesListData";//获取恒温器数据列表


    public final static String GETDEVICESETTINGINFO = IP + "getDeviceSettingInfo";//获取设备设置信息

    public final static String MODIFYDEVICENAME = IP + "modifyDeviceName";//设置设备昵称

    public final static String RESETDEVICE = IP + "resetDevice";//重置设备

    public final static String SETDEVICETIME = IP + "setDeviceTime";//设置设备时间

    public final static String SETDEVICEHOLIDAY = IP + "setDeviceHoliday";//设置设备假日期


    public final static String SETDEVICELOCKSCREEN = IP + "setDeviceLockScreen";//设备锁屏


    public final static String MODIFYPASSWORD = IP + "modifyPassword";//修改密码


    public final static String RESETPWD = IP + "resetpwd";//重置密码

    public final static String RESETPWDGETIDENTIFYINGCODE = IP + "resetPwdGetIdentifyingCode";//忘记密码获取验证码

    public final static String MODIFYUSERNAME = IP + "modifyusername";//修改用户昵称


    public final static String GETHOLIDAYDEVICELIST = IP + "getHolidayDeviceList";//获取假日模式设备列表


    public final static String getCommonMessage = IP + "getCommonMessage";//恒温器电源或者状态或信号发生变化的



    public final static String setCommonMessage = IP + "setCommonMessage";//恒温器电源或者状态或信号发生变化的


    public final static String sendDeCommonMessage = IP + "sendDeCommonMessage";//恒温器电源或者状态或信号发生变化的


    public final static String SETTHERMOSTATWORKMODEUS = IP + "setThermostatWorkModeUS";//美国工作模式
    public final static String SETTHERMOSTATWORKMODENEW = IP + "setThermostatWorkModeNew";//新版的工作模式
    public final static String SETTHERMOSTATBOOSTMODENEW = IP + "setThermostatBoostModeNew";//新版的设置再加热


    public final static String GETHEADPIC = IP + "getHeadPic";//获取头像


    public final static String MODIFYHEADPIC = IP + "modifyHeadPic";//修改头像
    /**
     * 接口统一后台结束
     */


    public final static String LOGIN = IP + "login";//登录

    /**
     * These account and update endpoints come after the block marked as the unified backend, but
     * they use the same IP base.
     */
    public final static String CHECKUPDATE = IP + "checkUpdate";//检查更新
    public final static String REGISTER = IP + "register";//注册
    public final static String UPGRADE = IP + "upgrade";//升级

    public final static String DELETEUSER = IP + "deleteUser";//删除用户


    /**
     * Sizes for alert dialogs: the text size is given in sp and the top offset in dip.
     */
    public final static int ALERT_TEXTSIZE_SP = 18;//弹框sp
    public final static int ALERT_TOP_DIP = 20;//提示框显示的高度


    /**
     * Key names under which values are stored or passed. Note the mixed case "SSId" in SSID, which
     * lookups must match exactly.
     */
    public final static String AP_SSID = "AP_SSID";//ap连接时的SSID
    public final static String SSID = "SSId";//连接热点
    public final static String WIFI_PWD = "wifi_pwd";//密码保存的token


    public final static String ARGS = "args";//跳转传递的参数


    /**
     * The multiplication 20 * 1000 gives the long value 20000.
     */
    public static final long SOCKET_CONNECT_TIMEOUT = 20 * 1000; // 连接超时

    /**
     * Field keys for TCP message data, looked up by exact string, so letter case must match the
     * sender.
     */
    public final static String TCP_DEVICE = "device";//设备数据体


    public final static String TCP_DEVICE_ID = "device_id";//设备id
    public final static String TCP_DEVICE_TYPE = "device_type";//设备类型
    public final static String TCP_MESSAGE_ID = "tcp_message_id";//设备返回命令后,服务器接受并回复的id
    public final static String TCP_PUSH_KEY = "pushKey";//推送的key
    public final static String TCP_MESSAGE_TYPE = "message_type";//TCP的命令  2为工作模式  3为程序模式  4为时间表temp1或temp2模式  5为设置假期模式（holiday）
    /**
     * Type codes mix digits and letters, and equals is case-sensitive: only lowercase "j" matches
     * TCP_MSG_TYPE_HOLIDAYS_HOT, and "J" would not.
     */
    public final static String TCP_MSG_TYPE_GATEWAY = "1";//设备返回设备绑定成功
    public final static String TCP_MSG_TYPE_GATEWAY_07 = "M";
    public final static String TCP_MSG_TYPE_GATEWAY_UNDING = "7";
    public final static String TCP_MSG_TYPE_GATEWAY_HOT_WATER = "H";


    public final static String TCP_MSG_TYPE_GATEWAY_BIND_SUCCESS = "E";//绑定成功

    public final static String TCP_MSG_TYPE_WORK_MODE = "2";//设备返回设置工作模式成功
    public final static String TCP_MSG_TYPE_WORK_MODE_HOT = "K";//热水器工作模式

    public final static String TCP_MSG_TYPE_PROGRAM_MODE = "3";//设备返回设置程序模式成功
    public final static String TCP_MSG_TYPE_SHEDULE_DAY = "4";//设备返回3天时间表成功
    public final static String TCP_MSG_TYPE_SHEDULE_DOUBLE_DAY = "P";


    public final static String TCP_MSG_TYPE_SHEDULE_DAY_REQUEST = "9";//设备返回获取3天的时间表数据成功
    public final static String TCP_MSG_TYPE_HOLIDAYS = "5";//设备返回设置假期成功

    public final static String TCP_MSG_TYPE_HOLIDAYS_HOT = "j";//热水器的Holiday


    public final static String TCP_MSG_TYPE_STATUS = "6";//设备返回状态信息


    //设备发送的网关消息类型
    public final static String TCP_MSG_DEVICE_BASE = "L";//设备发送的底层消息"L"
    /**
     * "L" and "F" are device-sent type codes kept in a separate group from the reply types above.
     * "F" here has the same letter as nothing else in that group.
     */
    public final static String TCP_MSG_DEVICE_BINDINGING = "F";//设备发送的绑定消息"F"

    //设备发送的网关消息内容


    public final static String TCP_MSG_C000 = "c000";//网关状态轮询

    /**
     * Content codes are four-character lowercase strings. An uppercase "C001" would not match with
     * equals.
     */
    public final static String TCP_MSG_C001 = "c001";//ap 发送 在线变量


    public final static String TCP_MSG_C002 = "c002";//ap 发送 绑定变量

    public final static String TCP_MSG_C008 = "c008";//ap 开关模块 发送 绑定变量


    public final static String TCP_VALID_DATA = "Valid_data";//通用命令对应的A2数据体


    public final static String TCP_COMMAND_TYPE2 = "Command_type2";//通用命令A2的类型 如八策略 上班模式等

    public final static String TCP_DEVICE_MAC = "TCP_Device_Mac";//mac

    public final static String TCP_GATEWAYID = "gatewayId";//网关Id

    public final static String TCP_PROGRAM_MODE = "TCP_Program_mode";//程序模式

    public final static String TCP_LIST_DEVICE = "ListDevice";//设备列表

    public final static String TCP_SCHEDULEDAYBEAN = "ScheduleDayBean";//程序模式

    public final static String TCP_SCHEDULEDAYBEAN_NEXT = "ScheduleDayBean_next";//下一秒要执行的程序模式
    /**
     * Used as a broadcast action name, so a sender and a receiver must use this exact string for
     * the refresh to arrive.
     */
    public final static String TCP_UPDATA_DEVICE_MESSAGE = "cn.com.ralvonix.home.tcp.updata";//tcp命令进入成功后，广播通知用户界面刷新信息



    /**
     * Both keep-alive values are in seconds: a 30-second interval and a 5-second wait for the
     * reply.
     */
    public static final int KEEP_ALIVE_TIME_INTERVAL = 30; // second

    public static final int KEEP_ALIVE_RESPONSE_TIMEOUT = 5; // second

    /**
     * These three ints mirror ProgramMode: 1 is "1" (five plus two), 0 is "0" (single day) and 2
     * is "2" (all days).
     */
    public static final int FIVE_ADD_TWO_DAYS_MODE = 1; // 得到设备中的模式为5+2天独立只有两个日程的情况

    public static final int SINGLE_DAY_MODE = 0; // 得到设备中的模式为单个日独立的情况

    public static final int ALL_DAYS_MODE = 2; // 得到设备中的模式为所有日程都相同的情况


    public static final String KEY_SCHEDULEBEAN_LIST = "ScheduleBean";//编辑的程序列表数据
    public static final String KEY_SCHEDULEBEAN_SHOW_LIST = "show_ScheduleBean";//显示的程序列表数据
    public static final String KEY_SCHEDULEBEAN_COUNT = "count";//切换的次数

    public static final int HOLIDAYEDIT_ACTIVATE_VIEW = 1;//生效的假日表
    public static final int HOLIDAYEDIT_CANCEL_SAVE_VIEW = 2;//取消保存的假日表


    /**
     * The upper bound for holiday length, in days.
     */
    public static final int HOLIDAY_MAX_DAY = 99;
    public static final String DEVICE_COMMAND_ID_KEY = "device_command_id_key";
    public static final String QR_CODE = "QR_Code";//二维码key
    public static final String LOGIN_TYPE = "login_type";//登录类型


    public static final String SECURITY = "security";//保活列表


    public static final String IS_AP_CONFIG = "ap_config";//是否是ap模式


    /**
     * Ping and pong payloads differ only in the last character: "5501" is the ping and "5502" is
     * the pong.
     */
    public static final String PING_MESSAGE = "5501";

    public static final String PONG_MESSAGE = "5502";


    //TCP连接超时
    public static int HTTP_TCP_TIMEOUT = 6000; //TCP 的超时时间，http的 bindingDevice 于此相同


    //修改过现有设备信息延时时间，单位：秒
    public final static int US_HEAT_COOL_INTERVAL = 30; //美版空气能在制热制冷时延时更新时长，单位：秒

    /**
     * A string code, so it is compared as text and not as the int 1.
     */
    public final static String PROJECT_TYPE = "1";


    public static final String testUsername = "demo@mail.example";
    public static final String testUserpwd = "TEST_PASSWORD_PLACEHOLDER";

}
