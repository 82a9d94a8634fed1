/*
 * Connects a medal grid cell holder to its icon, the mask drawn over the icon, the clickable cell
 * container, the name text and the date text. The constructor looks each view up by id in the cell
 * view and stores it on the holder, and unbind later nulls them after clearing the held target.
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

public class InsistStudyActivity$MedalAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private InsistStudyActivity.MedalAdapter.ItemViewHolder target;

  @UiThread
  public InsistStudyActivity$MedalAdapter$ItemViewHolder_ViewBinding(
      InsistStudyActivity.MedalAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the cell layout or
    // the view has a different widget type.
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", ImageView.class);
    target.itemIconMask = Utils.findRequiredViewAsType(source, R.id.item_icon_mask, "field 'itemIconMask'", ImageView.class);
    target.itemMedalItem = Utils.findRequiredViewAsType(source, R.id.item_medal_item, "field 'itemMedalItem'", RelativeLayout.class);
    target.itemMedalName = Utils.findRequiredViewAsType(source, R.id.item_medal_name, "field 'itemMedalName'", TextView.class);
    target.itemMedalDate = Utils.findRequiredViewAsType(source, R.id.item_medal_date, "field 'itemMedalDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsistStudyActivity.MedalAdapter.ItemViewHolder target = this.target;
    // Only one unbind per binding is allowed; a repeat call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIcon = null;
    target.itemIconMask = null;
    target.itemMedalItem = null;
    target.itemMedalName = null;
    target.itemMedalDate = null;
  }
}
