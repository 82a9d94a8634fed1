/*
 * Binds the cardboard-work screen's list, header title and header back button into
 * CardboardWorkActivity, and sends back-button clicks to its no-argument onClick. The one-argument
 * constructor searches the window's decor view. unbind clears the three fields and the listener,
 * and throws if it is called again.
 */
package com.ixleria.donutlive.course.work;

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

public class CardboardWorkActivity_ViewBinding implements Unbinder {
  private CardboardWorkActivity target;

  private View view2131297007;

  @UiThread
  public CardboardWorkActivity_ViewBinding(CardboardWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardboardWorkActivity_ViewBinding(final CardboardWorkActivity target, View source) {
    this.target = target;

    View view;
    target.rvCardboardWork = Utils.findRequiredViewAsType(source, R.id.rv_cardboard_work, "field 'rvCardboardWork'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    // The debouncing listener ignores rapid repeat taps, and onClick takes no view because it is
    // the only click wired here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardboardWorkActivity target = this.target;
    // A null target means unbind already ran, so a second call fails at once with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCardboardWork = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;

    view2131297007.setOnClickListener(null);
    view2131297007 = null;
  }
}
