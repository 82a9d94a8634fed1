/*
 * Binds NotificationHintDialog's views for ButterKnife and routes btn_open clicks to the dialog's
 * onViewClicked. Each required view is looked up by id, and the lookup fails when it is missing or
 * of the wrong type. The btn_open view is kept in btnOpenClickView so unbind can detach its
 * listener as well as null every bound field.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class NotificationHintDialog_ViewBinding implements Unbinder {
  private NotificationHintDialog target;

  private View btnOpenClickView;

  @UiThread
  public NotificationHintDialog_ViewBinding(NotificationHintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationHintDialog_ViewBinding(final NotificationHintDialog target, View source) {
    this.target = target;

    // vSmallBell is bound as a plain View with no type cast.
    target.vSmallBell = Utils.findRequiredView(source, R.id.v_small_bell, "field 'vSmallBell'");
    target.tvNotificationInfo = Utils.findRequiredViewAsType(source, R.id.tv_notification_info, "field 'tvNotificationInfo'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    View view;
    // One lookup serves both the typed btnOpen field and the click listener below.
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", Button.class);
    btnOpenClickView = view;
    // The debouncing listener drops clicks that follow each other too quickly, so a rapid double
    // tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llRoot2 = Utils.findRequiredViewAsType(source, R.id.ll_root2, "field 'llRoot2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationHintDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSmallBell = null;
    target.tvNotificationInfo = null;
    target.rv = null;
    target.space = null;
    target.btnOpen = null;
    target.llRoot2 = null;

    // Removing the listener stops the view from keeping a reference to the dialog after unbinding.
    btnOpenClickView.setOnClickListener(null);
    btnOpenClickView = null;
  }
}
