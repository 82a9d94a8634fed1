/*
 * The constructor finds four views in the given source, stores them on the dialog's fields, and
 * gives the three text items debounced listeners. All three listeners call the dialog's single
 * onViewClicked with the tapped view, so that method must tell the items apart by id. unbind
 * undoes all of this and may run only once.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;

/**
 * Fills ChangeHeadIconDialog's views and sends the three item clicks to onViewClicked.
 */
public class ChangeHeadIconDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null check to detect a second call.
   */
  private ChangeHeadIconDialog target;

  /**
   * The clickable views are kept apart from the dialog's fields, so unbind can still remove their
   * listeners after those fields are cleared.
   */
  private View viewTvTakePicture;
  private View viewTvAlbum;
  private View viewTvCancel;

  @UiThread
  public ChangeHeadIconDialog_ViewBinding(final ChangeHeadIconDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain all four ids.
    target.tvTakePicture = Utils.findRequiredViewAsType(source, R.id.tv_take_picture, "field 'tvTakePicture'", TextView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rlUp = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'rlUp'", RelativeLayout.class);
    viewTvTakePicture = Utils.findRequiredView(source, R.id.tv_take_picture, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onViewClicked only once.
    viewTvTakePicture.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewTvAlbum = Utils.findRequiredView(source, R.id.tv_album, "method 'onViewClicked'");
    viewTvAlbum.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewTvCancel = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewTvCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeHeadIconDialog target = this.target;
    // A second unbind fails fast here rather than running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTakePicture = null;
    target.tvAlbum = null;
    target.tvCancel = null;
    target.rlUp = null;
    viewTvTakePicture.setOnClickListener(null);
    viewTvTakePicture = null;
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
