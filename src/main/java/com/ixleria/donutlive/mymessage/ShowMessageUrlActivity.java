/*
 * Shows a message link in an AdvancedWebView and mirrors the page title and load progress into the
 * header. The two launchers store the URL in a static field and in the intent; initView loads
 * either the notification extra url or message_url, falling back to the static field. Page methods
 * are exposed to JavaScript under the name android for saving an image to the gallery and sharing
 * one to WeChat. In redirect mode the back button finishes once the page equals first_url, which
 * onPageFinished records from the first matching page. Lifecycle and activity results are
 * forwarded to the web view.
 */
package com.ixleria.donutlive.mymessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示消息链接的Activity
 */
@ContentView(R.layout.activity_show_message_url)
public class ShowMessageUrlActivity extends BaseActivity implements AdvancedWebView.Listener {


    /**
     * 返回按钮
     */
    @ViewInject(R.id.public_header_back)
    private RelativeLayout public_header_back;

    /**
     * 标题
     */
    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;


    /**
     * WebView
     */
    @ViewInject(R.id.show_message_url_webview)
    private AdvancedWebView show_message_url_webview;


    /**
     * 加载进度条
     */
    @ViewInject(R.id.message_loading_pb)
    private ProgressBar message_loading_pb;

    /**
     * x 关闭
     */

    @ViewInject(R.id.public_header_close)
    private TextView public_header_close;

    /**
     * Static and shared by all instances: the last launcher call wins, and initView reads it only
     * when the intent has no message_url.
     */
    public static String url = "";

    /**
     * Used only as the default for the isRedirect extra; both launchers always put that extra, so
     * this value matters only for intents built elsewhere.
     */
    private static boolean isRedirect = false;

    //第一次跳转的地址
    private String first_url = "";

    // Held here so the save target stays reachable until Picasso delivers the result.
    private Target saveTarget;

    /**
     * Opens the page in normal mode, where the back button steps through web history until none is
     * left.
     */
    public static void toShowMessageUrlActivity(Context from, String url) {
        LogUtil.e("ShowMessageUrlActivity toShowMessageUrlActivity");
        ShowMessageUrlActivity.url = url;
        isRedirect = false;
        Intent intent = new Intent(from, ShowMessageUrlActivity.class);
        intent.putExtra("message_url", url);
        intent.putExtra("isRedirect", false);
        from.startActivity(intent);
    }

    /**
     * Opens the page in redirect mode, where the back button finishes as soon as first_url is
     * showing.
     */
    public static void toShowMessageUrlActivity_Redirect(Context from, String url) {
        LogUtil.e("ShowMessageUrlActivity toShowMessageUrlActivity_Redirect");
        ShowMessageUrlActivity.url = url;
        isRedirect = true;
        Intent intent = new Intent(from, ShowMessageUrlActivity.class);
        intent.putExtra("message_url", url);
        intent.putExtra("isRedirect", true);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }


