/*
 * Wraps a speech-scoring engine for reading aloud, and also plays sounds from files or assets. A
 * lazily created singleton builds the engine on a background thread and starts recordings that are
 * scored against a reference text. Engine events arrive in mResultListener, which derives a score,
 * a marked-up text with low-scoring words in red and a text of only the well-read words. These are
 * passed to the registered XSRecordCallback on the activity's UI thread. After a successful
 * recording, the engine's WAV is converted to MP3 at the path chosen by startRecord. Call
 * initEngine and setRecordCallBack before startRecord; releaseData frees the player and the engine
 * and drops the singleton.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.chivox.RecordManagerCS;
import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SpannableStringUtils;
import com.ixleria.donutlive.util.business.CocosUtils;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class RecordManager50 {
    /**
     * volatile because the builder thread writes it while the main thread and the listener read
     * it.
     */
    volatile SingEngine mEngine;
    /**
     * Guarded by this object's monitor; it keeps a second initEngine from launching another
     * builder thread while one is still running.
     */
    private boolean engineStarting;
    private MediaPlayer mediaPlayer;
    private static RecordManager50 recordManager50;
    XSRecordCallback storyBookCallback = null;
    Activity activity;
    /**
     * When true, onEnd plays the recording back automatically after a successful evaluation.
     */
    boolean isPlayback = true;
    /**
     * 0 selects sentence scoring (en.sent.score); any other value selects word scoring.
     */
    private int coreType = 0;
    /**
     * Set for each recording by the public startRecord; the conversion thread in onEnd writes the
     * MP3 to this path.
     */
    String recordAudiSavePath;//识别录音的音频的保存地址

    /**
     * Each notification to storyBookCallback is posted with activity.runOnUiThread, and only when
     * both the callback and the activity are non-null.
     */
    BaseSingEngine.ResultListener mResultListener = new BaseSingEngine.OnRealTimeResultListener() {
        private boolean isrefTextGet = false;
        private String colorStrRed = "<font color='#FF0000'>%s</font>";
        private String colorText = "";
        private String readText = "";
        private int score = 0; //当前分数


        @Override
        public void onBegin() {
            LogUtil.i("onBegin-----");
            // Resets the per-recording state at the start of each evaluation.
            score = 0;
            isrefTextGet = false;
        }

        @Override
        public void onRecordingBuffer(final byte[] buffer, int length) {

        }

        @Override
        public void onResult(JSONObject result) {
            LogUtil.i("onResult=" + result.toString());
            // Recomputed on every result and truncated to an int before it is reported.
            score = (int) CocosUtils.getReadScore(result);
            if (null != storyBookCallback && null != activity) {
                activity.runOnUiThread(() -> storyBookCallback.getScoreCallBack(score));
            }


            //标清单词
            if (CocosUtils.isLastRealTimeEva(result)) {
                String readRefText = CocosUtils.getReadRefText(result);

                try {
                    ArrayList<Integer> scoreUnderCharList = CocosUtils.getScoreList(result);
                    StringBuilder colorStringBuilder = SpannableStringUtils.instance().acquire();
                    StringBuilder readStringBuilder = SpannableStringUtils.instance().acquire();
                    // Words are split on single spaces, so the reference text's spacing decides
                    // the word count that is compared with the score list.
                    String[] refTexts = readRefText.split(" ");
                    if (scoreUnderCharList.size() == refTexts.length) {
                        for (int i = 0; i < scoreUnderCharList.size(); i++) {
                            String refLetter = refTexts[i];
                            if (scoreUnderCharList.get(i) < 60) {
                                colorStringBuilder.append(String.format(colorStrRed, refLetter));
                            } else {
                                colorStringBuilder.append(refLetter);
                                readStringBuilder.append(refLetter);
                            }
                            colorStringBuilder.append(" ");
                            readStringBuilder.append(" ");
                        }
                    }
                    colorText = colorStringBuilder.toString();
                    readText = readStringBuilder.toString();
                    if (null != storyBookCallback && null != activity) {
                        activity.runOnUiThread(() -> {
                            storyBookCallback.recordColorTextBack(colorText);
                            storyBookCallback.recordReadTextBack(readText);
                        });
                    }
                    SpannableStringUtils.instance().release(colorStringBuilder);
                    SpannableStringUtils.instance().release(readStringBuilder);
                } catch (Exception e) {
                    LogUtil.i("scoreUnderCharList 出现异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRealTimeEval(JSONObject result) {
            LogUtil.i("onRealTimeEval=" + result.toString());
        }

        @Override
        public void onEnd(int errno, final String error) {
            LogUtil.i("onEnd()  codo = " + errno + "  msg = " + error);
            // errno 0 means success; any other code is passed on with its message to
            // recordFinishedFailedCallBack.
            if (errno == 0) {
                if (isPlayback) {
                    playXSRecordBack();
                }
                // The WAV file is converted to MP3 at the path set by startRecord on a separate
                // thread. The success callback is posted once the conversion has ended, so the MP3
                // exists when it runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mEngine) {
                            LogUtil.i("哈哈XS_engine.getWavPath() == " + mEngine.getWavPath());
                            LogUtil.i("哈哈audioTemporarySavePath == " + recordAudiSavePath);

                            RecordManagerCS.convertWAV2MP3(mEngine.getWavPath(), recordAudiSavePath);
                        }
                        if (null != storyBookCallback && null != activity) {
                            activity.runOnUiThread(() -> {
                                // releaseData may have run on the main thread during the conversion.
                                if (null != storyBookCallback) {
                                    storyBookCallback.recordFinishedSuccessedCallBack();
                                }
                            });
                        }
                    }
                }).start();
            } else {
                if (null != storyBookCallback && null != activity) {
                    activity.runOnUiThread(() -> storyBookCallback.recordFinishedFailedCallBack(error));
                }
            }
        }

        @Override
        public void onReady() {
            LogUtil.i("onReady()");
        }

        @Override
        public void onUpdateVolume(int volume) {

        }

        @Override
        public void onRecordStop() {
            LogUtil.i("onRecordStop:");
        }

        @Override
        public void onFrontVadTimeOut() {
            LogUtil.i("前置超时");
        }

        @Override
        public void onBackVadTimeOut() {
            LogUtil.i("后置超时");
        }

        @Override
        public void onRecordLengthOut() {
            LogUtil.i("onRecordLengthOut 录音超时");
        }

        @Override
        public void onPlayCompeleted() {
            LogUtil.e("onPlayCompeleted:播放录音完成的回调22222");
            if (null != storyBookCallback && null != activity) {
                activity.runOnUiThread(() -> storyBookCallback.playSoundEnded());
            }
        }
    };


    /**
     * Drops the callback first so that no later engine event reaches the screen. It then stops and
     * frees the player, cancels and deletes the engine, and clears the singleton so that the next
     * getInstance builds a fresh manager.
     */
    public void releaseData() {
        if (null != storyBookCallback) {
            storyBookCallback = null;
        }

        if (null != mediaPlayer) {
            // pause or stop throws IllegalStateException when the player is not playing or
            // prepared; release still runs afterwards.
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != mEngine) {
            try {
                mEngine.cancelQuiet();
                mEngine.deleteSafe();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mEngine = null;
        }

        if (null != recordManager50) {
            recordManager50 = null;
        }
    }


    private RecordManager50() {
    }


    /**
     * The engine is built on a new thread and this call returns at once. Until that thread assigns
     * mEngine, startRecord reports a failure and stopRecord and playback do nothing. The call does
     * nothing if an engine already exists.
     */
    public synchronized void initEngine() {
        if (null == mEngine && !engineStarting) {
            engineStarting = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        SingEngine engine = SingEngine.newInstance(App.getInstance());
                        engine.setListener(mResultListener);
                        //CoreProvideType.AUTO为切换接口类型，云即auto，本地即local
                        engine.setServerType(CoreProvideTypeEnum.AUTO);
                        //开启端点检测
                        engine.setOpenVad(true, "vad.0.1.bin");
                        //设置离线使用的语言确定是英文还是中文，本地使用必须设置
                        engine.setOffLineSource(OffLineSourceEnum.SOURCE_EN);
                        //根据具体产品设定资源，本地使用必须设置
                        engine.setNativeZip("resources.zip");
                        //本地日志的开启
                        engine.setLogEnable(0);
                        //关闭日志输出
                        engine.setOutputLog(false);
                        //输出的日志等级，本地使用必须设置
                        engine.setLogLevel(3);
                        //前置被动超时设定
                        engine.setFrontVadTime(15000);
                        //后置被动超时设定
                        engine.setBackVadTime(3000);
                        JSONObject cfg = engine.buildInitJson("YOUR_APP_KEY", "YOUR_SECRET_KEY");
                        engine.setNewCfg(cfg);

                        // WAV is the format that onEnd later converts to MP3.
                        engine.setAudioType(AudioTypeEnum.WAV);

                        engine.setServerTimeout(5);
                        engine.setConnectTimeout(5);

                        //创建引擎
                        engine.createEngine();
                        // Published only after createEngine succeeds. If any step throws, mEngine
                        // stays null, and a later initEngine can retry because the finally block
                        // clears engineStarting.
                        mEngine = engine;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Takes the same lock as initEngine, which reads engineStarting.
                        synchronized (RecordManager50.this) {
                            engineStarting = false;
                        }
                    }
                }
            }.start();
        }
    }


    /**
     * Builds the start request from coreType and refText and starts real-time recording. An
     * exception while building or starting, or an engine that does not exist yet, is reported
     * through recordFinishedFailedCallBack.
     */
    private void startRecord(String refText) {
        if (null != mEngine) {
            try {
                JSONObject requestJson = new JSONObject();

                if (0 == coreType) {
                    requestJson.put("coreType", "en.sent.score");
                } else {
                    requestJson.put("coreType", "en.word.score");
                }
                requestJson.put("refText", refText);
                requestJson.put("rank", 100);
                requestJson.put("precision", 0.5);
                requestJson.put("symbol", 1);
                JSONObject startCfg = mEngine.buildStartJson("guest", requestJson);
                mEngine.setStartCfg(startCfg);


                //开启实时评测模式后开始录音
                mEngine.enableRealTimeMode();
                mEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (null != storyBookCallback && null != activity) {
                    final String error = e.toString();
                    activity.runOnUiThread(() -> storyBookCallback.recordFinishedFailedCallBack(error));
                }
            }
        } else if (null != storyBookCallback && null != activity) {
            activity.runOnUiThread(() -> storyBookCallback.recordFinishedFailedCallBack("engine not ready"));
        }
    }




    /**
     * Lazily creates the singleton. After releaseData clears it, the next call returns a manager
     * with no engine, so initEngine has to run again.
     */
    public static RecordManager50 getInstance() {
        if (null == recordManager50) {
            recordManager50 = new RecordManager50();
        }
        return recordManager50;
    }


    /**
     * Both arguments must be non-null for any callback to be delivered; releaseData clears the
     * callback but keeps the activity.
     */
    public void setRecordCallBack(Activity activity, XSRecordCallback recordCallback) {
        this.activity = activity;
        this.storyBookCallback = recordCallback;

    }


    public interface XSRecordCallback {
        void getScoreCallBack(int score);

        void recordFinishedSuccessedCallBack();

        void recordFinishedFailedCallBack(String error);

        void recordColorTextBack(String colorText);

        void recordReadTextBack(String readText);

        void playSoundEnded();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // Does nothing before the engine exists.
        if (null != mEngine) {
            mEngine.stop();
        }
    }

    /**
     * A path starting with "/" is read from the file system, and anything else is opened as an app
     * asset. The player is reused after a reset. prepare runs synchronously, so this call blocks
     * until the sound is ready. On any failure the player is released and set to null, so the next
     * call creates a new one.
     */
    public void playSound(String soundFile) {
        try {
            AssetFileDescriptor fileDescriptor;
            FileInputStream fis;
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }

            if (soundFile.startsWith("/")) {
                fis = new FileInputStream(soundFile);
                // The stream is closed right after setDataSource, before prepare, through finally.
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
            } else {
                fileDescriptor = App.getInstance().getAssets().openFd(soundFile);
                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } finally {
                    fileDescriptor.close();
                }
            }

            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
    }

    /**
     * Stops both the engine's playback of the recording and the media player.
     */
    public void stopSound() {
        try {
            if (null != mEngine) {
                mEngine.stopPlayBack();
            }
            if (null != mediaPlayer) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the MP3 target from the book and page ids, creates its folder, then starts scoring.
     * For example, ids "b1" and "p3" give the folder from PathUtil.getRecordManager50() plus
     * "b1/p3.mp3".
     */
    public void startRecord(String recordBookId, String recordPageId, String refText) {
        LogUtil.e("_id=" + recordBookId + " pageId=" + recordPageId + " refText=" + refText);
        recordAudiSavePath = getRecordAudioPath(recordBookId, recordPageId);//获取录音识别的路径
        checkParentDir(recordAudiSavePath);
        startRecord(refText);
    }

    /**
     * 获取录音的识别的音频的保存地址
     */
    public String getRecordAudioPath(String recordBookId, String recordPageId) {
        String path = PathUtil.getRecordManager50() + recordBookId + "/" + recordPageId + ".mp3";
        LogUtil.e("getRecordAudioPath=" + path);
        return path;
    }

    /**
     * 获取录音的识别的音频的保存目录
     */
    public String getRecordAudioPathDir(String recordBookId) {
        String dir = PathUtil.getRecordManager50() + recordBookId;
        LogUtil.e("getRecordAudioPath=" + dir);
        return dir;
    }

    public void checkParentDir(String saveTempPath) {
        File temPathFile = new File(saveTempPath);
        // The constructed path always contains a "/", so a parent exists; mkdirs also creates any
        // missing ancestors.
        if (!temPathFile.getParentFile().exists()) {
            temPathFile.getParentFile().mkdirs();
        }
    }


    /**
     * Plays the engine's own last recording; onPlayCompeleted then reports playSoundEnded.
     */
    final void playXSRecordBack() {
        if (null != mEngine) {
            mEngine.playback();
        }
    }
}
