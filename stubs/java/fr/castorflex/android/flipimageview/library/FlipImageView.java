// Stand-in for castorflex's FlipImageView: an ImageView; the callers only set flip options and never flip it, so they have no effect.
package fr.castorflex.android.flipimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlipImageView extends ImageView {
    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationReversed(boolean rotationReversed) {
    }

    public void setDuration(int duration) {
    }
}
