/*
 * Receives callbacks from the WeChat Open SDK library. On creation and on each new intent, the
 * activity hands its intent to the IWXAPI held by the App singleton, which calls back onReq or
 * onResp on this activity. If the SDK does not handle an intent, the activity finishes at once.
 * Share results go to one static listener, and the activity then closes itself.
 */
package com.ixleria.donutlive.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.xutils.common.util.LogUtil;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    public interface OnWXShareResponseListener {
        void onShareSuccess();

        void onShareFail(String msg);
    }

    /**
     * Static, so it holds whichever listener was set last, across all instances of this activity;
     * onResp only reads it and never clears it.
     */
    public static OnWXShareResponseListener listener;

    public static void setListener(OnWXShareResponseListener listener) {
        WXEntryActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so that onNewIntent reuses the same API object.
        iwxapi = App.getInstance().getIwxapi();
        // An exception from handleIntent is only printed, and the activity stays open.
        try {
            if (!iwxapi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i("onNewIntent");

        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);

        // Unlike onCreate, this call has no try/catch, so an exception from it propagates.
        if (!iwxapi.handleIntent(intent, this)) {
            finish();
        }

    }

    /**
     * Every request from WeChat just opens the home screen in a new task. The request's content is
     * ignored, and this activity is not finished here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        try {
            Intent launchIntent = new Intent(this, HomeActivity30.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // With no listener set, no result is reported, but the mini-program branch and finish
        // still run.
        if (listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onShareSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onShareFail("微信分享取消");
            } else {
                // Any code other than OK and cancel gets a message here; codes not listed fall to
                // the generic text.
                String msg;
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        msg = "微信分享被拒绝";
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        msg = "微信分享:不支持错误";
                        break;
                    default:
                        msg = "微信分享返回";
                }
                listener.onShareFail(msg);
            }
        }
        // 19: 拉起小程序的返回
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast relies on the type check above; extMsg is only logged.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProgramResp.extMsg;

            LogUtil.e("微信小程序,extraData=" + extraData);
        }

        // Each response closes this activity, whatever its result.
        finish();
    }

}
