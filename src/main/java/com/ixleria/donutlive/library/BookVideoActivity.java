/*
 * Plays a picture book's video in landscape on a TextureView and hands the MediaPlayer to a
 * MediaController through the MediaPlayerControl methods below. The book arrives as a Parcelable
 * extra. Once the texture surface exists, playVideo reads its video URL and prepares the player
 * asynchronously, and preparedListener starts playback and a once-a-second UPDATE tick that
 * records the position. An error whose extra is -1 sets isError, and the completion that follows
 * rebuilds the player, replays and seeks back to the saved position, while a normal completion
 * moves on to ReadGameLoadingActivity. A missing URL or a failed lookup shows a toast and
 * finishes.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.eventbus.NoneEvent;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.system.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_book_video)
public class BookVideoActivity extends BaseActivity implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {
    /**
     * Message codes for handler: UPDATE reschedules itself every second, and both other codes end
     * by finishing the activity.
     */
    public static final int MSG_FINISH_SELF = 1;
    public static final int MSG_START_NEXT = 2;
    public static final int UPDATE = 3;

    @ViewInject(R.id.book_video_surface)
    TextureView textureView;
    MediaPlayer player;
    MediaController controller;
    @ViewInject(R.id.book_video_loading)
    ImageView loadingImg;
    @ViewInject(R.id.book_video_back)
    ImageButton backbtn;
    private int vWidth;
    private int vHeight;
    private boolean mIsPrepared;
    private int mCurrentBufferPercentage;
    Surface surface;

    /**
     * Last playback position in milliseconds seen by the UPDATE tick, used to seek back after a -1
     * error rebuilds the player.
     */
    int position = 0;
    AVPictureBookList pictureBookList;
    /**
     * Set by errorListener and read by completionListener and preparedListener to choose between
     * recovery and normal flow. Cleared once the recovery seek is issued.
     */
    boolean isError = false;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UPDATE:
                    // Rescheduled before the null check, so the tick keeps running after the
                    // player is released or rebuilt. Only removeCallbacksAndMessages in onDestroy
                    // stops it.
                    handler.sendEmptyMessageDelayed(UPDATE, 1000);
                    if (player == null) {
                        return;
                    }
                    if (player.isPlaying()) {
                        int currentPosition = player.getCurrentPosition();
                        // A zero reading is ignored, so a fresh player reporting 0 does not
                        // overwrite the last real position.
                        if (currentPosition > 0) {
                            position = currentPosition;
                        }
                    }

                    break;
                case MSG_START_NEXT:
                    ToastUtils.showLong("还没有上传视频");
                    // Queues a second finish for one second later, then falls into MSG_FINISH_SELF
                    // and finishes at once.
                    sendEmptyMessageDelayed(MSG_FINISH_SELF, 1000);
                    // falls through to finish
                case MSG_FINISH_SELF:
                    finish();
                    break;
            }
        }
    };


    /**
     * Packs the book under the "BOOK" extra, the same key getData reads, and starts
     * PictureBookVideoActivity_N with it.
     */
    public static void toBookVideoActivity(Activity activity, AVPictureBookList pictureBookList) {
        Intent intent = new Intent(activity, PictureBookVideoActivity_N.class);
        intent.putExtra("BOOK",pictureBookList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The book must be read before playVideo can run, and initPlayer must follow the new
        // MediaPlayer so its listeners are set before any prepare. Playback itself waits for the
        // surface texture.
        getData();
        player = new MediaPlayer();
        initPlayer();
        controller = new MediaController(this);

        addSurfaceTextureListener();


    }

    private void addSurfaceTextureListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Wraps the texture in a Surface that playVideo attaches to the player. Arrival of
                // this surface is what triggers the first playVideo.
                BookVideoActivity.this.surface = new Surface(surface);
                playVideo();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView that the app, not the view, releases the
                // SurfaceTexture.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Event(R.id.book_video_back)
    private void onClick(View v) {
        defaultListener.onClick(v);
        switch (v.getId()) {
            case R.id.book_video_back:
                finish();
                break;
        }

    }

    private void getData() {
        // May leave pictureBookList null. playVideo then keeps its empty uri and takes the
        // no-video path.
        pictureBookList = getIntent().getParcelableExtra("BOOK");
        if (pictureBookList == null) {
            return;
        }
    }

    private void playVideo(){

        // doInBack only reads the URL from the book. onPost acts on the result: a null exception
        // with a non-empty uri prepares the player, and anything else sends MSG_START_NEXT.
        new NetAsyncTask(this) {
            String uri = "";

            @Override
            protected void doInBack() throws Exception {
                if (pictureBookList == null) {
                    return;
                }

                uri = pictureBookList.getVIDEO();

            }

            @Override
            protected void onPost(Exception e) {
                if (e == null) {
                    // An empty string, including the case where no book was passed, counts as no
                    // video uploaded.
                    if (!uri.equals("")) {

                        try {
                            player.reset();
                            player.setDataSource(BookVideoActivity.this, Uri.parse(uri));

                            player.setSurface(surface);
                            player.prepareAsync();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            ToastUtils.showShort("视频播放失败!");
                            handler.sendEmptyMessage(MSG_FINISH_SELF);
                        }
                        // Runs even when the catch above has already queued MSG_FINISH_SELF. The
                        // controller is attached disabled until onPrepared enables it.
                        mIsPrepared = false;
                        mCurrentBufferPercentage = 0;
                        attachMediaController();

                    } else {
                        // Marked prepared so the guarded control methods are not blocked while the
                        // activity toasts and finishes.
                        mIsPrepared = true;
                        handler.sendEmptyMessage(MSG_START_NEXT);
                    }


                } else {
                    mIsPrepared = true;
                    handler.sendEmptyMessage(MSG_START_NEXT);

                }



            }
        }.execute();
    }

    private void attachMediaController() {
        if (player != null && controller != null) {
            // This activity is the MediaPlayerControl, so the controller's buttons go through the
            // mIsPrepared-guarded methods below.
            controller.setMediaPlayer(this);
            controller.setAnchorView(textureView);
            controller.setEnabled(mIsPrepared);
        }
    }

    /**
     * Must run for every new MediaPlayer. onCreate calls it, and so does the
     * completion-after-error path, which would otherwise lose all callbacks.
     */
    private void initPlayer() {
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        player.setScreenOnWhilePlaying(true);
        player.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            mIsPrepared = true;
            vWidth = player.getVideoWidth();
            vHeight = player.getVideoHeight();
            if (controller != null) {
                controller.setEnabled(true);
            }

            loadingImg.setVisibility(View.GONE);

            // Class name is compared as a string against the top task; renaming or moving this
            // class makes every prepare return here without starting, leaving playback to the
            // start() in onResume.
            if (!isForeground(BookVideoActivity.this, "com.ixleria.donutlive.library.BookVideoActivity")) {
                // Outside the foreground the tick still starts unless recovering, but playback
                // waits for start() in onResume.
                if (!isError) {
                    handler.sendEmptyMessage(UPDATE);
                }
                return;
            }

            // Recovery path: seek back to the last recorded position, or to 0 if none was seen.
            // seekCompleteListener then starts playback, so start() is not called here.
            if (isError) {
                if (position > 0) {
                    player.seekTo(position);
                } else {
                    player.seekTo(0);
                }
                isError = false;
            } else {
                player.start();
                handler.sendEmptyMessage(UPDATE);

            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {

            if (isError) {
                // The errored player is discarded rather than reused. The new one needs initPlayer
                // before playVideo resets it and sets the data source and surface again.
                player.release();
                player = new MediaPlayer();
                initPlayer();
                playVideo();
            } else {
                // Reached when playback ends without a -1 error.
                toLoadActivity();
            }
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Only this extra value triggers rebuild-and-resume. Other errors reach completion
            // with isError false and go straight to the next screen.
            if (extra == -1) {

                isError = true;
            }
            // Returning false makes MediaPlayer call the OnCompletionListener, which is where
            // recovery or moving on happens.
            return false;
        }
    };

    //    判断activity是否处于前台运行
    private boolean isForeground(Context context, String className) {
        if (context == null || ObjectUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched. The check passes when its top activity's class
        // name equals className exactly.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            // Fires after every seek, including ones the user makes from the controller, so
            // seeking while paused resumes playback.
            player.start();
        }
    };
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }
    };
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Kept in a field because getBufferPercentage reports it to the controller.
            mCurrentBufferPercentage = percent;
        }
    };

    private View.OnClickListener defaultListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    @Override
    public void seekTo(int msec) {
        // Calls on an unprepared MediaPlayer are invalid, so seekTo, isPlaying, pause, start and
        // getDuration all do nothing or return defaults until mIsPrepared is true.
        if (player != null && mIsPrepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public int getBufferPercentage() {
        if (player != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (player != null && mIsPrepared) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (player != null && mIsPrepared) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void start() {
        if (player != null && mIsPrepared) {
            player.start();
        }
    }

    @Override
    public int getDuration() {
        if (player != null && mIsPrepared) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoneEvent event) {

        if (!AppUtil.isActivityForeground(App.getInstance(), "com.ixleria.donutlive.library.BookVideoActivity")) {
            return;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys for back, volume, menu and calls are excluded so they keep their usual handling.
        // Only the headset hook is consumed here.
        if (mIsPrepared
                && keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL
                && player != null
                && controller != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                // The hook toggles playback and shows the controller while paused, or hides it
                // when playing resumes.
                if (player.isPlaying()) {
                    pause();
                    controller.show();
                } else {
                    start();
                    controller.hide();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also schedules a finish one second later, while super.onKeyDown still runs its
            // normal back handling.
            handler.sendEmptyMessageDelayed(MSG_FINISH_SELF, 1000);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back button follows the controller, shown and enabled together with it and hidden and
     * disabled together with it.
     */
    private void toggleMediaControlsVisiblity() {
        if (controller.isShowing()) {
            controller.hide();
            backbtn.setEnabled(false);
            backbtn.setVisibility(View.GONE);
        } else {
            controller.show();
            backbtn.setEnabled(true);
            backbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (mIsPrepared && player != null && controller != null) {
            toggleMediaControlsVisiblity();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting toggles the controls, so one tap toggles once rather than on
        // both down and up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsPrepared && player != null && controller != null) {
                toggleMediaControlsVisiblity();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Forces landscape on every resume. Setting it only when different avoids a redundant
        // request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // start() does nothing before onPrepared. It resumes playback paused by onPause, and it
        // covers a prepare that finished while the activity was in the background.
        start();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {

        // Clears the self-rescheduling UPDATE and any queued finish before the player is released.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the player makes the null checks in the tick and control methods return
            // early.
            player = null;
        }
        super.onDestroy();
    }

    private void toLoadActivity() {
        // Passes the book on with the value 4, then finishes so this player is not kept on the
        // back stack.
        ReadGameLoadingActivity.toReadGameLoadingActivity(this, 4, pictureBookList);
        finish();

    }
}
