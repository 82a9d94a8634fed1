/*
 * Draws a circular progress ring: a full background circle, a clockwise arc from the top that
 * covers currentProgress/maxProgress of 360 degrees, and optional centre text chosen by textMode.
 * Progress is set in one of two ways: directly through setCurrentProgress, or by the auto-rotation
 * loop. In that loop, startAutoRotation posts a delayed message, the handler advances goCount and
 * posts the next message through continueRotation, and stopAndResetAutoRotation drops all pending
 * messages and zeroes progress. Each progress change calls invalidate, so onDraw reads the latest
 * values. The text routines share the textPaint and currentDrawText fields, which each draw
 * rebuilds.
 */
package com.ixleria.donutlive.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixleria.donutlive.R;

import org.xutils.common.util.LogUtil;

public class ProgressCircleNumber extends View {

    /**
     * Stroke width for both the background circle and the arc; onDraw shrinks the radius by half
     * of it so the stroke stays inside the view.
     */
    private float arcWidth;
    /**
     * Reused on every draw and reset to the bounding square of the circle before drawArc uses it.
     */
    private RectF oval;
    private Paint circlePaint;
    private Paint arcPaint;

    private float textSize;
    private Paint textPaint;

    //当前进度
    private float currentProgress = 0;
    /**
     * Denominator for the arc sweep and the percentage text, and the total that one auto-rotation
     * spreads over its ticks; read from the maxProgress attribute, default 100.
     */
    private float maxProgress = 100;
    private int progressColor;
    private int unProgressColor;

    /**
     * 0 draws no text, 1 to 4 pick one of the draw routines, and any other value also draws no
     * text.
     */
    private int textMode = 0;
    private String currentDrawText = "";

    /**
     * ----------------------------------自动旋转相关属性---------------------------------------
     * -属性说明：
     * autoRotationMaxMillis=自动旋转总时长
     * onceTimeMillis=一次旋转的时间
     * DEFAULT_ONCE_TIME_MILLIS=默认一次旋转的时间
     * goCount=旋转的次数=当前一共行驶了多长路
     * MSG_START_ROTATION=发送自动旋转的消息
     * onceProgress=一次旋转，对应旋转的弧度长度
     * maxTime=旋转的最大次数
     * ----------------------------------自动旋转相关属性---------------------------------------
     */
    private int autoRotationMaxMillis = 30000;//默认30秒

    private int onceTimeMillis = 100;//总共300次
    /**
     * Number of ticks in one rotation, using integer division: 30000 / 100 = 300, while 10000 /
     * 300 gives 33 with the remainder dropped.
     */
    private int maxTime = autoRotationMaxMillis / onceTimeMillis;//300

    /**
     * Progress added per tick, 100 / 300 ≈ 0.333 with the defaults; field initializers run before
     * the constructor reads maxProgress, so startAutoRotation recomputes this value with the
     * current maxProgress.
     */
    private float onceProgress = maxProgress / maxTime;//总的弧度100/总次数
    /**
     * Ticks done since the last start; progress is always derived as goCount * onceProgress rather
     * than accumulated.
     */
    private int goCount = 0;

    public final int DEFAULT_MAX_MILLS = 30000;
    public final int DEFAULT_MAX_PROGRESS = 100;
    public final int DEFAULT_ONCE_TIME_MILLIS = 100;
    public final int DEFAULT_CURRENT_PROGRESS = 0;

    /**
     * The only message code the handler acts on.
     */
    public final int MSG_START_ROTATION = 11;

    AutoRotationMaxValueListener autoRotationListener;

    /**
     * 句柄，用于处理旋转到最大值，停止旋转
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_ROTATION://5、当接收到这个消息，如果当前次数不大于最大次数，则继续旋转，否则回调最大值旋转监听并停止

                    // The check runs before the increment, so goCount stops advancing once it
                    // equals maxTime. The listener fires only on the following tick, once goCount
                    // has reached maxTime.
                    if (goCount < maxTime) {
                        ++goCount;
                        // Multiplying instead of adding avoids drift: with the defaults, tick 300
                        // sets 300 * (100/300) ≈ 100.
                        setCurrentProgress(goCount * onceProgress);
                        continueRotation();
                    } else {
                        if (autoRotationListener != null) {
                            // With the defaults the ring is full at about 30.0 s, and the listener
                            // runs one interval later, at about 30.1 s, just before the reset
                            // empties the ring.
                            autoRotationListener.rotationMaxValue();
                        }
                        stopAndResetAutoRotation();
                    }
                    break;
            }
        }
    };

    /**
     * 1、开始自动旋转，使用默认旋转时间
     */
    public void startAutoRotation() {
        startAutoRotation(DEFAULT_MAX_MILLS, DEFAULT_ONCE_TIME_MILLIS);
    }

