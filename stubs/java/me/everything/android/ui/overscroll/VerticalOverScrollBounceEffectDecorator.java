// Stand-in for the overscroll-decor library's vertical bounce decorator.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        // Ignores decelerateFactor, which the library's slow-down animation uses.
        super(adapter, false, touchDragRatioFwd, touchDragRatioBck);
    }
}
