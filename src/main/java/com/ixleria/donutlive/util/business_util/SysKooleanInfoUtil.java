/*
 * Fetches the user's profile, copies it into the local user record, sends it to the sync endpoint,
 * then caches the head image on disk. Each step is a callback of the step before it, so a later
 * step runs only if the earlier one got that far. starSyschronization is the only public entry
 * point. A fetch error stops the whole chain. A missing local user record stops the chain before
 * the upload. A failed upload means the image is never cached. Failures are only logged, and
 * nothing is retried.
 */
package com.ixleria.donutlive.util.business_util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.RequestParamsUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Pulls the user's profile from ixleria, writes it to the first local user record, posts it to
 * the LeanCloud sync endpoint, and then caches the head image as a local file.
 */
public class SysKooleanInfoUtil {

    /****
     * 从koolearn获取个人信息,并同步到本地和leancloud
     */
    public static void starSyschronization(final Activity activity) {

        // The fetch is asynchronous and this method returns at once. Cancel and error are only
        // logged, so no caller learns of a failed sync.
        UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("从koolearn获取个人信息失败!onCancelled");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("从koolearn获取个人信息失败!onError");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("ixleriaGetUserInfo成功result=" + result);
                try {
                    // Malformed JSON throws here and ends up in the catch below, which only logs
                    // it.
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    if(code == null){
                        Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                    }else if (code.equals("0")) {
                        JSONObject obj = json.optJSONObject("obj");
                        if (obj == null) {
                            LogUtil.e("从koolearn获取个人信息失败!obj == null");
                        } else {
                            handleAndUploadUserInfo(obj);
                        }
                    } else {
                        // Any other code, including a missing one (optString gives "" for it),
                        // goes to NetConfig.codeErrorToast with the server's "msg". This is the
                        // only place the Activity argument is used.
                        NetConfig.codeErrorToast(activity, code, json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("从koolearn获取个人信息失败!Exception");
                }
            }
        });
    }

    /***
     * 处理同步信息并上传
     */
    private static void handleAndUploadUserInfo(JSONObject json) {
        // nickName and realName both take the "real_name" value. optString gives "" for absent
        // keys, so a missing field is stored and sent as an empty string rather than skipped.
        final String nickName = json.optString("real_name");
        final String realName = json.optString("real_name");
        final String headImage = json.optString("headImage");
        final String birthday = json.optString("birthday");
        final String englishName = json.optString("englishName");
        final String mobilePhoneNumber = json.optString("binding_mobile");


        /*更新本地信息*/
        try{
            // Only the first local user record is updated. If there is none, the early return also
            // skips the upload and the image caching.
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                return;
            }
            userDBModel.setRealName(realName);
            userDBModel.setHeadImageURL(headImage);
            userDBModel.setBirthday(birthday);
            userDBModel.setEnglishName(englishName);
            UserDBControl.getInstance().update(userDBModel);
        }catch(Exception e){
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/syncIxleriaUserInfo");
        RequestParamsUtil.addLeancloudRequestParams(requestParams);
        // The connection gives up after 5000 ms, and onError then just logs.
        requestParams.setConnectTimeout(5000);
        // userId comes from UserService rather than from the fetched JSON. The birthday is sent
        // under the key "birthDay".
        requestParams.addParameter("userId", UserService.getKooleanUserId());
        requestParams.addParameter("nickName", nickName);
        requestParams.addParameter("birthDay", birthday);
        requestParams.addParameter("englishName", englishName);
        requestParams.addParameter("mobilePhoneNumber", mobilePhoneNumber);
        requestParams.addParameter("userHeadImageURL", headImage);
        // The sign step runs on the request as it stands when called, so any parameter added after
        // this line is not part of it.
        RequestParamsUtil.addLeancloudSign(requestParams);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("本信息同步到leancloud失败!onCancelled");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("本信息同步到leancloud失败!onError");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("基本信息同步到leancloud成功result=" + result);
                // The head image is cached only after a successful sync. If the sync fails, the
                // local record already holds the new URL but the file on disk keeps the old image.
                saveNewHeadBitmap(headImage);
            }
        });
    }

    /***
     * 用最新的网络图片更新本地头像文件
     */
    private static void saveNewHeadBitmap(String headImage) {
        // The options ask for a circular, centre-cropped image with the memory cache on. The
        // default teacher icon is the placeholder while loading and on failure.
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true).setCrop(true).setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.default_teacher_icon)// 加载这张默认的。
                .setFailureDrawableId(R.mipmap.default_teacher_icon)// 加载失败的图片显示这张默认的。
                .build();
        x.image().loadDrawable(headImage, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(Drawable result) {
                // Converts the loaded drawable to a bitmap, scales it to 150×150, and writes it as
                // userhead.png under the game resource path. This replaces any earlier file of
                // that name.
                Bitmap temp_bitmap = PhotoUtil.drawable2Bitmap(result);
                PhotoUtil.toRoundBitmap(temp_bitmap);
                BitmapUtil.saveBitmap(BitmapUtil.zoomBitmap(temp_bitmap, 150, 150), PathUtil.getGameResPath(), "userhead.png");
                LogUtil.e("给小明保存额本地头像成功.yes");
            }
        });
    }

}
