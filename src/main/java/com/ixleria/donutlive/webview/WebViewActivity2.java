/*
 * Shows a playback page in a WebView with a title bar and a loading progress bar. openActivity
 * passes the address as the "playbackUrl" extra. onCreate loads it, enables JavaScript and wide
 * viewport, and installs two clients: one reloads every navigation with custom headers, and one
 * sets the title and drives the progress bar. The count field is written by the progress callback
 * and reset in onDestroy; it records whether the first load has reached 100. The back key and the
 * header back button both step through web history before finishing.
 */
package com.ixleria.donutlive.webview;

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

/**
 * 回放的webView
 */
@Deprecated
public class WebViewActivity2 extends BaseActivity{
    private String TAG  = "WebViewActivity2";
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_Title)
    TextView publicHeaderTitle;
    @BindView(R.id.webView)
    WebView webView;
    WebSettings mWebSettings;
    @BindView(R.id.progerss_bar)
    ContentLoadingProgressBar progerssBar;



    public static void openActivity(Activity from,String playbackUrl){  //回放的url
        LogUtil.e("coachInfo.playbackUrl   === " + playbackUrl);
        Intent intent = new Intent(from, WebViewActivity2.class);
        intent.putExtra("playbackUrl", playbackUrl);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_web_view);
        ButterKnife.bind(this);
        progerssBar.setMax(100);
        progerssBar.setVisibility(View.VISIBLE);

        String playbackUrl = getIntent().getStringExtra("playbackUrl");
        LogUtil.e("playbackUrl  == " + playbackUrl);
        webView.loadUrl(playbackUrl);
        mWebSettings = webView.getSettings();
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setJavaScriptEnabled(true);//设置WebView是否支持使用javascript
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https pages may load http resources.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        LogUtil.e("onCreate: 外面");

        //webview载入连接的时候不跳转到默认浏览器
        webView.setWebViewClient(new WebViewClient() {   //调用loadURl后，没有setWebViewClient 的话，就再起来一个浏览器载入网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading:里面");
                Map<String, String> extraHeaders = new HashMap<String, String>();//设置WebView的头部
                String ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36";//Chrome 43 版本
                extraHeaders.put("User-Agent", ua);
                extraHeaders.put("Content-Security-Policy","upgrade-insecure-requests");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了1+url = "+url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了1+url = "+url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
                publicHeaderTitle.setText(title);
            }
            // Highest progress seen before the first 100, used to filter the second pass.
            int firstMax = 0;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is handled in two passes. While count is 0, values below 100 are shown
                // and remembered, and a 100 only raises count to 1. After that, only values at or
                // above firstMax are shown, and a 100 hides the bar. For example, 10, 40 and 70
                // set firstMax to 70, then 100 makes count 1; a later 30 is ignored, 80 is shown,
                // and 100 hides the bar.
                if(count==0){
                    if(newProgress==100){
                        count ++;
                    }else{
                        firstMax = newProgress;
                        progerssBar.setProgress(newProgress);
                        LogUtil.e("onProgressChanged: 进度"+newProgress);
                    }
                }else if(count==1){
                    if(newProgress >= firstMax){
                        progerssBar.setProgress(newProgress);
                        LogUtil.e("onProgressChanged: 进度"+newProgress);

                        if(newProgress==100){
                            progerssBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and falls through to the default handling only when
        // there is none.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Declared as an activity field so the anonymous chrome client shares it; it starts at 0 for
     * each activity instance.
     */
    int count = 0;

    @Override
    protected void onDestroy() {
        count = 0;
        if (webView != null) {
            // The page is replaced with an empty document and its history cleared. The view is
            // then removed from its parent before destroy, and the field is nulled so the check
            // above skips it afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.public_header_back)
    public void onViewClicked() {
        // Same rule as the back key: go back in the page if possible, otherwise finish.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
}
