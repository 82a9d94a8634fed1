/*
 * Plays one sound at a time from a file inside a zip archive, through a single MediaPlayer owned
 * by a lazily created singleton. playSound resolves the path asynchronously, then resets the
 * player, loads the new source and prepares it. onPreparedListener starts playback, so each new
 * call cuts off whatever was playing. stopPlay halts the current playback.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.PathUtil;

import net.lingala.zip4j.exception.ZipException;

public class BookSoundPalyer {
    private static BookSoundPalyer soundPalyer;

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    };

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if(mediaPlayer!=null){
                mediaPlayer.start();
            }
        }
    };
    /**
     * Holds the caller only while its request is pending; onPost clears it unless a newer call has
     * already replaced it.
     */
    Activity activity;
    MediaPlayer mediaPlayer;

    private BookSoundPalyer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(onPreparedListener);
    }

    public static BookSoundPalyer getInstance(){
        if(soundPalyer == null){
            soundPalyer = new BookSoundPalyer();
        }
        return soundPalyer;
    }

    /**
     * Parameters are captured by the anonymous task, so each call keeps its own activity and paths
     * even if the field is overwritten meanwhile.
     */
    public void playSound(Activity activity, String zipPath, String filePath){
        this.activity = activity;
        new NetAsyncTask(activity,false) {
            String uri = "";
            @Override
            protected void doInBack() throws Exception {
                uri = getSoundPath(zipPath,filePath);
            }

            @Override
            protected void onPost(Exception e) {
                if(BookSoundPalyer.this.activity == activity){
                    BookSoundPalyer.this.activity = null;
                }
                // An empty path, which getSoundPath returns on failure, leaves the player as it
                // was.
                if(e==null && !uri.equals("")){
                    try {
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }
                        // reset returns the player to its idle state, which setDataSource requires
                        // after any earlier playback or preparation.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(activity, Uri.parse(uri));
                        mediaPlayer.prepareAsync();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Returns "" instead of throwing on any failure.
     */
    public static String getSoundPath(String zipPath, String filePath){
        try {
            return PathUtil.getZipFilePath_(zipPath,filePath);
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only a playing player is stopped; one still preparing will start when preparation completes.
     * The next playSound call resets the stopped player before reusing it.
     */
    public void stopPlay(){
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }
}
