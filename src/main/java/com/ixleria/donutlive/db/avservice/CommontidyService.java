/*
 * Sends the shop requests for small goods (buying, purchase history, applying an item to the
 * user's look, goods by type, and the type list) as signed HTTP POSTs to the LeanCloud base URL.
 * Each one passes the raw response string to the caller's callback. Every request except the type
 * list carries the current user's object id, so those calls need a logged-in user.
 * addCommonHeaders is a separate helper that stamps device and app headers, plus a timestamp and
 * app credentials, onto a request it is given.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 页面描述:小商品操作接口类
 */
public class CommontidyService  {
    /**
     * 购买商品
     */
    public static void getBuyCommontidy( String goodsId, Callback.CommonCallback<String> callback) {

        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/shop/buy");
        // User.getCurrentUser() is dereferenced directly, so this method may only be called while
        // a user is logged in; the same holds for the other methods here that send userId.
        String userId =  User.getCurrentUser().getObjectId();
        params.addParameter("goodsId", goodsId);
        params.addParameter("userId", userId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
    public static void getAllPurchaseRecord( Callback.CommonCallback<String> callback) {

        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/shop/get/log");
        String userId =  User.getCurrentUser().getObjectId();
        params.addParameter("userId", userId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     * 改变用户形象
     * */
    public static void changeUserDecorate(String goodsId, int oprateType, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/user/apply/type2_1");
        String userId = User.getCurrentUser().getObjectId();
        params.addParameter("goodsId", goodsId);
        params.addParameter("oprateType", oprateType);
        params.addParameter("userId", userId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 根据类型获取小商品
     * */
    public static void getCommontidyByType(int goodsType, Callback.CommonCallback<String> callback) {

        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/shop/get/goods_by_type");
        String userId = User.getCurrentUser().getObjectId();
        params.addParameter("goodsType", goodsType);
        params.addParameter("userId", userId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 获取小商品类型
     * */
    public static void getCommontidyTypeCatalog(Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/shop/get/goods_type_list");
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }


    /**
     * 拼接header参数
     *
     * @param params
     */
    public static void addCommonHeaders(RequestParams params) {
        // The device id falls back in two steps: first NetConfig.imei, then a UUID from
        // DeviceUtil, and if both are null or empty, the current time in milliseconds, so the imei
        // header is never empty.
        String imei = NetConfig.imei ;
        if (imei == null || imei.length() == 0) {
            imei = DeviceUtil.getUUID(App.getInstance());
        }
        if (imei == null || imei.length() == 0) {
            imei = "" + System.currentTimeMillis();
        }
        params.addHeader("app_name","donut_wj_app");
        // Only the part before the first underscore is sent, so a versionName of 2.1.0_beta gives
        // 2.1.0; a name without an underscore is sent whole.
        params.addHeader("version",NetConfig.versionName.split("_")[0]);
        params.addHeader("protocol_version",NetConfig.protocolVersion);
        params.addHeader("imei",""+imei);
        params.addHeader("platform",NetConfig.platform);
        params.addHeader("network",NetConfig.network);
        // The timestamp is in seconds, not milliseconds: 12345678 ms divided by 1000 gives 12345.
        params.addParameter("timestamp", System.currentTimeMillis() / 1000);
        params.addParameter("app_id", 1);
        params.addParameter("app_secret", NetConfig.LEANCLOUDLOGIN_APP_SECRET);

    }
}
