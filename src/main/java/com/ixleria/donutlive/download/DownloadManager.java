/*
 * Starts and cancels file downloads through xUtils, keeping at most one live request for each
 * label and save path pair. startDownload cancels whatever that pair already has running, then
 * loads the pair's DownloadInfo row from the database or creates it. It then issues an HTTP GET
 * whose DownloadCallback reports to the given view. Both maps hold the same callbacks: callbackMap
 * is keyed by the row and pathCallbackMap by label plus path. startDownload adds to both, and
 * stopAllDownload cancels every callback and then empties both.
 */
package com.ixleria.donutlive.download;

import com.ixleria.donutlive.App;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Download manager.
 * 下载游戏资源包, 进度和结果交给等待的页面
 */
public final class DownloadManager {
    /**
     * volatile, so the double-checked getInstance below never hands out a half-built instance.
     */
    private static volatile DownloadManager instance;
    /**
     * Shared by every request started here, with a pool size of three, so later requests wait
     * their turn.
     */
    private final Executor executor = new PriorityExecutor(3, true);
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<DownloadInfo, DownloadCallback>(5);
    private final ConcurrentHashMap<String, DownloadCallback> pathCallbackMap = new ConcurrentHashMap<String, DownloadCallback>(5);
    private final DbManager db = x.getDb(App.getInstance().getDaoConfig());

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * One row per label and save path; a stored row is reused with its own resume and rename flags.
     */
    public synchronized void startDownload(String url, String label, String savePath, boolean autoResume, boolean autoRename, DownloadCallback.DownloadView view) throws DbException {
        // The newline keeps label and path apart, so label "a" with path "b/c" and label "ab" with
        // path "/c" give different keys.
        String pathKey = label + "\n" + savePath;
        DownloadCallback previous = pathCallbackMap.remove(pathKey);
        if (previous != null) {
            previous.cancel();
            // Removes the old callback from the row-keyed map as well, so the two maps stay in
            // step.
            callbackMap.values().remove(previous);
        }
        DownloadInfo downloadInfo = db.selector(DownloadInfo.class).where("label", "=", label).and("fileSavePath", "=", savePath).findFirst();
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setLabel(label);
            downloadInfo.setFileSavePath(savePath);
            // saveBindingId stores the new row and writes its generated id back into downloadInfo.
            db.saveBindingId(downloadInfo);
        }
        RequestParams params = new RequestParams(url);
        // The flags come from the stored row, so for a pair that already has a row the autoResume
        // and autoRename arguments are ignored.
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(savePath);
        params.setExecutor(executor);
        params.setCancelFast(true);
        DownloadCallback callback = new DownloadCallback(downloadInfo, view);
        // The Cancelable returned by get is kept on the callback, so a later cancel() can stop
        // this request.
        callback.setCancelable(x.http().get(params, callback));
        callbackMap.put(downloadInfo, callback);
        pathCallbackMap.put(pathKey, callback);
    }

    public void stopAllDownload() {
        for (DownloadCallback callback : callbackMap.values()) {
            callback.cancel();
        }
        callbackMap.clear();
        pathCallbackMap.clear();
    }
}
