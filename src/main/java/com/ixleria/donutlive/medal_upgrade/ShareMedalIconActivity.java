/*
 * Shows a newly earned medal card, with the user's name and the medal's name and icon looked up by
 * medal id in MedalConfig, plus a QR code, and shares a screenshot of it to WeChat. Callers enter
 * through needScreenShotPerission. On Lollipop and later it first asks for screen-capture consent
 * and opens this activity only on a call made after the consent intent is stored in the
 * ScreenShotBean singleton. The medal id survives between those calls in the static medalIdRoot.
 * openActivity records the caller's class in CommonUtil.aClass, which RingMedalShareActivity uses
 * to go back. The wear-ring button leads to CameraActivity once storage and camera permissions are
 * held.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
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
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean;
import com.ixleria.donutlive.personal_homepage.MedalConfig;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.util.ScreenShotUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.ixleria.donutlive.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class ShareMedalIconActivity extends BaseActivity {

    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.screen_shot_container)
    RelativeLayout screenShotContainer;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.iv_grcode)
    ImageView ivGrcode;
    @BindView(R.id.btn_wear_ring)
    Button btnWearRing;
    @BindView(R.id.iv_medal_icon)
    ImageView ivMedalIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_achievement)
    TextView tvUserAchievement;
    @BindView(R.id.iv_flower)
    ImageView ivFlower;
    @BindView(R.id.tv_before)
    TextView tvBefore;
    @BindView(R.id.tv_grcode)
    TextView tvGrcode;
    //勋章的id
    private String medalId;

    //从哪个activity中传进来的medalId
    public static String medalIdRoot = null;

    /**
     * Captured anew on every share click, unlike RingMedalShareActivity, which keeps its first
     * capture.
     */
    private Bitmap screenShotFromXY;

    /**
     * Set by the success callback only when the code is 1. onFinished falls back to a default when
     * it is still null.
     */
    String shareUrl = null;

    /**
     * Height in pixels of the top strip left out of the capture, read from the _72px dimension.
     */
    private int offsetY;

    /**
     * Cached on the first getUserName call.
     */
    private User user = null;

    /**
     * 判断是否需要权限请求并发起,与跳转到ShareMedalIconActivity
     *
     * @param activity
     * @param medalId  新获得的勋章id,为空时使用上次保存的medalIdRoot
     */
    public static void needScreenShotPerission(Activity activity, String medalId) {
        // A null id keeps the previous medalIdRoot, so a follow-up call after consent can pass
        // null and still open the same medal.
        if (medalId != null) {
            medalIdRoot = medalId;
        }

        //如果是5.0系统,并还没有请求到截屏权限,那么开始请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Null data means no consent result has been stored yet. The result goes to the passed
            // activity's onActivityResult under REQUEST_CODE.
            if (ScreenShotBean.getInstance().getData() == null) {
                LogUtil.e("系统大于5.0,同时还没有请求到截屏权限!,那么开始请求权限");

                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)
                        activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

                ScreenShotBean.getInstance().setMediaProjectionManager(mediaProjectionManager);

                activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),
                        ScreenShotBean.getInstance().REQUEST_CODE);

            }
        }

        //如果是5.0系统,并成功获得截屏权限,那么打开ShareMedalIconActivity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A separate check rather than an else: consent arrives asynchronously, so on the
            // requesting call data is still null and nothing opens; a later call opens the
            // activity.
            if (ScreenShotBean.getInstance().getData() != null) {
                openActivity(activity, medalIdRoot);
            }
        }

        //如果不是5.0系统,
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop no capture consent is requested, so the activity opens at once.
            openActivity(activity, medalIdRoot);
        }
    }

    /**
     * 直接打开ShareMedalIconActivity,使用medalIdRoot
     *
     * @param activity
     */
    public static void openActivity(Activity activity) {
        openActivity(activity, medalIdRoot);
    }

    /**
     * @param activity
     * @param medalId  勋章id
     */
    public static void openActivity(Activity activity, String medalId) {

        Intent intent = new Intent(activity, ShareMedalIconActivity.class);
        intent.putExtra("medalId", medalId);
        // Records where RingMedalShareActivity.backOrigin should return. Callers of any other type
        // leave the previous value in place.
        if (activity instanceof MedalHallActivity) {
            CommonUtil.aClass = MedalHallActivity.class;
        } else if (activity instanceof ShareMedalIconActivity) {
            CommonUtil.aClass = ShareMedalIconActivity.class;
        }

        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, so the order here must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share_medal_icon);

        ButterKnife.bind(this);

        generateQrcodeBitmap();
        medalId = getIntent().getStringExtra("medalId");

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("截屏权限的请求的回调");

        // With no intent, nothing is stored in ScreenShotBean, so the next needScreenShotPerission
        // call asks for consent again.
        if (data == null) {
            LogUtil.e("取消返回的data就是null");
        }

        //判断intent是否有效
        if (data != null) {

            ScreenShotBean.getInstance().setData(data);
            ScreenShotBean.getInstance().setResultCode(resultCode);

        }

    }

    private void initView() {
        // Ids beginning with "00" hide the wear-ring button; for example "0012" hides it and
        // "1203" shows it.
        if (medalId.startsWith("00")) {
            btnWearRing.setVisibility(View.GONE);
        } else {
            btnWearRing.setVisibility(View.VISIBLE);
        }
        tvUserName.setText(CommonUtil.getUserEngName());
        tvUserAchievement.setText(MedalConfig.medalNameMap.get(medalId));
        ivMedalIcon.setBackgroundResource(MedalConfig.medalIconMap.get(medalId));
    }

    //生成二维码
    private void generateQrcodeBitmap() {

        String username = User.getCurrentUser().getUsername();

        UserService.getUserSharleUrl(username, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("code") == 1) {
                        String data = jsonObject.getString("data");
                        LogUtil.e("分享二维码链接为:" + data);
                        shareUrl = data;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("onCancelled");
            }

            @Override
            public void onFinished() {
                if (shareUrl == null) {
                    shareUrl = "https://share.example/demosale/app0";
                }

                ivGrcode.setImageBitmap(QRCodeUtil.createQRCode(shareUrl));
            }
        });

    }

    /**
     * Looks up the current user once and caches it. Returns null when there is no user or the user
     * is anonymous.
     */
    public String getUserName() {
        String username = null;
        if (user == null) {
            user = (User) User.getCurrentUser();
        }
        if (user != null && !user.isAnonymous()) {
            username = user.getUsername();
        }
        return username;
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from CameraActivity or from sharing, closes it
        // instead of showing it again.
        finish();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the pre-share look: the text is shown and the QR code and its caption are
        // hidden again.
        if(tvBefore.getVisibility() == View.INVISIBLE){
            tvBefore.setVisibility(View.VISIBLE);
            ivGrcode.setVisibility(View.INVISIBLE);
            tvGrcode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The two numeric ids have no case in the switch, so clicks on them fall through to default
     * and do nothing.
     */
    @OnClick({R.id.btn_wear_ring, R.id.btn_share, 2131231220, 2131231223, R.id.root_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:

                //截取screenShotContainer的内容
                tvBefore.setVisibility(View.INVISIBLE);
                ivGrcode.setVisibility(View.VISIBLE);
                tvGrcode.setVisibility(View.VISIBLE);

                offsetY = (int) getResources().getDimension(R.dimen._72px);

                LogUtil.e("图标换过来了");

                screenShotContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Captures from (0, offsetY) at the container's width and its height minus
                        // offsetY; for example, a container 1000 px tall with offsetY 72 gives a
                        // 928 px image. The 100 ms delay lets the swapped views draw first.
                        screenShotFromXY = ScreenShotUtil.getInstance().getScreenShotFromXY(ShareMedalIconActivity.this, 0, offsetY, screenShotContainer.getWidth(), screenShotContainer.getHeight() - offsetY);
                        LogUtil.e("开始微信分享");
                        ShareUtil.shareImageToWeChat(ShareMedalIconActivity.this, screenShotFromXY, ShareUtil.TYPE_WECHAT_COMENTS);
                    }
                }, 100);


                break;

            case R.id.root_view:

                // A tap on the root layout that no child consumes closes the card.
                finish();
                break;


            case R.id.btn_wear_ring:
                goCameraActivity(this);

                break;
            default:
                break;
        }
    }

    //从本类到CameraActivity,需要判断权限.如果己有权限,则直接进入.如果没有权限,请求权限
    private void goCameraActivity(final Activity activity) {

        // All three permissions are needed together; CameraActivity opens only when every one is
        // held.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        //如果已经有了权限,直接启动CameraActivity
        if (PermissionsManager.getInstance().hasAllPermissions(this, permissions)) {
            LogUtil.e("已经有权限了,不需要再一次申请!");
            Intent intentToCameraActivity = new Intent(activity, CameraActivity.class);
            activity.startActivity(intentToCameraActivity);

        } else {
            LogUtil.e("请求权限开始!");
            // The callback starts CameraActivity on grant. On denial it shows a toast asking the
            // user to grant the permissions by hand.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions,
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            LogUtil.e("拍照权限获取成功啦!");

                            Intent intentToCameraActivity = new Intent(activity, CameraActivity.class);
                            activity.startActivity(intentToCameraActivity);
                        }

                        @Override
                        public void onDenied(String permission) {
                            LogUtil.e("拍照权限获取被拒绝!");
                            ToastUtil.showLongToast("应用没有相机和读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
                        }
                    });
        }

    }

}
