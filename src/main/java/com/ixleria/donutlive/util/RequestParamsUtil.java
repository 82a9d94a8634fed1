/*
 * Fills xUtils RequestParams with the headers, body fields and signatures that outgoing API calls
 * carry, and offers standalone MD5-based sign helpers. handleRequestParams and
 * handleRequestParamsWithSid add app_id (the latter also sid and a millisecond timestamp), then
 * device headers through addHeader, then an authenticate value from Sign.genSign over the string
 * parameters. The Leancloud methods add a smaller header set plus a seconds timestamp and app_id
 * 1, and addLeancloudRequestParamsAndSign then adds a sign built by sorting the parameters
 * together with the app secret into key=value pairs, hashing with MD5 and uppercasing. Each
 * signing step runs last, because it reads only the parameters already present, and settings come
 * from shared static fields in NetConfig.
 */
package com.ixleria.donutlive.util;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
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

/**
 * 统一 处理 网络参数的 工具类
 */
public class RequestParamsUtil {
    /**
     * app_id is added first so that it is part of the authenticate input; the signature is added
     * last, since addSign only sees parameters added before it.
     */
    public static void handleRequestParams(RequestParams params) {
        params.addParameter("app_id", NetConfig.IXLERIA_APP_ID);
        addHeader(params);
        addSign(params);
    }

    private static void addHeader(RequestParams params) {

        //添加请求头参数
        params.addHeader("app_name", NetConfig.applicationName);//应用名
        params.addHeader("version", NetConfig.versionName);//应用版本
        params.addHeader("protocol_version", NetConfig.protocolVersion);//版本功能协议
        // The device id falls back in order: NetConfig.imei, then DeviceUtil.getUUID, then the
        // current time in milliseconds as text, so the imei header is never empty, but the last
        // fallback changes on every call.
        String uuid = NetConfig.imei;
        if (uuid == null || uuid.length() == 0)
            uuid = DeviceUtil.getUUID(App.ctx);
        if (uuid == null || uuid.length() == 0) {
            uuid = System.currentTimeMillis() + "";
        }
        params.addHeader("imei", "" + uuid);//设备UUID
        params.addHeader("platform", NetConfig.platform);//平台
        params.addHeader("model", NetConfig.model);//手机机型
        params.addHeader("screensize", NetConfig.screensize);//屏幕分辩率
        params.addHeader("network", NetConfig.network);//联网方式
    }

    /**
     * Adds the Leancloud headers and the timestamp and app_id body fields without a sign; it does
     * the same as addLeancloudRequestParams.
     */
    public static void addLeancloudRequestParamsBefore(RequestParams params){
        addLeancloudHeaderParam(params);
        addLeancloudBodyParam(params);
    }

    public static void addLeancloudRequestParams(RequestParams params) {
        addLeancloudHeaderParam(params);
        addLeancloudBodyParam(params);
    }

    /**
     * The sign step runs after the body fields so that the timestamp and app_id just added are
     * covered by it.
     */
    public static void addLeancloudRequestParamsAndSign(RequestParams params) {
        addLeancloudHeaderParam(params);
        addLeancloudBodyParam(params);
        addLeancloudSign(params);
    }

    private static void addLeancloudHeaderParam(RequestParams params) {
        // Uses the same three-step device id fallback as addHeader.
        String uuid = NetConfig.imei;
        if (uuid == null || uuid.length() == 0)
            uuid = DeviceUtil.getUUID(App.ctx);
        if (uuid == null || uuid.length() == 0) {
            uuid = System.currentTimeMillis() + "";
        }

        // Unlike addHeader, this sends a fixed app_name and no model or screensize headers.
        params.addHeader("app_name", "donut_wj_app");//应用名
        // Keeps only the text before the first underscore, so "1.2.0_test" becomes "1.2.0"; a
        // version name with no underscore is sent whole.
        params.addHeader("version", NetConfig.versionName.split("_")[0]);//应用版本
        params.addHeader("protocol_version", NetConfig.protocolVersion);//版本功能协议
        params.addHeader("imei", "" + uuid);//设备UUID
        params.addHeader("platform", NetConfig.platform);//平台
        params.addHeader("network", NetConfig.network);//联网方式
    }

    /**
     * Turns off multipart on the given params, then returns the MD5 of sign with its hex letters
     * uppercased; the params have no other effect on the result.
     */
    public static String getSignArithmetic(RequestParams entity, String sign) {
        entity.setMultipart(false);

        StringBuffer buf = new StringBuffer();
        sign = getMd5(sign);
        char[] c = sign.toCharArray();
        for (int i = 0; i < sign.length(); i++) {
            // Only a to z are uppercased and digits pass through, so MD5 hex such as "0a9f"
            // becomes "0A9F".
            if (c[i] >= 'a' && c[i] <= 'z') {
                buf.append(("" + c[i]).toUpperCase());
            } else {
                buf.append("" + c[i]);
            }
        }

        return buf.toString();
    }

    private static void addLeancloudBodyParam(RequestParams params) {
        // Seconds, not milliseconds: 12345678 ms gives 12345, whereas handleRequestParamsWithSid
        // sends milliseconds.
        params.addParameter("timestamp", System.currentTimeMillis() / 1000);
        params.addParameter("app_id", 1);
    }

