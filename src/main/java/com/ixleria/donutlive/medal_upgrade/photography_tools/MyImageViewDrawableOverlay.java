/*
 * Keeps stickers in a list drawn in insertion order, so later stickers sit on top, and touch tests
 * walk the list backwards to hit the topmost one first. addSticker places a sticker and records
 * its rect. ACTION_DOWN either picks a sticker or removes one through its mark, ACTION_MOVE shifts
 * the picked rect and records it again, and any other action ends the drag. A removal calls that
 * sticker's callback, then the HViewDeleteListener once the list is empty.
 */
package com.ixleria.donutlive.medal_upgrade.photography_tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixleria.donutlive.medal_upgrade.PhotoProcessActivity;

import java.util.ArrayList;

/**
 * Layer over the photo holding the ring stickers. A sticker can be dragged; while frames are shown
 * each sticker has a frame and a delete mark at its top-right corner, and a tap on the mark
 * removes it. The area of the sticker last put or moved is kept in PhotoProcessActivity.RingRect.
 */
public class MyImageViewDrawableOverlay extends ImageView {

    public interface HViewDeleteListener {
        void deleteLastHV();
    }

    private static class Sticker {
        Bitmap bitmap;
        RectF rect;
        Addon addon;
        EffectUtil.StickerCallback callback;
    }

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HViewDeleteListener listener;
    /**
     * When false, frames and delete marks are not drawn, and taps near a mark corner no longer
     * delete.
     */
    private boolean frameExist = true;
    private Sticker dragging;
    private float lastX, lastY;
    private float deleteRadius;

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mark radius is 12 dp in pixels, e.g. 36 px at density 3, with a stroke a sixth of
        // that (6 px).
        deleteRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(deleteRadius / 6);
    }

    public void setLastHViewDeleteListener(HViewDeleteListener listener) {
        this.listener = listener;
    }

    public void setFrameExist(boolean frameExist) {
        this.frameExist = frameExist;
        invalidate();
    }

    public int getHighlightCount() {
        return stickers.size();
    }

    public void clearOverlays() {
        stickers.clear();
        invalidate();
    }

    /**
     * Puts bitmap in the middle, a third of the layer wide.
     */
    public void addSticker(Bitmap bitmap, Addon addon, EffectUtil.StickerCallback callback) {
        Sticker sticker = new Sticker();
        sticker.bitmap = bitmap;
        sticker.addon = addon;
        sticker.callback = callback;
        // Width is a third of the view, e.g. 360 px in a 1080 px view; before layout it falls back
        // to the bitmap's own width, or to 100 when there is no bitmap.
        float w = getWidth() > 0 ? getWidth() / 3f : (bitmap != null ? bitmap.getWidth() : 100);
        // Height keeps the bitmap's aspect ratio: a 200x100 bitmap at w 360 gives 180; without a
        // usable bitmap the sticker is square.
        float h = bitmap != null && bitmap.getWidth() > 0 ? w * bitmap.getHeight() / bitmap.getWidth() : w;
        // Before layout this centre is (0, 0), so the sticker is centred on the top-left corner.
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        sticker.rect = new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        stickers.add(sticker);
        keepRect(sticker.rect);
        invalidate();
    }

    private void keepRect(RectF rect) {
        PhotoProcessActivity.RingRect.left = rect.left;
        PhotoProcessActivity.RingRect.top = rect.top;
        PhotoProcessActivity.RingRect.right = rect.right;
        PhotoProcessActivity.RingRect.bottom = rect.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            if (sticker.bitmap != null) {
                canvas.drawBitmap(sticker.bitmap, null, sticker.rect, null);
            }
            if (frameExist) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawRect(sticker.rect, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(sticker.rect.right, sticker.rect.top, deleteRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    Sticker sticker = stickers.get(i);
                    // The delete area reaches 1.5 times the drawn radius, 54 px at density 3. It
                    // is tested before the sticker's body, so a tap on the part of the mark inside
                    // the rect deletes instead of dragging.
                    if (frameExist && Math.hypot(x - sticker.rect.right, y - sticker.rect.top) <= deleteRadius * 1.5) {
                        removeSticker(sticker);
                        return true;
                    }
                    if (sticker.rect.contains(x, y)) {
                        dragging = sticker;
                        break;
                    }
                }
                lastX = x;
                lastY = y;
                // Returning false when nothing was hit lets lower views take the gesture, and this
                // view then gets no ACTION_MOVE for it.
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    dragging.rect.offset(x - lastX, y - lastY);
                    keepRect(dragging.rect);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging != null;
            // UP, CANCEL and other actions end any drag and fall back to ImageView handling.
            default:
                dragging = null;
                return super.onTouchEvent(event);
        }
    }

    private void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        invalidate();
        if (sticker.callback != null) {
            sticker.callback.onRemoveSticker(sticker.addon);
        }
        if (stickers.isEmpty() && listener != null) {
            listener.deleteLastHV();
        }
    }
}
