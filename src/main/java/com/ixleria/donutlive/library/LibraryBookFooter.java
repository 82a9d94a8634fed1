/*
 * Builds the load-more footer for the pull-to-refresh list container. init must run before any
 * state method, since those methods use the views that init finds. Each state sets the hint text,
 * shows or hides the no-more panel, and decides whether tapping the footer runs the refresh
 * listener.
 */
package com.ixleria.donutlive.library;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.ixleria.donutlive.R;

public class LibraryBookFooter implements
		ILoadMoreViewFactory {

	@Override
	public ILoadMoreView madeLoadMoreView() {
		// A new helper on each call, so no footer views or state are shared between calls.
		return new MessageLoadMoreHelper();
	}

	private class MessageLoadMoreHelper implements ILoadMoreView {

		protected TextView footer_loading_hint;
		protected View.OnClickListener onClickRefreshListener;
		protected View footerView;
		protected RelativeLayout footer_no_more_rl;

		@Override
		public void init(FootViewAdder footViewHolder, View.OnClickListener clickRefreshListener) {
			// Inflates all_course_footer through the adder, then showNormal puts the footer in its
			// idle state.
			footerView = footViewHolder.addFootView(R.layout.all_course_footer);
			footer_no_more_rl = (RelativeLayout) footerView.findViewById(R.id.footer_no_more_rl);
			footer_loading_hint = (TextView)footerView.findViewById(R.id.footer_loading_hint);
			onClickRefreshListener = clickRefreshListener;
			showNormal();
		}

		@Override
		public void showNormal() {
			footer_loading_hint.setVisibility(View.VISIBLE);
			footer_loading_hint.setText("上拉加载更多");
			footer_no_more_rl.setVisibility(View.INVISIBLE);
			footerView.setOnClickListener(onClickRefreshListener);
		}

		@Override
		public void showNomore() {
			footer_loading_hint.setVisibility(View.INVISIBLE);
			footer_no_more_rl.setVisibility(View.VISIBLE);
			// Unlike showNormal and showFail, this clears the listener so taps do nothing.
			footerView.setOnClickListener(null);
		}

		@Override
		public void showLoading() {
			footer_loading_hint.setVisibility(View.VISIBLE);
			footer_loading_hint.setText("正在加载更多...");
			footer_no_more_rl.setVisibility(View.INVISIBLE);
			// Taps do nothing while loading.
			footerView.setOnClickListener(null);
		}

		@Override
		public void showFail(Exception exception) {
			footer_loading_hint.setVisibility(View.VISIBLE);
			footer_loading_hint.setText("加载失败，点击重新");
			footer_no_more_rl.setVisibility(View.INVISIBLE);
			footerView.setOnClickListener(onClickRefreshListener);
		}

		@Override
		public void setFooterVisibility(boolean visable) {
			// GONE rather than INVISIBLE, so a hidden footer takes no space.
			footerView.setVisibility(visable ? View.VISIBLE : View.GONE);
		}

	}
}
