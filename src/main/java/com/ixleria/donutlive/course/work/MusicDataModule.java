/*
 * Holds music playback state in one shared instance. That state is a map from subject id to music
 * list, the current list id, a playing flag, the last track, its position in the list and the last
 * service subject id. getIns creates the instance on its first call and returns it after that.
 * initData resets every state field, with -1 meaning no id or position.
 */
package com.ixleria.donutlive.course.work;

import com.ixleria.donutlive.bean.MusicListBean;
import com.ixleria.donutlive.bean.MusicListBean.MusicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MusicDataModule {
    public  HashMap<Integer, MusicListBean> hashMap = new HashMap<>();
    public   int nowMusicListId = -1;
    public   boolean isMusicPlaying = false;
    public MusicBean lastMusicBean = null;
    public int musicListLastPosition = -1;
    public int lastServiceSubjectId = -1;
    private static MusicDataModule ins = null;

    private MusicDataModule() {
    }

    public static MusicDataModule getIns() {
        if (ins == null) {
            ins = new MusicDataModule();
        }
        return ins;
    }
    //通过musicList的SubjectId获取ArrayList<MusicBean>记录列表
    public  ArrayList<MusicBean> getListFromListList(int musicListSubjectId){
        Set<Integer> keyset = hashMap.keySet();
        for (int key : keyset) {
            if(key == musicListSubjectId){
                return hashMap.get(key).musicBeanArrayList;
            }
        }
        return null;
    }
    //hashMap是否包含相应的musicListSubjectId键
    public  boolean isListListContains(int musicListSubjectId) {
        Set<Integer> keyset = hashMap.keySet();
        for (int key : keyset) {
            if(key == musicListSubjectId){
                return true;
            }
        }
        return false;
    }
    //清除播放数据
    public  void initData() {
        // Assigns a new map instead of clearing the old one, so a caller still holding the old map
        // keeps its entries.
        hashMap = new HashMap<>();
        nowMusicListId = -1;
        isMusicPlaying = false;
        lastMusicBean = null;
        musicListLastPosition = -1;
        lastServiceSubjectId = -1;
    }

}
