/*
 * Shows the audio items for one course subject: onCreate reads the subject id and name from the
 * Intent, fetches the list through CourseService, and handlerJson installs the inner adapter,
 * which renders each entry of the response's data array. While rows are bound, the adapter copies
 * entries into musicBeanArrayList. Once the list holds one entry per row, it caches the list in
 * MusicDataModule under the subject id. A one-shot layout listener per row records which titles
 * are ellipsized, so the row of the last played track (nowMusicListId plus musicListLastPosition)
 * can switch its title on through setFocusable2. onResume and musicPlayEnd call refluse so the
 * speaker icon follows the current track.
 */
package com.ixleria.donutlive.course.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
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

import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.MusicListBean;
import com.ixleria.donutlive.customview.FocuedTextView;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class MusicListActivity extends BaseActivity implements MusicPlayerService.OnMusicChangeListener {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.iv_music_playing_flag_musiclist)
    ImageView ivMusicPlayingFlagMusicList;
    @BindView(R.id.tv_music_list_course_name)
    TextView tvMusicListCourseName;
    @BindView(R.id.ll_null_list)
    LinearLayout llNullList;
    @BindView(R.id.rv_music_list)
    RecyclerView rvMusicList;
    /**
     * Background animation of the playing indicator, taken from the image in onResume and started
     * or stopped there.
     */
    private AnimationDrawable drawableAnimation;

    private MyMusicListAdapter myMusicListAdapter;
    /**
     * Either reused from the MusicDataModule cache for this subject or filled row by row in
     * onBindViewHolder.
     */
    public ArrayList<MusicListBean.MusicBean> musicBeanArrayList = null;
    /**
     * Stays -1 when the Intent has no id; then no request is sent and no adapter is ever created.
     */
    private int serviceSubjectId;
    /**
     * Raw response body; a non-null value means a response arrived, which onResume and
     * musicPlayEnd check before refreshing.
     */
    private String result = null;
    /**
     * The response's data array; getItemCount reads its length, so the adapter is only attached
     * after this is set.
     */
    JSONArray data;
    /**
     * Positions whose title's last line was ellipsized; created lazily and kept free of
     * duplicates.
     */
    private ArrayList<Integer> longTextItemPoss;
    /**
     * Once true, rows stop attaching layout listeners; it is set after the last position is
     * measured or by refluse.
     */
    boolean isRenderView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);

        // A failure while reading the extras is only printed; the activity continues with whatever
        // id was assigned.
        try {
            Intent intent = getIntent();
            serviceSubjectId = intent.getIntExtra("serviceSubjectId", -1);
            String serviceName = intent.getStringExtra("serviceName");
            tvMusicListCourseName.setText(serviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When this subject is already cached, the cached list is reused, and the cache check in
        // onBindViewHolder then stops rows from being appended again.
        if (!MusicDataModule.getIns().isListListContains(serviceSubjectId)) {
            musicBeanArrayList = new ArrayList<>();
        } else {
            musicBeanArrayList = MusicDataModule.getIns().getListFromListList(serviceSubjectId);
        }

        if (serviceSubjectId != -1) {
            showLoadingDialog(this, true);
            CourseService.getMusicListInfo(serviceSubjectId, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // The list is shown before parsing; handlerJson switches back to the empty
                    // view if the code is not "0" or parsing fails.
                    listViewVisible(View.VISIBLE, View.GONE);
                    LogUtil.e("onShareSuccess: " + result);
                    MusicListActivity.this.result = result;
                    handlerJson();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    listViewVisible(View.GONE, View.VISIBLE);
                    ToastUtils.showLong("获取列表信息失败!");
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    listViewVisible(View.GONE, View.VISIBLE);
                    ToastUtils.showLong("获取列表信息失败!");
                }

                @Override
                public void onFinished() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Starts the screen with the two extras that onCreate reads back.
     */
    public static void openActivity(Activity activity, String serviceName, int serviceSubjectId) {
        Intent intent = new Intent(activity, MusicListActivity.class);
        intent.putExtra("serviceSubjectId", serviceSubjectId);
        intent.putExtra("serviceName", serviceName);
        activity.startActivity(intent);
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
            // The indicator's background must be an AnimationDrawable, otherwise this cast throws.
            drawableAnimation = (AnimationDrawable) ivMusicPlayingFlagMusicList.getBackground();
            drawableAnimation.start();
        } else {
            ivMusicPlayingFlagMusicList.setVisibility(View.GONE);
            if (drawableAnimation != null && drawableAnimation.isRunning()) {
                drawableAnimation.stop();
            }
        }

        // Refreshes only once a response and adapter exist; this moves the speaker icon to the
        // track that is current after returning from the player.
        if (result != null && myMusicListAdapter != null) {
            listViewVisible(View.VISIBLE, View.GONE);
            myMusicListAdapter.refluse();
        }
    }

    @Override
    public void musicPlayEnd() {
        LogUtil.e("音乐播放完毕,自动开始播放下一首歌result=" + result);
        if (result != null && myMusicListAdapter != null) {
            listViewVisible(View.VISIBLE, View.GONE);
            myMusicListAdapter.refluse();
        }
    }

    private void handlerJson() {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The list is built only when the code field's string value is exactly "0"; any other
            // code, a missing key or malformed JSON leads to the empty view and a toast.
            if (jsonObject.getString("code").equals("0")) {
                data = jsonObject.getJSONArray("data");
                listViewVisible(View.VISIBLE, View.GONE);
                // Layout manager, divider and adapter are installed here, once per successful
                // response, not in onCreate.
                rvMusicList.setLayoutManager(new LinearLayoutManager(this));
                rvMusicList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                myMusicListAdapter = new MyMusicListAdapter();

                // The bounce decorator is attached to the RecyclerView on construction; the object
                // itself is not kept.
                new VerticalOverScrollBounceEffectDecorator(
                        new RecyclerViewOverScrollDecorAdapter(rvMusicList), 1.5f, 1.5f, 2.0f);

                rvMusicList.setAdapter(myMusicListAdapter);
            } else {
                listViewVisible(View.GONE, View.VISIBLE);
                ToastUtils.showLong("网络错误!");
            }
        } catch (Exception e) {
            listViewVisible(View.GONE, View.VISIBLE);
            ToastUtils.showLong("网络错误!");
            e.printStackTrace();
        }

    }

    /**
     * Switches between the list and the empty placeholder, e.g. (VISIBLE, GONE) shows the list and
     * hides the placeholder.
     */
    private void listViewVisible(int listVisibility, int nullListVisibility) {
        rvMusicList.setVisibility(listVisibility);
        llNullList.setVisibility(nullListVisibility);
    }

    @OnClick({R.id.public_header_back, R.id.iv_music_playing_flag_musiclist})
    public void onClick(View view) {
        LogUtil.e("onClick: 服务要退出了啊1");
        switch (view.getId()) {
            case R.id.public_header_back:// 返回
                LogUtil.e("onClick: 服务要退出了啊2");
                finish();
                break;
            case R.id.iv_music_playing_flag_musiclist:
                // Logs an analytics event, then opens the player with -1 for both position and
                // subject.
                MobclickAgent.onEvent(this, "home_homework_fm_click");
                MusicPlayerActivity.openActivity(this, -1, -1);
                break;
            default:
                break;
        }
    }


    /**
     * Reads every row directly from the data array on each bind; it keeps no copy of its own.
     */
    class MyMusicListAdapter extends RecyclerView.Adapter<MyMusicListAdapter.MusicListHolder> {


        @Override
        public MusicListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_list, parent, false);

            return new MusicListHolder(rootView);
        }

        @Override
        public void onBindViewHolder(final MusicListHolder holder, final int position) {
            try {
                JSONObject jsonObject = data.getJSONObject(position);

                String name = jsonObject.getString("name");
                String info = jsonObject.getString("info");
                String content = jsonObject.getString("content");
                String url = jsonObject.getString("url");
                String picSmall = jsonObject.getString("pic_small");
                int duration = jsonObject.getInt("duration");

                // The speaker icon is hidden first and shown again below only for the last played
                // row, since holders are reused.
                holder.ivMusicListItemSpeak.setVisibility(View.GONE);
                holder.tvMusicListItemMusicName.setText(name);
                String minuteStr = secondChangeToMinute(duration);
                holder.tvTimeMinute.setText(minuteStr);
                holder.tvMusicListBookPage.setText(info);

                if (!MusicDataModule.getIns().isListListContains(serviceSubjectId)) {
                    // An entry is appended only when position equals the current list size, so the
                    // list grows only as rows bind in order: with 3 entries, binding position 3
                    // adds one, while binding position 5 or re-binding position 1 adds nothing.
                    if (isCanAddMusicBean() && position == musicBeanArrayList.size()) {
                        musicBeanArrayList.add(position, new MusicListBean.MusicBean(name, info, content, url, picSmall, minuteStr));
                    }
                }

                // When the list holds one entry per row and the subject is not yet cached, it is
                // stored in MusicDataModule with -1 as the first argument.
                if (musicBeanArrayList.size() == getItemCount()) {// 数据全部添加到musicBeanArrayList
                    if (!MusicDataModule.getIns().isListListContains(serviceSubjectId)) {
                        MusicDataModule.getIns().hashMap.put(serviceSubjectId, new MusicListBean(-1, musicBeanArrayList));
                    }
                }
                if (!isRenderView) {

                    // Measuring needs a finished layout, so the title's line count and ellipsis
                    // are read in a global-layout callback rather than here.
                    holder.tvMusicListItemMusicName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so it runs at most once per attach.
                            holder.tvMusicListItemMusicName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Layout layout = holder.tvMusicListItemMusicName.getLayout();
                            int lines = holder.tvMusicListItemMusicName.getLineCount();
                            // Only the last line is checked; for a two-line title this is
                            // getEllipsisCount(1), and a value above 0 means the title was cut.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            LogUtil.e("position=" + position + "  ellipsisCount=" + ellipsisCount);
                            if (ellipsisCount > 0) {
                                if (longTextItemPoss == null) {
                                    longTextItemPoss = new ArrayList<>();
                                }
                                if (!longTextItemPoss.contains(position)) {
                                    longTextItemPoss.add(position);
                                }
                            }
                            // Measuring stops after the last position has been laid out; rows
                            // bound later get no listener.
                            if (position == getItemCount() - 1) {
                                isRenderView = true;
                            }
                        }
                    });

                }

                holder.llMusicListItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(MusicListActivity.this, "home_homework_fm_playlist_click");
                        // The tapped row becomes the last played position of this subject before
                        // the player opens, so returning here marks it.
                        MusicDataModule.getIns().musicListLastPosition = position;
                        MusicDataModule.getIns().nowMusicListId = serviceSubjectId;
                        LogUtil.e("musicListPosition00 == " + position);
                        LogUtil.e("serviceSubjectId00 == " + serviceSubjectId);
                        MusicPlayerActivity.openActivity(MusicListActivity.this, position, serviceSubjectId);
                    }
                });
                // Only the row matching both the last played subject and position shows the icon;
                // truncated titles are switched on there and switched off elsewhere, because
                // holders move between positions.
                if (MusicDataModule.getIns().nowMusicListId == serviceSubjectId && MusicDataModule.getIns().musicListLastPosition == position) {
                    LogUtil.e("MusicDataModule.getIns().musicListLastPosition=" + MusicDataModule.getIns().musicListLastPosition);
                    holder.ivMusicListItemSpeak.setVisibility(View.VISIBLE);
                    if (longTextItemPoss != null && longTextItemPoss.contains(position)) {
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
         * Rebinds all rows and stops any further layout measuring. If the last played row is among
         * the truncated titles, it rebinds once more 500 ms later, posted through the header title
         * view.
         */
        public void refluse() {
            notifyDataSetChanged();
            isRenderView = true;
            if (longTextItemPoss != null && longTextItemPoss.size() > 0
                    && MusicDataModule.getIns().nowMusicListId == serviceSubjectId
                    && longTextItemPoss.contains(MusicDataModule.getIns().musicListLastPosition)) {
                publicHeaderTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 500);
            }
        }

        private boolean isCanAddMusicBean() {
            // True while the list has no more entries than there are rows.
            return musicBeanArrayList.size() <= getItemCount();
        }

        @Override
        public int getItemCount() {
            // Reads the length of data, which must already be set when the adapter is in use.
            return data.length();
        }

        public class MusicListHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ll_music_list_item)
            LinearLayout llMusicListItem;
            @BindView(R.id.iv_music_list_item_speak)
            ImageView ivMusicListItemSpeak;
            @BindView(R.id.tv_music_list_item_music_name)
            FocuedTextView tvMusicListItemMusicName;
            @BindView(R.id.tv_time_minute)
            TextView tvTimeMinute;
            @BindView(R.id.tv_music_list_book_page)
            TextView tvMusicListBookPage;

            public MusicListHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from itemView through the holder's view-binding
                // class.
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Formats seconds as two-digit minutes and seconds, e.g. 125 gives "02:05" and 5999 gives
     * "99:59"; 100 minutes or more (6000 s) gives "99:99".
     */
    public static String secondChangeToMinute(int seconds) {
        int minutesI = seconds / 60;
        String minutesS;
        if (minutesI < 10) {
            minutesS = "0" + minutesI;
        } else if (minutesI > 99) {
            return "99" + ":" + "99";
        } else {
            minutesS = "" + minutesI;
        }
        // The minutes variable is reused to hold the remaining seconds.
        minutesI = seconds % 60;
        String secondsS;
        if (minutesI < 10) {
            secondsS = "0" + minutesI;
        } else {
            secondsS = "" + minutesI;
        }
        return minutesS + ":" + secondsS;
    }
}