    /**
     * 1、开始自动旋转，自定义旋转总时长、自定义单次旋转时长
     *
     * @param autoRotationMaxMillis
     * @param once_time_millis
     */
    public void startAutoRotation(int autoRotationMaxMillis, int once_time_millis) {
        // Drops any pending tick so that a restart during a running loop does not leave two
        // self-reposting chains, which would advance progress twice per interval.
        handler.removeMessages(MSG_START_ROTATION);
        this.autoRotationMaxMillis = autoRotationMaxMillis;
        this.onceTimeMillis = once_time_millis;
        goCount = 0;
        // Example: startAutoRotation(10000, 300) gives maxTime 33 and onceProgress 100/33 ≈ 3.03,
        // so the last tick lands close to 100.
        maxTime = autoRotationMaxMillis / onceTimeMillis;
        onceProgress = maxProgress / maxTime;

        // goCount is reset but currentProgress is not, so the ring keeps its old value until this
        // first tick arrives one interval later.
        handler.sendEmptyMessageDelayed(MSG_START_ROTATION, onceTimeMillis);
    }

    /**
     * 3、结束自动旋转【会清空进度】
     */
    public void stopAndResetAutoRotation() {
        // A null token removes every pending message and callback of this handler, which ends the
        // tick chain.
        handler.removeCallbacksAndMessages(null);
        goCount = 0;
        setCurrentProgress(0);
    }

    /**
     * 设置最大旋转监听
     *
     * @param autoRotationMaxValueListener
     */
    public void setAutoRotation2MaxValueListener(AutoRotationMaxValueListener autoRotationMaxValueListener) {
        this.autoRotationListener = autoRotationMaxValueListener;
    }

    /**
     * 4、继续旋转发送，利用发送消息实现循环
     */
    public void continueRotation() {
        // Posts without removing pending ticks; the handler calls it once per tick, and any extra
        // call while a loop runs starts a second chain.
        handler.sendEmptyMessageDelayed(MSG_START_ROTATION, onceTimeMillis);
    }

    /**
     * 自动旋转到最大值监听
     */
    public interface AutoRotationMaxValueListener {
        void rotationMaxValue();
    }

    /**
     * 设置当前进度
     *
     * @param currentProgress
     */
    public void setCurrentProgress(float currentProgress) {
        // Negative values become 0; values above maxProgress are kept, which makes modes 2 and 3
        // show their exceeded label and makes the arc draw a full circle.
        this.currentProgress = (currentProgress < 0) ? 0 : currentProgress;

        invalidate();
    }


    /**
     * Only requests a redraw; no state changes.
     */
    public void setUnfnishText() {
        invalidate();
    }

    //重写父类构造方法
    public ProgressCircleNumber(Context context) {
        this(context, null);
    }

