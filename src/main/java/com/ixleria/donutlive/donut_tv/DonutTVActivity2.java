/*
 * Shows the signed-in user's video albums as a vertical list of sections, each section holding a
 * horizontal row of album cells. onCreate binds the views, starts loading and wires the back and
 * reload buttons. loadDate resolves a non-anonymous current user and requests the albums.
 * handleJson1 parses the reply into donutTVAblumBean, and the outer adapter, the inner adapters
 * and readFromDonutDB2Bean all read that shared object. Saved playback progress is merged into the
 * albums from the local database before the list is first attached, and again in onRestart, which
 * then redraws every row.
 */
package com.ixleria.donutlive.donut_tv;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.PictureBookService;
import com.ixleria.donutlive.db.control.DonutTVDBControl;
import com.ixleria.donutlive.db.model.DonutTVDBModel;
import com.ixleria.donutlive.util.ScreenAdapterUtil;

import java.util.List;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DonutTVActivity2 extends BaseActivity   {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_close)
    TextView publicHeaderClose;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_right_text)
    TextView publicHeaderRightText;
    @BindView(R.id.rv_pic_book_outter)
    RecyclerView rvPicBookOutter;
    /**
     * Stays null until a reply is parsed; if onRestart runs earlier, the exception raised inside
     * readFromDonutDB2Bean is caught there.
     */
    private DonutTVAblumBean donutTVAblumBean;
    /**
     * Only created once a reply with at least one section arrives, which is why onRestart checks
     * it for null.
     */
    private DonutTVOutterAdapte donutTVOutterAdapte;

    @BindView(R.id.v_icon_exclamation)
    View vIconExclamation;
    @BindView(R.id.rl_default)
    RelativeLayout rlDefault;
    @BindView(R.id.v_icon_net_error)
    View vIconNetError;
    @BindView(R.id.rl_net_error)
    RelativeLayout rlNetError;
    @BindView(R.id.tv_reloading)
    TextView tvReloading;

    /**
     * The user and their id are cached across reloads, so after the first lookup a retry goes
     * straight to the request.
     */
    private String userId = null;
    private User user = null;
    /**
     * Shared by every cover image: center-cropped, corners rounded by 3 dp converted to pixels,
     * faded in and kept in the memory cache.
     */
    ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setRadius(ScreenAdapterUtil.dp2px(3)).setFadeIn(true).setUseMemCache(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donut_tv2);
        // Binding has to come after setContentView and before any field is used, starting with the
        // title on the next line.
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
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the whole load; loadDate first hides the error panel again.
                loadDate();
            }
        });
    }


    /**
     * Returns without sending a request when there is no current user or the user is anonymous, so
     * in that case neither the loading dialog nor the error panel appears.
     */
    private void loadDate() {
        rlNetError.setVisibility(View.INVISIBLE);

        // The cached user is reused only when both fields are set; if either is null, the current
        // user is looked up again.
        if (user == null || userId == null) {
            user = (User) User.getCurrentUser();
            if (user != null && !user.isAnonymous()) {
                userId = user.getObjectId();
            } else {
                return;
            }
        }

        LogUtil.e("userId  == " + userId);
        //显示加载中对话框
        showLoadingDialog(DonutTVActivity2.this, false);
        // Success hands the raw text to handleJson1. Error and cancel both show a toast and the
        // network-error panel, whose reload text calls loadDate. onFinished closes the dialog
        // opened just above.
        PictureBookService.getDonutTVAlbums(userId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("多纳TV,请求成功result = " + result);
                handleJson1(result);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                ToastUtils.showShort("请求网络失败!");
                rlNetError.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                ToastUtils.showShort("请求网络失败!");
                rlNetError.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
                //关闭加载中对话框
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A reply with code 1 and at least one section hides the empty panel, merges stored progress
     * and attaches the list. Code 1 with an empty data list, or any other code, shows the empty
     * panel with a toast. For example, code 1 with three sections gives an outer list of three
     * rows.
     */
    private void handleJson1(String result) {
        Gson gson = new Gson();
        donutTVAblumBean = gson.fromJson(result, DonutTVAblumBean.class);
        if (donutTVAblumBean.getCode() == 1) {
            if (donutTVAblumBean.getData().size() != 0) {
                rlDefault.setVisibility(View.GONE);
                //读取数据库中的播放进度
                readFromDonutDB2Bean();

                // Each successful load installs a new layout manager and adapter, replacing any
                // list shown by an earlier load.
                rvPicBookOutter.setLayoutManager(new LinearLayoutManager(this));
                donutTVOutterAdapte = new DonutTVOutterAdapte();
                rvPicBookOutter.setAdapter(donutTVOutterAdapte);

            } else {
                rlDefault.setVisibility(View.VISIBLE);
                ToastUtils.showShort("没有视频数据");
                LogUtil.e("没有视频数据 data.size() == 0");
            }
        } else {
            rlDefault.setVisibility(View.VISIBLE);
            ToastUtils.showShort("网络请求失败!");

            LogUtil.e("网络请求失败" + donutTVAblumBean.getCode());
        }

    }

    /**
     * Reads donutTVAblumBean directly instead of keeping its own copy, so after that object is
     * changed, notifyDataSetChanged shows the new values.
     */
    public class DonutTVOutterAdapte extends RecyclerView.Adapter<DonutTVOutterAdapte.PBOutterHolder> {

        @Override
        public PBOutterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DonutTVActivity2.this).inflate(R.layout.item_pic_book_item_outter, parent, false);

            return new PBOutterHolder(view);
        }

        @Override
        public void onBindViewHolder(PBOutterHolder holder, int position) {
            DonutTVAblumBean.DataBean dataBean = donutTVAblumBean.getData().get(position);
            //课程名称
            holder.tvCourseTitle.setText(dataBean.getTitle());

            //专辑列表
            holder.rvPicBookInner.setLayoutManager(new LinearLayoutManager(DonutTVActivity2.this, LinearLayoutManager.HORIZONTAL, false));
            // The decorator attaches itself to the inner list through the adapter wrapper; the
            // instance itself is not kept.
            new HorizontalOverScrollBounceEffectDecorator
                    (new RecyclerViewOverScrollDecorAdapter(holder.rvPicBookInner),
                            1.5f, 1.5f, 2f);
            //绑定数据
            List<DonutTVAblumBean.DataBean.AlbumsBean> albums = dataBean.getAlbums();
            DonutTVInnerAdapter2 donutTVInnerAdapter = new DonutTVInnerAdapter2(albums);
            holder.rvPicBookInner.setAdapter(donutTVInnerAdapter);

        }

        @Override
        public int getItemCount() {
            return donutTVAblumBean.getData().size();
        }

        public class PBOutterHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_course_title)
            TextView tvCourseTitle;
            @BindView(R.id.rv_pic_book_inner)
            RecyclerView rvPicBookInner;

            public PBOutterHolder(View itemView) {
                super(itemView);
                butterknife.ButterKnife.bind(this, itemView);
            }
        }
    }

    public class DonutTVInnerAdapter2 extends RecyclerView.Adapter<DonutTVInnerAdapter2.DonutTVInnerHolder> {

        /**
         * The album list of one section, indexed by the cell position.
         */
        List<DonutTVAblumBean.DataBean.AlbumsBean> albums;

        public DonutTVInnerAdapter2(List<DonutTVAblumBean.DataBean.AlbumsBean> albums) {
            this.albums = albums;
        }

        @Override
        public DonutTVInnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DonutTVActivity2.this).inflate(R.layout.item_pic_book_item_inner2, parent, false);
            return new DonutTVInnerHolder(view);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onBindViewHolder(DonutTVInnerHolder holder, int position) {

            DonutTVAblumBean.DataBean.AlbumsBean albumsBean = albums.get(position);
            // xUtils loads the cover URL into the image view asynchronously, using the shared
            // options.
            x.image().bind(holder.ivVideoCover, albumsBean.getCover(), options);
            // Recycled cells may have been hidden by an earlier bind, so the tag row is made
            // visible first and only the cases below hide it again.
            holder.llTag.setVisibility(View.VISIBLE);
            // Tag matching ignores case. Hot and New share one look: no top margin, a fixed width
            // taken from a dimension resource, centered text and their own background. The
            // progress tag restores the cell's original look and shows progress text. Any other
            // tag hides the tag row.
            if (albumsBean.getTag().equalsIgnoreCase("Hot")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvAlbumTag.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.width = (int) getResources().getDimension(R.dimen._97px);
                holder.tvAlbumTag.setLayoutParams(layoutParams);
                holder.tvAlbumTag.setGravity(Gravity.CENTER);
                holder.tvAlbumTag.setBackgroundResource(R.drawable.donut_tv_hot);
                holder.tvAlbumTag.setText(albumsBean.getTag());
            } else if (albumsBean.getTag().equalsIgnoreCase("New")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvAlbumTag.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.width = (int) getResources().getDimension(R.dimen._97px);
                holder.tvAlbumTag.setLayoutParams(layoutParams);
                holder.tvAlbumTag.setGravity(Gravity.CENTER);

                holder.tvAlbumTag.setBackgroundResource(R.drawable.donut_tv_new);
                holder.tvAlbumTag.setText(albumsBean.getTag());
            } else if (albumsBean.getTag().equalsIgnoreCase("进度标签")) {
                //显示进度数据
                if (albumsBean.getAlbumPlayWhere() != -1) {
                    // The stored value is shown plus one, so a stored 0 reads as section 1 and a
                    // stored 4 as section 5.
                    String progressText = "已学习至" + (albumsBean.getAlbumPlayWhere() + 1) + "节,点击继续";
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvAlbumTag.getLayoutParams();
                    // A recycled cell may still have the Hot/New width, margin, gravity and
                    // background, so the values saved when the holder was created are put back.
                    layoutParams.topMargin = holder.defaultTagTopMargin;
                    layoutParams.width = holder.defaultTagWidth;
                    holder.tvAlbumTag.setLayoutParams(layoutParams);
                    holder.tvAlbumTag.setGravity(holder.defaultTagGravity);
                    holder.tvAlbumTag.setBackground(holder.defaultTagBackground);
                    holder.tvAlbumTag.setText(progressText);
                } else {
                    // INVISIBLE rather than GONE keeps the tag row's space, so cells with and
                    // without a tag stay the same height.
                    holder.llTag.setVisibility(View.INVISIBLE);
                }

            } else {
                holder.llTag.setVisibility(View.INVISIBLE);
            }

            holder.tvAlbumTitle.setText(albumsBean.getTitle());

            // The listener captures this bind's album, and each rebind replaces it, so a tap
            // always opens the video screen for the album shown now.
            holder.ivVideoCover.setOnClickListener(v -> {
                DonutTVVideoActivity2.openActivity(DonutTVActivity2.this, albumsBean.getObjectId());
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        public class DonutTVInnerHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_video_cover)
            ImageView ivVideoCover;
            @BindView(R.id.v_mask)
            View vMask;
            @BindView(R.id.tv_album_tag)
            TextView tvAlbumTag;
            @BindView(R.id.ll_tag)
            LinearLayout llTag;
            @BindView(R.id.tv_album_title)
            TextView tvAlbumTitle;
            /**
             * These four values hold the tag view's look from the layout. They are captured in the
             * constructor, before any bind changes it.
             */
            int defaultTagWidth;
            int defaultTagTopMargin;
            int defaultTagGravity;
            Drawable defaultTagBackground;

            public DonutTVInnerHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The snapshot has to be taken here: the Hot/New branches edit this same params
                // object in place, so reading it later could return their values instead of the
                // layout's.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvAlbumTag.getLayoutParams();
                defaultTagWidth = layoutParams.width;
                defaultTagTopMargin = layoutParams.topMargin;
                defaultTagGravity = tvAlbumTag.getGravity();
                defaultTagBackground = tvAlbumTag.getBackground();
            }
        }
    }

    /**
     * Runs when the user comes back to this screen, for example from the video screen, so the
     * progress tags are reloaded and every row is rebound.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        readFromDonutDB2Bean();
        if (donutTVOutterAdapte != null) {
            donutTVOutterAdapte.notifyDataSetChanged();
        }
    }

    //刷新数据
    public void readFromDonutDB2Bean() {
        // For each album in each section, the album's objectId is looked up in the local database.
        // Where a record exists, its album index, video index and video id are copied into the
        // shared bean. Any exception stops the rest of the walk, and only its stack trace is
        // printed.
        try {
            List<DonutTVAblumBean.DataBean> data = donutTVAblumBean.getData();
            for (int i = 0; i < data.size(); i++) {
                List<DonutTVAblumBean.DataBean.AlbumsBean> albums = data.get(i).getAlbums();
                for (int j = 0; j < albums.size(); j++) {
                    DonutTVDBModel donutTVDBById = DonutTVDBControl.getInstance().getById(albums.get(j).getObjectId());
                    if (donutTVDBById != null) {
                        // Each helper repeats the lookup by the same id and turns a missing record
                        // or a failure into -1 or null.
                        int albumPlayWhereFromDb = getAlbumPlayWhereFromDB(albums.get(j).getObjectId());
                        int videoPlayWhereFromDb = getVideoPlayWhereFromDB(albums.get(j).getObjectId());
                        String videoIdFromDB = getVideoIdFromDB(albums.get(j).getObjectId());
                        LogUtil.e("albumPlayWhereFromDB  == " + albumPlayWhereFromDb);
                        //刷新tag要显示的数据
                        donutTVAblumBean.getData().get(i).getAlbums().get(j).setAlbumPlayWhere(albumPlayWhereFromDb);
                        donutTVAblumBean.getData().get(i).getAlbums().get(j).setVideoPlayWhere(videoPlayWhereFromDb);
                        donutTVAblumBean.getData().get(i).getAlbums().get(j).setVideoId(videoIdFromDB);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved album index for the id, or -1 when there is no record or the lookup
     * throws.
     */
    private int getAlbumPlayWhereFromDB(String itemObjectId) {
        try {
            DonutTVDBModel byId = DonutTVDBControl.getInstance().getById(itemObjectId);
            return byId != null ? byId.getAlbumPlayWhere() : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the saved video index, with the same -1 result for a missing record or an exception.
     */
    private int getVideoPlayWhereFromDB(String itemObjectId) {
        try {
            DonutTVDBModel byId = DonutTVDBControl.getInstance().getById(itemObjectId);
            return byId != null ? byId.getVideoPlayWhere() : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the saved video id, or null when there is no record or the lookup throws.
     */
    private String getVideoIdFromDB(String itemObjectId) {
        try {
            DonutTVDBModel byId = DonutTVDBControl.getInstance().getById(itemObjectId);
            return byId != null ? byId.getVideoId() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
