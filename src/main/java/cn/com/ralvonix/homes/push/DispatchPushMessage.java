/*
 * Parses text packets that arrive over TCP and rebroadcasts each one inside the app as a Bundle.
 * dispatchMessage checks the packet's framing: a "##" prefix, a minimum length, and a
 * two-hex-digit length field that must equal the string length. It then switches on the
 * one-character command at index 4. Most commands are decoded inline into ThermostatBean or
 * ScheduleDayBean objects at fixed character offsets. "c" packets go to handNewMessge, "M" packets
 * go to parseM, and day schedules are built through convertHttpRequest. Each decoded result is
 * passed to sendBroadcast with a "message_type" string, so receivers know which layout the other
 * keys follow.
 */
package cn.com.ralvonix.homes.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.ralvonix.homes.bean.ProgrammeBean;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ScheduleUSA;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.us.bean.ThermostatProgramUSA;
import cn.com.ralvonix.homes.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分发tcp推送消息
 */

public class DispatchPushMessage {
    public static final int program_item_count = 9;
    /**
     * Wraps the bundle under the extra "pushKey" in an Intent with the fixed action shown and
     * sends it through LocalBroadcastManager. Only receivers in this process that registered with
     * LocalBroadcastManager for that action get it.
     */
    public static void sendBroadcast(Context context, Bundle data){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent deviceListintent = new Intent("cn.com.ralvonix.home.tcp.updata");
        deviceListintent.putExtra("pushKey",data);
        localBroadcastManager.sendBroadcast(deviceListintent);
    }

