/*
 * Downloads an APK from a URL on a background thread into the download folder as DonutLive.apk,
 * shows progress in a notification, then opens the system installer. AsyncTask sets the order:
 * onPreExecute takes a partial wake lock, doInBackground streams the file and publishes progress,
 * onProgressUpdate redraws the notification, and onPostExecute or onCancelled releases the lock. A
 * null result means success and any text is an error. Every notification uses id 0, so each update
 * replaces the last.
 */
package com.ixleria.donutlive.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件安装包下载
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    /**
     * Acquired in onPreExecute and released by whichever of onPostExecute or onCancelled AsyncTask
     * calls at the end.
     */
    private PowerManager.WakeLock mWakeLock;
    private Notification mNotification;
    private NotificationManager mNotificationManager;

    /**
     * Caches the NotificationManager so notifyMsg and onPostExecute can post and cancel
     * notification 0.
     */
    public DownloadTask(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only sUrl[0] is read. Any exception becomes its toString text as the result. The finally
     * block closes both streams and disconnects on every path, including the early returns.
     */
    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            File donwloadfile = null;
            // download the file
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                donwloadfile = new File(PathUtil.getDownLoadPath(), "DonutLive.apk");
                if (donwloadfile.exists()) {
                    donwloadfile.delete();
                }
            } else {
                // Returned as error text that onPostExecute shows as a toast. Nothing has been
                // opened or written at this point.
                return "sd卡未挂载";
            }
            input = connection.getInputStream();
            output = new FileOutputStream(donwloadfile);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop when the task is cancelled
                if (isCancelled()) {
                    input.close();
                    // AsyncTask then calls onCancelled instead of onPostExecute, so this null is
                    // never shown. The finally block still closes the output, leaving a partial
                    // file on disk.
                    return null;
                }
                // total is a long, so total * 100 cannot overflow for large files. For example,
                // 1,500,000 of 6,000,000 bytes gives 150,000,000 / 6,000,000 = 25. Progress is
                // published before the chunk is written.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // keep the CPU running during the download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // 100 is shown as 99 so the install branch in notifyMsg runs only from onPostExecute,
        // after the last chunk is written and the file is closed.
        if (progress[0] != 100) {
            notifyMsg("温馨提醒", "文件正在下载", progress[0]);
        } else {
            notifyMsg("温馨提醒", "文件正在下载", 99);
        }

    }

    @Override
    protected void onPostExecute(String result) {
        // A null result means the whole body arrived, so the finished notification is posted and
        // the installer launched. An error cancels notification 0 instead.
        mWakeLock.release();
        if (result != null) {
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            mNotificationManager.cancel(0);
        } else {
            notifyMsg("温馨提醒", "文件下载完成", 100);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }


    /**
     * Progress 0 or 100 and above hides the bar. At 100 or more, it also starts the package
     * installer on the APK with FLAG_ACTIVITY_NEW_TASK, which is required when context is not an
     * Activity. It then clears the app's notifications before posting the final one.
     */
    private void notifyMsg(String title, String msg, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).
                setContentTitle(title);
        //progress不在0到100之间时不显示progressbar
        if (progress > 0 && progress < 100) {
            builder.setProgress(100, progress, false);
        } else {
            builder.setProgress(0, 0, false);
        }
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(msg);
        if (progress >= 100) {
            File file = new File(PathUtil.getDownLoadPath() + "DonutLive.apk");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
            mNotificationManager.cancelAll();
        }
        mNotification = builder.build();
        mNotificationManager.notify(0, mNotification);
    }


}
