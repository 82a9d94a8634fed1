/*
 * Overlay layout that plays a burst at each touch-down point: a growing, fading circle plus seven
 * star and note icons that fly outward, spin and fade. Each image is a new ImageView added to this
 * group and centred on the touch through its margins. It is animated for ANIM_TIME and removed
 * when its first animator ends. Icons are found by mipmap name through reflection on R.mipmap.
 */
package com.ixleria.donutlive.gold_mall;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixleria.donutlive.R;

import java.lang.reflect.Field;

/**
 * 自定义点击事件 View
 */

public class ClickEffectViewGroup extends RelativeLayout {

    private static long ANIM_TIME = 1500;
    private static int ICON_NUM = 10;
    private static int ICON_NUM_MIDDLE = 7;
    /**
     * Base fling distance for the icons. The constructor replaces it with the _90px dimension, and
     * because it is static the value is shared by every instance.
     */
    private static float RADIU = 90;
    private float scaleMutilple = 0.8f;

    public ClickEffectViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The circle's end scale is 72/92, about 0.78, and it starts at 0.3 of that, about 0.23.
        scaleMutilple = 72f / 92f;
        RADIU = getResources().getDimension(R.dimen._90px);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Only the first press starts a burst; other actions only reach super.onTouchEvent, which
        // handles clicks if a listener is set. Returning true keeps this view receiving the rest
        // of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                int x = (int) event.getX();
                int y = (int) event.getY();
                paintCircle(x, y);
                paintOther(x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    private void paintCircle(int x, int y) {
        final ImageView iv = createImage("white_circle_click");
        locationView(iv, x, y);

        final ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "scaleX", scaleMutilple * 0.3f, scaleMutilple);
        oa.setDuration(ANIM_TIME);
        oa.setInterpolator(new DecelerateInterpolator());
        oa.start();

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(iv, "scaleY", scaleMutilple * 0.3f, scaleMutilple);
        oa2.setDuration(ANIM_TIME);
        oa2.setInterpolator(new DecelerateInterpolator());
        oa2.start();

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(iv, "alpha", 0.3f, 0.5f, 0.7f, 0.9f, 0.9f, 0.5f, 0.1f, 0f);
        oa3.setDuration(ANIM_TIME);
        oa3.start();

        // Only the scaleX animator's end removes the view from the group.
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void paintOther(final int x, final int y) {
        ICON_NUM = ICON_NUM_MIDDLE + (int) Math.random() * 4 + 1;

        String[] usedIds = new String[ICON_NUM_MIDDLE];

        // Counts of each kind among the first six icons. The seventh icon goes to the smallest
        // count, with ties preferring note2, then star1, then note1. For example, star1 1, note1
        // 3, note2 2 picks star1, and 2, 2, 2 picks note2.
        int note2 = 0, note1 = 0, star1 = 0;
        // Each of the first six is a star with chance 0.5; otherwise a separate draw below 0.75
        // makes it note1, and anything else makes it note2. The overall odds are 0.5, 0.375 and
        // 0.125.
        for (int i = 0; i < ICON_NUM_MIDDLE - 1; i++) {
            double type = Math.random();
            if (Math.random() < 0.5) {
                star1++;
                usedIds[i] = "effect_star1";
            } else {
                if (type < 0.75) {
                    note1++;
                    usedIds[i] = "effect_note1";
                } else if (type < 1) {
                    note2++;
                    usedIds[i] = "effect_note2";
                }
            }
        }
        // the last icon is the kind that has appeared least so far
        if (note2 <= note1 && note2 <= star1) {
            usedIds[ICON_NUM_MIDDLE - 1] = "effect_note2";
        } else if (star1 <= note1 && star1 <= note2) {
            usedIds[ICON_NUM_MIDDLE - 1] = "effect_star1";
        } else if (note1 <= star1 && note1 <= note2) {
            usedIds[ICON_NUM_MIDDLE - 1] = "effect_note1";
        }

        for (int i = 0; i < ICON_NUM_MIDDLE; i++) {
            ImageView iv = createImage(usedIds[i]);
            locationView(iv, x, y);
            startOtherAnim(iv);
        }

    }

    /**
     * Adds the image to this group at the bitmap's full size. It also sets the minimum size to
     * half the bitmap, which locationView reads as the offset that centres the image.
     */
    private ImageView createImage(String ref) {
        ImageView iv = new ImageView(getContext());
        // getMipmapResId returns 0 when the name is not found, and that id cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), getMipmapResId(ref));
        iv.setImageBitmap(bitmap);
        iv.setMinimumWidth(bitmap.getWidth() / 2);
        iv.setMinimumHeight(bitmap.getHeight() / 2);
        addView(iv, bitmap.getWidth(), bitmap.getHeight());
        return iv;

    }

    /**
     * Reads the static field of R.mipmap whose name equals ref, so callers must pass exact mipmap
     * file names.
     */
    private int getMipmapResId(String ref) {
        int result = 0;
        try {
            Class<R.mipmap> cls = R.mipmap.class;
            Field field = cls.getDeclaredField(ref);
            Object object = field.get(null);
            result = Integer.parseInt(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private void startOtherAnim(final ImageView iv) {
        // Fling distance falls between 0.8 and 1.2 times RADIU. With RADIU 90 that is 72 plus up
        // to 36, so 72 to 108.
        float radiu = RADIU / 10 * 8 + RADIU / 10 * 4 * ((float) Math.random());
        float dx = ((float) Math.random()) * radiu;
        // dy is chosen so that (dx, dy) lies on a circle of that radius, e.g. radius 100 and dx 60
        // give dy 80. The two random sign flips then pick one of four quadrants.
        float dy = (float) Math.sqrt(radiu * radiu - dx * dx);
        if (Math.random() <= 0.5) {
            dx = -dx;
        }
        if (Math.random() <= 0.5) {
            dy = -dy;
        }

        ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "translationX", 0f, dx);
        oa.setDuration(ANIM_TIME);
        oa.setInterpolator(new DecelerateInterpolator());
        oa.start();

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(iv, "translationY", 0f, dy);
        oa2.setDuration(ANIM_TIME);
        oa2.setInterpolator(new DecelerateInterpolator());
        oa2.start();

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(iv, "alpha", 0.3f, 0.5f, 0.7f, 0.9f, 1f, 0.9f, 0.8f, 0.8f, 0.5f, 0.1f);
        oa3.setDuration(ANIM_TIME);
        oa3.start();

        ObjectAnimator oa4 = ObjectAnimator.ofFloat(iv, "scaleX", 0.3f, 1f);
        oa4.setDuration(ANIM_TIME);
        oa4.start();

        ObjectAnimator oa5 = ObjectAnimator.ofFloat(iv, "scaleY", 0.3f, 1f);
        oa5.setDuration(ANIM_TIME);
        oa5.start();

        ObjectAnimator oa6 = null;
        int rotation = (int) (Math.random() * 180);
        oa6 = ObjectAnimator.ofFloat(iv, "rotation", 0, Math.random() > 0.5 ? rotation : -rotation);
        oa6.setDuration(ANIM_TIME);
        oa6.setInterpolator(new DecelerateInterpolator());
        oa6.start();

        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * Sets the margins so the image's centre lands on (x, y). For example, a 40x40 bitmap touched
     * at (100, 200) gets left 80 and top 180. This changes the params that addView created in
     * createImage, so it must run after createImage.
     */
    private void locationView(ImageView iv, int x, int y) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iv.getLayoutParams();
        layoutParams.topMargin = y - iv.getMinimumHeight();
        layoutParams.leftMargin = x - iv.getMinimumWidth();
    }
}
