/*
 * Binds one store row's image and clickable container from the row view into a GoldMallHolder.
 * Each required lookup fails if the row layout lacks its id or the view has the wrong type. Unbind
 * clears both fields and the target.
 */
package com.ixleria.donutlive.gold_mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class GoldMallActivity$GoldMallAdapter$GoldMallHolder_ViewBinding implements Unbinder {
  private GoldMallActivity.GoldMallAdapter.GoldMallHolder target;

  @UiThread
  public GoldMallActivity$GoldMallAdapter$GoldMallHolder_ViewBinding(GoldMallActivity.GoldMallAdapter.GoldMallHolder target,
      View source) {
    this.target = target;

    target.ivMallItem = Utils.findRequiredViewAsType(source, R.id.iv_mall_item, "field 'ivMallItem'", ImageView.class);
    target.rlMallItem = Utils.findRequiredViewAsType(source, R.id.rl_mall_item, "field 'rlMallItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldMallActivity.GoldMallAdapter.GoldMallHolder target = this.target;
    // Stops a second unbind, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMallItem = null;
    target.rlMallItem = null;
  }
}
