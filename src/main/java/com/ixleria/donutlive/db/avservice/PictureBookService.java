/*
 * Makes the picture-book and video-album calls against the LeanCloud base URL. Each static method
 * builds a RequestParams, adds its fields, has RequestParamsUtil add signing fields and POSTs
 * asynchronously, leaving the reply string to the caller's callback. Most take the user id from
 * the caller; the book list reads it from UserService, and the per-user playback count reads it
 * from User.getCurrentUser(). The progress pair reads and writes a user's step per book, and the
 * album pair lists albums and then the videos of one album by its id.
 */
package com.ixleria.donutlive.db.avservice;

import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * des :  picture book相关
 */
public class PictureBookService {

    /**
     * Uploads a zipped audio set with its book metadata as a multipart POST. setMultipart is set
     * before any field is added; the zip goes as a file body part and the other fields as ordinary
     * parameters.
     */
    public static void leancloudUploadBookAudioInfo(String bookTitle, String bookTitleZh, int bookOrder, String userId, String audioZipPath, String audioIndex, Callback.CommonCallback<String> callback) {

        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/upload_picture_book_audio_info");
        params.setMultipart(true);
        params.addParameter("app_id", NetConfig.LEANCLOUDLogin_APP_ID);
        params.addParameter("audioIndex", audioIndex);
        params.addParameter("bookTitle", bookTitle);
        params.addParameter("bookTitleZh", bookTitleZh);
        // bookOrder is sent as text, so 3 becomes "3".
        params.addParameter("bookOrder", "" + bookOrder);
        // Constructing the File does not touch the disk, but a null audioZipPath throws
        // NullPointerException here, before any request is made.
        params.addBodyParameter("audioZip", new File(audioZipPath));
        params.addParameter("userId", userId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * Pages through all picture books as a non-multipart POST, taking the user id from
     * UserService.getLeanCloudUserId rather than from the caller.
     */
    public static void leancloudGetAllPictureBook(int count, int page, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/book/get_book");
        params.setMultipart(false);
        params.addParameter("userId", UserService.getLeanCloudUserId());
        params.addParameter("count", count);
        params.addParameter("page", page);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * 查询绘本进度
     */
    public static void leancloudGetUserStep(String userId, Callback.CommonCallback<String> callback) {
        // Only the userId is sent; the step data comes back through the callback.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/book/get_user_step");
        params.addParameter("userId", userId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * 设置用户绘本进度
     */
    public static void leancloudSetUserStep(String userId, int bookOrder, int step, Callback.CommonCallback<String> callback) {
        // The book order goes under the key "bookorder" alongside step, and both ints are sent
        // unchanged.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/book/step");
        params.addParameter("userId", userId);
        params.addParameter("bookorder", bookOrder);
        params.addParameter("step", step);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * 获取 donutTV 相册
     */
    public static void getDonutTVAlbums(String userId, Callback.CommonCallback<String> callback) {
        // Logs the album endpoint at error level before posting.
        LogUtil.e("BASEURL_LEANCLOUD + DONUT_TV_GET_ALBUMS == " + NetConfig.BASEURL_LEANCLOUD + "/app/donutTV/get/albums");
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/donutTV/get/albums");
        params.addParameter("userId", userId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * 获取 donutTV 相册中的视频
     */
    public static void getDonutTVAlbumsVideo2(String albumId, String userId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/donutTV/get/videos");
        params.addParameter("albumId", albumId);
        params.addParameter("userId", userId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * 视频播放量统计
     */
    public static void getDonutTVVideoPlaybackVolume(String videoId, Callback.CommonCallback<String> callback) {
        // Only the videoId is sent, so this count does not depend on who is signed in.
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/donutTV/increment/playback_volume");
        params.addParameter("videoId", videoId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * 视频播放用户统计（根据usrId）
     */
    public static void getDonutTVVideoPlaybackUserVolume(String videoId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/donutTV/increment/increment_count_of_user");
        // The user id here comes from the signed-in User object's objectId, not from UserService
        // or a caller argument.
        String objectId = User.getCurrentUser().getObjectId();
        params.addParameter("videoId", videoId);
        params.addParameter("userId", objectId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

}
