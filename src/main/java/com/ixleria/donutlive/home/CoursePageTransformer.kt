/*
 * Scales ViewPager pages vertically by their distance from the centre: the centred page keeps full
 * height, pages a full step or more away get MIN_SCALE height, and width always stays 1.
 */
package com.ixleria.donutlive.home

import android.support.v4.view.ViewPager
import android.view.View

/**
 * 缩放左右切换界面
 */
class CoursePageTransformer : ViewPager.PageTransformer {

    val MIN_SCALE = 0.95f
    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page?.scaleX = 1f
            page?.scaleY = MIN_SCALE
        } else if (position <= 1) {
            // Example: position -0.5 gives scaleFactor 0.05 * 0.5 = 0.025, so scaleY is 0.975.
            val scaleFactor = (1 - MIN_SCALE) * Math.abs(position)
            if (position < 0) { // a页滑动至b页 ； a页从 当前位置 到滑出-1 ； b页从滑入到当前位置
                page?.scaleX = 1f
                page?.scaleY = 1 - scaleFactor
            } else {// b页滑动至c页 ； b页从 当前位置 到滑出-1 ； c页从滑入到当前位置
                page?.scaleX = 1f
                page?.scaleY = 1 - scaleFactor
            }
        }
    }


}
