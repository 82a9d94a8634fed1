/*
 * A parsed response with three parts: a status code, albumData for the album header, and data with
 * one entry per video. The fields are only read through getters.
 */
package com.ixleria.donutlive.donut_tv;

import java.util.List;

/**
 * Videos of one album from /app/donutTV/get/videos: the album's title and introduction and its
 * videos in order (isLock 1 = locked for this user).
 */
public class DonutTVVideoBean2 {

    private int code;
    private String msg;
    private AlbumDataBean albumData;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public AlbumDataBean getAlbumData() {
        return albumData;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Album header: its title and introduction text.
     */
    public static class AlbumDataBean {

        private String title;
        private String introduce;

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    /**
     * One video: id, introduction, cover image, source address and lock flag.
     */
    public static class DataBean {

        private String objcectId;
        private String videoIntroduce;
        private String videoCover;
        private String videoSourceL;
        private int isLock;

        public String getObjcectId() {
            return objcectId;
        }

        public String getVideoIntroduce() {
            return videoIntroduce;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoSourceL() {
            return videoSourceL;
        }

        public int getIsLock() {
            return isLock;
        }
    }
}
