/*
 * Each lifecycle event from xUtils first runs through setState, which writes the new DownloadState
 * into the shared DownloadInfo, saves it through DownloadInfoControl and pushes it to the view;
 * only then is the event itself forwarded. Progress is forwarded without saving. cancel acts only
 * once setCancelable has supplied the running request's handle.
 */
package com.ixleria.donutlive.download;

import java.io.File;

import org.xutils.common.Callback;

/**
 * Follows one download for DownloadManager: keeps its DownloadInfo row's state and passes each
 * event on to the screen that waits for the file.
 */
public class DownloadCallback implements Callback.ProgressCallback<File> {

    /**
     * A screen that waits for a download (GameActivity).
     */
    public interface DownloadView {
        void update(DownloadInfo downloadInfo);

        void onWaiting();

        void onStarted();

        void onLoading(long total, long current);

        void onSuccess(File result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);
    }

    private final DownloadInfo downloadInfo;
    private final DownloadView view;
    /**
     * Handle of the running request; it is null until setCancelable, so an earlier cancel does
     * nothing.
     */
    private Cancelable cancelable;

    public DownloadCallback(DownloadInfo downloadInfo, DownloadView view) {
        this.downloadInfo = downloadInfo;
        this.view = view;
    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public void cancel() {
        // A request that is already cancelled is skipped, so cancel may be called more than once.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    /**
     * The row is updated through DownloadInfoControl before the view reads it, so the view is
     * shown a state that has already been saved. The view must not be null, since every event
     * reaches it.
     */
    private void setState(int state) {
        downloadInfo.setState(state);
        DownloadInfoControl.getInstance().update(downloadInfo);
        view.update(downloadInfo);
    }

    @Override
    public void onWaiting() {
        setState(DownloadState.WAITING);
        view.onWaiting();
    }

    @Override
    public void onStarted() {
        setState(DownloadState.STARTED);
        view.onStarted();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Progress with isDownloading false is dropped, and progress never changes the saved
        // state.
        if (isDownloading) {
            view.onLoading(total, current);
        }
    }

    @Override
    public void onSuccess(File result) {
        setState(DownloadState.FINISHED);
        view.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        setState(DownloadState.ERROR);
        view.onError(ex, isOnCallback);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        setState(DownloadState.STOPPED);
        view.onCancelled(cex);
    }

    /**
     * Nothing is left to do here: onSuccess, onError or onCancelled has already written the final
     * state.
     */
    @Override
    public void onFinished() {
    }
}
