/*
 * A plain data holder for a result with an int code, a message string and a list of DataBean
 * entries. Each entry carries an id string, two video source strings, an introduction, a cover, a
 * playback volume, a lock flag and two public int positions. The class only stores and returns
 * these values through getters and setters and has no logic of its own.
 */
package com.ixleria.donutlive.donut_TV;

import java.util.List;

public class DonutTVVideoBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, and getData returns the stored list itself rather than a
     * copy.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Starts at -1, so -1 is what the getter returns until a setter writes a value; the field
         * is public, so callers can also write it directly.
         */
        public int albumPlayWhere = -1;

        /**
         * Same -1 default and public access as albumPlayWhere, with its own getter and setter.
         */
        public int vidowPlayWhere = -1;

        private String objcectId;
        private String videoSourceL;
        private String videoSourceH;
        private String videoIntroduce;
        private String videoCover;
        private int playbackVolume;
        private boolean isLock;



        /**
         * The explicit no-arg constructor leaves every field at its declared default: -1 for both
         * positions, null for the strings, 0 for the volume and false for the lock flag.
         */
        public DataBean() {
        }

        public int getAlbumPlayWhere() {
            return albumPlayWhere;
        }

        public void setAlbumPlayWhere(int albumPlayWhere) {
            this.albumPlayWhere = albumPlayWhere;
        }

        public int getVidowPlayWhere() {
            return vidowPlayWhere;
        }

        public void setVidowPlayWhere(int vidowPlayWhere) {
            this.vidowPlayWhere = vidowPlayWhere;
        }

        public String getObjcectId() {
            return objcectId;
        }

        public void setObjcectId(String objcectId) {
            this.objcectId = objcectId;
        }

        public String getVideoSourceL() {
            return videoSourceL;
        }

        public void setVideoSourceL(String videoSourceL) {
            this.videoSourceL = videoSourceL;
        }

        public String getVideoSourceH() {
            return videoSourceH;
        }

        public void setVideoSourceH(String videoSourceH) {
            this.videoSourceH = videoSourceH;
        }

        public String getVideoIntroduce() {
            return videoIntroduce;
        }

        public void setVideoIntroduce(String videoIntroduce) {
            this.videoIntroduce = videoIntroduce;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public int getPlaybackVolume() {
            return playbackVolume;
        }

        public void setPlaybackVolume(int playbackVolume) {
            this.playbackVolume = playbackVolume;
        }

        /**
         * The accessors for isLock are named isIsLock and setIsLock, so any code that looks up
         * properties by name has to use these exact names.
         */
        public boolean isIsLock() {
            return isLock;
        }

        public void setIsLock(boolean isLock) {
            this.isLock = isLock;
        }
    }



}
