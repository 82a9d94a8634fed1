/*
 * Shows the tracks of one service subject as a list. onCreate reads the subject id and name from
 * the starting intent and requests the track JSON through CourseService, and handlerJson stores
 * the data array and attaches the adapter. While rows are bound, the adapter copies each track
 * into musicBeanArrayList and, once every row is there, stores the list in MusicDataModule under
 * the subject id. Tapping a row records the list id and position in MusicDataModule before opening
 * the player. onResume and musicPlayEnd redraw the rows so the playing marker follows that shared
 * state, and rows whose titles are cut off are tracked so that only the playing one gets scrolling
 * focus.
 */
package com.ixleria.donutlive.course_work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.MusicListBean;
import com.ixleria.donutlive.customview.FocuedTextView;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.DividerItemDecoration;
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class MusicListActivity extends BaseActivity implements MusicPlayerService.OnMusicChangeListener {

    @BindView(R.id.iv_music_playing_flag_musiclist)
    ImageView ivMusicPlayingFlagMusicList;
    /**
     * Set only when the response code is "0"; getItemCount reads it, which is why the adapter is
     * created only after it is assigned.
     */
    JSONArray data;
    @BindView(R.id.tv_music_list_course_name)
    TextView tvMusicListCourseName;
    /**
     * Either a fresh list filled during binding or the very list already cached in MusicDataModule
     * for this subject.
     */
    public ArrayList<MusicListBean.MusicBean> musicBeanArrayList = null;
    private String result = null;
    /**
     * While false, each bind adds a layout listener to measure title truncation; it becomes true
     * when the last row reports its layout or on the first refluse.
     */
    boolean isRenderView = false;
    /**
     * Positions whose title shows an ellipsis; stays null until a truncated row is found.
     */
    private ArrayList<Integer> longTextItemPoss;

    /**
     * Both extras are read back in onCreate; a missing serviceSubjectId there becomes -1, which
     * skips the network request.
     */
    public static void openActivity(Activity activity, String serviceName, int serviceSubjectId) {
        Intent intent = new Intent(activity, MusicListActivity.class);
        intent.putExtra("serviceSubjectId", serviceSubjectId);
        intent.putExtra("serviceName", serviceName);
        activity.startActivity(intent);
    }

    private AnimationDrawable drawableAnimation;

    private int serviceSubjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);
        try {
            Intent intent = getIntent();
            serviceSubjectId = intent.getIntExtra("serviceSubjectId", -1);
            String serviceName = intent.getStringExtra("serviceName");
            tvMusicListCourseName.setText(serviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reusing the cached list means binding will not append to it again; otherwise it starts
        // empty and the adapter fills it row by row.
        if (!MusicDataModule.getIns().isListListContains(serviceSubjectId)) {
            musicBeanArrayList = new ArrayList<>();
        } else {
            musicBeanArrayList = MusicDataModule.getIns().getListFromListList(serviceSubjectId);
        }

        // With an id of -1 nothing is requested and the adapter is never created, so every later
        // refresh check sees a null adapter.
        if (serviceSubjectId != -1) {
            showLoadingDialog(this, true);
            CourseService.getMusicListInfo(serviceSubjectId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The list is shown before parsing; handlerJson switches to the empty view if
                    // the code or the JSON is bad.
                    listViewVisible(View.VISIBLE, View.GONE);
                    LogUtil.e("onShareSuccess: " + result);
                    MusicListActivity.this.result = result;
                    handlerJson();
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    listViewVisible(View.GONE, View.VISIBLE);
                    ToastUtil.showLongToast("获取列表信息失败!");
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    listViewVisible(View.GONE, View.VISIBLE);
                    ToastUtil.showLongToast("获取列表信息失败!");
                }

                @Override
                public void onFinished() {
                    // xUtils calls this after success, error or cancel, so the loading dialog
                    // opened above is closed in each outcome.
                    dismissLoadingDialog();
                }
            });
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume: 多任务");
        if (MusicDataModule.getIns().isMusicPlaying) {
            ivMusicPlayingFlagMusicList.setVisibility(View.VISIBLE);
            // The flag's background must be an AnimationDrawable or this cast throws; the
            // reference is kept so a later resume with nothing playing can stop it.
            drawableAnimation = (AnimationDrawable) ivMusicPlayingFlagMusicList.getBackground();
            drawableAnimation.start();
        } else {
            ivMusicPlayingFlagMusicList.setVisibility(View.GONE);
            if (drawableAnimation != null && drawableAnimation.isRunning()) {
                drawableAnimation.stop();
            }
        }
        // Redraws rows so the speaker marker moves to whatever list and position MusicDataModule
        // now holds after returning from the player.
        if (result != null && myMusicListAdapter != null) {
            listViewVisible(View.VISIBLE, View.GONE);
            myMusicListAdapter.refluse();
        }
    }


    @Override
    public void musicPlayEnd() {
        LogUtil.e("音乐播放完毕,自动开始播放下一首歌result=" + result);
        // Same refresh as onResume, so the marker follows the shared list id and position when a
        // track finishes.
        if (result != null && myMusicListAdapter != null) {
            listViewVisible(View.VISIBLE, View.GONE);
            myMusicListAdapter.refluse();
        }
    }

    private MyMusicListAdapter myMusicListAdapter;

    @BindView(R.id.ll_null_list)
    LinearLayout llNullList;
    @BindView(R.id.rv_music_list)
    RecyclerView rvMusicList;


    private void handlerJson() {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // Only code "0" builds the list; any other code, or a missing key that throws,
                // shows the empty view with a toast.
                if (code.equals("0")) {

                    data = jsonObject.getJSONArray("data");
                    listViewVisible(View.VISIBLE, View.GONE);
                    rvMusicList.setLayoutManager(new LinearLayoutManager(this));
                    // The layout manager, divider and adapter are set up once per successful
                    // response; onCreate requests only once.
                    rvMusicList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                    myMusicListAdapter = new MyMusicListAdapter();
                    new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvMusicList), 1.5f, 1.5f, 2f);
                    rvMusicList.setAdapter(myMusicListAdapter);

                } else {
                    listViewVisible(View.GONE, View.VISIBLE);
                    ToastUtil.showLongToast("json返回码不对");
                }
            } catch (Exception e) {
                listViewVisible(View.GONE, View.VISIBLE);
                ToastUtil.showLongToast("json解析异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * First argument is the list's visibility and the second the placeholder's: (VISIBLE, GONE)
     * shows data and (GONE, VISIBLE) shows the empty view.
     */
    private void listViewVisible(int vlist, int vnull) {
        rvMusicList.setVisibility(vlist);
        llNullList.setVisibility(vnull);
    }


    @OnClick({R.id.public_header_back, R.id.iv_music_playing_flag_musiclist})
    public void onClick(View view) {
        LogUtil.e("onClick: 服务要退出了啊1");
        switch (view.getId()) {
            case R.id.public_header_back:
                LogUtil.e("onClick: 服务要退出了啊2");
                finish();
                break;
            case R.id.iv_music_playing_flag_musiclist:
                MobclickAgent.onEvent(this, "home_homework_fm_click");
                // Opens the player with -1 for both position and list id instead of a tapped row.
                MusicPlayerActivity.openActivity(this, -1, -1);
                break;
        }
    }

    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;

    class MyMusicListAdapter extends RecyclerView.Adapter<MyMusicListAdapter.MusicListHolder> {

        @Override
        public MusicListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_list, parent, false);

            MusicListHolder musicListHolder = new MusicListHolder(inflate);
            return musicListHolder;
        }

        /**
         * notifyDataSetChanged redraws every row, and setting isRenderView stops later binds from
         * adding truncation listeners. The delayed second redraw is posted through the header
         * title view's message queue, 500 ms later.
         */
        public void refluse() {
            notifyDataSetChanged();
            isRenderView = true;
            /**
             * 当前播放项是长文本时,延时再次刷新,焦点(滚动字幕)才能显示
             */
            if (longTextItemPoss != null && longTextItemPoss.size() > 0) {
                // When another list is playing, no row here carries the marker, so there is
                // nothing to give focus to.
                if (MusicDataModule.getIns().nowMusicListId != serviceSubjectId) return;//只能刷新当前播放列表的
                if (longTextItemPoss.contains(MusicDataModule.getIns().musicListLastPosition)) {
                    publicHeaderTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        }


        @Override
        public void onBindViewHolder(final MusicListHolder holder, final int position) {

            try {
                // A missing field or bad position throws and the catch skips the rest of this row,
                // so that position is not cached and the holder keeps what it showed before.
                JSONObject jsonObject = data.getJSONObject(position);
                final String name = jsonObject.getString("name");
                final String info = jsonObject.getString("info");
                final String content = jsonObject.getString("content");
                final String url = jsonObject.getString("url");
                final String pic_small = jsonObject.getString("pic_small");
                final int duration = jsonObject.getInt("duration");

                // Holders are recycled, so the marker is hidden first and shown again below only
                // for the playing row.
                holder.ivMusicListItemSpeak.setVisibility(View.GONE);
                holder.tvMusicListItemMusicName.setText(name);

                // For example, a duration of 125 gives "02:05", which is both shown and stored in
                // the cached bean.
                String s = MusicListActivity.secondChangeToMinute(duration);
                holder.tvTimeMinute.setText(s);

                holder.tvMusicListBookPage.setText(info);

                //播放数据实时缓存
                if (!MusicDataModule.getIns().isListListContains(serviceSubjectId)) {
                    //当前播放列表没有在全局列表集合中
                    if (isCanAddMusicBean() && position == musicBeanArrayList.size()) {//解析某个值报错的时候,不能添加重复的
                        // Only the next missing position is added, so rows are cached in order
                        // from 0 and a row bound again or out of order is not added.
                        musicBeanArrayList.add(position, new MusicListBean.MusicBean(name, info, content, url, pic_small, s));
                    }
                }
                // Example: with three rows bound in order 0, 1, 2 the list reaches size 3 and is
                // put into the shared map; a list already stored for this subject is not replaced.
                if (musicBeanArrayList.size() == getItemCount()) {
                    //当前该列表列表长度合格了,所有数据都解析完毕了
                    if (!MusicDataModule.getIns().isListListContains(serviceSubjectId)) {
                        MusicDataModule.getIns().hashMap.put(serviceSubjectId, new MusicListBean(-1, musicBeanArrayList));
                    }
                }
                /**
                 * 各个item中文本长度是否超出1行的判断
                 * 监听TextView加载完成的回调，（在onCreate方法里面可以获取到，但是不准确，因为页面还没有被加载出来。）
                 */
                if (!isRenderView) {

                    // Line and ellipsis counts are known only after layout, so the check runs in a
                    // listener that removes itself after its first call.
                    holder.tvMusicListItemMusicName.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    holder.tvMusicListItemMusicName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int lineCount = holder.tvMusicListItemMusicName.getLineCount();
                                    // A count above zero means the title text was cut off on its
                                    // last line, so that position is recorded as long text.
                                    int ellipsisCount = holder.tvMusicListItemMusicName.getLayout().getEllipsisCount(lineCount - 1);
                                    LogUtil.e("position=" + position + "  ellipsisCount=" + ellipsisCount);
                                    if (ellipsisCount > 0) {
                                        if (longTextItemPoss == null)
                                            longTextItemPoss = new ArrayList<>();
                                        if (!longTextItemPoss.contains(position))
                                            longTextItemPoss.add(Integer.valueOf(position));
                                    }
                                    //最后一项加载完成之后才设置isRenderView为true
                                    if (position == getItemCount() - 1) isRenderView = true;
                                }
                            }
                    );
                }

                // The listener captures this bind's position and, before opening the player,
                // stores it with the list id so the marker lands on this row when the list is
                // redrawn.
                holder.llMusicListItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(MusicListActivity.this, "home_homework_fm_playlist_click");
                        MusicDataModule.getIns().musicListLastPosition = position;
                        MusicDataModule.getIns().nowMusicListId = serviceSubjectId;
                        LogUtil.e("musicListPosition00 == " + position);
                        LogUtil.e("serviceSubjectId00 == " + serviceSubjectId);
                        MusicPlayerActivity.openActivity(MusicListActivity.this, position, serviceSubjectId);

                    }
                });
                // A row is marked only when this list is the one playing and its position is the
                // last one played.
                if (MusicDataModule.getIns().nowMusicListId == serviceSubjectId && MusicDataModule.getIns().musicListLastPosition == position) {
                    LogUtil.e("MusicDataModule.getIns().musicListLastPosition=" + MusicDataModule.getIns().musicListLastPosition);
                    holder.ivMusicListItemSpeak.setVisibility(View.VISIBLE);
                    if (longTextItemPoss != null && longTextItemPoss.contains(position)) {
                        // Only truncated titles are toggled, turning focus on for the playing row
                        // and off for any other that the recycled holder may have had it set on.
                        holder.tvMusicListItemMusicName.setFocusable2(true);
                    }
                } else {
                    holder.ivMusicListItemSpeak.setVisibility(View.GONE);
                    if (longTextItemPoss != null && longTextItemPoss.contains(position)) {
                        holder.tvMusicListItemMusicName.setFocusable2(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Allows an append while the cache holds no more rows than the adapter; the position check
         * at the call site limits each append to the next index.
         */
        private boolean isCanAddMusicBean() {
            return musicBeanArrayList.size() <= getItemCount();
        }

        @Override
        public int getItemCount() {
            // Reads the array stored by handlerJson, which runs before this adapter is created.
            return data.length();
        }


        /**
         * The view binding class fills these fields at construction, so the row layout must
         * contain all five ids.
         */
        public class MusicListHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.iv_music_list_item_speak)
            ImageView ivMusicListItemSpeak;
            @BindView(R.id.tv_music_list_item_music_name)
            FocuedTextView tvMusicListItemMusicName;
            @BindView(R.id.tv_time_minute)
            TextView tvTimeMinute;
            @BindView(R.id.tv_music_list_book_page)
            TextView tvMusicListBookPage;
            @BindView(R.id.ll_music_list_item)
            LinearLayout llMusicListItem;

            public MusicListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


        }

    }

    /**
     * 秒转成分-秒字符串如"08:08"或者"12:45"
     */
    public static String secondChangeToMinute(int duration) {

        String minuteStr;//分钟
        // Minutes get two digits; 100 minutes or more (6000 seconds and up) returns "99:99"
        // without computing seconds, e.g. 6000 gives m=100 and "99:99".
        int m = duration / 60;
        if (m < 10) {
            minuteStr = "0" + m;
        } else if (m <= 99) {
            minuteStr = "" + m;
        } else {
            minuteStr = "99";
            return minuteStr + ":" + minuteStr;
        }

        String secondStr;//秒数
        // Seconds are padded the same way: 3599 gives m=59, s=59 and "59:59".
        int s = duration % 60;
        if (s < 10) {
            secondStr = "0" + s;
        } else {
            secondStr = "" + s;
        }
        return minuteStr + ":" + secondStr;
    }
}
