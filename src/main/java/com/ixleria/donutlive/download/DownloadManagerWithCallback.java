/*
 * Downloads a file to a path the caller gives, forwards progress and outcome to the caller's
 * ProgressCallback, and keeps a DownloadInfo row's state in the xUtils database. On first use, the
 * constructor marks every stored row still below FINISHED as STOPPED. startDownload finds or
 * creates the row keyed by the save path, starts an asynchronous GET on a shared executor, and
 * keeps the returned Cancelable so stopDownload can cancel it. Each callback informs the caller
 * first and updates the row second.
 */
package com.ixleria.donutlive.download;

import com.ixleria.donutlive.App;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Download manager.
 * 使用callback返回下载状态的下载管理
 */
public final class DownloadManagerWithCallback {
    private static volatile DownloadManagerWithCallback instance;
    private DownloadInfo downloadInfoF;
    /**
     * Holds only the most recent request. A new startDownload overwrites it, so stopDownload can
     * cancel only the latest download.
     */
    private Callback.Cancelable cancelable;
    private final Executor executor = new PriorityExecutor(3, true);
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<DownloadInfo, DownloadCallback>(5);
    /**
     * Field initialisers run before the constructor body, so dbManager is ready when the
     * constructor updates rows.
     */
    private final DbManager dbManager = x.getDb(App.getInstance().getDaoConfig());


    private DownloadManagerWithCallback() {
        List<DownloadInfo> downloadInfoList = DownloadInfoControl.getInstance().getAllDownload();
        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                // Only WAITING (0) and STARTED (1) are below FINISHED (2). ERROR, STOPPED and the
                // unzip states are left alone. Example: a row in state 1 is saved as 3.
                if (downloadInfo.getState() < DownloadState.FINISHED) {
                    downloadInfo.setState(DownloadState.STOPPED);
                    try {
                        dbManager.update(downloadInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static DownloadManagerWithCallback getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerWithCallback.class) {
                if (instance == null) {
                    instance = new DownloadManagerWithCallback();
                }
            }
        }
        return instance;
    }
    public void stopDownload() {
        // Does nothing if no download has been started yet or the latest one is already cancelled.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
    public synchronized void startDownload(final String url, final String savePath, boolean autoResume, boolean autoRename, final Callback.ProgressCallback<File> callback) throws Exception {
        downloadInfoF = null;
        // savePath serves as both label and file path, so there is one row per destination file.
        // The url is not part of the key.
        downloadInfoF = dbManager.selector(DownloadInfo.class).where("label", "=", savePath).and("fileSavePath", "=", savePath).findFirst();
        if (downloadInfoF == null) {
            downloadInfoF = new DownloadInfo();
            downloadInfoF.setUrl(url);
            downloadInfoF.setAutoRename(autoRename);
            downloadInfoF.setAutoResume(autoResume);
            downloadInfoF.setLabel(savePath);
            downloadInfoF.setFileSavePath(savePath);
            dbManager.saveBindingId(downloadInfoF);
        }
        RequestParams requestParams = new RequestParams(url);
        // The flags come from the stored row, so for an existing row the autoResume and autoRename
        // arguments are ignored.
        requestParams.setAutoResume(downloadInfoF.isAutoResume());
        requestParams.setAutoRename(downloadInfoF.isAutoRename());
        requestParams.setSaveFilePath(savePath);
        requestParams.setExecutor(executor);
        requestParams.setCancelFast(true);
        final DownloadInfo requestInfo = downloadInfoF;
        // get returns at once with a Cancelable. All outcomes arrive later through the callbacks
        // below.
        cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is passed straight through. onWaiting and onStarted are not forwarded
                // to the caller.
                callback.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                // The caller is notified before the row is updated, so code that reads the
                // database inside its onSuccess may still see the old state.
                callback.onSuccess(result);
                requestInfo.setState(DownloadState.FINISHED);
                try {
                    dbManager.update(requestInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                callback.onError(ex,isOnCallback);
                requestInfo.setState(DownloadState.ERROR);
                try {
                    dbManager.update(requestInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onCancelled(cex);
                // A cancellation, including one from stopDownload, is stored as ERROR, not
                // STOPPED.
                requestInfo.setState(DownloadState.ERROR);
                try {
                    dbManager.update(requestInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation alike, so the
                // caller gets it once per request.
                callback.onFinished();
            }
        });
    }
}
