/*
 * Wires BoxOpenActivity's annotated fields and click handler to its layout. The constructor looks
 * up four views by id, assigns them to the activity's fields and routes clicks on three of them to
 * onViewClicked. unbind undoes this once, nulling the fields and removing the listeners; it must
 * follow binding and cannot be repeated.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixleria.donutlive.R;

public class BoxOpenActivity_ViewBinding implements Unbinder {
  private BoxOpenActivity target;

  private View lottieOpenBoxView;

  private View rlFrameView;

  private View rootViewView;

  @UiThread
  public BoxOpenActivity_ViewBinding(BoxOpenActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoxOpenActivity_ViewBinding(final BoxOpenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id; the view is kept so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.lottie_open_box, "field 'lottieOpenBox' and method 'onViewClicked'");
    target.lottieOpenBox = Utils.castView(view, R.id.lottie_open_box, "field 'lottieOpenBox'", LottieAnimationView.class);
    lottieOpenBoxView = view;
    // Rapid repeat clicks are filtered out before the click is forwarded to onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text view gets no click listener, so no reference to it is kept for unbinding.
    target.tvAddCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_add_coin_num, "field 'tvAddCoinNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_frame, "field 'rlFrame' and method 'onViewClicked'");
    target.rlFrame = Utils.castView(view, R.id.rl_frame, "field 'rlFrame'", RelativeLayout.class);
    rlFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxOpenActivity target = this.target;
    // A second call throws, because target is cleared to null here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieOpenBox = null;
    target.tvAddCoinNum = null;
    target.rlFrame = null;
    target.rootView = null;

    // Removing the listeners and dropping the views leaves no reference from these views back to
    // the activity.
    lottieOpenBoxView.setOnClickListener(null);
    lottieOpenBoxView = null;
    rlFrameView.setOnClickListener(null);
    rlFrameView = null;
    rootViewView.setOnClickListener(null);
    rootViewView = null;
  }
}
