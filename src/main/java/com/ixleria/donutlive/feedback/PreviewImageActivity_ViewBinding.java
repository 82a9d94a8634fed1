/*
 * Connects the picture preview screen's pager, top and bottom bars and two icons to its fields,
 * and clears them on unbind. The constructor needs every listed id in the source view, and unbind
 * may run only once.
 */
package com.ixleria.donutlive.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.HackyViewPager;

/**
 * Fills PreviewImageActivity's views and sends the back and delete clicks (the ids its @OnClick names by number) to onViewClicked.
 */
public class PreviewImageActivity_ViewBinding implements Unbinder {
  private PreviewImageActivity target;

  /**
   * Kept so unbind can remove both click listeners after the target's fields are nulled.
   */
  private View viewIvWhiteBack;
  private View viewIvDeleteImage;

  @UiThread
  public PreviewImageActivity_ViewBinding(final PreviewImageActivity target, View source) {
    this.target = target;

    target.hackyVp = Utils.findRequiredViewAsType(source, R.id.hacky_vp, "field 'hackyVp'", HackyViewPager.class);
    target.ivWhiteBack = Utils.findRequiredViewAsType(source, R.id.iv_white_back, "field 'ivWhiteBack'", ImageView.class);
    target.ivDeleteImage = Utils.findRequiredViewAsType(source, R.id.iv_delete_image, "field 'ivDeleteImage'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // Back and delete share one handler. The clicked view is passed on, so onViewClicked must tell
    // them apart by id.
    viewIvWhiteBack = Utils.findRequiredView(source, R.id.iv_white_back, "method 'onViewClicked'");
    viewIvWhiteBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewIvDeleteImage = Utils.findRequiredView(source, R.id.iv_delete_image, "method 'onViewClicked'");
    // Clicks on delete are debounced too, so a click that arrives before the previous one has been
    // handled is dropped.
    viewIvDeleteImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to these views.
    target.hackyVp = null;
    target.ivWhiteBack = null;
    target.ivDeleteImage = null;
    target.llTop = null;
    target.llBottom = null;
    // The listeners hold the target, so they are removed as well as the fields.
    viewIvWhiteBack.setOnClickListener(null);
    viewIvWhiteBack = null;
    viewIvDeleteImage.setOnClickListener(null);
    viewIvDeleteImage = null;
  }
}
