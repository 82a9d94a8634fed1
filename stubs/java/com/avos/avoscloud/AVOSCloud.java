// Stand-in for the LeanCloud SDK's AVOSCloud: keeps the app's context and talks to the stand-in
// server's LeanCloud REST paths (setting "donutlive.server" + "/lc"), in the background for the
// *InBackground calls, whose callbacks then run on the main thread.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AVOSCloud {
    static final String SERVER = System.getProperty("donutlive.server", "http://localhost:8765") + "/lc";
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "avoscloud");
        t.setDaemon(true);
        return t;
    });
    static Context context;
    private static boolean debug;

    interface Job<T> {
        T run() throws AVException;
    }

    /** Starts the SDK for the app: the current user and installation are read again from its storage. */
    public static void initialize(Context ctx, String appId, String appKey) {
        context = ctx.getApplicationContext();
        AVUser.forget();
        AVInstallation.current = null;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debug = enabled;
    }

    /** The SDK's own preferences (current user, installation), or null before initialize. */
    static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences("avoscloud", Context.MODE_PRIVATE);
    }

    /** Runs the job on a background thread and hands its result to the callback on the main thread. */
    static <T> void background(Job<T> job, AVCallback<T> callback) {
        POOL.execute(() -> {
            T result = null;
            AVException error = null;
            try {
                result = job.run();
            } catch (AVException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new AVException(999, String.valueOf(e));
            }
            if (callback == null) return;
            T r = result;
            AVException err = error;
            new Handler(Looper.getMainLooper()).post(() -> callback.internalDone(r, err));
        });
    }

    /** One REST call: the answer's JSON, or its {code, error} as an AVException. */
    static JSONObject call(String method, String path, JSONObject body, String session) throws AVException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            if (session != null) c.setRequestProperty("X-LC-Session", session);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String text = buf.toString("UTF-8");
            if (debug) Log.d("avoscloud", method + " " + path + " -> " + status + " " + text);
            JSONObject answer = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (status >= 400) throw new AVException(answer.optInt("code", status), answer.optString("error", "HTTP " + status));
            return answer;
        } catch (IOException e) {
            throw new AVException(100, "connection failed: " + e);
        } catch (JSONException e) {
            throw new AVException(107, "malformed answer: " + e.getMessage());
        }
    }
}
