/*
 * Runs a Cocos game screen for four modes: practice, homework, preparation and evaluation. A
 * static launcher stores the resource URL, paperId, multiplier and mode in static fields, and
 * onCreate reads them back. onCreate posts a start message that configures the native game on the
 * GL thread. It then either tells the game its files are ready or downloads the zip. The download
 * callbacks unzip the zip through MyHandler, which reports success or failure to native code. Exit
 * goes through callClickBack, finishSelf and releaseData, which frees the recorders and resets
 * every static field so the next launch starts clean.
 */
package com.ixleria.donutlive.cocosactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chivox.RecordManagerCS;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseCocosActivity;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.download.DownloadInfo;
import com.ixleria.donutlive.download.DownloadManager;
import com.ixleria.donutlive.download.DownloadState;
import com.ixleria.donutlive.library.ReadGamesActivity;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.stage_evaluation.AllEvaluationActivity;
import com.ixleria.donutlive.stage_evaluation.EvaluationReportActivity3;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ZipUtil;
import com.ixleria.donutlive.util.business.LoadingCheckUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.zentalia.jni.RecordManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import net.lingala.zip4j.exception.ZipException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 游戏界面（用于接收baseCocosActivity中的方法回调）
 */

public class GameActivity extends BaseCocosActivity {
    /**
     * Set in onCreate and cleared in releaseData. The static callbacks from the game use it to
     * reach the live screen, and they do nothing or fall back when it is null.
     */
    public static GameActivity gameActivity;
    public static final int GAME_TYPE_PRACTICE = 1;     //修炼
    public static final int GAME_TYPE_HOMEWORK = 2;     //作业
    public static final int GAME_TYPE_PREPARATION = 3;  //预习
    public static final int GAME_TYPE_TEST = 7;         //评测
    /**
     * Read in onCreate to choose a branch; 0 means no launcher set it, and releaseData puts it
     * back to 0.
     */
    private static int type;    //此Activity的用途 1修炼  2作业  3预习  7评测
    //在点击跳转的时候确定好kind类型

    /**
     * 打开游戏
     *
     * @param activity
     * @param urlParam   资源包的url地址
     * @param id    资源包的paperId
     * @param additionNum    修炼的倍率  也是跳转来的时候确定好
     */
    public static void toGameActivity(Activity activity, String urlParam, String id, int additionNum) {
        // Clears the reading-game mode so the game is not treated as a reading game while a
        // practice game runs.
        ReadGamesActivity.type = 0;
        url = urlParam;
        paperId = id;
        addition = additionNum;
        type = GAME_TYPE_PRACTICE;
        // The static fields must be filled before this call, because onCreate reads them instead
        // of Intent extras.
        LoadingCheckUtil.checkLoading(activity);
    }

    /**
     * 作业 预习 在启动游戏的时候需要传递的参数
     *
     * @param paperDataString     json串
     * @param urlParam            资源包的url地址
     * @param id                  资源包的paperId
     * @param subType             1 2 3 任务类型
     * @param fromHome            是否是从首页过来的
     */
    public static void toHPGameActivity(Activity activity, String paperDataString, String urlParam, String id, int subType, boolean fromHome) {
        ReadGamesActivity.type = 0;
        // This reset to 0 is overwritten two lines later by subType, so the stored mode is
        // whatever the caller passes.
        type = 0;
        url = urlParam;
        paperId = id;
        type = subType;
        // Homework and preparation always start with stars enabled; practice ignores this flag and
        // evaluation never sets it.
        harvest = true;   //是否得星星
        paperData = paperDataString;
        isFromHome = fromHome;
        LoadingCheckUtil.checkLoading(activity);
    }

    /**
     * 通过评测的资源包进入游戏页面 subType 7
     *
     * @param evaluationInfo
     */
    public static void toEvaluationGameActivity(Activity activity, AllEvaluationActivity.EvaluationInfo evaluationInfo) {
        // Only the zip URL is taken from the evaluation info; paperId and addition keep their
        // current values, which releaseData resets to "" and 0.
        type = GAME_TYPE_TEST;
        LogUtil.e("type=" + type);
        url = evaluationInfo.getZipSource();
        ReadGamesActivity.type = GAME_TYPE_TEST;
        openActivity(activity);
    }

