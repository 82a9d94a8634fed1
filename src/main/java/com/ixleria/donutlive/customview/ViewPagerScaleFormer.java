package com.ixleria.donutlive.customview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerScaleFormer implements ViewPager.PageTransformer {


	/**
	 * MIN_SIZE is per instance, so the size constructor changes it only for that instance;
	 * the no-arg constructor keeps the default.
	 */
	private static float MIN_ALPHA = 0.6f;
	private float MIN_SIZE = 0.96f;

	public ViewPagerScaleFormer(float size){
		MIN_SIZE = size;
	}

	public ViewPagerScaleFormer() {
	}

	@Override
	public void transformPage(View page, float position) {
		// Off-screen pages get the minimum scale, but their alpha is left as it was.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			page.setScaleX(MIN_SIZE);
			page.setScaleY(MIN_SIZE);
		} else if (position <= 1) { // [-1,1]
			if (position < 0) {      //[0 , -1]
				// At position -0.5 with MIN_SIZE 0.96, scale is 0.96+0.04*0.5=0.98 and alpha is
				// 0.6+0.4*0.5=0.8.
				float scaleFactor = MIN_SIZE + (1 - MIN_SIZE) * (1 + position);
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 + position));
			} else {                //[1 , 0]
				float scaleFactor = MIN_SIZE + (1 - MIN_SIZE) * (1 - position);
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - position));
			}
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			page.setScaleX(MIN_SIZE);
			page.setScaleY(MIN_SIZE);
		}
	}

}
