/*
 * Chooses the loading screen that GameActivity shows and, when given an activity, opens it.
 * checkLoading reads the loading type and archive pointer from CommonUtil. It falls back to the
 * "Default" type with an empty path when either is empty or the pointer is not a ".zip"; otherwise
 * it checks the extracted folder against its plist manifest. An incomplete folder is cleared, the
 * archive is downloaded and unzipped, and a Handler receives the unzip result and rechecks. Each
 * failure the code handles (bad settings, download error or cancel, unzip error, missing files)
 * ends in the default screen.
 */
package com.ixleria.donutlive.util.business_util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.download.DownloadManagerWithCallback;
import com.ixleria.donutlive.download.DownloadState;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.ZipUtil;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import org.xutils.common.util.LogUtil;

public class LoadingCheckUtil {
    /**
     * Type name that marks the built-in loading screen; checkLoading compares it ignoring case,
     * and the fallback calls pass it with an empty path.
     */
    public static final String DEFAULT_LOADING_TYPE_STR = "Default";

    public static void checkLoading() {
        checkLoading(null);
    }

    /**
     * fromActivity may be null, in which case only the GameActivity loading settings are updated
     * and no screen is opened; when a download is needed, the settings are set from inside the
     * download and unzip callbacks.
     */
    public static void checkLoading(final Activity fromActivity) {
        final String loadingGameType = CommonUtil.getLoadingGameType();//类型
        final String loadingGamePointer = CommonUtil.getLoadingGamePointer();//下载的地址
        LogUtil.e("loadingGameType  == " + loadingGameType + "  loadingGamePointer ==  " + loadingGamePointer);
        // Default path taken when either setting is empty or the type is "Default" in any letter
        // case; nothing is checked or downloaded.
        if (TextUtils.isEmpty(loadingGameType) || TextUtils.isEmpty(loadingGamePointer) || loadingGameType.equalsIgnoreCase(DEFAULT_LOADING_TYPE_STR)) {

            setLoadingTypeAndSDPath(fromActivity);
            return;
        }

        // "music" in any letter case selects the loading-music subfolder inside the extracted
        // archive; every other type, including unknown ones, uses loading-spell.
        String subFloder;
        if (loadingGameType.equalsIgnoreCase("music")) {
            subFloder = "loading-music";
        } else {
            subFloder = "loading-spell";
        }
        String zipStr = "";
        String folderName = "";
        // With pointer ".../res/loading_x.zip", zipStr is "loading_x.zip" and folderName is
        // "loading_x". A pointer without a ".zip" suffix goes to the default screen, with no
        // download.
        if (loadingGamePointer.endsWith(".zip")) {
            zipStr = loadingGamePointer.substring(loadingGamePointer.lastIndexOf("/") + 1);
            folderName = zipStr.substring(0, zipStr.length() - 4);
        } else {
            setLoadingTypeAndSDPath(fromActivity);
            return;
        }
        // The zip is saved in the download folder under its own file name and extracted to a
        // folder named after it under the loading root; currentLoadingPath keeps a trailing slash
        // so checkResourceIsOK can append subfolder and file names directly.
        final String loadingDownloadPath = PathUtil.getDownLoadPath() + zipStr;
        final String currentLoadingPath = PathUtil.getDonutLoading() + folderName + "/";

        LogUtil.e("loadingDownloadPath  ===  " + loadingDownloadPath);
        LogUtil.e("currentLoadingPath  ===  " + currentLoadingPath);
        LogUtil.e("subFloder  ===  " + subFloder);
        // For pointer ".../loading_x.zip" and type "music" this reads <loading
        // root>/loading_x/loading-music/loading.plist and requires every file it lists; a complete
        // folder is reused without downloading.
        boolean isResourceOk = checkResourceIsOK(currentLoadingPath, "loading", subFloder);
        if (isResourceOk) {
            LogUtil.e("资源完整  === 1111 ");
            LogUtil.e("开始传递了:loadingGameType=" + loadingGameType);
            LogUtil.e("开始传递了:currentLoadingPath=" + currentLoadingPath);
            setLoadingTypeAndSDPath(fromActivity, loadingGameType, currentLoadingPath);
        } else {
            LogUtil.e("资源不完整  === 1111 ");
            final DownloadManagerWithCallback downloadManagerWithCallback = DownloadManagerWithCallback.getInstance();
            final String subFloderT = subFloder;
            try {
                // Receives the unzip outcome from ZipUtil; only UNZIP_SUCCESS and UNZIP_FAILURE
                // act, and other message codes are ignored. Created without a Looper argument, it
                // handles messages on the Looper of the thread that called checkLoading.
                @SuppressLint("HandlerLeak") final Handler unzip_loading_handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case DownloadState.UNZIP_SUCCESS://解压成功
                                LogUtil.e("loading解压成功  ===  ");
                                // A successful unzip is not enough on its own: the manifest check
                                // runs again, and a folder still missing files falls back to the
                                // default screen.
                                boolean isResOk = checkResourceIsOK(currentLoadingPath, "loading", subFloderT);
                                if (isResOk) {
                                    LogUtil.e("资源完整  === 2222");
                                    setLoadingTypeAndSDPath(fromActivity, loadingGameType, currentLoadingPath);
                                } else {
                                    LogUtil.e("资源不完整  === 2222");
                                    setLoadingTypeAndSDPath(fromActivity);
                                }
                                break;
                            case DownloadState.UNZIP_FAILURE://解压失败
                                LogUtil.e("loading解压失败  ===  ");
                                setLoadingTypeAndSDPath(fromActivity);
                                break;
                            default:
                                break;
                        }
                    }
                };

