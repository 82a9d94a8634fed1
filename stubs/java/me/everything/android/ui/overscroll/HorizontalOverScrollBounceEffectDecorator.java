// Stand-in for the overscroll-decor library's horizontal bounce decorator.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        // Ignores decelerateFactor, which the library's slow-down animation uses.
        super(adapter, true, touchDragRatioFwd, touchDragRatioBck);
    }
}
