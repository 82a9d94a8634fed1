/*
 * Binds a VideoHolder's five item views by looking up each required id in the source view and
 * assigning it to the holder, and clears them again on unbind. The constructor must run first.
 * unbind works once; a second call finds the target already cleared and throws.
 */
package com.ixleria.donutlive.donut_tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DonutTVVideoActivity2$VideosAdapter$VideoHolder_ViewBinding implements Unbinder {
  private DonutTVVideoActivity2.VideosAdapter.VideoHolder target;

  @UiThread
  public DonutTVVideoActivity2$VideosAdapter$VideoHolder_ViewBinding(DonutTVVideoActivity2.VideosAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when the id is missing; the typed lookups also
    // check the view class, while the two plain View fields skip the cast.
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.vIsplayingStroke = Utils.findRequiredView(source, R.id.v_isplaying_stroke, "field 'vIsplayingStroke'");
    target.vMask = Utils.findRequiredViewAsType(source, R.id.v_mask, "field 'vMask'", ImageView.class);
    target.vXspbofang = Utils.findRequiredView(source, R.id.v_xspbofang, "field 'vXspbofang'");
    target.tvVideoIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_video_introduce, "field 'tvVideoIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonutTVVideoActivity2.VideosAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.vIsplayingStroke = null;
    target.vMask = null;
    target.vXspbofang = null;
    target.tvVideoIntroduce = null;
  }
}
