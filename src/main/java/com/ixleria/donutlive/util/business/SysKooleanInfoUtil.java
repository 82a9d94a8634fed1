/*
 * Pulls the user's profile from UserService and copies its fields into the first locally stored
 * user. It then posts the profile to the "/app/syncIxleriaUserInfo" endpoint, signed by
 * RequestParamsUtil. After that post succeeds, it downloads the head image and saves it as a
 * 150x150 "userhead.png" under PathUtil.getGameResPath(). The three steps chain through
 * asynchronous xUtils callbacks, so each runs only after the previous one succeeds. Failures along
 * the way are logged and stop the chain without retrying.
 */
package com.ixleria.donutlive.util.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SysKooleanInfoUtil {

    /**
     * The activity is used only to show the error toast when the server returns a code other than
     * "0".
     */
    public static void starSyschronization(final Activity activity) {
            UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("ixleriaGetUserInfo成功result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns "" rather than null for a missing key, so a reply
                        // without "code" falls through to the codeErrorToast branch.
                        String returnCode = jsonObject.optString("code");
                        if (returnCode == null) {
                            ToastUtils.showLong("加载用户信息失败");
                            return;
                        }
                        if (returnCode.equals("0")) {
                            JSONObject obj = jsonObject.optJSONObject("obj");
                            if(obj == null){
                                LogUtil.e("从koolearn获取个人信息失败!obj == null");
                                return;
                            }
                            // Runs only when code is "0" and an "obj" object is present. Otherwise
                            // nothing is stored or uploaded.
                            handleAndUploadUserInfo(obj);
                        } else {
                            NetConfig.codeErrorToast(activity,returnCode,jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("从koolearn获取个人信息失败!Exception");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.e("从koolearn获取个人信息失败!onError");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.e("从koolearn获取个人信息失败!onCancelled");
                }

                @Override
                public void onFinished() {

                }
            });
    }

    private static void handleAndUploadUserInfo(JSONObject jsonObject) {
        // nickName and realNameOpt both read "real_name", so the uploaded nickName always equals
        // the stored real name.
        final String nickName = jsonObject.optString("real_name");
        final String realNameOpt = jsonObject.optString("real_name");
        final String headImage = jsonObject.optString("headImage");
        final String birthday = jsonObject.optString("birthday");
        final String englishName = jsonObject.optString("englishName");
        final String mobilePhone = jsonObject.optString("binding_mobile");

        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            // With no stored user, the method returns before the upload, so nothing reaches the
            // server either.
            if(userDBModel == null){
                return;
            }
            userDBModel.setRealName(realNameOpt);
            userDBModel.setHeadImageURL(headImage);
            userDBModel.setBirthday(birthday);
            userDBModel.setEnglishName(englishName);
            // A failed local update is only printed, and the upload below still runs with the
            // values read from the JSON.
            UserDBControl.getInstance().update(userDBModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mobile number is uploaded but not stored locally.
        RequestParams requestParams = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/syncIxleriaUserInfo");
        requestParams.addParameter("userId", UserService.getKooleanUserId());
        requestParams.addParameter("nickName", nickName);
        requestParams.addParameter("birthDay", birthday);
        requestParams.addParameter("englishName", englishName);
        requestParams.addParameter("mobilePhoneNumber", mobilePhone);
        requestParams.addParameter("userHeadImageURL", headImage);
        // Signing comes after every field is added, so the sign covers all of them.
        RequestParamsUtil.addLeancloudParamsAndSign(requestParams);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("基本信息同步到leancloud成功result=" + result);
                //保存头像到本地，取名为"userhead.png"，存放到PathUtil.getGameResPath()
                saveNewHeadBitmap(headImage);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("本信息同步到leancloud失败!onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("本信息同步到leancloud失败!onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void saveNewHeadBitmap(String headImage) {
        // The options request a circular, center-cropped image, with the default teacher icon
        // shown while loading and on failure.
        final ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.default_teacher_icon)
                .setFailureDrawableId(R.mipmap.default_teacher_icon).build();
        x.image().loadDrawable(headImage, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The drawable is converted to a bitmap, scaled to 150x150 and written over any
                // earlier "userhead.png". If the load fails or is cancelled, the empty callbacks
                // leave the old file in place.
                Bitmap bitmap = PhotoUtil.drawable2Bitmap(drawable);
                PhotoUtil.toRoundBitmap(bitmap);
                Bitmap newBitmap = BitmapUtil.zoomBitmap(bitmap,150,150);
                BitmapUtil.saveBitmap(newBitmap, PathUtil.getGameResPath(), "userhead.png");
                LogUtil.e("给阿强保存额本地头像成功.yes");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
