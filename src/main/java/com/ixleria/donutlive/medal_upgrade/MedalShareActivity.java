/*
 * Shows the screen a user sees after earning an award, choosing between the medal (勋章) panels and
 * the ring (戒指) panels from the prefix of the medal id in the launch intent. It fills those panels
 * with the user's name, avatar and study totals, and asynchronously fetches a share link that is
 * drawn as a QR code. Tapping share hides the "before" panels and shows the QR-code layout, then
 * captures the container below the status bar after a short delay and sends it to WeChat Moments.
 * openActivity must be used to launch it, because it sets the static caller flags first. The wear
 * button asks for camera and storage permission before opening CameraActivity.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseScreenShotActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean;
import com.ixleria.donutlive.medal_upgrade.star_ranklist_new.WeekStarActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.business.MedalUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * <p>获得勋章/戒指后的展示与分享页</p>
 */

public class MedalShareActivity extends BaseScreenShotActivity {
    @BindView(R.id.rl_four_bar)
    PercentRelativeLayout rlFourBar;
    @BindView(R.id.rl_three_bar)
    PercentRelativeLayout rlThreeBar;
    @BindView(R.id.rl_two_bar)
    PercentRelativeLayout rlTwoBar;
    @BindView(R.id.screen_shot_container)
    PercentRelativeLayout screenShotContainer;
    @BindView(R.id.iv_user_icon_public_share)
    ImageView ivUserIconPublicShare;
    @BindView(R.id.tv_user_name_public_share)
    TextView tvUserNamePublicShare;
    @BindView(R.id.iv_company_loge)
    ImageView ivCompanyLoge;
    @BindView(R.id.iv_ring_icon)
    ImageView ivRingIcon;
    @BindView(R.id.iv_xuanzhang_icon)
    ImageView ivXuanzhangIcon;
    @BindView(R.id.tv_jiezhi_name1)
    TextView tvJiezhiName1;
    @BindView(R.id.tv_jiezhi_name2)
    TextView tvJiezhiName2;
    @BindView(R.id.tv_insist_study_day)
    TextView tvInsistStudyDay;
    @BindView(R.id.tv_inist_study_public_share)
    TextView tvInistStudyPublicShare;
    @BindView(R.id.tv_zongzuodui)
    TextView tvZongzuodui;
    @BindView(R.id.tv_total_get_star)
    TextView tvTotalGetStar;
    @BindView(R.id.iv_grcode)
    ImageView ivGrcode;
    @BindView(R.id.btn_wear_ring)
    Button btnWearRing;
    @BindView(R.id.tv_user_name1)
    TextView tvUserName1;
    @BindView(R.id.tv_user_name2)
    TextView tvUserName2;
    @BindView(R.id.v_huodejiangli)
    View vHuodejiangli;
    @BindView(R.id.rl_before_xuanzhang_top)
    PercentRelativeLayout rlBeforeXuanzhangTop;
    @BindView(R.id.rl_before_jiezhi_top)
    PercentRelativeLayout rlBeforeJiezhiTop;
    @BindView(R.id.v_after_top)
    View vAfterTop;
    @BindView(R.id.rl_xuanzhang)
    PercentRelativeLayout rlXuanzhang;
    @BindView(R.id.rl_jiezhi)
    PercentRelativeLayout rlJiezhi;
    @BindView(R.id.rl_after_grcode)
    PercentRelativeLayout rlAfterGrcode;
    @BindView(R.id.tv_share)
    Button tvShare;
    @BindView(R.id.rl_before_jiezhi_bottom)
    PercentRelativeLayout rlBeforeJiezhiBottom;
    @BindView(R.id.rl_before_xuanzhang_bottom)
    PercentRelativeLayout rlBeforeXuanzhangBottom;
    @BindView(R.id.root_view)
    PercentLinearLayout rootView;
    /**
     * Read from the intent in onCreate; its prefix drives every branch. "000…" selects the medal
     * panels, "100…" selects the ring panels, and an id matching neither leaves all the toggled
     * panels invisible.
     */
    private String medalId;
    /**
     * Bitmap from the most recent share tap, replaced on each tap.
     */
    private Bitmap screenShotFromXY;
    /**
     * 截屏时顶部跳过的状态栏高度
     */
    private int offsetY;
    /**
     * Stays null unless the link request succeeds with code 1; onFinished then substitutes a fixed
     * fallback link.
     */
    String shareUrl = null;


    /**
     * Static, so its value carries over to the next instance. openActivity sets it only for the
     * three known caller types; any other caller leaves the previous value in place.
     */
    static boolean isFromHome;

    /**
     * Cache used by getUserName.
     */
    private User user = null;

