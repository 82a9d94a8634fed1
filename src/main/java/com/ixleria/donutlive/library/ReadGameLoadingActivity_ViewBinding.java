/*
 * Connects ReadGameLoadingActivity's image field to its layout view for ButterKnife and clears it
 * again on unbind.
 */
package com.ixleria.donutlive.library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class ReadGameLoadingActivity_ViewBinding implements Unbinder {
  private ReadGameLoadingActivity target;

  @UiThread
  public ReadGameLoadingActivity_ViewBinding(ReadGameLoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadGameLoadingActivity_ViewBinding(ReadGameLoadingActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or has another type, so the layout must contain an ImageView
    // with this id.
    target.readGameLoadImg = Utils.findRequiredViewAsType(source, R.id.read_game_load_img, "field 'readGameLoadImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadGameLoadingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readGameLoadImg = null;
  }
}
