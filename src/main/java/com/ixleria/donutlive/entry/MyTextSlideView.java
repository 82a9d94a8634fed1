/*
 * Gives the slider library its view for one intro slide, filling in the text itself and leaving
 * image loading and clicks to the base class.
 */
package com.ixleria.donutlive.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ixleria.donutlive.R;

/**
 * One guide page: the page's image with its line of text under it.
 */
public class MyTextSlideView extends BaseSliderView {

    public MyTextSlideView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated without a parent, so the slider places the returned view itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_introduce_slide, null);
        ImageView target = v.findViewById(R.id.iv_introduce_slide);
        TextView description = v.findViewById(R.id.tv_introduce_slide);
        description.setText(getDescription());
        // The base class loads this slide's image into target and attaches the slide's click
        // handling.
        bindEventAndShow(v, target);
        return v;
    }
}
