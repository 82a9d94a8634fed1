/*
 * Shows a full-screen card for a newly earned medal, with the user's name, the medal's title and
 * icon, and share and wear buttons. On the first resume it briefly swaps the placeholder text for
 * the QR code, captures the container below a top offset as a bitmap, then restores the
 * placeholder, so the shared image carries the QR code while the screen does not. Share sends that
 * bitmap to WeChat, capturing on demand if needed. Wear checks storage and camera permissions
 * before opening CameraActivity. Tapping the root view closes the screen.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.personal_homepage.MedalConfig;
import com.ixleria.donutlive.util.ScreenShotUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.ixleria.donutlive.util.ToastUtil;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class ShareMedalUpgradeActivity extends Activity{

    @BindView(R.id.iv_flower)
    ImageView ivFlower;
    @BindView(R.id.iv_medal_icon)
    ImageView ivMedalIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_achievement)
    TextView tvUserAchievement;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.btn_wear_ring)
    Button btnWearRing;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * Comes from the launching intent and keys both MedalConfig maps; it must be non-null because
     * initView calls startsWith on it.
     */
    private String medalId;
    @BindView(R.id.iv_grcode)
    ImageView ivGrcode;
    @BindView(R.id.tv_grcode)
    TextView tvGrcode;
    @BindView(R.id.tv_before)
    TextView tvBefore;
    @BindView(R.id.screen_shot_container)
    RelativeLayout screenShotContainer;

    /**
     * Stays null until the delayed capture in onResume runs or share is pressed.
     */
    private Bitmap screenShotFromXY;

    /**
     * Rows skipped at the top of the container when capturing; it stays 0 until the delayed task
     * sets it.
     */
    private int offsetY;
    /**
     * Limits the delayed capture to the first resume, so returning from CameraActivity reuses the
     * cached bitmap.
     */
    boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        setContentView(R.layout.activity_share_medal_upgrade);
        ButterKnife.bind(this);

        medalId = getIntent().getStringExtra("medalId");

        initView();
    }

    private void initView() {

        // Medal ids beginning with "00" hide the wear button.
        if(medalId.startsWith("00")){
            btnWearRing.setVisibility(View.GONE);
        }else {
            btnWearRing.setVisibility(View.VISIBLE);
        }

        tvUserName.setText(loadLocalName());
        tvUserAchievement.setText(MedalConfig.medalNameMap.get(medalId));
        // The icon lookup is unboxed to an int, so medalId must be a key in medalIconMap.
        ivMedalIcon.setBackgroundResource(MedalConfig.medalIconMap.get(medalId));
    }

    /**
     * Falls back to DEFAULT_REAL_NAME when no user row exists, the English name is null or empty,
     * or the lookup throws. It is static, so it reads only the database and no activity state.
     */
    public static String loadLocalName() {
        String userName = null;
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                userName = NetConfig.DEFAULT_REAL_NAME;
            } else {
                userName = userDBModel.getEnglishName();
                if (userName == null || userName.length() == 0) {
                    userName = NetConfig.DEFAULT_REAL_NAME;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            userName = NetConfig.DEFAULT_REAL_NAME;
        }

        return userName;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Puts the on-screen state back to placeholder visible and QR hidden on every resume.
        tvBefore.setVisibility(View.VISIBLE);
        ivGrcode.setVisibility(View.INVISIBLE);
        tvGrcode.setVisibility(View.INVISIBLE);
        if(isFirst) {
            // The 300 ms delay lets layout finish, so getWidth and getHeight are no longer zero.
            screenShotContainer.postDelayed(new Runnable() {
                @Override
                public void run() {


                    tvBefore.setVisibility(View.INVISIBLE);
                    ivGrcode.setVisibility(View.VISIBLE);
                    tvGrcode.setVisibility(View.VISIBLE);

                    // For example, if the dimension is 50 px and the container is 1000 px tall,
                    // the capture covers rows 50 to 1000, a height of 950.
                    offsetY = (int) getResources().getDimension(R.dimen._50px);

                    screenShotFromXY = ScreenShotUtil.getInstance().getScreenShotFromXY(ShareMedalUpgradeActivity.this, 0, offsetY,
                            screenShotContainer.getWidth(), screenShotContainer.getHeight() - offsetY);

                    isFirst = false;

                    // Undoes the swap right after capturing, so the QR code appears only in the
                    // bitmap.
                    tvBefore.setVisibility(View.VISIBLE);
                    ivGrcode.setVisibility(View.INVISIBLE);
                    tvGrcode.setVisibility(View.INVISIBLE);
                }
            }, 300);
        }
    }

    @OnClick({R.id.btn_share, R.id.btn_wear_ring, R.id.root_view, R.id.iv_grcode, R.id.tv_grcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:

                // If the delayed task has not run yet, this captures the current state, with the
                // placeholder showing and offsetY possibly still 0.
                if (screenShotFromXY == null) {
                    screenShotFromXY = ScreenShotUtil.getInstance().getScreenShotFromXY(ShareMedalUpgradeActivity.this, 0, offsetY,
                            screenShotContainer.getWidth(), screenShotContainer.getHeight() - offsetY);
                }

                ShareUtil.shareImageToWeChat(ShareMedalUpgradeActivity.this, screenShotFromXY,ShareUtil.TYPE_WECHAT_COMENTS);

                break;
            case R.id.btn_wear_ring:

                goCameraActivity(this);

                break;
            case R.id.root_view:
                finish();
                break;
            // Taps on the QR image and text are consumed without any action.
            case R.id.iv_grcode:

                break;
            case R.id.tv_grcode:

                break;
        }
    }

    /**
     * Needs both storage permissions and the camera. If all three are already held, CameraActivity
     * starts at once. Otherwise the library asks for them, starts the camera on grant, and shows a
     * toast on any denial.
     */
    private void goCameraActivity(final Activity activity) {

        //请求相机权限动态
        String[] mPermissionStr = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        if (PermissionsManager.getInstance().hasAllPermissions(this, mPermissionStr)) {
            LogUtil.e("已经有权限了,不需要再一次申请!");
            Intent intent = new Intent(activity, CameraActivity.class);
            activity.startActivity(intent);

        }else{
            LogUtil.e("请求权限开始!");
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, mPermissionStr, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    LogUtil.e("拍照权限获取成功啦!");
                    Intent intent = new Intent(activity, CameraActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void onDenied(String permission) {
                    LogUtil.e("拍照权限获取被拒绝!");
                    // Asks the user to grant camera and storage access by hand in the system
                    // permission settings.
                    ToastUtil.showLongToast("应用没有相机和读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
                }
            });

        }

    }
}