    /**
     * Records the caller in isFromHome and CommonUtil.aClass before starting. Callers of other
     * types change neither, so both keep values from an earlier launch.
     */
    public static void openActivity(Activity activity, String medalId) {
        Intent intent = new Intent(activity, MedalShareActivity.class);
        intent.putExtra("medalId", medalId);
        if (activity instanceof HomeActivity30) {
            isFromHome = true;
            CommonUtil.aClass = HomeActivity30.class;
        } else if (activity instanceof WeekStarActivity) {
            isFromHome = false;
            CommonUtil.aClass = WeekStarActivity.class;
        } else if (activity instanceof InsistStudyActivity) {
            isFromHome = false;
            CommonUtil.aClass = InsistStudyActivity.class;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_share);
        ButterKnife.bind(this);
        // Fires the asynchronous link request before medalId is read; it depends only on the
        // current user, and ivGrcode is already bound at this point.
        generateQrcodeBitmap();
        medalId = getIntent().getStringExtra("medalId");
        initView();
    }

    private void initView() {
        // Any id starting with "00" hides the button. For example, "000123" hides it and "100005"
        // shows it.
        if (medalId.startsWith("00")) {//不是戒指，不显示佩戴按钮
            btnWearRing.setVisibility(View.GONE);
        } else {//戒指显示佩戴按钮
            btnWearRing.setVisibility(View.VISIBLE);
        }
        CommonUtil.displayHead(ivUserIconPublicShare);
        tvUserName1.setText(CommonUtil.getUserEngName());
        tvUserName2.setText(CommonUtil.getUserEngName());
        tvUserNamePublicShare.setText(CommonUtil.getUserEngName());
        //累计获得
        tvTotalGetStar.setText("累计获得 " + CommonUtil.getStarALlNum());
        // Only ring ids get the name text; the name comes from MedalUtil.jiezhiNameMap keyed by
        // the full id.
        if (medalId.startsWith("100")) {//是戒指，显示文案
            tvJiezhiName1.setText(MedalUtil.jiezhiNameMap.get(medalId));
            String jiezhiHtml = "<font color = '#ffffff'>获得</font> <font color='#70fdf4'>" + MedalUtil.jiezhiNameMap.get(medalId) + "</font> <font color = '#ffffff'>戒指</font>";
            tvJiezhiName2.setText(Html.fromHtml(jiezhiHtml));
        }
        // Both icons get the same resource because only one of rlJiezhi and rlXuanzhang is ever
        // made visible.
        ivRingIcon.setBackgroundResource(MedalUtil.medalIconMap.get(medalId));
        ivXuanzhangIcon.setBackgroundResource(MedalUtil.medalIconMap.get(medalId));
        //坚持学习
        String insistHtml = "<font color = '#8d50fe'>累计上课</font> <font color='#ff8400'>" + CommonUtil.getAllWeekHours() + "</font> <font color = '#8d50fe'>小时</font>";
        tvInsistStudyDay.setText(Html.fromHtml(insistHtml));
        //累计学习天数
        tvInistStudyPublicShare.setText("" + CommonUtil.getTotalStudyDay());
        //累计座驾
        tvZongzuodui.setText("" + CommonUtil.getStarALlNum());
        //控制点击分享按钮的布局显示
        rlAfterGrcode.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each view's space, so switching between the
        // before-share and after-share states does not move the rest of the layout.
        vAfterTop.setVisibility(View.INVISIBLE);
        // Resets every toggled view first, so only the set chosen below ends up visible.
        invisibleAll();
        if (medalId.startsWith("000")) {//是勋章
            rlBeforeXuanzhangTop.setVisibility(View.VISIBLE);
            rlXuanzhang.setVisibility(View.VISIBLE);
            rlBeforeXuanzhangBottom.setVisibility(View.VISIBLE);
        } else if (medalId.startsWith("100")) {//是戒指
            rlBeforeJiezhiTop.setVisibility(View.VISIBLE);
            rlJiezhi.setVisibility(View.VISIBLE);
            rlBeforeJiezhiBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all eight state-dependent views; callers then re-show exactly the set they need.
     */
    private void invisibleAll() {
        vAfterTop.setVisibility(View.INVISIBLE);
        rlBeforeJiezhiTop.setVisibility(View.INVISIBLE);
        rlBeforeXuanzhangTop.setVisibility(View.INVISIBLE);
        rlXuanzhang.setVisibility(View.INVISIBLE);
        rlJiezhi.setVisibility(View.INVISIBLE);
        rlAfterGrcode.setVisibility(View.INVISIBLE);
        rlBeforeJiezhiBottom.setVisibility(View.INVISIBLE);
        rlBeforeXuanzhangBottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the result of the screen-capture permission request in the ScreenShotBean singleton.
     * When data is null (cancelled), the previously stored values are left untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("截屏权限的请求的回调");
        if (data == null) {
            LogUtil.e("取消返回的data就是null");
        }
        if (data != null) {
            ScreenShotBean.getInstance().setData(data);
            ScreenShotBean.getInstance().setRESULT_CODE(resultCode);
        }
    }

    /**
     * Asks the server for the current user's share link. onSuccess only sets shareUrl when the
     * JSON "code" is 1, and parse errors are printed and swallowed. xUtils calls onFinished after
     * success, error or cancel, so the QR code is always drawn, from the fetched link or the
     * fallback.
     */
    private void generateQrcodeBitmap() {
        //生成二维码的图片
        UserService.getUserSharleUrl(User.getCurrentUser().getUsername(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 1) {
                        String shareLink = object.getString("data");
                        LogUtil.e("分享二维码链接为:" + shareLink);
                        // The fetched link is tagged with the XUNZHANGGUAN channel via ShareUtil
                        // before being used.
                        shareUrl = ShareUtil.addShareChanel(shareLink, ShareUtil.SHARE_CHANEL.XUNZHANGGUAN);
                    }
                } catch (Exception e) {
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
                    shareUrl = "https://share.example/app/onJiFen.html";
                }
                ivGrcode.setImageBitmap(QRCodeUtil.createQRCode(shareUrl));
            }
        });
    }

    //这里返回user获取用户名
    public String getUserName() {
        // The name is returned only on the call that first fills the cache, and only for a
        // non-anonymous user. Once user is set, later calls skip this branch and return null.
        if (user == null) {
            user = (User) User.getCurrentUser();
            if (user != null && !user.isAnonymous()) {
                return user.getUsername();
            }
            return null;
        }
        return null;
    }


    /**
     * Coming back to this page after it went to the background, for example after the WeChat share
     * or CameraActivity, closes it instead of showing it again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Panels that do nothing still have a click listener so they consume the tap. Without it, a
     * tap would fall through to root_view and close the page.
     */
    @OnClick({R.id.iv_company_loge, R.id.root_view, R.id.tv_share, R.id.rl_jiezhi, R.id.rl_xuanzhang, R.id.btn_wear_ring, R.id.rl_two_bar, R.id.rl_three_bar, R.id.rl_four_bar, R.id.rl_before_jiezhi_bottom, R.id.rl_before_xuanzhang_bottom, R.id.rl_before_jiezhi_top, R.id.rl_before_xuanzhang_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_company_loge:
                finish();
                LogUtil.e("点击不给反应");
                break;
            case R.id.rl_jiezhi:
            case R.id.rl_xuanzhang:
                LogUtil.e("点击不给反应");
                break;
            case R.id.btn_wear_ring://戴上按钮
                goCameraActivity(this);
                break;
            case R.id.root_view:
                finish();
                break;
            case R.id.tv_share:
                // Status-bar height in pixels, skipped at the top of the capture.
                offsetY = (int) getResources().getDimension(R.dimen.public_status_bar_height);
                // Switches to the after-share state: only the award icon, the QR code and the top
                // view stay visible.
                invisibleAll();
                if (medalId.startsWith("000")) {//勋章
                    //展现勋章版本的图标
                    if (isFromHome){
                        // Analytics events are sent only when the page was opened from
                        // HomeActivity30.
                        MobclickAgent.onEvent(this,"home_5hours_medal_share_click");
                    }
                    rlXuanzhang.setVisibility(View.VISIBLE);
                } else if (medalId.startsWith("100")) {//戒指
                    if (isFromHome){
                        MobclickAgent.onEvent(this,"home_star_share_click");

                    }
                    //展现戒指版本的图标
                    rlJiezhi.setVisibility(View.VISIBLE);
                }
                //显示二维码
                rlAfterGrcode.setVisibility(View.VISIBLE);
                vAfterTop.setVisibility(View.VISIBLE);
                LogUtil.e("图标换过来了");
                //延时后截取container区域并分享到微信
                screenShotContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Captures from x 0 and y offsetY across the full width. For example, with
                        // a 1920-pixel container and a 72-pixel offset, the height is 1848, so
                        // pixel rows 72 to 1919 are captured.
                        screenShotFromXY = getScreenShotFromXY(0, offsetY, screenShotContainer.getWidth(), screenShotContainer.getHeight() - offsetY);
                        LogUtil.e("开始微信分享");
                        ShareUtil.shareImageToWeChat(MedalShareActivity.this, screenShotFromXY, ShareUtil.TYPE_WECHAT_COMENTS);
                    }
                }, 100);
                break;
            case R.id.rl_before_jiezhi_bottom:
            case R.id.rl_before_jiezhi_top:
            case R.id.rl_before_xuanzhang_bottom:
            case R.id.rl_before_xuanzhang_top:
                LogUtil.e("点击不给反应");
                break;
            case R.id.rl_two_bar:
            case R.id.rl_three_bar:
            case R.id.rl_four_bar:
                finish();
                LogUtil.e("点击不给反应");
                break;
        }
    }

    /**
     * The rationale callback always asks again. Granting the permissions starts CameraActivity
     * from the given activity, and denial only shows a long toast asking the user to grant them in
     * system settings.
     */
    private void goCameraActivity(final Activity activity) {
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                .rationale(shouldRequest -> {
                    //Rationale的回调，在申请权限前被调用
                    // 再询问一次
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("拍照权限获取成功啦!");
                        Intent intent = new Intent(activity, CameraActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        LogUtil.e("拍照权限获取被拒绝!");
                        //权限被拒绝，提示用户手动授权
                        ToastUtils.showLong("应用没有相机和读取存储卡的权限，请到手机的权限管理界面手动给应用授权.");
                    }
                }).request();
    }

}
