/*
 * Shows a ring-medal share card and turns it into an image to share to WeChat or save to a file.
 * The card combines a picture from a private app file named by the "uri" extra, the user's name,
 * the total star count and a QR code. onCreate starts the asynchronous QR lookup, then reads the
 * extra and fills the views, and the QR image appears only when the request's onFinished runs. A
 * click on share or save swaps the rlBefore panel for rlAfter, waits briefly, captures the card
 * region once and reuses that bitmap. Leaving by back, the header button or a restart opens the
 * activity class held in CommonUtil.aClass.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.util.ScreenShotUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class RingMedalShareActivity extends BaseActivity {

    @BindView(R.id.public_header_back)
    PercentRelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.big_mouse)
    ImageView bigMouse;
    @BindView(R.id.iv_grcode)
    ImageView ivGrcode;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rl_before)
    RelativeLayout rlBefore;
    @BindView(R.id.rl_after)
    RelativeLayout rlAfter;
    @BindView(R.id.iv_level_up)
    ImageView ivLevelUp;
    @BindView(R.id.rl_mouse_container)
    RelativeLayout rlMouseContainer;

    /**
     * 标记是否保存图片
     */
    boolean isSaved = false;

    /**
     * Filled by the success callback when the response code is 1. onFinished puts in a default
     * when it is still null.
     */
    String shareUrl = null;

    /**
     * A file name that openFileInput resolves inside the app's private files directory.
     */
    private String uri;

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_user_name_before)
    TextView tvUserNameBefore;
    @BindView(R.id.iv_company_loge)
    ImageView ivCompanyLoge;
    @BindView(R.id.rl_screen_shot)
    RelativeLayout rlScreenShot;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_gain_star)
    TextView tvUserGainStar;
    @BindView(R.id.tv_change_color_text)
    TextView tvChangeColorText;
    /**
     * Captured on the first share or save click and reused afterwards, so the shared and the saved
     * image are the same capture.
     */
    private Bitmap screenShotBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_medal_share);

        ButterKnife.bind(this);

        //生成二维码
        generateQrcodeBitmap();

        // Must be read before initView, which opens the file it names.
        uri = getIntent().getStringExtra("uri");

        initView();

    }


    private void initView() {
        Bitmap uriBitmap = null;
        FileInputStream in = null;
        try {
            in = openFileInput(uri);
            uriBitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the stream is released whether or not the open succeeded.
            FileUtils.closeStream(in);
        }

        ivBg.setImageBitmap(uriBitmap);
        ivBg.invalidate();
        tvUserName.setText(CommonUtil.getUserEngName());
        tvUserNameBefore.setText(CommonUtil.getUserEngName());

        // Total from MedalHallActivity's static getter; for example 12 produces "获得12颗星星".
        int starNum = MedalHallActivity.getStarAllNum();
        tvUserGainStar.setText("获得" + starNum + "颗星星");


        // Html.fromHtml turns the font tags into three differently coloured spans in one TextView.
        String content = "<font color='#fe4e03'>你也想得到</small></font><font color='#862f14'>  星球戒指勋章  </small></font><font color='#fe4e03'>吗?</small></font>";
        tvChangeColorText.setText(Html.fromHtml(content));

    }

    //生成二维码
    private void generateQrcodeBitmap() {

        String username = User.getCurrentUser().getUsername();

        // The request is asynchronous, so shareUrl and ivGrcode are set after onCreate has
        // returned.
        UserService.getUserSharleUrl(username, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only code 1 accepts "data". Any other code, or a JSON parse error, leaves
                    // shareUrl null.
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
                // onFinished follows success, error and cancel alike, so a QR code is always
                // drawn, using the default when no link came back.
                if (shareUrl == null) {
                    shareUrl = "https://share.example/demosale/app0";
                }

                ivGrcode.setImageBitmap(QRCodeUtil.createQRCode(shareUrl));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Undoes the panel swap made before a capture, so the screen shows the pre-share layout
        // again.
        if (rlBefore.getVisibility() == View.INVISIBLE) {
            rlBefore.setVisibility(View.VISIBLE);
            rlAfter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        backOrigin();
    }

    @Override
    public void onBackPressed() {
        backOrigin();
    }

    private void backOrigin() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that class and removes the
        // activities above it. finish then closes this screen too.
        Intent intent = new Intent(this, CommonUtil.aClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.public_header_back, R.id.btn_share,R.id.tv_save})
    public void onViewClicked(final View view) {
        if(view.getId() == R.id.public_header_back){
            backOrigin();
            return;
        }else{
            //为屏幕截图做准备
            if (rlBefore.getVisibility() == View.VISIBLE) {
                rlBefore.setVisibility(View.INVISIBLE);
                rlAfter.setVisibility(View.VISIBLE);
            }

            // The 100 ms delay lets the swapped panels draw before the pixels are read. The region
            // starts at x 0 and rlScreenShot's Y position, with the view's width and height.
            rlScreenShot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (screenShotBmp == null) {
                        screenShotBmp = ScreenShotUtil.getInstance().getScreenShotFromXY(RingMedalShareActivity.this, 0, (int) rlScreenShot.getY(), rlScreenShot.getWidth(), rlScreenShot.getHeight());
                    }
                    switchOne(view);
                }
            }, 100);
        }



    }

    public void switchOne(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                ShareUtil.shareImageToWeChat(this, screenShotBmp, ShareUtil.TYPE_WECHAT_COMENTS);
                break;
            case R.id.tv_save:
                // The path comes from PathUtil.getShareImage. On IOException, isSaved stays false
                // so the user can try again.
                if (!isSaved) {
                    try {
                        CameraActivity.saveToFile(PathUtil.getShareImage(), screenShotBmp);
                        ToastUtil.showShortToast("图片保存成功!");
                        isSaved = true;
                    } catch (IOException e) {
                        ToastUtil.showShortToast("图片保存失败!");
                        isSaved = false;
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShortToast("图片已经保存");
                }


                break;
            default:
                break;
        }
    }
}
