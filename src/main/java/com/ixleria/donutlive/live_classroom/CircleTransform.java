package com.ixleria.donutlive.live_classroom;

import android.graphics.Bitmap;

import com.ixleria.donutlive.util.PhotoUtil;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: round crop (centre square cut to a circle).
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap round = PhotoUtil.toRoundBitmap(source);
        source.recycle();
        return round;
    }

    @Override
    public String key() {
        return "circle";
    }
}
