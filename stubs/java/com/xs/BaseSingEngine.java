// Stand-in for the SingSound SDK's BaseSingEngine: the listener interfaces of the speech-scoring engine.
package com.xs;

import org.json.JSONObject;

public abstract class BaseSingEngine {
    /** Called on the engine's recording thread, onPlayCompeleted on the main thread. */
    public interface ResultListener {
        void onBegin();

        void onResult(JSONObject result);

        void onEnd(int code, String msg);

        void onUpdateVolume(int volume);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordingBuffer(byte[] buffer, int length);

        void onRecordLengthOut();

        void onReady();

        void onPlayCompeleted();

        void onRecordStop();

        void onRealTimeEval(JSONObject result);
    }

    public interface OnRealTimeResultListener extends ResultListener {
    }
}
