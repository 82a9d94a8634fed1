/*
 * Binds the answer screen's number text, description text, picture list, scroll view and header
 * views into CardboardWorkAnswerActivity. Header back-button clicks go to its onClick, which leads
 * to gofinish. The lookups run against the given root, or against the window's decor view for the
 * one-argument constructor, so setContentView must run first, as it does in onCreate. unbind
 * clears the six fields and the listener, and refuses a second call.
 */
package com.ixleria.donutlive.course.work;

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

  private View view2131297007;

  @UiThread
  public CardboardWorkAnswerActivity_ViewBinding(CardboardWorkAnswerActivity target) {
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
    // The view is cast to the app's ScrollViewInterceptVertical, so the layout must use that class
    // under this id or binding throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollViewInterceptVertical.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    // The listener is debounced, so a fast double tap on back calls onClick, and from it gofinish,
    // only once.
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
    // A null target means bindings were already cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorkNo = null;
    target.tvAnswerDescription = null;
    target.rvCardboardAnswerImage = null;
    target.scrollView = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;

    // Removing the listener drops the activity reference it captured through target.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
  }
}
