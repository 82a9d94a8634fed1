/*
 * Bridge whose annotated methods are called from a web page's JavaScript to act on the hosting
 * activity. They can close it, follow an in-app jump, share an image to WeChat chats or moments,
 * or save an image to the album. Sharing checks that WeChat is installed, loads the image with
 * xUtils and hands the bitmap to ShareUtil. Saving asks for storage permission, then downloads
 * with Picasso on the UI thread into a target kept in a field. Every method works on the activity
 * given to the constructor.
 */
package com.ixleria.donutlive.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.business.BannerClickEventUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 原生代码和js 交互，积分中心的活动使用到的JS 代码
 */
public class Android2JS_IntegralCenter {

    Activity activity;
    // Held here so the save target stays reachable until Picasso delivers the result.
    private Target saveTarget;

    public Android2JS_IntegralCenter(Activity activity) {
        this.activity = activity;
    }

    // js调用，关闭当前的webview
    @JavascriptInterface
    public void closeWebView() {
        LogUtil.e("js调用,关闭当前webview");
        activity.finish();
    }


    //js调用:更新APP或跳内链接
    @JavascriptInterface
    public void checkVersionAndJump(String messageUrl){
        LogUtil.e("双12的活动:活动的网页里面  messageURL====="+messageUrl);
        BannerClickEventUtil.innerJump(activity, messageUrl);
    }

    /**
     * JS call APP
     * 双12的活动
     * 分享图片给朋友
     */
    @JavascriptInterface
    public void shareWechatSession(String imageUrl){
        LogUtil.e("分享图片给朋友str  =====    "+imageUrl);
        // The two share entry points differ only in the type constant passed on.
        downloadBitmapAndShare(imageUrl, ShareUtil.TYPE_WECHAT_FRIENDS);
    }

    /**
     * 双12的活动
     * 分享图片到朋友圈
     */
    @JavascriptInterface
    public void shareWechatTimeline(String imageUrl){
        LogUtil.e("分享图片到朋友圈 str  =====    "+imageUrl);
        downloadBitmapAndShare(imageUrl, ShareUtil.TYPE_WECHAT_COMENTS);
    }

    //js call 图片保存到手机相册
    @JavascriptInterface
    public void saveImageAlbum(final String imageUrl){
        LogUtil.e("长按下载的图片url="+imageUrl);

        // The rationale handler always asks again, so the user is re-prompted rather than the
        // request stopping; only a grant starts the download.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest request) {
                        request.again(true);
                    }
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        downloadImage(imageUrl);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("请授予文件访问，否则无法下载图片");
                    }
                }).request();
    }


    /**
     * Runs on the calling thread, which is the JavaScript bridge thread when reached from
     * saveImageAlbum; only the Picasso load is moved to the UI thread.
     */
    public void downloadImage(final String imageUrl){

        LogUtil.e("jscall saveImageAlbum "+imageUrl);
        String path = PathUtil.getPhotoPath();
        // The name is "donutlive_web_share" plus the current milliseconds plus ".png", so repeated
        // saves get distinct names. path is concatenated directly, so it has to end with a
        // separator.
        String img_path = "donutlive_web_share" + System.currentTimeMillis() + ".png";
        final File imageFile = new File(path + img_path);
        //我们要新建这个路径
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A failure to create the file is only printed; the download still proceeds.
        if (!imageFile.exists()) {
            try {
                //新建新的文件
                imageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is written through PhotoUtil to the path from PathUtil.getShareImage;
                // a null return is treated as a failed save.
                String filePath = PhotoUtil.saveImageAndNotifyAlbum(PathUtil.getShareImage(),bitmap);
                if (filePath != null) {
                    LogUtil.e("图片已保存进相册");
                    Toast.makeText(activity,"图片已保存进相册",Toast.LENGTH_SHORT).show();
                } else {
                    LogUtil.e("图片保存失败,尝试直接微信分享吧!");
                    Toast.makeText(activity,"图片保存失败,尝试直接微信分享吧!",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                LogUtil.e("图片下载失败");
                Toast.makeText(activity,"图片保存失败,尝试直接微信分享吧!",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso requires into() on the main thread, while JavaScript interface methods are
        // invoked on a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("mmp 是你这里为空吗11....str = "+imageUrl);
                    saveTarget = target;
                    Picasso.with(activity).load(imageUrl).into(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void downloadBitmapAndShare(String imageUrl, final int type){


        // Without WeChat the share is abandoned before any image is loaded.
        if (!ShareUtil.isWeChatAppInstalled(activity)){
            ToastUtils.showShort("您的手机没有安装微信");
            return;
        }

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(false)
                .setCrop(false)
                .setUseMemCache(true)
                .build();
        x.image().loadDrawable(imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // Assumes the loaded drawable is a BitmapDrawable; the share type chosen by the
                // caller is passed through unchanged.
                Bitmap bitmap = ((BitmapDrawable)result).getBitmap();
                ShareUtil.shareImageToWeChat(activity,bitmap,type);
            }

            // Failures are shown to the user; cancellations are silent.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("分享图片加载失败", ex);
                ToastUtils.showShort("图片加载失败，分享未完成");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
