/*
 * Shows an introduction screen for one picture book before its reading game. The book passed in
 * the intent supplies an order number, which names both the zip archive and the entries inside it
 * from which the first page image and the guide audio are read. The audio is prepared
 * asynchronously, and once it starts, a repeating runnable drives the progress bar. When the audio
 * finishes, the activity asks for microphone permission and, if granted, replaces itself with
 * ReadGameLoadingActivity. mIsPrepared and mPausedInOnPause let onPause and onResume pause and
 * resume the same playback, and onDestroy stops the progress loop and releases the player.
 */
package com.ixleria.donutlive.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.eventbus.NoneEvent;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.business.CocosUtils;
import com.ixleria.donutlive.util.system.AppUtil;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_book_introduction)
public class BookIntroductionActivity extends BaseActivity {

    /**
     * Passes the book as a parcelable under the "BOOK" extra, which getData reads back.
     */
    public static void goBookIntroductionActivity(Activity activity, AVPictureBookList pictureBookList){
        Intent intent = new Intent(activity,BookIntroductionActivity.class);
        intent.putExtra("BOOK",pictureBookList);
        activity.startActivity(intent);
    }

    @ViewInject(R.id.book_intro_img)
    ImageView bookImg;

    @ViewInject(R.id.book_intro_progressbar)
    ProgressBar progressBar;

    @ViewInject(R.id.book_intro_title)
    TextView  title_tv;

    @ViewInject(R.id.book_intro_voice)
    ImageView book_intro_voice;

    /**
     * Spliced into the archive name reading_img_N.donut and the entry folder updateRes/read_N/. It
     * stays 0 when no book was passed.
     */
    int orderNumber;
    /**
     * mIsPrepared is set once the audio is ready. mPausedInOnPause is set only when onPause itself
     * paused playing audio, so onResume restarts only that case.
     */
    boolean mIsPrepared = false;
    boolean mPausedInOnPause = false;
    AVPictureBookList pictureBookList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("精读绘本名师导学11111");
        // getData must run before setImg and playSound, because both build their paths from
        // orderNumber.
        getData();

