/*
 * Routes a tap on a message or banner. Type 1 treats the URL as a web page: pages on the
 * ixleria.com domain either open in WebViewActivity with the Koolean user id appended or go
 * through KooleanLoginUtil, while other hosts open directly in WebViewActivity. Type 2 maps
 * keywords in the URL to in-app screens through innerJump, and any other type does nothing.
 */
package com.ixleria.donutlive.util.business_util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.donut_tv.DonutTVActivity2;
import com.ixleria.donutlive.donut_tv.DonutTVVideoActivity2;
import com.ixleria.donutlive.gold_mall.GoldMallActivity;
import com.ixleria.donutlive.library.LibraryActivity;
import com.ixleria.donutlive.library.level_reading.LevelReadingActivity;
import com.ixleria.donutlive.live_classroom.LiveClassroomActivity;
import com.ixleria.donutlive.mymessage.KooleanLoginUtil;
import com.ixleria.donutlive.util.Utils;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class MessageBannerClickEventUtil {
    public static void clickEvent(Activity activity, int messageType, String messageURL) {
        if (messageType == 1) {
            if (isIxleriaHost(messageURL)) {
                if (messageURL.contains("activityForApp")) {//双十二的活动,用的userId
                    // The user id is appended to the URL as it stands, so ".../activityForApp"
                    // becomes ".../activityForApp?userId=42"; other same-domain pages go to
                    // KooleanLoginUtil with the URL unchanged.
                    String addUrl = messageURL + "?userId=" + UserService.getKooleanUserId();
                    LogUtil.e("双十二活动的url=" + addUrl);
                    WebViewActivity.openActivity(activity, addUrl);
                } else {
                    KooleanLoginUtil.getIxleriaLoginOnThread(activity, messageURL);
                }
            } else {
                WebViewActivity.openActivity(activity, messageURL);
            }
        } else if (messageType == 2) {
            innerJump(activity, messageURL);
        }
    }

    /**
     * Matches "ixleria.com" and its subdomains in any case. "xkoolearn.com" does not match, and a
     * URL without a host returns false.
     */
    private static boolean isIxleriaHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("ixleria.com") || host.endsWith(".ixleria.com");
    }

    /**
     * Keywords are tested in this order and the first one found wins, so a URL containing both
     * "album" and "store" opens the TV album flow, and a URL with none of them opens nothing.
     */
    public static void innerJump(Activity activity, String messageURL) {
        if (messageURL.contains("library")) {//图书馆
            activity.startActivity(new Intent(activity, LibraryActivity.class));
        } else if (messageURL.contains("album")) {//TV专辑
            MessageBannerClickEventUtil.checkAlbumUrlLink(activity, messageURL);
        } else if (messageURL.contains("gradedReaders")) {//分级阅读
            activity.startActivity(new Intent(activity, LevelReadingActivity.class));
        } else if (messageURL.contains("themeClass")) {//直播课堂
            // Only the live classroom jump logs an analytics event before starting its screen.
            MobclickAgent.onEvent(activity, "home_banner_themeclass_click");
            activity.startActivity(new Intent(activity, LiveClassroomActivity.class));
        } else if (messageURL.contains("store")) {//商城
            activity.startActivity(new Intent(activity, GoldMallActivity.class));
        }
    }

    /**
     * tv专辑url跳转activity
     */
    private static void checkAlbumUrlLink(Activity activity, String urlLink) {
        //解析专辑url 找出ID 跳转
        if (urlLink.contains("?") && urlLink.contains("=")) {
            // Utils.getClientMap parses the query into a map. Each entry with key "id" and a
            // non-null value opens DonutTVVideoActivity2 with that value, and a query without an
            // "id" key opens nothing. Only a URL lacking "?" or "=" falls back to the album list
            // screen.
            Map<String, Object> map = Utils.getClientMap(urlLink);
            Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                if (key != null && key.equals("id")) {
                    Object value = entry.getValue();
                    if (value != null) {
                        try {
                            DonutTVVideoActivity2.openActivity(activity, value.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            activity.startActivity(new Intent(activity, DonutTVActivity2.class));
        }
    }
}
