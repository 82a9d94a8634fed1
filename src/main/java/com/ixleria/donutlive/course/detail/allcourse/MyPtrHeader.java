/*
 * A pull-to-refresh header that shows an arrow and a status title while the user pulls and a
 * spinning donut image while a refresh runs. The frame drives it through the PtrUIHandler
 * callbacks. Prepare shows the arrow and a prompt, and position changes flip the arrow when the
 * pull crosses the refresh offset. Begin hides the arrow and starts the spin, and complete and
 * reset stop it. The spin is a self-repeating Handler loop on message GO: rotationReset and
 * detaching from the window break it by removing pending GO messages, and reattaching resumes it
 * if it was running.
 */
package com.ixleria.donutlive.course.detail.allcourse;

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

    private static final String TAG = "MyPtrHeader";

    private static final String KEY_SharedPreferences = "cube_ptr_classic_last_update";
    /**
     * GO is the message code of the spin loop; handleMessage does not check what and advances the
     * spin on any message it receives.
     */
    private static final int GO = 1024;


    private View mDonut;
    private View mArrow;
    private TextView mTitle;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;


    /**
     * This is the arrow flip duration in milliseconds, and it can be overridden by the
     * ptr_rotate_ani_time attribute before buildAnimation reads it.
     */
    private int mRotateAniTime = 150;
    float rotationAngle = 0;
    /**
     * Each tick adds 5°, and ticks are 50 ms apart, so the donut turns about 100° per second.
     */
    int ROTATION_ONCE = 5;
    private boolean mSpinPaused = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so the
     * rotation updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            updateRotation();
        }
    };

    // 每50ms转动一次甜甜圈，直到rotationReset移除消息
    private void updateRotation(){
        // The angle is applied before it is increased, so the ticks show 0°, 5°, 10° and so on;
        // each tick queues the next one, which keeps the loop going.
        mDonut.setRotation(rotationAngle);
        rotationAngle = rotationAngle + ROTATION_ONCE;
        handler.sendEmptyMessageDelayed(GO, 50);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spin resumes from the current rotationAngle, because detaching does not reset it.
        if (mSpinPaused) {
            mSpinPaused = false;
            handler.sendEmptyMessage(GO);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This records whether the spin was running before the pending ticks are removed, so that
        // onAttachedToWindow knows whether to restart it.
        mSpinPaused = handler.hasMessages(GO);
        handler.removeMessages(GO);
        super.onDetachedFromWindow();
    }

    public MyPtrHeader(Context context) {
        this(context, null);
    }

    public MyPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        // The attributes come from the library's classic header styleable, while the layout and
        // view ids below come from the app's own R.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
            arr.recycle();
        }
        // buildAnimation copies mRotateAniTime into both durations, so it must run after the
        // attribute read above.
        buildAnimation();
        View header = LayoutInflater.from(getContext()).inflate(com.ixleria.donutlive.R.layout.my_header, this);
        mArrow = header.findViewById(com.ixleria.donutlive.R.id.iv_bottom_arrow);
        mDonut = header.findViewById(com.ixleria.donutlive.R.id.iv_donut_icon);

        mTitle = (TextView) header.findViewById(com.ixleria.donutlive.R.id.ptr_header_title);

        // The arrow and the donut start hidden until onUIRefreshPrepare and onUIRefreshBegin show
        // them.
        mArrow.clearAnimation();
        mArrow.setVisibility(INVISIBLE);

        mDonut.setVisibility(INVISIBLE);
    }

    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        // fillAfter keeps the arrow at −180° after the flip, and the reverse flip starts from
        // −180° to bring it back to 0°.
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
        mArrow.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitle.setText("下拉刷新");
        } else {
            mTitle.setText("下拉加载未来课程");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mArrow.clearAnimation();
        mArrow.setVisibility(INVISIBLE);

        mDonut.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText("加载中...");
        // Starts the spin loop; it runs until rotationReset() removes the pending GO messages or
        // the header is detached from its window.
        handler.sendEmptyMessage(GO);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

        LogUtil.e("onUIRefreshComplete: UI刷新--完成");
        mArrow.clearAnimation();
        mArrow.setVisibility(INVISIBLE);

        mDonut.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText("更新完成");
        // The spin stops, but the donut stays visible at its last angle until onUIReset hides it.
        rotationReset();

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtil.e("onUIReset: UI刷新---重置,是在完成以后,周期重新开始");

        mArrow.clearAnimation();
        mArrow.setVisibility(INVISIBLE);

        mDonut.setVisibility(INVISIBLE);
        rotationReset();
    }

    private void rotationReset(){
        rotationAngle = 0;
        // Clearing the paused flag stops a later reattach from restarting a spin that has already
        // finished.
        mSpinPaused = false;
        handler.removeMessages(GO);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The current and previous pull positions are compared with the refresh offset to detect a
        // crossing: with an offset of 120, a move from 125 to 118 is an upward crossing, so the
        // arrow flips back.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // The title and arrow react only while the finger is down and the frame is in prepare
            // status, so crossings during the automatic scroll-back are ignored.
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
        // A release prompt is shown only when isPullToRefresh is false; otherwise the title keeps
        // its current text.
        if (!frame.isPullToRefresh()) {
            //松开加载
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

}
