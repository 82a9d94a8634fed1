/*
 * Binds WebViewActivity2's header back view, title, WebView and progress bar into its fields, and
 * sends debounced clicks on the back view to onViewClicked. unbind nulls those fields and removes
 * the listener, and it can run only once per binding.
 */
package com.ixleria.donutlive.course_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class WebViewActivity2_ViewBinding implements Unbinder {
  private WebViewActivity2 target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View publicHeaderBackView;

  @UiThread
  public WebViewActivity2_ViewBinding(WebViewActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity2_ViewBinding(final WebViewActivity2 target, View source) {
    this.target = target;

    View view;
    // Looked up without a cast first, so the same View serves as the field value, the stored
    // reference and the listener owner.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    publicHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
    target.progerssBar = Utils.findRequiredViewAsType(source, R.id.progerss_bar, "field 'progerssBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity2 target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.mWebview = null;
    target.progerssBar = null;

    // Removing the listener drops the anonymous listener that captures the activity.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
  }
}
