/*
 * Draws a horizontally scrollable bar chart of scores on a 0 to 100 scale, with one labelled bar
 * per map entry. start() stores the map, sizes the progress array and runs HistogramAnimation,
 * which fills aniProgress and invalidates. onDraw lays out gridlines, bars and key labels, then
 * paints a white strip and the y labels over the left edge. Drags in onTouchEvent shift every bar
 * and key label by moveDistance, clamped between -mostRightFlag and 0; mostRightFlag is only
 * recomputed in onDraw, so scrolling stays pinned at 0 until a frame with data is drawn.
 */
package com.ixleria.donutlive.customview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.bean.StatisticsBean;
import com.ixleria.donutlive.util.ScreenAdapterUtil;

import org.xutils.common.util.LogUtil;

public class HistogramView extends View {

    private Paint xyLinePaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint shadePaint = new Paint();


    private Paint paintProgressZero = new Paint();
    private String isNotComplete = "未完成";
    private StatisticsBean.MyMap myMap;

    /**
     * The plot height is split into six gaps; the gridlines for 0 to 100 use five of them, so
     * barMaxHeight is five gaps.
     */
    private static final int Y_SPACE = 6;
    private static final int TOTAL = 100;
    /**
     * View width is divided by this to get xGap, the horizontal step between bars.
     */
    private static final int X_SPACE = 9;

    /**
     * One label per gridline from 0 to 100, plus a final caption drawn one gap above the top line
     * with no line of its own.
     */
    private String[] ySteps = {"0", "20", "40", "60", "80", "100", "总分"};

    private HistogramAnimation ani;
    /**
     * Heights currently shown, indexed in the order myMap.getValues() iterates; allocated by
     * start().
     */
    private int[] aniProgress;
    private final float YAnsiXvalue = ScreenAdapterUtil.dp2px(40);
    private final int POSTWIDTH = (int) getResources().getDimension(R.dimen._30px);

    /**
     * Horizontal scroll offset added to every bar and key label x; 0 shows the first bar and
     * negative values shift content left.
     */
    float moveDistance = 0;

    float mostRightFlag = 0;

    private ShapeDrawable shapeDrawable;

    private GradientDrawable gradientDrawable = new GradientDrawable();

    private int xTextHeight = ScreenAdapterUtil.dp2px(18);

    float textSize = getResources().getDimension(R.dimen._27px);

    int downX = 0;
    int downY = 0;
    float lastMoveX = 0;

    boolean isMeSlide = false;
    float lastmoveDistance = 0;
    /**
     * Set by start(); only the value 2 animates bar growth.
     */
    int flag;
    float lastAnimatorValue = 0;

    public HistogramView(Context context) {
        super(context);
        init();
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ani = new HistogramAnimation();
        ani.setDuration(1000);

        gradientDrawable.setColor(Color.parseColor("#FFB400"));
        // Radii come in pairs per corner starting top-left and going clockwise, so only the two
        // top corners are rounded, in bitmap pixels before the bitmap is stretched into the bar.
        gradientDrawable.setCornerRadii(new float[]{40, 40, 40, 40, 0, 0, 0, 0});
        gradientDrawable.setStroke(1, Color.parseColor("#FFB400"));

        titlePaint.setTextSize(textSize);
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(Color.parseColor("#878787"));


        xyLinePaint.setColor(Color.parseColor("#F3F3F3"));
        xyLinePaint.setStrokeWidth(ScreenAdapterUtil.dp2px(1));

        paintProgressZero.setColor(Color.parseColor("#FF9000"));
    }


    private class HistogramAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(0.5f, t);

