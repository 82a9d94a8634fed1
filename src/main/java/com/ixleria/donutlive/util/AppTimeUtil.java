/*
 * Formatting helpers for times. One splits a server time such as "2016-11-01 09:35:00" into month,
 * day, hour:minute and a Chinese weekday character for a calendar view. The other turns a
 * millisecond count into a player clock string.
 */
package com.ixleria.donutlive.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class AppTimeUtil {


    /**
     * 服务器时间拆分成日历组件对应的四部分
     *
     * @param needZero true，月和日需要0开头 false，去掉0
     */
    public static String[] getCalendarFieldArray(String serviceTime, boolean needZero) {
        // The input must contain a space and both "-" and ":" separators, or the indexing below
        // throws.
        String[] componens = new String[4];// 0月 1 日 2小时分钟 3周几
        // 数据发过来的格式2016-11-01 09:35:00
        // 分割空格
        String[] spaceS = serviceTime.split(" ");
        // 分割-
        String[] dayS = spaceS[0].split("-");
        // For "2016-11-01 09:35:00", `dayS` is {"2016","11","01"}, giving "11", "01" and then
        // "09:35".
        componens[0] = dayS[1];
        componens[1] = dayS[2];
        // 分割分秒
        String[] minS = spaceS[1].split(":");
        componens[2] = minS[0] + ":" + minS[1];

        // 2011-11-1 ,这里需要减1，他的计算内部就是这样规定的
        int year = Integer.parseInt(dayS[0]);
        // The zero-based month is only used to build the `CalendarDay` for the weekday; the
        // returned month text stays as sent.
        int month = Integer.parseInt(dayS[1]) - 1;// 注意这儿
        int day = Integer.parseInt(dayS[2]);
        CalendarDay calendarDay = CalendarDay.from(year, month, day);
        // 转换日期获取周
        int weekNum = calendarDay.getCalendar().get(Calendar.DAY_OF_WEEK);
        calendarDay.toString();
        // `DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday, so index 0 stays empty; 1 maps
        // to "天" and 3 maps to "二".
        String[] weeks = {"", "天", "一", "二", "三", "四", "五", "六",};
        componens[3] = weeks[weekNum];


        if (!needZero) {
            // `substring(1, 2)` keeps only the second character of a two-character field, so "01"
            // becomes "1" while "11" is unchanged.
            if (componens[0].startsWith("0"))
                componens[0] = componens[0].substring(1, 2);

            if (componens[1].startsWith("0"))
                componens[1] = componens[1].substring(1, 2);

        }

        return componens;
    }

    /**
     * 根据毫秒数返回视频播放时间格式String
     */
    public static String getTimeStrFromMS(int currentDurationMs) {
        int duration = currentDurationMs;
        // 未设置时长的标记值
        if (duration == Long.MIN_VALUE + 1) {
            duration = 0;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        long positionMs =duration;
        // Adding 500 rounds to the nearest second: 1499 ms gives 1 s and 1500 ms gives 2 s. For
        // example, 3725000 ms gives 3725 s, formatted as "1:02:05", while 65000 ms gives "01:05".
        long totalSeconds = (positionMs + 500) / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600);
        // The `Formatter` writes into `stringBuilder`, which is emptied here before formatting.
        stringBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


}
