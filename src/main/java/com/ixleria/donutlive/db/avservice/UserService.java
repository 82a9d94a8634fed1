/*
 * Static helpers that build xUtils RequestParams for three hosts: NetConfig.BASEURL_IXLERIA
 * handles login, registration, verification codes and profile updates; NetConfig.BASEURL_LEANCLOUD
 * handles courses, evaluations, ranks and coins; NetConfig.NEW_BASEURL_DONUT takes one multipart
 * feedback post. Most request methods fill in their parameters, pass them through a
 * RequestParamsUtil signing helper, and hand them to x.http(). The caller's callback then receives
 * the asynchronous result. The id and name getters read the cached AVUser first and fall back to
 * the first row that UserDBControl returns, and many requests call them to fill in their user
 * parameters. checkLogin reconciles the cached AVUser with that local row before it reports a
 * single boolean.
 */
package com.ixleria.donutlive.db.avservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 用户的一些操作都在这里，
 * 有leancloud的请求，也有自己服务器的请求
 */
public class UserService {

    /**
     * 快乐学官网登录接口
     * @param userName
     * @param userPwd
     * @param callback
     */
    public static void ixleriaLogin(String userName, String userPwd, Callback.CommonCallback callback){
        // Username and password go to /common/login; as in the other signed methods, the signing
        // helper is called only after every business parameter has been added.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/login");
        requestParams.addParameter("username", userName);
        requestParams.addParameter("password", userPwd);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        // An 8 second connect timeout is set here and in getHomeCourseListData, ixleriaGetUserInfo
        // uses 5 seconds, and every other request keeps the xUtils default.
        requestParams.setConnectTimeout(8 * 1000);
        x.http().post(requestParams, callback);
    }

