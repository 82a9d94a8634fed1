/*
 * Supplies the load-more footer for the pull-to-refresh list on the all-courses screen. Each
 * madeLoadMoreView call returns a fresh helper. Its init adds the all_course_footer layout through
 * the given adder, and then it switches among normal, loading, no-more and failed states. The
 * footer is clickable only in the normal and failed states, where a tap runs the listener passed
 * to init.
 */
package com.ixleria.donutlive.course_detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.ixleria.donutlive.R;

public class AllCourseFooter implements ILoadMoreViewFactory {
	public ILoadMoreView madeLoadMoreView() {
		return new MessageLoadMoreHelper();
	}
	
	/**
	 * Every show method uses views found in init, so init must run first.
	 */
	private class MessageLoadMoreHelper implements ILoadMoreView {
		protected TextView footer_loading_hint;
		protected RelativeLayout footer_no_more_rl;
		protected View.OnClickListener onClickRefreshListener;
		protected View footerView;
		
		public void init(ILoadMoreViewFactory.FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
			footerView = footViewHolder.addFootView(R.layout.all_course_footer);
			footer_no_more_rl = footerView.findViewById(R.id.footer_no_more_rl);
			footer_loading_hint = footerView.findViewById(R.id.footer_loading_hint);
			onClickRefreshListener = onClickLoadMoreListener;
			// Starts in the normal state, so the footer is tappable right away.
			showNormal();
		}
		
		public void showNormal() {
			footer_loading_hint.setVisibility(View.VISIBLE);
			footer_loading_hint.setText("上拉加载更多");
			footer_no_more_rl.setVisibility(View.INVISIBLE);
			// In the normal state a tap on the footer runs the load-more listener.
			footerView.setOnClickListener(onClickRefreshListener);
		}
		
		public void showNomore() {
			footer_loading_hint.setVisibility(View.INVISIBLE);
			footer_no_more_rl.setVisibility(View.VISIBLE);
			// With nothing left to load, taps are ignored and only the no-more layout shows.
			footerView.setOnClickListener(null);
		}
		
		public void showLoading() {
			footer_loading_hint.setVisibility(View.VISIBLE);
			footer_loading_hint.setText("正在加载更多...");
			footer_no_more_rl.setVisibility(View.INVISIBLE);
			// The listener is cleared while loading so a tap cannot start a second request.
			footerView.setOnClickListener(null);
		}
		
		public void showFail(Exception exception) {
			footer_loading_hint.setVisibility(View.VISIBLE);
			footer_loading_hint.setText("加载失败，点击重新");
			footer_no_more_rl.setVisibility(View.INVISIBLE);
			// The listener is restored after a failure so a tap retries the load.
			footerView.setOnClickListener(onClickRefreshListener);
		}
		
		public void setFooterVisibility(boolean isVisible) {
			// Hiding uses GONE, so the footer takes no space in the list.
			footerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
}
