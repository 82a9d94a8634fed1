/*
 * ButterKnife view binding for SplashActivity. The constructor finds the background image and the
 * Lottie view in a root view and assigns them to the activity's fields, and unbind clears them.
 */
package com.ixleria.donutlive.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleria.donutlive.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches the window's decor view, so setContentView must already have run, as SplashActivity
    // ensures before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name goes into
    // that error message.
    target.ivSplashBg = Utils.findRequiredViewAsType(source, R.id.iv_splash_bg, "field 'ivSplashBg'", ImageView.class);
    target.lvSplash = Utils.findRequiredViewAsType(source, R.id.lv_splash, "field 'lvSplash'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplashBg = null;
    target.lvSplash = null;
  }
}
