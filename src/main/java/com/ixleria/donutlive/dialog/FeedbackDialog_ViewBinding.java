/*
 * Binds tvOk and llRoot from the source view onto the dialog and sends debounced tv_ok clicks to
 * the dialog's argument-free onViewClicked. unbind clears both fields and the listener, and throws
 * if it is called twice.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;

/**
 * Fills FeedbackDialog's views and sends tv_ok clicks to onViewClicked.
 */
public class FeedbackDialog_ViewBinding implements Unbinder {
  private FeedbackDialog target;

  private View viewTvOk;

  @UiThread
  public FeedbackDialog_ViewBinding(final FeedbackDialog target, View source) {
    this.target = target;

    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // tv_ok is looked up again as a plain View to hold the listener; within one source this is the
    // same view stored in tvOk.
    viewTvOk = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    viewTvOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing makes any later unbind hit the exception above.
    this.target = null;

    target.tvOk = null;
    target.llRoot = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
