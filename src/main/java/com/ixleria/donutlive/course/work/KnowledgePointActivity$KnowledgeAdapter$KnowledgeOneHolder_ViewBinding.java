/*
 * Fills the single llContainer field of the KnowledgeOneHolder row holder from the given view and
 * nulls it in unbind.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

/**
 * Binds the views of one row; rows are bound with their item view as the root.
 */
public class KnowledgePointActivity$KnowledgeAdapter$KnowledgeOneHolder_ViewBinding implements Unbinder {
  private KnowledgePointActivity.KnowledgeAdapter.KnowledgeOneHolder target;

  @UiThread
  public KnowledgePointActivity$KnowledgeAdapter$KnowledgeOneHolder_ViewBinding(KnowledgePointActivity.KnowledgeAdapter.KnowledgeOneHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming 'llContainer' if the id is missing or is not a
    // LinearLayout.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePointActivity.KnowledgeAdapter.KnowledgeOneHolder target = this.target;
    // Only the first unbind finds a target; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
  }
}
