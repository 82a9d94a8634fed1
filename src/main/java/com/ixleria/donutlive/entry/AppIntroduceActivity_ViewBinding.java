/*
 * Connects the intro screen's views to its fields and clears them again. The constructor needs a
 * source view that already holds all three ids, and unbind may run only once per binding.
 */
package com.ixleria.donutlive.entry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.ixleria.donutlive.R;

/**
 * Fills AppIntroduceActivity's slider, indicator and start button and sends start clicks to onViewClicked.
 */
public class AppIntroduceActivity_ViewBinding implements Unbinder {
  private AppIntroduceActivity target;

  /**
   * Kept apart from target.btnStart so unbind can still remove the listener after the target's
   * fields are cleared.
   */
  private View viewBtnStart;

  @UiThread
  public AppIntroduceActivity_ViewBinding(final AppIntroduceActivity target, View source) {
    this.target = target;

    target.slIntroduce = Utils.findRequiredViewAsType(source, R.id.sl_introduce, "field 'slIntroduce'", SliderLayout.class);
    target.indicatorIntroduce = Utils.findRequiredViewAsType(source, R.id.indicator_introduce, "field 'indicatorIntroduce'", PagerIndicator.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    // The button is looked up a second time only to attach the click listener. Each required
    // lookup fails if the id is missing.
    viewBtnStart = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
    // The debouncing listener drops clicks that arrive before the previous one has been handled.
    viewBtnStart.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppIntroduceActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slIntroduce = null;
    target.indicatorIntroduce = null;
    target.btnStart = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
