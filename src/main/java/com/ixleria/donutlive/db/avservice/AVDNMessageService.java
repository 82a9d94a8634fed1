/*
 * Reads AVDNMessage objects through AVOSCloud background queries: all of them, one page, or the
 * single newest, each with its messageImage pointer loaded alongside. Personal messages come
 * instead from a signed HTTP GET, so that callback receives the raw response string rather than
 * objects.
 */
package com.ixleria.donutlive.db.avservice;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avobject.AVDNMessage;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * AVOSCloud Service for AVDNMessage
 */
public class AVDNMessageService {

    public static void findAllDNMessage(FindCallback<AVDNMessage> callback) {
        AVQuery<AVDNMessage> query = AVObject.getQuery(AVDNMessage.class);
        // include fetches the object behind the messageImage pointer in the same query, so callers
        // can read the image without a second request.
        query.include("messageImage");
        query.findInBackground(callback);
    }

    public static void findDNMessageByLimit(int limit, int skip, FindCallback<AVDNMessage> callback) {
        AVQuery<AVDNMessage> query = AVObject.getQuery(AVDNMessage.class);
        query.include("messageImage");
        query.limit(limit);
        query.orderByDescending("updatedAt");
        // Paging uses skip and limit over the updatedAt order: limit 10 with skip 20 returns the
        // 21st to 30th most recently updated messages.
        query.setSkip(skip);
        query.findInBackground(callback);
    }

    public static void findNewestDNMessage(GetCallback<AVDNMessage> callback) {
        AVQuery<AVDNMessage> query = AVObject.getQuery(AVDNMessage.class);
        query.include("messageImage");
        // Sorting is by createdAt rather than updatedAt, so an edited older message does not count
        // as the newest.
        query.orderByDescending("createdAt");
        query.getFirstInBackground(callback);
    }

    /**
     * 查询我的消息
     */
    public static void getMyMessageByLimit(int page, int limit, Callback.CommonCallback<String> callback) {
        // This call goes to the app server over HTTP instead of querying objects. Page and limit
        // are sent as given, and the user id is the Ixleria one, not the LeanCloud object id.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getMyMessage");
        String userid = UserService.getKooleanUserId();
        params.addParameter("userId", userid);
        params.addParameter("page", page);
        params.addParameter("limit", limit);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().get(params, callback);
    }

}
