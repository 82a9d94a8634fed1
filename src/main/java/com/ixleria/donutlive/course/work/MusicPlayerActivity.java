/*
 * Shows one track from a list cached in MusicDataModule, starts and binds MusicPlayerService with
 * that track's url and name, and, once the binder arrives, keeps a seek bar, a play/pause icon, a
 * swinging needle and a rotating disc in step with playback. The track position and subject id
 * come from intent extras or, when those are missing, from the values last stored in the module.
 * Next and previous wrap around a copied list. Two handler messages drive self-repeating loops
 * that onStop clears and onResume restarts. The static musicBinder and PLAY_MODE outlive each
 * instance, and the static pauseMusic and initMusicPlayer use them.
 */
package com.ixleria.donutlive.course.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.MusicListBean;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 播放音乐的页面
 */
public class MusicPlayerActivity extends BaseActivity implements MusicPlayerService.OnMusicChangeListener {

    public static final int LIST_CYCLIC = 1;//列表循环
    public static final int ONE_CYCLIC  = 2;//单曲循环
    /**
     * Static, so the chosen mode survives the activity. initMusic reads it to pick the mode icon,
     * musicPlayEnd reads it to choose between the next track and a restart, and onClick flips it
     * together with the binder's looping flag.
     */
    public static int PLAY_MODE = MusicPlayerActivity.LIST_CYCLIC;
    /**
     * Static and shared by every instance; getNextMusicBean and getLastMusicBean change it through
     * this and also copy it into MusicDataModule.
     */
    private static int musicListPosition; //点了列表某个单曲时候的position
    private static int serviceSubjectId;
    private MyConnection conn;
    /**
     * These three defaults are captured in init from the inflated layout, so initMusic can restore
     * them after an empty-content track has centered the lyrics view.
     */
    private CharSequence lyricsDefaultText;
    private int lyricsDefaultGravity;
    private int lyricsDefaultLayoutGravity;
    /**
     * Built with the no-argument constructor on the main thread. Each message type starts a loop
     * that posts itself again: UPDATE_PROGRESS every 500 ms and ROTATION_FILM_VIEW every 100 ms. A
     * loop stops only when its messages are removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS://更新进度条
                    updateProgress();
                    break;
                case ROTATION_FILM_VIEW:
                    rotationFilmView();
                    break;
            }
        }
    };
    //自定义的静态变量
    private static final int UPDATE_PROGRESS = 10;
    private static final int ROTATION_FILM_VIEW = 20;
    /**
     * The needle's current angle in degrees. -15 is the rest pose: potinRotation adds to it and
     * resetMusicPoint sets it back to -15.
     */
    private float lastRotaion = -15;

    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_lyrics)
    TextView tvLyrics;
    @BindView(R.id.tv_music_player_book_page)
    TextView tvMusicPlayerBookPage;
    @BindView(R.id.tv_now_progress)
    TextView tvNowProgress;
    @BindView(R.id.tv_total_progress)
    TextView tvTotalProgress;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.iv_last_music)
    ImageView ivLastMusic;
    @BindView(R.id.iv_Play_and_stop_button)
    ImageView ivPlayAndStopButton;
    @BindView(R.id.iv_next_music)
    ImageView ivNextMusic;
    @BindView(R.id.iv_playing_mode)
    ImageView ivPlayingMode;
    @BindView(R.id.iv_min_bg)
    ImageView ivMinBg;
    @BindView(R.id.ll_film_view)
    LinearLayout llFilmView;
    @BindView(R.id.iv_music_point)
    ImageView ivMusicPoint;
    @BindView(R.id.ll_content_contains)
    LinearLayout llContentContains;
    @BindView(R.id.iv_book_white)
    ImageView ivBookWhite;
    @BindView(R.id.ll_player_root)
    LinearLayout llPlayerRoot;
    /**
     * A copy of the list for the current serviceSubjectId, filled by findMusicBean; next and
     * previous index into it.
     */
    public ArrayList<MusicListBean.MusicBean> musicBeanArrayList = new ArrayList<>();
    //播放指针每次旋转的角度, 角度
    public final int POINT_ROTATION_ANGLE = 15;
    //黑胶转一圈的时间执行的时间是多少
    public final int ROTATION_ONE_CIRCLE_TIME = 25;
    //执行这次转动的时间是多少秒
    public final float ROTATION_ONCE_TIME = 0.1F;
    //一次需要旋转的角度
    public final float ROTATION_ONCE_ANGLE = 360 / (ROTATION_ONE_CIRCLE_TIME/ROTATION_ONCE_TIME);
    //旋转的黑胶的角度
    float angle = 0;

    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;

    /* 音乐对象 */
    public static MusicPlayerService.MusicBinder musicBinder;

    /**
     * Requests the storage permission group, and the rationale callback always asks again. The
     * activity is started with both ids as extras only when permission is granted; a denial shows
     * a toast and opens nothing.
     */
    public static void openActivity(Activity activity, int musicListPosition, int serviceSubjectId){
        //请求权限获取存储卡权限并跳转
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(request -> request.again(true))
                .callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, MusicPlayerActivity.class);
                intent.putExtra("musicListPosition", musicListPosition);
                intent.putExtra("serviceSubjectId", serviceSubjectId);
                activity.startActivity(intent);
                //页面切换动画
                activity.overridePendingTransition(R.anim.music_player_activity_enter, R.anim.immobility);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong("应用没有读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
            }
        }).request();
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void setStatusBar() {
        // On notch screens recognised by isOVNotchScreen, the status bar becomes transparent and
        // the root gets top padding. Every other screen goes full screen.
        LogUtil.e("hasNotchInScreenAtVoio="+ScreenAdapterUtil.hasNotchInScreenAtVoio(this, 32));
        if(ScreenAdapterUtil.isOVNotchScreen(this)){
            LogUtil.e("是OV的刘海屏幕");
            StatusBarUtil.transparentStatusBar(this);
            StatusBarUtil.addRootViewTopPadding(this);
        }else{
            StatusBarUtil.setFullScreenNoStatusBarText(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_music_player);
        // Binding must happen before init, because init reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        // The defaults must be read here, before any initMusic call can change the lyrics view.
        lyricsDefaultText = tvLyrics.getText();
        lyricsDefaultGravity = tvLyrics.getGravity();
        lyricsDefaultLayoutGravity = ((LinearLayout.LayoutParams) tvLyrics.getLayoutParams()).gravity;
        // Adds an over-scroll bounce to the lyrics scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView),
                1.5f,
                1.5f,
                2.0f
        );
        //接受到activty歌曲的position
        Intent intent = getIntent();
        // -1 marks a missing extra.
        musicListPosition = intent.getIntExtra("musicListPosition", -1);
        serviceSubjectId = intent.getIntExtra("serviceSubjectId", -1);
        LogUtil.e("musicListPosition11 == " + musicListPosition);
        LogUtil.e("serviceSubjectId11 == " + serviceSubjectId);

        // If either extra is missing, the last pair stored in the module is reused. Otherwise the
        // new pair and its bean are stored for later entries. If no list matches, musicBean stays
        // null, so no service is started and the views keep their layout defaults.
        MusicListBean.MusicBean musicBean = null;
        //从别的页面进入这个页面的时候, 播放条点进来的
        if (musicListPosition == -1 || serviceSubjectId == -1) {
            musicListPosition = MusicDataModule.getIns().musicListLastPosition;
            serviceSubjectId = MusicDataModule.getIns().lastServiceSubjectId;
            musicBean = findMusicBean(musicListPosition, serviceSubjectId);
        } else {//从列表进入这个页面的时候
            musicBean = findMusicBean(musicListPosition, serviceSubjectId);
            //缓存第一次打开的这个位置和studyPlanBean, 以备道别的页面再次进入这个详情页时候可以从这里的获得对应的模块和位置
            MusicDataModule.getIns().lastMusicBean = musicBean;
            MusicDataModule.getIns().musicListLastPosition = musicListPosition;
            MusicDataModule.getIns().lastServiceSubjectId = serviceSubjectId;
        }
        LogUtil.e("serviceSubjectId22 == " + serviceSubjectId);
        if (musicBean != null) {
            LogUtil.e("serviceSubjectId33 == " + serviceSubjectId);
            initMusic(musicBean);
        }

    }

    //暂停音乐播放
    public static void pauseMusic() {
        // Pauses only when the module's flag says music is playing and a binder exists.
        if (MusicDataModule.getIns().isMusicPlaying && musicBinder != null) {
            musicBinder.pause();
        }
    }

    public static void initMusicPlayer() {
        // Under the same condition as pauseMusic, pauses and then resets the module's data.
        if (MusicDataModule.getIns().isMusicPlaying && musicBinder != null) {
            pauseMusic();
            MusicDataModule.getIns().initData();
        }
    }

    /**
     * Scans the module's map for a key equal to serviceSubjectId, comparing by unboxing the
     * Integer. On a match it refills musicBeanArrayList from that entry and returns the element at
     * musicListPosition; an index outside the list throws. With no match it returns null and
     * leaves the copied list unchanged.
     */
    private MusicListBean.MusicBean findMusicBean(int musicListPosition, int serviceSubjectId) {
        LogUtil.e("MusicDataModule.getIns().colorMap.keySet().size()  ==  "+MusicDataModule.getIns().hashMap.keySet().size());
            for (Integer key : MusicDataModule.getIns().hashMap.keySet()) {
                //根据serviceSubjectId找到对应的歌曲列表
                if (key == serviceSubjectId) {
                    //复制一份歌曲列表
                    musicBeanArrayList.clear();
                    musicBeanArrayList.addAll(MusicDataModule.getIns().hashMap.get(key).musicBeanArrayList);
                    return this.musicBeanArrayList.get(musicListPosition);
                }
            }
        return null;
    }

    /**
     * Loads the cover as a circle, stretched with FIT_XY, shows the same drawable while loading
     * and on failure, and uses the memory cache.
     */
    ImageOptions options1 = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.peacock_face)
            .setFailureDrawableId(R.drawable.peacock_face)
            .setCircular(true)
            .setUseMemCache(true)
            .build();

    /**
     * Stops the disc loop, resets the disc angle and returns the needle to rest, then fills the
     * text, image, seek listener and mode icon. It starts the service and rebinds. Progress,
     * duration and play state are applied later in onServiceConnected.
     */
    private void initMusic(MusicListBean.MusicBean musicBean) {

        angle = 0;
        handler.removeMessages(ROTATION_FILM_VIEW);
        resetMusicPoint();

        //关闭滚动条显示
        scrollView.setVerticalScrollBarEnabled(false);

        tvMusicName.setText(musicBean.name);
        // Empty or null content centers the view and shows the layout's default text. Otherwise
        // the captured gravities come back and the track's content is shown.
        if (musicBean.content == null || musicBean.content.length() == 0) {//如果content为空的话, 则居中显示
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvLyrics.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            tvLyrics.setLayoutParams(lp);
            tvLyrics.setGravity(Gravity.CENTER);
            tvLyrics.setText(lyricsDefaultText);
        }else {//歌词内容不为空的时候显示歌词
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvLyrics.getLayoutParams();
            lp.gravity = lyricsDefaultLayoutGravity;
            tvLyrics.setLayoutParams(lp);
            tvLyrics.setGravity(lyricsDefaultGravity);
            tvLyrics.setText(musicBean.content);
        }
        tvMusicPlayerBookPage.setText(musicBean.info);

        //加载背景图片
        x.image().bind(ivMinBg, musicBean.pic_small, options1);

        //给歌词滚动条添加手势控制
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && musicBinder != null) { //如果是用户拖动造成的seekBar的改变，这跳转到对应的进度
                    // Progress is in milliseconds because the max comes from getDuration.
                    musicBinder.seekTo(progress);//seek 的单位是ms级别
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

        //判读现在的播放模式是那种播放模式
        if (PLAY_MODE == ONE_CYCLIC) {
            ivPlayingMode.setImageResource(R.drawable.circle_one_playing);
        } else {
            ivPlayingMode.setImageResource(R.drawable.circle_playing);
        }

        //启动service
        Intent intent = new Intent(MusicPlayerActivity.this, MusicPlayerService.class);
        // The same intent carries url and musicName for both startService and bindService.
        intent.putExtra("url", musicBean.url);
        intent.putExtra("musicName", musicBean.name);
        startService(intent);
        if (conn != null) {
            unbindService(conn);
        }
        conn = new MyConnection();
        // Each call replaces the previous connection, which is unbound first. onDestroy unbinds
        // the one stored in conn at that time.
        this.bindService(intent, conn,  BIND_AUTO_CREATE);
    }

    /**
     * Rounds to the nearest second before converting. For example, 1880400 ms gives 1880.4, which
     * rounds to 1880 s; 1499 ms becomes 1 s and 1500 ms becomes 2 s.
     */
    public String getMinuteString(int milliSecond){//传递过来ms, 这个返回的格式是例如31:20, 代表31分20秒
        return MusicListActivity.secondChangeToMinute((int) Math.round((double) milliSecond / 1000));
    }

    /**
     * onServiceConnected runs after each bind. It stores the binder, sizes the seek bar to the
     * duration, shows the current position, registers this activity for musicPlayEnd and then
     * syncs the icon and loops. onServiceDisconnected does nothing, so musicBinder keeps the old
     * reference.
     */
    class MyConnection implements ServiceConnection {
        //onServiceConnected (连接到Service的时候做的操作,参数是和Service的Ibinder对象)
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //拿到Ibinder对象
            musicBinder = (MusicPlayerService.MusicBinder) service;

            //设置总进度和总共进度指示器显示内容
            int totalProgress = musicBinder.getDuration();
            // Max and progress share the same millisecond units.
            sbProgress.setMax(totalProgress);
            tvTotalProgress.setText(getMinuteString(totalProgress));

            //更新进度条
            sbProgress.setProgress(musicBinder.getCurrentPosition());

            //更新进度指示器
            tvNowProgress.setText(getMinuteString(musicBinder.getCurrentPosition()));

            //播放结束监听器
            musicBinder.setOnMusicChangeListener(MusicPlayerActivity.this);

            // While paused, the disc loop is removed, the needle rests and updatePlayIcon removes
            // the progress loop. While playing, updatePlayIcon starts the progress loop and
            // updateMusicPoint swings the needle from -15 to 0 (initMusic has just reset it) and
            // starts the disc.
            if (!musicBinder.isPlaying()) {//这里是, 得到musicBinder后, 如果暂停的话, 进行的一些更新
                handler.removeMessages(ROTATION_FILM_VIEW);
                resetMusicPoint();
                //调整暂停和开始的图标
                updatePlayIcon();
            } else {
                //调整暂停和开始的图标
                updatePlayIcon();
                updateMusicPoint();
            }
        }

        //Service 意外丢失时候的监听
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Wraps to the start: with 5 tracks, position 4 becomes 0; any other position goes up by 1.
     * The new position is stored in the module so that entering without extras resumes here.
     * onClick checks for an empty list before calling.
     */
    public MusicListBean.MusicBean getNextMusicBean() {
        if (this.musicListPosition + 1 == this.musicBeanArrayList.size()) {//如果要是最后一个的话, position为0
            musicListPosition = 0;
        } else { //普通的直接加1
            musicListPosition = musicListPosition + 1;
        }
        LogUtil.e("getNextMusicBean:加加加后" + musicListPosition);
        MusicListBean.MusicBean nextMusicBean = this.musicBeanArrayList.get(musicListPosition);
        MusicDataModule.getIns().musicListLastPosition = musicListPosition;
        return nextMusicBean;
    }

    /**
     * 播放结束时的回调
     */
    @Override
    public void musicPlayEnd() {
        // In list mode initMusic restarts the service and rebinds for the next track. In single
        // mode the binder is started again on the current track.
        if (PLAY_MODE == LIST_CYCLIC) {//列表循环,取下一首的数据来播放
            initMusic(getNextMusicBean());
        } else if (PLAY_MODE == ONE_CYCLIC) {//直接跳到开头进度继续播放就好了
            musicBinder.start();
        }
    }

    /**
     * Wraps to the end: with 5 tracks, position 0 becomes 4; any other position goes down by 1.
     * The result is stored in the module like getNextMusicBean.
     */
    public MusicListBean.MusicBean getLastMusicBean() {
        if (this.musicListPosition == 0) {//如果是第一个的话, position为最后一个
            this.musicListPosition = this.musicBeanArrayList.size() - 1;
        } else { //普通的直接减1
            this.musicListPosition = this.musicListPosition - 1;
        }
        LogUtil.e("哈哈哈哈哈哈哈哈: musicListPosition =  " + musicListPosition);
        MusicListBean.MusicBean lastMusicBean = this.musicBeanArrayList.get(this.musicListPosition);
        MusicDataModule.getIns().musicListLastPosition = musicListPosition;
        return lastMusicBean;
    }


    /**
     * Shows the icon for the binder's current state and starts or removes the 500 ms progress loop
     * to match.
     */
    private void updatePlayIcon() {
        if (musicBinder.isPlaying()) {//判断是播放状态
            ivPlayAndStopButton.setImageResource(R.drawable.music_isplaying_button);
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        } else {
            ivPlayAndStopButton.setImageResource(R.drawable.music_isstop_button);
            handler.removeMessages(UPDATE_PROGRESS);
        }
    }

    /**
     * Swings the needle relative to lastRotaion: +15 when playing (for example -15 to 0) and -15
     * when paused (0 to -15). The disc message is removed before sending, so only one disc loop
     * runs.
     */
    private void updateMusicPoint() {
        if (musicBinder.isPlaying()) {
            potinRotation(POINT_ROTATION_ANGLE);
            handler.removeMessages(ROTATION_FILM_VIEW);
            handler.sendEmptyMessage(ROTATION_FILM_VIEW);
        } else {
            potinRotation(-POINT_ROTATION_ANGLE);
            handler.removeMessages(ROTATION_FILM_VIEW);
        }
    }

    private void resetMusicPoint(){
        // Animates from the current angle back to -15 over 100 ms, pivoting at 11% of the needle's
        // width and half its height. setFillAfter holds the end pose, because the animation does
        // not change the view's real rotation.
        RotateAnimation animation = new RotateAnimation(lastRotaion, -15, RotateAnimation.RELATIVE_TO_SELF, 0.11F, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setRepeatCount(0);//不重复
        animation.setInterpolator(new LinearInterpolator());//表示旋转平稳
        ivMusicPoint.startAnimation(animation);
        lastRotaion = -15F;
    }

    private void potinRotation(float rotaion){
        // Same pivot and fill rule over 600 ms. lastRotaion is updated after the start so that the
        // next swing begins where this one ends.
        RotateAnimation animation = new RotateAnimation(lastRotaion, lastRotaion + rotaion, RotateAnimation.RELATIVE_TO_SELF, 0.11F, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(600);
        animation.setRepeatCount(0);//不重复
        animation.setInterpolator(new LinearInterpolator());//表示旋转平稳
        ivMusicPoint.startAnimation(animation);

        //记录上次的状态
        lastRotaion += rotaion;
    }


    /**
     * Reads the binder's position on each tick and schedules itself again, so it runs until
     * UPDATE_PROGRESS messages are removed.
     */
    private void updateProgress() {
        //1.获取当前播放进度
        int currentPosition = musicBinder.getCurrentPosition();
        //2.把当前的播放进度 设置给seekBar
        sbProgress.setProgress(currentPosition);
        tvNowProgress.setText(getMinuteString(currentPosition));
        //3.每隔500毫秒更新进度
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
    }

    /**
     * Unlike the needle, setRotation changes the disc view's real rotation, about 1.44 degrees
     * every 100 ms.
     */
    private void rotationFilmView(){
        angle += ROTATION_ONCE_ANGLE;
        llFilmView.setRotation(angle);
        handler.sendEmptyMessageDelayed(ROTATION_FILM_VIEW, 100);
    }

    @Override
    protected void onStop() {
        // Clearing every message stops both loops while the page is hidden; onResume starts them
        // again.
        super.onStop();
        LogUtil.e("onStop: onStop");
        //清况所有的handler
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause: onPause");
    }

    @Override
    protected void onDestroy() {
        // Unbinds only the connection held in conn; the static musicBinder stays set.
        super.onDestroy();
        LogUtil.e("onDestroy: onDestroy");
        if (conn != null) {
            LogUtil.e("onDestroy: B 绑定服务取消了啊");
            unbindService(conn);//取消和Service的绑定
        }
    }

    /**
     * 回到页面时恢复进度更新, 正在播放时恢复黑胶旋转
     */
    @Override
    protected void onResume() {
        // Because musicBinder is static, it may already be set here from an earlier instance. The
        // progress loop restarts whenever a binder exists. The disc restarts only while playing,
        // after any pending disc message is removed.
        super.onResume();
        if (musicBinder != null) {
            handler.sendEmptyMessage(UPDATE_PROGRESS);
            if (musicBinder.isPlaying()) {
                handler.removeMessages(ROTATION_FILM_VIEW);
                handler.sendEmptyMessage(ROTATION_FILM_VIEW);
            }
        }
    }

    /**
     * The play/pause and mode buttons are ignored until a binder has connected. For previous and
     * next, the analytics event is sent before the empty-list check.
     */
    @OnClick({R.id.public_header_back, R.id.iv_Play_and_stop_button, R.id.iv_last_music, R.id.iv_next_music, R.id.iv_playing_mode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_header_back: //销毁页面
                exit();
                break;
            case R.id.iv_Play_and_stop_button: //暂停和播放
                if (musicBinder == null) {
                    break;
                }
                //统计开始和停止的按钮点击次数
                MobclickAgent.onEvent(this, "fm_play_click");
                // playChange toggles playback first, so the icon and needle then follow the
                // binder's new state.
                musicBinder.playChange();
                updatePlayIcon();
                updateMusicPoint();
                break;
            case R.id.iv_last_music://上一首
                //统计点击上一首的次数
                MobclickAgent.onEvent(this, "fm_presong_click");
                if (musicBeanArrayList.isEmpty()) {
                    break;
                }
                initMusic(getLastMusicBean());
                break;
            case R.id.iv_next_music://下一首
                //统计点击下一首的次数
                MobclickAgent.onEvent(this, "fm_nextsong_click");
                if (musicBeanArrayList.isEmpty()) {
                    break;
                }
                initMusic(getNextMusicBean());
                break;
            case R.id.iv_playing_mode:
                //统计点击模式切换
                MobclickAgent.onEvent(this, "fm_mode_click");
                if (musicBinder == null) {
                    break;
                }
                // The mode switch reads the binder's looping flag, not PLAY_MODE: looping true
                // means single-track repeat.
                if (musicBinder.isLooping()) {
                    musicBinder.setLooping(false);
                    ivPlayingMode.setImageResource(R.drawable.circle_playing);
                    ToastUtils.showShort("列表循环");
                    PLAY_MODE = MusicPlayerActivity.LIST_CYCLIC;
                } else {
                    musicBinder.setLooping(true);
                    ivPlayingMode.setImageResource(R.drawable.circle_one_playing);
                    ToastUtils.showShort("单曲循环");
                    PLAY_MODE = MusicPlayerActivity.ONE_CYCLIC;
                }
                break;
        }
    }

    /**
     * Finishes the page and plays the exit slide with a still enter animation.
     */
    private void exit() {
        //finish 回退到MusicListActivity页面
        finish();
        //页面切换动画
        overridePendingTransition(R.anim.immobility, R.anim.music_player_activity_exit);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; exit then applies the page's exit transition.
        super.onBackPressed();
        exit();
    }
}
