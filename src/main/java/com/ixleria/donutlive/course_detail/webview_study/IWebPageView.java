package com.ixleria.donutlive.course_detail.webview_study;

import android.view.View;

/**
 * 网页浏览界面
 */

public interface IWebPageView {

    /**
     * 添加图片控件点击事件
     */
    void addImageClickListener();

    //全屏状态下的活动
    void fullViewAddView(View view);

    //隐藏进度条
    void hindProgressBar();

    //隐藏视频全屏视图
    void hindVideoFullView();

    //隐藏网页视图
    void hindWebView();

    //显示视频全屏视图
    void showVideoFullView();

    //显示网页视图
    void showWebView();

    //设置进度
    void startProgress(int loadUrlCount);
}
