// Stand-in for cptr's ILoadMoreViewFactory: makes the load-more footer and its states.
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {
    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);

        void setFooterVisibility(boolean visible);
    }

    interface FootViewAdder {
        View addFootView(View view);

        View addFootView(int layoutId);
    }
}
