/*
 * Wraps the course, lesson and learning-paper endpoints as signed HTTP POSTs that hand the raw
 * response string to the caller's callback. Each method builds RequestParams for one endpoint,
 * adds its arguments, signs with the helper that matches its base URL, and then posts; throughout,
 * parameters are added before signing. Some paper endpoints read the LeanCloud user id from
 * UserService themselves, while others take userId from the caller. uploadCocosData alone checks
 * its input first: it parses the game's JSON result and reports failure to GameActivity instead of
 * sending when anything is missing.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 页面描述:系列课程后台逻辑类
 */
public class CourseService {
    /**
     * <ad>获取系列课程列表</ad>
     * 系列课程列表接口
     * */

    public static void getAllCourse(String orderNo, int productId, int pageFlag, int pageNo, Callback.CommonCallback<String> callback) {
        // These course calls go to the Ixleria base URL with Ixleria signing. The paper and
        // knowledge calls below use the LeanCloud URL and signing instead; the two must not be
        // mixed.
        RequestParams params = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/course/detail");
        params.addParameter("orderNo", orderNo);
        params.addParameter("productId", productId);
        params.addParameter("pageFlag", pageFlag);
        params.addParameter("pageNo", pageNo);
        RequestParamsUtil.addIxleriaParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * <ad>获取课程详细信息</ad>
     * 获取当月课程详情
     * */
    public static void getCurrentCourseInfo(int productId, int userProductId, String orderNo, String startTime, String endTime, Callback.CommonCallback<String> callback) {
        // The date range arrives as two strings, startTime and endTime, which are sent unparsed in
        // whatever format the caller supplies.
        RequestParams params = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/monthCoachs");
        params.addParameter("userProductId", userProductId);
        params.addParameter("orderNo", orderNo);
        params.addParameter("productId", productId);
        params.addParameter("endTime", endTime);
        params.addParameter("startTime", startTime);
        // Each argument is logged at error level before sending, and the 5 second connect timeout
        // set below applies to this request alone.
        LogUtil.e("userProductId"+userProductId);
        LogUtil.e("orderNo"+orderNo);
        LogUtil.e("productId"+productId);
        LogUtil.e("endTime"+endTime);
        LogUtil.e("startTime"+startTime);
        params.setConnectTimeout(5*1000);
        RequestParamsUtil.addIxleriaParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     * <ad>获取课程报表/ad>
     * 获取课程报表
     * */
    public static void getCoachs(String orderNo, int pageNo, int productId, boolean fetchAll ,Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/course/report");
        params.addParameter("orderNo", orderNo);
        params.addParameter("pageNo", pageNo);
        params.addParameter("productId", productId);
            // With fetchAll, the page size is raised to 10000 so that one page can hold the whole
            // report; otherwise no pageSize parameter is sent at all.
            if(fetchAll){params.addParameter("pageSize", 10000);}
        params.setConnectTimeout(5*1000);
        RequestParamsUtil.addIxleriaParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     *  获取系列课程列表
     * */
    public static void getAllCourseList( Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/courses/select");
        RequestParamsUtil.addIxleriaParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     *  进入课程前网络获取课程详情
     * */
    public static void getClassInfo(int productId, int userProductId, String orderNo, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/classInfo");
        params.addParameter("userProductId", userProductId);
        params.addParameter("orderNo", orderNo);
        params.addParameter("productId", productId);
        RequestParamsUtil.addIxleriaParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     *  获取课程细节
     * */
    public static void getCourseDetials( int lessonRecordId, Callback.CommonCallback<String> callback) {
        // The lesson record id is logged before the request is built; it is the only argument this
        // endpoint receives.
        LogUtil.e("lessonRecordId" +" == "+lessonRecordId);
        RequestParams params = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/coachInfo");
        params.addParameter("lessonRecordId", lessonRecordId);
        RequestParamsUtil.addIxleriaParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     *  学习-本周课程挑选
     * */
    public static void learn_user_course_auto(String userId, String courseAuto, Callback.CommonCallback<String> callback) {
        // userId comes from the caller here, unlike getKnowledgePoint, uploadKnowledgeScore and
        // the cardboard calls, which read it from UserService at call time.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/user_course_auto");
        params.addParameter("userId", userId);
        params.addParameter("courseAuto", courseAuto);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     *  获取知识点
     * */
    public static void getKnowledgePoint( int id,Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_KnowledgeBoard_list");
        params.addParameter("id", id);
        // The user id is read from UserService.getLeanCloudUserId when the request is built, not
        // passed in by the caller.
        params.addParameter("userId", UserService.getLeanCloudUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     *  成绩上报
     * */
    public static void uploadKnowledgeScore(String knowledgeId, int score, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/upload_knowledge_score");
        params.addParameter("knowledgeId", knowledgeId);
        params.addParameter("userId", UserService.getLeanCloudUserId());
        params.addParameter("score", score);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     *  周课程批量查询
     * */
    public static void learnQueryManyCourses(String userId, String subjectIds, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_user_paper_make_many");
        // The ids are wrapped in square brackets to form array text: a subjectIds of 3,7 is sent
        // as [3,7], so callers pass the bare comma-separated list.
        String serviceSubjectIds = "["+ subjectIds +"]";
        params.addParameter("userId", userId);
        params.addParameter("serviceSubjectIds", serviceSubjectIds);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     *  获取课程targets
     * */
    public static void getCourseDetialsGoal(int id, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/get_pic_goal");
        // Only the id is sent; this request carries no user id.
        params.addParameter("id", id);

        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     *  查询是否生成作业
     * */
    public static void getCourseDetialsHavaHomework(int serviceSubjectId, String userId, Callback.CommonCallback<String> callback) {
        // This is the single-subject counterpart of learnQueryManyCourses: the subject id is an
        // int sent as is, with no bracket wrapping.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_user_paper_make");
        params.addParameter("serviceSubjectId", serviceSubjectId);
        params.addParameter("userId", userId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }



    /**
     * 获取卡片的信息
     * @param id
     * @param callback
     *
     */
    public static void getCardboardWork (int id, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/get_cardboard_homework");
        // The user comes from UserService, and id selects which card's homework is returned.
        params.addParameter("userId", UserService.getLeanCloudUserId());
        params.addParameter("id", id);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
   /**
     * 打卡或取消打卡接口
     * 　* @param labelId  　卡片ID （卡片标签ID，传入点击后的卡片）
     * 　* @param callback
     * 　* @return: void
     */
    public static void getCardboardWorkPunchCard(String labelId, String cardboardId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/cardboard_record");
        params.addParameter("userId", UserService.getLeanCloudUserId());
        // No flag says whether to punch or to cancel; the request carries only the user, label and
        // board ids.
        params.addParameter("labelId", labelId);
        params.addParameter("cardboardId", cardboardId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }
    /**
     * 获取音乐列表以及提示信息
     *
     * @param callback
     * @return void
     */
    public static void getMusicListInfo(int serviceSubjectId, Callback.CommonCallback<String> callback) {
        // Only the subject id is sent; no user id goes with this request.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/label_music_list");
        params.addParameter("serviceSubjectId", serviceSubjectId);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 获取学习报告
     *
     * @param callback
     * @return void
     */
    public static void getLearningReport( String data,Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_user_paper_score");
        params.addParameter("userId", UserService.getLeanCloudUserId());
        // data is forwarded unchanged as a single string parameter, alongside the LeanCloud user
        // id.
        params.addParameter("data", data);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

    /**
     * 提交cocos2dx游戏返回的数据
     * @param paperDate 卡片提交日期
     * @param userId    用户Id
     * @param json 游戏返回的字符串数据
     *  data 题目作答信息 json
     * @param callback
     * @return void
     */
    public static void uploadCocosData(String paperDate, String userId, String json, Callback.CommonCallback<String> callback) {
        JSONObject data;

        try{
            // The game result is parsed in two stages: invalid JSON fails here, and a missing or
            // wrongly typed field fails in the next block. Each failure calls
            // GameActivity.upDataFail and returns without sending any request, so the callback is
            // never called.
            data = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            GameActivity.upDataFail();
            return;
        }

        String paperId; //Paper的Id
        int coinCount;  //金币
        int starCount;  //星星
        JSONArray questionData;
        try {
            paperId = data.getString("paperId");
            coinCount = data.getInt("coinCount");
            starCount = data.getInt("starCount");
            questionData = data.getJSONArray("question");
        } catch (Exception e) {
            e.printStackTrace();
            GameActivity.upDataFail();
            return;
        }
        // A coin or star count of -1 is treated as missing, as is a null or empty paperId: for
        // example, a coinCount of 0 passes, but -1 stops the upload.
        if (paperId == null || paperId.isEmpty() ||
                coinCount == -1 || starCount == -1){
            GameActivity.upDataFail();
            return;
        }
        if (questionData == null) {
            GameActivity.upDataFail();
            return;
        }
        String qData ;
        // Only the question array is resent, rewrapped in an object, so [{...},{...}] becomes
        // {"question":[{...},{...}]}; paperId and the coin and star counts travel as separate
        // parameters.
        qData = "{\"question\":" +  questionData.toString() + "}";
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/commit_paper_coin_star");
        params.addParameter("userId", userId);
        params.addParameter("paperId", paperId);
        params.addParameter("coinCount", coinCount);
        params.addParameter("starCount", starCount);
        // paperDate and userId are both sent exactly as the caller gave them; unlike the other
        // paper uploads, this one does not read the user from UserService.
        params.addParameter("data", qData);
        params.addParameter("paperDate", paperDate);
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        x.http().post(params, callback);
    }

}
