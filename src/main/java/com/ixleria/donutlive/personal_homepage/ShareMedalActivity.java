/*
 * Shows a full-screen medal card: it reads an optional avatar bitmap and a medal id from the
 * launching Intent, fills the medal name and icon from MedalConfig, and shows a QR image. That
 * image is loaded from the game resource directory, or generated when no stored file decodes. Each
 * of the two share buttons captures the inner card through ScreenShotUtil and passes the bitmap to
 * ShareUtil with a different target type. Touches on the card are consumed, while clicks that
 * reach the root view finish the activity, so tapping around the card dismisses it.
 */
package com.ixleria.donutlive.personal_homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.util.ScreenShotUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;

import java.io.File;

public class ShareMedalActivity extends Activity {
    private View rootView;
    private Bitmap head;
    private Bitmap cacheBitmap;
    private RelativeLayout share_medal_bg_in;
    private RelativeLayout share_medal_bg;
    private TextView share_medal_name;
    private ImageView share_medal_icon;
    private ImageView share_medal_qrcode;
    private ImageView share_medal_qrcode_head;
    private ImageView share_medal_pyq_btn;
    private ImageView share_medal_wechat_btn;
    private String medalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater layoutInflater = LayoutInflater.from(
                getApplicationContext());
        // Inflated with no parent and kept in rootView, so initView can attach the dismiss click
        // to the outermost view.
        rootView = layoutInflater.inflate(R.layout.dialog_share_medal, null);
        setContentView(rootView);
        Intent intent = getIntent();
        // The "bitmap" extra may be absent, leaving head null; initView then fills it in.
        head = intent.getParcelableExtra("bitmap");
        medalId = intent.getStringExtra("medalId");
        initView();
    }

    private void initView() {
        share_medal_name = (TextView) findViewById(R.id.share_medal_name);
        share_medal_icon = (ImageView) findViewById(R.id.share_medal_icon);
        share_medal_qrcode = (ImageView) findViewById(R.id.share_medal_qrcode);
        share_medal_pyq_btn = (ImageView) findViewById(R.id.share_medal_pyq_btn);
        share_medal_wechat_btn = (ImageView) findViewById(R.id.share_medal_wechat_btn);
        share_medal_bg_in = (RelativeLayout) findViewById(R.id.share_medal_bg_in);
        share_medal_bg = (RelativeLayout) findViewById(R.id.share_medal_bg);

        // Gives the inner card its shaped background with radius 36 and a light grey fill, drawn
        // by ShapeUtil.
        ShapeUtil.loadDialogShape(this, share_medal_bg_in, 36, Color.parseColor("#f0f0f0"));

        share_medal_name.setText(MedalConfig.medalNameMap.get(medalId));
        share_medal_icon.setBackgroundResource(MedalConfig.medalIconMap.get(medalId));
        // Fallback order: the Intent bitmap, then userhead.png in the game resource path, then the
        // bundled default drawable.
        if (head == null) {
            File file = new File(PathUtil.getGameResPath() + "userhead.png");
            if (file.exists()) {
                head = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                head = BitmapFactory.decodeResource(getResources(), R.drawable.home_me_head_default);
            }
        }
        String qr_path = PathUtil.getGameResPath() + "qrimage0.png";
        File mFile = new File(qr_path);
        Bitmap bitmap = null;
        // decodeFile returns null for a file that cannot be decoded, so a corrupt file also leads
        // to the generated QR code.
        if (mFile.exists()) {
            bitmap = BitmapFactory.decodeFile(qr_path);
        }
        if (bitmap != null) {
            share_medal_qrcode.setImageBitmap(bitmap);
        } else {
            // No usable stored image, so a QR code for a fixed share address is built at runtime.
            Bitmap bitmap_qr = QRCodeUtil.createQRCode("http://app.share-site.example/app/onlineClass.html?source=appshare_medal");
            share_medal_qrcode.setImageBitmap(bitmap_qr);
        }
        share_medal_pyq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.e("Share ===== 朋友圈");
                // The screenshot is taken at click time, so the shared image matches what the card
                // shows now.
                ShareUtil.shareImageToWeChat(ShareMedalActivity.this, ScreenShotUtil.getInstance().getScreenShotFromCenter(ShareMedalActivity.this, share_medal_bg_in), ShareUtil.TYPE_WECHAT_COMENTS);
            }
        });
        share_medal_wechat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.e("Share ===== 好友");
                ShareUtil.shareImageToWeChat(ShareMedalActivity.this, ScreenShotUtil.getInstance().getScreenShotFromCenter(ShareMedalActivity.this, share_medal_bg_in), ShareUtil.TYPE_WECHAT_FRIENDS);
            }
        });
        // Returning true consumes every touch on the card, so it never reaches rootView's click
        // listener, which would finish the activity.
        share_medal_bg_in.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Debug.e("Share ===== bg_in");
                return true;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.e("Share ===== rootView");
                finish();
            }
        });
    }


    /**
     * 获取根view的缓存bitmap
     */
    private Bitmap getCacheBitmap() {
        //开启绘图缓存
        share_medal_bg.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view take its preferred size, and laying out at the origin
        // gives the drawing cache real dimensions. The returned bitmap belongs to the view's
        // drawing cache.
        share_medal_bg.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        share_medal_bg.layout(
                0,
                0,
                share_medal_bg.getMeasuredWidth(),
                share_medal_bg.getMeasuredHeight());
        // 获取绘图缓存
        cacheBitmap = share_medal_bg.getDrawingCache();
        return cacheBitmap;
    }
}
