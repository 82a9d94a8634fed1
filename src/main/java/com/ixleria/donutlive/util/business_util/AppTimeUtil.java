/*
 * Turns time values into display pieces: a server time string into month, day, hour:minute,
 * weekday and year; the current clock into seven fields; and a millisecond count into a
 * minutes:seconds label, with hours in front when there are any. Weekdays are single Chinese
 * characters looked up by Calendar.DAY_OF_WEEK. The isNeedZero flag controls leading zeros, so the
 * first method strips them when it is false and the second adds them when it is true.
 */
package com.ixleria.donutlive.util.business_util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * App 中和 时间 有关的 工具类
 */
public class AppTimeUtil {
    /**
     * 将 接口返回的 时间信息 转换成 数组
     */
    public static String[] getCalendarFieldArray(String serviceTime, boolean isNeedZero) {
        // Expects a dash-separated date and a colon-separated time split by one space, with
        // seconds ignored; fewer parts throw ArrayIndexOutOfBoundsException. Slots are [0] month,
        // [1] day, [2] "HH:mm", [3] weekday and [4] year, so the year comes last.
        String[] calendarFieldArray = new String[5];
        /** 计算日历对象上需要的 各个字段值*/
        String[] rawServiceTimeArray = serviceTime.split(" ");
        String[] ymdArray = rawServiceTimeArray[0].split("-");
        calendarFieldArray[4] = ymdArray[0];
        calendarFieldArray[0] = ymdArray[1];
        calendarFieldArray[1] = ymdArray[2];
        String[] hmTimeduplicateArray = rawServiceTimeArray[1].split(":");
        calendarFieldArray[2] = hmTimeduplicateArray[0] + ":" + hmTimeduplicateArray[1];
        int year = Integer.parseInt(ymdArray[0]);
        int month = Integer.parseInt(ymdArray[1]);
        month = month - 1;
        int day = Integer.parseInt(ymdArray[2]);
        CalendarDay calendarDay = CalendarDay.from(year, month, day);
        // CalendarDay is used only to find the weekday; DAY_OF_WEEK runs from 1 (Sunday) to 7
        // (Saturday) and indexes weekDayArray, whose slot 0 is never used.
        int iWeekDay = calendarDay.getCalendar().get(Calendar.DAY_OF_WEEK);
        String cal = calendarDay.toString();
        String[] weekDayArray = { "", "日", "一", "二", "三", "四", "五", "六" };
        calendarFieldArray[3] = weekDayArray[iWeekDay];
        if (!isNeedZero) {
            /** 将月份和日统一处理，去掉0*/
            calendarFieldArray[0] = calendarFieldArray[0].startsWith("0") ? calendarFieldArray[0].substring(1, 2) : calendarFieldArray[0];
            calendarFieldArray[1] = calendarFieldArray[1].startsWith("0") ? calendarFieldArray[1].substring(1, 2) : calendarFieldArray[1];
        }
        return calendarFieldArray;
    }

    /**
     * 获取系统的 当前时间分量
     *
     * @param isNeedZero true 带0 false 不带0
     * @return 7 个 分量 的String 数组
     */
    public static String[] getSystemTime(boolean isNeedZero) {
        // Slots are [0] year, [1] month from 1 to 12 (Calendar.MONTH is zero-based, hence the +1),
        // [2] day, [3] hour, [4] minute, [5] second and [6] weekday character, all in the default
        // time zone.
        Calendar cal = Calendar.getInstance();
        String[] calendarFieldArray = new String[7];
        int year = cal.get(Calendar.YEAR);
        calendarFieldArray[0] = year + "";
        int month = cal.get(Calendar.MONTH) + 1;
        calendarFieldArray[1] = month + "";
        int day = cal.get(Calendar.DATE);
        calendarFieldArray[2] = day + "";
        // HOUR_OF_DAY is the 24-hour field (0–23), so 13:00 gives "13".
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        calendarFieldArray[3] = hour + "";
        int minute = cal.get(Calendar.MINUTE);
        calendarFieldArray[4] = minute + "";
        int second = cal.get(Calendar.SECOND);
        calendarFieldArray[5] = second + "";
        int week = cal.get(Calendar.DAY_OF_WEEK);
        String weekStr = "";
        String[] weekDayArray = { "", "日", "一", "二", "三", "四", "五", "六" };
        weekStr = weekDayArray[week];
        calendarFieldArray[6] = weekStr + "";
        // Pads single-digit month, day, hour, minute and second with one zero, so 7 becomes "07";
        // the year and weekday are not padded.
        if (isNeedZero) {
            /**统一在 月、日、时、分、秒前补零*/
            calendarFieldArray[1] = calendarFieldArray[1].length() == 1 ? "0" + calendarFieldArray[1] : calendarFieldArray[1];
            calendarFieldArray[2] = calendarFieldArray[2].length() == 1 ? "0" + calendarFieldArray[2] : calendarFieldArray[2];
            calendarFieldArray[3] = calendarFieldArray[3].length() == 1 ? "0" + calendarFieldArray[3] : calendarFieldArray[3];
            calendarFieldArray[4] = calendarFieldArray[4].length() == 1 ? "0" + calendarFieldArray[4] : calendarFieldArray[4];
            calendarFieldArray[5] = calendarFieldArray[5].length() == 1 ? "0" + calendarFieldArray[5] : calendarFieldArray[5];
        }
        // The log line prints the unpadded numbers and the numeric DAY_OF_WEEK rather than the
        // weekday character.
        System.out.println("现在是" + year + "年" + month + "月" + day + "日" + hour + "时" + minute
                + "分" + second + "秒星期" + week);
        return calendarFieldArray;
    }

    /**
     * 将毫秒数 转换成 分钟：秒的字符串格式
     *
     * @param timeMs 毫秒数
     * @return format 过后 label 形如 02:12
     */
    public static String getTimeStrFromMS(int timeMs) {
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Adding 500 rounds to the nearest second: 132499 ms gives 132 s and "02:12", while 132500
        // ms gives 133 s and "02:13". Minutes wrap at 60 but hours do not, so 3725000 ms gives
        // "1:02:05".
        int totalSeconds = (timeMs + 500) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
