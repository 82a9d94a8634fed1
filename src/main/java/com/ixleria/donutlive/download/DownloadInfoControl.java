/*
 * Lazily created singleton that saves, updates, looks up and deletes DownloadInfo records in the
 * xUtils database configured by App. Every method fetches a DbManager from App's DaoConfig per
 * call. Every method also catches any exception and only prints it, so callers see a failure only
 * as a missing change or a null result.
 */
package com.ixleria.donutlive.download;

import com.ixleria.donutlive.App;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class DownloadInfoControl {

    private static DownloadInfoControl instance;

    public static DownloadInfoControl getInstance() {
        if (instance == null) {
            instance = new DownloadInfoControl();
        }
        return instance;
    }

    private DownloadInfoControl() {
    }

    // 存入下载线程和数据信息到sql中
    public void add(DownloadInfo info) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // save inserts a new row. A failure such as a constraint error is printed and then
            // ignored, so the caller is not told about it.
            dbManager.save(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新下载线程和数据信息到sql中
    public void update(DownloadInfo info) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            dbManager.update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取下载线程
    public DownloadInfo getDownloadByUrl(String url) {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        DownloadInfo download = null;
        try {
            // findFirst gives null when no row has this url. An exception also leaves the result
            // null, so null cannot tell "not found" from "query failed".
            download = dbManager.selector(DownloadInfo.class).where("url", "=", url).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return download;
    }

    /**
     * 读取全部下载线程
     */
    public List<DownloadInfo> getAllDownload() {
        // Stays null if the query throws, so callers must check for null before iterating, as
        // DownloadManagerWithCallback's constructor does.
        List<DownloadInfo> downloadList = null;
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            downloadList = dbManager.selector(DownloadInfo.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadList;
    }

    /**
     * 清空所有下载线程
     */
    public void deleteAll() {
        DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());
        try {
            // Drops the whole DownloadInfo table rather than deleting its rows.
            dbManager.dropTable(DownloadInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