    /**
     * Title and progress come from the chrome client; onPageFinished may overwrite the title
     * afterwards with its own fallback.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        public_header_title.setText("");
        show_message_url_webview.setListener(this, this);
        show_message_url_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                public_header_title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden and the close button appears only if there is history
                // to go back through; below 100, e.g. 40, the bar is made visible again if needed
                // and set to 40.
                if (100 == newProgress) {
                    message_loading_pb.setVisibility(View.INVISIBLE);

                    if (show_message_url_webview.canGoBack()) {
                        public_header_close.setVisibility(View.VISIBLE);
                    } else {
                        public_header_close.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (View.INVISIBLE == message_loading_pb.getVisibility()) {
                        message_loading_pb.setVisibility(View.VISIBLE);
                    }
                    message_loading_pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // A notification launch reads the url extra; a value starting with www gets an http
        // scheme, while anything else is loaded as given.
        if (getIntent().getBooleanExtra("isFromNotification", false)) {
            String url = getIntent().getStringExtra("url");
            if (url != null && url.startsWith("www")) {
                url = "http://" + url;
            }
            show_message_url_webview.loadUrl(url);
        } else {
            String messageUrl = getIntent().getStringExtra("message_url");
            show_message_url_webview.loadUrl(messageUrl != null ? messageUrl : url);
        }
        //必须要有这一句代码，否则有些js交互功能不能触发
        show_message_url_webview.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are callable from the page, as
        // window.android.saveImageAlbum and the two share methods.
        show_message_url_webview.addJavascriptInterface(this, "android");
    }

    public void downloadImage(String imageUrl) {
        File file;
        LogUtil.e("jscall saveImageAlbum " + imageUrl);
        // Each save gets a new name from the current time in milliseconds under DCIM/DonutLive/,
        // so earlier images are not overwritten.
        final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + "/DonutLive/";
        String fileName = "donutlive_" + System.currentTimeMillis() + ".png";
        file = new File(filePath + fileName);

        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The directory and an empty file are created before the download starts; the bitmap is
        // written into that file when Picasso delivers it.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final File finalFile = file;
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    FileOutputStream bos = new FileOutputStream(finalFile);
                    // PNG is lossless, so the quality value 100 has no effect; the success toast
                    // shows only when compress returns true.
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.close();
                    if (saved) {
                        ToastUtils.showLong("图片已保存至相册里DonutLive文件夹");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                ToastUtils.showLong("图片保存失败,尝试直接微信分享吧!");
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };

        saveTarget = target;
        // With an empty or null URL nothing is loaded and no toast appears, though the empty file
        // above already exists.
        if (!ObjectUtils.isEmpty(imageUrl)) {
            // JavaScript interface calls arrive on a background thread, while Picasso's into must
            // be called on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.e("mmp 是你这里为空吗....str = " + imageUrl);
                        Picasso.with(ShowMessageUrlActivity.this).load(imageUrl).into(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 长按图片保存图片
     */
    @JavascriptInterface
    public void saveImageAlbum(String imageUrl) {
        LogUtil.e("长按下载的图片url=" + imageUrl);
        // Asks for the storage permission group first; after a rationale the request continues,
        // and only a grant leads to downloadImage.
        PermissionUtils.permission("android.permission-group.STORAGE").rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(ShouldRequest shouldRequest) {
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                downloadImage(imageUrl);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong( "请授予文件访问，否则无法下载图片");
            }
        }).request();
    }


    /**
     * Shares to a WeChat chat using ShareUtil.TYPE_WECHAT_FRIENDS.
     */
    @JavascriptInterface
    public void shareWechatSession(String imageUrl) {
        LogUtil.e("jscall shareWechatSession " + imageUrl);
        downloadBitmapAndShare(imageUrl, ShareUtil.TYPE_WECHAT_FRIENDS);

    }

    /**
     * Shares to the WeChat timeline using ShareUtil.TYPE_WECHAT_COMENTS.
     */
    @JavascriptInterface
    public void shareWechatTimeline(String imageUrl) {
        LogUtil.e("jscall shareWechatTimeline " + imageUrl);
        downloadBitmapAndShare(imageUrl, ShareUtil.TYPE_WECHAT_COMENTS);

    }


    /**
     * Stops with a short toast when WeChat is missing; otherwise xUtils loads the image, using its
     * memory cache, and the bitmap is passed to ShareUtil with the chosen share type.
     */
    public void downloadBitmapAndShare(final String url, final int mShareType) {
        if (!ShareUtil.isWeChatAppInstalled(this)) {
            ToastUtils.showShort("您的手机没有安装微信");
            return;
        }
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(false) //不显示为圆形
                .setCrop(false) // 不裁剪
                .setUseMemCache(true)
                .build();
        x.image().loadDrawable(url, options, new org.xutils.common.Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // The loaded drawable is cast to BitmapDrawable to get the bitmap ShareUtil needs.
                final Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                ShareUtil.shareImageToWeChat(ShowMessageUrlActivity.this, bitmap, mShareType);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("图片加载失败，分享未完成");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 事件回调
     */
    @Event(value = {R.id.public_header_back, R.id.public_header_close},
            type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {

            case R.id.public_header_back:

                LogUtil.e("返回按钮被点击了");
                LogUtil.e("isRedirect  == " + isRedirect);
                LogUtil.e("show_message_url_webview.canGoBack()  == " + show_message_url_webview.canGoBack());

                // In redirect mode, if the current page differs from first_url, back steps through
                // history or finishes when there is none; on first_url it finishes at once. While
                // first_url is still empty the check differs for any loaded page, so the button
                // acts as in normal mode.
                if (getIntent().getBooleanExtra("isRedirect", isRedirect)) {
                    LogUtil.e("public_header_back first_url===" + first_url);
                    LogUtil.e("public_header_back show_message_url_webview.getUrl()===" + show_message_url_webview.getUrl());
                    if (!first_url.equals(show_message_url_webview.getUrl())) {
                        if (show_message_url_webview.canGoBack()) {
                            show_message_url_webview.goBack();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    if (show_message_url_webview.canGoBack()) {
                        show_message_url_webview.goBack();
                    } else {
                        finish();
                    }
                }
                break;

            // Close finishes the activity whatever the web history holds.
            case R.id.public_header_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The web view is resumed before and paused before the activity, and destroyed before
        // super.onDestroy, so it can release its own resources.
        show_message_url_webview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        show_message_url_webview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        show_message_url_webview.onDestroy();
        super.onDestroy();
    }

    /**
     * System back finishes the activity through super and does not step through web history as the
     * header back button does.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are also passed to the web view so AdvancedWebView can deliver results such as
        // file chooser picks to the page.
        show_message_url_webview.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        LogUtil.e("onPageStarted url===" + url);
        // A URL on the payment host is also handed to an external ACTION_VIEW intent; the web
        // view's own load is not stopped here.
        if (url.contains("mclient.alipay.com")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // first_url is set once, from the first finished page whose URL has the fixed host
        // fragment, and is never reset for this instance.
        if (first_url.length() == 0 && url.contains("//h5.example")) {
            first_url = url;
        }

        String title = show_message_url_webview.getTitle();
        // An empty title, or one that looks like a URL (contains http or .com), is replaced by the
        // app name.
        if (title == null || title.length() == 0 || title.contains("http") || title.contains(".com")) {
            title = getResources().getString(R.string.app_name);
        }
        public_header_title.setText(title + "");
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        LogUtil.e("webview error===" + errorCode);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
