/*
 * Binds the single tag label of a PurchaseActivity.DecorateTagAdapter row. The constructor finds
 * tv_tag_name in the row view as a TextView and stores it in the holder. unbind nulls that field
 * and throws IllegalStateException if the binding was already cleared.
 */
package com.ixleria.donutlive.gold_mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class PurchaseActivity$DecorateTagAdapter$DecorateTagHolder_ViewBinding implements Unbinder {
  private PurchaseActivity.DecorateTagAdapter.DecorateTagHolder target;

  @UiThread
  public PurchaseActivity$DecorateTagAdapter$DecorateTagHolder_ViewBinding(
      PurchaseActivity.DecorateTagAdapter.DecorateTagHolder target, View source) {
    this.target = target;

    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tvTagName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity.DecorateTagAdapter.DecorateTagHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagName = null;
  }
}
