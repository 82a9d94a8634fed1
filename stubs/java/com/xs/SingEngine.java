// Stand-in for the SingSound SDK's SingEngine (speech scoring; no SDK here): records and scores on the device.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records 16 kHz mono PCM through android.media.AudioRecord into a WAV file and ends on stop(), on the
 * voice-activity timeouts or at 60 s. The score comes from the recording's loudness: the voiced part is cut
 * into one piece per word of refText, each word scores the share of voiced 20 ms frames in its piece, lowered
 * when the voiced part is shorter than 0.3 s a word. The listener gets {"eof":1,"refText":..,"result":
 * {"overall":..,"duration":ms,"details":[{"char":word,"score":..}]}}; for coreType en.pred.score (a passage)
 * details holds one sentence {"char":refText,"score":overall,"snt_details":[the words]}.
 */
public class SingEngine extends BaseSingEngine {
    private static final int RATE = 16000;
    /** Bytes of one 20 ms frame of 16-bit mono samples. */
    private static final int FRAME = RATE / 50 * 2;
    private static final int MAX_MS = 60000;
    /** RMS of a frame above which it counts as voice. */
    private static final int VOICE = 1000;

    private final Context context;
    private ResultListener listener;
    private String wavPath;
    private boolean vad;
    private long frontVadMs = 3000;
    private long backVadMs = 1500;
    private boolean realTime;
    private String refText = "";
    private String coreType = "";
    private volatile boolean recording;
    private volatile boolean cancelled;
    private MediaPlayer player;

    private SingEngine(Context context) {
        this.context = context.getApplicationContext();
        wavPath = new File(this.context.getFilesDir(), "singengine.wav").getPath();
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, so scoring always runs on the device from loudness; the SDK uses this to
     * choose cloud or native scoring.
     */
    public void setServerType(CoreProvideTypeEnum type) {
    }

    /**
     * The VAD resource name is ignored here; voice is only the RMS threshold in record(), where
     * the SDK loads a voice-activity model.
     */
    public void setOpenVad(boolean open, String vadModel) {
        vad = open;
    }

    public void setOffLineSource(OffLineSourceEnum source) {
    }

    public void setNativeZip(String zipName) {
    }

    public void setLogEnable(int enable) {
    }

    public void setOutputLog(boolean output) {
    }

    public void setLogLevel(int level) {
    }

    public void setFrontVadTime(long ms) {
        frontVadMs = ms;
    }

    public void setBackVadTime(long ms) {
        backVadMs = ms;
    }

    public void setAudioType(AudioTypeEnum type) {
    }

    public void setServerTimeout(int seconds) {
    }

    public void setConnectTimeout(int seconds) {
    }

    public void setWavPath(String path) {
        wavPath = path;
    }

    public String getWavPath() {
        return wavPath;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) {
        return put(put(new JSONObject(), "appKey", appKey), "secretKey", secretKey);
    }

    /**
     * The init config, appKey and secretKey included, is dropped here; the SDK uses those keys to
     * sign in to its scoring service.
     */
    public void setNewCfg(JSONObject cfg) {
    }

    /**
     * Sets nothing up and calls onReady at once on the calling thread; the SDK reports ready only
     * after its engine has been created.
     */
    public void createEngine() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public JSONObject buildStartJson(String userId, JSONObject request) {
        return put(put(new JSONObject(), "app", put(new JSONObject(), "userId", userId)), "request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        JSONObject request = cfg.optJSONObject("request");
        refText = request == null ? "" : request.optString("refText");
        coreType = request == null ? "" : request.optString("coreType");
    }

    public void enableRealTimeMode() {
        realTime = true;
    }

    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        cancelled = false;
        new Thread(this::record, "SingEngine").start();
    }

    public void stop() {
        recording = false;
    }

    public void cancel() {
        cancelled = true;
        recording = false;
        stopPlayBack();
    }

    public void cancelQuiet() {
        cancel();
    }

    public void deleteSafe() {
        cancel();
        listener = null;
    }

    private void record() {
        ResultListener l = listener;
        int code = 0;
        String msg = "";
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        AudioRecord recorder = null;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), FRAME * 10);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
            if (l != null) {
                l.onBegin();
            }
            byte[] frame = new byte[FRAME];
            boolean heard = false;
            long silentMs = 0;
            while (recording) {
                int n = recorder.read(frame, 0, FRAME);
                if (n <= 0) {
                    throw new IOException("AudioRecord.read returned " + n);
                }
                pcm.write(frame, 0, n);
                int level = rms(frame, 0, n);
                if (l != null) {
                    l.onRecordingBuffer(frame, n);
                    l.onUpdateVolume(level * 100 / 32768);
                }
                heard |= level > VOICE;
                silentMs = level > VOICE ? 0 : silentMs + n * 1000L / (RATE * 2);
                long ms = pcm.size() * 1000L / (RATE * 2);
                if (vad && !heard && ms >= frontVadMs) {
                    if (l != null) {
                        l.onFrontVadTimeOut();
                    }
                    break;
                } else if (vad && heard && silentMs >= backVadMs) {
                    if (l != null) {
                        l.onBackVadTimeOut();
                    }
                    break;
                } else if (ms >= MAX_MS) {
                    if (l != null) {
                        l.onRecordLengthOut();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            code = 1;
            msg = "record failed: " + e;
        } finally {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                recorder.release();
            }
        }
        recording = false;
        if (cancelled || l == null) {
            return;
        }
        l.onRecordStop();
        byte[] data = pcm.toByteArray();
        if (code == 0) {
            try {
                writeWav(data);
                JSONObject result = score(data);
                // Real-time mode here gives a single onRealTimeEval carrying the final result, not
                // partial results while recording goes on as the SDK does.
                if (realTime) {
                    l.onRealTimeEval(result);
                }
                l.onResult(result);
            } catch (IOException e) {
                code = 2;
                msg = "cannot write " + wavPath + ": " + e;
            }
        }
        l.onEnd(code, msg);
    }

