/*
 * Binds AboutMeActivity's header back button, title, RecyclerView and empty-state image from a
 * view tree into the activity's fields, and routes back-button clicks to onViewClicked. The
 * constructor does the binding and unbind reverses it. Unbind may run only once: it clears the
 * target reference, so a second call throws.
 */
package com.ixleria.donutlive.gold_mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class AboutMeActivity_ViewBinding implements Unbinder {
  private AboutMeActivity target;

  private View publicHeaderBackView;

  @UiThread
  public AboutMeActivity_ViewBinding(AboutMeActivity target) {
    // Binds against the window's decor view, so this must run after setContentView; otherwise the
    // required-view lookups find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutMeActivity_ViewBinding(final AboutMeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    // Kept so unbind can still detach the click listener after the activity's field has been
    // nulled.
    publicHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.rvCommodityClassify = Utils.findRequiredViewAsType(source, R.id.rv_commodity_classify, "field 'rvCommodityClassify'", RecyclerView.class);
    target.ivNoRvadapter = Utils.findRequiredViewAsType(source, R.id.iv_no_rvadapter, "field 'ivNoRvadapter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.rvCommodityClassify = null;
    target.ivNoRvadapter = null;

    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
  }
}
