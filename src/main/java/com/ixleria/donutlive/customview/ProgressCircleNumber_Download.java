/*
 * Draws a download progress ring with integer progress: a background circle, a clockwise arc from
 * the top covering currentProgress/maxProgress of the circle, and a centred percentage label, or a
 * fixed grey label at zero. Sizes, colours and the starting progress come from the
 * ProgressCircleNumber styleable attributes, and the default sizes are converted through
 * ScreenAdapterUtil. setCurrentProgress stores the value and invalidates, and onDraw derives every
 * shape and the label from it.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ScreenAdapterUtil;

public class ProgressCircleNumber_Download extends View {
    //圆弧线宽
    private float arcWidth;
    /**
     * Reused on each draw and reset to the circle's bounding square.
     */
    private RectF oval = new RectF(0f, 0f, 0f, 0f);
    //背景界面画笔
    private Paint circlePaint;
    private Paint arcPaint;
    /**
     * Created once in the constructor; onDraw changes only its colour.
     */
    private Paint textPaint;

    private float textSize;
    //当前进度
    private int currentProgress = 0;
    private int maxProgress = 100;

    //颜色
    private int progressColor;
    private int unProgressColor;
    private int textColor;


    private String currentDrawText;

    //重写父类构造方法
    public ProgressCircleNumber_Download(Context context) {
        this(context, null);
    }

    public ProgressCircleNumber_Download(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircleNumber_Download(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ProgressCircleNumber);

        textColor = ta.getColor(R.styleable.ProgressCircleNumber_textColor, Color.parseColor("#3498DB"));
        // The default is 14 sp, converted to pixels by sp2px.
        textSize = ta.getDimension(R.styleable.ProgressCircleNumber_textSize, ScreenAdapterUtil.sp2px(14f));

        unProgressColor = ta.getColor(R.styleable.ProgressCircleNumber_backgroundColor, Color.parseColor("#113498DB"));
        progressColor = ta.getColor(R.styleable.ProgressCircleNumber_progressColor, Color.parseColor("#3498DB"));
        currentProgress = ta.getInt(R.styleable.ProgressCircleNumber_currentProgress, 0);
        maxProgress  = ta.getInt(R.styleable.ProgressCircleNumber_maxProgress, 100);
        // The default stroke is 4 raw pixels.
        arcWidth = ta.getDimension(R.styleable.ProgressCircleNumber_arcWidth, 4f);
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

        //文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    // 此方法可以动态调整View大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * Wrap_content gives horizontal padding + 100 dp, capped by the offered size under AT_MOST;
     * EXACTLY uses the given size.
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
    protected int getSuggestedMinimumWidth() {

        // 100 dp converted to pixels; it applies only when the spec is not EXACTLY.
        return ScreenAdapterUtil.dp2px(100f);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return ScreenAdapterUtil.dp2px(100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //圆心x y
        float center_x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The centre of the padded area; the radius comes from the shorter side minus half the
        // stroke, so 200x100 with a 4-pixel stroke gives radius 48.
        float center_y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        //半径【宽度和高带减去线宽的一半的差值的最小值，作为半径】
        float radius = (getWidth() >= getHeight()) ? (center_y - getPaddingTop() - (arcWidth / 2f)) : (center_x - getPaddingLeft() - (arcWidth / 2f));

        //画圆
        canvas.drawCircle(center_x, center_y, radius, circlePaint);

        //扇形画圆的矩形
        oval.left = center_x - radius;
        // The product 360 * currentProgress is int, and the division is float after the cast, so 1
        // of 7 sweeps about 51.43 degrees clockwise from the top.
        oval.right = center_x + radius;
        oval.top = center_y - radius;
        oval.bottom = center_y + radius;

        //画扇形
        canvas.drawArc(oval, -90f, ((float) (360 * currentProgress)) / maxProgress, false, arcPaint);

        // Zero shows the grey label. Otherwise the percentage uses integer division, so 1 of 3
        // shows 33%.
        if (currentProgress == 0) {
            currentDrawText = "未完成";
            textPaint.setColor(Color.parseColor("#878787"));
        } else {
            currentDrawText = String.format("%d", currentProgress * 100 / maxProgress);
            currentDrawText += "%";
            textPaint.setColor(Color.parseColor("#95624f"));
        }
        float drawTextWidth = textPaint.measureText(currentDrawText);
        float fontHeight = textPaint.descent() + textPaint.ascent();
        // The negative ascent+descent sum shifts the baseline down so the label is centred
        // vertically.
        canvas.drawText(currentDrawText, center_x - (drawTextWidth / 2), center_y - (fontHeight / 2), textPaint);

    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // Stores the value as given and requests a redraw.
        this.currentProgress = currentProgress;
        invalidate();
    }

    /**
     * Only triggers a redraw.
     */
    public void setUnfnishText() {
        invalidate();
    }
}
