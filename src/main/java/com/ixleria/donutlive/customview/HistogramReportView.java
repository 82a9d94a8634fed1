package com.ixleria.donutlive.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The evaluation report's month histogram; it draws like the homework statistics histogram.
 */
public class HistogramReportView extends HistogramView {

    public HistogramReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
