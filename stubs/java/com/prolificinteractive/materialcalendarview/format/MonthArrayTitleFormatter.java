// Stand-in for material-calendarview's MonthArrayTitleFormatter: month label from an array, then the year.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthArrayTitleFormatter {
    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        if (monthLabels == null || monthLabels.length < 12) {
            throw new IllegalArgumentException("Label array must contain at least 12 values");
        }
        this.monthLabels = monthLabels;
    }

    public CharSequence format(CalendarDay day) {
        // The + turns the labels into plain strings, so any spans on them are lost; the library
        // builds a SpannableStringBuilder that keeps them.
        return monthLabels[day.getMonth()] + " " + day.getYear();
    }
}
