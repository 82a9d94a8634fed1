package com.ixleria.donutlive.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.util.StatusBarUtil;

/**
 * Web page screen (privacy, protocol, banner, push and integral-centre pages). The page comes in
 * the "url" extra; links open in place, the page title goes to the header, and the page may call
 * Android2JS_IntegralCenter as "android" while it is on the host of the page opened. Opened from a
 * notification with no screen below it, leaving goes to the home screen.
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;
    private boolean isFullScreen;
    private Android2JS_IntegralCenter bridge;

    public static void openActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Same page without the header and status bar.
     */
    public static void openActivityForFullScreen(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isFullScreen", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_web_view);
        final TextView title = findViewById(R.id.public_header_Title);
        final ProgressBar progressBar = findViewById(R.id.progerss_bar);
        findViewById(R.id.rl_action_bar).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        findViewById(R.id.public_header_back).setOnClickListener(v -> goBack());
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        bridge = new Android2JS_IntegralCenter(this);
        webView.addJavascriptInterface(bridge, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                allowBridgeOn(url);
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                title.setText(t);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setStatusBar() {
        if (isFullScreen) {
            StatusBarUtil.setFullScreenNoStatusBarText(this);
        } else {
            super.setStatusBar();
        }
    }

    /**
     * The page about to load may call the app only on the host of the page opened; a page of
     * another site, reached by a link, loads without it.
     */
    private void allowBridgeOn(String url) {
        String opened = Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost();
        if (opened != null && opened.equalsIgnoreCase(Uri.parse(url).getHost())) {
            webView.addJavascriptInterface(bridge, "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
    }

    private void goBack() {
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            allowBridgeOn(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
            return;
        }
        if (getIntent().getBooleanExtra("isFromNotification", false) && isTaskRoot()) {
            startActivity(new Intent(this, HomeActivity30.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
