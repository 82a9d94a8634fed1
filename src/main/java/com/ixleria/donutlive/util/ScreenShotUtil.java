/*
 * Captures screen content as `Bitmap`s through a lazily created singleton. On API 21 and later,
 * `needScreenShotPermission` stores the `MediaProjectionManager` in `ScreenShotBean` and starts
 * the system capture consent intent while `ScreenShotBean` holds no data. `getScreenShotFromXY`
 * then chooses `MediaProjection` capture when that data is present on API 21 and later, and the
 * decor view's drawing cache otherwise. The other methods crop the drawing cache around a view's
 * size, or draw a `ScrollView` or `RelativeLayout` onto a new `Canvas`. `mBitmap` carries the
 * result from the capture thread back to the caller.
 */
package com.ixleria.donutlive.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean;

import java.nio.ByteBuffer;

import org.xutils.common.util.LogUtil;

public class ScreenShotUtil {

    private static ScreenShotUtil screenShotUtil = null;
    /**
     * Written by the capture thread in `getBitmap21Above` and read by the caller only after
     * `join`.
     */
    private   Bitmap mBitmap = null;

    public static ScreenShotUtil getInstance() {
        if (screenShotUtil == null) {
            screenShotUtil = new ScreenShotUtil();
        }
        return screenShotUtil;
    }

    private ScreenShotUtil() {
    }


    /**
     * 需要请求下截屏权限,请求到权限之后不需要再次请求了
     */
    public void needScreenShotPermission(Activity activity) {
        // Requests consent only while `ScreenShotBean` has no data; the request code comes from
        // `ScreenShotBean`, so the caller's activity result can be matched to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ScreenShotBean.getInstance().
                getData() == null) {
            // 系统大于5.0 同时还没有请求到截屏权限,那么开始请求权限
            LogUtil.e("系统大于5.0,同时还没有请求到截屏权限!,那么开始请求权限");

            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)
                    activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            ScreenShotBean.getInstance().setMediaProjectionManager(mediaProjectionManager);

