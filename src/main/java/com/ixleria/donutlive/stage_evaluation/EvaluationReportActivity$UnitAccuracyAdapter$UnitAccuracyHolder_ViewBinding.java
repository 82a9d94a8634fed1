/*
 * Looks up the row's unit-name text view and accuracy progress bar in the item view and assigns
 * them to the holder's fields. unbind() later nulls both fields. A second unbind() call throws,
 * because the first call already cleared the target.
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

public class EvaluationReportActivity$UnitAccuracyAdapter$UnitAccuracyHolder_ViewBinding implements Unbinder {
  private EvaluationReportActivity.UnitAccuracyAdapter.UnitAccuracyHolder target;

  @UiThread
  public EvaluationReportActivity$UnitAccuracyAdapter$UnitAccuracyHolder_ViewBinding(EvaluationReportActivity.UnitAccuracyAdapter.UnitAccuracyHolder target,
      View source) {
    this.target = target;

    target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
    target.pbUnitAccuracy = Utils.findRequiredViewAsType(source, R.id.pb_unit_accuracy, "field 'pbUnitAccuracy'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationReportActivity.UnitAccuracyAdapter.UnitAccuracyHolder target = this.target;
    // Clearing the target before the fields makes unbinding a one-time operation; a repeated call
    // fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnitName = null;
    target.pbUnitAccuracy = null;
  }
}
