/*
 * Binds and releases the two views of one unit-accuracy row. The constructor looks up the name
 * TextView and the accuracy ProgressBar in the row view and stores them on the holder, and unbind
 * clears them. Each binding object serves one holder.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class EvaluationReportActivity2$UnitAccuracyAdapter$UnitAccuracyHolder_ViewBinding implements Unbinder {
  private EvaluationReportActivity2.UnitAccuracyAdapter.UnitAccuracyHolder target;

  @UiThread
  public EvaluationReportActivity2$UnitAccuracyAdapter$UnitAccuracyHolder_ViewBinding(
      EvaluationReportActivity2.UnitAccuracyAdapter.UnitAccuracyHolder target, View source) {
    this.target = target;

    target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
    target.pbUnitAccuracy = Utils.findRequiredViewAsType(source, R.id.pb_unit_accuracy, "field 'pbUnitAccuracy'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationReportActivity2.UnitAccuracyAdapter.UnitAccuracyHolder target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnitName = null;
    target.pbUnitAccuracy = null;
  }
}
