/*
 * Holds a millisecond clock for live-class scheduling and turns start times into countdown text,
 * an entry check and day-relative labels. The clock comes from the constructor and is advanced by
 * one second per currentTimePlus1000 call. If it is still zero, it is filled from the system time
 * on the first getTimerString or getLiveBeginTimeDisplay call. Day boundaries are computed with a
 * GMT+8 calendar.
 */
package com.ixleria.donutlive.live_classroom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 直播时间工具类
 *
 */

public class LiveTimeUtils {

    /**
     * Present instant in epoch milliseconds; zero means unset and triggers lazy filling from the
     * system clock.
     */
    long currentTime = 0l;
    /**
     * Unit lengths in milliseconds: 60,000 per minute, 3,600,000 per hour and 86,400,000 per day.
     */
    long minuteT = 60 * 1000;
    long hourT = 60 * minuteT;
    long dayT = 24 * hourT;
    /**
     * Entry window in milliseconds, compared against the time left before a start.
     */
    int rule;

    LiveTimeUtils(long currentTime, int rule) {
        this.currentTime = currentTime;
        this.rule = rule;
    }

    /**
     * Moves the held clock without reading system time, so the countdown advances only as often as
     * this is called.
     */
    public void currentTimePlus1000() {
        currentTime += 1000;
    }

    /**
     * True when the start is under rule ms away, and for any start already passed, since the
     * difference is then negative; e.g. rule 600000 with 300000 ms left gives true.
     */
    public boolean liveCanEnter(long startTime) {
        return startTime - currentTime < rule;
    }

    public String getTimerString(long startTime) {
        // Setting the calendar's zone does not change getTimeInMillis, which is the present epoch
        // instant.
        if (currentTime == 0) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            calendar.setTime(date);
            currentTime = calendar.getTimeInMillis();
        }

        long time = startTime - currentTime;
        // One second or less left, including a passed start, shows the live label; e.g. 3,725,000
        // ms left gives a countdown of 01小时02分05秒.
        if (time > 1000) {
            return "距离开播还有" + formatTime(time);
        } else {
            return "直播中";//直播中
        }
    }

    public String formatTime(long ms) {
        StringBuilder sb = new StringBuilder("");
        // Under a day prints zero-padded hours, minutes and seconds; a day or more prints only
        // whole days, e.g. 90,000,000 ms gives 1天.
        long day = ms / dayT;
        if (day == 0) {
            long hour = ms / hourT;
            long min = (ms - hour * hourT) / minuteT;
            long ss = (ms - hour * hourT - min * minuteT) / 1000;
            sb.append(hour < 10 ? "0" + hour : hour).append("小时")
                    .append(min < 10 ? "0" + min : min).append("分")
                    .append(ss < 10 ? "0" + ss : ss).append("秒");
        } else {
            sb.append(day + "天");
        }
        return sb.toString();
    }

    public String getLiveBeginTimeDisplay(long beginTime) {
        StringBuilder sb = new StringBuilder();
        if (currentTime == 0) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            calendar.setTime(date);
            currentTime = calendar.getTimeInMillis();
        }
        SimpleDateFormat df_date = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat df_time = new SimpleDateFormat("HH:mm");
        Date date = new Date(beginTime);
        String dateStr = df_date.format(date);
        String timeStr = df_time.format(date);


        // A start later than the getTomorrowZero boundary gets the full month, day and time label.
        long tt = getTomorrowZero() - beginTime;
        if (tt < 0) {
            sb.append(dateStr + timeStr);

        } else {
            // getTodayZero is the midnight that ends today, so a negative gap means the start is
            // after it (明天), and a gap under a day means earlier today; e.g. a 10:00 start gives
            // 14 h and 今天10:00.
            tt = getTodayZero() - beginTime;
            if (tt < 0) {
                sb.append("明天" + timeStr);
            } else if (tt < dayT) {
                sb.append("今天" + timeStr);
            } else {
                sb.append(dateStr + timeStr);
            }


        }
        return sb.toString();
    }

    public long getTomorrowZero() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTime(date);
        // Hour 24 rolls over to the following midnight, and the get call below resolves that
        // rollover before one more day is added.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        return calendar.getTimeInMillis();
    }

    public long getTodayZero() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTime(date);
        // Hour 24 makes this the midnight that ends the current GMT+8 day, not the one that began
        // it.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Default pattern is year-month-day with 24-hour time to the second.
     */
    public String getFormatTimeStr(long mills) {
        return getFormatTimeStr(mills, "yyyy-MM-dd HH:mm:ss");
    }

    public String getFormatTimeStr(long mills, String format) {
        // A new formatter is built on every call, so no formatter state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(mills));
    }

}
