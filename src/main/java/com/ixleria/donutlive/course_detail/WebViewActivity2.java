/*
 * Shows the page at a URL passed in by the caller in a WebView, with a progress bar and the page
 * title shown in the header. openActivity puts the URL in the "playbackUrl" intent extra, and
 * onCreate reads it back, loads it and configures the WebView settings. A WebViewClient reloads
 * every link the user follows inside the same view with extra request headers. A WebChromeClient
 * updates the progress bar and the header title. The back key steps through WebView history before
 * leaving the screen, and onDestroy empties and destroys the WebView.
 */
package com.ixleria.donutlive.course_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class WebViewActivity2 extends BaseActivity {

    private String TAG = "WebViewActivity2";

    @BindView(R.id.webView)
    WebView mWebview;
    @BindView(R.id.progerss_bar)
    ContentLoadingProgressBar progerssBar;
    WebSettings mWebSettings;

    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;

    /**
     * Phase counter shared by onProgressChanged and onDestroy: it is 0 until a progress of 100 is
     * first reported, and 1 afterwards.
     */
    int count = 0;

    /**
     * The URL is passed unchanged as the "playbackUrl" extra, which onCreate reads back under the
     * same key.
     */
    public static void openActivity(Activity activity, String playbackUrl) {
        LogUtil.e("coachInfo.playbackUrl   === "+playbackUrl);
        Intent intent = new Intent(activity, WebViewActivity2.class);
        intent.putExtra("playbackUrl", playbackUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_web_view);
        ButterKnife.bind(this);
        // A range of 0 to 100 matches the progress percentages reported by WebChromeClient.
        progerssBar.setMax(100);
        progerssBar.setVisibility(View.VISIBLE);
        String playbackUrl = getIntent().getStringExtra("playbackUrl");

        LogUtil.e("playbackUrl  == "+playbackUrl);
        mWebview.loadUrl(playbackUrl);
        mWebSettings = mWebview.getSettings();
        mWebSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebSettings.setJavaScriptEnabled(true);
        // setMixedContentMode only exists from API 21. Compatibility mode lets some insecure
        // subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        LogUtil.e("onCreate: 外面");

        //跳出应用问题

        //防止用户在跳转到其他页面时，其实它还是存在于原来的webview中，所以，我们需要监听webview的跳转

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading:里面");
                Map<String, String> extHeader = new HashMap<>();
                extHeader.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
                extHeader.put("Content-Security-Policy", "upgrade-insecure-requests");
                view.loadUrl(url, extHeader);
                return true;

            }

            //开始载入页面

            @Override

            public void onPageStarted(WebView view, String url, Bitmap facicon) {

                System.out.println("开始加载了1+url = " + url);

            }

            //当页面载入完毕

            @Override

            public void onPageFinished(WebView view, String url) {

                System.out.println("结束加载了1+url = " + url);

            }
        });

        //进度条的问题
        //通过监听加载进度条的变化

        mWebview.setWebChromeClient(new WebChromeClient() {

            // Last progress value seen before the first 100; later progress below it is ignored.
            int firstMax;
            @Override
            public void onReceivedTitle(WebView view, String title) { // 网页标题

                System.out.println("标题在这里");
                publicHeaderTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: the first load reports 10, 40 and 100. The bar shows 10 and then 40,
                // firstMax becomes 40, and at 100 count becomes 1 without updating the bar. The
                // next load reporting 20, 60 and 100 skips 20, shows 60 and 100, and hides the bar
                // at 100.
                if (count == 0) {
                    if (newProgress == 100) {
                        count++;
                    } else {
                        firstMax = newProgress;
                        progerssBar.setProgress(newProgress);
                        LogUtil.e("onProgressChanged: 进度" + newProgress);
                    }
                } else if (count == 1) {
                    if (newProgress >= firstMax) {
                        progerssBar.setProgress(newProgress);
                        LogUtil.e("onProgressChanged: 进度" + newProgress);
                        if (newProgress == 100) {
                            progerssBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }
        });
    }


    //返回键回退上一页面

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only consumes the back key when the WebView has history; otherwise the activity's
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {

            mWebview.goBack();

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onDestroy() {
        // Resets the progress phase.
        count = 0;
        if (mWebview != null) {
            // Loads empty content and clears history, then detaches the WebView from its parent
            // before destroying it, so no view hierarchy still holds it.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            // Nulling the field makes the null check skip teardown if this code is reached again.
            mWebview = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.public_header_back)
    public void onViewClicked() {
        // The header back view closes the screen instead of stepping back through WebView history.
        finish();
    }
}
