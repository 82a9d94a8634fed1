/*
 * Sends content to WeChat through its open SDK. It shares links and images to a chat or the
 * timeline, and launches a mini program with the current user id and session id. Each public send
 * first calls isWeChatAppInstalled, which lazily creates and registers the IWXAPI kept on App;
 * when WeChat is absent it shows a toast and stops. The sends themselves create their own IWXAPI,
 * scale thumbnails to 200 by 200, squeeze them with bmpToByteArray2 toward a 128-byte target, and
 * tag each request through buildTransaction. addShareChanel separately appends tracking query
 * parameters to a share URL.
 */
package com.ixleria.donutlive.wxapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ShareUtil {

    /**
     * Returned by addShareChanel from its default branch instead of the given url.
     */
    public static final String DEFAULT_SHARE_URL = "https://app.example/app/onJiFen.html";

    /**
     * 微信朋友圈
     */
    public static final int TYPE_WECHAT_COMENTS = 0;
    /**
     * 微信好友
     */
    public static final int TYPE_WECHAT_FRIENDS = 1;

    /**
     * 分享渠道枚举值
     */
    public enum SHARE_CHANEL {
        //寻章馆
        XUNZHANGGUAN,

        RING,

        //阶段测评
        JIEDUANCEPING,

        //炼单词
        LIANDANCI
    }
    /**
     * Appends utm_source=app and a channel-specific utm_medium starting with an ampersand, so url
     * is expected to already hold a query string. For example, a url ending in ?id=5 with RING
     * becomes ...?id=5&utm_source=app&utm_medium=ring.
     */
    public static String addShareChanel(String url, SHARE_CHANEL type) {
        String path = url;
        switch (type) {
            case XUNZHANGGUAN:
                path = url + "&utm_source=app&utm_medium=xunzhangguan";
                break;
            case RING:
                path = url + "&utm_source=app&utm_medium=ring";
                break;
            case JIEDUANCEPING:
                path = url + "&utm_source=app&utm_medium=jieduanceping";
                break;
            case LIANDANCI:
                path = url + "&utm_source=app&utm_medium=liandanci";
                break;
            default:
                path = DEFAULT_SHARE_URL;
                break;
        }

        return path;
    }

    /**
     * 打开微信小程序
     */
    public static void openWeCharSmallProgerss(Context context) {

        if (!isWeChatAppInstalled(context)) {
            Toast.makeText(context, "尚未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }


        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
        String userId=UserService.getKooleanUserId();
        // Starts empty so the path still carries an sId parameter when neither source below
        // supplies one.
        String sid="";
        // Prefers the in-memory NetConfig.SID. Only when it is empty does it read the first user
        // stored in the database; any exception there is printed and leaves sid empty.
        if (ObjectUtils.isEmpty(NetConfig.SID)) {
            try {
                UserDBModel currentUser = UserDBControl.getInstance().findFirstUser();
                if (currentUser!=null) {
                    sid = currentUser.getSid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            sid=NetConfig.SID;
        }

        // With userId 42 and sid abc this gives pages/index/main?userId=42&sId=abc. A null userId
        // is concatenated as the text null.
        req.path ="pages/index/main"+"?userId="+userId+"&sId="+sid;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        LogUtil.e("req.path=" + req.path);
        req.miniprogramType =WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * 分享图片至微信
     *
     * @param bitmap  要分享的图片
     * @param type    分享类型（微信好友、朋友圈）
     */
    public static void shareImageToWeChat(Context context, Bitmap bitmap, int type) {
        if (!isWeChatAppInstalled(context)) {
            Toast.makeText(context, "尚未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");

        // The full-size bitmap goes into the image object and only the thumbnail is scaled, so
        // bitmap must be non-null for the scaling below.
        WXImageObject isObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = isObj;

        // createScaledBitmap stretches to exactly 200 by 200 whatever the aspect ratio, then
        // bmpToByteArray2 compresses it toward 128 bytes.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        msg.thumbData = bmpToByteArray2(result, 128);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Only the two TYPE_ constants pick a scene; any other value leaves req.scene as the
        // request object already holds it.
        if (type == TYPE_WECHAT_COMENTS) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (type == TYPE_WECHAT_FRIENDS) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    /**
     * Builds a request identifier by appending the current epoch milliseconds to type, such as img
     * followed by the millis. A null type gives just the digits.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ?
                String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * 分享链接至微信
     *
     * @param bitmap  分享图标
     * @param title   标题
     * @param desp    描述
     * @param url     要访问的网址
     * @param type    分享类型（微信好友、朋友圈）
     */
    public static void shareUrl2WeChat(Context context, Bitmap bitmap, String title, String desp, String url, int type) {
        if (!isWeChatAppInstalled(context)) {
            Toast.makeText(context, "尚未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desp;

        // A null icon sends the link with no thumbnail data.
        if (null != bitmap)
            msg.thumbData = bmpToByteArray2(Bitmap.createScaledBitmap(bitmap, 200, 200, true), 128);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (type == TYPE_WECHAT_COMENTS) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (type == TYPE_WECHAT_FRIENDS) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    /**
     * 检查是否安装微信
     */
    public static boolean isWeChatAppInstalled(Context context) {
        IWXAPI api;
        // Creates and registers the shared IWXAPI on the App singleton only on the first call;
        // later calls reuse it. The context argument is used only for the package scan below.
        if (App.getInstance().getIwxapi() == null) {
            api = WXAPIFactory.createWXAPI(App.getInstance(), "WX_APP_ID_PLACEHOLDER", true);
            App.getInstance().setIwxapi(api);
            App.getInstance().getIwxapi().registerApp("WX_APP_ID_PLACEHOLDER");
        }

        boolean installState = App.getInstance().getIwxapi().isWXAppInstalled();

        if (installState) {
            return true;
        } else {
            // Fallback when the SDK reports WeChat as absent: it scans every installed package for
            // the WeChat package name, ignoring case.
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> appList = pManager.getInstalledPackages(0);
            if (null != appList) {
                for (int i = 0; i < appList.size(); i++) {
                    String pn = appList.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    /**
     * First encodes as PNG. While the output exceeds needByteCount, it re-encodes as JPEG at
     * quality 100, 90 and so on down to 20, then stops because options reaches 10. The last
     * attempt is returned even if it is still larger, so with 128 the result can exceed 128 bytes.
     */
    public static byte[] bmpToByteArray2(final Bitmap bitmap, final int needByteCount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, options, out);
        while (out.toByteArray().length > needByteCount && options != 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
            options -= 10;
        }
        return out.toByteArray();
    }
}
