/*
 * Wraps one MediaPlayer in a lazily created, process-wide singleton that plays an audio URL and
 * reports completion in two stages. On completion, every registered MediaPlayerObserver is called
 * at once in registration order, and the single DelayListener is called after a 3000 ms delay
 * through a Handler message. removeLastDelay cancels that pending delayed call, and
 * setDelayListener or removeDelayListener change who receives it.
 */
package com.ixleria.donutlive.library.level_reading;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class MediaPlayerUtil  implements MediaPlayer.OnCompletionListener {

  public interface MediaPlayerObserver {
    void completion();
  }
  public interface DelayListener{
    void delayCompletion();
  }
  private ArrayList<MediaPlayerObserver> observers = new ArrayList<>();


  /**
   * Duplicate registration is ignored by equals, so an observer is notified once per completion.
   */
  public void addMediaPlayerObserver(MediaPlayerObserver observer) {
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
  }

  public void removeMediaPlayerObserver(MediaPlayerObserver observer) {
    if (observers.contains(observer)) {
      observers.remove(observer);
    }
  }

  public boolean containsObserver(MediaPlayerObserver observer) {
    return observers.contains(observer);
  }

  private static MediaPlayerUtil instance;

  private MediaPlayerUtil() {

  }

  /**
   * Created on the first call; later calls return the same object for the life of the process.
   */
  public static MediaPlayerUtil getInstance() {
    if (instance == null) {
      instance = new MediaPlayerUtil();
    }
    return instance;
  }

  private MediaPlayer player;

  /**
   * Reuses the player after reset so a new URL can be loaded into it. prepare() is synchronous and
   * blocks the calling thread until the source is ready. Any failure, including a null or bad URL,
   * is caught and logged, so nothing plays and no completion callback fires.
   */
  public void startMedia(String url) {
    try {
      if (player == null) {
        player = new MediaPlayer();
      } else {
        player.reset();
      }
      //设置使用哪个url
      player.setDataSource(url);
      //准备播放音乐
      player.prepare();

      player.setOnCompletionListener(this);

      //开始播放音乐
      player.start();
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e("onStartCommand: 服务获取到的url估计又是null" + e.getMessage());
    }
  }

  public void stopMedia() {
    try {
      // Acts only while audio is playing; a paused or idle player is left unchanged, and
      // startMedia's reset makes a stopped player reusable.
      if (player != null && player.isPlaying()) {
        player.pause();
        player.stop();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    for (int position = 0; position < observers.size(); position++) {
      observers.get(position).completion();
    }
    // The DelayListener runs 3000 ms after playback ends: audio finishing at time t triggers
    // delayCompletion at t+3s unless removeLastDelay runs first.
    delayhandler.sendEmptyMessageDelayed(DELAY_MSG,3000);
  }
  public static final int DELAY_MSG=0x14d;
  DelayListener delayListener;
  @SuppressLint("HandlerLeak")
  Handler delayhandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case DELAY_MSG:
          if (delayListener != null){
            LogUtil.e("监听 delayListener != null");
            delayListener.delayCompletion();
          }else {
            LogUtil.e("监听 delayListener == null");
          }
          break;
      }
    }
  };

  /**
   * 移除上一次的延迟重新播放操作
   */
  public void removeLastDelay(){
    if (delayhandler != null)delayhandler.removeMessages(DELAY_MSG);
  }
  public void setDelayListener(DelayListener delayListener){
    // Only one listener is held; setting a new one replaces the previous one.
    this.delayListener = delayListener;
  }
  public void removeDelayListener(){
    this.delayListener = null;
  }
  public boolean isMediaPlaying(){
    if (player != null){
      return player.isPlaying();
    }
    return false;
  }
  private MediaPlayer mediaPlayer;
}
