/*
 * Holds the legacy live-classroom calls, marked deprecated. Each of the three static methods POSTs
 * a signed request with the current user id to a LeanCloud endpoint and returns the reply only
 * through the caller's callback. None keeps state, so they can be called independently.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * des :  旧直播教室
 */

@Deprecated
public class LiveClassroomService {

    /**
     * Books lessonId for the window from startDate to endDate; both longs are sent unchanged, and
     * nothing checks that start comes before end.
     */
    public static void appointment(int lessonId, long startDate, long endDate, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/liveHouse/set/appointment");
        params.addParameter("lessonId", lessonId);
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("startDate", startDate);
        params.addParameter("endDate", endDate);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * Loads the classroom's opening data, sending page for the main listing and historyCurrPage
     * with historyPageNum for the history list, all as given.
     */
    public static void initialize(int page, int historyCurrPage, int historyPageNum, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/liveHouse/get/initialize");
        params.addParameter("page", page);
        params.addParameter("historyCurrPage", historyCurrPage);
        params.addParameter("historyPageNum", historyPageNum);
        params.addParameter("userId", UserService.getKooleanUserId());
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * Sends the same parameter set as appointment, but to the ticket-and-record endpoint.
     */
    public static void userTicketAndRecord(int lessonId, long startDate, long endDate, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/liveHouse/set/userTicketAndRecord");
        params.addParameter("lessonId", lessonId);
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("startDate", startDate);
        params.addParameter("endDate", endDate);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }
}
