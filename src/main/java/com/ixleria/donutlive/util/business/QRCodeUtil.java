/*
 * Renders text as a square black-on-white QR bitmap with ZXing, optionally stamping a scaled logo
 * over its center. Each entry point encodes the input into a BitMatrix at the requested size,
 * copies it row by row into an ARGB int array, and builds the Bitmap from that array. The logo
 * variants raise error correction to level H, rewrite the static IMAGE_HALFWIDTH on every call,
 * and overwrite the central square with logo pixels. A WriterException makes every variant return
 * null.
 */
package com.ixleria.donutlive.util.business;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Half the side of the central logo square, in pixels. createQRCodeWithLogo resets it to size
     * / 10 before use, so 50 matches the default size of 500.
     */
    private static int IMAGE_HALFWIDTH = 50;//二维码可插入Logo图的宽和高的一半。
    /**
     * 利用zxing生成二维码图片, 二维码默认宽500、高500，黑色二维码，背景色为白色，不带LOGO
     *
     * @param url 二维码扫描后得到的内容
     */
    public static Bitmap createQRCode(String url) {
        return createQRCode(url, 500);
    }

    /**
     * 利用zxing生成二维码图片, 二维码宽size、高size，黑色二维码，背景色为白色，不带LOGO
     *
     * @param url 二维码扫描后得到的内容
     */
    public static Bitmap createQRCode(String url, int size) {
        try {
            Map<EncodeHintType, Object> hst = new Hashtable<>();
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes inside the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bm = qrCodeWriter.encode(url,
                    BarcodeFormat.QR_CODE,
                    size,
                    size,
                    hst);

            // One int per pixel in row-major order, at index y * size + x.
            int[] pixelArr = new int[size * size];

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bm.get(x, y)) {
                        // Set modules become opaque black and all other pixels opaque white.
                        pixelArr[y * size + x] = 0xff000000;
                    } else {
                        pixelArr[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap qrCodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because rows are packed with no padding.
            qrCodeBitmap.setPixels(pixelArr, 0, size, 0, 0, size, size);
            return qrCodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Callers must handle null, which is returned when encoding fails.
        return null;
    }

    /**
     * 利用zxing生成二维码图片, 二维码默认宽500、高500，黑色二维码，背景色为白色，带LOGO
     *
     * @param url  二维码扫描后得到的内容
     * @param logo 二维码中要插入的图片logo。
     */
    public static Bitmap createQRCodeWithLogo(String url, Bitmap logo) {
        return createQRCodeWithLogo(url, 500, logo);
    }

    /**
     * 利用zxing生成二维码图片, 二维码宽size、高size，黑色二维码，背景色为白色，带LOGO
     * @param url  二维码扫描后得到的内容
     * @param logo 二维码中要插入的图片logo。
     */
    public static Bitmap createQRCodeWithLogo(String url, int size, Bitmap logo) {
        try {
            // For size 500 this gives 50, so the logo square is 100×100, a fifth of the code's
            // width.
            IMAGE_HALFWIDTH = size / 10;
            Map<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H, the highest correction level, lets scanners still recover the data hidden
            // under the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bm = qrCodeWriter.encode(url,
                    BarcodeFormat.QR_CODE,
                    size,
                    size,
                    hst);

            // The center is taken from the matrix dimensions rather than directly from size.
            int mWidth = bm.getWidth();
            int mHeight = bm.getHeight();
            int halfWidth = mWidth / 2;
            int halfHeight = mHeight / 2;

            Matrix m = new Matrix();
            // The logo is stretched to 2 * IMAGE_HALFWIDTH on each side regardless of its aspect
            // ratio. For example, a 200×100 logo with a half-width of 50 gets sx 0.5 and sy 1.0.
            float sx = (float) 2 * IMAGE_HALFWIDTH / logo.getWidth();
            float sy = (float) 2 * IMAGE_HALFWIDTH / logo.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            //将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

            int[] pixelArr = new int[size * size];


            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The bounds are strict. With a center of 250 and a half-width of 50, x runs
                    // from 201 to 299, which is 99 columns.
                    if (x > halfWidth - IMAGE_HALFWIDTH && x < halfWidth + IMAGE_HALFWIDTH
                            && y > halfHeight - IMAGE_HALFWIDTH && y < halfHeight + IMAGE_HALFWIDTH) {
                        // The logo coordinates are shifted so the square's corner maps to logo
                        // origin. Offsets run from 1 to 2 * IMAGE_HALFWIDTH - 1, for example x 201
                        // reads logo column 1.
                        pixelArr[y * mWidth + x] = logo.getPixel(x - halfWidth + IMAGE_HALFWIDTH, y - halfHeight + IMAGE_HALFWIDTH);
                    } else {
                        if (bm.get(x, y)) {
                            pixelArr[y * size + x] = 0xff000000;
                        } else {
                            pixelArr[y * size + x] = 0xffffffff;
                        }
                    }

                }
            }
            Bitmap qrCodeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixelArr, 0, size, 0, 0, size, size);
            return qrCodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Returns null when encoding fails.
        return null;
    }
}
