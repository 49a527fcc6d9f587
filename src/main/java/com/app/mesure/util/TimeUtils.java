/*
 * Converts millisecond timestamps into the forms the charts and queries use. These are
 * year/month/day arrays, whole seconds or minutes, seconds since local midnight, and "HH:mm"
 * labels for chart x values. Calendar conversions use the device's default time zone, so day
 * boundaries and labels are in local time.
 */
package com.app.mesure.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DecimalFormat;
import java.util.Calendar;

public class TimeUtils {

    private static DecimalFormat sDecimalFormat = new DecimalFormat("00");

    /**
     * The output matches the day filter in DatabaseUtils, with a 1-based month, so January is 1.
     */
    public static int[] sConvertTimeMillisToInts(long utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);
        int year = calendar.get(Calendar.YEAR);
        //  month必須加1
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new int[]{year, month, day};
    }

    public static int[] sConvertCalendarDayToInts(CalendarDay calendarDay) {
        int year = calendarDay.getYear();
        //  month必須加1
        int month = calendarDay.getMonth() + 1;
        int day = calendarDay.getDay();
        return new int[]{year, month, day};
    }

    public static long sConvertTimeMillisToTimeSecond(long utc) {
        // Integer division truncates, so 1999 ms gives 1 second.
        return utc / 1000;
    }

    public static long sConvertTimeMillisToTimeMinute(long utc) {
        return utc / (1000 * 60);
    }

    /**
     * index is an x value counted in seconds from utc, as produced by ChartUtils. For example, a
     * base of 08:00:00 and an index of 90.7 give "08:01", because fractions are dropped.
     */
    public static String sConvertTimeSecondToTimeString(long utc, float index) {
        long difference = (long) index;
        long currentSecond = sConvertTimeMillisToTimeSecond(utc);
        long newMillis = (currentSecond + difference) * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(newMillis);
        int i_h = calendar.get(Calendar.HOUR_OF_DAY);
        int i_m = calendar.get(Calendar.MINUTE);
        return sDecimalFormat.format(i_h) + ":" + sDecimalFormat.format(i_m);
    }

    /**
     * Used for x values in seconds since midnight. For example, 36125 gives 602 minutes, which is
     * hour 10 and minute 2, so "10:02"; hours wrap past 24.
     */
    public static String sConvertTimeSecondToTimeString(float index) {
        long second = (long) index;
        long minute = second / 60;
        long hour = minute / 60 % 24;
        minute %= 60;
        return sDecimalFormat.format(hour) + ":" + sDecimalFormat.format(minute);
    }

    public static long sCalculateDifference(long currentUTC, long initUTC) {
        long nowSecond = TimeUtils.sConvertTimeMillisToTimeSecond(currentUTC);
        long initSecond = TimeUtils.sConvertTimeMillisToTimeSecond(initUTC);
        return nowSecond - initSecond;
    }

    /**
     * 相对于每天
     *
     * @param utc 毫秒
     * @return 秒数
     */
    public static int sCalculateTimeMillisToSecondInDay(long utc) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(utc);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        // Example: 10:02:05 gives 36125. The largest possible result is 86399.
        return h * 3600 + m * 60 + s;
    }

}
