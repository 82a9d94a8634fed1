/*
 * Plays one music track at a time for the app, as both a started and a bound service. A start
 * intent carrying "url" and "musicName" switches playback to that track unless it is the one
 * already loaded. It prefers a complete local copy checked against the download database, and
 * otherwise streams the url while a download of it is queued. Bound clients drive the same
 * MediaPlayer through MusicBinder and can register two listeners that are told when a track ends.
 * Play, pause, completion and destroy each mirror the state into MusicDataModule's shared
 * isMusicPlaying flag.
 */
package com.ixleria.donutlive.course.work;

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

/**
 * 服务去播放音乐
 */

public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    /**
     * Created on the first track request and reused afterwards through reset; binder methods
     * expect a track to have been started so this is non-null.
     */
    private MediaPlayer player;
    /**
     * Url of the track currently loaded; reset to empty after a failure so a retry with the same
     * url is not skipped as a duplicate.
     */
    private String lastPath = "";
    private DownloadManagerForMusic downloadManager = null;
    private final DbManager db = org.xutils.x.getDb(App.getInstance().getDaoConfig());
    private MusicBinder musicBinder=null;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new binder, but every binder acts on this service's one player and
        // listener fields.
        musicBinder = new MusicBinder();
        return musicBinder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The shared flag is cleared before either listener is notified, so a listener reading it
        // sees the track as stopped.
        MusicDataModule.getIns().isMusicPlaying = false;//同步状态,播放结束
        if (listener!=null){listener.musicPlayEnd();}
        if (listener2!=null){listener2.musicPlayEnd();}
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url, musicName;
        try {
            url = intent.getStringExtra("url");
            musicName = intent.getStringExtra("musicName");

            // A null intent or missing url throws here and lands in the catch, which only logs; a
            // url equal to the loaded one is a no-op, so re-sending it neither restarts nor
            // resumes playback.
            if (!url.equals(lastPath)) {//播放的路径与播放列表中播放的路径不一样,开始一段新的音乐
                lastPath = url;//将该url赋值lastPath
                if (player == null) {//表示第一次播放
                    player = new MediaPlayer();
                } else {
                    player.reset();//重置
                }
                //播放资源创建
                LogUtil.e("本地路径是: "+PathUtil.getMusicPath() + musicName + ".mp3");
                // Example: musicName "song" gives the music directory plus "song.mp3"; if that
                // file is complete it replaces the url, otherwise the remote url is streamed while
                // the download manager fetches it.
                if (checkLocationMusic(musicName)) {
                    LogUtil.e("改用本地的音乐: ");
                    url = PathUtil.getMusicPath() + musicName + ".mp3";
                } else {
                    LogUtil.e("没有本地的音乐,下载至本地");
                    downNowMusic(url, musicName);
                }

                player.setDataSource(url);//设置音乐源数据
                player.prepare();//准备音乐
                player.setOnBufferingUpdateListener(this);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled; clearing lastPath lets the
                        // next start request for the same url load it again.
                        lastPath = "";
                        return true;
                    }
                });
                //音乐播放
                player.start();
                MusicDataModule.getIns().isMusicPlaying = true;//同步状态,开始播放
            }
        } catch (Exception e) {
            // Same reset as the error listener, so a failed load is retried on the next request
            // for that url.
            lastPath = "";
            e.printStackTrace();
            LogUtil.e("onStartCommand: 服务获取到的url估计又是null" + e.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 检查是否已经有该音乐,且该音乐是完整的
     */
    public boolean checkLocationMusic(String musicName) throws Exception {
        // Same path pattern the downloads are saved under, so the database row is matched on both
        // label and path.
        String filePath = PathUtil.getMusicPath() + musicName + ".mp3";
        //判断音乐是否有本地对象,并判断是否是一个完整音乐
        DownloadInfo downloadInfo = db.selector(DownloadInfo.class).where("label", "=", musicName).and("fileSavePath", "=", filePath).findFirst();
        if (downloadInfo != null) {
            LogUtil.e("checkLocationMusic: 信息不为null");
            int state = downloadInfo.getState();
            LogUtil.e("state  :" + state);
            File file = new File(filePath);
            // The copy counts as complete only when the row exists, the file is a regular
            // non-empty file and its download state is FINISHED.
            if (file.exists() && file.isFile() && file.length() != 0 && state == DownloadState.FINISHED) {//一个完整体的音乐
                LogUtil.e("checkLocationMusic: 是一个完整体的音乐");
                return true;
            } else {
                LogUtil.e("checkLocationMusic: 不是一个完整体的音乐");
                // A partial or missing file is deleted and its row marked ERROR; a failed update
                // is only logged and false is still returned.
                file.delete();
                downloadInfo.setState(DownloadState.ERROR);
                try {
                    db.update(downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        } else {
            LogUtil.e("checkLocationMusic: 信息为null");
            return false;
        }
    }

    private void downNowMusic(String url, String musicName) throws Exception {
        String filePath = PathUtil.getMusicPath() + musicName + ".mp3";
        LogUtil.e("downNowMusic: 路径是:filePath= " + filePath);
        if (downloadManager == null) {
            downloadManager = DownloadManagerForMusic.getInstance();
        }
        downloadManager.startDownload(url, musicName);
    }

    @Override
    public boolean stopService(Intent name) {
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
        if (player != null) {
            player.release();
            player = null;
            MusicDataModule.getIns().isMusicPlaying = false;
        }
        super.onDestroy();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    public interface OnMusicChangeListener{
        void musicPlayEnd();
    }
    OnMusicChangeListener listener;
    OnMusicChangeListener listener2;
    public class MusicBinder extends Binder {
        public void playChange(){
            // Decides from the player's own isPlaying, not from MusicDataModule's flag.
            if (isPlaying()){
                pause();
            }else{
                start();
            }
        }

        public void start(){
            player.start();
            MusicDataModule.getIns().isMusicPlaying = true;//同步状态,开始播放
        }

        public void pause(){
            // Pausing a player that is not playing does nothing and leaves the shared flag
            // unchanged.
            if (player.isPlaying()){
                player.pause();
                MusicDataModule.getIns().isMusicPlaying = false;//同步状态,暂停状态
            }
        }

        public boolean isPlaying(){
            return player.isPlaying();
        }

        public int getDuration(){
            return player.getDuration();
        }

        public int getCurrentPosition(){
            return player.getCurrentPosition();
        }

        public void seekTo(int last){
            player.seekTo(last);
        }

        public void setLooping(Boolean isLooping){
            player.setLooping(isLooping);
        }

        public boolean isLooping(){
            return player.isLooping();
        }

        public void setOnMusicChangeListener(OnMusicChangeListener listener){
            // The qualified name is needed because the parameter shadows the service's field; the
            // second setter has no such clash.
            MusicPlayerService.this.listener = listener;
        }

        public void setOnMusicChangeListener2(OnMusicChangeListener listener){
            listener2 = listener;
        }
    }
}
