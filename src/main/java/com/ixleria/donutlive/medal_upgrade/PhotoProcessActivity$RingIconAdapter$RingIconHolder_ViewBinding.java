/*
 * Connects a ring-icon list row to its view fields and disconnects them again. The constructor
 * looks up five required child views of the row by ID and stores them in the holder, and unbind
 * clears them; unbind may be called only once per binding.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class PhotoProcessActivity$RingIconAdapter$RingIconHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private PhotoProcessActivity.RingIconAdapter.RingIconHolder target;

  @UiThread
  public PhotoProcessActivity$RingIconAdapter$RingIconHolder_ViewBinding(
      PhotoProcessActivity.RingIconAdapter.RingIconHolder target, View source) {
    this.target = target;

    // Each required lookup fails if the ID is absent from the row layout, and the quoted string
    // names the field in that error.
    target.tvJiezhiNamePhotoProcess = Utils.findRequiredViewAsType(source, R.id.tv_jiezhi_name_photo_process, "field 'tvJiezhiNamePhotoProcess'", TextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", ImageView.class);
    target.itemIconMask = Utils.findRequiredViewAsType(source, R.id.item_icon_mask, "field 'itemIconMask'", ImageView.class);
    target.vLiziPhotoProcess = Utils.findRequiredView(source, R.id.v_lizi_photo_process, "field 'vLiziPhotoProcess'");
    target.itemMedalItem = Utils.findRequiredViewAsType(source, R.id.item_medal_item, "field 'itemMedalItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoProcessActivity.RingIconAdapter.RingIconHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJiezhiNamePhotoProcess = null;
    target.itemIcon = null;
    target.itemIconMask = null;
    target.vLiziPhotoProcess = null;
    target.itemMedalItem = null;
  }
}
