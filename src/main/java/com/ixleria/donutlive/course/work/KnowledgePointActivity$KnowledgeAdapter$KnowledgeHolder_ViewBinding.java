/*
 * Fills the seven view fields of a module row holder, from rvCard to llFlow, by finding each id in
 * the given view, and nulls them in unbind. One binding serves one holder, and unbind works once
 * only.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.FlowLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Binds the views of one row; rows are bound with their item view as the root.
 */
public class KnowledgePointActivity$KnowledgeAdapter$KnowledgeHolder_ViewBinding implements Unbinder {
  private KnowledgePointActivity.KnowledgeAdapter.KnowledgeHolder target;

  @UiThread
  public KnowledgePointActivity$KnowledgeAdapter$KnowledgeHolder_ViewBinding(KnowledgePointActivity.KnowledgeAdapter.KnowledgeHolder target, View source) {
    this.target = target;

    // Needs a RecyclerViewPager from the recyclerviewpager library at this id; a plain
    // RecyclerView fails the type check with an IllegalStateException.
    target.rvCard = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'rvCard'", RecyclerViewPager.class);
    target.ivModule = Utils.findRequiredViewAsType(source, R.id.iv_module, "field 'ivModule'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPageIndex = Utils.findRequiredViewAsType(source, R.id.tv_page_index, "field 'tvPageIndex'", TextView.class);
    // Must be the app's FlowLayout, so that the holder can fill word tags through setFlowLayout.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
    target.llModule = Utils.findRequiredViewAsType(source, R.id.ll_module, "field 'llModule'", LinearLayout.class);
    target.llFlow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'llFlow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePointActivity.KnowledgeAdapter.KnowledgeHolder target = this.target;
    // A second call finds target null and throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets a discarded row's views be collected.
    target.rvCard = null;
    target.ivModule = null;
    target.tvTitle = null;
    target.tvPageIndex = null;
    target.flowLayout = null;
    target.llModule = null;
    target.llFlow = null;
  }
}
