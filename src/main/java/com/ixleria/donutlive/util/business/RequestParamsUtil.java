/*
 * Fills xUtils RequestParams with the headers, common body fields and signature needed by two
 * request styles. addIxleriaParamsAndSign and addLeancloudParamsAndSign each run header, body and
 * sign steps in that order, because each sign step reads every string parameter already added;
 * both then set a 6-second connect timeout. The first style signs with Sign.genSign and a secret
 * key. The second sorts parameters by key into a query string, hashes it with MD5 and upper-cases
 * the hex. Both styles use getIMEIString, and the first also loads the shared NetConfig.SID from
 * the stored user when it is empty.
 */
package com.ixleria.donutlive.util.business;

import android.support.annotation.NonNull;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.mobi.encrypt.Sign;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

public class RequestParamsUtil {

    /**
     * The sign step reads what the previous steps added, so parameters added after this call are
     * not covered by the signature.
     */
    public static void addIxleriaParamsAndSign(RequestParams params) {
        addKooHeader(params);
        addKooBody(params);
        addKooSign(params);
        // The connect timeout is in milliseconds: 6 * 1000 is six seconds.
        params.setConnectTimeout(6 * 1000);
    }

    private static void addKooHeader(RequestParams params) {
        params.addHeader("app_name", NetConfig.applicationName);
        params.addHeader("version", NetConfig.versionName);
        params.addHeader("protocol_version", NetConfig.protocolVersion);
        params.addHeader("imei", getIMEIString() + "");
        params.addHeader("platform", NetConfig.platform);
        params.addHeader("model", NetConfig.model);
        params.addHeader("screensize", NetConfig.screensize);
        params.addHeader("network", NetConfig.network);
    }

    private static void addKooBody(RequestParams params) {
        // Called first so an empty cached SID is loaded from the database before it is read; if no
        // user is stored, SID keeps its previous value.
        getSID();
        params.addParameter("sid", NetConfig.SID);
        // This style sends the timestamp in milliseconds, while addLeanBody sends seconds.
        params.addParameter("timestamp", System.currentTimeMillis());
        params.addParameter("app_id", NetConfig.IXLERIA_APP_ID);
    }

    private static void addKooSign(RequestParams params) {
        Map paramsMap = new HashMap<>();
        // Only the string parameters from getStringParams are signed; headers are not part of the
        // signature.
        for (KeyValue bodyParameter : params.getStringParams()) {
            paramsMap.put(bodyParameter.key, bodyParameter.getValueStr());
        }
        // "authenticate" names the signature field itself, and that field is added only after the
        // signature is computed.
        String sign = Sign.genSign(paramsMap, "authenticate", NetConfig.IXLERIA_APP_SECRET_KEY);
        params.addParameter("authenticate", sign);
    }

    public static void addLeancloudParamsAndSign(RequestParams params) {
        addLeanHeader(params);
        addLeanBody(params);
        addLeancloudSign(params);
        params.setConnectTimeout(6 * 1000);
    }

    private static void addLeanHeader(RequestParams params) {
        params.addHeader("app_name", "donut_wj_app");
        params.addHeader("version", NetConfig.versionName);
        params.addHeader("protocol_version", NetConfig.protocolVersion);
        params.addHeader("imei", getIMEIString());
        params.addHeader("platform", NetConfig.platform);
        params.addHeader("network", NetConfig.network);
    }

    private static void addLeanBody(RequestParams params) {
        // Integer division truncates to whole seconds; for example, 12345 ms becomes 12.
        params.addParameter("timestamp", System.currentTimeMillis() / 1000); //当前时间的时间戳（秒）
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        params.addParameter("app_secret", NetConfig.LEANCLOUDLOGIN_APP_SECRET);
        params.addParameter("v", NetConfig.LEANCLOUDLogin_APP_VERSION);
    }

    private static void addLeancloudSign(RequestParams params) {

        // If a key appears twice, the later value wins in the map.
        List<KeyValue> bList = params.getStringParams();
        Map<String, String> paramsMap = new HashMap<String, String>();
        for (KeyValue bodyParameter : bList) {
            paramsMap.put(bodyParameter.key, bodyParameter.getValueStr());
        }
        String signSource = getSignString(paramsMap);

        StringBuffer sign = new StringBuffer();
        String signStr = getMd5(signSource);
        char[] cc = signStr.toCharArray();
        // Characters 97 to 122 are a to z, so this upper-cases the hex letters and keeps the
        // digits; for example, "9f0a" becomes "9F0A".
        for (int i = 0; i < signStr.length(); i++) {
            if (cc[i] >= 97 && cc[i] <= 122)
                sign.append(("" + cc[i]).toUpperCase());
            else
                sign.append("" + cc[i]);
        }
        params.addParameter("sign", sign.toString());
    }

    private static String getSignString(Map<String, String> map) {

        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // String.compareTo orders by char code, so upper-case keys sort before lower-case ones.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        String s1 = sb.toString();
        // Drops the trailing "&"; for example, {b=2, a=1} becomes "a=1&b=2".
        return s1.substring(0, s1.length() - 1);
    }

    private static String getMd5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            md.update(s.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int converts;
                // Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a
                // leading zero so every byte gives exactly two hex digits, 32 characters in all.
                if (digest[i] < 0)
                    converts = 256 + digest[i];
                else
                    converts = digest[i];

                if (converts < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(converts));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    @NonNull
    private static String getIMEIString() {
        // Fallback chain: NetConfig.imei, then the device UUID, then the current milliseconds as
        // text, so the result is never empty.
        String imei = NetConfig.imei;
        if (imei == null || imei.length() == 0) {
            imei = DeviceUtil.getUUID(App.getInstance());
        }
        if (imei == null || imei.length() == 0) {
            imei = "" + System.currentTimeMillis();
        }
        return imei;
    }

    private static void getSID() {
        // The database is read only when SID is empty. A failed lookup is printed and leaves SID
        // unchanged.
        if (NetConfig.SID == null || NetConfig.SID.length() == 0) {//添加本地存储的SID读取方法
            try {
                UserDBModel user = UserDBControl.getInstance().findFirstUser();
                if (user != null) {
                    NetConfig.SID = user.getSid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
