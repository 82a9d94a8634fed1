/*
 * Shows the signed-in user's picture-book courses as a vertical list in which each row holds a
 * two-column grid of video cards followed by a footer cell. loadDate fetches the course JSON for
 * the cached or current user. handleJson parses it into data, the full per-course video lists, and
 * copyData, the lists actually shown, trimmed to two videos per course. The outer adapter builds a
 * fresh inner grid adapter for every row it binds. The footer of that grid calls
 * expandableCurrent, which swaps the course's copyData entry between its first two videos and all
 * of them and refreshes the list.
 */
package com.ixleria.donutlive.donut_TV;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.DonutTVBean;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.PictureBookService;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DonutTVActivity extends BaseActivity {

    /**
     * View-type tags for the inner grid, one for normal video cards and one for the trailing
     * footer cell; the values only need to differ.
     */
    private static final int ITEM_NORMAL = 4;
    private static final int ITEM_LAST = 16;
    @BindView(R.id.public_header_close)
    TextView publicHeaderClose;
    @BindView(R.id.public_header_right_text)
    TextView publicHeaderRightText;
    @BindView(R.id.public_header_back)
    PercentRelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_pic_book_outter)
    RecyclerView rvPicBookOutter;
    @BindView(R.id.v_icon_net_error)
    View vIconNetError;
    @BindView(R.id.v_icon_exclamation)
    View vIconExclamation;
    @BindView(R.id.tv_reloading)
    TextView tvReloading;
    @BindView(R.id.rl_net_error)
    RelativeLayout rlNetError;
    /**
     * Full video lists per course as parsed from the server, indexed like copyData; the footer
     * compares against these sizes to choose between expanding and collapsing.
     */
    private List<List<DonutTVBean.PBInnerBean>> data;
    private DonutTVBean donutTVBean;
    //存储copy数据
    private List<List<DonutTVBean.PBInnerBean>> copyData = new ArrayList<>();
    private DonutTVAdapte donutTVAdapte;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donut_tv);
        // Binding must come before loadDate, which immediately uses rlNetError.
        ButterKnife.bind(this);
        publicHeaderTitle.setText("多纳TV");
        loadDate();
        initEvent();
    }
    private void initEvent() {
        publicHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reload text retries the same request; loadDate hides the error layout again before
        // starting.
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate();
            }
        });

    }
    /**
     * Cached from the first successful lookup of the current user so retries skip the lookup; both
     * stay null while nobody is logged in.
     */
    private String userId = null;
    private User user = null;
    private void loadDate() {
        // The error layout is hidden up front and only shown again by onError or onCancelled.
        rlNetError.setVisibility(View.INVISIBLE);

        showLoadingDialog(this,false);

        //还没有缓存用户时取当前登录用户
        if(user == null||userId == null){
            user = (User) User.getCurrentUser();
            // Without a real signed-in user (none, or anonymous) the request is skipped: the
            // dialog is closed and neither the error nor the empty layout is shown.
            if(user == null||user.isAnonymous()){
                //还没有登录
                dismissLoadingDialog();
                return;
            }
            userId = user.getObjectId();

        }
        LogUtil.e("userId  == "+userId);

        // The request is asynchronous; onFinished closes the loading dialog, so the result
        // branches leave it alone.
        PictureBookService.leancloudPictureBookReadingCourse(userId,new org.xutils.common.Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                LogUtil.e("请求成功result = "+result);
                Debug.e("请求成功result = "+result);

                handleJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showShortToast("请求网络失败!");
                // Showing rlNetError exposes the reload text, whose click calls loadDate again.
                rlNetError.setVisibility(View.VISIBLE);

                ThrowableExtension.printStackTrace(ex);

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                ToastUtil.showShortToast("请求网络失败!");
                rlNetError.setVisibility(View.VISIBLE);

                ThrowableExtension.printStackTrace(cex);

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();

            }
        });

    }
    /**
     * 处理返回的json数据
     * @param result
     */
    private void handleJson(String result) {
        donutTVBean = new Gson().fromJson(result, DonutTVBean.class);
        // Code 1 means courses were returned, and an empty outer list still falls back to the
        // empty-state layout. Code 0 means the user has no courses, and any other code shows the
        // server message with the code appended.
        if(donutTVBean.getCode() == 1){
            data = donutTVBean.getData();
            if(data.size() !=0){
                rlDefault.setVisibility(View.GONE);
                //拿到最外面的嵌套bean,需要判断里面的集合大小是否大于2,如果大于两个,添加2个作为显示
                for (int i = 0; i < data.size(); i++) {
                    List<DonutTVBean.PBInnerBean> pbInnerBeans = data.get(i);
                    List<DonutTVBean.PBInnerBean> pbInnerBeans2 = new ArrayList<>();
                    // Each course keeps at most its first two videos in copyData. For example, a
                    // course of 5 videos is shown as 2 cards plus a footer, and a course of 1
                    // video as 1 card plus a footer.
                    if(pbInnerBeans.size() > 2){
                        for (int j = 0; j < 2; j++) {
                            pbInnerBeans2.add(pbInnerBeans.get(j));
                        }
                    }else{
                        for (int j = 0; j < pbInnerBeans.size(); j++) {
                            pbInnerBeans2.add(pbInnerBeans.get(j));
                        }

                    }
                    // Appending in the same order keeps copyData index i aligned with data index
                    // i, which expandableCurrent and the footer rely on.
                    copyData.add(pbInnerBeans2);
                }
                rvPicBookOutter.setLayoutManager(new LinearLayoutManager(DonutTVActivity.this));
                // The adapter is created only after the copies exist, because its row count and
                // rows come from copyData.
                donutTVAdapte = new DonutTVAdapte();
                rvPicBookOutter.setAdapter(donutTVAdapte);
            }else{
               //没有数据
                rlDefault.setVisibility(View.VISIBLE);
                ToastUtil.showShortToast("没有课程数据" + donutTVBean.getCode());
            }
        }else if(donutTVBean.getCode() == 0){
            rlDefault.setVisibility(View.VISIBLE);
            ToastUtil.showShortToast("您还没有课程数据" + donutTVBean.getCode());
        }else{
            //未知错误
            rlDefault.setVisibility(View.VISIBLE);
            ToastUtil.showShortToast(donutTVBean.getMsg() + donutTVBean.getCode());
        }

    }

    /**
     * 展开那个item列表
     * 1,首先知道当前哪个要展开
     * 根据position和点击按钮的结果进行刷新数据,使用copyData进行刷新adapte
     */
    private void expandableCurrent(int outPosition,boolean isExpandable) {

        // Rebuilds one course's shown list from its full list: expanding copies every video, and
        // collapsing copies at most the first two. For a course of 5, expanding makes the copyData
        // entry 5 long, so the footer then finds equal sizes and offers to collapse; collapsing
        // brings the entry back to 2.
        List<DonutTVBean.PBInnerBean> pbInnerBeans = data.get(outPosition);
        List<DonutTVBean.PBInnerBean> pbInnerBeans2 = new ArrayList<>();
        // Removing and re-inserting at outPosition keeps every other course at its index.
        copyData.remove(outPosition);
        if(isExpandable){
            //需要展开,加载源数据
            for (int i = 0; i < pbInnerBeans.size(); i++) {
                pbInnerBeans2.add(pbInnerBeans.get(i));
            }
        }else{
            //需要收起来
            if(pbInnerBeans.size() > 2){

                for (int i = 0; i < 2; i++) {
                    pbInnerBeans2.add(pbInnerBeans.get(i));
                }
            }else{
                for (int i = 0; i < pbInnerBeans.size(); i++) {
                    pbInnerBeans2.add(pbInnerBeans.get(i));
                }

            }
        }
        copyData.add(outPosition,pbInnerBeans2);
        // A full refresh rebinds every row, and each row builds a new inner adapter from the
        // updated copyData.
        donutTVAdapte.notifyDataSetChanged();
        LogUtil.e("最外面的这个list的激活数据改变");
    }


    /**
     * One row per course in copyData; each bind replaces the row's inner grid adapter and layout
     * manager.
     */
    public class DonutTVAdapte extends RecyclerView.Adapter<DonutTVAdapte.PBOutterHolder> {

        @Override
        public PBOutterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DonutTVActivity.this).inflate(R.layout.item_pic_book_item_outter, parent, false);
            return new PBOutterHolder(view);
        }

        @Override
        public void onBindViewHolder(PBOutterHolder holder, int position) {


            //holder就是一个行布局,内部用一个网格列表显示该课程的视频
            List<DonutTVBean.PBInnerBean> pbInnerBeans = copyData.get(position);
            // The course title is taken from the first video in the shown list.
            holder.tvCourseTitle.setText(pbInnerBeans.get(0).getServerName());
            PBInnerAdapter pbInnerAdapter;

            // With only one course, its grid is built from the full list in data rather than the
            // trimmed copy, and isOutOne blanks the footer, so that course shows all of its
            // videos.
            if(copyData.size() == 1){
                pbInnerAdapter = new PBInnerAdapter(data.get(0),position,true);
            }else{
                pbInnerAdapter = new PBInnerAdapter(copyData.get(position),position,false);

            }

            // Two columns per row; the span lookup widens only the footer to both columns, so it
            // sits on its own line under the cards.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(DonutTVActivity.this, 2);
            final PBInnerAdapter adapter = pbInnerAdapter;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //占两个网格
                    if (adapter.getItemViewType(position) == ITEM_LAST) {
                        return 2;
                    }else{
                        return 1;
                    }
                }
            });
            holder.rvPicBookInner.setLayoutManager(gridLayoutManager);
            holder.rvPicBookInner.setAdapter(pbInnerAdapter);
        }

        @Override
        public int getItemCount() {
            Debug.e("课程大小是: == "+ copyData.size());
            return copyData.size();

        }
        public class PBOutterHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_course_title)
            TextView tvCourseTitle;
            @BindView(R.id.rv_pic_book_inner)
            RecyclerView rvPicBookInner;


            public PBOutterHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Grid of one course's video cards plus one trailing footer cell. outPosition ties it back to
     * the course index in data and copyData, and isOutOne marks the single-course case.
     */
    public class PBInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<DonutTVBean.PBInnerBean> pbInnerBeans;
        public int outPosition;
        public boolean isOutOne ;



        public PBInnerAdapter(List<DonutTVBean.PBInnerBean> pbInnerBeans,int outPosition,boolean isOutOne) {
            // The cast needs an ArrayList, which is what both the copies built here and Gson's
            // List fields provide.
            this.pbInnerBeans = (ArrayList<DonutTVBean.PBInnerBean>) pbInnerBeans;
            this.outPosition = outPosition;
            this.isOutOne = isOutOne;

        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index size, one past the last video: with 2 videos, positions 0
            // and 1 are cards and 2 is the footer.
            return position == pbInnerBeans.size()?ITEM_LAST:ITEM_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Every view type other than ITEM_NORMAL gets the footer.
            if(viewType == ITEM_NORMAL){
                //item里面的view
                View view = LayoutInflater.from(DonutTVActivity.this).inflate(R.layout.item_pic_book_item_inner, parent, false);
                viewHolder = new PBInnerHolder(view);
            }else{
                TextView tvLast = new TextView(DonutTVActivity.this);
                tvLast.setGravity(Gravity.CENTER);
                // Footer height and text size come from pixel dimension resources, hence
                // COMPLEX_UNIT_PX for the text.
                float height = getResources().getDimension(R.dimen._156px);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
                tvLast.setText("点击加载更多");
                tvLast.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._36px));
                tvLast.setTextColor(Color.parseColor("#606060"));
                tvLast.setLayoutParams(layoutParams);
                viewHolder = new PBInnerTextHolder(tvLast);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if(holder instanceof PBInnerHolder){
                DonutTVBean.PBInnerBean pbInnerBean = pbInnerBeans.get(position);
                ((PBInnerHolder) holder).tvVideoName.setText(pbInnerBean.getVideoName());
                // The cover is loaded by xUtils into the card with the activity's shared options.
                x.image().bind(((PBInnerHolder) holder).ivVideoCover, pbInnerBean.getVideoCover(),options);
                ((PBInnerHolder) holder).ivIconPlay.setOnClickListener((view) -> {
                    // The lambda captures this card's bean, so the play icon passes its own URL
                    // and name as the videoUrl and videoName extras.
                    Intent intent = new Intent(DonutTVActivity.this, DonutTVVideoActivity.class);
                    intent.putExtra("videoUrl",pbInnerBean.getVideoUrl());
                    intent.putExtra("videoName",pbInnerBean.getVideoName());
                    startActivity(intent);
                });
                

            }else{
                // The footer text depends on the course. It is blank in the single-course case and
                // shows a done message when the course has at most two videos. Otherwise it is a
                // toggle that expands while the shown list is shorter than the full list and
                // collapses once they match.
                if(isOutOne){
                    ((PBInnerTextHolder)holder).tvLast.setText("");
                }else{
                    //点击加载更多的处理
                    if(data.get(outPosition).size() <= 2){
                        ((PBInnerTextHolder)holder).tvLast.setText("已经全部加载完毕");
                    }else{
                        // Example: a course of 5 showing 2 gets the load-more text and an
                        // expanding click; after expanding it shows 5 of 5 and gets the collapse
                        // text.
                        if(copyData.get(outPosition).size() != data.get(outPosition).size()){
                            ((PBInnerTextHolder)holder).tvLast.setText("点击加载更多");

                            ((PBInnerTextHolder)holder).tvLast.setOnClickListener((v)->expandableCurrent(outPosition,true));
                        }else{
                            ((PBInnerTextHolder)holder).tvLast.setText("点击收起");

                            ((PBInnerTextHolder)holder).tvLast.setOnClickListener((v)->expandableCurrent(outPosition,false));

                        }
                    }


                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer, so an empty list still shows just the footer.
            return pbInnerBeans.size()+1;
        }

        public class PBInnerHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_video_cover)
            ImageView ivVideoCover;
            @BindView(R.id.v_mask)
            View vMask;
            @BindView(R.id.tv_album_tag)
            TextView tvVideoName;
            @BindView(R.id.iv_icon_play)
            ImageView ivIconPlay;

            public PBInnerHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class PBInnerTextHolder extends RecyclerView.ViewHolder {
            TextView tvLast;
            public PBInnerTextHolder(View itemView) {
                super(itemView);
                this.tvLast = (TextView) itemView;
            }
        }
    }

    /**
     * Shared image options for every cover: center-cropped, faded in and kept in the memory cache.
     * As an instance field it is set before any adapter binds.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setFadeIn(true)
            .setUseMemCache(true)
            .build();

}
