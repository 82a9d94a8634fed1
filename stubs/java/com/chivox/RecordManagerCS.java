// Stand-in for the chivox RecordManagerCS that the cocos games drive (no SDK here).
package com.chivox;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.zentalia.jni.RecordManagerNative;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records and scores refText through the SingEngine stand-in and answers the game through the
 * RecordManagerNative callbacks.
 */
public class RecordManagerCS {
    /** 0 scores refText as a sentence, any other value as a word. */
    public static int XSType;
    public static String refText = "";
    /** Whether each recording is also kept at the path given by sendMSG_setRecordAudioFilePath. */
    public static boolean isNeedAudioTemporarySavePath;

    private static RecordManagerCS instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Activity activity;
    private SingEngine engine;
    private String audioFilePath;
    private boolean canPlay = true;
    private int lastScore;

    private final BaseSingEngine.ResultListener listener = new BaseSingEngine.ResultListener() {
        @Override
        public void onBegin() {
            MAIN.post(RecordManagerNative::recordAudioStartCallBack);
        }

        @Override
        public void onResult(JSONObject result) {
            lastScore = result.optJSONObject("result").optInt("overall");
            final String detail = result.toString();
            final boolean pass = lastScore >= 60;
            MAIN.post(() -> RecordManagerNative.transferResultDetail(detail, pass));
        }

        @Override
        public void onEnd(int code, String msg) {
            if (code != 0) {
                MAIN.post(RecordManagerNative::recordFinishedFailedCallBack);
                return;
            }
            if (isNeedAudioTemporarySavePath && audioFilePath != null) {
                convertWAV2MP3(engine.getWavPath(), audioFilePath);
            }
            final String score = String.valueOf(lastScore);
            MAIN.post(() -> RecordManagerNative.recordFinishedSuccessedCallBack(score));
        }

        @Override
        public void onPlayCompeleted() {
            MAIN.post(RecordManagerNative::playRecordAudioFinishedCallBack);
        }

        @Override
        public void onUpdateVolume(int volume) {
        }

        @Override
        public void onFrontVadTimeOut() {
        }

        @Override
        public void onBackVadTimeOut() {
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int length) {
        }

        @Override
        public void onRecordLengthOut() {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onRealTimeEval(JSONObject result) {
        }
    };

    private RecordManagerCS() {
    }

    public static RecordManagerCS getInstance() {
        if (instance == null) {
            instance = new RecordManagerCS();
        }
        return instance;
    }

    public void setActivityContext(Activity activity) {
        this.activity = activity;
    }

    /** Needs the activity context set first; does nothing without it or when the engine exists. */
    public void initEngine() {
        if (engine == null && activity != null) {
            engine = SingEngine.newInstance(activity);
            engine.setListener(listener);
            engine.setOpenVad(true, "vad.0.1.bin");
            engine.createEngine();
        }
    }

    public static void releaseData() {
        if (instance != null && instance.engine != null) {
            instance.engine.deleteSafe();
        }
        instance = null;
    }

    public static void sendMSG_startRecord() {
        RecordManagerCS manager = getInstance();
        manager.initEngine();
        if (manager.engine == null) {
            MAIN.post(RecordManagerNative::recordFinishedFailedCallBack);
            return;
        }
        try {
            JSONObject request = new JSONObject()
                    .put("coreType", XSType == 0 ? "en.sent.score" : "en.word.score")
                    .put("refText", refText == null ? "" : refText);
            manager.engine.setStartCfg(manager.engine.buildStartJson("guest", request));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        manager.lastScore = 0;
        manager.engine.start();
    }

    public static void sendMSG_stopRecord() {
        if (getInstance().engine != null) {
            getInstance().engine.stop();
        }
    }

    /** Plays the last recording unless sendMSG_stopAudio2 stopped playing until sendMSG_setCanPlayTrue. */
    public static void sendMSG_playAudio() {
        RecordManagerCS manager = getInstance();
        if (manager.engine != null && manager.canPlay) {
            manager.engine.playback();
        }
    }

    public static void sendMSG_stopAudio() {
        if (getInstance().engine != null) {
            getInstance().engine.stopPlayBack();
        }
    }

    public static void sendMSG_stopAudio2() {
        getInstance().canPlay = false;
        sendMSG_stopAudio();
    }

    public static void sendMSG_setCanPlayTrue() {
        getInstance().canPlay = true;
    }

    /** Drops the recording under way and the last score. */
    public static void sendMSG_resetRecord() {
        RecordManagerCS manager = getInstance();
        if (manager.engine != null) {
            manager.engine.cancel();
        }
        manager.lastScore = 0;
    }

    /** The overall score (0-100) of the last recording. */
    public static int sendMSG_audioAnalysis() {
        return getInstance().lastScore;
    }

    public static void sendMSG_setRecordAudioFilePath(String audioFilePath) {
        getInstance().audioFilePath = audioFilePath;
    }

    /** No MP3 encoder here: the WAV data is copied to the target path as it is; MediaPlayer plays either. */
    public static void convertWAV2MP3(String wavPath, String mp3Path) {
        try {
            File target = new File(mp3Path);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(new File(wavPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
