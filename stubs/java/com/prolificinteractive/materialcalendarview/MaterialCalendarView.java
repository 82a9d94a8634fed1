// Stand-in for the material-calendarview fork's MaterialCalendarView: a month grid of TextViews.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid sits under a title row with arrows and a week-day row; single selection, month change listener
 * and day decorators.
 */
public class MaterialCalendarView extends LinearLayout {
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_OUT_OF_RANGE = 2;
    public static final int SHOW_DECORATED_DISABLED = 4;

    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] days = new TextView[42];
    private final ColorStateList dayColors;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private CalendarDay selected;
    private int showOtherDates = SHOW_DECORATED_DISABLED;
    private int tileWidth;
    private int tileHeight;
    private int dateAppearance;
    private int selectionColor;
    /** Set by setMyAppearance: the days kept in MyBean get white text, to stand out on their marks. */
    private boolean myAppearance;
    private MonthArrayTitleFormatter titleFormatter;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tileHeight = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout header = row();
        // The arrows show no image until setLeftArrowMask and setRightArrowMask are called, unlike
        // the library, which draws its own default arrow icons.
        leftArrow = arrow(header, -1);
        title = cell(header);
        title.setGravity(Gravity.CENTER);
        rightArrow = arrow(header, 1);
        LinearLayout weekRow = row();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekDays[i] = cell(weekRow);
            weekDays[i].setText(names[Calendar.SUNDAY + i]);
        }
        for (int i = 0; i < 42; i++) {
            TextView day = cell(i % 7 == 0 ? row() : (LinearLayout) days[i - 1].getParent());
            day.setOnClickListener(this::onDayClick);
            days[i] = day;
        }
        dayColors = days[0].getTextColors();
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, tileHeight));
        return row;
    }

    private TextView cell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private ImageView arrow(LinearLayout row, final int delta) {
        ImageView arrow = new ImageView(getContext());
        arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrow.setOnClickListener(v -> changeMonth(delta));
        row.addView(arrow, new LayoutParams(tileHeight, LayoutParams.MATCH_PARENT));
        return arrow;
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        showMonth();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(month));
        }
    }

    private void onDayClick(View view) {
        selected = (CalendarDay) view.getTag();
        render();
        if (dateListener != null) {
            dateListener.onDateSelected(this, selected, true);
        }
    }

    /**
     * Also records in MyBean whether the month needs all six week rows, under the key that the
     * callers read: the year and (month + 1) % 12, December counting as month 0 of the next year.
     */
    private void showMonth() {
        updateTitle();
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int rows = (offset + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        int key = (month.get(Calendar.MONTH) + 1) % 12;
        int year = month.get(Calendar.YEAR) + (key == 0 ? 1 : 0);
        MyBean.getInstance().addMouthFlag(year + "" + key, rows == 6);
        render();
    }

    private void updateTitle() {
        title.setText(titleFormatter != null ? titleFormatter.format(CalendarDay.from(month))
                : new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
    }

    private void render() {
        Calendar c = (Calendar) month.clone();
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        Set<CalendarDay> marked = new HashSet<>();
        MyBean bean = MyBean.getInstance();
        if (myAppearance && bean.getDates1() != null) {
            marked.addAll(bean.getDates1());
        }
        if (myAppearance && bean.getDates2() != null) {
            marked.addAll(bean.getDates2());
        }
        for (TextView view : days) {
            CalendarDay day = CalendarDay.from(c);
            c.add(Calendar.DAY_OF_MONTH, 1);
            boolean other = day.getMonth() != month.get(Calendar.MONTH);
            view.setTag(day);
            // Only SHOW_OTHER_MONTHS is read; SHOW_OUT_OF_RANGE and SHOW_DECORATED_DISABLED change
            // nothing here, unlike the library, which uses them to show days outside the minimum
            // and maximum dates and disabled decorated days.
            view.setVisibility(other && (showOtherDates & SHOW_OTHER_MONTHS) == 0 ? INVISIBLE : VISIBLE);
            view.setEnabled(!other);
            view.setAlpha(other ? 0.4f : 1f);
            if (dateAppearance != 0) {
                view.setTextAppearance(dateAppearance);
            } else {
                view.setTextColor(dayColors);
            }
            if (marked.contains(day)) {
                view.setTextColor(Color.WHITE);
            }
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(day.getDay()));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(text);
            Drawable background = facade.background;
            if (background != null && background.getConstantState() != null) {
                background = background.getConstantState().newDrawable(getResources()).mutate();
            } else if (background == null && day.equals(selected) && selectionColor != 0) {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(selectionColor);
                background = circle;
            }
            view.setBackground(background);
        }
    }

    private void applyTiles() {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            LayoutParams lp = (LayoutParams) row.getLayoutParams();
            lp.width = tileWidth > 0 ? 7 * tileWidth : LayoutParams.MATCH_PARENT;
            lp.height = tileHeight;
            row.setLayoutParams(lp);
        }
        int arrowWidth = tileWidth > 0 ? tileWidth : tileHeight;
        leftArrow.getLayoutParams().width = arrowWidth;
        rightArrow.getLayoutParams().width = arrowWidth;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
        applyTiles();
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
        applyTiles();
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(resId);
    }

    public void setWeekDayTextAppearance(int resId) {
        for (TextView weekDay : weekDays) {
            weekDay.setTextAppearance(resId);
        }
    }

    public void setDateTextAppearance(int resId) {
        dateAppearance = resId;
        render();
    }

    /** Back to the plain date appearance, dropping what setMyAppearance added. */
    public void initDateTextAppearance(int resId) {
        myAppearance = false;
        setDateTextAppearance(resId);
    }

    public void setMyAppearance() {
        myAppearance = true;
        render();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setTitleFormatter(MonthArrayTitleFormatter formatter) {
        titleFormatter = formatter;
        updateTitle();
    }

    public void setWeekDayFormatter(ArrayWeekDayFormatter formatter) {
        for (int i = 0; i < 7; i++) {
            weekDays[i].setText(formatter.format(Calendar.SUNDAY + i));
        }
    }

    public void setArrowColor(int color) {
        leftArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        rightArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setLeftArrowMask(Drawable drawable) {
        leftArrow.setImageDrawable(drawable);
    }

    public void setRightArrowMask(Drawable drawable) {
        rightArrow.setImageDrawable(drawable);
    }
}
