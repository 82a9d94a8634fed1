// Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (Java side only; the engine is not rebuilt).
package org.cocos2dx.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The engine's surface (nothing renders into it here); the last one made is the instance; touches pass
 * only while touch is allowed.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static Cocos2dxGLSurfaceView instance;
    private boolean canTouch = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canTouch && super.onTouchEvent(event);
    }
}