                LogUtil.e("删除的路径PathUtil.getDonutLoading() + folderName  == " + PathUtil.getDonutLoading() + folderName);
                // The target folder is cleared before downloading so that the later check looks at
                // files from the new archive rather than leftovers from an earlier incomplete
                // extraction.
                PathUtil.deleteAllFiles(new File(currentLoadingPath));
                LogUtil.e(" 刚删除,开始下载 === 222222222222 ");
                // The pointer is read from CommonUtil again for the download URL;
                // loadingDownloadPath decides where the file is stored and is what onSuccess
                // unzips.
                downloadManagerWithCallback.startDownload(CommonUtil.getLoadingGamePointer(), loadingDownloadPath, true, true, new org.xutils.common.Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                    }

                    @Override
                    public void onSuccess(File result) {
                        //下载成功,解压,解压完成判断资源是否完整,如果完整就进啦,不完整在打开默认的
                        LogUtil.e("loading下载成功  ===");
                        try {
                            // Extracts into the folder cleared above and reports through
                            // unzip_loading_handler; a ZipException thrown here skips the handler
                            // and goes straight to the default screen.
                            ZipUtil.unZipFileWithProgress(new File(loadingDownloadPath), currentLoadingPath, unzip_loading_handler, true);
                        } catch (ZipException zipE) {
                            setLoadingTypeAndSDPath(fromActivity);
                            zipE.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        //如果下载失败或者没网,就直接用默认的进入
                        setLoadingTypeAndSDPath(fromActivity);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        //如果下载取消,就直接用默认的进入
                        setLoadingTypeAndSDPath(fromActivity);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {
                // Any exception while building the handler or starting the download also falls
                // back to the default screen.
                setLoadingTypeAndSDPath(fromActivity);
                e.printStackTrace();
            }
        }
    }

    private static void setLoadingTypeAndSDPath(Activity fromActivity) {
        setLoadingTypeAndSDPath(fromActivity, DEFAULT_LOADING_TYPE_STR, "");
    }

    /**
     * Final step of every resolved branch: hands type and path to GameActivity with one trailing
     * slash removed, so ".../loading_x/" becomes ".../loading_x" while the empty default path
     * stays empty.
     */
    private static void setLoadingTypeAndSDPath(Activity fromActivity, String type, String path) {
        LogUtil.e("最终设置type=" + type);
        LogUtil.e("最终设置path=" + path);
        GameActivity.setLoadingTypeAndPath(type, path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        // Without an activity the settings are only stored, and opening GameActivity is left to
        // the caller.
        if (fromActivity != null) GameActivity.openActivity(fromActivity);
    }

    /**
     * 读取 plistName.plist,根据里面 picname 对应的name 查询文件是否存在,如果都存在就返回 true 否则 false
     */
    public static boolean checkResourceIsOK(String path, String plistName) {
        // Checks plistName.plist directly under path, with no subfolder.
        return checkResourceIsOK(path, plistName, "");
    }

    /**
     * 读取 subFolder 下的 plistName.plist,根据里面 picname 和 audioname 对应的name 查询文件是否存在,如果都存在就返回 true 否则 false
     */
    public static boolean checkResourceIsOK(String path, String plistName, String subFolder) {
        boolean exists = false;
        try {
            // path must end with "/"; with path "/a/x/" and subFolder "loading-spell", both the
            // manifest and its listed files are looked up under "/a/x/loading-spell/".
            if (!TextUtils.isEmpty(subFolder)) path = path + subFolder + "/";
            String plishFilePath = path + plistName + ".plist";
            LogUtil.e("checkResourceIsOK  filePath  ==  " + plishFilePath);
            // Any exception here or below, such as an unreadable plist, a root that is not a
            // dictionary or a missing "picname" array, is caught at the end and yields false.
            NSDictionary dic = (NSDictionary) PropertyListParser.parse(plishFilePath);
            LogUtil.e("checkResourceIsOK exists 111");
            NSArray picnames = (NSArray) dic.objectForKey("picname");
            LogUtil.e("checkResourceIsOK exists 222");
            LogUtil.e("checkResourceIsOK exists 333");
            // Each listed picture must exist with a non-zero size; the first missing or empty one
            // returns false at once, while an empty "picname" array passes.
            for (int i = 0; i < picnames.count(); i++) {
                LogUtil.e("循环检查资源" + i);
                String picname = picnames.objectAtIndex(i).toJavaObject().toString();
                File picFile = new File(path + picname);
                if (picFile == null || !picFile.exists() || picFile.length() <= 0) {
                    LogUtil.e(path + " " + picname + " not exists");
                    return false;
                } else LogUtil.e(path + " " + picname + " exists");
            }
            // "audioname" is optional; when present, its files go through the same existence and
            // size test.
            if (dic.containsKey("audioname")) {
                NSArray audionames = (NSArray) dic.objectForKey("audioname");
                for (int i = 0; i < audionames.count(); i++) {
                    LogUtil.e("checkResourceIsOK exists 555");
                    String audioname = audionames.objectAtIndex(i).toJavaObject().toString();
                    File audioFile = new File(path + audioname);
                    if (audioFile == null || !audioFile.exists() || audioFile.length() <= 0) {
                        LogUtil.e(path + " " + audioname + " not exists");
                        return false;
                    } else LogUtil.e(path + " " + audioname + " exists");
                }
            }
            // Reached only after every listed file has passed.
            exists = true;
        } catch (Exception e) {
            LogUtil.e("checkResourceIsOK exists 出异常啦" + e.getLocalizedMessage());
        }
        return exists;
    }

}
