package com.ixleria.donutlive.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.business.LoadDialogUtil;

import org.xutils.x;

/**
 * Base of the app's screens: runs xUtils' view injection, registers with ActManager, sets the status bar after setContentView
 * (override setStatusBar to change it) and shows the common loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens declared with xUtils' @ContentView/@ViewInject/@Event get their views here.
        x.view().inject(this);
        ActManager.getManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    /**
     * Default: white status bar with dark text.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    public void showLoadingDialog(Activity activity, boolean cancelAble) {
        LoadDialogUtil.showLoadingDialog(activity, cancelAble);
    }

    public void dismissLoadingDialog() {
        LoadDialogUtil.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        ActManager.getManager().removeActivity(this);
        super.onDestroy();
    }
}
