/*
 * Binds CardboardWorkActivity's list and header views from its layout and routes back-header taps
 * to its no-argument onClick. unbind clears the three fields, detaches that listener and throws if
 * called again.
 */
package com.ixleria.donutlive.course_work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class CardboardWorkActivity_ViewBinding implements Unbinder {
  private CardboardWorkActivity target;

  /**
   * Kept only so unbind can detach the back header's listener.
   */
  private View view2131231814;

  @UiThread
  public CardboardWorkActivity_ViewBinding(CardboardWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardboardWorkActivity_ViewBinding(final CardboardWorkActivity target, View source) {
    this.target = target;

    View view;
    target.rvCardboardWork = Utils.findRequiredViewAsType(source, R.id.rv_cardboard_work, "field 'rvCardboardWork'", RecyclerView.class);
    // onClick takes no arguments, so the tapped view is not passed on. The debouncing listener
    // still drops a repeat tap that arrives before the first is handled.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardboardWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCardboardWork = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;

    // Detaching removes the view's reference to the activity held through the listener.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
  }
}
