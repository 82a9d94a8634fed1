/*
 * Connects a history row holder to its two views: the constructor looks up the circular progress
 * view and the date text inside the row's root view and stores them on the holder. unbind drops
 * the stored holder and then sets those two fields back to null.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber;

public class InsistStudyActivity$HistoryAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private InsistStudyActivity.HistoryAdapter.HistoryHolder target;

  @UiThread
  public InsistStudyActivity$HistoryAdapter$HistoryHolder_ViewBinding(
      InsistStudyActivity.HistoryAdapter.HistoryHolder target, View source) {
    this.target = target;

    target.progressHistoryInsist = Utils.findRequiredViewAsType(source, R.id.progress_history_insist, "field 'progressHistoryInsist'", ProgressCircleNumber.class);
    target.tvDataStr = Utils.findRequiredViewAsType(source, R.id.tv_data_str, "field 'tvDataStr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsistStudyActivity.HistoryAdapter.HistoryHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressHistoryInsist = null;
    target.tvDataStr = null;
  }
}
