/*
 * Chooses the loading screen that GameActivity shows and gets its files ready. checkLoading reads
 * the configured type and zip URL from CommonUtil. It falls back to the default when either is
 * empty, when the type is "Default", or when the URL path does not end in ".zip". Otherwise it
 * checks an unpacked folder against its plist inventory; if files are missing, it deletes the
 * folder, downloads the zip, unpacks it, and checks again from a Handler. Each result path ends in
 * setLoadingTypeAndSDPath, which gives the type and path to GameActivity and opens it when an
 * activity was passed.
 */
package com.ixleria.donutlive.util.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.ObjectUtils;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.common.util.LogUtil;

/**
 * loading头更新管理类
 * 检查、下载并解压loading头资源，准备好后设置给GameActivity
 */
public class LoadingCheckUtil {
    /**
     * This is the type used for the built-in loading, with an empty path; the configured type is
     * compared with it ignoring case.
     */
    public static final String DEFAULT_LOADING_TYPE_STR = "Default";
    /**
     * 只检查
     */
    public static void checkLoading() {
        // Passing null means only GameActivity's loading settings change and no screen is opened.
        checkLoading(null);
    }
    /**
     * 1.如果用老师端的loading,而网络获取失败，或者文件不完整，就转用默认的loading
     * 2.默认的loading没有问题
     *
     * 异步方法
     * 失败:网络获取loading失败
     *      网络获取loading成功,但是解压zip失败
     *      检查资源不完整
     * @param activity 不为空时设置完成后打开GameActivity
     */
    public static void checkLoading(final Activity activity) {
        String loadingGameType = CommonUtil.getLoadingGameType();
        String loadingGamePointer = CommonUtil.getLoadingGamePointer();
        LogUtil.e("loadingGameType  == " + loadingGameType + "  loadingGamePointer ==  " + loadingGamePointer);
        // The empty checks run first, so equalsIgnoreCase is never called on a null type.
        if(ObjectUtils.isEmpty(loadingGameType) || ObjectUtils.isEmpty(loadingGamePointer) || loadingGameType.equalsIgnoreCase(DEFAULT_LOADING_TYPE_STR)){// 默认的loading
            setLoadingTypeAndSDPath(activity);
            return;
        }
        final String subFloder;
        // Any type other than "music", compared ignoring case, uses the spell subfolder.
        if (loadingGameType.equalsIgnoreCase("music")) {
            subFloder = "loading-music";
        } else {
            subFloder = "loading-spell";
        }
        /**
         * 下载这个zip
         *
         * 下载完还需要解压
         */
        String urlPathStr = loadingGamePointer.split("[?#]")[0];
        final String fileNameStr;
        String folderNameStr = "";
        // For ".../xyz.zip" the file is "xyz.zip" and the folder is "xyz", checked under
        // getDonutLoading() + "xyz/"; a query string is ignored. Without the .zip ending, the
        // default loading is used.
        if (urlPathStr.endsWith(".zip")) {
            fileNameStr = urlPathStr.substring(urlPathStr.lastIndexOf("/") + 1);
            folderNameStr = fileNameStr.substring(0, fileNameStr.length() - ".zip".length());
        } else {
            fileNameStr = "";
            setLoadingTypeAndSDPath(activity);
            return;
        }
        // Only the file name is used in the download directory, so two URLs ending in the same
        // file name share one download file.
        final String loadingDownloadPath = PathUtil.getDownLoadPath() + fileNameStr;

        // With the subfolder added, the check reads currentLoadingPath + subFloder +
        // "/loading.plist".
        String currentLoadingPath = PathUtil.getDonutLoading() + folderNameStr + "/";
        LogUtil.e("loadingDownloadPath  ===  " + loadingDownloadPath);
        LogUtil.e("currentLoadingPath  ===  " + currentLoadingPath);
        LogUtil.e("subFloder  ===  " + subFloder);
        if (checkResourceIsOK(currentLoadingPath, "loading", subFloder)) {
            LogUtil.e("资源完整  === 1111 ");
            LogUtil.e("开始传递了:loadingGameType=" + loadingGameType);
            LogUtil.e("开始传递了:currentLoadingPath=" + currentLoadingPath);
            setLoadingTypeAndSDPath(activity, loadingGameType, currentLoadingPath);
            return;
        }
        LogUtil.e("资源不完整  === 1111 ");
        try {
            // new Handler() with no Looper binds to the calling thread's Looper. On a thread
            // without one the constructor throws a RuntimeException, which the catch below turns
            // into the default loading.
            final Handler unzip_loading_handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 5://  进度
                            break;
                        case DownloadState.UNZIP_SUCCESS://  成功
                            LogUtil.e("loading解压成功  ===  ");
                            // 路径进去,开始检查路径
                            if (checkResourceIsOK(currentLoadingPath, "loading", subFloder)) {
                                LogUtil.e("资源完整  === 2222");
                                //  初始化loading
                                setLoadingTypeAndSDPath(activity,loadingGameType,currentLoadingPath);
                            } else {
                                LogUtil.e("资源不完整  === 2222");
                                //  资源不完整，使用默认的loading
                                setLoadingTypeAndSDPath(activity);
                            }
                            break;
                        case DownloadState.UNZIP_FAILURE:    //  失败
                            LogUtil.e("loading解压失败  ===  ");
                            setLoadingTypeAndSDPath(activity);
                            break;
                    }
                }
            };
            //  先删除已解压的目录,重新下载
            DownloadManagerWithCallback downloadManager = DownloadManagerWithCallback.getInstance();
            LogUtil.e("删除的路径PathUtil.getDonutLoading() + folderName  == " + PathUtil.getDonutLoading() + folderNameStr);
            //  删除
            PathUtil.deleteAllFiles(new File(currentLoadingPath));
            LogUtil.e(" 刚删除,开始下载 === 222222222222 ");
            // A download error or a cancel falls back to the default loading; a success moves on
            // to unzipping.
            downloadManager.startDownload(CommonUtil.getLoadingGamePointer(), loadingDownloadPath, true, true, new ProgressCallback<File>() {

                @Override
                public void onWaiting() {

                }

                //开始下载
                @Override
                public void onStarted() { }

                //下载中
                @Override
                public void onLoading(long total, long current, boolean isDownloading) { }

                // 下载完毕
                @Override
                public void onSuccess(final File result) {
                    LogUtil.e("loading下载成功  ===");
                    try {
                        // The unzip reports its outcome to unzip_loading_handler as an
                        // UNZIP_SUCCESS or UNZIP_FAILURE message, handled on that handler's
                        // thread.
                        ZipUtil.unZipFileWithProgress(new File(loadingDownloadPath), currentLoadingPath, unzip_loading_handler, true);
                    } catch (ZipException e1) {
                        // A ZipException thrown when the unzip starts also falls back to the
                        // default loading.
                        setLoadingTypeAndSDPath(activity);
                        e1.printStackTrace();
                    }
                }

                //下载错误
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    setLoadingTypeAndSDPath(activity);
                }

                //取消下载
                @Override
                public void onCancelled(CancelledException cex) {
                    setLoadingTypeAndSDPath(activity);
                }

                @Override
                public void onFinished() {

                }

            });
        } catch (Exception e) {
            setLoadingTypeAndSDPath(activity);
            e.printStackTrace();
        }
    }

    /**
     * 初始化loading类型和路径
     */
    private static void setLoadingTypeAndSDPath(Activity activity) {
        // The default type is always paired with an empty path.
        setLoadingTypeAndSDPath(activity,DEFAULT_LOADING_TYPE_STR,"");
    }

    private static void setLoadingTypeAndSDPath(Activity activity,String type,String path) {
        LogUtil.e("最终设置type="+type);
        LogUtil.e("最终设置path="+path);
        // The trailing slash is removed, so GameActivity gets ".../folder" rather than
        // ".../folder/"; an empty path stays empty.
        if(path.endsWith("/")){//去掉路径末尾的/
            path = path.substring(0,path.length()-1);
        }
        GameActivity.setLoadingTypeAndPath(type,path);
        // With a null activity only the settings are stored and nothing is opened.
        if(activity != null)
            GameActivity.openActivity(activity);
    }
    /**
     * 检查资源是否完整，需要检查内部的文件，等它下载完整后才可以用
     *
     * @param dirPath 资源目录
     * @param plistName 如loading.plist传loading    audio_daming.plist传audio_daming
     */
    public static boolean checkResourceIsOK(String dirPath, String plistName) {
        // With no subfolder, the plist is read straight from dirPath.
        return checkResourceIsOK(dirPath, plistName, "");
    }

    public static boolean checkResourceIsOK(String dirPath, String plistName, String subFloder) {//true 资源完整 false资源不完整
        try {
            if (!ObjectUtils.isEmpty(subFloder)) {
                // The subfolder name is appended directly, so dirPath must already end with a
                // separator.
                dirPath = dirPath + subFloder + "/";
            }
            String file_name = dirPath + plistName + ".plist";
            LogUtil.e("checkResourceIsOK  filePath  ==  " + file_name);
            // A missing or unreadable plist, a root that is not a dictionary, or a missing
            // "picname" array all throw here, and the catch below returns false.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(file_name);
            LogUtil.e("checkResourceIsOK exists 111");
            NSArray picnameArray = (NSArray) rootDict.objectForKey("picname");
            LogUtil.e("checkResourceIsOK exists 222");
            LogUtil.e("checkResourceIsOK exists 333");

            for (int i = 0; i < picnameArray.count(); i++) {
                LogUtil.e("循环检查资源" + i);
                String assetsPath = picnameArray.objectAtIndex(i).toJavaObject().toString();
                File file = new File(dirPath + assetsPath);
                // A listed file counts only if it exists and is not empty; names are relative to
                // dirPath, including the subfolder, and the first missing file ends the check.
                if (!file.exists() || file.length() <= 0) {
                    LogUtil.e(dirPath + " " + assetsPath + " not exists");
                    return false;
                } else {
                    LogUtil.e(dirPath + " " + assetsPath + " exists");
                }
            }
            /**
             * 有音频文件时也需要检查
             */
            if (rootDict.containsKey("audioname")) {
                NSArray audionameArray = (NSArray) rootDict.objectForKey("audioname");
                for (int i = 0; i < audionameArray.count(); i++) {
                    LogUtil.e("checkResourceIsOK exists 555");
                    String assetsPath = audionameArray.objectAtIndex(i).toJavaObject().toString();
                    File file = new File(dirPath + assetsPath);
                    if (!file.exists() || file.length() <= 0) {
                        LogUtil.e(dirPath + " " + assetsPath + " not exists");
                        return false;
                    } else {
                        LogUtil.e(dirPath + " " + assetsPath + " exists");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("checkResourceIsOK exists 出异常啦" + e.getLocalizedMessage());
            return false;
        }
        // True is reached only when every listed file is present, so an empty "picname" array with
        // no "audioname" also passes.
        return true;
    }

}
