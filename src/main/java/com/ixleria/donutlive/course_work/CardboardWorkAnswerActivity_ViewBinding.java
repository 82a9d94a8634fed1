/*
 * Connects CardboardWorkAnswerActivity's text, list, scroll and header fields to its layout and
 * routes back-header taps to onClick. unbind clears all six fields, detaches that listener and
 * throws if called twice.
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
import com.ixleria.donutlive.customview.ScrollViewInterceptVertical;

public class CardboardWorkAnswerActivity_ViewBinding implements Unbinder {
  private CardboardWorkAnswerActivity target;

  private View view2131231814;

  @UiThread
  public CardboardWorkAnswerActivity_ViewBinding(CardboardWorkAnswerActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardboardWorkAnswerActivity_ViewBinding(final CardboardWorkAnswerActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvWorkNo = Utils.findRequiredViewAsType(source, R.id.tv_work_no, "field 'tvWorkNo'", TextView.class);
    target.tvAnswerDescription = Utils.findRequiredViewAsType(source, R.id.tv_answer_description, "field 'tvAnswerDescription'", TextView.class);
    target.rvCardboardAnswerImage = Utils.findRequiredViewAsType(source, R.id.rv_cardboard_answer_image, "field 'rvCardboardAnswerImage'", RecyclerView.class);
    // The cast requires a ScrollViewInterceptVertical under this id; a plain ScrollView in the
    // layout fails here, before onCreate can add over-scroll to it.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollViewInterceptVertical.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // A debounced tap calls onClick, which finishes the screen with a result; the tapped view is
    // not passed.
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
    CardboardWorkAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorkNo = null;
    target.tvAnswerDescription = null;
    target.rvCardboardAnswerImage = null;
    target.scrollView = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;

    // Detaching the listener stops the header view from referencing the activity after unbind.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
  }
}