    /**
     * Any exception thrown by a malformed packet is caught at the bottom and only printed.
     * Examples are a substring past the end or a non-numeric field. The packet is then dropped,
     * but a broadcast already sent for it (see case "3") is not withdrawn.
     */
    public static void dispatchMessage(Context context,String content){
        try {
            LogUtil.i("liangtcp","收到数据222"+content);
            if(content == null){
                return;
            }
            // matches() must cover the whole string, and '.' does not match line terminators by
            // default, so a packet containing a newline is rejected here.
            if(!content.matches("^##.*")){
                return;
            }
            // Guarantees at least 13 characters, which covers the length field and command id. It
            // does not cover the longer fixed fields each branch reads; those rely on the length
            // check below and on the final catch.
            if(content.length() <=12){
                return;
            }

            // Characters 2 and 3 are read as hex and must equal the whole packet length, "##"
            // included. For example "##1A" requires exactly 26 characters. Two hex digits cap a
            // valid packet at 255 characters.
            String lengthStr = content.substring(2,4);
            int dataLength = Integer.parseInt(lengthStr,16);
            if(content.length() != dataLength){
                return;
            }
            // Command ids are compared case-sensitively, which is why several cases list both an
            // upper- and a lower-case letter.
            String controlcmd_id = content.substring(4,5);

            switch (controlcmd_id){
                // Unknown command ids fall here and nothing is broadcast. Placing default first
                // does not change how the other labels match.
                default:

                    break;
                case "6":
                    // The device id is 12 characters at 5 to 16. Only a "1" at index 17 counts as
                    // online.
                    ThermostatBean thermostatBeanH = new ThermostatBean();
                    thermostatBeanH.setDevice_id(content.substring(5,17));
                    thermostatBeanH.setOnline("1".equals(content.substring(17,18)));
                    Bundle hBundle = new Bundle();
                    hBundle.putParcelable("device",thermostatBeanH);
                    hBundle.putString("message_type","6");
                    sendBroadcast(context,hBundle);
                    break;
                case "c":
                    handNewMessge(content, context);
                    break;
                case "7":
                    // Everything after the command id is passed on unparsed, under the key
                    // "gatewayId".
                    String gatewayId = content.substring(5);
                    Bundle bundle = new Bundle();
                    bundle.putString("gatewayId",gatewayId);
                    bundle.putString("message_type","7");
                    sendBroadcast(context,bundle);
                    break;
                case "d":
                case "D":
                    // Both letter cases are broadcast with message_type "d".
                    String deviceIdF = content.substring(5);
                    Bundle dippBundle = new Bundle();
                    dippBundle.putString("gatewayId",deviceIdF);
                    dippBundle.putString("message_type","d");
                    sendBroadcast(context,dippBundle);
                    break;
                case "E":
                case "e":
                    // The gateway id here is 10 characters (5 to 14). Any characters after index
                    // 15 are passed on as the MAC. Both cases broadcast "E".
                    String deviceIdG = content.substring(5,15);
                    Bundle dBundle = new Bundle();
                    dBundle.putString("gatewayId",deviceIdG);
                    if (content.length() > 15) {
                        dBundle.putString("TCP_Device_Mac", content.substring(15));
                    }
                    dBundle.putString("message_type", "E");
                    sendBroadcast(context,dBundle);
                    break;

                case "F":
                    // The length selects the layout. At 17 the last two characters are the device
                    // type. At 29 a two-character type is followed by a 12-character MAC. Any
                    // other length sends only gatewayId.
                    String deviceIdEr = content.substring(5,15);
                    Bundle dfBundle = new Bundle();
                    dfBundle.putString("gatewayId",deviceIdEr);
                    if (content.length() == 17){
                        dfBundle.putString("device_type",content.substring(15));
                    }
                    else if (content.length() == 29){
                        dfBundle.putString("device_type",content.substring(15,17));
                        dfBundle.putString("TCP_Device_Mac",content.substring(17));
                    }
                    dfBundle.putString("message_type","F");
                    sendBroadcast(context,dfBundle);
                    break;

                case "O":
                    Bundle bundleO = new Bundle();
                    String srcA = content.substring(5,17);
                    bundleO.putString("deviceId", srcA);
                    // The command is two characters at 17 and 18. The rest of the packet is
                    // lowercased and becomes the message id used to match this reply.
                    String command = content.substring(17,19);
                    bundleO.putString("command", command);
                    String messageId = content.substring(19).toLowerCase();
                    bundleO.putString("tcp_message_id", messageId);
                    bundleO.putString("message_type", "O");
                    sendBroadcast(context, bundleO);
                    break;
                case "1":
                    // The 10-character gateway id is followed by 8-character device records
                    // starting at 15. Each record holds an index character, an online digit, a
                    // work character, a 3-hex inside temperature and a 2-hex set temperature. The
                    // device id is the gateway id + "0" + the index character, which gives 12
                    // characters.
                    String deviceId1 = content.substring(5, 15);
                    List<ThermostatBean> listDevice1 = new ArrayList<>();
                    // For example, dataLength 31 gives (31 - 15) / 8 = 2 devices. Leftover
                    // characters too short for a full record are ignored.
                    int length1 = (dataLength - 15) / 8;//每个设备 8 个字符
                    for (int i = 0; i < length1; i++) {
                        ThermostatBean thermostatBean = new ThermostatBean();
                        int begin = i * 8 + 15;
                        thermostatBean.setDevice_id(deviceId1 + "0" + content.substring(begin, begin + 1));
                        // The online flag is parsed as a decimal digit. Anything else throws, and
                        // the whole packet is dropped by the outer catch.
                        thermostatBean.setOnline(Integer.parseInt(content.substring(begin + 1, begin + 2)) == 1);
                        thermostatBean.setTh_work(content.substring(begin + 2, begin + 3));
                        thermostatBean.setInside_temparature(Integer.parseInt(content.substring(begin + 3, begin + 6), 16));
                        // The set temperature is scaled by 5, so "14" (20) becomes 100. The inside
                        // temperature is stored unscaled.
                        thermostatBean.setAutoTemp(Integer.parseInt(content.substring(begin + 6, begin + 8), 16) * 5);
                        listDevice1.add(thermostatBean);
                    }
                    Bundle listBundle1 = new Bundle();
                    // The cast holds because the list was created as an ArrayList.
                    listBundle1.putParcelableArrayList("ListDevice", (ArrayList<? extends Parcelable>) listDevice1);
                    listBundle1.putString("message_type", controlcmd_id);
                    sendBroadcast(context, listBundle1);
                    break;
                case "H":
                case "N":
                    String deviceIdH = content.substring(5, 15);
                    // H and N share the record layout of case "1", plus a two-character device
                    // type. N records add 8 characters. For example, an N packet of length 51
                    // holds (51 - 15) / 18 = 2 devices.
                    int recordLength = "N".equals(controlcmd_id)?18:10;
                    List<ThermostatBean> listDeviceH = new ArrayList<>();
                    int lengthH = (dataLength - 15) / recordLength;
                    for (int i = 0; i < lengthH; i++) {
                        ThermostatBean thermostatBean = new ThermostatBean();
                        thermostatBean.setDevice_id(deviceIdH + "0" + content.substring(i * recordLength + 15, i * recordLength + 16));
                        thermostatBean.setOnline(Integer.parseInt(content.substring(i * recordLength + 16, i * recordLength + 17)) == 1);
                        thermostatBean.setTh_work(content.substring(i * recordLength + 17, i * recordLength + 18));
                        thermostatBean.setInside_temparature(Integer.parseInt(content.substring(i * recordLength + 18, i * recordLength + 21), 16));
                        thermostatBean.setAutoTemp(Integer.parseInt(content.substring(i * recordLength + 21, i * recordLength + 23), 16) * 5);
                        String device_type = content.substring(i * recordLength + 23, i * recordLength + 25);
                        // recordLength is only 10 or 18 in this branch, so only N records reach
                        // these two blocks. They read a two-character on/off field and a
                        // six-character reserved text.
                        if(recordLength == 12 || recordLength == 18) {
                            String disonoff = content.substring(i * recordLength + 25, i * recordLength + 27);
                            thermostatBean.setDisOnOff(disonoff);
                        }
                        if(recordLength == 18) {
                            String reservedText = content.substring(i * recordLength + 27, i * recordLength + 33);
                            thermostatBean.setReservedText(reservedText);
                        }

                        thermostatBean.setDevice_type(device_type);

                        listDeviceH.add(thermostatBean);
                    }
                    Bundle hbundle = new Bundle();
                    hbundle.putParcelableArrayList("ListDevice", (ArrayList<? extends Parcelable>) listDeviceH);
                    hbundle.putString("message_type", controlcmd_id);
                    sendBroadcast(context, hbundle);
                    break;
                case "2":
                case "K":
                    // Fixed layout: a 12-character id, a work mode at 17, a 2-hex temperature
                    // scaled by 5, a 3-hex boost duration at 20 to 22, and a ten-digit yyMMddHHmm
                    // start time at 23 to 32.
                    String deviceIdI = content.substring(5, 17);
                    ThermostatBean thermostatBeanK = new ThermostatBean();
                    thermostatBeanK.setDevice_id(deviceIdI);
                    thermostatBeanK.setWork_mode(content.substring(17, 18));
                    thermostatBeanK.setCurrent_temprature(Integer.parseInt(content.substring(18, 20), 16) * 5);
                    thermostatBeanK.setBoost_duration(Integer.parseInt(content.substring(20, 23), 16));
                    String timekstr = content.substring(23, 33);
                    // The time is reformatted to "yyyy/MM/dd HH:mm:ss" with seconds always 00.
                    // SimpleDateFormat resolves the two-digit year relative to the current date.
                    // If parsing fails, the error is caught here and the bean is still broadcast
                    // without a start time.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");
                    try {
                        Date date = simpleDateFormat.parse(timekstr);
                        SimpleDateFormat strdata = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String timeString = strdata.format(date);
                        thermostatBeanK.setBoost_start(timeString);
                        if (controlcmd_id.equals("K")){
                            // This read sits inside the date try block, so a K packet whose time
                            // fails to parse also loses its on/off field.
                            String onoff = content.substring(33, 35);
                            thermostatBeanK.setDisOnOff(onoff);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Bundle Ibundle = new Bundle();
                    Ibundle.putParcelable("device", thermostatBeanK);
                    // K packets are also broadcast as "2", so receivers cannot tell the two apart
                    // by message_type.
                    Ibundle.putString("message_type", "2");
                    sendBroadcast(context, Ibundle);
                    break;
                case "M":
                    parseM(context, content, dataLength, controlcmd_id);
                    break;
                case "L":
                    // Fixed layout needing at least 60 characters. Index 55 is not read, and the
                    // message id is the four characters at 56 to 59.
                    String deviceIdJ = content.substring(5, 17);
                    ThermostatBean thermostatBeanL = new ThermostatBean();
                    thermostatBeanL.setDevice_id(deviceIdJ);
                    thermostatBeanL.setWork_mode(content.substring(17, 18));
                    thermostatBeanL.setTh_work(content.substring(18, 19));
                    thermostatBeanL.setCurrent_temprature(Integer.parseInt(content.substring(19, 21), 16) * 5);
                    String timeL = content.substring(21, 31);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("yyMMddHHmm");
                    try {
                        // The same parsed time is stored as both the boost start and the return
                        // time.
                        Date date = timeFormat.parse(timeL);
                        SimpleDateFormat strdata = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String timeString = strdata.format(date);
                        thermostatBeanL.setBoost_start(timeString);
                        thermostatBeanL.setReturn_time(timeString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    thermostatBeanL.setBoost_duration(Integer.parseInt(content.substring(31, 34), 16));
                    thermostatBeanL.setProgram_mode(content.substring(34, 35));
                    // The event count is parsed as a decimal byte, so a hex letter here throws and
                    // drops the packet.
                    thermostatBeanL.setEvent_count(Byte.parseByte(content.substring(35, 36)));
                    thermostatBeanL.setAutoTemp(Integer.parseInt(content.substring(36, 38), 16) * 5);
                    thermostatBeanL.setDisOnOff(content.substring(38, 40));
                    thermostatBeanL.setTimeZene(content.substring(40, 48));
                    thermostatBeanL.setReservedText(content.substring(48, 54));
                    String typestr2 = content.substring(54, 55);
                    thermostatBeanL.setLockScreen(typestr2.equals("1"));
                    Bundle Jbundle = new Bundle();
                    String messageIdL = content.substring(56,60).toLowerCase();
                    Jbundle.putString("tcp_message_id", messageIdL);
                    Jbundle.putParcelable("device", thermostatBeanL);
                    Jbundle.putString("message_type", "L");
                    sendBroadcast(context, Jbundle);
                    break;
                case "4":
                case "9":
                case "a":
                case "A":
                    String deviceIdP = content.substring(5, 17);
                    String weekHex = content.substring(17, 18);
                    // The day digit is read as hex. 10 ("A") selects the whole-week layout and 1
                    // to 9 a single day. Any other value, or a length not listed below, leaves
                    // count at 0, and nothing is broadcast.
                    int week = Integer.parseInt(weekHex, 16);//这里返回的是16进制字符串
                    String temperatures = null;
                    String startTimes = null;
                    int count = 0;
                    if (week == 10) {//所有周
                        // For the whole-week layout, 54 chars gives 12 temperature chars and 24
                        // start-time chars, and 42 chars gives 8 and 16. The count stored on the
                        // bean is set here, not derived from those lengths.
                        if (dataLength == 54) {
                            temperatures = content.substring(18, 30);
                            startTimes = content.substring(30);
                            count = 6;
                        } else if (dataLength == 42) {
                            temperatures = content.substring(18, 26);
                            startTimes = content.substring(26);
                            count = 4;
                        }
                    } else if (week > 0 && week < 10) {
                        // For a single day, 66 characters give 16 temperature characters and 32
                        // start-time characters, and 54 give 12 and 24.
                        if (dataLength == 66) {
                            temperatures = content.substring(18, 34);
                            startTimes = content.substring(34);
                            count = 6;
                        } else if (dataLength == 54) {
                            temperatures = content.substring(18, 30);
                            startTimes = content.substring(30);
                            count = 4;
                        }

                    }
                    if (count > 0) {
                        // convertHttpRequest returns null when the programme does not resolve to
                        // exactly one day. In that case nothing is broadcast for this packet.
                        ScheduleDayBean scheduleDayBean = convertHttpRequest(temperatures, startTimes, count, week);
                        if (scheduleDayBean != null) {
                            scheduleDayBean.setDevice_id(deviceIdP);
                            scheduleDayBean.setDay(week);
                            scheduleDayBean.setCount(count);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("ScheduleDayBean", scheduleDayBean);
                            bundle1.putString("message_type", controlcmd_id);
                            sendBroadcast(context, bundle1);
                        }
                    }
                    break;
                case "3":
                    // A one-character program mode and a decimal event count are broadcast first.
                    // The same content is then parsed again by case "P" with controlcmd_id still
                    // "3", so a valid "3" packet also carries the full P layout.
                    String deviceId3 = content.substring(5, 17);
                    ThermostatBean thermostatBean3 = new ThermostatBean();
                    thermostatBean3.setDevice_id(deviceId3);
                    thermostatBean3.setProgram_mode(content.substring(17, 18));
                    thermostatBean3.setEvent_count(Byte.parseByte(content.substring(18, 19)));
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("device", thermostatBean3);
                    bundle3.putString("message_type", "3");
                    sendBroadcast(context, bundle3);
                    // falls through to the schedule parsing below
                case "P":
                    // Fixed layout: day, next day, count and program mode are one hex digit each
                    // at 17 to 20. The temperatures are 24 chars (21 to 45), the start times 48
                    // chars (45 to 93), and the message id starts at 94, so index 93 is skipped.
                    String deviceIdS = content.substring(5, 17);
                    int day = Integer.parseInt(content.substring(17, 18), 16);
                    int nextDay = Integer.parseInt(content.substring(18, 19), 16);
                    int countS = Integer.parseInt(content.substring(19, 20), 16);
                    int proModeS = Integer.parseInt(content.substring(20, 21), 16);
                    // The 24 temperature characters always yield 12 items in convertHttpRequest,
                    // whatever countS says. countS is only stamped on the result.
                    ScheduleDayBean scheduleBean = convertHttpRequest(content.substring(21, 45), content.substring(45, 93), countS, day);
                    if (scheduleBean != null) {
                        scheduleBean.setDevice_id(deviceIdS);
                        scheduleBean.setNextDay(nextDay);
                        scheduleBean.setDay(day);
                        scheduleBean.setCount(countS);
                        scheduleBean.proMode = proModeS;
                        Bundle bundleP = new Bundle();
                        // The message id runs from 94 to the end and is lowercased, like the ids
                        // of the O and L packets.
                        bundleP.putString("tcp_message_id", content.substring(94).toLowerCase());
                        bundleP.putSerializable("ScheduleDayBean", scheduleBean);
                        bundleP.putString("message_type", controlcmd_id);
                        sendBroadcast(context, bundleP);
                    }
                    break;
                case "5":
                case "j":
                case "J":
                    // A 12-character id and a 2-hex temperature scaled by 5 are read. Only a
                    // packet of exactly 25 characters also supplies a work mode, from its last
                    // character. All three ids broadcast as "5".
                    ThermostatBean thermostatBeanY = new ThermostatBean();
                    thermostatBeanY.setDevice_id(content.substring(5,17));
                    thermostatBeanY.setCurrent_temprature(Integer.parseInt(content.substring(17,19),16)*5);
                    if (content.length() == 25)
                        thermostatBeanY.setWork_mode(content.substring(24,25));
                    Bundle ybundle = new Bundle();
                    ybundle.putParcelable("device",thermostatBeanY);
                    ybundle.putString("message_type","5");
                    sendBroadcast(context,ybundle);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The command here is four characters at 4 to 7. A value not listed below produces no
     * broadcast, because the switch has no default. Exceptions thrown here reach the catch in
     * dispatchMessage.
     */
    public static void handNewMessge(String content, Context context) {
        String messageId = null;
        String cmd = content.substring(4, 8);
        Bundle bundle = null;
        switch (cmd) {
            case "c000":
                // Fixed-width layout: a 12-character id, a 2-character week, a 36-character
                // schedule, and four 18-character temperature sets (C, F, auto C, auto F). These
                // are followed by settings, a work flag, a command type, on/off, program mode and
                // a message id at 142 to 145. The fields are stored as raw strings.
                bundle = new Bundle();

                String srcA = content.substring(8, 20);//设备ID
                String thProgWeek = content.substring(20, 22);
                String sechdule = content.substring(22, 58);
                String tempC = content.substring(58, 76);
                String tempF = content.substring(76, 94);
                String autTempC = content.substring(94, 112);
                String autTempF = content.substring(112, 130);
                String dis1 = content.substring(130, 136);
                String dis2 = content.substring(136, 137);
                String cmdtype = content.substring(137, 139);
                String dis3 = content.substring(139, 141);
                String proMode = content.substring(141, 142);
                String messageId1 = content.substring(142, 146);

                ScheduleUSA scheduleUSA = new ScheduleUSA();
                scheduleUSA.setDevice_id(srcA);
                scheduleUSA.setScheduleTime(sechdule);
                scheduleUSA.setThProgWeek(thProgWeek);
                scheduleUSA.setTemparatureC(tempC);
                scheduleUSA.setTemparatureF(tempF);
                scheduleUSA.setTemparatureCAuto(autTempC);
                scheduleUSA.setTemparatureFAuto(autTempF);
                scheduleUSA.setSetting(dis1);
                scheduleUSA.setWork(dis2);
                scheduleUSA.setCommand_type1(cmdtype);
                scheduleUSA.setDisOnOff(dis3);
                // The program mode is parsed as decimal, so a non-digit throws and no broadcast
                // happens.
                scheduleUSA.setProMode(Integer.parseInt(proMode));
                bundle.putSerializable("ScheduleDayBean", scheduleUSA);
                bundle.putString("tcp_message_id", messageId1);
                bundle.putString("message_type", cmd);
                sendBroadcast(context, bundle);
                break;
            case "c001":
                ThermostatBean thermostatBeanY = new ThermostatBean();
                // The layout follows case "L" shifted by three characters, with extra fields.
                // Indexes 43 and 44 are not read, the message id is at 57 to 60, and a
                // 16-character command type is at 61 to 76.
                String deviceId = content.substring(8, 20);//设备ID
                thermostatBeanY.setDevice_id(deviceId);
                thermostatBeanY.setWork_mode(content.substring(20,21));
                thermostatBeanY.setTh_work(content.substring(21,22));
                thermostatBeanY.setCurrent_temprature(Integer.parseInt(content.substring(22,24),16)*5);
                String timeL = content.substring(24,34);
                SimpleDateFormat time = new SimpleDateFormat("yyMMddHHmm");
                try {
                    Date date = time.parse(timeL);
                    SimpleDateFormat strdata = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String timeString = strdata.format(date);
                    thermostatBeanY.setBoost_start(timeString);
                    thermostatBeanY.setReturn_time(timeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                thermostatBeanY.setBoost_duration(Integer.parseInt(content.substring(34,37),16));
                thermostatBeanY.setProgram_mode(content.substring(37,38));
                thermostatBeanY.setEvent_count(Byte.parseByte(content.substring(38,39)));
                thermostatBeanY.setAutoTemp(Integer.parseInt(content.substring(39,41),16)*5);
                thermostatBeanY.setDisOnOff(content.substring(41,43));
                String typestr1 = content.substring(45, 49);
                thermostatBeanY.setCommand_type1(typestr1);
                thermostatBeanY.setReservedText(content.substring(49,55));
                LogUtil.i("liangming", thermostatBeanY.getReservedText() + "=----" + content);
                String typestr2 = content.substring(55, 56);
                thermostatBeanY.setLockScreen(typestr2.equals("1"));
                String lockInfo = content.substring(56, 57);
                messageId = content.substring(57, 61);
                String commdType2 = content.substring(61, 77);
                thermostatBeanY.setCommand_type2(commdType2);
                // Unlike the set temperature, the inside temperature is stored unscaled from three
                // hex characters.
                thermostatBeanY.setInside_temparature(Integer.parseInt(content.substring(77,80),16));
                // The time zone is optional and is only read when the packet reaches 88
                // characters.
                if (content.length() >= 88){
                    thermostatBeanY.setTimeZene(content.substring(80,88));
                }
                Bundle ybundle = new Bundle();
                ybundle.putParcelable("device",thermostatBeanY);
                ybundle.putString("message_type", cmd);
                ybundle.putString("tcp_message_id", messageId);
                sendBroadcast(context,ybundle);
                break;

            case "c002":
                // Layout: a 12-character id, a 4-character message id, an unread index 24, a
                // program mode at 25, and a 16-character command type at 26 to 41. These are
                // followed by a 2-character key at 44, a 2-character command type at 46, and the
                // value from 48. Valid_data keeps everything from 42 on.
                String deviceId_c002 = content.substring(8, 20);//设备ID
                String messageId_c002 = content.substring(20, 24);//消息ID
                String TCP_Program_mode = content.substring(25, 26);
                String Command_type2 = content.substring(26, 42);
                String device_command_id_key = content.substring(44, 46);
                String Command_type = content.substring(46, 48);
                String va =  content.substring(48);
                Bundle bundle1 = new Bundle();
                bundle1.putString("message_type", cmd);
                bundle1.putString("Valid_data", content.substring(42));
                bundle1.putString("device_id", deviceId_c002);
                bundle1.putString("tcp_message_id", messageId_c002);
                bundle1.putString("TCP_Program_mode", TCP_Program_mode);
                bundle1.putString("Command_type2", Command_type2);
                bundle1.putString("device_command_id_key", device_command_id_key);
                // Key "53" hands the value to ThermostatProgramUSA, and key "52" decodes sensor
                // readings. Any other key is broadcast with the raw fields only.
                if (device_command_id_key.equals("53")){
                    ThermostatProgramUSA thermostatProgramUSA = new ThermostatProgramUSA();
                    thermostatProgramUSA.setCommand_type2(Command_type2);
                    thermostatProgramUSA.parseMessage(va, deviceId_c002, Command_type);
                    LogUtil.i("liangming", "dispatch messageId:"+messageId_c002);
                    bundle1.putSerializable("ScheduleDayBean", thermostatProgramUSA);
                    bundle1.putString("message_type", cmd);
                }else if (device_command_id_key.equals("52")){
                    ThermostatBean thermostatBean1 = new ThermostatBean();
                    int sensorType = Integer.parseInt(va.substring(0, 2),16);
                    // Each reading is a 16-bit little-endian hex pair, so the two bytes are
                    // swapped before parsing. For example, "E803" becomes "03E8" = 1000. This
                    // needs at least 18 value characters.
                    int humidityRommTemp = Integer.parseInt(va.substring(4,6)+va.substring(2,4),16);
                    int sensorTemperature = Integer.parseInt(va.substring(8,10)+va.substring(6,8),16);
                    int humidityAddTemp = Integer.parseInt(va.substring(12,14)+va.substring(10,12),16);
                    int humidityDivisionTemp = Integer.parseInt(va.substring(16,18)+va.substring(14,16),16);
                    thermostatBean1.setSensorType(sensorType);
                    thermostatBean1.setSensorTemperature(sensorTemperature);
                    thermostatBean1.setHumidityRommTemp(humidityRommTemp);
                    thermostatBean1.setHumidityAddTemp(humidityAddTemp);
                    thermostatBean1.setHumidityDivisionTemp(humidityDivisionTemp);
                    bundle1.putParcelable("device", thermostatBean1);
                    bundle1.putString("message_type", cmd);
                }
                sendBroadcast(context, bundle1);
        break;

            case "c008":

                // This command holds two day blocks of 110 characters each: a 2-character week, a
                // 36-character schedule and four 18-character temperature sets. The blocks sit at
                // 20 to 129 and 130 to 239. They are followed by one shared tail ending with the
                // message id at 246 to 249. Together with the length cap this fits only packets of
                // 250 to 255 characters.
                String srcA0 = content.substring(8, 20);//设备ID
                String thProgWeek0 = content.substring(20, 22);
                String sechdule0 = content.substring(22, 58);
                String tempC0 = content.substring(58, 76);
                String tempF0 = content.substring(76, 94);
                String autTempC0 = content.substring(94, 112);
                String autTempF0 = content.substring(112, 130);

                String thProgWeek1 = content.substring(130, 132);
                String sechdule1 = content.substring(132, 168);
                String tempC1 = content.substring(168, 186);
                String tempF1 = content.substring(186, 204);
                String autTempC1 = content.substring(204, 222);
                String autTempF1 = content.substring(222, 240);
                String dis2_1 = content.substring(240, 241);
                String cmdtype2 = content.substring(241, 243);
                String dis3_1 = content.substring(243, 245);
                String proMode1 = content.substring(245, 246);
                String messageId2 = content.substring(246, 250);
                LogUtil.i("liangming","dis===========>"+proMode1+"==>"+messageId2);

                ScheduleUSA scheduleUSA0 = new ScheduleUSA();
                scheduleUSA0.setDevice_id(srcA0);
                scheduleUSA0.setScheduleTime(sechdule0);
                scheduleUSA0.setThProgWeek(thProgWeek0);
                scheduleUSA0.setTemparatureC(tempC0);
                scheduleUSA0.setTemparatureF(tempF0);
                scheduleUSA0.setTemparatureCAuto(autTempC0);
                scheduleUSA0.setTemparatureFAuto(autTempF0);
                scheduleUSA0.setWork(dis2_1);
                scheduleUSA0.setCommand_type1(cmdtype2);
                scheduleUSA0.setDisOnOff(dis3_1);
                scheduleUSA0.setProMode(Integer.parseInt(proMode1));

                // The second day receives the same tail fields (work, command type, on/off,
                // program mode) as the first, because the packet carries them only once.
                ScheduleUSA scheduleUSA1 = new ScheduleUSA();
                scheduleUSA1.setDevice_id(srcA0);
                scheduleUSA1.setScheduleTime(sechdule1);
                scheduleUSA1.setThProgWeek(thProgWeek1);
                scheduleUSA1.setTemparatureC(tempC1);
                scheduleUSA1.setTemparatureF(tempF1);
                scheduleUSA1.setTemparatureCAuto(autTempC1);
                scheduleUSA1.setTemparatureFAuto(autTempF1);
                scheduleUSA1.setWork(dis2_1);
                scheduleUSA1.setCommand_type1(cmdtype2);
                scheduleUSA1.setDisOnOff(dis3_1);
                scheduleUSA1.setProMode(Integer.parseInt(proMode1));

                // Receivers read the first day under "ScheduleDayBean" and the second under
                // "ScheduleDayBean_next".
                bundle = new Bundle();
                bundle.putSerializable("ScheduleDayBean", scheduleUSA0);
                bundle.putSerializable("ScheduleDayBean_next", scheduleUSA1);
                bundle.putString("tcp_message_id", messageId2);
                bundle.putString("message_type", cmd);
                sendBroadcast(context, bundle);
                break;
        }
    }

    /**
     * Each 2-hex-char group of temperatures pairs with the 4-hex-char group at twice its offset in
     * startTimes, so startTimes must be at least twice as long as temperatures. The number of items
     * follows temperatures.length() / 2, not count.
     */
    public static ScheduleDayBean convertHttpRequest(String temperatures, String startTimes, int count, int week) {
        // Each item is a two-element list in packet order: minutes since midnight first, then the
        // temperature scaled by 5.
        List<List<Integer>> items = new ArrayList<>();
        ProgrammeBean programmeBean = new ProgrammeBean();
        ScheduleDayBean scheduleDayBean = new ScheduleDayBean();
        for (int i = 0; i < temperatures.length(); i = i + 2) {
            List<Integer> item = new ArrayList<>();
            // The 4-char group becomes hour * 60 + minute, e.g. "0C1E" gives 12 * 60 + 30 = 750.
            // The 2-char group from temperatures becomes its value times 5, e.g. "2D" gives 225.
            String startTime = startTimes.substring(i * 2, i * 2 + 4);
            int hour = Integer.parseInt(startTime.substring(0, 2), 16);
            int minute = Integer.parseInt(startTime.substring(2, 4), 16);
            String temperature = temperatures.substring(i, i + 2);
            item.add(hour * 60 + minute);
            item.add(Integer.parseInt(temperature, 16) * 5);
            items.add(item);
        }

        // The day's items are wrapped as a programme with one day. The result is used only if
        // ProgrammeBean converts it to exactly one ScheduleDayBean, which is then stamped with
        // count and week. Otherwise null is returned.
        List<List<List<Integer>>> programme = new ArrayList<>();
        programme.add(items);
        programmeBean.setProgrmme(programme);
        ArrayList<ScheduleDayBean> items1 = programmeBean.fromProgrammeBean();
        if (items1.size() == 1) {
            items1.get(0).setCount(count);
            items1.get(0).setDay(week);
            return items1.get(0);
        }
        return null;

    }

    /**
     * 解析温控器状态
     *
     * @param context
     * @param content 数据内容
     * @param dataLength 包的数据长度
     */
    public static void parseM(Context context, String content, int dataLength, String controlcmd_id) {
        // The 10-character gateway id is followed by 12-character records: the H layout plus a
        // two-character on/off field. For example, dataLength 39 gives (39 - 15) / 12 = 2 devices.
        // Each device id is the gateway id + "0" + its index character.
        String deviceIdH = content.substring(5, 15);
        int recordLength = 12;//每个设备 12 个字节，共（dataLength - 15）/ 12 个设备
        List<ThermostatBean> listDeviceH = new ArrayList<>();
        int lengthH = (dataLength - 15) / recordLength;
        for (int i = 0; i < lengthH; i++) {
            ThermostatBean thermostatBean = new ThermostatBean();
            int begin = i * recordLength + 15;//第一个字节 15 开始，加上设备序号，共 12 个字节
            thermostatBean.setDevice_id(deviceIdH + "0" + content.substring(begin, begin + 1));
            // As in the other record parsers, a non-digit online flag throws. The exception
            // propagates to dispatchMessage, which drops the whole packet.
            thermostatBean.setOnline(Integer.parseInt(content.substring(begin + 1, begin + 2)) == 1);
            thermostatBean.setTh_work(content.substring(begin + 2, begin + 3));
            thermostatBean.setInside_temparature(Integer.parseInt(content.substring(begin + 3, begin + 6), 16));
            thermostatBean.setAutoTemp(Integer.parseInt(content.substring(begin + 6, begin + 8), 16) * 5);
            String device_type = content.substring(begin + 8, begin + 10);
            String disonoff = content.substring(begin + 10, begin + 12);
            thermostatBean.setDisOnOff(disonoff);
            thermostatBean.setDevice_type(device_type);
            listDeviceH.add(thermostatBean);
        }
        Bundle hbundle = new Bundle();
        hbundle.putParcelableArrayList("ListDevice", (ArrayList<? extends Parcelable>) listDeviceH);
        hbundle.putString("message_type", controlcmd_id);
        sendBroadcast(context, hbundle);
    }

}
