/*
 * Shows a spinner dialog during loading, or a network warning when offline. The spinner is kept in
 * one static field, so dismissLoadingDialog closes the spinner from the latest call. Each new call
 * replaces that reference, and an earlier spinner still showing is then out of reach.
 */
package com.ixleria.donutlive.util.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.blankj.utilcode.util.NetworkUtils;
import com.ixleria.donutlive.dialog.CommonDialog;

/**
 * 通用loading的dialog
 */

public class LoadDialogUtil {

    /**
     * Only one spinner is tracked at a time; showing twice without dismissing leaves the first
     * spinner no longer reachable through this field.
     */
    private static ProgressDialog loadingDialog;

    /**
     * 通用loading的dialog
     * @param activity 上级的activity
     * @param cancelAble 是否允许按键返回或者触摸返回
     */
    public static void showLoadingDialog(final Activity activity, final boolean cancelAble){
        if(NetworkUtils.isConnected()){
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setCancelable(cancelAble);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the spinner even when cancelAble is false, because this
                    // listener runs before the dialog's own cancel handling. Home is consumed, and
                    // every other key goes to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_HOME;
                }

            });
            loadingDialog.setMessage("Loading...");
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }else{
            // When offline no spinner is made, so a later dismiss affects only an earlier spinner
            // that is still showing.
            CommonDialog dialog = new CommonDialog.Builder(activity)
                    .setContent("请检查您当前网络的设置!")
                    .setOneText("知道了")
                    .build();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 取消dialog的显示
     */
    public static void dismissLoadingDialog(){
        if(loadingDialog != null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
