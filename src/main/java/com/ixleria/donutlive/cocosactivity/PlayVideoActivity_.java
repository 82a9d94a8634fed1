/*
 * Plays a video from a URL full-screen on a SurfaceView through a MediaPlayer, with a top bar and
 * a seek bar laid over it. The static launchers store the URL and title and start the activity
 * with them as extras. onCreate reads the extras back, binds the views and registers a surface
 * callback. Once the surface exists, playVideo prepares the player asynchronously and wires its
 * listeners. A 100 ms timer copies the position into the seek bar, buffering updates toggle the
 * spinner and restart playback, and clicks show the bars and arm a 5 s hide that runs through
 * mHandler. Orientation changes re-weight the layout, and completion calls the native outPlay
 * before leaving.
 */
package com.ixleria.donutlive.cocosactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleria.donutlive.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class PlayVideoActivity_ extends Activity implements View.OnClickListener {
    /**
     * Message codes handled by mHandler; the timer threads post these instead of changing view
     * visibility themselves.
     */
    public static final int MSG_HIDE_VIDEO_BAR = 1;
    public static final int MSG_SHOW_VIDEO_BAR = 2;
    /**
     * Static, set by toPlayVideoActivity before launch and set again from the intent extras in
     * onCreate; surfaceCreated reads videoUrl from here.
     */
    public static String videoUrl, videoTitle;
    SurfaceView videoView;
    ProgressBar loading;
    Button backButton, playOrPause;
    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    TextView videoTimeText, videoTimeTextTotal, video_title;
    RelativeLayout rootLayout;
    LinearLayout videoSeekbarLayout, videoTopLayout;
    LinearLayout surface_1,surface_2,surface_3,backUp,backDown,
   top_middle,top_middle_1,top_middle_2,top_middle_3,video_middle_layout,
            video_middle_layout_left,
            video_middle_layout_up,video_middle_layout_down,
            video_middle_layout_right,
            play_up,play_down,down_middle,
            down_middle_1,down_middle_2,down_middle_3,down_middle_4,
            full_down,full_up;
    /**
     * m_TimerTask refreshes the seek bar and is rebuilt on every playVideo call; m_TimerTask_Hide
     * is the one-shot 5 s hide that onClick replaces on each click.
     */
    private TimerTask m_TimerTask,
            m_TimerTask_Hide;
    /**
     * Each timer owns one background thread; a cancelled Timer cannot take new tasks, so both are
     * replaced with fresh instances rather than reused.
     */
    private Timer m_Timer,
            m_Timer_Hide;
    private SurfaceHolder surfaceHolder;
    /**
     * Position in milliseconds, saved in onPause and used as the seek target in onPrepared. A
     * fresh prepare after the surface is recreated therefore resumes there instead of at 0.
     */
    int playTime;
    /**
     * isDrawing is true while the user drags the seek bar, so the refresh task leaves the thumb
     * alone. isReady gates the buffering listener and is set in onPrepared and cleared in onPause.
     * isPause is the user's own pause, which blocks every auto-start.
     */
    boolean isDrawing, isReady, isPause;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so messages posted from timer threads are handled where views may be changed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_VIDEO_BAR:
                    hideVideoBar();
                    break;
                case MSG_SHOW_VIDEO_BAR:
                    showVideoBar();
                    break;
                // Any other code is ignored.
                default:
            }
        }
    };

    /**
     * Launches from GameActivity.gameActivity as the context and returns silently if that context
     * is missing or either string is null or empty. For example, toPlayActivity("", "x") starts
     * nothing.
     */
    public static void toPlayActivity(String url, String title) {
        Activity activity = GameActivity.gameActivity;
        if (activity == null || url == null || url.length() == 0 || title == null || title.length() == 0)
        {
            return;
        }
        toPlayVideoActivity(activity, url, title);
    }

    /**
     * Does no validation itself. It passes the same values as the "videoUrl" and "videoTitle"
     * extras that onCreate reads back.
     */
    public static void toPlayVideoActivity(Activity activity, String videoUrl, String videoTitle) {
        PlayVideoActivity_.videoUrl = videoUrl;
        PlayVideoActivity_.videoTitle = videoTitle;
        Intent intent = new Intent(activity, PlayVideoActivity_.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        activity.startActivity(intent);
    }

    /**
     * Hours, minutes and seconds all come from the millisecond value, read as a UTC duration.
     */
    public String getTime(int time) {
        // Worked example: 3725000 ms formats as "01:02:05". HH is the hour of the day, so 90000000
        // ms (25 h) wraps to "01:00:00".
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm:ss");
        simpleDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDate.format(new Date(time));
    }

    /**
     * The order matters: the title feature is dropped before setContentView, findView fills the
     * fields that initView uses, and setSurfaceHolder comes last because playback only starts once
     * the surface is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        videoTitle = intent.getStringExtra("videoTitle");
        isDrawing = false;
        isReady = false;
        playTime = 0;
        isPause = false;
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);
        // Only the instance is created here; the data source and display are set in playVideo once
        // a surface exists.
        mediaPlayer = new MediaPlayer();
        findView();
        initView();
        setSurfaceHolder();
    }

    /**
     * Binds every view that the listeners and the two layout methods use. The title view is
     * blanked, and videoTitle is never written into it.
     */
    private void findView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        videoView = (SurfaceView) findViewById(R.id.surfaceView);
        videoTopLayout = (LinearLayout) findViewById(R.id.video_top_layout);
        videoSeekbarLayout = (LinearLayout) findViewById(R.id.video_seekbar_layout);
        seekBar = (SeekBar) findViewById(R.id.videobar);
        videoTimeText = (TextView) findViewById(R.id.video_txt_time_current);
        videoTimeTextTotal = (TextView) findViewById(R.id.video_txt_time_total);
        backButton = (Button) findViewById(R.id.current_btn_back);
        playOrPause = (Button) findViewById(R.id.btn_play);
        loading = (ProgressBar) findViewById(R.id.videoload);
        video_title = (TextView) findViewById(R.id.video_title);
        video_title.setText("");

        surface_1 = (LinearLayout) findViewById(R.id.surface_1);
        surface_2 = (LinearLayout) findViewById(R.id.surface_2);
        surface_3 = (LinearLayout) findViewById(R.id.surface_3);
        backUp    = (LinearLayout) findViewById(R.id.back_up);
        backDown  = (LinearLayout) findViewById(R.id.back_down);
        top_middle = (LinearLayout) findViewById(R.id.top_middle);
        top_middle_1 = (LinearLayout) findViewById(R.id.top_middle_1);
        top_middle_2 = (LinearLayout) findViewById(R.id.top_middle_2);
        top_middle_3 = (LinearLayout) findViewById(R.id.top_middle_3);
        video_middle_layout = (LinearLayout) findViewById((R.id.video_middle_layout));
        video_middle_layout_left    = (LinearLayout) findViewById((R.id.video_middle_layout_left));
        video_middle_layout_up      = (LinearLayout) findViewById((R.id.video_middle_layout_up));
        video_middle_layout_down    = (LinearLayout) findViewById((R.id.video_middle_layout_down));
        video_middle_layout_right   = (LinearLayout) findViewById((R.id.video_middle_layout_right));
        play_up = (LinearLayout) findViewById(R.id.play_up);
        play_down = (LinearLayout) findViewById(R.id.play_down);
        down_middle = (LinearLayout) findViewById(R.id.down_middle);
    }

    private void initView() {
        // Consumes every touch that reaches the seek bar layout itself. Touches on the bar's
        // background then stop there instead of reaching rootLayout's click handler, which would
        // restart the hide timer.
        videoSeekbarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playOrPause.setOnClickListener(this);
        // Both controls stay disabled until onPrepared enables them, so no seek or pause reaches
        // an unprepared player.
        playOrPause.setEnabled(false);
        seekBar.setEnabled(false);
    }

    /**
     * Pauses playback, stops any pending hide, hides the bars and clears isReady so the buffering
     * listener stops calling start. The position is saved for the next prepare.
     */
    @Override
    protected void onPause() {
        Log.e("onPause","--------------onPause22------------------");
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Only a click creates the hide timer, so before the first click there is nothing to
        // cancel.
        if (m_Timer_Hide != null) {
            m_TimerTask_Hide.cancel();
            m_Timer_Hide.cancel();
        }
        hideVideoBar();
        isReady = false;
        // Read after pausing, so the saved value matches where the picture stopped.
        playTime = mediaPlayer.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onStart() {
        Log.e("onStart22","--------------onStart22------------------");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("onStop22","--------------onStop22------------------");
        super.onStop();
    }

    /**
     * The refresh timer is cancelled first, so no further ticks query a player that is about to be
     * released.
     */
    @Override
    protected void onDestroy() {
        Log.e("onDestroy22","--------------onDestroy22------------------");
        if (m_TimerTask != null) {
            m_TimerTask.cancel(); // 调度完成关闭Timer
            m_TimerTask = null;
        }
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (mediaPlayer != null) {
            // Holds the same monitor as the refresh task, so a tick already running finishes
            // before mediaPlayer becomes null; the task's null check covers any tick that comes
            // after.
            synchronized (this) {
                try {
                    // stop throws IllegalStateException when the player was never prepared or
                    // started. That exception is caught, so release still runs.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Shows the bars without arming a hide; they stay up until onPrepared posts a hide or a click
     * arms the 5 s timer.
     */
    @Override
    protected void onResume() {
        Log.e("onResume22","--------------onResume22------------------");
        showVideoBar();
        super.onResume();
    }

    /**
     * Keep-screen-on holds the display awake while this surface is shown. The callback added last
     * is what actually starts playback.
     */
    private void setSurfaceHolder() {
        surfaceHolder = videoView.getHolder();
        videoView.setEnabled(true);
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        addSurfaceCallback(surfaceHolder);
    }

    /**
     * Only surfaceCreated acts. Each time the surface is created, including after returning from
     * the background, the video is prepared again from videoUrl and seeks to playTime.
     */
    private void addSurfaceCallback(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder createdHolder) {
                playVideo(videoUrl, createdHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder changedHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder destroyedHolder) {
            }
        });
    }

    /**
     * reset returns the player to the idle state, so setDataSource is legal even when this runs
     * again for a new surface. A failure in the try block is only printed; onPrepared then never
     * fires and the controls stay disabled.
     */
    public void playVideo(String path, SurfaceHolder holder) {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();// 准备
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If the user had paused before this prepare, the video stays paused but still
                // seeks, so the frame matches the saved position.
                if (!isPause) {
                    mp.start();
                }
                // playTime is 0 on the first prepare and the position saved by onPause afterwards.
                mp.seekTo(playTime);
                // Hides the bars once the video is ready; a later click shows them again.
                Message message = new Message();
                message.what = MSG_HIDE_VIDEO_BAR;
                mHandler.sendMessage(message);
                playOrPause.setEnabled(true);
                backButton.setEnabled(true);
                seekBar.setEnabled(true);
                isReady = true;
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, final int percent) {
                // The buffered percentage is turned into milliseconds. Example: duration 200000
                // and percent 30 give 60000; with the position at 20000 the lead is 40000, at
                // least 2, so the spinner hides and playback starts unless paused. The spinner
                // only shows when the lead is under 2 ms and the buffered end is more than 2 ms
                // short of the duration.
                if (isReady) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int secondaryProgress = mediaPlayer.getDuration() * percent / 100;
                    int duration = mediaPlayer.getDuration();
                    // The secondary progress is in the same milliseconds as the progress, whose
                    // max the refresh task sets to the duration.
                    seekBar.setSecondaryProgress(secondaryProgress);
                    if (secondaryProgress < duration) {
                        if ((secondaryProgress - currentPosition >= 2)) {
                            loading.setVisibility(View.INVISIBLE);
                            if (!mediaPlayer.isPlaying() && !isPause)
                                mediaPlayer.start();
                        } else if (duration - secondaryProgress <= 2) {
                            loading.setVisibility(View.INVISIBLE);
                            if (!mediaPlayer.isPlaying() && !isPause)
                                mediaPlayer.start();
                        } else {
                            // 正在拼命加载中...
                            loading.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Fully buffered: there is nothing left to wait for, so the spinner hides
                        // and playback resumes unless the user paused.
                        loading.setVisibility(View.INVISIBLE);
                        if (!mediaPlayer.isPlaying() && !isPause)
                            mediaPlayer.start();
                    }
                }
            }
        });

        // At the end, the native outPlay runs first, then the activity leaves through the guarded
        // onBackPressed.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("tag","播放完毕");
                outPlay();
                PlayVideoActivity_.this.onBackPressed();
            }
        });

        // Cancels the previous task and timer so that repeated surface creations never leave two
        // refresh loops running.
        if (m_Timer != null) {
            m_TimerTask.cancel(); // 调度完成关闭Timer
            m_Timer.cancel();
            m_Timer = new Timer();
        } else {
            m_Timer = new Timer();
        }

        // Runs on the Timer's thread. The duration is re-read as max on every tick, and the thumb
        // is only moved while playing and while the user is not dragging.
        m_TimerTask = new TimerTask() {
            @Override
            public void run() {

                synchronized (PlayVideoActivity_.this) {
                if (mediaPlayer != null && seekBar != null && mediaPlayer.isPlaying() && !isDrawing) {
                    seekBar.setMax(mediaPlayer.getDuration());
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    seekBar.setProgress(currentPosition);
                }
                }
            }
        };

        // No initial delay, then every 100 ms until cancelled in the next playVideo or in
        // onDestroy.
        m_Timer.schedule(m_TimerTask, 0, 100); // 100ms
        // During a drag, start sets isDrawing and locks the play button; stop seeks to the chosen
        // progress, which is in milliseconds because max is the duration, and then unlocks both.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());
                isDrawing = false;
                playOrPause.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDrawing = true;
                playOrPause.setEnabled(false);
            }

            // Fires for both timer updates and user drags, so the current-time label follows the
            // thumb live while dragging.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (videoTimeText != null) {
                    videoTimeText.setText(getTime(progress));
                    videoTimeTextTotal.setText(getTime(mediaPlayer.getDuration()));
                }
            }
        });
    }

    /**
     * Every click on the root, back or play view restarts the 5 s hide countdown. For example,
     * clicks 3 s apart keep the bars up until 5 s after the last click.
     */
    @Override
    public void onClick(View v) {
        if (m_Timer_Hide != null) {
            m_TimerTask_Hide.cancel(); // 调度完成关闭Timer
            m_Timer_Hide.cancel();
        }
        showVideoBar();
        m_Timer_Hide = new Timer();
        m_TimerTask_Hide = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_HIDE_VIDEO_BAR;
                mHandler.sendMessage(message);
                // Cancelling from inside run ends the task; the one-shot schedule would not repeat
                // it anyway.
                cancel();
            }
        };
        m_Timer_Hide.schedule(m_TimerTask_Hide, 5000);
        switch (v.getId()) {
            case R.id.btn_play:
                // Toggles the pause and shows the opposite action's image: the play image while
                // paused, the pause image while playing.
                if (!isPause) {
                    mediaPlayer.pause();
                    isPause = true;
                    playOrPause.setBackgroundResource(R.drawable.play);
                } else {
                    mediaPlayer.start();
                    isPause = false;
                    playOrPause.setBackgroundResource(R.drawable.pause);
                }
                break;
            case R.id.current_btn_back:
                // Goes through the same guard as the system back key.
                this.onBackPressed();
                break;
            default:

                break;
        }
    }

    /**
     * Android calls this only when the manifest declares that the activity handles orientation
     * changes; otherwise the activity is recreated and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            toFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            toSmallWindow();
        }
    }

    /**
     * Each LayoutParams uses 0 on the weighted axis and a weight as the third argument.
     * (MATCH_PARENT, 0, w) weights the height and (0, MATCH_PARENT, w) weights the width. A view's
     * size is its weight's share among its siblings.
     */
    public void toFullScreen() {
        //surface_1
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        // A weight of 0 on a zero-height view leaves it no height, so the free space goes to the
        // weighted siblings such as surface_2.
        surface_1.setLayoutParams(layoutParam);

        //surface_2
        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1080);
        surface_2.setLayoutParams(layoutParam1);

        //surface_3
        LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0);
        surface_3.setLayoutParams(layoutParam2);

        //videoTopLayout
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 140);
        videoTopLayout.setLayoutParams(layoutParam3);

        //video_middle_layout
        LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 800);
        video_middle_layout.setLayoutParams(layoutParam4);

        //videoSeekbarLayout
        LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 140);
        videoSeekbarLayout.setLayoutParams(layoutParam5);

        //backUp
        LinearLayout.LayoutParams layoutParam6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 28);
        backUp.setLayoutParams(layoutParam6);

        //backDown
        LinearLayout.LayoutParams layoutParam7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 28);
        backDown.setLayoutParams(layoutParam7);

        //top_middle
        LinearLayout.LayoutParams layoutParam8 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 1624);
        top_middle.setLayoutParams(layoutParam8);

        //top_middle_1
        LinearLayout.LayoutParams layoutParam9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 34);
        top_middle_1.setLayoutParams(layoutParam9);

        //top_middle_2
        LinearLayout.LayoutParams layoutParam10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 72);
        top_middle_2.setLayoutParams(layoutParam10);

        //top_middle_3
        LinearLayout.LayoutParams layoutParam11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 34);
        top_middle_3.setLayoutParams(layoutParam11);

        //video_middle_layout_left
        LinearLayout.LayoutParams layoutParam12 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 910);
        video_middle_layout_left.setLayoutParams(layoutParam12);

        //video_middle_layout_right
        LinearLayout.LayoutParams layoutParam13 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,910);
        video_middle_layout_right.setLayoutParams(layoutParam13);

        //video_middle_layout_up
        LinearLayout.LayoutParams layoutParam14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,350);
        video_middle_layout_up.setLayoutParams(layoutParam14);

        //video_middle_layout_down
        LinearLayout.LayoutParams layoutParam15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,350);
        video_middle_layout_down.setLayoutParams(layoutParam15);

        //play_up
        LinearLayout.LayoutParams layoutParam16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 40);
        play_up.setLayoutParams(layoutParam16);

        //play_down
        LinearLayout.LayoutParams layoutParam17 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 40);
        play_down.setLayoutParams(layoutParam17);

        //down_middle
        LinearLayout.LayoutParams layoutParam18 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 1677);
        down_middle.setLayoutParams(layoutParam18);

        // the following params are built but not applied to any view
        LinearLayout.LayoutParams layoutParam19 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 3);

        LinearLayout.LayoutParams layoutParam20 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 1);

        LinearLayout.LayoutParams   layoutParam21 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 1377);

        LinearLayout.LayoutParams layoutParam23 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 6);

        LinearLayout.LayoutParams layoutParam24 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 47);

        LinearLayout.LayoutParams layoutParam25 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 47);
    }

    /**
     * Applies the portrait weights to the same views. Unlike toFullScreen, surface_1 and surface_3
     * get a weight of 660 each, so they now take a share of their parent's space.
     */
    public void toSmallWindow() {
        //surface_1
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 660);
        surface_1.setLayoutParams(layoutParam);

        //surface_2
        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 600);
        surface_2.setLayoutParams(layoutParam1);

        //surface_3
        LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 660);
        surface_3.setLayoutParams(layoutParam2);

        //videoTopLayout
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 150);
        videoTopLayout.setLayoutParams(layoutParam3);

        //video_middle_layout
        LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1620);
        video_middle_layout.setLayoutParams(layoutParam4);

        //videoSeekbarLayout
        LinearLayout.LayoutParams layoutParam5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 150);
        videoSeekbarLayout.setLayoutParams(layoutParam5);

        //backUp
        LinearLayout.LayoutParams layoutParam6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 33);
        backUp.setLayoutParams(layoutParam6);

        //backDown
        LinearLayout.LayoutParams layoutParam7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 33);
        backDown.setLayoutParams(layoutParam7);

       //top_middle
        LinearLayout.LayoutParams layoutParam8 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 784);
        top_middle.setLayoutParams(layoutParam8);

        //top_middle_1
        LinearLayout.LayoutParams layoutParam9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 40);
        top_middle_1.setLayoutParams(layoutParam9);

        //top_middle_2
        LinearLayout.LayoutParams layoutParam10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 70);
        top_middle_2.setLayoutParams(layoutParam10);

        //top_middle_3
        LinearLayout.LayoutParams layoutParam11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 40);
        top_middle_3.setLayoutParams(layoutParam11);

        //video_middle_layout_left
        LinearLayout.LayoutParams layoutParam12 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 490);
        video_middle_layout_left.setLayoutParams(layoutParam12);

        //video_middle_layout_right
        LinearLayout.LayoutParams layoutParam13 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,490);
        video_middle_layout_right.setLayoutParams(layoutParam13);

        //video_middle_layout_up
        LinearLayout.LayoutParams layoutParam14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,760);
        video_middle_layout_up.setLayoutParams(layoutParam14);

        //video_middle_layout_down
        LinearLayout.LayoutParams layoutParam15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,760);
        video_middle_layout_down.setLayoutParams(layoutParam15);

        //play_up
        LinearLayout.LayoutParams layoutParam16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 45);
        play_up.setLayoutParams(layoutParam16);

        //play_down
        LinearLayout.LayoutParams layoutParam17 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 45);
        play_down.setLayoutParams(layoutParam17);

        //down_middle
        LinearLayout.LayoutParams layoutParam18 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 837);
        down_middle.setLayoutParams(layoutParam18);

        // the following params are built but not applied to any view
        LinearLayout.LayoutParams layoutParam19 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 5);

        LinearLayout.LayoutParams layoutParam20 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 5);

        LinearLayout.LayoutParams    layoutParam21 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 537);

        LinearLayout.LayoutParams layoutParam23 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 10);

        LinearLayout.LayoutParams layoutParam24 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 52);

        LinearLayout.LayoutParams layoutParam25 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, 52);
    }

    /**
     * The back button's enabled state works as a one-time guard. The first call disables it and
     * leaves, and later calls, for example completion right after a back press, return at once.
     */
    @Override
    public void onBackPressed() {
        if (!backButton.isEnabled()) {
            return;
        }
        backButton.setEnabled(false);

        super.onBackPressed();
    }

    /**
     * Visible again in the same positions, because hiding used INVISIBLE.
     */
    private void showVideoBar() {
        videoTopLayout.setVisibility(View.VISIBLE);
        videoSeekbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bars' layout space, so the video area does not resize when they hide or
     * show.
     */
    private void hideVideoBar() {
        videoTopLayout.setVisibility(View.INVISIBLE);
        videoSeekbarLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Implemented in native code, outside Java, and called once when playback completes.
     */
    public static native void outPlay();
}