    private static int rms(byte[] pcm, int from, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((pcm[from + 2 * i] & 0xff) | (pcm[from + 2 * i + 1] << 8));
            sum += (long) s * s;
        }
        return samples == 0 ? 0 : (int) Math.sqrt(sum / (double) samples);
    }

    private JSONObject score(byte[] pcm) {
        int frames = pcm.length / FRAME;
        boolean[] voiced = new boolean[frames];
        int first = -1;
        int last = -1;
        for (int f = 0; f < frames; f++) {
            voiced[f] = rms(pcm, f * FRAME, FRAME) > VOICE;
            if (voiced[f]) {
                first = first < 0 ? f : first;
                last = f;
            }
        }
        String[] words = refText.split(" ");
        int span = first < 0 ? 0 : last - first + 1;
        double cover = Math.min(1.0, span / (15.0 * words.length));
        JSONArray details = new JSONArray();
        int total = 0;
        for (int i = 0; i < words.length; i++) {
            int from = first + span * i / words.length;
            int to = first + span * (i + 1) / words.length;
            int count = 0;
            for (int f = from; f < to; f++) {
                count += voiced[f] ? 1 : 0;
            }
            int score = to > from ? (int) Math.round(100.0 * count / (to - from) * cover) : 0;
            total += score;
            details.put(put(put(new JSONObject(), "char", words[i]), "score", score));
        }
        int overall = total / words.length;
        if ("en.pred.score".equals(coreType)) {
            JSONObject sentence = put(put(new JSONObject(), "char", refText), "score", overall);
            details = new JSONArray().put(put(sentence, "snt_details", details));
        }
        JSONObject result = put(put(new JSONObject(), "overall", overall), "details", details);
        put(result, "duration", pcm.length * 1000L / (RATE * 2));
        return put(put(put(new JSONObject(), "eof", 1), "refText", refText), "result", result);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void writeWav(byte[] pcm) throws IOException {
        File file = new File(wavPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] header = new byte[44];
            System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
            le(header, 4, 36 + pcm.length, 4);
            System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
            le(header, 16, 16, 4);
            le(header, 20, 1, 2);
            le(header, 22, 1, 2);
            le(header, 24, RATE, 4);
            le(header, 28, RATE * 2, 4);
            le(header, 32, 2, 2);
            le(header, 34, 16, 2);
            System.arraycopy("data".getBytes(), 0, header, 36, 4);
            le(header, 40, pcm.length, 4);
            out.write(header);
            out.write(pcm);
        }
    }

    private static void le(byte[] buffer, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            buffer[at + i] = (byte) (value >> (8 * i));
        }
    }

    /** Plays the last recording; onPlayCompeleted follows its end, or at once if it cannot play. */
    public void playback() {
        stopPlayBack();
        final ResultListener l = listener;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(wavPath);
            mp.setOnCompletionListener(p -> {
                stopPlayBack();
                if (l != null) {
                    l.onPlayCompeleted();
                }
            });
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            stopPlayBack();
            if (l != null) {
                l.onPlayCompeleted();
            }
        }
    }

    public void stopPlayBack() {
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            mp.release();
        }
    }
}
