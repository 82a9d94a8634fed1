/*
 * Holds one process-wide cache of music lists plus playback state. A lazily created single
 * instance keeps a map from service subject id to a parsed list, and fields record which list and
 * row were last played and whether music is playing. Callers get the instance through getIns and
 * check isListListContains before reading with getListFromListList. Finished lists are put into
 * the map directly, and initData puts every field back to its empty or -1 state.
 */
package com.ixleria.donutlive.course_work;

import com.ixleria.donutlive.bean.MusicListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 做个全局缓存的数据池
 */

public class MusicDataModule {
    private static MusicDataModule ins = null;
    public  HashMap<Integer,MusicListBean> hashMap = new HashMap<>();//int是ServiceSubjectId
    public  int nowMusicListId = -1;//当前正在播放的music所在的id
    public  boolean isMusicPlaying = false;
    public  MusicListBean.MusicBean lastMusicBean = null;
    public  int musicListLastPosition = -1;
    public int lastServiceSubjectId = -1;

    private MusicDataModule() {}

    public static MusicDataModule getIns() {
        if (ins == null) ins = new MusicDataModule();
        return ins;
    }

    /**
     * 根据Id获取指定mList
     */
    public  ArrayList<MusicListBean.MusicBean> getListFromListList(int serviceSubjectId){
        ArrayList<MusicListBean.MusicBean> musicBeanArrayList = null;
        for (Integer key : MusicDataModule.getIns().hashMap.keySet()) {
            if (key == serviceSubjectId) {
                // Returns the bean's own list field, so rows a caller adds to it land in the
                // cached list too.
                musicBeanArrayList = MusicDataModule.getIns().hashMap.get(key).musicBeanArrayList;
                return musicBeanArrayList;
            }
        }
        // Still null here when no key matched, which is why callers test isListListContains first.
        return musicBeanArrayList;
    }
    /**
     * 从hashMap里面判断是否有该music list
     */
    public boolean isListListContains(int serviceSubjectId) {
        boolean isContains = false;
        for (Integer key : MusicDataModule.getIns().hashMap.keySet()) {
            if (key == serviceSubjectId) {
                isContains = true;
                break;
            }
        }
        return isContains ;
    }

    public void initData() {
        // A new map is assigned rather than clearing the old one, so lists fetched earlier keep
        // their rows.
        hashMap = new HashMap<>();
        nowMusicListId = -1;
        isMusicPlaying = false;
        lastMusicBean = null;
        musicListLastPosition = -1;
        lastServiceSubjectId = -1;
    }
}
