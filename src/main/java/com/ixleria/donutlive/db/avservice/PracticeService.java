/*
 * Fetches practice and homework resources from the LeanCloud base URL and opens them in the Cocos
 * game screen. Three request methods each POST a signed form and return the reply through a
 * callback. goHomeWorkAndPreview chains getHPRes with a loading dialog, parses the JSON reply and
 * asks for microphone and storage permissions. It launches GameActivity only once url and paperId
 * are present and permission is granted. Every failure path ends in a toast, and the dialog is
 * dismissed in onFinished.
 */
package com.ixleria.donutlive.db.avservice;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.util.business.LoadDialogUtil;
import com.ixleria.donutlive.util.business.RequestParamsUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * des :  练习相关服务
 */
public class PracticeService {
    /**
     * Asks for the user's practice count, posting only userId with the signing fields.
     */
    public static void getPracticeCount(String userId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/get_paper_xiulian");
        params.addParameter("userId", userId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    public static void getPracticeRes(String userId, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/get_auto_paper_zip");
        params.addParameter("userId", userId);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * Requests resource info for a paper identified by id and type; only those two values go into
     * the parameters before signing.
     */
    public static void getHPRes(String userId, int id, int type, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(NetConfig.BASEURL_LEANCLOUD + "/app/paper/get_paper_zip");
        params.addParameter("id", id);
        params.addParameter("type", type);
        // 添加签名参数
        RequestParamsUtil.addLeancloudParamsAndSign(params);
        // 发送请求
        x.http().post(params, callback);
    }

    /**
     * Shows the loading dialog, then requests the resource. serviceTime, type and isFromHome pass
     * through unchanged to GameActivity.
     */
    public static void goHomeWorkAndPreview(Activity activity, String userId, int id, int type, final String serviceTime, final boolean isFromHome) {
        LoadDialogUtil.showLoadingDialog(activity, true);
        getHPRes(userId, id, type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取作业或者练习的cocos资源result=" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    // optString returns an empty string for a missing key, so a reply without code
                    // fails the "0" test and shows the query-failed toast.
                    String code = response.optString("code");
                    if (code.equals("0")) {
                        final String url = response.optString("url");
                        final String paperId = response.optString("paperId");
                        // A success code alone is not enough: a reply like {"code":"0","url":""}
                        // shows the load-failed toast and opens nothing.
                        if (url == null || url.length() == 0 || paperId == null || paperId.length() == 0) {
                            ToastUtils.showShort("资源信息加载失败");
                        } else {
                            PermissionUtils.
                                    permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
                                    .rationale(new PermissionUtils.OnRationaleListener() {
                                        @Override
                                        public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                            // Whenever a rationale is due, the request is simply
                                            // repeated without showing any explanation.
                                            shouldRequest.again(true);
                                        }
                                    })
                                    .callback(new PermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            // Runs later than onSuccess, only after the user
                                            // answers the permission prompt.
                                            GameActivity.toHPGameActivity(activity, serviceTime, url, paperId, type, isFromHome);
                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtils.showShort("请授予文件访问及录音权限，否则无法完成进入作业或者预习");
                                        }
                                    })
                                    .request();
                        }
                    } else
                        ToastUtils.showShort("资源查询失败");
                } catch (Exception e) {
                    // Malformed JSON lands here and shows the same toast as a non-zero code.
                    e.printStackTrace();
                    ToastUtils.showShort("资源查询失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("资源查询失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showShort("资源查询失败");
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the dialog is
                // dismissed on every path, even while a permission prompt may still be open.
                LoadDialogUtil.dismissLoadingDialog();
            }
        });
    }
}