            activity.startActivityForResult(
                    mediaProjectionManager.createScreenCaptureIntent(),
                    ScreenShotBean.getInstance().REQUEST_CODE);

        }
    }

    /**
     * 截屏取中间部分 v
     */
    public Bitmap getScreenShotFromCenter(Activity activity, View v) {
        // 获取屏幕
        View decorview = activity.getWindow().getDecorView();
        // Builds the decor view's drawing cache so the current window contents can be cropped from
        // it.
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        Bitmap bmp_temp = decorview.getDrawingCache();

        // 获取窗口可见区域
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int[] location = new int[2];
        // 获取View位置,左上角位置
        v.getLocationOnScreen(location);

        // Takes a centred region the size of `v`, regardless of where `v` sits: a 1080x1920 cache
        // with a 600x800 view gives x 240 and y 560.
        int x = (int) ((bmp_temp.getWidth() - v.getWidth()) * 1f / 2);
        int y = (int) ((bmp_temp.getHeight() - v.getHeight()) * 1f / 2);
        Bitmap b = Bitmap.createBitmap(bmp_temp, x, y, v.getWidth(), v.getHeight());
        // 设置底色
        b = BitmapUtil.drawBg4Bitmap(Color.WHITE, b);
        return b;
    }


    /**
     * 指定区域截屏,自动适配版本
     */
    public Bitmap getScreenShotFromXY(Activity activity, int x, int y, int width, int height) {

        // Only logs; the branch below already falls back to the drawing cache when the data is
        // missing.
        if (ScreenShotBean.getInstance().getData() == null) {
            LogUtil.e("data是空空空空空空空空空空空空");
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ScreenShotBean.getInstance().
                getData() != null) {
            // 5.0以上,并且拿到截屏权限的.
            LogUtil.e("21以上的截屏方式");
            return getBitmap21Above(activity, x, y, width, height);

        } else {// 5.0以下的用另外的方式

            LogUtil.e("21以下的截屏方式");
            return getBitmap21Under(activity, x, y, width, height);
        }

    }


    /**
     * 5.0以下通过view获取bitmap
     * 所以这里的y,x, 应该是控件在window中的位置,window是activity窗口实际大小,应该不包括状态栏
     */
    @NonNull
    public Bitmap getBitmap21Under(Activity activity, int x, int y, int width, int height) {
        // 所以这里的y,x, 应该是控件在窗口中的位置
        View decorview = activity.getWindow().getDecorView();
        if (decorview == null) {
            LogUtil.e("view为空!");
        }

        // Destroying the old cache first makes `buildDrawingCache` render the current contents
        // instead of returning an earlier cached image.
        decorview.destroyDrawingCache();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();

        Bitmap bmp_temp = decorview.getDrawingCache();

        if (bmp_temp == null) {
            LogUtil.e("bitmap为空!");
        }
        Bitmap b = null;

        //把流的分辨率压缩了
        Matrix matrix = new Matrix();
        // The region is cut at full resolution, then scaled by half, so a 400x300 region at (x, y)
        // yields a 200x150 bitmap; x + width and y + height must fit inside the cache.
        matrix.postScale(0.5f, 0.5f);
        LogUtil.e("bitmap.getHeight() == " + bmp_temp.getHeight());

        LogUtil.e("fromY + v.getHeight() ==  " + (y + height));

        b = Bitmap.createBitmap(bmp_temp, x, y, width, height, matrix, true);

        LogUtil.e("字节数量是2:  == " + b.getByteCount());

        return b;
    }


    /**
     * 指定区域截屏,这里的x,y,就是控件在窗体中的位置,也就是需要根据window窗体
     * 获得对应的绝对坐标和高度
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getBitmap21Above(Activity activity, final int x, final int y, final int width, final int height) {

        int windowWidth = ScreenUtil.getScreenRealWidth();

        int windowsHeight = ScreenUtil.getScreenRealHeigh();
        LogUtil.e("窗口的实际高度是  == " + windowsHeight);

        int mScreenDensity = ScreenUtil.getScreenDensityDpi();
        // Reader sized to the real screen in RGBA_8888 that holds at most 1 image, so
        // `acquireLatestImage` gets the newest frame.
        final ImageReader imageReader = ImageReader.newInstance(windowWidth, windowsHeight,
                PixelFormat.RGBA_8888, 1);

        MediaProjectionManager mediaProjectionManager = ScreenShotBean.getInstance().getMediaProjectionManager();

        // Builds a new projection from the stored consent result code and data on each call; it is
        // stopped again in the `finally` below.
        final MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(
                ScreenShotBean.getInstance().getResultCode(), ScreenShotBean.getInstance().getData());

        LogUtil.e("开始捕捉图片啦 .......");

        // Mirrors the screen into the reader's surface at the screen's density, so the captured
        // frames match the full real screen size.
        final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", windowWidth,
                windowsHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Waits 120 ms so a frame can reach the reader; if none has arrived, the
                    // thread returns and `mBitmap` stays null.
                    Thread.sleep(120);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Image image = imageReader.acquireLatestImage();
                try {
                    if (image == null) {
                        return;
                    }
                    int screenWidth = image.getWidth();
                    int screenHeight = image.getHeight();

                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Each row may hold extra padding bytes, so the bitmap is widened by
                    // `rowPadding / pixelStride` pixels to match the buffer layout. With width
                    // 1080, pixel stride 4 and row stride 4352, the padding is 32 bytes, giving 8
                    // extra pixels and a 1088-wide bitmap.
                    int rowPadding = rowStride - pixelStride * screenWidth;

                    // create bitmap
                    Bitmap bmp = Bitmap.createBitmap(screenWidth + rowPadding / pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                    bmp.copyPixelsFromBuffer(buffer);
                    LogUtil.e("mBitmap制作出来了,切割的height  == " + height);

                    // 这里的参数是绝对坐标了,减去标题栏,就是控件在window中的位置了
                    mBitmap = Bitmap.createBitmap(bmp, x, y, width, height);


                    // release
                    image.close();
                } finally {
                    // Releasing the display and stopping the projection on every path, including
                    // an empty frame, ends capture for this call.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();

                        if (mediaProjection != null) {
                            mediaProjection.stop();
                        }
                    }
                }

            }
        });
        // Cleared before the thread starts, so a failed capture returns null instead of the
        // previous screenshot.
        mBitmap = null;
        thread.start();
        try {
            // `join` makes the method blocking: the caller waits at least the 120 ms sleep plus
            // the copy, and the reader is closed only after the thread has finished with it.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        imageReader.close();

        LogUtil.e("返回了mBitmap");
        return mBitmap;
    }

    /**
     * 高清截屏方法 scrollview
     */
    public Bitmap getBitmapByScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap， 图片比较大，所以屏幕压缩下
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // 重绘
        scrollView.draw(canvas);
        // 压缩后返回
        return BitmapUtil.compressImage(bitmap);
    }

    /**
     * 高清截屏方法 scrollview 无压缩
     */
    public Bitmap getBitmapByScrollViewWithoutCompress(ScrollView scrollView) {

        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap， 图片比较大，所以屏幕压缩下
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        // Same drawing as `getBitmapByScrollView`, but returns the bitmap at its drawn size
        // without the compression step.
        final Canvas canvas = new Canvas(bitmap);
        // 重绘
        scrollView.draw(canvas);
        // 返回了没有压缩的bitmap, 也就是原始图片
        return bitmap;
    }


    public static Bitmap getRelativeLayoutBitmap(RelativeLayout view) {
        // Draws the layout at its current measured size; a layout not yet laid out has width or
        // height 0, which `createBitmap` rejects.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(b);
        view.draw(canvas);
        return b;
    }


}
