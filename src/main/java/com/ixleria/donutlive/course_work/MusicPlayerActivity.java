/*
 * Screen that plays one track from a cached playlist by starting and binding MusicPlayerService,
 * then drives the UI through a static MusicBinder. openActivity asks for storage permissions and
 * passes a list position and subject id as extras. init resolves the track from MusicDataModule,
 * falling back to the last saved selection when the extras are absent. initMusic fills the views
 * and restarts the service binding, and MyConnection syncs the seek bar, icons and needle once the
 * binder arrives. One Handler runs two self-reposting loops, progress every 500 ms and disc
 * rotation every 100 ms, which onStop clears and onResume restarts.
 */
package com.ixleria.donutlive.course_work;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.MusicListBean;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 音乐播放界面
 */
public class MusicPlayerActivity extends BaseActivity implements MusicPlayerService.OnMusicChangeListener {
    /**
     * Static, so the mode outlives this activity; initMusic reads it for the icon, musicPlayEnd
     * reads it to choose the next action, and the mode button rewrites it. LIST_CYCLIC is a
     * compile-time constant, so the initializer gets 1 even though the constant is declared
     * further down.
     */
    public static int PLAY_MODE = MusicPlayerActivity.LIST_CYCLIC;//播放模式
    @BindView(R.id.ll_player_root)
    LinearLayout llPlayerRoot;
    @BindView(R.id.iv_min_bg)
    ImageView ivMinBg;
    @BindView(R.id.ll_content_contains)
    LinearLayout llContentContains;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.iv_playing_mode)
    ImageView ivPlayingMode;
    @BindView(R.id.tv_now_progress)
    TextView tvNowProgress;
    @BindView(R.id.iv_music_point)
    ImageView ivMusicPoint;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.tv_lyrics)
    TextView tvLyrics;
    @BindView(R.id.tv_music_player_book_page)
    TextView tvMusicPlayerBookPage;
    @BindView(R.id.tv_total_progress)
    TextView tvTotalProgress;
    @BindView(R.id.iv_last_music)
    ImageView ivLastMusic;
    @BindView(R.id.iv_Play_and_stop_button)
    ImageView ivPlayAndStopButton;
    @BindView(R.id.iv_next_music)
    ImageView ivNextMusic;
    @BindView(R.id.ll_film_view)
    LinearLayout llFilmView;
    @BindView(R.id.iv_book_white)
    ImageView ivBookWhite;
    /**
     * Static so pauseMusic and initMusicPlayer can reach the service without an activity instance;
     * null until onServiceConnected first runs.
     */
    public static MusicPlayerService.MusicBinder musicBinder = null;
    public static final int LIST_CYCLIC = 1;//列表循环
    public static final int ONE_CYCLIC = 2;//单曲循环
    private static final int UPDATE_PROGRESS = 10;
    private static final int ROTATION_FILM_VIEW = 20;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    updateProgress();
                    break;
                case ROTATION_FILM_VIEW:
                    rotationFilmView();
                    break;
            }
        }

    };
    private MyConnection conn;
    /**
     * Gravity values read from the inflated layout in init, so initMusic can restore them after an
     * empty-lyrics track has centered the text.
     */
    private int lyricsGravity;
    private int lyricsLayoutGravity;
    /**
     * Current needle angle in degrees, used as the start angle of the next needle animation; -15
     * is the rest position set by resetMusicPoint.
     */
    private float lastRotaion = -15f;
    /**
     * Copy of the chosen subject's track list; musicListPosition indexes into it and next/previous
     * wrap around its size.
     */
    public ArrayList<MusicListBean.MusicBean> musicBeanArrayList = new ArrayList<>();
    /**
     * Only launches the screen when the storage permissions are granted; on denial a toast is
     * shown and nothing opens. The extra keys must match those read in init.
     */
    public static void openActivity(final Activity activity, final int musicListPosition, final int serviceSubjectId) {
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(activity, MusicPlayerActivity.class);
                        intent.putExtra("musicListPosition", musicListPosition);
                        intent.putExtra("serviceSubjectId", serviceSubjectId);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.music_player_activity_enter, R.anim.immobility);
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastUtil.showLongToast("应用没有读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
                    }
                });
    }

    /**
     * On notch screens detected by ScreenAdapterUtil the status bar stays transparent and the root
     * view is padded below it; other screens go full screen.
     */
    @Override
    protected void setStatusBar() {
        LogUtil.e("hasNotchInScreenAtVoio=" + ScreenAdapterUtil.hasNotchInScreenAtVoio(this, 32));
        if (ScreenAdapterUtil.isOVNotchScreen(this)) {
            LogUtil.e("是OV的刘海屏幕");
            StatusBarUtil.transparentStatusBar(this);
            StatusBarUtil.addRootViewTopPadding(this);
        } else {
            StatusBarUtil.setFullScreenNoStatusBarText(this);
        }
    }

    /**
     * Static, so the position survives across instances; getNextMusicBean and getLastMusicBean
     * move it and mirror it into MusicDataModule.
     */
    private static int musicListPosition;//音乐在列表的 position
    private static int serviceSubjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
        setContentView(R.layout.activity_music_player);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Adds bounce over-scroll to the lyrics scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView), 1.5f, 1.5f, 2f);
        lyricsGravity = tvLyrics.getGravity();
        lyricsLayoutGravity = ((LinearLayout.LayoutParams) tvLyrics.getLayoutParams()).gravity;

        MusicListBean.MusicBean musicBean = null;
        Intent intent = getIntent();
        // -1 marks a missing extra; both extras must be present for the first branch to run.
        musicListPosition = intent.getIntExtra("musicListPosition", -1);
        serviceSubjectId = intent.getIntExtra("serviceSubjectId", -1);

        LogUtil.e("musicListPosition11 == " + musicListPosition);
        LogUtil.e("serviceSubjectId11 == " + serviceSubjectId);

        // A launch with extras saves the selection into MusicDataModule, so a later launch without
        // extras takes the else branch and resumes it. Example: opening with position 3 and
        // subject 7 stores 3 and 7, and a relaunch with no extras reads 3 and 7 back.
        if (musicListPosition != -1 && serviceSubjectId != -1) {//没有从内存重新加载
            musicBean = findMusicBean(musicListPosition, serviceSubjectId);
            MusicDataModule.getIns().lastMusicBean = musicBean;
            MusicDataModule.getIns().musicListLastPosition = musicListPosition;
            MusicDataModule.getIns().lastServiceSubjectId = serviceSubjectId;
        } else {
            musicListPosition = MusicDataModule.getIns().musicListLastPosition;
            serviceSubjectId = MusicDataModule.getIns().lastServiceSubjectId;
            musicBean = findMusicBean(musicListPosition, serviceSubjectId);
        }
        LogUtil.e("serviceSubjectId22 == " + serviceSubjectId);

        // If the subject id is not in the cache, no track is shown and the service is not started.
        if (musicBean != null) {
            LogUtil.e("serviceSubjectId33 == " + serviceSubjectId);

            initMusic(musicBean);
        }
    }
    /**
     * Pauses only when MusicDataModule reports playing and a binder exists.
     */
    public static void pauseMusic() {
        if (MusicDataModule.getIns().isMusicPlaying && musicBinder != null) {
            musicBinder.pause();
        }
    }
    /**
     * Pauses and then resets MusicDataModule, but only while music is playing.
     */
    public static void initMusicPlayer() {
        if (MusicDataModule.getIns().isMusicPlaying && musicBinder != null) {
            pauseMusic();
            MusicDataModule.getIns().initData();
        }
    }
    /**
     * Walks the cache keys looking for the subject id (the Integer key is unboxed for ==). On a
     * match it replaces musicBeanArrayList with that subject's list and returns the track at
     * listPostion, which must be inside the list's bounds. It returns null when no key matches.
     */
    private MusicListBean.MusicBean findMusicBean(int listPostion, int serviceSubjectId) {
        LogUtil.e("MusicDataModule.getIns().colorMap.keySet().size()  ==  " + MusicDataModule.getIns().hashMap.keySet().size());

        for (Integer key : MusicDataModule.getIns().hashMap.keySet()) {
            if (key == serviceSubjectId) {
                musicBeanArrayList.clear();
                musicBeanArrayList.addAll(MusicDataModule.getIns().hashMap.get(key).musicBeanArrayList);
                MusicListBean.MusicBean musicBean = musicBeanArrayList.get(listPostion);
                return musicBean;
            }
        }
        return null;
    }

    /**
     * 初始化音乐播放界面
     */

    private void initMusic(MusicListBean.MusicBean musicBean) {
        // Resets the disc angle, stops the rotation loop and returns the needle to rest before the
        // new track is loaded.
        angle = 0;
        handler.removeMessages(ROTATION_FILM_VIEW);
        resetMusicPoint();
        scrollView.setVerticalScrollBarEnabled(false);

        tvMusicName.setText(musicBean.name);

        // Lyrics present: the saved layout gravity is restored. Null or empty lyrics: the blank
        // text view is centered.
        if (musicBean.content != null && musicBean.content.length() != 0) {
            tvLyrics.setText(musicBean.content);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvLyrics.getLayoutParams();
            params1.gravity = lyricsLayoutGravity;
            tvLyrics.setLayoutParams(params1);
            tvLyrics.setGravity(lyricsGravity);
        } else {
            tvLyrics.setText("");
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvLyrics.getLayoutParams();
            params2.gravity = Gravity.CENTER;
            tvLyrics.setLayoutParams(params2);
            tvLyrics.setGravity(Gravity.CENTER);
        }

        tvMusicPlayerBookPage.setText(musicBean.info);
        x.image().bind(ivMinBg, musicBean.pic_small, options1);

        // Reacts only to user drags; the setProgress calls from updateProgress report fromUser
        // false, so they do not seek the player back.
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && musicBinder != null) {
                    musicBinder.seekTo(progress);
                    tvNowProgress.setText(getMinuteString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        if (PLAY_MODE == ONE_CYCLIC) {
            ivPlayingMode.setImageResource(R.drawable.circle_one_playing);
        } else {
            ivPlayingMode.setImageResource(R.drawable.circle_playing);
        }

        // The service is started with the new url every time. The old connection is unbound before
        // a new one is bound, so only one connection stays registered, and onServiceConnected
        // resyncs the UI for the new track.
        Intent service = new Intent(this, MusicPlayerService.class);
        service.putExtra("url", musicBean.url);
        service.putExtra("musicName", musicBean.name);
        startService(service);
        if (conn != null) {
            unbindService(conn);
        }
        conn = new MyConnection();
        //建立连接  绑定服务
        bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Converts milliseconds to rounded seconds before formatting; for example 61500 ms becomes
     * 61.5, which rounds to 62 seconds.
     */
    public String getMinuteString(int progessNum) {
        double seconds = progessNum / 1000.0;//转成秒
        int round = (int) Math.round(seconds);
        return MusicListActivity.secondChangeToMinute(round);
    }

    /**
     * Called by the service through the listener registered in onServiceConnected. List mode loads
     * the next track, wrapping at the end; single mode restarts the current one.
     */
    @Override
    public void musicPlayEnd() {
        if (PLAY_MODE == LIST_CYCLIC) {//列表循环
            initMusic(getNextMusicBean());
        } else if (PLAY_MODE == ONE_CYCLIC) {
            musicBinder.start();
        }
    }

    /**
     * Wraps to the start: with 5 tracks, position 4 becomes 0, and any other position moves up by
     * one. The new position is saved to MusicDataModule.
     */
    public MusicListBean.MusicBean getNextMusicBean() {
        if (musicListPosition + 1 == musicBeanArrayList.size()) {
            musicListPosition = 0;
        } else {
            musicListPosition = musicListPosition + 1;
        }

        LogUtil.e("getNextMusicBean:加加加后" + musicListPosition);
        MusicListBean.MusicBean musicBean = musicBeanArrayList.get(musicListPosition);
        MusicDataModule.getIns().musicListLastPosition = musicListPosition;

        return musicBean;
    }

    /**
     * Wraps to the end: with 5 tracks, position 0 becomes 4, and any other position moves down by
     * one.
     */
    public MusicListBean.MusicBean getLastMusicBean() {
        if (musicListPosition == 0) {
            musicListPosition = musicBeanArrayList.size() - 1;
        } else {
            musicListPosition = musicListPosition - 1;
        }
        LogUtil.e("哈哈哈哈哈哈哈哈: musicListPosition =  " + musicListPosition);
        MusicListBean.MusicBean musicBean = musicBeanArrayList.get(musicListPosition);
        MusicDataModule.getIns().musicListLastPosition = musicListPosition;
        return musicBean;
    }

    /**
     * 更改主界面的音乐图标
     */
    private void updatePlayIcon() {
        // Requires a connected binder. While playing, the progress loop is restarted as a single
        // chain; when paused, it is stopped.
        if (musicBinder.isPlaying()) {
            ivPlayAndStopButton.setImageResource(R.drawable.music_isplaying_button);
            handler.removeMessages(UPDATE_PROGRESS);
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        } else {
            ivPlayAndStopButton.setImageResource(R.drawable.music_isstop_button);
            handler.removeMessages(UPDATE_PROGRESS);
        }
    }

    /**
     * 更改唱机的指针和图片
     */
    private void updateMusicPoint() {

        // Playing moves the needle +15° (from the -15° rest to 0°) and starts the disc loop;
        // pausing moves it back -15° and stops the loop.
        if (musicBinder.isPlaying()) {
            potinRotation(POINT_ROTATION_ANGLE);
            handler.removeMessages(ROTATION_FILM_VIEW);
            handler.sendEmptyMessage(ROTATION_FILM_VIEW);
        } else {
            potinRotation(-POINT_ROTATION_ANGLE);
            handler.removeMessages(ROTATION_FILM_VIEW);
        }
    }

    /**
     * 指针复位
     */
    private void resetMusicPoint() {
        // Animates from wherever the needle is to -15° in 100 ms; fillAfter keeps the end pose,
        // since the animation does not change the view's real rotation.
        final float toDegrees = -POINT_ROTATION_ANGLE;
        RotateAnimation rotateAnimation = new RotateAnimation(lastRotaion, toDegrees, Animation.RELATIVE_TO_SELF, 0.11f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivMusicPoint.startAnimation(rotateAnimation);
        lastRotaion = toDegrees;
    }

    /**
     * 指针转动
     */
    private void potinRotation(float rotation) {
        // The start argument reads the old lastRotaion before the += updates it, so the animation
        // runs from the old to the new angle and the field keeps the new one. Duration is 15 / 15
        // * 600 = 600 ms; the pivot is 11% across the width and half the height.
        RotateAnimation rotateAnimation = new RotateAnimation(lastRotaion, lastRotaion += rotation, Animation.RELATIVE_TO_SELF, 0.11f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(POINT_ROTATION_ANGLE / 15 * 600);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ivMusicPoint.startAnimation(rotateAnimation);

    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Reposts itself every 500 ms; the loop stops only through removeMessages in
        // updatePlayIcon or the full clear in onStop.
        int currentPosition = musicBinder.getCurrentPosition();
        sbProgress.setProgress(currentPosition);

        tvNowProgress.setText(getMinuteString(currentPosition));
        //每隔0.5秒再进入
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
    }

    /**
     * The needle moves by this many degrees between rest and play.
     */
    public final int POINT_ROTATION_ANGLE = 15;//指针旋转大小
    /**
     * Matches the step values below: 1.44° every 0.1 s is 14.4° per second, and 360 / 14.4 = 25
     * seconds per turn.
     */
    public final int ROTATION_ONE_CIRCLE_TIME = 25;//唱机转动一个圆的时间
    public final float ROTATION_ONCE_TIME = 0.1f;//转动一次花的时间
    public final float ROTATION_ONCE_ANGLE = 1.44f;//转动一次的角度
    /**
     * Accumulates without wrapping; initMusic resets it to 0 for each track.
     */
    float angle = 0;

    /***
     * 转动电影视图
     */
    private void rotationFilmView() {
        // Each step turns the disc by ROTATION_ONCE_ANGLE and schedules the next step 100 ms
        // later.
        angle += ROTATION_ONCE_ANGLE;
        llFilmView.setRotation(angle);
        handler.sendEmptyMessageDelayed(ROTATION_FILM_VIEW, (long) ((ROTATION_ONCE_TIME * 1000)));
    }

    /**
     * 音乐图片设置圆角
     */
    ImageOptions options1 = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.peacock_face)//加载中默认显示图片
            .setFailureDrawableId(R.drawable.peacock_face)//加载失败后默认显示图片
            .setCircular(true)//设置圆形图片
            .setUseMemCache(true)//使用内存缓存
            .build();

    @Override
    protected void onStop() {
        super.onStop();
        // Clears both loops while the screen is hidden; playback itself keeps running in the
        // service.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Releases this activity's binding to the service.
        super.onDestroy();
        LogUtil.e("onDestroy: onDestroy");
        if (conn != null) {
            LogUtil.e("onDestroy: B 绑定服务取消了啊");
            unbindService(conn);
        }
    }

    /**
     * Restarts progress updates after returning; the disc turns again only if the track is still
     * playing. Nothing happens before the first connection, when musicBinder is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (musicBinder != null) {
            handler.removeMessages(UPDATE_PROGRESS);
            handler.removeMessages(ROTATION_FILM_VIEW);
            handler.sendEmptyMessage(UPDATE_PROGRESS);
            if (musicBinder.isPlaying()) {
                handler.sendEmptyMessage(ROTATION_FILM_VIEW);
            }
        }
    }

    @OnClick({R.id.public_header_back, R.id.iv_playing_mode, R.id.iv_next_music, R.id.iv_last_music, R.id.iv_Play_and_stop_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Play_and_stop_button:
                if (musicBinder != null) {
                    // 暂停音乐 友盟事件统计
                    com.umeng.analytics.MobclickAgent.onEvent(this, "fm_play_click");

                    // Toggles playback first, so the icon and needle below reflect the new state.
                    musicBinder.playChange();
                    updatePlayIcon();
                    updateMusicPoint();
                }
                break;

            case R.id.iv_last_music:
                // 上一首 友盟事件统计
                com.umeng.analytics.MobclickAgent.onEvent(this, "fm_presong_click");

                // Guards the list lookup, which would fail on an empty list.
                if (musicBeanArrayList.isEmpty()) {
                    break;
                }
                initMusic(getLastMusicBean());
                break;

            case R.id.iv_next_music:
                // 下一首 友盟事件统计
                com.umeng.analytics.MobclickAgent.onEvent(this, "fm_nextsong_click");

                if (musicBeanArrayList.isEmpty()) {
                    break;
                }
                initMusic(getNextMusicBean());

                break;

            case R.id.iv_playing_mode:
                // 改变播放模式 友盟事件统计
                com.umeng.analytics.MobclickAgent.onEvent(this, "fm_mode_click");

                //判断当前是什么模式
                if (musicBinder == null) {
                    break;
                }
                // The binder's looping flag decides the toggle, and PLAY_MODE is set to match it
                // so musicPlayEnd and later screens agree.
                if (musicBinder.isLooping()) {
                    //单曲 改为列表
                    musicBinder.setLooping(false);
                    ivPlayingMode.setImageResource(R.drawable.circle_playing);
                    ToastUtil.showShortToast("列表循环");
                    PLAY_MODE = LIST_CYCLIC;

                } else {
                    //列表 改为单曲循环
                    musicBinder.setLooping(true);
                    ivPlayingMode.setImageResource(R.drawable.circle_one_playing);
                    ToastUtil.showShortToast("单曲循环");
                    PLAY_MODE = ONE_CYCLIC;
                }
                break;

            case R.id.public_header_back:
                exit();
                break;
        }
    }

    /**
     * 关闭当前Activity  并设置动画
     */
    private void exit() {
        // Finishes with the player's own exit transition.
        finish();
        overridePendingTransition(R.anim.immobility, R.anim.music_player_activity_exit);

    }

    /**
     * 当用户按下返回键  关闭当前Activity
     */
    @Override
    public void onBackPressed() {
        // exit() is called after the default handling so the custom exit transition is applied.
        super.onBackPressed();
        exit();

    }

    /**
     * Receives the binder for each bindService call made in initMusic and syncs the seek bar,
     * times, icons and needle to the service's current state.
     */
    class MyConnection implements ServiceConnection {
        /*
        建立连接  并得到服务
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder becomes the shared static that the rest of the screen calls into.
            musicBinder = (MusicPlayerService.MusicBinder) service;
            int duration = musicBinder.getDuration();
            sbProgress.setMax(duration);
            tvTotalProgress.setText(getMinuteString(duration));
            sbProgress.setProgress(musicBinder.getCurrentPosition());//当前进度设置到歌曲播放进度上

            tvNowProgress.setText(getMinuteString(musicBinder.getCurrentPosition()));//当前进度
            // Registers this activity for the end-of-track callback that drives musicPlayEnd.
            musicBinder.setOnMusicChangeListener(MusicPlayerActivity.this);
            //更改图片和图标
            if (!musicBinder.isPlaying()) {//没有在播放
                handler.removeMessages(ROTATION_FILM_VIEW);
                resetMusicPoint();
                updatePlayIcon();
            } else {
                updatePlayIcon();
                updateMusicPoint();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
