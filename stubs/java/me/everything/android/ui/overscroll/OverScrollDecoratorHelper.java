// Stand-in for the overscroll-decor library's OverScrollDecoratorHelper: bounce on a ScrollView or a (support) ViewPager.
package me.everything.android.ui.overscroll;

import android.support.v4.view.ViewPager;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;

public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(ScrollView scrollView) {
        // Returns nothing, where the library returns the new decorator.
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView), 3f, 1f, -2f);
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(viewPager), 3f, 1f, -1f);
    }
}
