/*
 * Builds signed GET requests to a LeanCloud-hosted class API and hands the raw string response to
 * the caller's xUtils callback. Each public method adds the shared app_id and v parameters, the
 * caller's ids and a millisecond timestamp. It then computes a sign with the matching private
 * getLeancloudSign variant. Every variant joins the same parameters plus the app secret in
 * alphabetical key order, hashes that text with getMd5 and uppercases the hex. The request and its
 * sign share one timestamp value, and the class keeps no state between calls.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.NetConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 班级服务
 */

public class ClassService {

    /**
     * 开启班级接口
     */
    public static void learncloudInitClass(String learncloudAcountID, final Callback.CommonCallback<String> callback) {
        // Every request carries app_id and v from NetConfig and the caller's account id as
        // ixleria_user_id.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/api/kooelarn_class/init");
        params.addParameter("ixleria_user_id", learncloudAcountID);
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        // The clock is read once so the timestamp parameter and the one inside the sign are the
        // same number; reading it twice could let them differ by a millisecond.
        long timestamp = System.currentTimeMillis();
        params.addParameter("timestamp", timestamp);
        params.addParameter("v", NetConfig.LEANCLOUDLogin_APP_VERSION);
        // The sign covers only app_id, ixleria_user_id, timestamp and v plus the app secret; the
        // secret itself is never sent as a parameter.
        params.addParameter("sign", getLeancloudSign(learncloudAcountID, timestamp));
        // Fires the request through xUtils; the caller's CommonCallback receives the response body
        // as a String, or the error.
        x.http().get(params, callback);
    }

    /**
     * 获得课程列表接口
     */

    public static void leancloudGetClassList(String learncloudAcountID, final Callback.CommonCallback<String> callback) {
        // Sends the same parameter set as learncloudInitClass, so it reuses getLeancloudSign; only
        // the path differs.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/api/ixleria_class/course_list");
        params.addParameter("ixleria_user_id", learncloudAcountID);
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        long timestamp = System.currentTimeMillis();
        params.addParameter("timestamp", timestamp);
        params.addParameter("v", NetConfig.LEANCLOUDLogin_APP_VERSION);
        params.addParameter("sign", getLeancloudSign(learncloudAcountID, timestamp));
        x.http().get(params, callback);
    }

    /**
     * 获得排名信息
     */
    public static void leancloudGetClassRankInfo(String learncloudAcountID, String userProductId, String orderNo, String productId, final Callback.CommonCallback<String> callback) {
        // Parameters may be added in any order, because getLeancloudSign1 fixes its own
        // alphabetical order. The call therefore only has to pass orderNo, productId,
        // learncloudAcountID and userProductId in that method's argument order.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/api/class/get_my_class");
        params.addParameter("ixleria_user_id", learncloudAcountID);
        params.addParameter("orderNo", orderNo);
        params.addParameter("productId", productId);
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        long timestamp = System.currentTimeMillis();
        params.addParameter("timestamp", timestamp);
        params.addParameter("userProductId", userProductId);
        params.addParameter("v", NetConfig.LEANCLOUDLogin_APP_VERSION);
        params.addParameter("sign", getLeancloudSign1(orderNo, productId, learncloudAcountID, userProductId, timestamp));
        x.http().get(params, callback);
    }


    /**
     * 点赞
     */
    public static void leancloudPraiseOther(String serviceSubjectId, String learncloudAcountID, String userProductId, String to_user_id, final Callback.CommonCallback<String> callback) {
        // Four caller strings plus the timestamp go both into the query and into
        // getLeancloudSign2, whose argument order (account id first, then serviceSubjectId)
        // differs from this method's.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/api/class/zan_class_people");
        params.addParameter("ixleria_user_id", learncloudAcountID);
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        params.addParameter("serviceSubjectId", serviceSubjectId);
        long timestamp = System.currentTimeMillis();
        params.addParameter("timestamp", timestamp);
        params.addParameter("userProductId", userProductId);
        params.addParameter("to_user_id", to_user_id);
        params.addParameter("v", NetConfig.LEANCLOUDLogin_APP_VERSION);
        params.addParameter("sign", getLeancloudSign2(learncloudAcountID,serviceSubjectId, userProductId, to_user_id, timestamp));
        x.http().get(params, callback);
    }

    /**
     * 获得点赞信息
     */

    public static void leancloudGetPraiseList(String learncloudAcountID, String productId,String classId, String serviceSubjectId, final Callback.CommonCallback<String> callback) {
        // classId is this method's third argument but is passed first to getLeancloudSign3,
        // matching that method's parameter list.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/api/class/zan_user_list");
        params.addParameter("classId", classId);
        params.addParameter("ixleria_user_id", learncloudAcountID);
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        long timestamp = System.currentTimeMillis();
        params.addParameter("timestamp", timestamp);
        params.addParameter("productId", productId);
        params.addParameter("serviceSubjectId", serviceSubjectId);
        params.addParameter("v", NetConfig.LEANCLOUDLogin_APP_VERSION);
        params.addParameter("sign", getLeancloudSign3(classId,learncloudAcountID, productId,serviceSubjectId, timestamp));
        x.http().get(params,callback);
    }
    /**
     * 生成签名
     */
    private static String getLeancloudSign(String learncloudAcountID, long timestamp) {
        // Keys are joined in ascending alphabetical order, with app_secret between app_id and
        // ixleria_user_id; any reordering or extra key changes the hash. A null id is
        // concatenated as the text "null".
        String str = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID
                + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET
                + "&ixleria_user_id=" + learncloudAcountID
                + "&timestamp=" + timestamp
                + "&v=" + NetConfig.LEANCLOUDLogin_APP_VERSION;
        // Logs the lowercase digest before conversion; each getMd5(str) call in this method
        // rehashes the same text and yields the same 32 characters.
        LogUtil.e("md5====" + getMd5(str));
        StringBuffer buffer = new StringBuffer();
        // If getMd5 returned null because MD5 is unavailable, toCharArray throws a
        // NullPointerException here.
        char[] chr = getMd5(str).toCharArray();
        for (int j = 0; j < getMd5(str).length(); j++) {
            // Digits are copied and lowercase letters uppercased, so a digest starting "0a3f"
            // becomes "0A3F".
            if (chr[j] >= '0' && chr[j] <= '9') {
                buffer.append(chr[j] + "");
            } else if (chr[j] >= 'a' && chr[j] <= 'z') {
                buffer.append(("" + chr[j]).toUpperCase());
            } else {
                buffer.append(chr[j] + "");
            }
        }
        // Logs the final uppercase value that is sent as the sign parameter.
        LogUtil.e("md5====" + buffer.toString());
        return buffer.toString();
    }

