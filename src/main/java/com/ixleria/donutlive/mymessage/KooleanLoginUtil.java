/*
 * Opens web pages after a server-side login exchange. goIntegralCenterWebFromMe asks UserService
 * for a function URL, falls back to a fixed integral-center page for function 1, and hands the URL
 * to getIxleriaLoginOnThread. That method runs the blocking POST in getIxleriaLogin on a new
 * thread. getIxleriaLogin signs url, sid and app_id, posts them with redirects disabled, and opens
 * the 302 Location in WebViewActivity; other outcomes open the original URL and show a toast.
 * NetConfig.SID is static state shared with the rest of the app and is filled from the user
 * database when empty.
 */
package com.ixleria.donutlive.mymessage;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.ixleria.mobi.encrypt.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Has only static helpers and keeps no instance state.
 */
public class KooleanLoginUtil {
    public KooleanLoginUtil() {
    }

    public static void setIntegralCenterUrl(Context context, @NonNull String url) {
        // Stores the URL in shared preferences under the key integral_center_url.
        SPUtil.putAndApply(context, "integral_center_url", url);
    }

    /**
     * 获取功能链接后登录进入h5，功能 1 为学习积分中心
     */
    public static void goIntegralCenterWebFromMe(final Activity activity, final int functionNum) {
        // A one-element array lets the anonymous callback write the URL that onFinished reads
        // later; it stays empty unless the response code is 1.
        final String[] url = {""};
        UserService.getFunctionUrl(functionNum, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取功能链接result=" + result);
                try {
                    JSONObject ret = new JSONObject(result);
                    int code = ret.optInt("code");
                    // Only code 1 counts as success; any other code, an error or a parse failure
                    // leaves url[0] empty, so the fallback in onFinished applies.
                    if (code == 1) {
                        JSONObject data = ret.optJSONObject("data");
                        url[0] = data.optString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("获取功能链接--onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("获取功能链接--onCancelled");
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so a login is attempted in
                // every case. For function 1 with no server URL the fixed integral-center page is
                // used; for any other number the empty string is passed on unchanged.
                if (ObjectUtils.isEmpty(url[0])) {
                    switch (functionNum) {
                        case 1:
                            url[0] = NetConfig.BASEURL_LEANCLOUD + "/app/integralSystem/integralCenter.html?where=app&utm_source=app&utm_medium=mymenu&utm_campaign=xuexiyue";
                            break;
                        default:
                            break;
                    }
                }
                getIxleriaLoginOnThread(activity, url[0]);
            }
        });
    }

    /**
     * 在线程中操作的登录，进入h5
     */
    public static void getIxleriaLoginOnThread(final Activity activity, final String url) {
        // The login POST blocks on the network, so it runs on a new thread; on-screen feedback
        // goes through showToastOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                LogUtil.e("url=" + url);
                getIxleriaLogin(activity, url);
            }
        }).start();
    }


    /**
     * 好享学习协议
     */
    public static void goXieYiWeb(final Activity activity) {
        // Opens a fixed protocol page with the user name and user id as query parameters; each is
        // URI-encoded, and String.valueOf turns a null value into the text null.
        WebViewActivity.openActivity(activity, "https://protocol.example/protocol/#/MyProtocol/ToSign" + "?userName=" + Uri.encode(String.valueOf(UserService.getUserName())) + "&userId=" + Uri.encode(String.valueOf(UserService.getKooleanUserId())));
    }

    /**
     * 进入h5
     */
    private static void getIxleriaLogin(final Activity activity, String url) {
        // Without a connection the user gets a short toast and no page is opened at all.
        if (!NetworkUtils.isConnected()) {
            showToastOnUiThread(activity, "网络信号缺失!", Toast.LENGTH_SHORT);
            return;
        }
        //post
        String serverUrl = NetConfig.BASEURL_IXLERIA + "/common/local_login";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(serverUrl);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("url", url));
        // Redirects are turned off so a 302 reaches the code below and its Location header can be
        // opened in the WebView instead of being followed by the client.
        httpclient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, false);
        // When the shared NetConfig.SID is empty it is filled from the first stored user and stays
        // cached for later calls; if no user is found it stays empty.
        if (NetConfig.SID == null || NetConfig.SID.length() == 0) {
            try {
                UserDBModel user = UserDBControl.getInstance().findFirstUser();
                if (user != null) {
                    NetConfig.SID = user.getSid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.add(new BasicNameValuePair("sid", NetConfig.SID));
        params.add(new BasicNameValuePair("app_id", NetConfig.IXLERIA_APP_ID));
        httppost.addHeader("app_name", NetConfig.applicationName);
        httppost.addHeader("version", NetConfig.versionName);
        httppost.addHeader("protocol_version", NetConfig.protocolVersion);
        String imei = NetConfig.imei;
        // The imei header falls back from NetConfig.imei to a device UUID and then to the current
        // time in milliseconds, so the header is never empty.
        if (imei == null || imei.length() == 0) {
            imei = DeviceUtil.getUUID(App.getInstance());
        }
        if (imei == null || imei.length() == 0) {
            imei = System.currentTimeMillis() + "";
        }
        httppost.addHeader("imei", imei);
        httppost.addHeader("platform", NetConfig.platform);
        httppost.addHeader("model", NetConfig.model);
        httppost.addHeader("screensize", NetConfig.screensize);
        httppost.addHeader("network", NetConfig.network);
        // The map is built before authenticate is added, so the signature covers url, sid and
        // app_id only; a parameter added after this loop would not be signed.
        Map<String, String> paramMap = new HashMap<String, String>();
        for (NameValuePair param : params) {
            paramMap.put(param.getName(), param.getValue());
        }
        params.add(new BasicNameValuePair("authenticate", Sign.genSign(paramMap,"authenticate",NetConfig.IXLERIA_APP_SECRET_KEY)));
        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            //得到相应
            HttpResponse response = httpclient.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            LogUtil.e("koolean登录.statusCode=" + statusCode);
            // Only a 302 with a non-empty Location opens the returned page; a 302 without one
            // opens nothing. Any other status, e.g. 200, opens the original URL without login and
            // shows the toast 错误码:200.
            if (statusCode == 302) {
                Header header = response.getFirstHeader("Location");
                if (header != null) {
                    String newuri = header.getValue();
                    if (newuri != null && newuri.length() > 0) {
                        LogUtil.e("koolean登录以后的url=" + newuri);
                        WebViewActivity.openActivity(activity, newuri);
                    }
                }
            } else {
                WebViewActivity.openActivity(activity, url);
                showToastOnUiThread(activity, "错误码:" + response.getStatusLine().getStatusCode(), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // On any exception, including a failed connection, the original URL is still opened
            // and the message is shown in a long toast.
            WebViewActivity.openActivity(activity, url);
            showToastOnUiThread(activity, "捕获异常:" + e.getLocalizedMessage(), Toast.LENGTH_LONG);
            e.printStackTrace();
        } finally {
            // The client is created per call, so its connection manager is shut down here on every
            // path.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * getIxleriaLogin runs on a worker thread, so toasts are posted to the activity's UI thread;
     * the empty-string prefix makes a null message show as null.
     */
    private static void showToastOnUiThread(final Activity activity, final String msg, final int showType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "" + msg, showType).show();
            }
        });
    }
}
