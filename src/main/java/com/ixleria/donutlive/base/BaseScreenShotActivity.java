/*
 * Captures screen pixels for activities that extend it. onActivityResult stores the screen-capture
 * permission result in the ScreenShotBean singleton. getScreenShotFromXY uses MediaProjection
 * capture when that result exists on API 21 and above, and the window's drawing cache otherwise.
 * The remaining methods draw a view group, the centre of the screen or a whole scroll view's
 * content into a bitmap. The projection path blocks the calling thread until a worker thread has
 * grabbed one frame, and the result comes back through the mBitmap field.
 */
package com.ixleria.donutlive.base;

import android.app.Activity;
import android.content.Intent;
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
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixleria.donutlive.medal_upgrade.photography_tools.ScreenShotBean;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;

import java.nio.ByteBuffer;

import org.xutils.common.util.LogUtil;

public class BaseScreenShotActivity extends BaseActivity {
    /**
     * Written by the capture thread in getBitmap21Above and read after join. It is reset to null
     * before each capture, so a failed capture returns null rather than an earlier shot.
     */
    private Bitmap mBitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这里是需要注意的，因为我们需要根据申请截图生成的data来获取对应的截图，所以我们把data设置到单例里面
        if (null != data) {
            // A null data intent leaves any previously stored intent and result code untouched.
            ScreenShotBean.getInstance().setData(data);
            ScreenShotBean.getInstance().setRESULT_CODE(resultCode);
        }
    }

    /**
     * 截取屏幕上指定区域的图片（21以上且有截屏data时用MediaProjection，否则用绘图缓存）
     *
     * @param x      截图区域左边的x坐标
     * @param y      截图区域上边的y坐标
     * @param w      截图区域的宽
     * @param h      截图区域的高
     * @return
     */
    public Bitmap getScreenShotFromXY(int x, int y, int w, int h) {
        Bitmap bitmap = null;
        if (ScreenShotBean.getInstance().getData() == null) {
            LogUtil.e("data是空空空空空空空空空空空空");
        }
        // The two paths differ in scale: the projection path returns the crop at full pixel size,
        // while the drawing-cache path halves it. A 400 by 200 request gives 400x200 from the
        // first path and about 200x100 from the second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ScreenShotBean.getInstance().getData() != null) {
            LogUtil.e("21以上的截屏方式");
            bitmap = getBitmap21Above(x, y, w, h);
        } else {
            LogUtil.e("21以下的截屏方式");
            bitmap = getBitmap21Under(x, y, w, h);
        }

        return bitmap;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getBitmap21Above(int x, int y, int w, int h) {
        //这里初始化截图管理者，通过之前申请屏幕截图的data获取到截图管理对象（MediaProjection）
        int screenWidth = ScreenAdapterUtil.getRealWidth(this);
        int screenHeight = ScreenAdapterUtil.getRealHeight(this);
        LogUtil.e("窗口的实际高度是  == " + screenHeight);

        int dpi = ScreenAdapterUtil.getScreenDensityDpi(this);
        // Sized to the real display so screen coordinates map one to one onto captured pixels.
        // maxImages of 1 means the reader holds only one frame at a time.
        final ImageReader imageReader = ImageReader.newInstance(screenWidth, screenHeight,
                PixelFormat.RGBA_8888, 1);
        //通过申请截屏后的intent_data以及结果码初始化截图对象
        MediaProjection mediaProjection = ScreenShotBean.getInstance().getMediaProjectionManager()
                .getMediaProjection(ScreenShotBean.getInstance().getRESULT_CODE(), ScreenShotBean.getInstance().getData());
        LogUtil.e("开始捕捉图片啦 .......");
        // The auto-mirror flag makes this virtual display copy the real screen into the reader's
        // surface.
        final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                screenWidth, screenHeight, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
        Thread thread = new Thread(new Runnable() {
            //需要开一个线程来做截屏，所以这里最好传递一个handler进来
            @Override
            public void run() {
                try {
                    // The pause gives the virtual display time to produce a frame.
                    // acquireLatestImage returns null if none is ready, the catch swallows the
                    // failure, and null is returned.
                    Thread.sleep(120);
                    Image image = imageReader.acquireLatestImage();      //acquireLatestImage:获取imageReader中最新的图片

                    int width = image.getWidth();
                    int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can carry padding beyond the visible pixels. With width 1080,
                    // pixelStride 4 and rowStride 4352, rowPadding is 4352 - 4320 = 32 bytes, so
                    // the bitmap is made 1088 pixels wide and matches the buffer layout byte for
                    // byte.
                    int rowPadding = rowStride - pixelStride * width;
                    Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);

                    bitmap.copyPixelsFromBuffer(buffer);
                    LogUtil.e("mBitmap制作出来了,切割的height  == " + h);
                    // The crop rectangle must lie inside the padded bitmap, or createBitmap
                    // throws. A crop with x + w within the real width skips the padding columns.
                    mBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);

                    image.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so each call tears down its display and projection whether
                    // or not capture worked. The next call obtains a fresh projection from the
                    // stored data and result code.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (mediaProjection != null) {
                        mediaProjection.stop();
                    }
                }
            }
        });
        mBitmap = null;
        thread.start();
        try {
            // Joining makes the method synchronous: the caller waits at least the 120 ms sleep,
            // and mBitmap is read only after the worker has finished writing it.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The reader is closed only after the worker thread can no longer touch it.
        imageReader.close();
        LogUtil.e("返回了mBitmap");
        return mBitmap;
    }

    @NonNull
    public Bitmap getBitmap21Under(int x, int y, final int w, int h) {
        View view = getWindow().getDecorView();
        if (view == null) {
            LogUtil.e("view为空!");
        }
        // Destroying and rebuilding the cache makes the bitmap show the window as it is now, not
        // an older cached frame.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true); //清除绘图缓存、启用绘图缓存
        view.buildDrawingCache();    //重新创建绘图缓存
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            LogUtil.e("bitmap为空!");
        }

        Matrix m = new Matrix();
        // Halves both axes of the cropped region, so the result is about w/2 by h/2 pixels.
        m.postScale(0.5f, 0.5f);

        LogUtil.e("bitmap.getHeight() == " + bitmap.getHeight());
        LogUtil.e("fromY + v.getHeight() ==  " + (y + h));

        // x, y, w and h must fit inside the decor view's cache bitmap, or createBitmap throws.
        Bitmap mbmp = Bitmap.createBitmap(bitmap, x, y, w, h, m, true);
        LogUtil.e("字节数量是2:  == " + mbmp.getByteCount());

        return mbmp;
    }


    /**
     * 将某个parent布局转化为bitmap
     *
     * @param view
     * @return
     */
    public Bitmap getViewGroupBitmap(ViewGroup view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. RGB_565 has no alpha, so undrawn transparent areas come out black.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 截屏，拍一张画面，返回画面中央与view同样大小的bitmap
     *
     * @param activity
     * @param view
     * @return
     */
    public Bitmap getScreenShotFromCenter(Activity activity, View view) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int[] location = new int[2];
        //获取当前控件的位置，保存在location中
        view.getLocationOnScreen(location);

        //截图宽高减去view的宽高，算出view居中时的位置
        int x = (int) ((bmp.getWidth() - view.getWidth()) * 1.0f / 2);
        // Centres the crop on the cache bitmap. With a 1080 by 1920 cache and a 600 by 400 view, x
        // is 240 and y is 760.
        int y = (int) ((bmp.getHeight() - view.getHeight()) * 1.0f / 2);

        // A view larger than the cache gives a negative offset, and createBitmap then throws.
        bmp = Bitmap.createBitmap(bmp, x, y, view.getWidth(), view.getHeight());
        bmp = BitmapUtil.drawBg4Bitmap(Color.WHITE,bmp);
        //去掉半透明对于截图的影响
        return bmp;
    }


    public Bitmap getBitmapByScrollView(ScrollView scrollView,boolean needCompress) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        // Compression is handed to BitmapUtil.compressImage; without the flag the full-size bitmap
        // is returned.
        if (needCompress){//是否需要压缩
            return BitmapUtil.compressImage(bitmap);
        }
        return bitmap;
    }
}
