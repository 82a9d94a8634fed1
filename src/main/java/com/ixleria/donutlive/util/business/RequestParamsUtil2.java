/*
 * Builds and signs the query parameters and headers for outgoing xUtils requests, in two schemes.
 * The handleRequestParams path adds app_id and device headers, then an "authenticate" value from
 * Sign.genSign. The Leancloud path adds different headers, a seconds timestamp and app_id 1, then
 * a "sign" made by sorting the string parameters plus an app secret into "k=v&..." form and
 * hashing it with uppercase MD5 hex. Signing reads the parameters already present, so callers must
 * add their own parameters first and call these helpers last. The only state involved is the
 * static NetConfig fields.
 */
package com.ixleria.donutlive.util.business;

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

@Deprecated
public class RequestParamsUtil2 {

    /**
     * app_id is added before addSign so that it is among the parameters covered by "authenticate".
     */
    public static void handleRequestParams(RequestParams requestParams) {
        requestParams.addParameter("app_id", NetConfig.IXLERIA_APP_ID);
        addHeader(requestParams);
        addSign(requestParams);
    }

    private static void addHeader(RequestParams requestParams) {
        requestParams.addHeader("app_name", NetConfig.applicationName);
        requestParams.addHeader("version", NetConfig.versionName);
        requestParams.addHeader("protocol_version", NetConfig.protocolVersion);
        String deviceString;
        // The device id falls back from NetConfig.imei to DeviceUtil.getUUID, and then to the
        // current time in milliseconds.
        if (NetConfig.imei != null && NetConfig.imei.length() != 0) {
            deviceString = NetConfig.imei;
        } else {
            deviceString = DeviceUtil.getUUID(App.getInstance());
        }
        if (deviceString == null || deviceString.length() == 0) {
            // With the time fallback the "imei" header changes on every request, so the server
            // can't use it to match calls from one device.
            deviceString = "" + System.currentTimeMillis();
        }
        requestParams.addHeader("imei", deviceString + "");
        requestParams.addHeader("platform", NetConfig.platform);
        requestParams.addHeader("model", NetConfig.model);
        requestParams.addHeader("screensize", NetConfig.screensize);
        requestParams.addHeader("network", NetConfig.network);
    }

    /**
     * Adds the same headers and body fields as addLeancloudRequestParams, with no sign.
     */
    public static void addLeancloudRequestParamsBefore(RequestParams requestParams) {
        addLeancloudHeaderParam(requestParams);
        addLeancloudBodyParam(requestParams);
    }

    public static void addLeancloudRequestParams(RequestParams requestParams) {
        addLeancloudHeaderParam(requestParams);
        addLeancloudBodyParam(requestParams);
    }

    /**
     * Sign comes last so that the hash covers the timestamp and app_id just added by
     * addLeancloudBodyParam.
     */
    public static void addLeancloudRequestParamsAndSign(RequestParams requestParams) {
        addLeancloudHeaderParam(requestParams);
        addLeancloudBodyParam(requestParams);
        addLeancloudSign(requestParams);
    }

    private static void addLeancloudHeaderParam(RequestParams requestParams) {
        String imeiStr;
        if (NetConfig.imei != null && NetConfig.imei.length() != 0) {
            imeiStr = NetConfig.imei;
        } else {
            imeiStr = DeviceUtil.getUUID(App.getInstance());
        }
        if (imeiStr == null || imeiStr.length() == 0) {
            imeiStr = "" + System.currentTimeMillis();
        }
        // Unlike addHeader, app_name is a fixed literal here, and no model or screensize headers
        // are sent.
        requestParams.addHeader("app_name", "donut_wj_app");
        // Only the text before the first "_" is sent, so "2.3.1_beta" gives "2.3.1". A name with
        // no "_" is sent whole.
        String[] versionNameSplit = NetConfig.versionName.split("_");
        requestParams.addHeader("version", versionNameSplit[0]);
        requestParams.addHeader("protocol_version", NetConfig.protocolVersion);
        requestParams.addHeader("imei", imeiStr + "");
        requestParams.addHeader("platform", NetConfig.platform);
        requestParams.addHeader("network", NetConfig.network);
    }


    /**
     * Returns the MD5 of sign_token as 32 uppercase hex characters. Its only use of requestParams
     * is to switch off multipart encoding.
     */
    public static String getSignArithmetic(RequestParams requestParams, String sign_token) {
        requestParams.setMultipart(false);
        StringBuffer result = new StringBuffer();
        sign_token = getMd5(sign_token);
        char[] chars = sign_token.toCharArray();
        for (int i = 0; i < sign_token.length(); i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z')
                result.append(("" + chars[i]).toUpperCase());
            else
                result.append("" + chars[i]);
        }
        return result.toString();
    }

    private static void addLeancloudBodyParam(RequestParams requestParams) {
        // The timestamp is in whole seconds, so 1700000000123 ms becomes 1700000000.
        // handleRequestParamsWithSid sends milliseconds instead.
        long second = System.currentTimeMillis() / 1000L;
        requestParams.addParameter("timestamp", second);
        requestParams.addParameter("app_id", 1);
    }

