package com.ixleria.donutlive;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses, request header values and the account server's reply codes. All four base URLs
 * hang off one setting, the system property "donutlive.server" (default http://localhost:8765),
 * where the stand-in server listens.
 */
public class NetConfig {
    public static final String SERVER = System.getProperty("donutlive.server", "http://localhost:8765");

    public static String BASEURL_IXLERIA = SERVER + "/ix";
    public static String BASEURL_LEANCLOUD = SERVER + "/lcw";
    public static String BASEURL_TENCENT_CLOUD = SERVER + "/tc";
    public static String NEW_BASEURL_DONUT = SERVER + "/nd";

    public static String SID = "";
    public static String imei = "";
    public static String network = "";
    public static String platform = "";
    public static String model = "";
    public static String screensize = "";
    public static String applicationName = "";
    public static String versionName = "";
    public static String protocolVersion = "1";

    public static final String IXLERIA_APP_ID = "donutlive_android";
    public static final String IXLERIA_APP_SECRET_KEY = "donutlive_android_secret";
    public static final String LEANCLOUDLogin_APP_ID = "donutlive_lcw";
    public static final String LEANCLOUDLOGIN_APP_SECRET = "donutlive_lcw_secret";
    public static final String LEANCLOUDLogin_APP_VERSION = "1";
    public static final String LEANCLOUD_PWD = "donutlive_lc_pwd";
    public static final String DEFAULT_REAL_NAME = "Donut";
    public static final String DEFAULT_USER_MOBILE = "";

    public static final Map<String, String> ixleriaResponseMSG = new HashMap<>();

    /** Points the four services at the server that the setting names. */
    public static void initURL() {
        BASEURL_IXLERIA = SERVER + "/ix";
        BASEURL_LEANCLOUD = SERVER + "/lcw";
        BASEURL_TENCENT_CLOUD = SERVER + "/tc";
        NEW_BASEURL_DONUT = SERVER + "/nd";
    }

    /** The account server's reply codes that the app shows as a toast, and the text for each. */
    public static void initIxleriaResponseMSG() {
        ixleriaResponseMSG.put("2", "参数错误");
        ixleriaResponseMSG.put("3", "登录已过期，请重新登录");
        ixleriaResponseMSG.put("1001", "手机号不存在");
        ixleriaResponseMSG.put("1003", "手机号已注册");
        ixleriaResponseMSG.put("1004", "验证码错误");
        ixleriaResponseMSG.put("1005", "验证码已过期");
        ixleriaResponseMSG.put("1006", "手机号格式不正确");
    }

    public static void codeErrorToast(Context context, String code) {
        codeErrorToast(context, code, null);
    }

    /** Shows the text for the code, or the server's own message when the code is unknown. */
    public static void codeErrorToast(Context context, String code, String msg) {
        String text = ixleriaResponseMSG.get(code);
        if (text == null) text = (msg == null || msg.length() == 0) ? "请求失败(" + code + ")" : msg;
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
