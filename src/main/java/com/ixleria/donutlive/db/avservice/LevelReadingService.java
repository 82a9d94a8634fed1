/*
 * Wraps the graded-reading backend calls. Each static method builds an xUtils RequestParams for
 * one endpoint, adds the current user's id from UserService plus its own fields, and hands the
 * request and the caller's callback to x.http(), so the reply string arrives only through that
 * callback. Most requests go to the Tencent Cloud base URL; the cumulative read count and the
 * share text go to the LeanCloud base URL. All but the audio upload pass through RequestParamsUtil
 * after their fields are set. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * des :  升级阅读相关接口
 */
public class LevelReadingService {

    /**
     * Fetches the current user's level as a signed GET that carries only the user id.
     */
    public static void getUserLevel(Callback.CommonCallback<String> callback) {
        LogUtil.e("BASEURL_TENCENT_CLOUD + LEVEL_READING_GET_USER_LEVEL  ==  " + NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/getUserInfo");

        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/getUserInfo");
        params.addParameter("userId", UserService.getKooleanUserId());
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().get(params, callback);
    }

    /**
     * The level, both paging values and the search text are forwarded unchanged as parameters of a
     * signed GET; nothing here checks ranges, so zero or negative pages reach the server as they
     * are.
     */
    public static void getLevelBooks(int level, int pageNum, int currPage, String search, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/getLevelBook");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("level", level);
        params.addParameter("pageNum", pageNum);
        params.addParameter("currPage", currPage);
        params.addParameter("search", search);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().get(params, callback);
    }

    /**
     * Reports that the user read bookId, as a signed POST; nothing here deduplicates, so repeated
     * calls send repeated requests.
     */
    public static void recordUserReadBook(String bookId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/readBook");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("bookId", bookId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * Lists the user's own recorded readings page by page with a signed GET, forwarding pageNum
     * and currPage unchanged.
     */
    public static void getMyProduction(int pageNum, int currPage, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/myReaderBook");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("pageNum", pageNum);
        params.addParameter("currPage", currPage);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().get(params, callback);
    }

    /**
     * Unlike its neighbours, this goes to the LeanCloud base URL and sends only the user id.
     */
    public static void getCumulativeReadCount(Callback.CommonCallback<String> callback) {
        LogUtil.e("BASEURL_LEANCLOUD + CUMULATIVE_READ_COUNT  == " + NetConfig.BASEURL_LEANCLOUD + "/app/getCumulativeReadCount");
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getCumulativeReadCount");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().get(params, callback);
    }

    /**
     * Identifies one reading by the pair bookId and readBookId, both sent with the user id in a
     * signed GET.
     */
    public static void listenMyProduction(String bookId, String readBookId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/listenReaderBook");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("bookId", bookId);
        params.addParameter("readBookId", readBookId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().get(params, callback);
    }

    /**
     * Sends the recorded audio as a multipart POST whose body is built by hand from KeyValue
     * pairs; it does not call the signing helper. The push_url field carries the uploadReadOver
     * address on the Tencent base URL.
     */
    public static void uploadAudio(String bookId, String readBookId, int coin, int star, ArrayList<Integer> score, ArrayList<File> audios, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/upload");
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("userId", UserService.getKooleanUserId()));
        list.add(new KeyValue("bookId", bookId));
        list.add(new KeyValue("readBookId", readBookId));
        list.add(new KeyValue("coin", coin));
        list.add(new KeyValue("star", star));
        list.add(new KeyValue("device", "android"));
        list.add(new KeyValue("push_url", NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/uploadReadOver"));
        // Each score becomes its own part under the same name, so scores [80, 95] yield two score
        // parts in that order. An empty list adds none, and a null list throws
        // NullPointerException before any request is made.
        for (int i = 0; i < score.size(); i++) {
            list.add(new KeyValue("score", score.get(i)));
        }
        // Audio files follow the same scheme: one file part per entry, in list order.
        for (int i = 0; i < audios.size(); i++) {
            list.add(new KeyValue("file", audios.get(i)));
        }
        // The UTF-8 charset applies to the body's text parts, and setMultipart marks the request
        // as multipart to match the body set just before it.
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        params.setMultipart(true);
        x.http().post(params, callback);

    }

    /**
     * Credits coin and star amounts to the user with a signed POST; the ints are sent as given,
     * with no check for zero or negative values.
     */
    public static void addCoinAndStar(int coin, int star, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_TENCENT_CLOUD + "/api/wjbk/coin/add");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        params.addParameter("coin", coin);
        params.addParameter("star", star);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * The fixed type=2 sits in the URL's query string, while userId and the signing fields are
     * added as parameters of the same GET.
     */
    public static void getShareText(Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/shareOption/getShareText?type=2");
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("userId", UserService.getKooleanUserId());
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().get(params, callback);
    }
}