            int index = 0;
            // flag 2 grows the bars; otherwise they are shown at full height at once
            if (interpolatedTime < 1 && flag == 2) {
                for (Integer yValue : myMap.getValues()) {
                    // For example, a value of 90 at interpolatedTime 0.5 gives 45; the cast
                    // truncates, so small values read 0 early on, which onDraw lifts to 1.
                    aniProgress[index] = (int) (yValue * interpolatedTime);
                    index++;
                }
            } else {
                for (Integer yValue : myMap.getValues()) {
                    aniProgress[index] = yValue;
                    index++;
                }
            }
            invalidate();
        }
    }

    /**
     * Nothing is drawn until this runs; the map is kept by reference and aniProgress is sized to
     * its current entry count.
     */
    public void start(int flag, StatisticsBean.MyMap mapMarks) {

        this.myMap = mapMarks;

        aniProgress = new int[myMap.size()];
        this.flag = flag;
        startAnimation(ani);
        LogUtil.e("start: 开始动画啦");
    }


    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (myMap == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        int xZero = height - xTextHeight;

        // For example, with height 300, xTextHeight 54, dp2px(5) 15 and dp2px(2) 6: (300-54-15)/6
        // is 38 by integer division, minus 6 gives yGap 32 and barMaxHeight 160.
        int yGap = (height - xTextHeight - ScreenAdapterUtil.dp2px(5)) / Y_SPACE - ScreenAdapterUtil.dp2px(2);
        int barMaxHeight = yGap * 5;
        int xGap = (width - ScreenAdapterUtil.dp2px(10)) / X_SPACE;



        for (int i = 0; i < ySteps.length - 1; i++) {
            Paint paint = xyLinePaint;
            float startX = YAnsiXvalue;
            float stopX = width;
            float startY = xZero - i * yGap;
            float stopY = xZero - i * yGap;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }


        if (aniProgress != null && myMap.size() > 0) {
            int i = 0;

            for (int yValue : myMap.getValues()) {
                // Bar i spans from 15dp + xGap*(i+1) + moveDistance to POSTWIDTH further right, so
                // the first bar starts one gap in.
                int barRight = (ScreenAdapterUtil.dp2px(15) + xGap * (i + 1) + POSTWIDTH + (int) moveDistance);

                if (yValue == 0) {
                    // a zero score is drawn as a thin line on the x axis
                    int barTop = xZero - ScreenAdapterUtil.dp2px(1);
                    int barLeft = ScreenAdapterUtil.dp2px(15) + (xGap * (i + 1)) + (int) moveDistance;
                    int barBottom = xZero;
                    canvas.drawRect(new Rect(barLeft, barTop, barRight, barBottom), paintProgressZero);
                } else {
                    float progress;
                    // i can pass the array length if the shared map gained entries after start();
                    // those bars use their full value without animation.
                    if (i < aniProgress.length) {
                        progress = aniProgress[i];
                        // Keeping progress at least 1 leaves a visible sliver and makes the bitmap
                        // height below at least (int)(1*3.2) = 3, since a zero-height bitmap
                        // cannot be created.
                        if (progress < 1) {
                            progress = 1;
                        }
                    } else {
                        progress = yValue;
                    }

                    // For example, progress 80 with barMaxHeight 160 puts the top 128 px above
                    // xZero; progress is a float, so 80/100 is not truncated to 0.
                    int top = (int) (xZero - barMaxHeight * (progress / TOTAL));

                    int barLeft = ScreenAdapterUtil.dp2px(15) + (xGap * (i + 1)) + (int) moveDistance;
                    int barBottom = xZero;

                    Rect rect = new Rect(barLeft, top, barRight, barBottom);


                    // This size sets the bitmap drawableToBitmap renders; drawBitmap then
                    // stretches it into rect, so it only changes how the corner rounding scales.
                    gradientDrawable.setSize(ScreenAdapterUtil.dp2px(10), (int) (progress * 3.2));

                    if (yValue > 60) {
                        gradientDrawable.setColor(Color.parseColor("#FFB400"));
                    } else {
                        gradientDrawable.setColor(Color.parseColor("#FF9000"));
                    }

                    canvas.drawBitmap(drawableToBitmap(gradientDrawable), null, rect, paintProgressZero);
                }
                i++;
            }
        }

        int i = 0;
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // Labels pair with bars by position, so getKeySet must iterate in the same order as
        // getValues.
        for (String key : myMap.getKeySet()) {

            int xTextY = xZero + xTextHeight - ScreenAdapterUtil.dp2px(1);

            canvas.drawText(key, ScreenAdapterUtil.dp2px(15) + (xGap * (i + 1)) + POSTWIDTH / 2 + moveDistance, xTextY, titlePaint);

            i++;
        }

        float startX = 0;

        // furthest the content may be scrolled to the left
        mostRightFlag = YAnsiXvalue + (xGap * (myMap.size() - 1)) + ScreenAdapterUtil.dp2px(24) - width + ScreenAdapterUtil.dp2px(25);

        // white strip behind the y axis labels hides bars scrolled under it
        RectF rectF = new RectF(startX, 0, YAnsiXvalue, getHeight());
        shadePaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, 0, 0, shadePaint);

        titlePaint.setTextAlign(Paint.Align.RIGHT);
        // Drawn after the mask so labels stay above scrolled bars; the 5dp term lowers each label
        // relative to its line.
        for (int i1 = 0; i1 < ySteps.length; i1++) {
            canvas.drawText(ySteps[i1], YAnsiXvalue - ScreenAdapterUtil.dp2px(3), ScreenAdapterUtil.dp2px(5) + xZero - i1 * yGap, titlePaint);
        }
    }

    /**
     * Swaps characters from both ends toward the middle, so "abc" becomes "cba"; an odd-length
     * middle character stays put.
     */
    private String reversal(String input) {
        char[] temp = input.toCharArray();
        for (int j = 0; j < temp.length / 2; j++) {
            char t = temp[j];
            temp[j] = temp[temp.length - 1 - j];
            temp[temp.length - 1 - j] = t;
        }
        return new String(temp);
    }


    /**
     * Renders at the drawable's intrinsic size, so the caller must set a positive size, as
     * Bitmap.createBitmap rejects zero dimensions. Non-opaque drawables get ARGB_8888 so
     * transparent corners survive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the parent at once; a later vertical move gives it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) event.getX();
                downY = (int) event.getY();
                lastMoveX = downX;
                // Resetting lastMoveX to the down point makes each drag's steps start from this
                // gesture, not the previous one's last position.
                lastmoveDistance = moveDistance;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // horizontal drags scroll the chart, vertical ones go to the parent
                if (Math.abs(downX - moveX) > Math.abs(downY - moveY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Scrolls by the step since the previous event, e.g. x going from 240 to 228
                    // moves content 12 px left.
                    moveDistance += (moveX - lastMoveX);
                    // The left bound is checked first, so a negative mostRightFlag still ends with
                    // moveDistance at 0.
                    if (moveDistance <= -mostRightFlag) {
                        moveDistance = -mostRightFlag;
                    }
                    if (moveDistance >= 0) {
                        moveDistance = 0;
                    }
                    lastMoveX = moveX;
                    postInvalidate();
                    isMeSlide = true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                LogUtil.e("onTouchEvent: " + "抬起手了");
                if (isMeSlide) {
                    postInvalidate();
                }

                isMeSlide = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.e("onTouchEvent: " + "取消了");
                if (isMeSlide) {
                    postInvalidate();
                }
                isMeSlide = false;
                break;
        }
        return true;
    }

    private void inertia(float vX) {
        // Each frame moves by total times the fraction gained since the last frame, so the steps
        // add up to vX*3, e.g. 300 px for vX 100, fastest at first under the decelerate curve;
        // this relies on lastAnimatorValue starting at 0.
        final float total = vX * 3;

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float _value = (float) animation.getAnimatedValue();
                float moveX = total * (_value - lastAnimatorValue);
                lastAnimatorValue = _value;
                review(moveX);
            }
        });
        valueAnimator.start();
    }

    /**
     * Clamps to 0 first and then to -mostRightFlag, the reverse of the order in onTouchEvent.
     */
    private void review(float moveX) {
        moveDistance += moveX;
        if (moveDistance >= 0) {
            moveDistance = 0;
        }
        if (moveDistance <= -mostRightFlag) {
            moveDistance = -mostRightFlag;
        }
        postInvalidate();
    }


}
