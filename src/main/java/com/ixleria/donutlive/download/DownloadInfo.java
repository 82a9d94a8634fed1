/*
 * xUtils maps each field to a column of the download table by its @Column name. DownloadCallback
 * changes state and saves the row as a download moves through its stages.
 */
package com.ixleria.donutlive.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One downloaded (or downloading) file: its url, label, where it is saved and its DownloadState.
 */
@Table(name = "download")
public class DownloadInfo {

    /**
     * isId marks id as the key of the download table.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * A new row starts as STOPPED until a callback sets another state.
     */
    @Column(name = "state")
    private int state = DownloadState.STOPPED;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
