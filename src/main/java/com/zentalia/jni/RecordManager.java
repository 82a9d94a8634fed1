/*
 * Static entry points called from Cocos game code, most of which only set RecordManagerCS fields
 * or forward to its recording, playback and scoring-engine methods. The class itself reads audio
 * durations with MediaMetadataRetriever, checks the microphone permission, sets GameActivity's
 * orientation and uploads game data through CourseService, reporting the outcome to GameActivity.
 * A lazily created singleton is built together with a Handler that turns record and playback
 * messages into RecordManagerNative callbacks. releaseData drops the singleton, the handler and
 * the static MediaPlayer, so the next getInstance call builds fresh ones.
 */
package com.zentalia.jni;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chivox.RecordManagerCS;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.Config;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/*
录音管理器,供cocos调用,录音相关操作转交RecordManagerCS实现.
已弃用,改用RecordManagerCS类
 */
@Deprecated
public class RecordManager {
    /**
     * Shared by all callers; stopSound releases it and releaseData stops it, and both set it back
     * to null.
     */
    private static MediaPlayer mediaPlayer;//Java播放器

    private static RecordManager recordManager;//单例
    private final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";//手动录音时临时录音文件名
    /**
     * Built together with the singleton in getInstance and cleared by releaseData.
     */
    private static MYhander myhandler;

    private RecordManager() {
    }

