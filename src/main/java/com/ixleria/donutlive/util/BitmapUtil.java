/*
 * Static bitmap helpers: converting a drawable, scaling, shrinking by JPEG quality or by
 * subsampling on decode, flattening onto a colour, and writing to files. The methods share no
 * state. The file writers print any exception and return nothing, while the URI decoder returns
 * null on failure.
 */
package com.ixleria.donutlive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ixleria.donutlive.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap 工具类: scale, compress, save, draw.
 */
public class BitmapUtil {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable that already wraps a bitmap hands back that bitmap itself, so the caller
        // shares it with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables that have none; it is clamped to 1 because
        // createBitmap rejects sizes of zero or below.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // The bitmap is stretched to exactly width x height with filtering, so the aspect ratio is
        // not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes bitmap as PNG to dir/fileName, replacing an older file.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        try {
            // The result of mkdirs is ignored; if the folder cannot be made, opening the stream
            // throws and the error is only printed.
            new File(dir).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JPEG quality lowered until the data is at most 100 KB (or quality 10), decoded again.
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass lowers quality by 10, to at most 9 retries: 300 KB at 100, then 180 KB at 90,
        // then 95 KB at 80 stops. At quality 10 it stops even if the data is still larger.
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The result is a newly decoded bitmap; JPEG has no alpha, so transparency is lost.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * Writes bitmap to file as JPEG of quality 80.
     */
    public static void compressBmp2File(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at uri, subsampled so that it is not much larger than maxWidth x maxHeight;
     * null if it cannot be read.
     */
    public static Bitmap decodeUri2CompressBitmap(Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // sample doubles while another halving would still reach the limit in either
            // dimension: 4000x3000 with limit 1000x1000 goes 1 to 2 to 4, then 500x375 fails the
            // test, so decoding yields 1000x750.
            while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = App.getInstance().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A copy of bitmap on a solid background (drops translucency).
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The colour is painted first, so transparent pixels of bitmap show it when the bitmap is
        // drawn on top.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }
}