    /**
     * 快乐学官网快速+注册接口
     * @param phoneNum
     * @param smsCode
     * @param callback
     */
    public static void ixleriaQucikLogin(String phoneNum, String smsCode, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/quick_login");
        // Concatenating with "" turns a null phone number into the text "null" rather than a
        // missing value; the fixed use=5 matches what ixleriaGetCode sends for
        // GET_CODE_TYPE_FASTLOGIN.
        requestParams.addParameter("mobile", "" + phoneNum);
        requestParams.addParameter("use",  "" + 5);
        requestParams.addParameter("verify_code",  "" + smsCode);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 快乐学退出登录接口
     * @param sid
     * @param callback
     */
    public static void ixleriaLogout(String sid, Callback.CommonCallback callback){
        // Of the NetConfig.BASEURL_IXLERIA calls in this class, logout is the only one posted
        // without the signing helper; it carries just the sid.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/logout");
        requestParams.addParameter("sid", sid);
        x.http().post(requestParams, callback);
    }

    /**
     * 获取用户分享页面地址
     * @param callback
     */
    public static void getUserSharleUrl(String userId, Callback.CommonCallback<String> callback){
        // The caller's userId is sent under the key "ixleriaName", and the request is signed with
        // the LeanCloud helper rather than the Ixleria one.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/donutTV/get/share_url");
        requestParams.addParameter("ixleriaName", userId);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 获取首页广告接口
     * @param callback
     */
    public static void getHomeAD(Callback.CommonCallback<String> callback){
        // The GET request always asks /app/getSplash for the fixed type "HomeAD"; no user
        // identifier is attached.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getSplash");
        requestParams.addParameter("type", "HomeAD");
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().get(requestParams, callback);
    }

    /**
     * 更新绑定手机接口
     * @param sid
     * @param phoneNum
     * @param smsCode
     * @param callback
     */
    public static void ixleriaUpdateBindMobile(String sid, String phoneNum, String smsCode, String oldPhoneNum, Callback.CommonCallback<String> callback){
        // mobile, sid and verify_code are always sent, but oldMobile is added only when smsCode is
        // non-null and non-empty. For example, smsCode "" posts three business fields and leaves
        // oldPhoneNum out, whatever its value.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/updateBindMobile");
        requestParams.addParameter("mobile", phoneNum);
        requestParams.addParameter("sid", sid);
        requestParams.addParameter("verify_code", smsCode);
        if (null != smsCode && smsCode.length() > 0){
            requestParams.addParameter("oldMobile", oldPhoneNum);
        }
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }


    /**
     * Each constant selects the "use" string sent by ixleriaGetCode and ixleriaVerifyCode,
     * numbered in declaration order: FIND_PASSWORD is 1, REGIST 2, BIND 3, FAST_REGIST 4 and
     * FASTLOGIN 5.
     */
    public static enum GET_CODE_TYPE{
        GET_CODE_TYPE_FIND_PASSWORD,
        GET_CODE_TYPE_REGIST,
        GET_CODE_TYPE_BIND,
        GET_CODE_TYPE_FAST_REGIST,// 快速注册的验证码
        GET_CODE_TYPE_FASTLOGIN, // 快速登录的验证码
    }

    /**
     * 获取验证码接口
     * @param phoneNum
     * @param getCodeType
     * @param callback
     */
    public static void ixleriaGetCode(String phoneNum, GET_CODE_TYPE getCodeType, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/send_vcode");
        requestParams.addParameter("mobile", phoneNum);
        // The if-chain maps the enum to "use", and only FIND_PASSWORD and REGIST also send an
        // empty username. For example, GET_CODE_TYPE_BIND posts mobile and use=3. A null
        // getCodeType matches no branch, so no "use" is sent at all.
        if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD){
            requestParams.addParameter("use", "1");
            requestParams.addParameter("username", "");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_REGIST){
            requestParams.addParameter("use", "2");
            requestParams.addParameter("username", "");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_BIND){
            requestParams.addParameter("use", "3");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST){// 快速注册的验证码
            requestParams.addParameter("use", "4");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_FASTLOGIN){// 快速登录的验证码
            requestParams.addParameter("use", "5");
        }
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 找回密码时提交新密码
     * @param phoneNum
     * @param newPassword
     * @param smsCode
     * @param callback
     */
    public static void kooleanSubmmitNewPassword(String phoneNum, String newPassword, String smsCode, Callback.CommonCallback<String> callback){
        // mobile, the new password and verify_code travel together in one signed post; this method
        // does not call ixleriaVerifyCode first, so any earlier verification is up to the caller.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/findpwd/mobile");
        requestParams.addParameter("mobile", phoneNum);
        requestParams.addParameter("password", newPassword);
        requestParams.addParameter("verify_code", smsCode);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 验证验证码接口
     * @param phoneNum
     * @param getCodeType
     * @param callback
     */
    public static void ixleriaVerifyCode(String phoneNum, String smsCode, GET_CODE_TYPE getCodeType, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/verify_code");
        requestParams.addParameter("mobile", phoneNum);
        // This mapping must stay identical to the one in ixleriaGetCode, or a code requested for
        // one purpose would be checked against another. Unlike the sending call, it never adds a
        // username, and verify_code is appended after use.
        if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD){
            requestParams.addParameter("use", "1");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_REGIST){
            requestParams.addParameter("use", "2");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_BIND){
            requestParams.addParameter("use", "3");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST){// 快速注册的验证码
            requestParams.addParameter("use", "4");
        }else if (getCodeType == GET_CODE_TYPE.GET_CODE_TYPE_FASTLOGIN){// 快速登录的验证码
            requestParams.addParameter("use", "5");
        }
        requestParams.addParameter("verify_code", smsCode);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 快速注册接口
     * @param phoneNum
     * @param smsCode
     * @param callback
     */
    public static void ixleriaQuickRegister(String phoneNum, String smsCode, Callback.CommonCallback<String> callback){
        // The SMS code is posted in the "password" field and username is sent empty; both values
        // are prefixed with "", so a null becomes the text "null".
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/quick_register");
        requestParams.addParameter("mobile", "" + phoneNum);
        requestParams.addParameter("password", ""+smsCode);
        requestParams.addParameter("username", "");
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 注册的接口
     * @param phoneNum
     * @param userPwd
     * @param smsCode
     * @param callback
     */
    public static void ixleriaRegist(String phoneNum, String userPwd, String smsCode, Callback.CommonCallback<String> callback){
        // The username is built from the phone number, so 12345 registers as "Donut12345"; the
        // caller supplies no username of its own.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/mobiregist/v1");
        requestParams.addParameter("mobile", phoneNum);
        requestParams.addParameter("password", userPwd);
        requestParams.addParameter("verify_code", smsCode);
        requestParams.addParameter("username", "Donut" + phoneNum);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 判断手机号是否存在接口
     * @param phoneNum
     * @param callback
     */
    public static void ixleriaPhoneExist(String phoneNum, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/common/phone_exist");
        requestParams.addParameter("mobile", phoneNum);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 获取用户信息
     * @param idCallback
     */
    public static void ixleriaGetUserInfo(Callback.CommonCallback<String> idCallback){
        // Only the signing helper's parameters are sent, with a 5 second connect timeout; the
        // caller's callback receives the response as a String.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/sns/get_user_info");
        requestParams.setConnectTimeout(5*1000);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, idCallback);
    }

    /** The user's number of lessons: {"code":"0","obj":{"courseCount":"12"}}. */
    public static void ixleriaGetCourseCount(Callback.CommonCallback<String> callback){
        // Like ixleriaGetUserInfo, this adds no business parameters of its own before signing.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/donut/course/count");
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 更新中英文名和生日
     * @param realName
     * @param birthday
     * @param callback
     */
    public static void ixleriaUpdateNameAndBirthday(String realName, String englishName, String birthday, Callback.CommonCallback<String> callback){
        // realName, birthday and englishName are always posted together in one request, so
        // updating one field still sends the other two as passed.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/sns/updatesnscustomer");
        requestParams.addParameter("realName", realName);
        requestParams.addParameter("birthday", birthday);
        requestParams.addParameter("englishName", englishName);
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 更新头像接口
     * @param bitmap
     * @param callback
     */
    public static void ixleriaUpdateHeadImg(Bitmap bitmap, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_IXLERIA + "/sns/saveheadimg");
        // Every call writes to the same temp_head.png under the temp path and replaces the
        // previous file there; the bitmap is saved as PNG because isJpgFormat is false.
        String headImagePath = PathUtil.getTempPath() + "/temp_head.png";
        // saveMyBitmap only prints failures, so the upload proceeds after a failed write and
        // attaches whatever is at the path under the "png" part.
        saveMyBitmap(bitmap, headImagePath, false);
        requestParams.addParameter("png", new File(headImagePath));
        RequestParamsUtil.addIxleriaParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 首页获取课程列表数据
     * @param idCallback
     */
    public static void getHomeCourseListData(Callback.CommonCallback<String> idCallback){

        //发网络请求
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/user_course_list");
        requestParams.setConnectTimeout(8 * 1000);
        // getLeanCloudUserId returns null when there is no current user or the user is anonymous;
        // unlike the other getters, it has no database fallback.
        requestParams.addParameter("userId", getLeanCloudUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);

        x.http().post(requestParams, idCallback);
    }

    /**
     * 查询用户评测列表
     @param userId
     * @param idCallback
     */
    public static void leancloudQueryAllEvaluation(String userId, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_user_ceping_list");
        // The caller's userId is used as given; a null becomes the text "null" through the ""
        // concatenation, and the same holds in the count query below.
        requestParams.addParameter("userId", "" + userId);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().get(requestParams, idCallback);
    }

    /**
     * 查询用户评测数量
     @param userId
     * @param idCallback
     */
    public static void leancloudQueryAllEvaluationCount(String userId, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_user_ceping_count");
        requestParams.addParameter("userId", "" + userId);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().get(requestParams, idCallback);
    }

    /**
     * 拉取评测试卷信息接口
     * @param paperId
     * @param idCallback
     */
    public static void leancloudGetEvaluationInfo(String paperId, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/get_ceping_paper_info");
        // These evaluation calls take the id from getKooleanUserId, the user's own userId field or
        // the local row. The course list, box and rank calls use the LeanCloud objectId instead.
        requestParams.addParameter("userId", "" +  getKooleanUserId());
        requestParams.addParameter("paperId", "" + paperId);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().get(requestParams, idCallback);
    }

    /**
     * 评测上传答案的接口
     * @param paperId
     * @param answerStr
     * @param totalTime
     * @param callback
     */
    public static void leancloudUploadEvaluationInfo(String paperId, String answerStr, int totalTime, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/put_ceping_paper_info");
        requestParams.addParameter("paperId", "" + paperId);
        requestParams.addParameter("userId", "" +  getKooleanUserId());
        requestParams.addParameter("data", "" + answerStr);
        // totalTime is passed as an int, while paperId and answerStr are forced to strings with
        // "".
        requestParams.addParameter("totalTime", totalTime);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 保存图片
     * @param bitmap
     * @param strFileName
     */
    public static void saveMyBitmap(Bitmap bitmap, String strFileName, boolean isJpgFormat) {
        // An existing file is deleted and recreated so that only the newly compressed bytes end up
        // at strFileName.
        File file = new File(strFileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG is written at quality 60. PNG is written with quality 100, but Android ignores
            // the quality argument for the lossless PNG format.
            if (isJpgFormat) {
                LogUtil.e("JPEG");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }else{
                LogUtil.e("PNG");
                bitmap.compress(Bitmap.CompressFormat.PNG,100, fos);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户反馈的接口
     * @param feedBackType
     * @param feedBackMsg
     * @param image
     */
    public static void userFeedback(String feedBackType, String feedBackMsg, ArrayList<Uri> image, Context context, Callback.CommonCallback<String> callback){
        // image must not be null, since size() is called on it directly; this loop only logs each
        // encoded path.
        for (int i = 0; i < image.size(); i++) {
            LogUtil.e("i  == " + image.get(i).getEncodedPath());
        }
        // getFiles decodes, compresses and writes every Uri to a temp JPEG before the multipart
        // body is built, so all image work runs on the calling thread.
        ArrayList<File> fileList = getFiles(context, image);
        String url = NetConfig.NEW_BASEURL_DONUT + "/api/bk/feedback/add";
        RequestParams params = new RequestParams(url);
        MultipartBody multipartBody = null;
        // Fixed device and user fields come first. eng can be DEFAULT_REAL_NAME from the database
        // path, and user_id can be null for an anonymous user.
        List<KeyValue> parts = new ArrayList<KeyValue>();
        parts.add(new KeyValue("phone", CommonUtil.getUserPhoneNumber()));// 电话号码
        parts.add(new KeyValue("eng", getUserEngName()));// 英文名
        parts.add(new KeyValue("version", NetConfig.versionName));//软件版本号
        parts.add(new KeyValue("phoneVersion", DeviceUtils.getSDKVersionName()));// 手机系统版本
        parts.add(new KeyValue("phoneModel", DeviceUtils.getModel()));// 手机型号
        parts.add(new KeyValue("phoneType", "Android"));// 手机类型
        parts.add(new KeyValue("type", feedBackType));// 反馈类型
        parts.add(new KeyValue("setContent", feedBackMsg));// 反馈内容
        parts.add(new KeyValue("user_id",getLeanCloudUserId()));// 用户ID
        // Every image is added under the same "img" key, so the body carries one repeated img
        // field per file, in the same order as the Uris.
        for (int i = 0; i < fileList.size(); i++) {
            LogUtil.e("for........."+i+"   " + fileList.get(i).toString());
            parts.add(new KeyValue("img", fileList.get(i)));// 图片
        }
        // The parts are encoded as UTF-8, and setMultipart(true) marks the request as a form
        // upload alongside the explicit body.
        multipartBody = new MultipartBody(parts, "UTF-8");
        params.setRequestBody(multipartBody);
        params.setMultipart(true);// 设置为表单类型
        //请求数据
        x.http().post(params, callback);
    }

    /**
     * 数据处理并将data转换File
     */
    private static ArrayList<File> getFiles(Context context, ArrayList<Uri> data) {
        ArrayList<File> fileList = new ArrayList<>();
        fileList.clear();
        for (int i = 0; i < data.size(); i++) {
            // Each Uri is decoded through BitmapUtil with 800 and 800 arguments. getByteCount is
            // then called on the result, so the decode must return a non-null bitmap.
            Bitmap bitmap = BitmapUtil.decodeUri2CompressBitmap(data.get(i), 800, 800);
            LogUtil.e(" i  == "+i+"  bitmap.getByteCount()  == " + bitmap.getByteCount()/1024 + "kb");
            // Files are named by index, so three Uris produce feedbackImage0.jpg to
            // feedbackImage2.jpg. Each call overwrites the files from the previous call.
            String imageName = "feedbackImage" + i;
            String imagePath = PathUtil.getTempPath() + imageName + ".jpg";
            LogUtil.e("imagePath == " + imagePath);
            File f = new File(imagePath);

            // The old file is deleted before compressBmp2File writes the new image. A failed
            // createNewFile is only printed, and the File is added to the list anyway.
            if (f.exists()) {
                // 删除临时图片文件
                LogUtil.e("delete");
                f.delete();
            }
            try {
                LogUtil.e("createNewFile");
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BitmapUtil.compressBmp2File(bitmap,f);
            // Exactly one file is added per iteration, so inserting at index i is the same as
            // appending, and list positions match the Uri positions.
            fileList.add(i, f);
        }
        return fileList;
    }

    /**
     * 获取leancloud的userId
     */
    public static String getLeanCloudUserId(){
        // The objectId is returned only for a non-anonymous current user; in every other case the
        // result is null.
        User user = (User)User.getCurrentUser();
        if (null != user){
            if (!user.isAnonymous()){
                return user.getObjectId();
            }
        }
        return null;
    }

    /**
     * 获取快乐学的用户ID
     * @return
     */
    public static String getKooleanUserId(){
        // A non-anonymous user with a null userId field and an absent or anonymous user both fall
        // back to the database. Because getLocalKooleanUserId returns "" at worst, this method
        // never returns null.
        User user = (User) AVUser.getCurrentUser();
        if (null != user && !user.isAnonymous()) {
            String userId = user.getUserId();
            if (null == userId){
                userId = getLocalKooleanUserId();
            }
            return  userId;
        }else{
            return getLocalKooleanUserId();
        }
    }

    /**
     * 在无网络的情况下，从数据库里面获取userId
     * @return
     */
    public static String getLocalKooleanUserId(){
        // Only the first stored user row is consulted. A missing row, a null userId or any
        // exception all yield "", so callers can concatenate the result without a null check.
        UserDBControl userDBControl = UserDBControl.getInstance();
        try {
            UserDBModel userDBModel = userDBControl.findFirstUser();
            if (null != userDBModel){
                String userId = userDBModel.getUserId();
                if (null != userId){
                    return  userId;
                }else {
                    return "";
                }
            }else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取用户的名字
     * @return
     */
    public static String getUserName(){
        // A non-anonymous user's username is returned as is; otherwise the name comes from the
        // database row.
        User user = (User) User.getCurrentUser();
        if (null != user) {
            if (!user.isAnonymous()) {
                return  user.getUsername();
            }else {
                return getLocalUserName();
            }
        }else {
            return getLocalUserName();
        }
    }

    /**
     * 从数据库查询用户名
     * @return
     */
    public static String getLocalUserName(){
        // A missing row, a null or empty username, or any exception all return
        // NetConfig.DEFAULT_REAL_NAME, so this path always returns a non-empty name.
        try {
            UserDBControl userDBControl = UserDBControl.getInstance();
            UserDBModel userDBModel = userDBControl.findFirstUser();
            if (null == userDBModel){
                return NetConfig.DEFAULT_REAL_NAME;
            }else {
                String username = userDBModel.getUsername();
                if (null == username || username.length() == 0)
                {
                    return NetConfig.DEFAULT_REAL_NAME;
                }else {
                    return username;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return NetConfig.DEFAULT_REAL_NAME;
        }
    }

    /**
     * 获取用户英文名
     * @return
     */
    public static String getUserEngName() {
        // For a logged-in user, an empty English name becomes "". The database path below returns
        // DEFAULT_REAL_NAME instead, so the two sources differ on an empty name.
        User user = (User) User.getCurrentUser();
        if (null != user) {
            if (!user.isAnonymous()) {
                String englishName = user.getEnglishName();
                if (ObjectUtils.isEmpty(englishName)){
                    return "";
                }else {
                    return  englishName;
                }
            }else {
                return getLocalUserEngName();
            }
        }else {
            return getLocalUserEngName();
        }
    }

    /**
     * 从数据库查询用户英文名字
     * @return
     */
    public static String getLocalUserEngName(){
        // This follows the same pattern as getLocalUserName but reads englishName; on every
        // failure it falls back to DEFAULT_REAL_NAME rather than "".
        try {
            UserDBControl userDBControl = UserDBControl.getInstance();
            UserDBModel userDBModel = userDBControl.findFirstUser();
            if (null == userDBModel){
                return NetConfig.DEFAULT_REAL_NAME;
            }else {
                String englishName = userDBModel.getEnglishName();
                if (null == englishName || englishName.length() == 0)
                {
                    return NetConfig.DEFAULT_REAL_NAME;
                }else {
                    return englishName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return NetConfig.DEFAULT_REAL_NAME;
        }
    }

    /**
     * 获取我的信息
     * @param callback
     */
    public static void getMeInfo(Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getMy");
        // getKooleanUserId never returns null, so userId is always present, even if only as "".
        requestParams.addParameter("userId", getKooleanUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().get(requestParams, callback);
    }

    /**
     * 获取功能链接的地址
     * @param funNum
     * @param callback
     */
    public static void getFunctionUrl(int funNum, Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/getAppFunctionURL");
        // funNum goes to /app/getAppFunctionURL as an int in a signed GET.
        requestParams.addParameter("funNum", funNum);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().get(requestParams, callback);
    }

    /**
     * 连续登陆天数接口
     * @param callback
     */
    public static void getContinuousLogin(Callback.CommonCallback<String> callback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/continuous_login");
        // The LeanCloud objectId is sent under the key "user_id", not "userId"; it is null for an
        // anonymous user.
        requestParams.addParameter("user_id", getLeanCloudUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().post(requestParams, callback);
    }

    /**
     * 查看用户排名
     * @param userId
     * @param idCallback
     */
    public static void leancloudLookUserRank(String userId, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/look_user_rank");
        // The id goes into the query string and the request is not signed; the last-week variant
        // below calls the same endpoint.
        requestParams.addQueryStringParameter("user_id", userId);
        x.http().get(requestParams, idCallback);
    }

    /**
     * 查看用户排名（上一周）
     * @param userId
     * @param idCallback
     */
    public static void leancloudLookUserLastWeekRank(String userId, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/look_user_rank");
        LogUtil.e("leancloudLookUserLastWeekRank url=====" + NetConfig.BASEURL_LEANCLOUD + "/app/paper/look_user_rank");
        requestParams.addQueryStringParameter("user_id", userId);
        LogUtil.e("leancloudLookUserLastWeekRank user_id=====" + userId);
        // is_last=1 is the only difference from leancloudLookUserRank; the other added lines only
        // log the URL and id.
        requestParams.addQueryStringParameter("is_last", "1");
        x.http().get(requestParams, idCallback);
    }

    /**
     * 查询宝箱状态
     */
    public static void leancloudQueryBoxState(Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/query_user_box_state");
        // A signed POST carrying the LeanCloud objectId, so an anonymous user sends a null userId.
        requestParams.addParameter("userId", getLeanCloudUserId());
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().post(requestParams, idCallback);
    }

    /**
     * 打开宝箱
     * @param boxType
     */
    public static void leancloudOpenTreasureBox(int boxType, int coinNum, Callback.CommonCallback<String> idCallback){
        // This method and leancloudOpenTreasureBoxByRank post to the same commit_paper_coin_star
        // endpoint without signing. This one sends "box"; the other sends rank=1 instead.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/commit_paper_coin_star");
        requestParams.addParameter("userId", getLeanCloudUserId());
        requestParams.addParameter("box", boxType);
        requestParams.addParameter("coinCount", coinNum);
        x.http().post(requestParams, idCallback);
    }

    /**
     * 根据排名领取金币
     * @param coinNum
     * @param idCallback
     */
    public static void leancloudOpenTreasureBoxByRank(int coinNum, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/commit_paper_coin_star");
        requestParams.addParameter("userId", getLeanCloudUserId());
        // rank is always 1 here, whatever the caller's standing, and only coinCount changes
        // between calls.
        requestParams.addParameter("rank", 1);
        requestParams.addParameter("coinCount", coinNum);
        x.http().post(requestParams, idCallback);
    }

    /**
     * 本周星星排行榜
     * @param pageIndex
     * @param pageSize
     * @param idCallback
     */
    public static void leancloudStarWeekRank(int pageIndex, int pageSize, Callback.CommonCallback<String> idCallback){
        // Pagination is passed as page and pageCount on an unsigned GET, together with the
        // LeanCloud objectId.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/star_week_rank");
        requestParams.addParameter("user_id", getLeanCloudUserId());
        requestParams.addParameter("page", pageIndex);
        requestParams.addParameter("pageCount", pageSize);
        x.http().get(requestParams, idCallback);
    }

    /**
     * 增加星星/金币接口
     * @param star 星星
     * @param coin 金币
     */
    public static void addStarOrCoin(int star, int coin, Callback.CommonCallback<String> idCallback){
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/add_user_star_coin");
        // kooUserId uses getKooleanUserId and is signed, unlike the objectId used by the box and
        // rank calls.
        requestParams.addParameter("kooUserId", getKooleanUserId());
        requestParams.addParameter("starCount", star);
        requestParams.addParameter("coinCount", coin);
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().post(requestParams, idCallback);
    }

    /**
     * Receives the single boolean result of checkLogin; it may be called on the caller's thread or
     * later from a LeanCloud background callback.
     */
    public interface CheckCallback {
        void onCheck(boolean success);
    }

    /**
     * With no network, success needs both a cached AVUser and a database row, and the UUID is not
     * checked. With a network, a cached user is refreshed first, and checkLoginInner then decides.
     * Exactly one onCheck call is made on each path.
     */
    public static void checkLogin(final Context context, final CheckCallback checkCallback) {
        if (!NetworkUtils.isConnected()){
            User user = (User) User.getCurrentUser();
            UserDBControl userDBControl = UserDBControl.getInstance();
            UserDBModel userDBModel = null;
            try {
                userDBModel = userDBControl.findFirstUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == user || null == userDBModel){
                LogUtil.e("user==null1111111");
                checkCallback.onCheck(false);
            }else {
                LogUtil.e("user!=null");
                checkCallback.onCheck(true);
            }
        }else {
            User user = (User) User.getCurrentUser();
            if (user != null) {
                // The fetch result and its exception are ignored, so checkLoginInner runs after
                // the fetch whether it succeeded or not and reads the current user from there.
                user.fetchInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject avObject, AVException e) {
                        checkLoginInner(context, checkCallback);
                    }
                });
            } else {
                checkLoginInner(context, checkCallback);
            }
        }
    }

    /**
     * Compares the device UUID stored in the first database row with the one on the current
     * AVUser, and fills in or copies fields as needed before reporting.
     */
    private static void checkLoginInner(Context context, final CheckCallback checkCallback){
        UserDBControl userDBControl = UserDBControl.getInstance();
        UserDBModel userDBModel = null;
        try {
            userDBModel = userDBControl.findFirstUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == userDBModel){
            LogUtil.e("userDBModel==null");
            checkCallback.onCheck(false);
        }else {
            // A row without a UUID gets DeviceUtil.getUUID(context) and is saved first, so the
            // comparisons below use the device UUID.
            if (null == userDBModel.getUuid() || userDBModel.getUuid().length() == 0){
                userDBModel.setUuid(DeviceUtil.getUUID(context));
                userDBControl.update(userDBModel);
            }
            User user = (User) AVUser.getCurrentUser();
            if (null == user){
                LogUtil.e("user==null");
                checkCallback.onCheck(false);
            }else if (null == user.getUserUUID()){
                LogUtil.e("uuid==null");
                user.setUserUUID(userDBModel.getUuid());
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (null == e){
                            checkCallback.onCheck(true);
                        }else {
                            checkCallback.onCheck(false);
                        }
                    }
                });
            }else if (user.getUserUUID().equals(userDBModel.getUuid())){
                userDBModel.setSid(user.getUserSid());
                userDBModel.setUserId(user.getUserId());
                userDBModel.setMobile(user.getMobilePhoneNumber() == null ? "" : user.getMobilePhoneNumber());
                userDBControl.update(userDBModel);
                checkCallback.onCheck(true);
            }else {
                checkCallback.onCheck(false);
            }
        }
    }


}