    /**
     * After this call, getInstance creates a new instance and a new handler.
     */
    public static void releaseData() {
        if (recordManager != null) {
            recordManager = null;
        }
        if (myhandler != null) {
            myhandler = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    /**
     * The instance and its handler are created together under the class lock, so each instance
     * gets its own handler; the outer check skips the lock once the instance exists.
     */
    public static RecordManager getInstance() {
        if (recordManager == null) {
            synchronized (RecordManager.class) {
                if (recordManager == null) {
                    recordManager = new RecordManager();
                    myhandler = new MYhander(recordManager);
                }
            }
        }
        return recordManager;
    }

    /**
     * A fixed name, so every RECORD_FINISH callback reports the same path; no separator is added
     * between the audio path and the name.
     */
    private static String getFilename() {
        return (PathUtil.getAudioPath() + "recorder" + ".wav");
    }

    private String getTempFilename() {
        return (PathUtil.getTempPath() + AUDIO_RECORDER_TEMP_FILE);
    }

    /**
     * The result of delete is ignored, so a missing temp file is not an error.
     */
    private void deleteTempFile() {
        File file = new File(getTempFilename());
        file.delete();
    }

    /**
     * release frees the player's resources, and setting the field to null makes repeated calls do
     * nothing.
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            Log.v("MediaPlayer:", "stop sound");
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //停止播放录音
    private void stopAudio() {
        stopSound();
    }

    /**
     * Returns the text between the last slash and the last dot. For "/a/b/song.mp3", from=4 and
     * to=9, giving "song". It returns null when either mark is missing or the dot comes before the
     * slash, as in "/a.b/song" (to=2 < from=4). A null src throws NullPointerException.
     */
    public String getFileNameFromPath(String src) {
        String filename = null;
        int from = src.lastIndexOf("/");
        int to = src.lastIndexOf(".");
        if (from == -1 || to == -1 || to < from) {
            return filename;
        }
        filename = src.substring(from + 1, to);
        return filename;
    }


    /**
     * Names that start with "assets/" are read from the packaged assets through a descriptor with
     * an offset and a length. Other names are resolved by PathUtil.getZipFilePath against the temp
     * path. The duration metadata is in milliseconds and becomes seconds: "2500" gives 2.5. Any
     * exception leaves the result at 0.
     */
    private float getTheAudioDuring(String filename) {
        float during = 0;
        String duringString = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (filename.startsWith("assets/")) {
                    String fileName = filename.replace("assets/", "");
                    AssetFileDescriptor afd = App.getInstance().getAssets().openFd(fileName);
                    try {
                        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        // Android lets the caller close the descriptor once setDataSource has
                        // returned.
                        afd.close();
                    }
                } else {
                    String zPath = PathUtil.getZipFilePath(filename, PathUtil.getTempPath());
                    mmr.setDataSource(zPath);
                }
                duringString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // Releasing in finally frees the retriever even when setting the source or reading
                // the metadata fails.
                mmr.release();
            }

            if (ObjectUtils.isEmpty(duringString)) {
                during = Float.valueOf("0");
            } else {
                // Integer.valueOf throws NumberFormatException for text that is not an integer,
                // and the outer catch then leaves the result at 0.
                during = (float) (Integer.valueOf(duringString) / 1000.0);
            }
            LogUtil.v("getTheAudioDuring : " + during + " : " + duringString + " : " + filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("aaaaa getTheAudioDuring during=====" + during);
        return during;
    }

    /**
     * Type 0 resolves the name under the audio directory and type 2 treats it as a full path. Any
     * other type sets no data source, and only number-format, argument and release errors are caught here.
     */
    private float getTheAudioDuring(String filename,  int type) {
        float during = 0;
        String duringString = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (type == 0) {
                    // Unlike getFilename, this adds a "/" between the audio path and the name.
                    mmr.setDataSource(PathUtil.getAudioPath() + "/" + filename);//配音和朗读
                } else if (type == 2) {
                    mmr.setDataSource(filename);
                }

                duringString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                mmr.release();
            }

            if (ObjectUtils.isEmpty(duringString)) {
                during = Float.valueOf("0");
            } else {
                // For example, "1500" becomes 1500 / 1000.0 = 1.5 seconds.
                during = (float) (Integer.valueOf(duringString) / 1000.0);
            }
            Log.v("RecordManager", "getTheAudioDuring : " + during + " : " + duringString + " : " + filename + " : " + type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) { // release() declares it from API 29 on
            e.printStackTrace();
        }


        return during;
    }


    /**
     * Maximum recording time in milliseconds; it starts at 6000 and is replaced by
     * setRecordMaxTime.
     */
    private static int duration = 6000;

    /***
     * 接受cocos录音消息
     */
    public static void sendMSG_prepareRecord() {
        // Its only effect is to create the singleton and its handler if they are absent.
        RecordManager.getInstance();
    }

    /***
     * 获取录音时长
     */
    public static float sendMSG_getMediaDuring(String filePath) {
        // Uses the one-argument overload, so filePath may be an "assets/" path or a name resolved
        // through the zip path helper.
        return RecordManager.getInstance().getTheAudioDuring(filePath);
    }

    /*
    获取是否为练习状态
     */
    public static boolean sendMSG_getIsPaperTest() {
        return Config.isPaperTest;
    }


    public static void sendMSG_stopAudio() {
        RecordManager.getInstance().stopAudio();
    }


    public static void sendMSG_InitRecordText(String text, int type) {
        // Only stores the values on RecordManagerCS; nothing is started here.
        RecordManagerCS.XSType = type;
        RecordManagerCS.refText = text;
    }

    /**
     * 设置是否需要临时保存录音文件
     **/
    public static void sendMSG_setTemporarySavePathTrue() {
        LogUtil.e("XSRecord----设置isNeedAudioTemporarySavePath=true");
        RecordManagerCS.isNeedAudioTemporarySavePath = true;
    }

    public static void sendMSG_setTemporarySavePathFalse() {
        LogUtil.e("XSRecord----设置isNeedAudioTemporarySavePath=false");
        RecordManagerCS.isNeedAudioTemporarySavePath = false;
    }


    /**
     * 开始录音
     **/
    public static void sendMSG_SBC_startRecord() {
        RecordManagerCS.sendMSG_startRecord();
    }

    /**
     * 停止录音
     **/
    public static void sendMSG_SBC_stopRecord() {
        RecordManagerCS.sendMSG_stopRecord();
    }

    /**
     * 播放录音
     **/
    public static void sendMSG_SBC_playAudio() {
        RecordManagerCS.sendMSG_playAudio();
    }

    /**
     * 暂停播放录音
     **/
    public static void sendMSG_SBC_stopAudio() {
        RecordManagerCS.sendMSG_stopAudio();
    }

    /**
     * 停止播放音乐
     **/
    public static void sendMSG_SBC_stopAudio2() {
        RecordManagerCS.sendMSG_stopAudio2();
    }

    /**
     * 设置可以播放标志为true
     **/
    public static void sendMSG_SBC_setCanPlayTrue() {
        RecordManagerCS.sendMSG_setCanPlayTrue();
    }

    /**
     * 重置录音
     **/
    public static void sendMSG_SBC_resetRecord() {
        RecordManagerCS.sendMSG_resetRecord();
    }


    /**
     * 初始化分析引擎
     */
    public static void sendMSG_SBC_initEngine() {
        // Unlike the other forwarders, this goes through the RecordManagerCS instance rather than
        // a static method.
        RecordManagerCS.getInstance().initEngine();
    }

    /**
     * 录音分析
     */
    public static int sendMSG_SBC_audioAnalysis() {
        return RecordManagerCS.sendMSG_audioAnalysis();
    }

    /**
     * 销毁分析引擎
     */
    public static void sendMSG_SBC_destroyEngine() {
        RecordManagerCS.releaseData();
    }



    /**
     * 设置最大录音时长(秒)
     */
    public static void setRecordMaxTime(float max) {
        LogUtil.e("setMax setRecordMaxTime=====" + max);
        // Seconds are converted to milliseconds and truncated: 2.5 gives 2500, and 0.0015 gives
        // 1.5, cut to 1.
        duration = (int) (max * 1000);
    }

    /*
    是否拥有麦克风权限
     */
    public static boolean sendMSG_isOpenMicrophone() {
        // This only checks whether this package currently holds the permission; it does not ask
        // the user for it.
        PackageManager packageManager = App.getInstance().getPackageManager();
        return PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission("android.permission.RECORD_AUDIO", App.getInstance().getPackageName());
    }


    /*
    设置音频文件路径
     */
    public static void sendMSG_setRecordAudioFilePath(String audioFilePath) {
        RecordManagerCS.sendMSG_setRecordAudioFilePath(audioFilePath);
    }

    /*
   平板朝向横屏
    */
    public static void sendMSG_orientationSensorLandscape() {
        // Uses GameActivity's static activity reference; if that reference is null, this throws
        // NullPointerException.
        GameActivity.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /*
   平板朝向反向横屏
    */
    public static void sendMSG_orientationLandscapeLeft() {
        GameActivity.gameActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /*
 提交cocos数据
  */
    public static void uploadCocosData(String paperData) {
        // When offline, the failure is reported without making any request.
        if (!NetworkUtils.isConnected()) {
            GameActivity.upDataFail();
        } else {
            User currentUser = (User) User.getCurrentUser();
            // A missing or anonymous user is also reported as a failure.
            if (currentUser != null && !currentUser.isAnonymous()) {
                // The first argument is GameActivity's static paperData; the third is this
                // method's parameter of the same name.
                CourseService.uploadCocosData(GameActivity.paperData, currentUser.getObjectId(), paperData, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (null == result || result.length() == 0) {
                            GameActivity.upDataFail();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws when "code" is absent, and the catch below
                                // reports that as a failure. Only "0" counts as success; a missing
                                // "limit" or "addCount" falls back to false or 0.
                                String code = jsonObject.getString("code");
                                if (null != code && code.equals("0")) {
                                    GameActivity.upDataSuccess(jsonObject.optBoolean("limit"), jsonObject.optInt("addCount"));
                                    LogUtil.e("GameActivity.paperData=====22222" + paperData);
                                } else {
                                    GameActivity.upDataFail();
                                    LogUtil.e("GameActivity.paperData=====33333" + paperData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                GameActivity.upDataFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        GameActivity.upDataFail();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        GameActivity.upDataFail();
                    }

                    // Left empty because each of the other three callbacks already reports an
                    // outcome.
                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                GameActivity.upDataFail();
            }
        }
    }

    /**
     * The output stream is opened before the try block, so if opening it fails there is nothing to
     * close. If opening the asset fails, the finally block still closes the output. The copy moves
     * 1 KB per read and stops once read returns 0 or less.
     */
    private void copyBigDataToSD(String strOutFileName, Context context, String InFile) throws Exception {
        InputStream myInput = null;
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        try {
            myInput = context.getAssets().open(InFile);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            Log.v("Record", "record:" + length + "--" + myOutput + "--" + myInput);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        } finally {
            FileUtils.closeStream(myInput);
            FileUtils.closeStream(myOutput);
        }
    }

    //解压缩文件
    public void unzipFile(String destDirPath, String zipFilePath) {
        InputStream in = null;
        ZipInputStream zipIn = null;
        try {
            File srcFile = new File(zipFilePath);
            in = new FileInputStream(srcFile);
            zipIn = new ZipInputStream(in);
            Log.d("RecordManager", "开始解压:" + srcFile.getName() + "...");
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                String entryPath = entry.getName();

                try {
                    // 跳过会解压到目标目录之外的条目
                    if (!new File(destDirPath + File.separator + entryPath).getCanonicalPath()
                            .startsWith(new File(destDirPath).getCanonicalPath() + File.separator)) {
                        System.out.println("解压" + entryPath + "失败");
                        continue;
                    }
                    if (entry.isDirectory()) {
                        // 创建目录
                        File destDir = new File(destDirPath + File.separator + entryPath);
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }
                    } else {
                        // 创建文件
                        File destFile = new File(destDirPath + File.separator + entryPath);
                        // Existing files are not recreated, but FileOutputStream truncates them,
                        // so their content is replaced.
                        if (!destFile.exists()) {
                            destFile.getParentFile().mkdirs();
                            destFile.createNewFile();
                        }
                        // 写文件
                        FileOutputStream out = new FileOutputStream(destFile);
                        try {
                            int b;
                            // Copies one byte at a time; read returns -1 at the end of the current
                            // entry, not at the end of the archive.
                            while ((b = zipIn.read()) != -1) {
                                out.write(b);
                            }
                        } finally {
                            out.close();
                        }
                    }
                    System.out.println("成功解压:" + entryPath);
                } catch (Exception e) {
                    System.out.println("解压" + entryPath + "失败");

                }
            }
            System.out.println("解压结束");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeStream(zipIn);
            FileUtils.closeStream(in);
        }
    }

    /**
     * Values for Message.what that MYhander dispatches on.
     */
    public static final byte RECORD_START = 2;//手动录音:开始
    public static final byte RECORD_FINISH = 3;//手动录音:正常结束
    public static final byte AUDIO_FINISHED = 4;//录音文件播放结束

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, so that thread must have a Looper.
     */
    private static class MYhander extends Handler {
        WeakReference<RecordManager> reference;

        public MYhander(RecordManager manager) {
            reference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a singleton dropped by releaseData be collected, after which
            // its pending messages are ignored.
            if (reference.get() != null) {
                switch (msg.what) {
                    case RECORD_START: //手动录音:开始
                        RecordManagerNative.recordAudioStartCallBack();
                        break;
                    case RECORD_FINISH://手动录音:正常结束
                        RecordManagerNative.recordFinishedSuccessedCallBack(getFilename());
                        break;
                    case AUDIO_FINISHED://录音文件播放结束,按arg2区分回调
                        // arg2 selects the callback; any value other than 0 or 1 is ignored.
                        if (msg.arg2 == 0) {//录音失败回调
                            RecordManagerNative.recordFinishedFailedCallBack();
                        } else if (msg.arg2 == 1) {//播放录音结束回调
                            RecordManagerNative.playRecordAudioFinishedCallBack();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
