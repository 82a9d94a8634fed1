/*
 * Three nested levels mirror the response: the top holds code and a list of course groups, and
 * each group holds a title and its albums. Album fields from the server have getters only. The
 * three play fields have setters, so the local record can be merged in after parsing.
 */
package com.ixleria.donutlive.donut_tv;

import java.util.List;

/**
 * Albums from /app/donutTV/get/albums, grouped by course. albumPlayWhere, videoPlayWhere and
 * videoId are not sent: they are filled from the local DonutTVDBControl record (-1 = none).
 */
public class DonutTVAblumBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One course group: its heading and the albums under it, in list order.
     */
    public static class DataBean {

        private String title;
        private List<AlbumsBean> albums;

        public String getTitle() {
            return title;
        }

        public List<AlbumsBean> getAlbums() {
            return albums;
        }

        /**
         * One album: id, title, cover and tag as received, plus the locally filled play fields.
         */
        public static class AlbumsBean {

            private String objectId;
            private String title;
            private String cover;
            private String tag;
            private int albumPlayWhere = -1;
            private int videoPlayWhere = -1;
            private String videoId;

            public String getObjectId() {
                return objectId;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getTag() {
                return tag;
            }

            public int getAlbumPlayWhere() {
                return albumPlayWhere;
            }

            public void setAlbumPlayWhere(int albumPlayWhere) {
                this.albumPlayWhere = albumPlayWhere;
            }

            public void setVideoPlayWhere(int videoPlayWhere) {
                this.videoPlayWhere = videoPlayWhere;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }
        }
    }
}
