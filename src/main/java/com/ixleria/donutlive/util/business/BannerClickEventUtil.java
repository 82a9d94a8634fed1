/*
 * Sends a tapped home-page banner either to web content or to an in-app screen. clickEvent picks
 * the route from jumpType: type 1 opens a web page, possibly through a login step, and type 2 goes
 * to innerJump, which matches keywords in jumpUrl. For album links, checkAlbumUrlLink reads the
 * "id" query parameter to open the video screen. Any other jumpType does nothing.
 */
package com.ixleria.donutlive.util.business;

import android.app.Activity;
import android.content.Intent;

import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.donut_tv.DonutTVActivity2;
import com.ixleria.donutlive.donut_tv.DonutTVVideoActivity2;
import com.ixleria.donutlive.gold_mall.GoldMallActivity;
import com.ixleria.donutlive.library.LibraryActivity;
import com.ixleria.donutlive.library.level_reading.LevelReadingActivity;
import com.ixleria.donutlive.mymessage.KooleanLoginUtil;
import com.ixleria.donutlive.webview.WebViewActivity;

import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * 首页Banner条的点击事件
 */

public class BannerClickEventUtil {

    /**
     * banner的点击事件
     * @param activity 触发点击事件的载体
     * @param jumpType 点击事件的方式,1h5点击,2 APP内部跳转
     * @param jumpUrl 点击事件的字段
     */
    public static void clickEvent(Activity activity, int jumpType, String jumpUrl){
        if(jumpType==1){
            // Links containing the site's own domain get special handling; every other URL opens
            // unchanged in WebViewActivity.
            if(jumpUrl.contains("ixleria.com")){
                // Only this case opens the page directly, with the user id appended. Other
                // ixleria.com links are passed to KooleanLoginUtil instead.
                if(jumpUrl.contains("activityForApp")){
                    // The user id from UserService is appended as a query parameter, beginning
                    // with "?".
                    jumpUrl+="?userId="+ UserService.getKooleanUserId();//拼接用户userid号
                    LogUtil.e("双十二活动的url="+jumpUrl);
                    WebViewActivity.openActivity(activity,jumpUrl);
                }else{
                    KooleanLoginUtil.getIxleriaLoginOnThread(activity,jumpUrl);
                }
            }else{
                WebViewActivity.openActivity(activity,jumpUrl);
            }
        }else if (jumpType == 2){
            innerJump(activity,jumpUrl);
        }
    }


    /**
     * banner的APP内部跳转事件
     * @param activity 触发点击事件的载体
     * @param jumpUrl APP内部跳转的字段
     */
    public static void innerJump(Activity activity,String jumpUrl){
        // These are substring checks tested in order, so the first hit wins: a value that contains
        // both "library" and "album" opens LibraryActivity. A value that matches none of them is
        // ignored.
        if(jumpUrl.contains("library")){//点击进入了典藏园
            activity.startActivity(new Intent(activity, LibraryActivity.class));
        }else if(jumpUrl.contains("album")){//点击进入了典藏园的具体专辑详情中
            checkAlbumUrlLink(activity,jumpUrl);
        }else if(jumpUrl.contains("gradedReaders")){//点击进入了典藏园分级阅读
            activity.startActivity(new Intent(activity, LevelReadingActivity.class));
        }else if(jumpUrl.contains("store")){//点击进入了多纳商城
            activity.startActivity(new Intent(activity,GoldMallActivity.class));
        }
    }

    /** 点击进入了典藏园的具体专辑详情中，解析出url参数中id的值
     * 直接打开视频播放
     * @param mContext 触发点击事件的载体
     * @param url 带有id参数的跳转字段
     */
    private static void checkAlbumUrlLink(Activity mContext, String url) {
        // Both '?' and '=' must appear before the URL is parsed; otherwise the list screen
        // DonutTVActivity2 opens instead.
        if (url.contains("?") && url.contains("=")) {
            // Every map entry is scanned for the key "id". Entries with a null key or a null value
            // are skipped, and an exception thrown while opening the video is printed rather than
            // rethrown.
            Map<String, Object> mapUrl = UrlUtil.getClientMap(url);
            for(Map.Entry<String, Object> entry:mapUrl.entrySet()){
                String key=entry.getKey();
                if(key==null)
                    continue;
                if(key.equals("id")){
                    Object albumId=entry.getValue();
                    if(albumId!=null){
                        try{
                            DonutTVVideoActivity2.openActivity(mContext,albumId.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else{//没有参数直接跳转到典藏园
            mContext.startActivity(new Intent(mContext, DonutTVActivity2.class));

        }
    }

}