    /**
     * The signing map holds every string parameter plus app_secret; the secret goes into the hash
     * only and is never added to the request. A key repeated in the params keeps its last value.
     */
    public static void addLeancloudSign(RequestParams params) {

        List<KeyValue> stringParams = params.getStringParams();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_secret", NetConfig.LEANCLOUDLOGIN_APP_SECRET);
        for (KeyValue keyValue : stringParams) {
            paramsMap.put(keyValue.key, keyValue.getValueStr());
        }
        // The sorted key=value string is hashed with MD5 and its letters uppercased, the same way
        // getSignArithmetic does it.
        String signString = getSignString(paramsMap);

        StringBuffer stringBuffer = new StringBuffer();
        signString = getMd5(signString);
        char[] c = signString.toCharArray();
        for (int i = 0; i < signString.length(); i++) {
            if (c[i] >= 'a' && c[i] <= 'z') {
                stringBuffer.append(("" + c[i]).toUpperCase());
            } else {
                stringBuffer.append("" + c[i]);
            }
        }
        // The sign is added after the map was built, so it is not part of its own input.
        params.addParameter("sign", stringBuffer.toString());
    }

    /**
     * Sorts entries by key with String.compareTo, which is case-sensitive with uppercase before
     * lowercase, joins them as key=value separated by "&" and drops the trailing "&": {b=2, a=1}
     * gives "a=1&b=2". An empty map throws, because there is no trailing character to cut;
     * addLeancloudSign always puts app_secret in, so its map is never empty.
     */
    public static String getSignString(Map<String, String> params) {
        List<Map.Entry<String, String>> infos = new ArrayList<>(params.entrySet());
        Collections.sort(
                infos, new Comparator<Map.Entry<String, String>>() {
                    @Override
                    public int compare(Map.Entry<String, String> arg0, Map.Entry<String, String> arg1) {
                        return (arg0.getKey().compareTo(arg1.getKey()));
                    }
                }
        );

        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : infos) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            // Values are appended as they are with no URL encoding, and a null value appears as
            // the text "null".
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }

        String resul = stringBuilder.toString();
        resul = resul.substring(0, resul.length() - 1);
        return resul;
    }

    /**
     * Copies the current string parameters into a map and passes it, with the name "authenticate"
     * and the app secret key, to Sign.genSign; the result is added under "authenticate"
     * afterwards, so it is not in its own input.
     */
    private static void addSign(RequestParams params) {
        Map<String, String> map = new HashMap<>();
        List<KeyValue> stringParams = params.getStringParams();
        for (KeyValue param : stringParams) {
            map.put(param.key, param.getValueStr());
        }
        params.addParameter("authenticate", Sign.genSign(map, "authenticate", NetConfig.IXLERIA_APP_SECRET_KEY));
    }

    public static void handleRequestParamsWithSid(RequestParams params) {
        // The session id is read from the first stored user only when NetConfig.SID is null or
        // empty, then cached in that shared static field for later calls; a database failure is
        // printed and swallowed, which can leave sid null.
        if (NetConfig.SID == null || NetConfig.SID.length() == 0) {
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null)
                    NetConfig.SID = userDBModel.getSid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.addParameter("sid", NetConfig.SID);
        params.addParameter("app_id", NetConfig.IXLERIA_APP_ID);
        // Milliseconds here, unlike the seconds sent by addLeancloudBodyParam.
        params.addParameter("timestamp", System.currentTimeMillis());

        //添加请求头参数
        addHeader(params);
        addSign(params);
    }

    public static String getLeancloudSign(String userId, long timestamp) {
        StringBuffer buf = new StringBuffer();
        // Hashes a fixed string whose keys are already in alphabetical order (app_id, app_secret,
        // timestamp, userId, v) and uppercases the MD5 hex; the three getLeancloudSign variants
        // differ only in the user key spelling and in whether v is included.
        String val = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET + "&timestamp=" + timestamp + "&userId=" + userId + "&v=" + NetConfig.LEANCLOUDLogin_APP_VERSION;
        val = getMd5(val);
        char[] c = val.toCharArray();
        for (int i = 0; i < val.length(); i++) {
            if (c[i] >= 'a' && c[i] <= 'z') {
                buf.append(("" + c[i]).toUpperCase());
            } else {
                buf.append("" + c[i]);
            }
        }

        return buf.toString();
    }

    public static String getLeancloudSign1(String userId, long timestamp) {
        StringBuffer buf = new StringBuffer();
        // Same scheme with the key spelled user_id and no v field.
        String val = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET + "&timestamp=" + timestamp + "&user_id=" + userId;
        val = getMd5(val);
        char[] c = val.toCharArray();
        for (int i = 0; i < val.length(); i++) {
            if (c[i] >= 'a' && c[i] <= 'z') {
                buf.append(("" + c[i]).toUpperCase());
            } else {
                buf.append("" + c[i]);
            }
        }

        return buf.toString();
    }

    public static String getLeancloudSign11(String userId, long timestamp) {
        StringBuffer buf = new StringBuffer();
        // Same scheme with the key userId and no v field.
        String val = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET + "&timestamp=" + timestamp + "&userId=" + userId;
        val = getMd5(val);
        char[] c = val.toCharArray();
        for (int i = 0; i < val.length(); i++) {
            if (c[i] >= 'a' && c[i] <= 'z') {
                buf.append(("" + c[i]).toUpperCase());
            } else {
                buf.append("" + c[i]);
            }
        }
        return buf.toString();
    }

    /**
     * 给指定字符串按照md5算法去加密
     *
     * @param plainText 明文
     * @return md5密文
     */
    public static String getMd5(String plainText) {
        // Returns 32 lowercase hex characters, two per digest byte, or null if MD5 is unavailable;
        // the bytes come from getBytes() with the platform default charset, so non-ASCII input
        // hashes by that charset.
        String re_md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so -6 becomes 250 and prints "fa"; values below 16 get a
                // leading zero, so 5 prints "05", keeping two characters per byte.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return re_md5;
    }
}
