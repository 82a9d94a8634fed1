/*
 * Pull-to-refresh header for the cptr PtrFrameLayout that shows a title, a flipping arrow while
 * pulling and a spinning donut while loading. The frame calls the PtrUIHandler methods as a
 * refresh goes through prepare, position changes, begin, complete and reset. Each call sets which
 * views are visible and what the title says. The donut spin is a self-rescheduling GO message on
 * the handler: onUIRefreshBegin starts it, rotationReset stops it, and the window detach and
 * attach callbacks pause and resume it.
 */
package com.ixleria.donutlive.course_detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.R;
import com.chanven.lib.cptr.indicator.PtrIndicator;

import org.xutils.common.util.LogUtil;

public class MyPtrHeader extends FrameLayout implements PtrUIHandler {

    private static final String KEY_SharedPreferences = "cube_ptr_classic_last_update";
    private static final String TAG = "MyPtrHeader";
    // rotate animation time
    private int mRotateAniTime = 150;

    // animation
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;

    // header view
    private TextView mTitle;
    private View mArrow;
    private View mDonut;


    public MyPtrHeader(Context context) {
        this(context, null);
    }

    public MyPtrHeader(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyPtrHeader(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers, including handler and the 150 ms default, have already run by this
        // point, so initViews can use them.
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {

        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            // Read before buildAnimation, because both rotations take their duration from this
            // value when they are built.
            mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
            arr.recycle();
        }
        buildAnimation();
        View header = LayoutInflater.from(getContext()).inflate(com.ixleria.donutlive.R.layout.my_header, this);
        mArrow = header.findViewById(com.ixleria.donutlive.R.id.iv_bottom_arrow);
        mDonut=header.findViewById(com.ixleria.donutlive.R.id.iv_donut_icon);
        mTitle = (TextView) header.findViewById(com.ixleria.donutlive.R.id.ptr_header_title);
        mArrow.clearAnimation();
        // Arrow and donut start hidden; only onUIRefreshPrepare shows the arrow, and only begin or
        // complete shows the donut.
        mArrow.setVisibility(View.INVISIBLE);
        mDonut.setVisibility(INVISIBLE);
    }

    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        // setFillAfter keeps the arrow at -180 degrees after the flip instead of snapping back,
        // and the reverse animation starts from that angle.
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mDonut.setVisibility(INVISIBLE);
        mArrow.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitle.setText("下拉刷新");
        } else {
            mTitle.setText("下拉加载未来课程");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mArrow.clearAnimation();
        mArrow.setVisibility(View.INVISIBLE);
        mDonut.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText("加载中...");
        // Starts the spin loop; the first message paints angle 0, then each later one adds 5
        // degrees.
        handler.sendEmptyMessage(GO);

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtil.e("onUIRefreshComplete: UI刷新--完成");
        mArrow.clearAnimation();
        mArrow.setVisibility(View.INVISIBLE);
        mDonut.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText("更新完成");
        // Stops the spin but leaves the donut visible at its last angle while the completion text
        // shows.
        rotationReset();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtil.e("onUIReset: UI刷新---重置,是在完成以后,周期重新开始");
        mArrow.clearAnimation();
        mArrow.setVisibility(View.INVISIBLE);
        mDonut.setVisibility(INVISIBLE);
        rotationReset();

    }

    private void rotationReset() {
        // The angle is only reset here, not applied, so the donut keeps its old angle until the
        // next loop's first step sets it to 0.
        rotationAngle = 0;
        mResumeSpin = false;
        handler.removeMessages(GO);
    }

    private boolean mResumeSpin;

    @Override
    protected void onDetachedFromWindow() {
        // Records whether the spin was running so onAttachedToWindow can restart it, then stops it
        // so no message reaches a detached view.
        mResumeSpin = handler.hasMessages(GO);
        handler.removeMessages(GO);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // rotationReset clears mResumeSpin, so a refresh that completed while detached does not
        // resume spinning.
        if (mResumeSpin) {
            mResumeSpin = false;
            handler.sendEmptyMessage(GO);
        }
    }


    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Acts only on the frame where the pull crosses the refresh offset. With an offset of 100,
        // going from 105 to 95 while touching flips the arrow back, and going from 95 to 105 flips
        // it over. A current position exactly at the offset triggers neither branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
                if (mArrow != null) {
                    mArrow.clearAnimation();
                    mArrow.startAnimation(mReverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
                if (mArrow != null) {
                    mArrow.clearAnimation();
                    mArrow.startAnimation(mFlipAnimation);
                }
            }
        }
    }


    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        // In plain pull-to-refresh mode the title is left unchanged when the pull crosses the
        // offset downward.
        if (!frame.isPullToRefresh()) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText("松开加载未来课程");
        }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        mTitle.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitle.setText("下拉");
        } else {
            mTitle.setText("下拉加载未来课程");
        }
    }

    float rotationAngle = 0f;
    int ROTATION_ONCE = 5;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the view, normally the
     * main thread, where setRotation is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            updateRotation();
        }

    };


    /**
     * 5 degrees every 50 ms gives one full turn about every 3.6 s. The loop runs until
     * rotationReset removes GO or the header is detached from its window.
     */
    private void updateRotation() {
        // The angle is applied before it is incremented, so the first step after a reset shows 0
        // degrees.
        mDonut.setRotation(rotationAngle);
        rotationAngle += ROTATION_ONCE;
        handler.sendEmptyMessageDelayed(GO, 50);
    }

    private static final int GO = 1024;

}
