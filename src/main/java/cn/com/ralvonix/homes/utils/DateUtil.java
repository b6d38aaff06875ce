package cn.com.ralvonix.homes.utils;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the holiday and schedule screens, and the parsing of device and server
 * times ("yyyy/MM/dd HH:mm:ss").
 */
public class DateUtil {
    private static final String DATE_FORMAT = "dd MMM yyyy";
    private static final String TIME_FORMAT = "HH:mm";
    private static final String DEVICE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * Parses a date and a time as getDateByTimeStamp and getTimeByTimeStamp write them, joined by
     * a space, e.g. "05 Mar 2025 18:30".
     */
    public static long getTimeStampByFormatString(String dateTime) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT, Locale.ENGLISH).parse(dateTime).getTime();
    }

    /** "05 Mar 2025" for a time in milliseconds given as text. */
    public static String getDateByTimeStamp(String timeStamp) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(Long.parseLong(timeStamp)));
    }

    /** "18:30" for a time in milliseconds given as text. */
    public static String getTimeByTimeStamp(String timeStamp) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date(Long.parseLong(timeStamp)));
    }

    /** The day of the month, "05", for a time in milliseconds given as text. */
    public static String getDayByTimeStamp(String timeStamp) {
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(new Date(Long.parseLong(timeStamp)));
    }

    /** Month and year, "March 2025". */
    public static String getHolidayShowDateByTimeStamp(long timeStamp) {
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date(timeStamp));
    }

    /**
     * Parses a device or server time "yyyy/MM/dd HH:mm:ss". Null if the text does not parse.
     */
    public static Date getDeviceTime(String time) {
        return parse(time, DEVICE_TIME_FORMAT);
    }

    /**
     * As getDeviceTime, and also takes the dashed form "yyyy-MM-dd HH:mm:ss".
     */
    public static Date getDeviceTime_new(String time) {
        Date date = parse(time, DEVICE_TIME_FORMAT);
        if (date == null) {
            date = parse(time, "yyyy-MM-dd HH:mm:ss");
        }
        return date;
    }

    private static Date parse(String time, String format) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole days from start to end (negative if end is earlier). */
    public static long getBetweenDays(Date start, Date end) {
        return (end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000);
    }

    /** Calendar's day of the week: 1 = Sunday .. 7 = Saturday. */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** The weekday's name for a day index 0 = Monday .. 6 = Sunday, in the app's language. */
    public static String getWeekDayStr(int dayIndex, Context context) {
        String[] weekdays = new DateFormatSymbols(context.getResources().getConfiguration().locale).getWeekdays();
        // DateFormatSymbols counts Calendar.SUNDAY (1) .. Calendar.SATURDAY (7).
        int calendarDay = (dayIndex % 7 + 1) % 7 + 1;
        return weekdays[calendarDay];
    }

    /**
     * Minutes of the day as "07:30", or "07:30 AM" / "12:00 PM" on a 12-hour clock.
     */
    public static String intToTime(int minutes, boolean twelveHour) {
        int minuteOfDay = ((minutes % 1440) + 1440) % 1440;
        int hour = minuteOfDay / 60;
        int minute = minuteOfDay % 60;
        if (!twelveHour) {
            return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
        }
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.ENGLISH, "%02d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM");
    }
}