        setImg();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mIsPrepared = true;
                mp.start();
                // The isRunning flag makes the progress thread start only when the loop is not
                // already running.
                if(!isRunning){
                    isRunning = true;
                    if (thread == null){
                        thread = new Thread(runnable);
                    }
                    thread.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the progress loop and forces the bar to 100, since the last sampled value
                // can fall short of the end, then moves on to the permission request.
                if(isRunning){
                    isRunning = false;
                }
                progressBar.setProgress(100);
                toLoadActivity();
            }
        });
        // Returns at once; preparation completes later and onPrepared starts playback.
        playSound();

        book_intro_voice.setImageResource(R.drawable.voice_animation);
        AnimationDrawable voiceAnimation = (AnimationDrawable) book_intro_voice.getDrawable();
        voiceAnimation.start();


        // Fit the 1480x835 book image into the screen, keeping its aspect ratio
        int screenW = ScreenUtils.getScreenWidth();
        int screenH = ScreenUtils.getScreenHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookImg.getLayoutParams();
        int designW = 1480 , designH= 835;
        float designRatio = 1.0f * designW / designH;

        float screenRatio = 1.0f * screenW / screenH;

        // A wider screen than the design ratio (about 1.772) is fitted by height, otherwise by
        // width. For example, 2160x1080 (ratio 2.0) gives 1914x1080, and 1920x1200 (ratio 1.6)
        // gives 1920x1083.
        if(screenRatio > designRatio){
            layoutParams.height = screenH;
            layoutParams.width = (int) (screenH * designRatio);
            LogUtil.e("layout w h = "+layoutParams.width +" "+layoutParams.height+" if");
        }else {
            layoutParams.width = screenW;
            float ratio = 1.0f*designH/designW;
            layoutParams.height = (int) (screenW * ratio);
            LogUtil.e("layout w h = "+layoutParams.width +" "+layoutParams.height+" else");
        }
        bookImg.setLayoutParams(layoutParams);
    }

    /**
     * Without a book this returns early, leaving orderNumber at 0 and the title untouched.
     */
    private void getData() {
        pictureBookList = getIntent().getParcelableExtra("BOOK");
        if(pictureBookList==null){
            return;
        }
        orderNumber = pictureBookList.getOrderNumber();
        if(title_tv!=null){
            title_tv.setText(""+pictureBookList.getTitleEn());
        }

        LogUtil.e("精读绘本名师导学2222");
    }

    /**
     * Reads page1.png from the book's folder straight out of the archive as a Bitmap. If any
     * exception is thrown, it is printed and the image view keeps what it had.
     */
    private void setImg(){
        String filePath = PathUtil.getStoryResPath() +"reading_img_"
                +orderNumber+".donut";
        try{
            String imgP = "updateRes/read_"+orderNumber+"/page1.png";
            Bitmap bitmap = CocosUtils.getBitmapFromZipFile(filePath,imgP);
            bookImg.setImageBitmap(bitmap);
        }catch (ZipException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void playSound(){
        new NetAsyncTask(this,false) {
            String uri = "";
            @Override
            protected void doInBack() throws Exception {
                uri =getIntroAudioPath();
            }

            @Override
            protected void onPost(Exception e) {
                if(e==null && !uri.equals("")){
                    try {
                        mediaPlayer.setDataSource(BookIntroductionActivity.this, Uri.parse(uri));
                        mediaPlayer.prepareAsync();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Asks PathUtil for a path to daodu.mp3 inside the book's archive. Every exception is caught
     * and turned into "", which playSound treats as no audio.
     */
    public String getIntroAudioPath(){
        String filePath = PathUtil.getStoryResPath() +"reading_img_"
                +orderNumber+".donut";
        String soundP = "updateRes/read_"+orderNumber+"/daodu.mp3";
        try {
            return PathUtil.getZipFilePath_(filePath,soundP);
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoneEvent noneEvent){
        if(!AppUtil.isActivityForeground(App.getInstance(),"com.ixleria.donutlive.library.BookVideoActivity")){
            return;
        }
    }
    /**
     * Created during activity construction on the main thread, so the runnable's reposts run on
     * the main thread.
     */
    Handler progressHandler = new Handler();
    MediaPlayer mediaPlayer;
    Thread thread;
    boolean isRunning = false;
    /**
     * The first run happens on the thread started in onPrepared. After that it reposts itself
     * every 100 ms through progressHandler until isRunning is cleared or the player is gone.
     * Progress is position over duration: 45,000 ms of 90,000 ms gives 0.5 and a bar value of 50.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(!isRunning){
                return;
            }
            if(mediaPlayer == null || progressBar == null){
                return;
            }
            // Reposting comes before the playing check, so the loop keeps polling while playback
            // is paused and updates again once onResume restarts the player.
            progressHandler.postDelayed(runnable,100);

            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                float progress = ((float) mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration());

                progressBar.setProgress((int) (progress * 100));

                // The int cast truncates, so 0.9995 would show 99; any value from 0.999 up is
                // snapped to 100.
                if( progress >= 0.999){
                    progressBar.setProgress(100);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Requests landscape on every resume if the current requested orientation is different.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // Restarts only playback that onPause paused; audio that finished or was never prepared is
        // left alone.
        if(mediaPlayer!=null && mIsPrepared && mPausedInOnPause){
            mPausedInOnPause = false;
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing needs a prepared player, and the flag records that this pause came from here so
        // onResume can undo it.
        if(mediaPlayer != null && mIsPrepared){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                mPausedInOnPause = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing isRunning makes the next queued runnable return without reposting. The player
        // is then stopped, released and nulled, and the runnable's null check keeps it from
        // touching the player afterwards.
        if(isRunning){
            isRunning =false;
        }
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private View.OnClickListener defaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Event(value = {R.id.book_intro_back_btn})
    private void onClick(View v){
        defaultListener.onClick(v);
        if(v.getId() == R.id.book_intro_back_btn){
            ViewAnimator.animate(v)
                    .scale(0.7f,1.0f)
                    .duration(200)
                    .interpolator(new BounceInterpolator())
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            finish();
                        }
                    })
                    .start();
        }
    }

    /**
     * Requests the microphone permission, and when a rationale is due the request is repeated. On
     * grant, ReadGameLoadingActivity opens with the argument 2 and the same book, and this
     * activity finishes. On denial a toast explains the need and this screen stays open with its
     * audio already over.
     */
    private void toLoadActivity(){
        PermissionUtils.permission(PermissionConstants.MICROPHONE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ReadGameLoadingActivity.toReadGameLoadingActivity(BookIntroductionActivity.this,2,BookIntroductionActivity.this.pictureBookList);
                        BookIntroductionActivity.this.finish();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("当前游戏需要语音输入，为了确保您能够正常游戏，请允许语音权限");
                    }
                }).request();

    }
}
