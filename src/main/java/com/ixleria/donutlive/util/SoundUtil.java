/*
 * Wraps a single SoundPool so raw sound resources, keyed by their resource id, can be played,
 * stopped, paused and set in volume. playEffect looks the id up in the id-to-soundID cache. A
 * cached sound plays at once through doPlayEffect, which records its stream id under the resource
 * id. An uncached sound is loaded first and queued, and OnLoadCompletedListener plays it when
 * SoundPool reports that loading finished. Stop, resume and volume calls act on the recorded
 * stream ids. A failed load, or a sample id above MAX_SOUNDPOOL, makes end() release and rebuild
 * the pool, which also clears every cache and queue.
 */
package com.ixleria.donutlive.util;

import android.media.SoundPool;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.xutils.common.util.LogUtil;

public class SoundUtil {
    private static final String TAG = "SoundUtil";
    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static SoundUtil intance = null;

    //音效 ID 的上限，超过后重建 SoundPool；同时作为 SoundPool 的音频流类型
    private static final int MAX_SOUNDPOOL = 3;
    //默认支持并发播放音频数量
    private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 2;
    //音频质量，并无效果
    private static final int SOUND_QUALITY = 0;
    /**
     * Used as the priority both when loading samples and when starting streams.
     */
    private static final int SOUND_PRIORITY = 1;
    /**
     * Both sentinels are -1; playEffect also returns a literal -1 when loading fails.
     */
    private static final int INVALID_SOUND_ID = -1;
    private static final int INVALID_STREAM_ID = -1;
    /**
     * 1.0 plays at normal speed.
     */
    private static final float SOUND_RATE = 1.0f;
    /**
     * Replaced by a new pool each time end() calls initData.
     */
    private SoundPool mSoundPool;
    //音效路径，streamID 的映射
    private final ConcurrentHashMap<Integer, ArrayList<Integer>> mPathStreamIDsMap = new ConcurrentHashMap<>();
    //音效路径， soundID映射
    private final HashMap<Integer, Integer> mPathSoundIDMap = new HashMap<>();
    //加载完成后待播放音效的  ArrayList
    private final ArrayList<SoundInfoForLoadedCompleted> mEffecToPlayWhenLoadedArray = new ArrayList<>();
    /**
     * Together with mRightVolume, applied to every new stream in doPlayEffect and to recorded
     * streams in setEffectsVolume.
     */
    private float mLeftVolume;

    private float mRightVolume;
    //信号量可以控制某个资源被同时访问的个数，acquire() 获取一个资源，release() 释 放出一个资源
    private Semaphore mSemaphore;

    private SoundUtil() {
        this.initData();
    }

    public static SoundUtil getInstance() {
        if (intance == null) {
            intance = new SoundUtil();
        }

        return intance;
    }

