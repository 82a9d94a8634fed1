/*
 * Binds KnowledgePointActivity's header, a divider view, the knowledge list, a study-goal text and
 * a scroll view, and routes back-header taps to the no-argument onViewClicked. unbind clears all
 * six fields and the listener, and a second call throws.
 */
package com.ixleria.donutlive.course_work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class KnowledgePointActivity_ViewBinding implements Unbinder {
  private KnowledgePointActivity target;

  private View view2131231814;

  @UiThread
  public KnowledgePointActivity_ViewBinding(KnowledgePointActivity target) {
    // Searches from the activity window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgePointActivity_ViewBinding(final KnowledgePointActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // Repeat taps arriving before the first is handled are dropped; the handler gets no view
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // vLine is bound as a plain View with no cast, so a view of any class under that id satisfies
    // it.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rvKnowledge = Utils.findRequiredViewAsType(source, R.id.rv_knowledge, "field 'rvKnowledge'", RecyclerView.class);
    target.tvOldStudyGoal = Utils.findRequiredViewAsType(source, R.id.tv_old_study_goal, "field 'tvOldStudyGoal'", TextView.class);
    target.svOldItem = Utils.findRequiredViewAsType(source, R.id.sv_old_item, "field 'svOldItem'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.vLine = null;
    target.rvKnowledge = null;
    target.tvOldStudyGoal = null;
    target.svOldItem = null;

    // Clearing the listener removes the header view's reference to the activity.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
  }
}
