/*
 * Binds the back view and two layout containers of LexileIntroActivity into its fields and routes
 * back taps to the activity's no-argument onViewClicked(). unbind() nulls those fields and
 * detaches the listener, and fails if called a second time.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LexileIntroActivity_ViewBinding implements Unbinder {
  private LexileIntroActivity target;

  private View vBackView;

  @UiThread
  public LexileIntroActivity_ViewBinding(LexileIntroActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LexileIntroActivity_ViewBinding(final LexileIntroActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout lacks v_back, so a mismatched layout fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onViewClicked'");
    target.vBack = view;
    vBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, so this handler cannot tell sources apart; only v_back
        // uses it.
        target.onViewClicked();
      }
    });
    target.llActionBar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'llActionBar'", RelativeLayout.class);
    target.rlImageIntro = Utils.findRequiredViewAsType(source, R.id.rl_image_intro, "field 'rlImageIntro'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LexileIntroActivity target = this.target;
    // The target is read once and checked, so a repeated unbind() is rejected before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBack = null;
    target.llActionBar = null;
    target.rlImageIntro = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    vBackView.setOnClickListener(null);
    vBackView = null;
  }
}