    public ProgressCircleNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircleNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        oval = new RectF(0f, 0f, 0f, 0f);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleNumber);

        unProgressColor = ta.getColor(R.styleable.ProgressCircleNumber_backgroundColor, Color.parseColor("#113498DB"));
        progressColor = ta.getColor(R.styleable.ProgressCircleNumber_progressColor, Color.parseColor("#3498DB"));
        currentProgress = ta.getInt(R.styleable.ProgressCircleNumber_currentProgress, DEFAULT_CURRENT_PROGRESS);
        maxProgress = ta.getInt(R.styleable.ProgressCircleNumber_maxProgress, DEFAULT_MAX_PROGRESS);
        textMode = ta.getInt(R.styleable.ProgressCircleNumber_textMode, 0);
        // These defaults, 16 and 30, are raw pixels, not dp or sp.
        arcWidth = ta.getDimension(R.styleable.ProgressCircleNumber_arcWidth, 16f);
        textSize = ta.getDimension(R.styleable.ProgressCircleNumber_textSize, 30f);
        // The TypedArray must not be read after recycle, so every attribute is copied into fields
        // before this call.
        ta.recycle();


        //背景圆圈画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(arcWidth);
        circlePaint.setColor(unProgressColor);

        //扇形画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(progressColor);
    }

    // 此方法可以动态调整View大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * Width uses horizontal padding and the suggested minimum width. Under AT_MOST it takes the
     * smaller of that and the offered size, so wrap_content shrinks it to padding + 100.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = getPaddingLeft() + getPaddingRight();

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = padding + getSuggestedMinimumWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Same rule as width: wrap_content gives vertical padding + 100, capped by the parent's size.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = padding + getSuggestedMinimumHeight();
            if (specMode == MeasureSpec.AT_MOST)
                result = Math.min(result, specSize);

        }
        return result;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Raw pixels; it is used only when the measure spec is not EXACTLY.
        return 100;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return 100;
    }

    // 绘画
    @Override
    protected void onDraw(Canvas canvas) {
        //圆心x y
        float center_x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The centre is the middle of the area inside the padding, and the radius comes from the
        // shorter side. Example: a 200x100 view with no padding and arcWidth 16 has centre (100,
        // 50) and radius 50 - 8 = 42.
        float center_y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        //半径【宽度和高带减去线宽的一半的差值的最小值，作为半径】
        float radius = (getWidth() >= getHeight()) ? (center_y - getPaddingTop() - (arcWidth / 2f)) : (center_x - getPaddingLeft() - (arcWidth / 2f));

        //画圆
        canvas.drawCircle(center_x, center_y, radius, circlePaint);

        //扇形画圆的矩形
        oval.left = center_x - radius;
        // drawArc starts at -90 degrees, which is the top, and sweeps clockwise by 360 *
        // currentProgress / maxProgress; 25 of 100 gives 90 degrees, and a sweep of 360 or more
        // draws the whole circle.
        oval.right = center_x + radius;
        oval.top = center_y - radius;
        oval.bottom = center_y + radius;

        //画扇形
        canvas.drawArc(oval, -90f, 360 * currentProgress / maxProgress, false, arcPaint);

        // Text is drawn after the arc, so it sits on top of the ring.
        if (textMode == 0) {
            return;
        }

        if (textMode == 1) {
            drawStudyReportText(canvas, center_x, center_y, radius);
        }

        if (textMode == 2) {
            drawWeekHour_home(canvas, center_x, center_y, radius);
        }

        if (textMode == 3) {
            drawWeekHour_insist_study_head(canvas, center_x, center_y, radius);
        }

        if (textMode == 4) {
            drawWeekHour_insist_study_before(canvas, center_x, center_y, radius);
        }

    }

    /**
     * 绘制课程学习报告学习时长(已完成%50 或者 未完成)
     *
     * @param canvas
     * @param center_x
     * @param center_y
     * @param radius
     */
    private void drawStudyReportText(Canvas canvas, float center_x, float center_y, float radius) {
        // A new Paint on each draw, sized from the textSize attribute.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // Only an exact 0 shows the grey label. Any other value takes the percentage branch, where
        // each operand is cast to int before the multiplication: 37.6 of 100 gives 37 * 100 / 100
        // = 37%, 2.5 of 3 gives 2 * 100 / 3 = 66%, and 0.4 gives 0%.
        if (currentProgress == 0) {
            currentDrawText = "未完成";
            textPaint.setColor(Color.parseColor("#878787"));
        } else {
            //计算完成度比例
            currentDrawText = String.format("%d", (int) currentProgress * 100 / (int) maxProgress);
            currentDrawText += "%";
            textPaint.setColor(Color.parseColor("#95624f"));
        }


        float drawTextWidth = textPaint.measureText(currentDrawText);
        // ascent is negative and larger in size than descent, so this sum is negative; subtracting
        // half of it moves the baseline down and centres the glyphs vertically on center_y.
        float fontHeight = textPaint.descent() + textPaint.ascent();
        canvas.drawText(currentDrawText, center_x - (drawTextWidth / 2), center_y - (fontHeight / 2), textPaint);
    }


    private void drawWeekHour_home(Canvas canvas, float center_x, float center_y, float radius) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#000000"));
        // Text size scales with the ring; a radius of 80 gives 40.
        textPaint.setTextSize((int) (radius / 2));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        //mainDrawText
        currentDrawText = numberChangeText(currentProgress);
        float mainDrawTextWidth = textPaint.measureText(currentDrawText);
        float mainFontHeight = textPaint.descent() + textPaint.ascent();
        // mainFontHeight is negative, so this baseline sits above the centre and the number
        // occupies the upper half.
        canvas.drawText(currentDrawText, center_x - (mainDrawTextWidth / 2), center_y + (mainFontHeight / 2), textPaint);
        //subDrawText

        textPaint.setStyle(Paint.Style.FILL);
        // Above maxProgress, the sub label switches to an orange one at radius/3; otherwise it is
        // a grey one at radius/2.
        if (currentProgress > maxProgress) {
            currentDrawText = "超出预期";
            textPaint.setTextSize((int) (radius / 3));
            textPaint.setColor(Color.parseColor("#ff9000"));
        } else {
            currentDrawText = "每周5h";
            textPaint.setTextSize((int) (radius / 2));
            textPaint.setColor(Color.parseColor("#b6b6b6"));
        }
        float drawTextWidth = textPaint.measureText(currentDrawText);
        // The baseline sits 1.5 main-text heights below the centre; the offset uses the main
        // text's metrics, so it does not change with the sub label's size.
        canvas.drawText(currentDrawText, center_x - (drawTextWidth / 2), center_y - 1.5f * mainFontHeight, textPaint);
    }


    //结合持之以恒头像中使用
    private void drawWeekHour_insist_study_head(Canvas canvas, float center_x, float center_y, float radius) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize((int) (radius / 2));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //mainDrawText
        currentDrawText = numberChangeText(currentProgress);
        float mainDrawTextWidth = this.textPaint.measureText(currentDrawText);
        float mainFontHeight = this.textPaint.descent() + textPaint.ascent();
        // Logs the measured width through xUtils on every draw in this mode.
        LogUtil.e("drawTextWidth = " + mainDrawTextWidth);
        // The number is shifted left by width/1.8 instead of width/2 to leave room for the unit.
        // With width 90, it spans center_x - 50 to center_x + 40, and the unit below starts at
        // center_x + 45.
        canvas.drawText(currentDrawText,
                center_x - mainDrawTextWidth / 1.8f,
                center_y + (mainFontHeight / 2.4f),
                textPaint);
        //subDrawTextH
        currentDrawText = "h";
        // The unit is smaller, at radius/3.5, and shares the number's baseline.
        textPaint.setTextSize((int) (radius / 3.5f));
        textPaint.setColor(Color.parseColor("#b6b6b6"));
        canvas.drawText(currentDrawText,
                center_x + mainDrawTextWidth / 2,
                center_y + (mainFontHeight / 2.4f),
                textPaint);

        //subDrawText
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Above maxProgress, the bottom label is orange at radius/4; otherwise it is grey at
        // radius/4.8.
        if (currentProgress > maxProgress) {
            currentDrawText = "超出预期";
            textPaint.setTextSize((int) (radius / 4));
            textPaint.setColor(Color.parseColor("#ff9000"));
        } else {
            currentDrawText = "每周5小时学习";
            textPaint.setTextSize((int) (radius / 4.8));
            textPaint.setColor(Color.parseColor("#b6b6b6"));
        }
        float subDrawTextWidth = textPaint.measureText(currentDrawText);
        // Placed 1.2 main-text heights below the centre.
        canvas.drawText(currentDrawText,
                center_x - (subDrawTextWidth / 2),
                center_y - 1.2f * mainFontHeight,
                textPaint);
    }

    //结合持之以恒头像中使用
    private void drawWeekHour_insist_study_before(Canvas canvas, float center_x, float center_y, float radius) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#000000"));
        // Larger main text at radius/1.7, and no bottom label in this mode.
        textPaint.setTextSize((int) (radius / 1.7f));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //mainDrawText
        currentDrawText = numberChangeText(currentProgress);
        float mainDrawTextWidth = textPaint.measureText(currentDrawText);
        float mainFontHeight = textPaint.descent() + textPaint.ascent();
        // Subtracting the negative height moves the baseline down, which centres the number
        // vertically.
        canvas.drawText(currentDrawText, center_x - mainDrawTextWidth / 1.8f, center_y - (mainFontHeight / 2), textPaint);

        //subDrawTextH
        currentDrawText = "h";
        textPaint.setTextSize((int) (radius / 2));
        textPaint.setColor(Color.parseColor("#b6b6b6"));
        // With width 84, the number spans center_x - 46.7 to center_x + 37.3, and the unit starts
        // at center_x + 40.
        canvas.drawText(currentDrawText, center_x + mainDrawTextWidth / 2.1f, center_y - (mainFontHeight / 2), textPaint);
    }

    //返回特殊类型格式0.0
    private String numberChangeText(float currentProgress) {
        // The fraction is truncated, and the integer is read as tenths: 37 → "3.7", 5 → "0.5", 123
        // → "12.3", 0 → "0.0".
        int curProgressTemp = (int) currentProgress;
        String numberText = "";

        if (curProgressTemp < 10) {
            numberText += "0";
        } else {
            numberText += String.valueOf(curProgressTemp / 10);
        }
        numberText += ".";
        numberText += String.valueOf(curProgressTemp % 10);

        return numberText;
    }


    /**
     * 转换小时
     *
     * @param hours
     * @return
     */
    public float handWeekHour(float hours) {
        // Converts hours to the tenths scale that numberChangeText prints: 3.7 becomes 37, which
        // is shown as "3.7".
        return hours * 10;
    }

    /**
     * Returns the stored value, which can exceed maxProgress.
     */
    public float getCurrentProgress() {
        return currentProgress;
    }
}