    /**
     * 生成签名
     */
    private static String getLeancloudSign1(String orderNo, String productId, String learncloudAcountID, String userProductId, long timestamp) {
        // Same scheme as getLeancloudSign; orderNo, productId and userProductId slot into
        // alphabetical position between ixleria_user_id and v.
        String str = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID
                + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET
                + "&ixleria_user_id=" + learncloudAcountID
                + "&orderNo=" + orderNo
                + "&productId=" + productId
                + "&timestamp=" + timestamp
                + "&userProductId=" + userProductId
                + "&v=" + NetConfig.LEANCLOUDLogin_APP_VERSION;
        LogUtil.e("md5====" + getMd5(str));
        // Hashed and uppercased exactly as in getLeancloudSign.
        StringBuffer buffer = new StringBuffer();
        char[] chr = getMd5(str).toCharArray();
        for (int j = 0; j < getMd5(str).length(); j++) {
            if (chr[j] >= '0' && chr[j] <= '9') {
                buffer.append(chr[j] + "");
            } else if (chr[j] >= 'a' && chr[j] <= 'z') {
                buffer.append(("" + chr[j]).toUpperCase());
            } else {
                buffer.append(chr[j] + "");
            }
        }
        LogUtil.e("md5====" + buffer.toString());
        return buffer.toString();
    }

    /**
     * 生成签名
     */
    private static String getLeancloudSign2(String learncloudAcountID, String serviceSubjectId, String userProductId, String to_user_id, long timestamp) {
        // Keys run app_id, app_secret, ixleria_user_id, serviceSubjectId, timestamp, to_user_id,
        // userProductId, v. timestamp precedes to_user_id because 'i' sorts before 'o', and both
        // precede userProductId.
        String str = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID
                + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET
                + "&ixleria_user_id=" + learncloudAcountID
                + "&serviceSubjectId=" + serviceSubjectId
                + "&timestamp=" + timestamp
                + "&to_user_id=" + to_user_id
                + "&userProductId=" + userProductId
                + "&v=" + NetConfig.LEANCLOUDLogin_APP_VERSION;
        LogUtil.e("md5====" + getMd5(str));
        // Same uppercase conversion as the other sign methods.
        StringBuffer buffer = new StringBuffer();
        char[] chr = getMd5(str).toCharArray();
        for (int j = 0; j < getMd5(str).length(); j++) {
            if (chr[j] >= '0' && chr[j] <= '9') {
                buffer.append(chr[j] + "");
            } else if (chr[j] >= 'a' && chr[j] <= 'z') {
                buffer.append(("" + chr[j]).toUpperCase());
            } else {
                buffer.append(chr[j] + "");
            }
        }
        LogUtil.e("md5====" + buffer.toString());
        return buffer.toString();
    }
    /**
     * 生成签名
     */
    private static String getLeancloudSign3(String classId,String learncloudAcountID, String productId, String serviceSubjectId, long timestamp) {
        // classId sorts before ixleria_user_id, so it follows app_secret directly.
        String str = "app_id=" + NetConfig.LEANCLOUDLogin_APP_ID
                + "&app_secret=" + NetConfig.LEANCLOUDLOGIN_APP_SECRET
                +"&classId=" + classId
                + "&ixleria_user_id=" + learncloudAcountID
                + "&productId=" + productId
                + "&serviceSubjectId=" + serviceSubjectId
                + "&timestamp=" + timestamp
                + "&v=" + NetConfig.LEANCLOUDLogin_APP_VERSION;
        LogUtil.e("md5====" + getMd5(str));
        StringBuffer buffer = new StringBuffer();
        // Same conversion; the result is 32 uppercase hex characters.
        char[] chr = getMd5(str).toCharArray();
        for (int j = 0; j < getMd5(str).length(); j++) {
            if (chr[j] >= '0' && chr[j] <= '9') {
                buffer.append(chr[j] + "");
            } else if (chr[j] >= 'a' && chr[j] <= 'z') {
                buffer.append(("" + chr[j]).toUpperCase());
            } else {
                buffer.append(chr[j] + "");
            }
        }
        LogUtil.e("md5====" + buffer.toString());
        return buffer.toString();
    }

    /**
     * Returns the MD5 of text as 32 lowercase hex characters, or null after printing the trace if
     * the algorithm is missing. The bytes come from getBytes() in the platform default charset, so
     * non-ASCII ids hash according to that charset.
     */
    private static String getMd5(String text) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed: a byte of -1 becomes 255 and prints as "ff".
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Pads values below 16 so each byte takes two characters: 10 gives "0a", not "a".
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            resultString = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
