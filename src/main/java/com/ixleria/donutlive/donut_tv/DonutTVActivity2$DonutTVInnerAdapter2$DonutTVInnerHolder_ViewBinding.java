/*
 * Looks up the five views of one album cell by id inside the cell's root view and stores each in
 * the holder's matching field, casting it to that field's type. unbind later clears them. The
 * holder's fields are only usable after the constructor has run, and unbind can succeed once per
 * binding.
 */
package com.ixleria.donutlive.donut_tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DonutTVActivity2$DonutTVInnerAdapter2$DonutTVInnerHolder_ViewBinding implements Unbinder {
  private DonutTVActivity2.DonutTVInnerAdapter2.DonutTVInnerHolder target;

  @UiThread
  public DonutTVActivity2$DonutTVInnerAdapter2$DonutTVInnerHolder_ViewBinding(
      DonutTVActivity2.DonutTVInnerAdapter2.DonutTVInnerHolder target, View source) {
    this.target = target;

    // A lookup fails with an exception that names the quoted field if the id is missing from the
    // cell layout or the view has a different type.
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    // vMask is declared as a plain View, so it is looked up without a cast.
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    target.tvAlbumTag = Utils.findRequiredViewAsType(source, R.id.tv_album_tag, "field 'tvAlbumTag'", TextView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'tvAlbumTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonutTVActivity2.DonutTVInnerAdapter2.DonutTVInnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails the null check above
    // instead of clearing the views again.
    this.target = null;

    target.ivVideoCover = null;
    target.vMask = null;
    target.tvAlbumTag = null;
    target.llTag = null;
    target.tvAlbumTitle = null;
  }
}
