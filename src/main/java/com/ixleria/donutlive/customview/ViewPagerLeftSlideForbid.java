/*
 * A ViewPager that can block forward swipes. When left sliding is turned off, each move event that
 * goes left is swallowed before the pager sees it. Instead the user is told at most once per 3.5
 * seconds: a listener callback on the last page, a toast on any other page. setCanSlide separately
 * makes onTouchEvent consume every touch.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import org.xutils.common.util.LogUtil;

public class ViewPagerLeftSlideForbid extends ViewPager {
	/**
	 * Created on the thread that builds the view, and used to re-arm the notice after its delay.
	 */
	Handler handler = new Handler();
	private float beforeX;
	private boolean isCanLeftSlide = true;
	boolean canToast = true;
	private boolean isSlide = true;
	public ViewPagerLeftSlideForbid(Context context) {
		super(context);
	}
	public ViewPagerLeftSlideForbid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface LastPageLeftListener{
		public void lastPageLeft();
	}
	LastPageLeftListener listener;
	public void setLastPageLeftListener(LastPageLeftListener listener){
		this.listener = listener;
	}
	/**
	 * 根据高度MeasureSpec,得到测量高度,要根据测量模式判断
	 *
	 * @param view        需要测量的view
	 */
	private int measureHeight(int measureSpec, View view) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 0;

		if (specMode == MeasureSpec.EXACTLY) {// 如果view已被设置给定尺寸或为match_parent,则直接填充父布局
			result = specSize;
		} else {
			if (view != null) {
				result = view.getMeasuredHeight();// 此处要使用getMeasureHeight()
			}
			if (specMode == MeasureSpec.AT_MOST) {// 如果尺寸取决于其内容,即wrap_content

				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * 对需要测量的view进行测量
	 */
	public void measeureView(View view) {
		int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		// 将宽度和高度MeasureSpec传入,对view作测量
		view.measure(w, h);

		view.getMeasuredWidth();
		view.getMeasuredHeight();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if(isCanLeftSlide){
			return super.dispatchTouchEvent(ev);
			}
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN: {
				beforeX = ev.getX();
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				float x = ev.getX();
				// A negative diffX means the finger moved left since beforeX: with beforeX 300 and
				// x 290, diffX is -10 and the move is blocked.
				float diffX = x - beforeX;
				if (diffX < 0) {
					if(canToast) {
						canToast = false;
						LogUtil.e("\u4e0b\u4e00\u9875\u5df2\u4e0d\u80fd\u7ffb\u9875!");
						LogUtil.e("getCurrentItem() ==  " + getCurrentItem());
						LogUtil.e("getAdapter().getCount() ==  " + getAdapter().getCount());
						// Needs an adapter to be set. The last item is count - 1, so with 5 pages
						// only index 4 calls the listener.
						if (getCurrentItem() == getAdapter().getCount()-1) {
							if(listener != null){
								listener.lastPageLeft();
							}
						}else{
							Toast.makeText(getContext(), "\u8bfb\u5b8c\u624d\u53ef\u4ee5\u7ffb\u9875\u54e6!", Toast.LENGTH_SHORT).show();
						}
						// Re-arms the notice after 3500 ms, so one long leftward drag does not
						// repeat it on every move event.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								canToast = true;
							}
						}, 3500);
					}
					// Returning true consumes the move without calling super, so the pager never
					// scrolls toward the next page.
					return true;
				} else {
					// The reference point follows rightward moves, so a later turn back to the
					// left is measured from there, not from the first touch.
					beforeX = ev.getX();
				}
			}
		}
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every event without passing it on, so the pager cannot be dragged;
		// dispatchTouchEvent still runs first.
		if (!isSlide) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public boolean isScrollble(){
		return isCanLeftSlide;
	}
	public void setCanLeftSlide(boolean canLeftSlide){
		this.isCanLeftSlide = canLeftSlide;
	}

	public void setCanSlide(boolean canSlide) {
		this.isSlide = canSlide;
	}
}
