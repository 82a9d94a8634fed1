/*
 * Shows a ring-upgrade share screen: the caller passes medal names and the name of an app-private
 * image file, which initView decodes into the background and joins with the user's name, star
 * total and study days. generateQrcodeBitmap fetches a share URL from UserService and draws it as
 * a QR code, or a fixed fallback URL when none comes back. A tap on tv_share swaps the caption
 * panel for the included layout and hides the buttons. After 100 ms it captures rlSvRootView,
 * saves the capture to the album once and sends it to WeChat. The WeChat result listener shows the
 * buttons again and, after a success, calls netGetGold until a coin response has set the label to
 * 已分享.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseScreenShotActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.SoundUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.ixleria.donutlive.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/***
 * 戒指升级分享
 */
public class RingShareActivity extends BaseScreenShotActivity {
    @BindView(R.id.iv_company_loge)
    ImageView ivCompanyLoge;
    @BindView(R.id.iv_level_up)
    ImageView ivLevelUp;
    @BindView(R.id.rl_kuang)
    RelativeLayout rlKuan;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_grcode)
    ImageView ivGrcode;
    @BindView(R.id.v_back_ring_share)
    View vBackRingShare;
    @BindView(R.id.rl_logo_bar)
    RelativeLayout rlLogoBar;
    @BindView(R.id.rl_sv_root_view)
    RelativeLayout rlSvRootView;
    @BindView(R.id.rl_bar_bottom)
    RelativeLayout rlBarBottom;
    @BindView(R.id.tv_total_get_star)
    TextView tvTotalGetStar;
    @BindView(R.id.rl_level_up_preview)
    RelativeLayout rlLevelUpPreview;
    @BindView(R.id.rl_level_up_after)
    RelativeLayout rlLevelUpAfter;
    @BindView(R.id.tv_user_name_preview)
    TextView tvUserNamePreview;
    @BindView(R.id.tv_change_color_text_preview)
    TextView tvChangeColorTextPreview;
    @BindView(R.id.rl_wenan_kuang)
    RelativeLayout rlWenanKuang;
    @BindView(R.id.tv_user_name_public_share)
    TextView tvUserNamePublicShare;
    @BindView(R.id.tv_inist_study_public_share)
    TextView tvInistStudyPublicShare;
    @BindView(R.id.tv_zongzuodui)
    TextView tvZongzuodui;
    @BindView(R.id.iv_user_icon_public_share)
    ImageView ivUserIconPublicShare;
    @BindView(R.id.include_layout)
    FrameLayout includeLayout;
    @BindView(R.id.ll_get_gold)
    LinearLayout llGetGold;
    @BindView(R.id.tv_add_coin_num)
    TextView tvAddCoinNum;

    /**
     * Captured once on the first share tap and reused on later taps, so every share sends the same
     * image.
     */
    private Bitmap screenShotBmp;

    /**
     * Used as a file name for openFileInput, so it names a file in this app's private files
     * directory.
     */
    private String imageUri;
    ArrayList<String> medalNames;

    //分享图片是否已保存到相册
    boolean isSaved = false;
    /**
     * Stays null unless the share-URL response has code 1; onFinished then puts in the fallback
     * URL.
     */
    String shareUrl = null;


    /***
     * 开启
     *
     * @param activity 上下文
     */
    public static void openActivity(Activity activity, ArrayList<String> nameStr, String uriStr) {
        // The caller is finished right after this screen starts, so leaving goes through
        // backOriginPage rather than back to the caller.
        Intent intent = new Intent(activity, RingShareActivity.class);
        intent.putStringArrayListExtra("medalNames", nameStr);
        intent.putExtra("imageUri", uriStr);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_share);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind because its callback writes to ivGrcode; the request is
        // asynchronous, so the rest of onCreate goes on without waiting.
        generateQrcodeBitmap();
        Intent intent = getIntent();
        imageUri = intent.getStringExtra("imageUri");
        medalNames = intent.getStringArrayListExtra("medalNames");
        initView();
        initListener();
    }


    private void initView() {
        rlWenanKuang.setVisibility(View.VISIBLE);
        // The included layout stays hidden until the first share tap swaps it in for the caption
        // panel.
        includeLayout.setVisibility(View.INVISIBLE);
        Bitmap bitmap;
        InputStream in = null;
        // If the file cannot be opened or decoded, bitmap falls to null and ivBg is left without
        // an image.
        try {
            in = openFileInput(imageUri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            FileUtils.closeStream(in);
        }
        ivBg.setImageBitmap(bitmap);
        ivBg.invalidate();
        // Tilts the frame 3.8 degrees counter-clockwise.
        rlKuan.setRotation(-3.8f);
        publicShareInit();
        tvUserNamePreview.setText("学员" + CommonUtil.getUserEngName());
        tvUserNamePublicShare.setText(CommonUtil.getUserEngName());
        tvTotalGetStar.setText("累计获得 " + CommonUtil.getStarALlNum()); //累计获得

        // Builds HTML for Html.fromHtml: a white prefix, each medal name in cyan with a space on
        // both sides, then a white suffix; with names A and B the text reads 获得 A  B 戒指, with only
        // A and B in cyan.
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#ffffff'>");
        sb.append("获得");
        sb.append("</font>");
        for (int i = 0; i < medalNames.size(); i++) {
            sb.append("<font color='#70fdf4'> " + medalNames.get(i) + "</font> ");
        }
        sb.append("<font color='#ffffff'>");
        sb.append("戒指");
        sb.append("</font>");
        tvChangeColorTextPreview.setText(Html.fromHtml(sb.toString()));
    }

    private void initListener() {
        // WXEntryActivity calls back here after a WeChat share; both outcomes show again the back
        // and share views that the share tap hid.
        WXEntryActivity.setListener(new WXEntryActivity.OnWXShareResponseListener() {
            @Override
            public void onShareSuccess() {
                LogUtil.e("分享成功:");
                vBackRingShare.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
                // tvShare reads 已分享 only after a coin response with code 0, so once that has
                // happened, later successful shares do not request coins again.
                if (!tvShare.getText().toString().equals("已分享")) {
                    netGetGold();
                }
            }

            @Override
            public void onShareFail(String message) {
                LogUtil.e("分享失败:message=" + message);
                vBackRingShare.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
                ToastUtils.showShort(message);
            }
        });
    }

    private void publicShareInit() {
        //初始化头像
        CommonUtil.displayHead(ivUserIconPublicShare);
        //初始化用户名
        tvUserNamePublicShare.setText(CommonUtil.getUserEngName());
        //初始化学习天数
        tvInistStudyPublicShare.setText(CommonUtil.getTotalStudyDay() + "");
        //初始化星星总数
        tvZongzuodui.setText(CommonUtil.getStarALlNum() + "");
    }



    /**
     * 生成二维码
     *
     */
    private void generateQrcodeBitmap() {
        String username = User.getCurrentUser().getUsername();
        // The URL is set in onSuccess and the QR code is drawn in onFinished, so a code is drawn
        // whether the request succeeds, fails or is cancelled.
        UserService.getUserSharleUrl(username, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code or data key throws into the catch below, which leaves
                    // shareUrl null so the fallback is used.
                    if (jsonObject.getInt("code") == 1) {
                        String data = jsonObject.getString("data");
                        LogUtil.e("分享二维码链接为:" + data);
                        shareUrl = ShareUtil.addShareChanel(data, ShareUtil.SHARE_CHANEL.RING);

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
                if (shareUrl == null)
                    shareUrl = "https://share.example/app/onJiFen.html";
                ivGrcode.setImageBitmap(QRCodeUtil.createQRCode(shareUrl));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void netGetGold() {
        // Only a response whose code is 0 marks the screen as shared and shows the coin view; any
        // parse error shows the failure toast.
        UserService.addStarOrCoin(0, 10, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享成功result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 0) {
                        tvShare.setText("已分享");
                        llGetGold.setVisibility(View.VISIBLE);
                        JSONObject job = jsonObject.optJSONObject("data");
                        boolean topCoin = job.optBoolean("topCoin");
                        int addCount = job.optInt("addCount");
                        LogUtil.e("分享成功result=11111111");
                        // The coin animation and sound play only when topCoin is false and
                        // addCount is positive; with addCount 10 the label reads " + 10". The view
                        // fades in while rising 180 px over 1500 ms, then fades out over 300 ms.
                        if (!topCoin && addCount > 0) {
                            tvAddCoinNum.setText(" + " + addCount);
                            ViewAnimator
                                    .animate(llGetGold)
                                    .alpha(0, 1)
                                    .translationY(0, -180)
                                    .duration(1500)
                                    .accelerate()
                                    .thenAnimate(llGetGold)
                                    .alpha(1, 0).duration(300)
                                    .start();
                            LogUtil.e("分享成功result=22222");
                            SoundUtil.getInstance().playSound(R.raw.gold_coin_add_one);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("增加金币失败!");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("增加金币失败!");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtils.showShort("增加金币失败!");
                cex.printStackTrace();
            }

            @Override
            public void onFinished(){

            }
        });

    }

    @Override
    public void onBackPressed() {
        backOriginPage();
    }

    private void backOriginPage() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing instance of the
        // class held in CommonUtil.aClass, and this screen is finished as well.
        Intent intent = new Intent(this, CommonUtil.aClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.tv_share, R.id.v_back_ring_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share:

                // The caption panel is swapped for the included layout only once, on the first
                // tap, so that layout is what the capture shows.
                if (rlWenanKuang.getVisibility() == View.VISIBLE) {
                    rlWenanKuang.setVisibility(View.INVISIBLE);
                    includeLayout.setVisibility(View.VISIBLE);
                }

                // Hides the back view, the share view and the coin view so they are left out of
                // the capture; the WeChat listener shows the first two again.
                if (vBackRingShare.getVisibility() == View.VISIBLE) {
                    vBackRingShare.setVisibility(View.INVISIBLE);
                    tvShare.setVisibility(View.INVISIBLE);
                    llGetGold.setVisibility(View.INVISIBLE);
                }

                // The 100 ms delay lets the visibility changes above be laid out and drawn before
                // rlSvRootView is captured.
                rlSvRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (screenShotBmp == null) {
                            int statusBarHeight = ScreenAdapterUtil.getStatusBarHeight(App.getInstance());
                            LogUtil.e("rlSvRootView.getY() = " + rlSvRootView.getY() + "  rlSvRootView.getHeight()=" + rlSvRootView.getHeight());
                            LogUtil.e("statusBarHeight = " + statusBarHeight);
                            screenShotBmp = getViewGroupBitmap(rlSvRootView);
                        }
                        if (screenShotBmp == null) {
                            ToastUtils.showShort("分享图片获取失败");
                        } else {
                            // isSaved turns true only when the save returns a path, so a failed
                            // save is tried again on the next tap, but a successful one is not
                            // repeated.
                            if (!isSaved) {
                                final String path = PhotoUtil.saveImageAndNotifyAlbum(PathUtil.getShareImage(), screenShotBmp);
                                if (path != null) {
                                    isSaved = true;
                                }
                            }

                            ShareUtil.shareImageToWeChat(RingShareActivity.this, screenShotBmp, ShareUtil.TYPE_WECHAT_COMENTS);
                        }
                    }
                }, 100);

                break;
            case R.id.v_back_ring_share:
                backOriginPage();
                break;
        }

    }
}
