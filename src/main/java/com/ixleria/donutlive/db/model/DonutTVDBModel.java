/*
 * Maps one album's play data, together with one video's, to a row of the DonutTV2 table for
 * xUtils. albumId is the primary key, so the table holds one row per album, and DonutTVDBControl
 * looks rows up by it.
 */
package com.ixleria.donutlive.db.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DonutTV2")
public class DonutTVDBModel {
    /**
     * Equal to the albumId and videoId column names, for building queries without retyping the
     * strings.
     */
    public static final String ALBUMID = "albumId";
    public static final String VIDEOID = "videoId";

    public DonutTVDBModel() {
    }

    //专辑id
    @Column(name = "albumId", isId = true)
    private String albumId;
    //专辑的播放的地方
    @Column(name = "album_play_where")
    private int albumPlayWhere;
    //视频id
    @Column(name = "videoId")
    private String videoId;
    //视频的播放的地方
    @Column(name = "video_play_where")
    private int videoPlayWhere;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getAlbumPlayWhere() {
        return albumPlayWhere;
    }

    public void setAlbumPlayWhere(int albumPlayWhere) {
        this.albumPlayWhere = albumPlayWhere;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoPlayWhere() {
        return videoPlayWhere;
    }

    public void setVideoPlayWhere(int videoPlayWhere) {
        this.videoPlayWhere = videoPlayWhere;
    }

    @Override
    public String toString() {
        // For example, albumId "a1" with albumPlayWhere 3 and the video fields unset gives
        // "albumId = a1  albumPlayWhere = 3 videoId = null videoPlayWhere = 0".
        return "albumId = " + albumId + "  albumPlayWhere = " + albumPlayWhere + " videoId = " + videoId + " videoPlayWhere = " + videoPlayWhere;
    }
}
