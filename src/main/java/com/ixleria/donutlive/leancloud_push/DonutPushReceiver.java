package com.ixleria.donutlive.leancloud_push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Receives the app's LeanCloud pushes (action com.ixleria.donutlive.PUSH, payload JSON in the
 * "com.avos.avoscloud.Data" extra) and hands them to DonutPushCenter.
 */
public class DonutPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DonutPushCenter.getInstance().handleJSONPush(context, new JSONObject(intent.getStringExtra("com.avos.avoscloud.Data")));
        } catch (Exception e) {
            LogUtil.e("push error " + e);
        }
    }
}
