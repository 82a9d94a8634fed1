/*
 * Binds the last row's single text view to its holder and nulls it on unbind. The row layout must
 * contain tv_chakanyijiekecheng as a TextView, and unbind may run only once.
 */
package com.ixleria.donutlive.home30;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class HomeFragment30$CourseRVAdapter$LastRVHoulder_ViewBinding implements Unbinder {
  private HomeFragment30.CourseRVAdapter.LastRVHoulder target;

  @UiThread
  public HomeFragment30$CourseRVAdapter$LastRVHoulder_ViewBinding(HomeFragment30.CourseRVAdapter.LastRVHoulder target, View source) {
    this.target = target;

    // Fails if the id is missing or its view is not a TextView.
    target.tvChakanyijiekecheng = Utils.findRequiredViewAsType(source, R.id.tv_chakanyijiekecheng, "field 'tvChakanyijiekecheng'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment30.CourseRVAdapter.LastRVHoulder target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChakanyijiekecheng = null;
  }
}
