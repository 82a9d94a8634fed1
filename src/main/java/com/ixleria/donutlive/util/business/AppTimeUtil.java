/*
 * Turns a date-time string or the current clock into arrays of display fields that end with a
 * Chinese weekday character, and formats millisecond durations as clock text. The three static
 * methods are independent and keep no state. Callers read results by array position, so the index
 * layout in each Javadoc is the contract.
 */
package com.ixleria.donutlive.util.business;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 时间相关
 */

public class AppTimeUtil {

    /**
     * 把2016-11-07 19:54格式的字符串转换成使用于日历控件的格式
     * @param startTimeStr 形参必须是这种格式2016-11-07 19:54
     * @param isZeroStart 是否以04-09 开始
     * @return 返回数组依次为月，天，时分，星期几，年
     */
    public static String[] getCalendarFieldArray(String startTimeStr,boolean isZeroStart) {
        String[] startTimeTemp = new String[5];
        // Input must be a date and a time joined by one space, with '-' and ':' separators.
        // Without the space or with too few parts, this throws ArrayIndexOutOfBoundsException, and
        // non-numeric date parts throw NumberFormatException when parsed below.
        String[] temp1 = startTimeStr.split(" ");
        String[] temp2 = temp1[0].split("-");//年月日数组
        String year = temp2[0];//年
        startTimeTemp[4] = year;
        //月份
        startTimeTemp[0] = temp2[1];
        //天
        startTimeTemp[1] = temp2[2];
        // Only the first two colon fields are kept, so a seconds part such as ":30" is dropped
        // from the "HH:mm" result.
        String[] temp3 = temp1[1].split(":");//时分秒数组
        //时分
        startTimeTemp[2] = temp3[0]+":"+temp3[1];
        //计算当前日期是星期几
        CalendarDay currentDay = CalendarDay.from(Integer.parseInt(temp2[0]),
                Integer.parseInt(temp2[1])-1,
                Integer.parseInt(temp2[2]));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the table below keeps a blank
        // at index 0 and puts 日 at index 1.
        int dayOfWeekValue = currentDay.getCalendar().get(Calendar.DAY_OF_WEEK);

        currentDay.toString();
        String[] dayOfWeeks = {"","日", "一", "二", "三", "四", "五", "六"};
        startTimeTemp[3] = dayOfWeeks[dayOfWeekValue];
        if (!isZeroStart) {
            // Removes one leading zero only: "07" becomes "7" and "10" is kept. substring(1, 2)
            // keeps just the second character, so the field must be exactly two digits.
            startTimeTemp[0] = startTimeTemp[0].startsWith("0") ? startTimeTemp[0].substring(1, 2) : startTimeTemp[0];
            startTimeTemp[1] = startTimeTemp[1].startsWith("0") ? startTimeTemp[1].substring(1, 2) : startTimeTemp[1];
        }
        return startTimeTemp;
    }



    /**
     * 获取当前系统时间(0:年 1：月 2:天 3：时 4：分 5:秒 6:星期几)
     * @param isZeroStart 月、天、时、分、秒是否补0(02月)还是(2月)
     * @return String[]
     */
    public static String[] getSystemTime(boolean isZeroStart){
        Calendar calendar = Calendar.getInstance();
        String[] res  = new String[7];
        int year = calendar.get(Calendar.YEAR);
        res[0] = year+"";
        // Calendar.MONTH counts from 0, so one is added to give 1 to 12.
        int month = calendar.get(Calendar.MONTH)+1;
        res[1] = month+"";
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        res[2] = day+"";
        // HOUR_OF_DAY is the 24-hour field, ranging 0 to 23.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        res[3] = hour+"";
        int minute = calendar.get(Calendar.MINUTE);
        res[4] = minute+"";
        int second = calendar.get(Calendar.SECOND);
        res[5] = second+"";
        int dayOfWeekValue = calendar.get(Calendar.DAY_OF_WEEK);
        String[] dayOfWeeks = {"","日", "一", "二", "三", "四", "五", "六"};
        res[6] = dayOfWeeks[dayOfWeekValue] + "";
        if (isZeroStart) {
            // Only one-digit values are padded, so minute 5 becomes "05" and 12 stays "12"; the
            // year and weekday are never padded.
            res[1] = res[1].length() == 1 ? "0" + res[1] : res[1];
            res[2] = res[2].length() == 1 ? "0" + res[2] : res[2];
            res[3] = res[3].length() == 1 ? "0" + res[3] : res[3];
            res[4] = res[4].length() == 1 ? "0" + res[4] : res[4];
            res[5] = res[5].length() == 1 ? "0" + res[5] : res[5];
        }

        System.out.println("现在是"+year+ "年" + month + "月"  + day + "日" + hour + "时" + minute + "分" + second + "秒"+"星期"+dayOfWeekValue);
        return res;
    }

    /**
     * 毫秒转成00:08 或者 1:00:08
     * @param timeMs  待转化的时间
     * @return 00:08
     */
    public static String getTimeStrFromMS(int timeMs) {
        // 未设置时间的标记值
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        final StringBuilder builder = new StringBuilder();
        final Formatter formatter = new Formatter(builder, Locale.getDefault());
        // Adding 500 before the integer division rounds to the nearest second: 1499 ms gives 1 s
        // and 1500 ms gives 2 s. For 3725000 ms, totalSeconds is 3725, giving 1 h, 2 min and 5 s,
        // printed "1:02:05"; under one hour only minutes and seconds appear, as in "00:08".
        int totalSeconds = (timeMs+500) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

}
