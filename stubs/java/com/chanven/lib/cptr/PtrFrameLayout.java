// Stand-in for cptr's PtrFrameLayout: pull the content down past the header to refresh; a RecyclerAdapterWithHF list inside gets a load-more footer.
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private final int touchSlop;
    private View header;
    private PtrDefaultHandler ptrHandler;
    private byte status = PTR_STATUS_INIT;
    private int pos;
    private float resistance = 1.7f;
    private float ratioToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeader = true;
    private boolean dragging;
    private float downY, lastY;
    private ValueAnimator animator;

    private ILoadMoreViewFactory footerFactory;
    private ILoadMoreViewFactory.ILoadMoreView loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable, loadingMore, hasMore = true;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
            uiHandlers.remove(header);
        }
        header = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        ptrHandler = handler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isPullToRefresh() {
        return pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeader = keep;
    }

    public int getOffsetToRefresh() {
        return (int) (headerHeight() * ratioToRefresh);
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != header) return getChildAt(i);
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(child == header ? pos - child.getHeight() : pos);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private boolean track(MotionEvent e) {
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = y - downY;
                    if (Math.abs(dy) > touchSlop && (pos > 0 || dy > 0 && canPull())) {
                        dragging = true;
                        lastY = y;
                        if (animator != null) animator.cancel();
                    }
                } else {
                    int to = Math.max(0, pos + (int) ((y - lastY) / resistance));
                    lastY = y;
                    if (status == PTR_STATUS_INIT && to > 0) {
                        status = PTR_STATUS_PREPARE;
                        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshPrepare(this);
                    }
                    moveTo(to);
                    if (pullToRefresh && status == PTR_STATUS_PREPARE && pos >= getOffsetToRefresh()) startRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return dragging;
    }

    private boolean canPull() {
        View list = findList(content());
        return status != PTR_STATUS_LOADING && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, list != null ? list : content(), header);
    }

    private void release() {
        if (status == PTR_STATUS_PREPARE && pos >= getOffsetToRefresh()) startRefresh();
        else if (status == PTR_STATUS_LOADING) animateTo(keepHeader ? headerHeight() : 0, durationToClose);
        else animateTo(0, durationToCloseHeader);
    }

    private void moveTo(int to) {
        int delta = to - pos;
        pos = to;
        if (delta != 0) {
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetTopAndBottom(delta);
            indicator.setCurrentPos(to);
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIPositionChange(this, dragging, status, indicator);
            invalidate();
        }
        if (to == 0 && !dragging && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIReset(this);
        }
    }

    private void animateTo(int to, int duration) {
        if (animator != null) animator.cancel();
        if (to == pos) {
            moveTo(to);
            return;
        }
        animator = ValueAnimator.ofInt(pos, to).setDuration(duration);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshBegin(this);
        if (!dragging) animateTo(keepHeader ? headerHeight() : 0, durationToClose);
        if (ptrHandler != null) ptrHandler.onRefreshBegin(this);
    }

    /**
     * This stub ignores atOnce and always calls onRefreshBegin before the header has opened. In
     * the library, false waits until the header has scrolled to the refresh position before it
     * begins the refresh.
     */
    public void autoRefresh(boolean atOnce) {
        if (status != PTR_STATUS_INIT) return;
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshPrepare(this);
        startRefresh();
    }

    /**
     * This stub starts closing the header at once. In the library, refreshComplete can hold the
     * header open until the minimum loading time set with setLoadingMinTime has passed.
     */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) return;
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) h.onUIRefreshComplete(this);
        if (!dragging) animateTo(0, durationToCloseHeader);
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        footerFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable && loadMoreView == null) initLoadMore();
        if (loadMoreView != null) loadMoreView.setFooterVisibility(enable);
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        if (loadMoreView == null) return;
        if (hasMore) loadMoreView.showNormal();
        else loadMoreView.showNomore();
    }

    private void initLoadMore() {
        final RecyclerView list = findList(content());
        // In this stub only a RecyclerView with a RecyclerAdapterWithHF gets a load-more footer,
        // while the library also supports ListView and GridView content.
        if (list == null || !(list.getAdapter() instanceof RecyclerAdapterWithHF)) return;
        final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
        loadMoreView = footerFactory != null ? footerFactory.madeLoadMoreView() : new DefaultFooter();
        loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                adapter.addFooter(view);
                return view;
            }

            @Override
            public View addFootView(int layoutId) {
                return addFootView(LayoutInflater.from(getContext()).inflate(layoutId, list, false));
            }
        }, v -> loadMore());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) loadMore();
            }
        });
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void loadMore() {
        if (!loadMoreEnable || loadingMore || !hasMore || loadMoreListener == null) return;
        loadingMore = true;
        loadMoreView.showLoading();
        loadMoreListener.loadMore();
    }

    private class DefaultFooter implements ILoadMoreViewFactory.ILoadMoreView {
        private TextView text;
        private OnClickListener click;

        @Override
        public void init(ILoadMoreViewFactory.FootViewAdder adder, OnClickListener onClick) {
            text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 30, 0, 30);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adder.addFootView(text);
            click = onClick;
            showNormal();
        }

        private void show(String s, OnClickListener l) {
            text.setText(s);
            text.setOnClickListener(l);
        }

        @Override
        public void showNormal() {
            show("点击加载更多", click);
        }

        @Override
        public void showNomore() {
            show("已经加载完毕", null);
        }

        @Override
        public void showLoading() {
            show("正在加载...", null);
        }

        @Override
        public void showFail(Exception e) {
            show("加载失败，点击重试", click);
        }

        @Override
        public void setFooterVisibility(boolean visible) {
            text.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