    /**
     * The app secret goes only into the hashed string and is never added to the request. A request
     * parameter named app_secret would overwrite it in the map, because HashMap.put keeps the last
     * value.
     */
    public static void addLeancloudSign(RequestParams requestParams) {
        HashMap<String, String> params = new HashMap<>();
        List<KeyValue> keyValueList = requestParams.getStringParams();
        StringBuffer result = new StringBuffer();
        params.put("app_secret", NetConfig.LEANCLOUDLOGIN_APP_SECRET);
        for (KeyValue keyValue : keyValueList) {
            params.put(keyValue.key, keyValue.getValueStr());
        }
        // For params {timestamp=5, app_id=1} plus the secret, the hashed string is
        // "app_id=1&app_secret=<secret>&timestamp=5". Its MD5 is uppercased and sent as "sign".
        String sign_token = getSignString(params);
        sign_token = getMd5(sign_token);
        char[] chars = sign_token.toCharArray();
        for (int i = 0; i < sign_token.length(); i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z')
                result.append(("" + chars[i]).toUpperCase());
            else
                result.append("" + chars[i]);
        }
        requestParams.addParameter("sign", result.toString());
    }

    /**
     * Joins the map as "key=value" pairs in ascending key order, separated by "&", so {b=2, a=1}
     * gives "a=1&b=2". Values are not URL-encoded.
     */
    public static String getSignString(Map<String, String> listTreeMap) {
        // 将map转成list类型这样便于利用Collections.sort方法进行排序
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(listTreeMap.entrySet());
        // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase
        // ones: "Z" comes before "a".
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        // 构造URL 键值对的格式
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> item : infoIds) {
            String key = item.getKey();
            String val = item.getValue();
            buf.append(key + "=" + val);
            buf.append("&");
        }
        // Drops the trailing "&". The map must not be empty, because an empty buffer makes the end
        // index -1 and substring throws.
        return buf.toString().substring(0, buf.toString().length() - 1);
    }


    /**
     * Copies the current string parameters into a map and hands them to Sign.genSign with the name
     * "authenticate" and the app secret key. Anything added after this call is not covered.
     */
    private static void addSign(RequestParams requestParams) {
        HashMap<String, String> params = new HashMap<>();
        List<KeyValue> keyValueList = requestParams.getStringParams();
        for (KeyValue keyValue : keyValueList) {
            params.put(keyValue.key, keyValue.getValueStr());
        }
        requestParams.addParameter("authenticate", Sign.genSign(params, "authenticate", NetConfig.IXLERIA_APP_SECRET_KEY));
    }

    public static void handleRequestParamsWithSid(RequestParams requestParams) {
        // SID is loaded from the first stored user only when the cached static value is null or
        // empty, and it is kept in NetConfig.SID for later calls. If no user exists or the lookup
        // throws, "sid" is added with the empty or null value.
        if (NetConfig.SID == null || NetConfig.SID.length() == 0) {
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null) {
                    NetConfig.SID = userDBModel.getSid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requestParams.addParameter("sid", NetConfig.SID);
        requestParams.addParameter("app_id", NetConfig.IXLERIA_APP_ID);
        // The timestamp here is in milliseconds, unlike the seconds used by addLeancloudBodyParam.
        requestParams.addParameter("timestamp", System.currentTimeMillis());
        addHeader(requestParams);
        addSign(requestParams);
    }

    /**
     * Hashes a hand-built string whose keys are already in ascending order (app_id, app_secret,
     * timestamp, userId, v), matching the layout getSignString would produce. The result is
     * uppercase MD5 hex.
     */
    public static String getLeancloudSign(String userId, long timeStamp) {
        String beforeEncrypt = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET + "&timestamp=" + timeStamp + "&userId=" + userId + "&v=" + NetConfig.LEANCLOUDLogin_APP_VERSION;

        StringBuffer result = new StringBuffer();
        beforeEncrypt = getMd5(beforeEncrypt);
        char[] chars = beforeEncrypt.toCharArray();
        for (int i = 0; i < beforeEncrypt.length(); i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z')
                result.append(("" + chars[i]).toUpperCase());
            else
                result.append("" + chars[i]);
        }

        return result.toString();
    }

    /**
     * Same as getLeancloudSign, but the user key is "user_id" and there is no "v" pair, so the two
     * give different hashes for the same input.
     */
    public static String getLeancloudSign1(String userId, long timeStamp) {
        String beforeEncrypt = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET + "&timestamp=" + timeStamp + "&user_id=" + userId;

        StringBuffer result = new StringBuffer();
        beforeEncrypt = getMd5(beforeEncrypt);
        char[] chars = beforeEncrypt.toCharArray();
        for (int i = 0; i < beforeEncrypt.length(); i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z')
                result.append(("" + chars[i]).toUpperCase());
            else
                result.append("" + chars[i]);
        }
        return result.toString();
    }

    /**
     * Uses the "userId" key like getLeancloudSign but leaves out the "v" pair.
     */
    public static String getLeancloudSign11(String userId, long timeStamp) {
        String beforeEncrypt = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET + "&timestamp=" + timeStamp + "&userId=" + userId;

        StringBuffer result = new StringBuffer();
        beforeEncrypt = getMd5(beforeEncrypt);
        char[] chars = beforeEncrypt.toCharArray();
        for (int i = 0; i < beforeEncrypt.length(); i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z')
                result.append(("" + chars[i]).toUpperCase());
            else
                result.append("" + chars[i]);
        }
        return result.toString();
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, two for each of the 16 bytes.
     */
    public static String getMd5(String source) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // hashes by that encoding.
            md5.update(source.getBytes());
            byte[] encryContext = md5.digest();
            StringBuffer strBuf = new StringBuffer("");
            for (int i = 0; i < encryContext.length; i++) {
                int bt = encryContext[i];
                // Java bytes are signed: -16 becomes 240 and prints as "f0". A value under 16,
                // such as 10, gets a leading "0" and prints as "0a", which keeps every byte two
                // characters wide.
                if (bt < 0) {
                    bt += 256;
                }
                if (bt < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(bt));
            }
            // 32位十六进制字符串
            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable. The sign helpers above then call
        // toCharArray on the null result.
        return null;
    }
}
