/*
 * Plays one music track at a time through a single MediaPlayer and exposes control of it through
 * MusicBinder. Each start request carries "url" and "musicName" extras; when the url differs from
 * the last one accepted, the player is created or reset, a finished local copy at
 * PathUtil.getMusicPath() plus the name plus ".mp3" is preferred when its download record and file
 * check out, otherwise the remote url is played while a download to that path is started.
 * Preparation is synchronous and playback starts at once. MusicDataModule.getIns().isMusicPlaying
 * is kept in step on start, pause, completion and destroy, and up to two listeners are told when a
 * track ends. Binder calls use the player directly, so a track must have been started before
 * clients call them.
 */
package com.ixleria.donutlive.course_work;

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

public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {
    /**
     * Created lazily by the first start request with a new url and reused afterwards; null before
     * that and after onDestroy.
     */
    private MediaPlayer player;
    private String lastPath = ""; //记录上一次音乐的path， 如果还一样就不需要重新准备音乐。
    private DownloadManagerForMusic downloadManager = null;
    /**
     * Opened when the service is constructed from the app's database config; checkLocationMusic
     * reads and updates download records through it.
     */
    private final DbManager db = x.getDb(App.getInstance().getDaoConfig());;
    private MusicBinder musicBinder = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but every binder acts on the same player and listener
        // fields of this service.
        musicBinder = new MusicBinder();
        return musicBinder;
    }

    public class MusicBinder extends Binder {
        public void playChange() {
                // Toggles playback: pauses when playing, otherwise starts from the current
                // position.
                if(isPlaying()) {
                    pause();
                }else{
                    start();
                }
        }

        public void start() {
            MusicPlayerService.this.player.start();
            MusicDataModule.getIns().isMusicPlaying = true;
        }

        public void pause() {
            // The shared flag changes only if the player was actually playing, so pausing while
            // already paused leaves isMusicPlaying untouched.
            if(MusicPlayerService.this.player.isPlaying()) {
                MusicPlayerService.this.player.pause();
                MusicDataModule.getIns().isMusicPlaying = false;
            }
        }

        public boolean isPlaying() {
            return MusicPlayerService.this.player.isPlaying();
        }

        public int getDuration() {
            return MusicPlayerService.this.player.getDuration();
        }

        public int getCurrentPosition() {
            return MusicPlayerService.this.player.getCurrentPosition();
        }

        public void seekTo(int msec) {
            MusicPlayerService.this.player.seekTo(msec);
        }

        public void setLooping(Boolean isLooping) {
            MusicPlayerService.this.player.setLooping(isLooping);
        }

        public boolean isLooping() {
            return MusicPlayerService.this.player.isLooping();
        }

        /**
         * Two independent listener slots let two clients hear about a track ending; each setter
         * replaces its own slot, and passing null silences it.
         */
        public void setOnMusicChangeListener(OnMusicChangeListener listener) { MusicPlayerService.this.listener = listener; }
        public void setOnMusicChangeListener2(OnMusicChangeListener listener2) { MusicPlayerService.this.listener2 = listener2; }

    }


    OnMusicChangeListener listener;
    OnMusicChangeListener listener2;
    public interface OnMusicChangeListener {
        void musicPlayEnd();
    }

    @Override
    public void onPrepared(MediaPlayer player) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The flag is cleared before listeners run so they already see the stopped state.
        MusicDataModule.getIns().isMusicPlaying = false;
        if(listener != null) {
            listener.musicPlayEnd();
        }
        if(listener2 != null) {
            listener2.musicPlayEnd();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
                // A missing extra leaves url null, so the equals call below throws and the catch
                // block handles it.
                String url = intent.getStringExtra("url");
                String musicName = intent.getStringExtra("musicName");
                // Repeating the last accepted url does nothing, so a track already playing or
                // paused is neither restarted nor reloaded.
                if(!url.equals(lastPath)) {
                        // Recorded before preparing, and cleared again if preparation fails, so the
                        // same url can be sent again.
                        lastPath = url;
                        if(player == null){
                                player = new MediaPlayer();
                        } else {
                                // reset puts the existing player back to idle, which setDataSource
                                // requires before taking a new source.
                                player.reset();
                        }

                        LogUtil.e("本地路径是: " + PathUtil.getMusicPath() + musicName + ".mp3");

                        // Only a finished, non-empty local file switches the source; for name
                        // "Song" the url becomes getMusicPath() + "Song.mp3", otherwise the remote
                        // url streams while the same file is downloaded.
                        if(checkLocationMusic(musicName)) {
                                LogUtil.e("改用本地的音乐: ");
                                url = PathUtil.getMusicPath() + musicName + ".mp3";
                        } else {
                                LogUtil.e("没有本地的音乐,下载至本地");
                                downNowMusic(url, musicName);
                        }


                        player.setDataSource(url);
                        // prepare blocks until the source is ready; a failure throws and the catch
                        // below clears lastPath.
                        player.prepare();

                        player.setOnBufferingUpdateListener(this);
                        player.setOnPreparedListener(this);
                        player.setOnCompletionListener(this);
                        // Clearing lastPath lets the same url be sent again after a playback
                        // error; returning true marks the error handled, so MediaPlayer does not
                        // call onCompletion for it.
                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                        lastPath = "";
                                        return true;
                                }
                        });
                        player.start();
                        MusicDataModule.getIns().isMusicPlaying = true;
                }
        } catch (Exception e) {
                lastPath = "";
                e.printStackTrace();
                LogUtil.e("onStartCommand: 服务获取到的url估计又是null" + e.getMessage());
        }
        // The start mode comes from Service's default rather than being chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Counts a track as local only when a record matches both label and expected path, the file
     * exists, is a regular non-empty file and the record state is FINISHED. A matching record that
     * fails any check gets its file deleted and its state set to ERROR, and false is returned;
     * with no record nothing is touched. A failed update is only printed, while a failed query
     * throws to the caller.
     */
    public boolean checkLocationMusic(String musicName) throws Exception{
        boolean result = false;
        String locationMusicPath = PathUtil.getMusicPath() + musicName + ".mp3";

        DownloadInfo downloadInfo = db.selector(DownloadInfo.class)
                .where("label", "=", musicName)
                .and("fileSavePath", "=", locationMusicPath)
                .findFirst();

        if(downloadInfo != null) {
            LogUtil.e("checkLocationMusic: 信息不为null");
            int state = downloadInfo.getState();
            LogUtil.e("state  :" + state);
            File file = new File(locationMusicPath);
            if(!file.exists() || !file.isFile()|| file.length() == 0 || state != DownloadState.FINISHED){
                LogUtil.e("checkLocationMusic: 不是一个完整体的音乐");
                file.delete();
                downloadInfo.setState(DownloadState.ERROR);
                try {
                    db.update(downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.e("checkLocationMusic: 是一个完整体的音乐");
                result = true;
            }
        } else {
            LogUtil.e("checkLocationMusic: 信息为null");
        }

        return result;
    }

    /**
     * The manager singleton is fetched on first use; the computed path is only logged, since
     * startDownload receives just the url and name.
     */
    private void downNowMusic(String url, String musicName) throws Exception{
        String filePath = PathUtil.getMusicPath() + musicName + ".mp3";
        LogUtil.e("downNowMusic: 路径是:filePath= " + filePath);
        if(downloadManager == null) {
            downloadManager = DownloadManagerForMusic.getInstance();
        }
            downloadManager.startDownload(url, musicName);
    }

    @Override
    public boolean stopService(Intent name) {
        // Pauses and releases the player before stopping the service itself.
        player.pause();
        player.release();
        stopSelf();
        return super.stopService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Releases only a player that was created, and nulls it so it is not used again.
        if(player != null) {
            player.release();
            player = null;
            MusicDataModule.getIns().isMusicPlaying = false;
        }
        super.onDestroy();
    }
}
