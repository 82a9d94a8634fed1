/*
 * Supplies the load-more footer for the course list. Each madeLoadMoreView call returns a new
 * helper that inflates all_course_footer into the list's footer and switches it between normal,
 * loading, no-more and failed states. init must run before any show method because it fills the
 * view fields those methods use. The footer is clickable only in the normal and failed states,
 * where a tap runs the refresh listener passed to init; while loading and after the end of data
 * the listener is removed.
 */
package com.ixleria.donutlive.course.detail.allcourse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.ixleria.donutlive.R;

public class AllCourseFooter implements ILoadMoreViewFactory {

    /**
     * 加载更多
     */
    private class MessageLoadMoreHelper implements ILoadMoreView {
        protected TextView footer_loading_hint;
        protected RelativeLayout footer_no_more_rl;
        protected View.OnClickListener onClickRefreshListener;
        protected View footerView;

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            // addFootView returns the inflated footer, and the two lookups below depend on ids
            // inside all_course_footer.
            footerView = footViewHolder.addFootView(R.layout.all_course_footer);
            footer_no_more_rl = footerView.findViewById(R.id.footer_no_more_rl);
            footer_loading_hint = footerView.findViewById(R.id.footer_loading_hint);
            this.onClickRefreshListener = onClickRefreshListener;
            // The footer starts in the normal state, so it is tappable as soon as setup finishes.
            showNormal();
        }

        @Override
        public void showNormal() {
            // 正常显示
            footer_loading_hint.setVisibility(View.VISIBLE);
            footer_loading_hint.setText("上拉加载更多");
            footer_no_more_rl.setVisibility(View.INVISIBLE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            // 没有更多
            footer_loading_hint.setVisibility(View.INVISIBLE);
            footer_no_more_rl.setVisibility(View.VISIBLE);
            // With the listener cleared, tapping the end-of-data footer starts no further load.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showLoading() {
            // 正在加载
            footer_loading_hint.setVisibility(View.VISIBLE);
            footer_loading_hint.setText("正在加载更多...");
            footer_no_more_rl.setVisibility(View.INVISIBLE);
            // No listener is set while loading, so repeated taps cannot start another load until
            // the state changes.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            // 加载失败，点击重试
            footer_loading_hint.setVisibility(View.VISIBLE);
            footer_loading_hint.setText("加载失败，点击重新");
            footer_no_more_rl.setVisibility(View.INVISIBLE);
            // The refresh listener is restored so that tapping the failure text retries the load.
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void setFooterVisibility(boolean visibility) {
            // GONE is used rather than INVISIBLE, so a hidden footer takes no space in the list.
            footerView.setVisibility((visibility ? View.VISIBLE : View.GONE));
        }
    }
    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new MessageLoadMoreHelper();
    }
}