    private void initData() {
        this.mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT, MAX_SOUNDPOOL, SOUND_QUALITY);
        // The listener must be registered before any load, or queued requests would never be
        // played.
        this.mSoundPool.setOnLoadCompleteListener(new SoundUtil.OnLoadCompletedListener());
        //默认的左右声道音量都设置为 0.5
        this.mLeftVolume = 0.5F;
        this.mRightVolume = 0.5F;
        // Zero permits with fair ordering, so an acquire would block until a release happens.
        this.mSemaphore = new Semaphore(0, true);
        LogUtil.e("initData");
    }

    //预加载音效，返回音效ID，int类型
    public int preloadEffect(int pPath) {
        LogUtil.e("preloadEffect1 pPath:" + pPath);
        // A cache hit skips loading, so each resource is loaded once per pool.
        Integer soundID = this.mPathSoundIDMap.get(pPath);
        if (soundID == null) {
            soundID = this.createSoundIDFromAsset(pPath);
            // A failed load is not cached, so the next call tries again.
            if (soundID != INVALID_SOUND_ID) {
                this.mPathSoundIDMap.put(pPath, soundID);
            }
        }

        LogUtil.e("preloadEffect2");
        return soundID;
    }

    //卸载音效，streamID 根据路径获取
    public void unloadEffect(String pPath) {
        // The name is resolved through getAudioId; an unknown name gives -1, which matches no
        // entry, so nothing is stopped or unloaded.
        Integer path = getAudioId(pPath);
        ArrayList<Integer> streamIDs = this.mPathStreamIDsMap.get(path);
        if (streamIDs != null) {
            Iterator<Integer> iterator = streamIDs.iterator();

            while (iterator.hasNext()) {
                Integer streamId = iterator.next();
                this.mSoundPool.stop(streamId);
            }
        }

        // The stream ids are dropped so later resume or volume calls skip these stopped streams.
        this.mPathStreamIDsMap.remove(path);
        Integer soundID = this.mPathSoundIDMap.get(path);
        if (soundID != null) {
            // After unloading, the next playEffect for this resource loads it again.
            this.mSoundPool.unload(soundID);
            this.mPathSoundIDMap.remove(path);
        }

    }

    //播放音效
    public int playSound(int pPath) {
        // Plays once and never loops.
        return this.playEffect(pPath, false);
    }

    /**
     * A loaded sound plays at once and its stream id is returned. Otherwise the request is queued
     * and INVALID_STREAM_ID is returned, because loading is asynchronous and the stream does not
     * exist yet; stopSound(path) reaches it once it plays.
     */
    public int playEffect(int path, boolean isLoop) {
        Integer soundID = this.mPathSoundIDMap.get(path);
        if (soundID != null) {
            return this.doPlayEffect(path, soundID, isLoop);
        } else {
            // preloadEffect caches the soundID at once, before SoundPool reports that loading is
            // complete.
            int tempSoundID = this.preloadEffect(path);
            if (tempSoundID == INVALID_SOUND_ID) {
                return -1;
            } else {
                int streamID;
                //同步锁 SoundPool
                synchronized (this.mSoundPool) {
                    //新建一个播放音效，添加到加载完成后播放的数组
                    SoundUtil.SoundInfoForLoadedCompleted soundCompleted = new SoundUtil.SoundInfoForLoadedCompleted(path, tempSoundID, isLoop);
                    // The queued entry is played and removed by OnLoadCompletedListener when a
                    // load for tempSoundID succeeds.
                    this.mEffecToPlayWhenLoadedArray.add(soundCompleted);
                    streamID = INVALID_STREAM_ID;
                }

                return streamID;
            }
        }
    }

    public void stopSound(int path) {
        ArrayList<Integer> streamIDs = this.mPathStreamIDsMap.get(path);
        if (streamIDs != null) {
            Iterator<Integer> iterator = streamIDs.iterator();

            while (iterator.hasNext()) {
                Integer streamID = iterator.next();
                this.stopEffect(streamID);
            }

            // Removed so resumeAllEffects and setEffectsVolume no longer touch these streams.
            this.mPathStreamIDsMap.remove(path);
        }
    }

    public void stopEffect(int streamId) {
        this.mSoundPool.stop(streamId);
    }

    public void pauseEffect(int streamId) {
        this.mSoundPool.pause(streamId);
    }

    public void resumeEffect(int streamId) {
        this.mSoundPool.resume(streamId);
    }

    public void pauseAllEffects() {
        // autoPause pauses every active stream in the pool, recorded or not, while
        // resumeAllEffects resumes only the recorded stream ids.
        this.mSoundPool.autoPause();
    }

    public void resumeAllEffects() {
        if (!this.mPathStreamIDsMap.isEmpty()) {
            Iterator<Map.Entry<Integer, ArrayList<Integer>>> entries = this.mPathStreamIDsMap.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<Integer, ArrayList<Integer>> entry = entries.next();
                Iterator<Integer> streamIDs = entry.getValue().iterator();

                while (streamIDs.hasNext()) {
                    int streamID = streamIDs.next();
                    this.mSoundPool.resume(streamID);
                }
            }
        }

    }

    public void stopAllEffects() {
        if (!this.mPathStreamIDsMap.isEmpty()) {
            Iterator<Map.Entry<Integer, ArrayList<Integer>>> entries = this.mPathStreamIDsMap.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<Integer, ArrayList<Integer>> entry = entries.next();
                Iterator<Integer> streamIDs = entry.getValue().iterator();

                while (streamIDs.hasNext()) {
                    int streamID = streamIDs.next();
                    this.mSoundPool.stop(streamID);
                }
            }
        }

        // Clearing after stopping means the stream lists start empty on the next play.
        this.mPathStreamIDsMap.clear();
    }

    public float getEffectsVolume() {
        // Both channels are only ever set together in this class, so the average equals either
        // one.
        return (this.mLeftVolume + this.mRightVolume) / 2.0F;
    }

    public void setEffectsVolume(float pVolume) {
        // Clamps into 0..1: -0.2 becomes 0.0 and 1.5 becomes 1.0.
        if (pVolume < 0.0F) {
            pVolume = 0.0F;
        }

        if (pVolume > 1.0F) {
            pVolume = 1.0F;
        }

        this.mLeftVolume = this.mRightVolume = pVolume;
        if (!this.mPathStreamIDsMap.isEmpty()) {
            Iterator<Map.Entry<Integer, ArrayList<Integer>>> entries = this.mPathStreamIDsMap.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<Integer, ArrayList<Integer>> entry = entries.next();
                Iterator<Integer> streamIDs = entry.getValue().iterator();

                while (streamIDs.hasNext()) {
                    int streamID = streamIDs.next();
                    // Changes only streams already playing; new streams read mLeftVolume and
                    // mRightVolume in doPlayEffect.
                    this.mSoundPool.setVolume(streamID, this.mLeftVolume, this.mRightVolume);
                }
            }
        }

    }

    /**
     * Releases the pool, forgets all cached ids, streams and queued requests, resets the volume to
     * 0.5 and builds a new pool, so the instance can still be used afterwards.
     */
    public void end() {
        LogUtil.e(" soundID end()");
        this.mSoundPool.release();
        this.mPathStreamIDsMap.clear();
        this.mPathSoundIDMap.clear();
        this.mEffecToPlayWhenLoadedArray.clear();
        this.mLeftVolume = this.mRightVolume = 0.5F;
        this.initData();
    }

    /**
     * Clears the same state as end() but builds no new pool and keeps the current volume.
     */
    public void releaseSoundPool() {
        this.mSoundPool.release();
        this.mPathStreamIDsMap.clear();
        this.mPathSoundIDMap.clear();
        this.mEffecToPlayWhenLoadedArray.clear();
    }

    //从 raw 资源加载音效，返回 soundID
    public int createSoundIDFromAsset(int resID) {
        LogUtil.e("createSoundIDFromAsset1 resID:" + resID);
        //加载失败时返回 INVALID_SOUND_ID
        int soundID = INVALID_SOUND_ID;

        try {
            // Loading is asynchronous; the returned sample id can be played only after the load
            // listener fires.
            soundID = this.mSoundPool.load(App.getInstance(), resID, SOUND_PRIORITY);
            LogUtil.e("this.mSoundPool.load + soundID:" + soundID);
        } catch (Exception e) {
        }

        // SoundPool.load returns 0 when it fails; the pool is rebuilt and -1 is returned.
        if (soundID == 0) {
            this.end();
            soundID = INVALID_SOUND_ID;
        } else if (soundID > MAX_SOUNDPOOL) {
            //soundID 超过上限时重建 SoundPool 后重新加载
            this.end();
            // Sample ids grow with each load, so a fourth load in one pool gives an id above 3,
            // rebuilds the pool and loads again there. The rebuild also clears every cached
            // soundID, so the other sounds are loaded again the next time they are played.
            soundID = this.createSoundIDFromAsset(resID);
        }

        return soundID;
    }

    private int doPlayEffect(int pPath, int soundId, boolean pIsLoop) {
        //当前播放音效的Id
        int streamID = this.mSoundPool.play(soundId, this.mLeftVolume, this.mRightVolume, SOUND_PRIORITY, pIsLoop ? -1 : 0, SOUND_RATE);
        ArrayList<Integer> ids = this.mPathStreamIDsMap.get(pPath);
        // The list for a resource is created on its first play.
        if (ids == null) {
            ids = new ArrayList<>();
            this.mPathStreamIDsMap.put(pPath, ids);
        }

        // Each play appends an id, so a sound played three times has three entries until it is
        // stopped, unloaded or stopAllEffects runs.
        ids.add(streamID);
        return streamID;
    }

    /**
     * Looks up a public static field of R.raw by name; for example, a field named "ring" returns
     * the value of R.raw.ring. An unknown name returns -1.
     */
    public static int getAudioId(String name) {
        try {
            Field field = R.raw.class.getField(name);
            // The field is static, so Field.get ignores its argument.
            return (Integer) field.get(R.raw.class);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Holds one play request that waits for its sample to finish loading.
     */
    public class SoundInfoForLoadedCompleted {
        public Integer path;
        public int soundID;
        public boolean isLoop;

        public SoundInfoForLoadedCompleted(Integer path, int soundID, boolean isLoop) {
            this.path = path;
            this.soundID = soundID;
            this.isLoop = isLoop;
        }
    }

    public class OnLoadCompletedListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool pSoundPool, int sampleId, int status) {
            // A status of 0 means the load succeeded; any other status leaves the queued request
            // in place.
            if (status == 0) {
                Iterator<SoundInfoForLoadedCompleted> iterator = SoundUtil.this.mEffecToPlayWhenLoadedArray.iterator();

                while (iterator.hasNext()) {
                    SoundUtil.SoundInfoForLoadedCompleted soundInfo = iterator.next();
                    if (sampleId == soundInfo.soundID) {
                        //播放加载完成的音效
                        SoundUtil.this.doPlayEffect(soundInfo.path, soundInfo.soundID, soundInfo.isLoop);
                        // Removing while iterating is allowed only because the method returns at
                        // once, so just one queued request per completed load is played.
                        SoundUtil.this.mEffecToPlayWhenLoadedArray.remove(soundInfo);
                        return;
                    }
                }
            }
        }
    }
}
