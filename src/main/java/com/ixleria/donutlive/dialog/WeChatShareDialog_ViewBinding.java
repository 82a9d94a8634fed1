/*
 * Binds the dialog's two buttons to its fields and gives each a debounced listener that passes the
 * tapped view to the dialog's onViewClicked. unbind clears the fields and listeners, and may run
 * only once.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;

public class WeChatShareDialog_ViewBinding implements Unbinder {
  private WeChatShareDialog target;
  private View btnPengyouquanView;
  private View btnWeixinhaoyouView;

  @UiThread
  public WeChatShareDialog_ViewBinding(WeChatShareDialog target) {
    // This form searches the dialog's decor view, so the dialog's content must already be set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatShareDialog_ViewBinding(final WeChatShareDialog target, View source) {
    this.target = target;

    // view is reused for both buttons: each is found once as a View, cast to Button for the field,
    // and kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_pengyouquan, "field 'btnPengyouquan' and method 'onViewClicked'");
    target.btnPengyouquan = Utils.castView(view, R.id.btn_pengyouquan, "field 'btnPengyouquan'", Button.class);
    btnPengyouquanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is named btnWeixinhaoyouo while the id is btn_weixinhaoyou. The description
    // strings appear only in the error thrown when the view is missing or is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_weixinhaoyou, "field 'btnWeixinhaoyouo' and method 'onViewClicked'");
    target.btnWeixinhaoyouo = Utils.castView(view, R.id.btn_weixinhaoyou, "field 'btnWeixinhaoyouo'", Button.class);
    btnWeixinhaoyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPengyouquan = null;
    target.btnWeixinhaoyouo = null;
    btnPengyouquanView.setOnClickListener(null);
    btnPengyouquanView = null;
    btnWeixinhaoyouView.setOnClickListener(null);
    btnWeixinhaoyouView = null;
  }
}
