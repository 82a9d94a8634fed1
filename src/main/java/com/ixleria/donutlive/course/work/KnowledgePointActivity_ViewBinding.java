/*
 * Binds KnowledgePointActivity's header, a divider view, the knowledge list, an older study-goal
 * text and its scroll view. Clicks on the header back button go to the activity's no-argument
 * onViewClicked. Lookups use the given root or, from the one-argument constructor, the window's
 * decor view. unbind nulls the six fields, removes the listener and throws if it runs twice.
 */
package com.ixleria.donutlive.course.work;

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

  private View view2131297007;

  @UiThread
  public KnowledgePointActivity_ViewBinding(KnowledgePointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgePointActivity_ViewBinding(final KnowledgePointActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    // The debouncing listener drops taps that come too quickly after the previous one, so
    // onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // The divider is bound as a plain View, so any view type under this id is accepted.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rvKnowledge = Utils.findRequiredViewAsType(source, R.id.rv_knowledge, "field 'rvKnowledge'", RecyclerView.class);
    target.tvOldStudyGoal = Utils.findRequiredViewAsType(source, R.id.tv_old_study_goal, "field 'tvOldStudyGoal'", TextView.class);
    // This id must be a ScrollView or a subclass of it, or the typed lookup throws.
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

    // Without this, the view would keep the activity reachable through the listener's captured
    // target.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
  }
}
