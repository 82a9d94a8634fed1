/*
 * Supplies the load-more footer for the message list. The factory returns a new helper, and the
 * list calls init once and then the show methods to switch the footer between normal, loading,
 * failed and no-more states. Each state sets the hint text, the no-more block and whether tapping
 * the footer triggers a refresh.
 */
package com.ixleria.donutlive.mymessage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.ixleria.donutlive.R;

public class MessageFooter implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new MessageLoadMoreHelper();
    }

    /**
     * All views are set in init, so calling any show method before init fails with a
     * NullPointerException.
     */
    private class MessageLoadMoreHelper implements ILoadMoreView {

        // FooterView
        protected View footerView;
        protected RelativeLayout footer_no_more_rl;
        protected TextView footer_loading_hint;
        protected View.OnClickListener onClickRefreshListener;

        @Override
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            this.footerView = footViewHolder.addFootView(R.layout.my_message_footer);
            footer_no_more_rl = (RelativeLayout) footerView.findViewById(R.id.footer_no_more_rl);
            footer_loading_hint = (TextView) footerView.findViewById(R.id.footer_loading_hint);
            this.onClickRefreshListener = onClickRefreshListener;
            // The footer starts in the normal state, with the hint to pull up for more reading
            // records.
            showNormal();
        }

        /**
         * Normal and failed states keep the refresh listener on the whole footer so a tap starts
         * loading; loading and no-more states clear it, so taps do nothing while a load runs or
         * after the end.
         */
        @Override
        public void showNormal() {
            footer_loading_hint.setVisibility(View.VISIBLE);
            footer_loading_hint.setText("上拉加载更多阅读记录");
            footer_no_more_rl.setVisibility(View.INVISIBLE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            // INVISIBLE keeps the hint's space, so the footer height does not jump between states.
            footer_loading_hint.setVisibility(View.INVISIBLE);
            footer_no_more_rl.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(null);
        }

        @Override
        public void showLoading() {
            footer_loading_hint.setVisibility(View.VISIBLE);
            footer_loading_hint.setText("正在加载更多数据...");
            footer_no_more_rl.setVisibility(View.INVISIBLE);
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
        public void setFooterVisibility(boolean visible) {
            // GONE removes the footer from layout entirely, unlike the INVISIBLE used for the
            // child views.
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
