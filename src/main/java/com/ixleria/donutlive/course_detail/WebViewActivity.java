/*
 * Shows a web page whose URL arrives in the "playbackUrl" intent extra, inside a WebView with a
 * back header and a progress bar. The WebViewClient sends every followed link back into the same
 * WebView with a desktop User-Agent header. The WebChromeClient copies the page title into the
 * header and drives the bar through the count and firstMax fields. The back key walks the WebView
 * history before leaving, and onDestroy empties, detaches and destroys the WebView.
 */
package com.ixleria.donutlive.course_detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;

public class WebViewActivity extends BaseActivity {

    private String TAG = "WebViewActivity";


    @BindView(R.id.webView)
    WebView mWebview;

    @BindView(R.id.public_header_back)
    PercentRelativeLayout publicHeaderBack;

    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;

    /**
     * Filled in onCreate, right after the first loadUrl call.
     */
    WebSettings mWebSettings;

    @BindView(R.id.progerss_bar)
    ContentLoadingProgressBar progerssBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // The bar runs from 0 to 100, the same range that WebChromeClient reports progress in.
        progerssBar.setMax(100);
        progerssBar.setVisibility(View.VISIBLE);

        // A missing extra gives null here, and that null is passed straight on to loadUrl.
        String playbackUrl = getIntent().getStringExtra("playbackUrl");
        mWebview.loadUrl(playbackUrl);
        mWebSettings = mWebview.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);
        LogUtil.e("onCreate: 外面");
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading:里面" );
                HashMap<String, String> extHeader = new HashMap<String, String>();
                extHeader.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
                view.loadUrl(url, extHeader);
                return true;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了1+url = "+url);
            };
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了1+url = "+url);
            };
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
                publicHeaderTitle.setText(title);

            }

            // Progress runs in two phases kept in count and firstMax. In the first phase, values
            // below 100 are drawn and remembered in firstMax, and the first 100 switches to phase
            // two without drawing. In phase two only values at or above firstMax are drawn, and
            // 100 hides the bar. Example: reports 10, 40, 100, 30, 70, 100 draw 10 and 40, switch
            // phase, skip 30, draw 70, then draw 100 and hide the bar.
            public void onProgressChanged(WebView view, int progress) {
                if(count == 0) {
                    if(progress == 100) {

                        count++;
                    } else {
                        firstMax = progress;
                        progerssBar.setProgress(progress);
                        LogUtil.e("onProgressChanged: 进度" + progress );
                    }
                } else if(count == 1 && progress >= firstMax){
                    progerssBar.setProgress(progress);
                    LogUtil.e("onProgressChanged: 进度" + progress );
                    if(progress == 100) {
                        progerssBar.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Progress phase: 0 before the first report of 100 and 1 after it; onDestroy sets it back to
     * 0.
     */
    int count = 0;
    /**
     * Last progress drawn in phase 0; phase 1 ignores any value below it.
     */
    int firstMax;

    /**
     * The back key steps through the WebView's own history first and reaches the default handling
     * only once there is no page to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)&&mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        count = 0;
        // The null check here, together with the null assignment below, keeps a second pass from
        // touching a destroyed WebView.
        if(mWebview != null ) {

            // The content is blanked and the history cleared, then the WebView is taken out of its
            // parent before destroy, so no layout still holds it.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            mWebview.clearHistory();
            ((ViewGroup)mWebview.getParent()).removeView(mWebview);

            mWebview.destroy();
            mWebview = null;
        }

        super.onDestroy();
    }

    @OnClick(R.id.public_header_back)
    public void onViewClicked() {
        finish();
    }
}
