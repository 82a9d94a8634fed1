/*
 * Plays audio from a URL in a background service and gives bound clients playback controls. A
 * start request carries the URL in the "url" extra; the service reuses or creates its one
 * MediaPlayer, prepares it asynchronously and starts it in onPrepared. Bound clients get an
 * AudioBinder whose calls all act on that same player, and end of playback is forwarded to
 * whichever AudioComplitionListener was last set. checkLocationMusic checks a download record in
 * the xUtils database and the matching file under the music path, and downNowMusic hands a
 * download to DownloadManagerForMusic. onDestroy releases the player and clears the field.
 */
package com.ixleria.donutlive.library.level_reading;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.download.DownloadInfo;
import com.ixleria.donutlive.download.DownloadManagerForMusic;
import com.ixleria.donutlive.download.DownloadState;
import com.ixleria.donutlive.util.PathUtil;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    /**
     * Holds a single listener: setting a new one replaces the old, and while it is null
     * onCompletion does nothing.
     */
    AudioComplitionListener audioComplitionListener;
    private MediaPlayer player;
    private DownloadManagerForMusic downloadManager = null;
    /**
     * Opened when the service instance is constructed, with the app-wide database config;
     * checkLocationMusic reads and updates DownloadInfo rows through it.
     */
    private final DbManager db = x.getDb(App.getInstance().getDaoConfig());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception from reading the extra through prepareAsync is caught and logged, so a bad
        // start request leaves the service running with nothing preparing.
        try {
            String url = intent.getStringExtra("url");
            if (player == null) {
                player = new MediaPlayer();
            } else {
                // reset returns a used player to its idle state, because setDataSource can only be
                // called from idle.
                player.reset();//把各项参数恢复到初始状态
            }

            player.setDataSource(url);
            // prepareAsync() returns at once and buffers in the background. Playback begins in
            // onPrepared once the source is ready, so the listeners are attached before preparing.
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.prepareAsync();//进行缓冲
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("onStartCommand: 服务获取到的url估计又是null" + e.getMessage());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A client may bind before a start request, or after one that failed before the player
        // was made, so the binder always has a player to act on.
        if (player == null) {
            player = new MediaPlayer();
        }
        return new AudioBinder();
    }

    public void setAudioComplitionListener(AudioComplitionListener audioComplitionListener) {
        this.audioComplitionListener = audioComplitionListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (audioComplitionListener != null) {
            audioComplitionListener.audioCompletion();
        }
    }

    /**
     * Every method acts on the player made in onBind or onStartCommand and shares its state.
     */
    public class AudioBinder extends Binder {//实现Binder

        /**
         * Chooses the action from the player's current state, so one button can drive both play
         * and pause.
         */
        public void playChange() {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        }

        public void start() {
            player.start();
        }

        /**
         * Only pauses while playing, so calling it when already paused or stopped does nothing.
         */
        public void pause() {
            if (player.isPlaying()) {
                player.pause();
            }
        }

        /**
         * After stop the player must be prepared again before start; only onStartCommand does
         * that, through reset and prepareAsync.
         */
        public void stop() {
            player.stop();
        }

        /**
         * Registers on the service, not on the player, so the listener survives a reset;
         * onStartCommand attaches this service as the completion listener again each time.
         */
        public void setListener(AudioComplitionListener audioComplitionListener) {
            setAudioComplitionListener(audioComplitionListener);
        }

        public boolean isPlaying() {
            return player.isPlaying();
        }

        /**
         * Duration and position are in milliseconds, the same unit seekTo takes.
         */
        public int getDuration() {
            return player.getDuration();
        }

        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        public void seekTo(int msec) {
            player.seekTo(msec);
        }

        /**
         * The Boolean is unboxed, so passing null throws a NullPointerException.
         */
        public void setLooping(Boolean isLoop) {
            player.setLooping(isLoop);
        }

        public boolean isLooping() {
            return player.isLooping();
        }


    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends, so a start request plays without any binder
        // call.
        mp.start();
    }

    @Override
    public void onDestroy() {
        // Releasing frees the player's native resources, and nulling the field lets onBind or
        // onStartCommand make a new player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    public interface AudioComplitionListener {
        void audioCompletion();
    }

    /**
     * Returns true only when a DownloadInfo row matches both the label and the expected path, its
     * state is FINISHED, and the file is a non-empty regular file. For label "a1" the expected
     * path is the music path followed by "a1.mp3". If a matching row fails any file or state
     * check, its file is deleted and its state is saved as ERROR, then false is returned. Query
     * exceptions reach the caller, and only failures of the update are caught.
     */
    public boolean checkLocationMusic(String audioLabel) throws Exception
    {

        String filePath = PathUtil.getMusicPath() + audioLabel + ".mp3";//路径


        DownloadInfo downloadInfo = db.selector(DownloadInfo.class).where("label", "=", audioLabel).and("fileSavePath", "=", filePath).findFirst();
        if (downloadInfo != null)
        {
            LogUtil.e("checkLocationMusic: 信息不为null");
            int state = downloadInfo.getState();
            LogUtil.e("state  :" + state);
            File file = new File(filePath);
            if (file.exists() && file.isFile() && file.length() != 0 && state == DownloadState.FINISHED)
            {
                LogUtil.e("checkLocationMusic: 是一个完整体的音乐");
                return true;
            }
            else
            {
                LogUtil.e("checkLocationMusic: 不是一个完整体的音乐");
                file.delete();
                downloadInfo.setState(DownloadState.ERROR);
                try
                {
                    db.update(downloadInfo);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return false;
            }

        }
        else
        {
            LogUtil.e("checkLocationMusic: 信息为null");
            return false;
        }

    }

    /**
     * Builds the same path as checkLocationMusic only to log it; the manager receives just the URL
     * and label, and is fetched on first use and then kept.
     */
    private void downNowMusic(String song_mp3_url, String audioLabel) throws Exception
    {
        String filePath = PathUtil.getMusicPath() + audioLabel + ".mp3";//路径
        LogUtil.e("downNowMusic: 路径是:filePath= " + filePath);
        if (downloadManager == null) {
            downloadManager = DownloadManagerForMusic.getInstance();
        }

            downloadManager.startDownload(song_mp3_url, audioLabel);
        }

    @Override
    public boolean stopService(Intent service) {
        LogUtil.e("stopService: 啊啊啊啊为什么延迟1");
        // Pauses and releases the player, clears the field and stops this service before passing
        // the stop request on.
        player.pause();
        player.release();
        player = null;
        stopSelf();
        return super.stopService(service);

    }
}
