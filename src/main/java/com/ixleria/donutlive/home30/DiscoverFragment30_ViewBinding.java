/*
 * Binds DiscoverFragment30's nine annotated fields to views under a given root. Clicks on the two
 * library buttons, the live-classroom entry and the TV entry go to the fragment's onViewClicked.
 * This class has only the constructor that takes an explicit root, so the caller must supply the
 * view to search. Lookups throw an IllegalStateException naming the field when an id is missing or
 * the view has the wrong class. unbind clears the fields and listeners, and can run only once.
 */
package com.ixleria.donutlive.home30;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DiscoverFragment30_ViewBinding implements Unbinder {
  private DiscoverFragment30 target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners separately from
   * the fragment's fields.
   */
  private View btnLibraryReadView;

  private View btnLibraryBookView;

  private View homeDiscoverFragmentLiveClassroomView;

  private View homeDiscoverFragmentTvRlView;

  @UiThread
  public DiscoverFragment30_ViewBinding(final DiscoverFragment30 target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so no type check is made for this id.
    target.pubicFakeStatusBar = Utils.findRequiredView(source, R.id.pubic_fake_status_bar, "field 'pubicFakeStatusBar'");
    target.publicHeaderBack = Utils.findRequiredViewAsType(source, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'rlActionBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_library_read, "field 'btnLibraryRead' and method 'onViewClicked'");
    target.btnLibraryRead = Utils.castView(view, R.id.btn_library_read, "field 'btnLibraryRead'", Button.class);
    btnLibraryReadView = view;
    // Debouncing drops a repeat tap that arrives before the listener re-enables itself, so a
    // double tap does not start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_library_book, "field 'btnLibraryBook' and method 'onViewClicked'");
    target.btnLibraryBook = Utils.castView(view, R.id.btn_library_book, "field 'btnLibraryBook'", Button.class);
    btnLibraryBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The library container is bound but has no listener, so it has no entry in the listener
    // clean-up below.
    target.homeDiscoverFragmentLibraryRl = Utils.findRequiredViewAsType(source, R.id.home_discover_fragment_library_rl, "field 'homeDiscoverFragmentLibraryRl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_discover_fragment_live_classroom, "field 'homeDiscoverFragmentLiveClassroom' and method 'onViewClicked'");
    target.homeDiscoverFragmentLiveClassroom = Utils.castView(view, R.id.home_discover_fragment_live_classroom, "field 'homeDiscoverFragmentLiveClassroom'", RelativeLayout.class);
    homeDiscoverFragmentLiveClassroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_discover_fragment_tv_rl, "field 'homeDiscoverFragmentTvRl' and method 'onViewClicked'");
    target.homeDiscoverFragmentTvRl = Utils.castView(view, R.id.home_discover_fragment_tv_rl, "field 'homeDiscoverFragmentTvRl'", RelativeLayout.class);
    homeDiscoverFragmentTvRlView = view;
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
    DiscoverFragment30 target = this.target;
    // Clearing target first makes a second unbind throw here instead of hitting the view fields
    // that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pubicFakeStatusBar = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.rlActionBar = null;
    target.btnLibraryRead = null;
    target.btnLibraryBook = null;
    target.homeDiscoverFragmentLibraryRl = null;
    target.homeDiscoverFragmentLiveClassroom = null;
    target.homeDiscoverFragmentTvRl = null;

    // Each listener holds the fragment, so removing it stops the views from keeping the fragment
    // reachable.
    btnLibraryReadView.setOnClickListener(null);
    btnLibraryReadView = null;
    btnLibraryBookView.setOnClickListener(null);
    btnLibraryBookView = null;
    homeDiscoverFragmentLiveClassroomView.setOnClickListener(null);
    homeDiscoverFragmentLiveClassroomView = null;
    homeDiscoverFragmentTvRlView.setOnClickListener(null);
    homeDiscoverFragmentTvRlView = null;
  }
}
