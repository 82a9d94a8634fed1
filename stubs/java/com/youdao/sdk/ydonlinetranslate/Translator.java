// Stand-in for the Youdao translate SDK's Translator: asks the stand-in server's /youdao/translate.
package com.youdao.sdk.ydonlinetranslate;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.ydtranslate.Translate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks on a worker thread and answers the listener on the main thread. */
public final class Translator {
    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    /**
     * GET server/youdao/translate?q=&from=&to=&appKey=, answered by
     * {"errorCode":"0","query":"...","translation":["...", ...]}.
     */
    public void lookup(final String query, final TranslateListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            TranslateErrorCode error = TranslateErrorCode.HTTP_REQUEST_ERROR;
            Translate translate = null;
            try {
                // The host comes from the donutlive.server system property, localhost:8765 when it
                // is unset, and the query carries only the app key with no salt or signature,
                // where the SDK signs each request to the Youdao service.
                String url = System.getProperty("donutlive.server", "http://localhost:8765")
                        + "/youdao/translate?q=" + URLEncoder.encode(query, "UTF-8")
                        + "&from=" + code(parameters.getFrom()) + "&to=" + code(parameters.getTo())
                        + "&appKey=" + URLEncoder.encode(String.valueOf(YouDaoApplication.getAppKey()), "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                error = TranslateErrorCode.JSON_PARSE_ERROR;
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                JSONArray array = answer.optJSONArray("translation");
                error = TranslateErrorCode.TRANSLATE_SERVICE_ERROR;
                if (answer.optInt("errorCode", -1) == 0 && array != null && array.length() > 0) {
                    List<String> translations = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        translations.add(array.getString(i));
                    }
                    translate = new Translate(answer.optString("query", query), translations);
                    error = null;
                }
            } catch (IOException | JSONException e) {
                // error keeps the step that failed
            }
            final TranslateErrorCode code = error;
            final Translate result = translate;
            main.post(() -> {
                if (code == null) {
                    listener.onResult(result, query);
                } else {
                    listener.onError(code);
                }
            });
        }, "YoudaoTranslator").start();
    }

    private static String code(Language language) {
        return language == null ? "auto" : language.getCode();
    }
}
