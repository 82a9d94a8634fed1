/*
 * Makes the ring, medal and study-time calls for the current user. Each static method puts the
 * UserService user id into a request to the LeanCloud base URL, adds signing fields through
 * RequestParamsUtil and sends it asynchronously with the caller's callback. Each endpoint uses
 * either GET or POST, and nothing is cached, so every call reaches the server.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RingAndMedalService {

    /**
     * 查询指环数据
     */
    public static void getWeekStarData(Callback.CommonCallback<String> callback) {
        // Sends a GET to the finger-ring data endpoint with only the user id.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getFingerRingData");
        params.addParameter("userId", UserService.getKooleanUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().get(params, callback);
    }

    /**
     * 查询坚持学习时长详情
     */
    public static void getInsistStudyData(Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/week/get_hours_detail");
        params.addParameter("userId", UserService.getKooleanUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 更新勋章指环
     */
    public static void updateMedalOrRing(String medals, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/updateMedals");
        params.addParameter("userId", UserService.getKooleanUserId());
        // medals is sent as one string, exactly as the caller formatted it.
        params.addParameter("medals", medals);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 添加学习时长
     */
    public static void updateStudyTime(Callback.CommonCallback<String> callback) {
        // Posts only the user id; no amount of time is sent from here.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/week/add_weekly_hours");
        params.addParameter("userId", UserService.getKooleanUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 查询学习时长
     */
    public static void getStudyTime(Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getLearningTime");
        params.addParameter("userId", UserService.getKooleanUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().get(params, callback);
    }

    /**
     * 学习时长任务奖励
     * goal为需要完成的学习时长目标
     */
    public static void getTimeTask(int goal, int coin, Callback.CommonCallback<String> callback) {
        // Sends goal and coin unchanged; nothing here checks that the goal was reached before
        // asking for the reward.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/week/add_mission_coin");
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("goal", goal);
        params.addParameter("coin", coin);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

}
