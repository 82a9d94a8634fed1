/*
 * Callbacks a web page screen implements so other code can drive its progress, full-screen video,
 * web view visibility and image clicks.
 */
package com.ixleria.donutlive.webview;

import android.view.View;

public interface IWebPageView {
    void fullViewAddView(View itemView);

    void startProgress(int newProgress);//加载进度

    void showVideoFullView();
    void hindVideoFullView();

    void showWebView();
    void hindWebView();

    void hindProgressBar();

    void addImageClickListener();

}
