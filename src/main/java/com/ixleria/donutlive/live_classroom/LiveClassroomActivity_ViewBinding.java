/*
 * Binds the LiveClassroomActivity header, tvQuanNum, toolbar and record list to the activity's
 * fields, and sends clicks on the back header and on tvQuanNum to a single onViewClicked(View)
 * handler. Each listener passes the clicked view, so the handler must tell the two apart by that
 * argument. unbind clears the fields, detaches both listeners and throws if called again.
 */
package com.ixleria.donutlive.live_classroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LiveClassroomActivity_ViewBinding implements Unbinder {
  private LiveClassroomActivity target;

  /**
   * Each clickable view gets its own field because the local variable view is reused for the
   * second lookup.
   */
  private View view2131297007;

  private View view2131297490;

  @UiThread
  public LiveClassroomActivity_ViewBinding(LiveClassroomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveClassroomActivity_ViewBinding(final LiveClassroomActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    // castView throws, naming the field, if the view under this id is not a RelativeLayout.
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quan_num, "field 'tvQuanNum' and method 'onViewClicked'");
    target.tvQuanNum = Utils.castView(view, R.id.tv_quan_num, "field 'tvQuanNum'", TextView.class);
    view2131297490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // Field rvLiveRecord is bound to id rv_watch_record, so the two names differ and both must be
    // changed together.
    target.rvLiveRecord = Utils.findRequiredViewAsType(source, R.id.rv_watch_record, "field 'rvLiveRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClassroomActivity target = this.target;
    // A second unbind throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.tvQuanNum = null;
    target.toolbar = null;
    target.rvLiveRecord = null;

    // Both listeners hold the captured target, so each must be cleared before the reference is
    // dropped.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131297490.setOnClickListener(null);
    view2131297490 = null;
  }
}
