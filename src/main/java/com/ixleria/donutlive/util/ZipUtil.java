/*
 * Extracts a zip archive into a folder on a zip4j worker thread and reports its progress to a
 * Handler. The caller's thread validates the archive, creates the target folder, sets the password
 * for encrypted archives and starts the extraction. A second thread then polls the shared
 * ProgressMonitor every 50 ms, posts start, progress, success or failure messages, and finally
 * deletes the archive if that was requested and extraction succeeded.
 */
package com.ixleria.donutlive.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixleria.donutlive.download.DownloadState;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipUtil {



    /**
     * Applied only when the archive reports that it is encrypted.
     */
    private static final String password = "ZIP_PASSWORD_PLACEHOLDER";


    //带进度的解压
    public static void unZipFileWithProgress(final File zipFile, final String unZipDest, final
    Handler handler, final boolean isDeleteZip) throws ZipException {

        final ZipFile zip = new ZipFile(zipFile);
        // Entry names are decoded as GBK, so names stored in that encoding come out right.
        zip.setFileNameCharset("GBK");

        // An invalid archive throws to the caller at once, and no handler message is sent.
        if (!zip.isValidZipFile()) {
            throw new ZipException("exception!");
        }
        File destDir = new File(unZipDest);
        if (!destDir.exists()) {
            // mkdir creates only the last folder, so the parent folder must already exist.
            destDir.mkdir();
        }
        if (zip.isEncrypted()) {
            zip.setPassword(password);
        }

        final ProgressMonitor progressMonitor = zip.getProgressMonitor();

        final Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                //通过 handler 发送开始(5)、进度(6)、完成(7)、出错(8)消息
                try {
                    if (handler != null) {
                        handler.sendEmptyMessage(DownloadState.UNZIP_STARTED);
                        int percentDone = 0;

                        do {
                            // Polls every 50 ms. Each message 6 carries the percentage under key
                            // "9", and polling ends at 100 or when the monitor is no longer busy.
                            Thread.sleep(50);
                            percentDone = progressMonitor.getPercentDone();

                            Bundle data = new Bundle();
                            data.putInt("9", percentDone);
                            Message progressMsg = new Message();
                            progressMsg.what = DownloadState.UNZIP_LOADING;
                            progressMsg.setData(data);
                            handler.sendMessage(progressMsg);

                        } while (percentDone < 100 && progressMonitor.getState() == ProgressMonitor.STATE_BUSY);
                    }
                    // Waits until the job is no longer busy, because the loop above can end at 100
                    // while the job is still busy, and the loop is skipped when handler is null.
                    // The result is read only after this wait.
                    while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
                        Thread.sleep(50);
                    }
                    if (handler != null) {
                        if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                            sendError(handler, progressMonitor.getException().getMessage());
                        } else {
                            handler.sendEmptyMessage(DownloadState.UNZIP_SUCCESS);
                        }
                    }

                } catch (InterruptedException e) {
                    sendError(handler, e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs after polling ends; the zip is removed only once extraction has finished
                    // without error.
                    if (isDeleteZip && progressMonitor.getState() != ProgressMonitor.STATE_BUSY
                            && progressMonitor.getResult() != ProgressMonitor.RESULT_ERROR) {
                        zipFile.delete();
                    }
                }


            }
        });

        // This must be set before extractAll, so that extractAll returns at once and does not
        // block this thread until extraction ends.
        zip.setRunInThread(true);


        // Returns once extraction has started. Completion is reported through handler message 7,
        // failure through 8.
        zip.extractAll(unZipDest);
        // Polling starts only after the extraction has been launched.
        poller.start();

    }

    // Message 8 carries the error text under key "8".
    private static void sendError(Handler handler, String text) {
        Bundle data = new Bundle();
        data.putString("8", text);
        Message errorMsg = new Message();
        errorMsg.what = DownloadState.UNZIP_FAILURE;
        errorMsg.setData(data);
        handler.sendMessage(errorMsg);
    }

}
