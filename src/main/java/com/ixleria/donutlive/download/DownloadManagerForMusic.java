/*
 * Downloads a music track to an mp3 path built from a label, and records the download's state in
 * the xUtils database. startDownload reuses the DownloadInfo row that matches the label and path,
 * or inserts a new one. It then queues an asynchronous GET through xUtils on a shared executor.
 * The callbacks mark the row FINISHED on success, and ERROR on failure or cancellation. Progress
 * and results are logged only, never passed back to the caller.
 */
package com.ixleria.donutlive.download;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.util.PathUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Download manager.
 * 下载音乐
 */
public final class DownloadManagerForMusic {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly constructed instance.
     */
    private static volatile DownloadManagerForMusic instance;
    private DownloadInfo downloadInfoF;
    /**
     * One executor shared by every request, with a pool size of 3, so downloads beyond that wait
     * in its queue.
     */
    private final Executor executor = new PriorityExecutor(3, true);
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<DownloadInfo, DownloadCallback>(5);
    /**
     * Obtained once when the singleton is built, so App must already be initialised before the
     * first getInstance call.
     */
    private final DbManager db = x.getDb(App.getInstance().getDaoConfig());


    private DownloadManagerForMusic() {
    }

    public static DownloadManagerForMusic getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerForMusic.class) {
                if (instance == null) {
                    instance = new DownloadManagerForMusic();
                }
            }
        }
        return instance;
    }
    /**
     * synchronized only covers the row lookup or insert and the queuing of the request. The
     * download itself runs asynchronously after the method returns.
     */
    public synchronized void startDownload(final String url, final String label) throws Exception {
        // Example: label "song1" gives getMusicPath() + "song1.mp3". The label goes straight into
        // the file name.
        String filePath = PathUtil.getMusicPath() + label + ".mp3";
        downloadInfoF = null;
        // If a row already exists, its stored url is left unchanged, but the request below still
        // uses the url argument.
        downloadInfoF = db.selector(DownloadInfo.class).where("label", "=", label).and("fileSavePath", "=", filePath).findFirst();
        if (downloadInfoF == null) {
            LogUtil.e("startDownload: downloadInfo == null");
            downloadInfoF = new DownloadInfo();
            downloadInfoF.setUrl(url);
            downloadInfoF.setAutoRename(false);
            downloadInfoF.setAutoResume(false);
            downloadInfoF.setLabel(label);
            downloadInfoF.setFileSavePath(filePath);
            // saveBindingId inserts the row and writes the generated id back into the object, so
            // the later update calls in the callbacks can find this row.
            db.saveBindingId(downloadInfoF);
        }
        RequestParams requestParams = new RequestParams(url);
        // With resume and rename off, each call writes the file from scratch at exactly filePath,
        // whatever state the row was in.
        requestParams.setAutoResume(false);
        requestParams.setAutoRename(false);
        requestParams.setSaveFilePath(filePath);
        requestParams.setExecutor(executor);
        requestParams.setCancelFast(true);
        // A final local copy is captured by the callbacks because the downloadInfoF field is
        // overwritten by the next startDownload call.
        final DownloadInfo downloadInfo = downloadInfoF;
        x.http().get(requestParams, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                downloadInfo.setState(DownloadState.FINISHED);
                try {
                    db.update(downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.e("onShareSuccess: 音乐下载成功 并且把数据库updata了!");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                LogUtil.e("startDownload: 音乐下载失败 onError");
                downloadInfo.setState(DownloadState.ERROR);
                try {
                    db.update(downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("startDownload: 音乐下载失败 onCancelled");
                // Cancellation is recorded as ERROR, the same as a failed download.
                downloadInfo.setState(DownloadState.ERROR);
                try {
                    db.update(downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                LogUtil.e("onShareSuccess: 请求音乐下载结束!");
            }
        });
    }
}