    /**
     * Starts the screen directly and clears the reading-game search path and order number, so
     * nothing from a reading game leaks into this one.
     */
    public static void openActivity(Activity activity) {
        ReadGamesActivity.searchPath = "";
        ReadGamesActivity.orderNumber = 0;
        activity.startActivity(new Intent(activity, GameActivity.class));
    }

    private DownloadManager downloadManager;
    /**
     * Built from the download folder plus the URL's last path segment. The download writes to it
     * and onSuccess unzips from it.
     */
    private String downloadFilePath = null;
    public static String paperData = "";
    /**
     * Static so the unzip code and finishSelf can reach it. It holds the activity only weakly, and
     * releaseData nulls it.
     */
    private static MyHandler myHandler;
    private static final int MSG_START_GAME = 0;
    private static final int MSG_CLOSE_ENGINE = 1;
    private static final int MSG_ENTER_GAME = 2;
    private static boolean harvest = true;
    private static boolean isFromHome = false;    //是否是从首页过来的
    private static String url = "";   //资源包的下载地址
    private static String paperId = ""; //资源包的paperId
    private static int addition = 0;    //修炼的倍率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameActivity = this;
        MusicPlayerActivity.pauseMusic();
        LogUtil.e("type=" + type);
        // A launch that set no mode closes the screen at once. myHandler is still null here, so
        // finishSelf releases the state right away instead of after a delay.
        if (type == 0) {
            callClickBack();
            ToastUtils.showShort("游戏类型不对");
            return;
        }
        myHandler = new MyHandler(this);
        // Both recorder singletons are created before the game starts. The CS recorder also gets
        // this activity as its context.
        RecordManager.getInstance();
        RecordManagerCS.getInstance();
        RecordManagerCS.getInstance().setActivityContext(this);
        Message msg = Message.obtain();
        msg.what = MSG_START_GAME;
        // The 50 ms delay lets the GL view be created before MSG_START_GAME runs its setup on the
        // GL thread.
        myHandler.sendMessageDelayed(msg, 50);//收到消息后发回消息到native
        downloadManager = DownloadManager.getInstance();
        if (type == GAME_TYPE_PRACTICE) {
            if (url != null && url.length() > 0) {
                try {
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    downloadFilePath = PathUtil.getDownLoadPath() + fileName;
                    LogUtil.e("修炼资源下载地址 url  ==  " + url);
                    LogUtil.e("修炼资源下载在本地的地址   ==  " + downloadFilePath);
                    if (NetworkUtils.isConnected()) {
                        // Off Wi-Fi, the download waits for the user to choose in a dialog shown
                        // after a 1 s delay. With no network at all, only a toast appears and the
                        // game is not told.
                        if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI) {//当前无WI-FI
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showWifyDialog();
                                }
                            }, 1000);
                        } else {
                            downloadManager.startDownload(url, url, downloadFilePath, true, true, this);
                        }
                    } else {
                        ToastUtils.showLong("没有网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == GAME_TYPE_TEST) {
            // Evaluation packages download at once, without the network or Wi-Fi checks that
            // practice uses.
            if (url != null && url.length() > 0) {
                try {
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    downloadFilePath = PathUtil.getDownLoadPath() + fileName;
                    downloadManager.startDownload(url, url, downloadFilePath, true, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any mode other than practice or evaluation lands here and looks for unpacked files
            // under res/kind{type}/{paperId}/, e.g. res/kind2/123/ for homework paper 123.
            String gamePath = PathUtil.getGameResPath() + "res/" + "kind" + type + "/" + paperId + "/";
            //是作业或者预习的话 进行资源判断   传入比较的Kind
            File resfile = new File(gamePath);
            // With no paperId, nothing is downloaded and the game is never told its files are
            // ready.
            if (paperId == null || paperId.length() == 0)
                return;
            boolean resouceIsOK = LoadingCheckUtil.checkResourceIsOK(gamePath, "HomeWorkList");
            if (resouceIsOK) {
                LogUtil.e("GameActivity=====资源完整");
            } else {
                LogUtil.e("GameActivity=====资源不完整");
            }
            // Files are reused only when the folder exists, is not empty and passes the
            // HomeWorkList check. Otherwise the zip is downloaded again, which clears that folder
            // first.
            if (resfile.exists() && resfile.isDirectory() && resfile.list().length > 0 && resouceIsOK) {
                LogUtil.e("GameActivity=====33333");
                Message message = Message.obtain();
                message.what = MSG_ENTER_GAME;
                // The 250 ms delay keeps the ready signal behind the 50 ms start message, so the
                // game is set up before it is told its files exist.
                myHandler.sendMessageDelayed(message, 250);//收到消息后发回消息到native
            } else {
                startDownload();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either download over mobile data or leave
     * the game.
     */
    private void showWifyDialog() {
        CommonDialog dialog = new CommonDialog.Builder(GameActivity.this)
                .setTitle("不能下载")
                .setTitleResId(R.style.boldText)
                .setContent("当前非Wi-Fi网络，下载会消耗流量")
                .setContentResId(R.style.boldText)
                .setContentGravity(Gravity.LEFT)
                .setContentColor("#8e8e8e")
                .setContentResId(R.style.normalText)
                .setOneText("使用流量下载")
                .setOneTextColor("#0079ff")
                .setTwoText("Wi-Fi时再下载")
                .setTwoTextColor("#0079ff")
                .setListent(new CommonDialog.CommonDialgClickListent() {
                    @Override
                    public void clickOne(Dialog dialog, View view) {
                        dialog.dismiss();
                        try {
                            // Uses the url and downloadFilePath that were stored before the dialog
                            // was shown.
                            downloadManager.startDownload(url, url, downloadFilePath, true, true, GameActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void clickTwo(Dialog dialog, View view) {
                        dialog.dismiss();
                        callClickBack();
                    }
                })
                .build();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * cocos对调java静态方法
     */
    public static void callClickBack() {
        if (gameActivity != null) {
            LogUtil.e("callClickBack被调用了");
            Cocos2dxGLSurfaceView.getInstance().setCanTouch(false);
            App.finishedTheGameEngine();
            gameActivity.finishSelf();
        }
    }

    private void finishSelf() {
        // The 300 ms delay keeps the recorder release and finish after the engine shutdown that
        // callClickBack has just asked for.
        if (myHandler != null) {
            // Captures this because gameActivity is cleared inside releaseData. When myHandler is
            // null the activity state is released at once.
            GameActivity activity = this;
            myHandler.postDelayed(() -> {
                Cocos2dxGLSurfaceView.getInstance().setCanTouch(false);
                RecordManager.releaseData();
                RecordManagerCS.releaseData();
                activity.releaseData();
                System.gc();
            }, 300);
        } else {
            releaseData();
        }
    }

    /**
     * May run twice, from finishSelf and then from onDestroy. The gameActivity check stops a
     * second finish, and the second pass only repeats the resets.
     */
    private void releaseData() {
        if (gameActivity != null) {
            finish();
            gameActivity = null;
        }
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (downloadManager != null) {
            downloadManager.stopAllDownload();
        }
        // The temporary audio path flag is cleared only in evaluation mode, and it is checked
        // before type is reset to 0 below.
        if (type == GAME_TYPE_TEST) {
            RecordManagerCS.isNeedAudioTemporarySavePath = false;
        }
        type = 0;
        harvest = true;
        isFromHome = false;
        url = "";
        paperId = "";
        addition = 0;
        paperData = "";
        // -1 differs from the 0 the launchers set, so the reading screen can tell this game was
        // closed.
        ReadGamesActivity.type = -1;
    }

    /**
     * cocos对调java静态方法
     * 点击分享二维码回调
     *
     * @param QRPath
     */
    public static void sendMSG_XIULIAN_Share(String QRPath) {
        if (isFromHome) {
            switch (type) {
                case GAME_TYPE_PRACTICE:
                    //分享友盟统计   在首页点击分享
                    MobclickAgent.onEvent(App.getInstance(), "home_dailyword_share_click");
                    break;
                case GAME_TYPE_HOMEWORK:
                    //分享友盟统计   在首页点击分享
                    MobclickAgent.onEvent(App.getInstance(), "home_preparework_share_click");
                    break;
                case GAME_TYPE_PREPARATION:
                    //分享友盟统计   在首页点击分享
                    MobclickAgent.onEvent(App.getInstance(), "home_appwork_share_click");
                    break;
                default:
                    break;
            }
        }
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(QRPath);
            bmp = BitmapFactory.decodeStream(fis);
            ShareUtil.shareImageToWeChat(App.getInstance(), bmp, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only a missing file is caught and shown to the user. The stream is closed in every
            // case.
            ToastUtils.showLong("分享失败");
        } finally {
            FileUtils.closeStream(fis);
        }

    }

    /**
     * Repeats the practice download logic for homework and preparation when their unpacked files
     * are missing or incomplete.
     */
    private void startDownload() {
        if (url != null && url.length() > 0) {
            try {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                downloadFilePath = PathUtil.getDownLoadPath() + fileName;
                if (NetworkUtils.isConnected()) {
                    if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI) {//当前无WI-FI
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showWifyDialog();
                            }
                        }, 1000);
                    } else {
                        downloadManager.startDownload(url, url, downloadFilePath, true, true, this);
                    }
                } else {
                    ToastUtils.showLong("没有网络");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that do not go through callClickBack, such as the system destroying the
        // screen.
        releaseData();
    }

    /**
     * Empty, so the base class's permission handling is not run for this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Holds the activity through a WeakReference so pending messages do not keep a finished screen
     * alive. It receives its own start and enter messages as well as the unzip results that
     * ZipUtil posts with DownloadState codes.
     */
    private static class MyHandler extends Handler {
        WeakReference<GameActivity> mReference;

        public MyHandler(GameActivity gameActivity) {
            mReference = new WeakReference<>(gameActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_GAME://收到消息后发回消息到native
                    if (mReference.get() != null) {
                        mReference.get().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                addSearchPath(PathUtil.getAppPath());
                                addSearchPath(PathUtil.getGameResPath());
                                // Native setup order: search paths first, then the mode tag, then
                                // the per-mode stars, multiplier and lesson name.
                                setModelTag(type);
                                LogUtil.e("设置是否得星星 harvest == " + harvest);
                                if (type == GAME_TYPE_PRACTICE) {// 修炼
                                    setHarvest(true);
                                    // The multiplier is stored as a percent-style integer:
                                    // addition 150 becomes 1.5f.
                                    setAdditionNum(addition / 100.0f);
                                    setLessoonString("practice");
                                } else if (type == GAME_TYPE_HOMEWORK) {// 作业
                                    LogUtil.e("作业 harvest  ==  " + harvest);
                                    setHarvest(harvest);
                                    setLessoonString(paperId);
                                } else if (type == GAME_TYPE_PREPARATION) {// 预习
                                    LogUtil.e("GameActivity type 33333");
                                    LogUtil.e("预习 harvest  ==  " + harvest);
                                    setHarvest(harvest);
                                    setLessoonString(paperId);
                                } else if (type == GAME_TYPE_TEST) {//评测
                                    LogUtil.e("GameActivity type 77777");
                                    // Turns on temporary audio saving for the evaluation recorder.
                                    // releaseData turns it off again.
                                    RecordManagerCS.isNeedAudioTemporarySavePath = true;
                                    addSearchPath(PathUtil.getEvaluationGameResPath());
                                    setLessoonString("");
                                }
                            }
                        });
                    }
                    break;
                case MSG_ENTER_GAME:
                    if (mReference.get() != null) {
                        mReference.get().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("GameActivity=====aaaaaa");
                                setFileTrue(true);
                                LogUtil.e("GameActivity=====bbbbbb");
                            }
                        });
                    }
                    break;
                // Posted by the unzip started in onSuccess. A finished unzip counts as files
                // ready, the same signal MSG_ENTER_GAME sends.
                case DownloadState.UNZIP_SUCCESS:
                    mReference.get().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            setFileTrue(true);
                        }
                    });
                    break;
                // A failed unzip is told to the game as a failed download is.
                case DownloadState.UNZIP_FAILURE:
                    mReference.get().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            setLostNet(true);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * These are implemented in the game's native library, and their names must match the native
     * side.
     */
    public static native void setAdditionNum(float number);

    public static native void setBookNum(int index);

    public static native void setModelTag(int key);

    public static native void setLostNet(boolean isLostNet);

    public static native void setFileTrue(boolean isTrue);

    public static native void setLoadingTypeAndPath(String type, String object);

    public static native void setHarvest(boolean isHarvest);

    public static native void setLoadingNumber(int result);

    public static native void setLessoonString(String paperId);

    public static native void upDataSuccess(boolean isUpdate, int lastLevel);

    public static native void upDataFail();

    //=====评测===
    public static void callUploadingGrade(String testId, int paperType, String score) {
        LogUtil.e("callUploadingGrade paperId===" + testId);
        LogUtil.e("callUploadingGrade totalTime===" + paperType);
        LogUtil.e("callUploadingGrade gradeData===" + score);
        //跳转到评测报告界面并且马上开始上传
        EvaluationReportActivity3.toEvaluationReportActivity3(gameActivity, EvaluationReportActivity3.SHOW_TYPE.UPLOAD_AND_SHOW, testId, paperType, score + "");
    }

    /**
     * 更新二维码
     */
    public static void updateQRCode() {
        LogUtil.e("生成二维码updateQRCode来过");
        String nick_name = UserService.getUserName();
        String defUrl = "https://app.example/app/onJiFen.html";
        String lastUrl = (String) SPUtil.get(App.getInstance(), "qr_image_url", defUrl);
        UserService.getUserSharleUrl(nick_name + "", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                String content = lastUrl;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String url = jsonObject.optString("data");
                        if (url != null && url.length() > 0) {
                            // A new link gets the share channel appended and is saved, so later
                            // failures reuse it.
                            content = url;
                            content = ShareUtil.addShareChanel(content, ShareUtil.SHARE_CHANEL.LIANDANCI);
                            SPUtil.putAndApply(App.getInstance(), "qr_image_url", content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                generateQR(content);
                setQRSucceedTrue();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                generateQR(lastUrl);
                LogUtil.e("onError");
                setQRSucceedTrue();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                generateQR(lastUrl);
                LogUtil.e("onCancelled");
                setQRSucceedTrue();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 生成二维码
     *
     * @param content
     */
    private static void generateQR(String content) {
        LogUtil.e("生成二维码" + "qrimage" + 0 + "=" + content);
        File filePng = new File(PathUtil.getGameResPath() + "qrimage" + 0 + ".png");
        if (filePng.exists()) {
            LogUtil.e("delete  == " + filePng.delete());
        }
        Bitmap image = QRCodeUtil.createQRCode(content);
        BitmapUtil.saveBitmap(image, PathUtil.getGameResPath(), "qrimage" + 0 + ".png");
    }


    public static native void setQRSucceedTrue();


    //下载回调
    @Override
    public void onWaiting() {
        LogUtil.e("onWaiting=====");
    }

    @Override
    public void onStarted() {
        LogUtil.e("onStarted=====");
    }

    @Override
    public void onLoading(final long total, final long current) {
        LogUtil.e("onLoading=====" + total + "   " + current);
        //进度条
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                setLoadingNumber((int) ((current * 1.0f / (total * 1.0f)) * 100.0f));
            }
        });
    }

    @Override
    public void onSuccess(File result) {
        if (type == GAME_TYPE_PRACTICE) {
            // Practice clears the whole kind1 folder, so only one practice package is kept at a
            // time.
            PathUtil.deleteAllFiles(new File(PathUtil.getGameResPath() + "res/" + "kind" + type + "/"));
            try {//GameActivity type =1
                ZipUtil.unZipFileWithProgress(new File(downloadFilePath), PathUtil.getGameResPath() + "res/" + "kind" + type + "/practice/", myHandler, true);
            } catch (ZipException e) {
                e.printStackTrace();
            }
        } else if (type == GAME_TYPE_TEST) {
            PathUtil.deleteAllFiles(new File(PathUtil.getGameResPath() + "res/" + "kind" + type + "/"));
            try {
                LogUtil.e("downloadFilePath  ===  " + downloadFilePath);
                // Evaluation files are unpacked into the nested path added to the search path at
                // start, under the kind7 folder.
                ZipUtil.unZipFileWithProgress(new File(downloadFilePath), PathUtil.getGameResPath() + "res/" + "kind" + type + "/res/KL_201802NewExercise/downLoad/", myHandler, true);
            } catch (ZipException e) {
                e.printStackTrace();
            }
        } else {
            // Homework and preparation clear only this paperId's folder, so other papers of the
            // same kind stay.
            PathUtil.deleteAllFiles(new File(PathUtil.getGameResPath() + "res/" + "kind" + type + "/" + paperId + "/"));
            try {//GameActivity type =2或者3
                ZipUtil.unZipFileWithProgress(new File(downloadFilePath), PathUtil.getGameResPath() + "res/" + "kind" + type + "/" + paperId + "/", myHandler, true);
            } catch (ZipException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.e("onError=====" + ex.getLocalizedMessage());
        ToastUtils.showShort("下载失败");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                setLostNet(true);
            }
        });
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogUtil.e("onCancelled=====");
    }

    /**
     * Returns the last DownloadInfo passed to update, or null before any update.
     */
    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    private DownloadInfo downloadInfo;

    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

}
