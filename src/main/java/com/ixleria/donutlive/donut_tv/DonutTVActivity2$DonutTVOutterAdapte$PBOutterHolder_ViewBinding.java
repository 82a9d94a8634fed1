/*
 * Looks up the title text and the nested horizontal list of one section row by id inside the row's
 * root view and stores them in the holder. unbind nulls both fields again, and only the first
 * unbind call is accepted.
 */
package com.ixleria.donutlive.donut_tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DonutTVActivity2$DonutTVOutterAdapte$PBOutterHolder_ViewBinding implements Unbinder {
  private DonutTVActivity2.DonutTVOutterAdapte.PBOutterHolder target;

  @UiThread
  public DonutTVActivity2$DonutTVOutterAdapte$PBOutterHolder_ViewBinding(
      DonutTVActivity2.DonutTVOutterAdapte.PBOutterHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from the row layout or the
    // view has another type.
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.rvPicBookInner = Utils.findRequiredViewAsType(source, R.id.rv_pic_book_inner, "field 'rvPicBookInner'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonutTVActivity2.DonutTVOutterAdapte.PBOutterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.tvCourseTitle = null;
    target.rvPicBookInner = null;
  }
}
