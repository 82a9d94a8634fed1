/*
 * Binds a video card's cover image, mask view, name text and play icon from the card layout into
 * the inner holder's fields, and clears them again on unbind.
 */
package com.ixleria.donutlive.donut_TV;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DonutTVActivity$PBInnerAdapter$PBInnerHolder_ViewBinding implements Unbinder {
  private DonutTVActivity.PBInnerAdapter.PBInnerHolder target;

  @UiThread
  public DonutTVActivity$PBInnerAdapter$PBInnerHolder_ViewBinding(
      DonutTVActivity.PBInnerAdapter.PBInnerHolder target, View source) {
    this.target = target;

    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    // The mask is looked up as a plain View with no type check, since the holder field is a View.
    target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
    // The name text comes from the tv_album_tag id, matching the holder's annotation.
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_album_tag, "field 'tvVideoName'", TextView.class);
    target.ivIconPlay = Utils.findRequiredViewAsType(source, R.id.iv_icon_play, "field 'ivIconPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonutTVActivity.PBInnerAdapter.PBInnerHolder target = this.target;
    // Clearing happens once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.vMask = null;
    target.tvVideoName = null;
    target.ivIconPlay = null;
  }
}
