/*
 * Butter Knife view binding for the work-item row holder. The constructor finds the icon ImageView
 * and the name TextView in the row view and stores them in the holder, and unbind clears them.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class Adapter_WorkChooseDialogWithCallback$MyViewHolder_ViewBinding implements Unbinder {
  private Adapter_WorkChooseDialogWithCallback.MyViewHolder target;

  @UiThread
  public Adapter_WorkChooseDialogWithCallback$MyViewHolder_ViewBinding(Adapter_WorkChooseDialogWithCallback.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.ivWorkItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_work_item_icon, "field 'ivWorkItemIcon'", ImageView.class);
    target.tvWorkItemName = Utils.findRequiredViewAsType(source, R.id.tv_work_item_name, "field 'tvWorkItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapter_WorkChooseDialogWithCallback.MyViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWorkItemIcon = null;
    target.tvWorkItemName = null;
  }
}
