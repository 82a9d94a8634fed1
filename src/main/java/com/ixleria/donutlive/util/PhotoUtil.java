/*
 * Static picture helpers: an app-wide in-memory cache keyed by URL, circular cropping,
 * drawable/bitmap conversion, and saving a JPEG that is then announced to the media scanner. The
 * cache is the only shared state.
 */
package com.ixleria.donutlive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.util.LruCache;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.medal_upgrade.photography_tools.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类: head-image memory cache, round crop, conversions, saving to the album.
 */
public class PhotoUtil {

    /**
     * The limit of 8 MB is counted in bitmap bytes through sizeOf, so least recently used bitmaps
     * are evicted once the total exceeds it.
     */
    private static final LruCache<String, Bitmap> photoCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void cachePhoto(String url, Bitmap bitmap) {
        // LruCache does not accept null keys or values, so those calls are skipped.
        if (url != null && bitmap != null) {
            photoCache.put(url, bitmap);
        }
    }

    /**
     * The bitmap cached for url, or null.
     */
    public static Bitmap getcachePhoto(String url) {
        return url == null ? null : photoCache.get(url);
    }

    /**
     * A new bitmap: the centre square of bitmap cut to a circle.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // For a 200x300 bitmap, size is 200 and the canvas shifts up by 50, so the circle centred
        // at (100,150) lands at (100,100) in the output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        paint.setShader(shader);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return out;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        return BitmapUtil.drawableToBitmap(drawable);
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(App.getInstance().getResources(), bitmap);
    }

    /**
     * Saves bitmap as a JPEG in dir, has the media scanner add it to the album and returns its
     * path; null on failure.
     */
    public static String saveImageAndNotifyAlbum(String dir, Bitmap bitmap) {
        // The file name comes from the current time in milliseconds.
        File file = new File(dir, "donut_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed on failure too, and null tells the caller nothing was saved.
            FileUtils.closeStream(out);
            return null;
        }
        // The scan runs in the background, so the path is returned before the picture necessarily
        // appears in the album.
        MediaScannerConnection.scanFile(App.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
