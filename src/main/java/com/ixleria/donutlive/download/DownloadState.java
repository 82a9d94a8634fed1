/*
 * Integer codes for a download's state, stored in DownloadInfo. The order matters:
 * DownloadManagerWithCallback treats any value below FINISHED as still in progress.
 */
package com.ixleria.donutlive.download;

public class DownloadState {
    public static final int WAITING = 0;
    public static final int STARTED = 1;
    public static final int FINISHED = 2;
    public static final int STOPPED = 3;
    public static final int ERROR = 4;
    public static final int UNZIP_STARTED = 5;//开始解压
    public static final int UNZIP_LOADING = 6;//正在解压缩
    public static final int UNZIP_SUCCESS = 7;//解压缩成功
    public static final int UNZIP_FAILURE = 8;//解压缩失败
    public static final int UNZIP_PERCENT = 9;

}
