/*
 * Looks up the course title text and the inner RecyclerView inside an outer course row and assigns
 * them to the row holder's fields. unbind later nulls those fields and the stored holder so the
 * views are released.
 */
package com.ixleria.donutlive.donut_TV;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DonutTVActivity$DonutTVAdapte$PBOutterHolder_ViewBinding implements Unbinder {
  private DonutTVActivity.DonutTVAdapte.PBOutterHolder target;

  @UiThread
  public DonutTVActivity$DonutTVAdapte$PBOutterHolder_ViewBinding(
      DonutTVActivity.DonutTVAdapte.PBOutterHolder target, View source) {
    this.target = target;

    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.rvPicBookInner = Utils.findRequiredViewAsType(source, R.id.rv_pic_book_inner, "field 'rvPicBookInner'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonutTVActivity.DonutTVAdapte.PBOutterHolder target = this.target;
    // A second unbind call finds the holder already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseTitle = null;
    target.rvPicBookInner = null;
  }
}
