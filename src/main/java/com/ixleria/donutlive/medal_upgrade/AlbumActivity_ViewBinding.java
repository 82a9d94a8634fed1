/*
 * Connects AlbumActivity's view fields to views in its layout by id and routes taps on five of
 * them to onViewClicked. Every lookup is required, so a missing id or a view of the wrong type
 * fails at construction with a message naming the field. unbind clears the fields and listeners;
 * after it the activity must not touch those views, and a second call throws.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.HackyViewPager;

public class AlbumActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already undone.
   */
  private AlbumActivity target;

  /**
   * Views that got a click listener are kept here so unbind can detach the listeners after the
   * activity's own fields are nulled.
   */
  private View ivEditPhotoView;
  private View ivDeletePhotoView;
  private View ivPreviewPhotoView;
  private View ivNextPhotoView;
  private View vAlbumBackView;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    target.hackvpAlbum = Utils.findRequiredViewAsType(source, R.id.hackvp_album, "field 'hackvpAlbum'", HackyViewPager.class);
    View view;
    // The description string only appears in the error thrown when the id is absent or the view
    // fails the cast.
    view = Utils.findRequiredView(source, R.id.iv_edit_photo, "field 'ivEditPhoto' and method 'onViewClicked'");
    target.ivEditPhoto = Utils.castView(view, R.id.iv_edit_photo, "field 'ivEditPhoto'", ImageView.class);
    ivEditPhotoView = view;
    // The debouncing listener drops a click that arrives before the main thread has finished
    // handling a previous one from any such listener, so a quick double tap on delete does not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_photo, "field 'ivDeletePhoto' and method 'onViewClicked'");
    target.ivDeletePhoto = Utils.castView(view, R.id.iv_delete_photo, "field 'ivDeletePhoto'", ImageView.class);
    ivDeletePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_photo, "field 'ivPreviewPhoto' and method 'onViewClicked'");
    target.ivPreviewPhoto = Utils.castView(view, R.id.iv_previous_photo, "field 'ivPreviewPhoto'", ImageView.class);
    ivPreviewPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_photo, "field 'ivNextPhoto' and method 'onViewClicked'");
    target.ivNextPhoto = Utils.castView(view, R.id.iv_next_photo, "field 'ivNextPhoto'", ImageView.class);
    ivNextPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The red dot is bound as a plain View with no listener, since the activity only toggles its
    // visibility.
    target.vRedPoint = Utils.findRequiredView(source, R.id.v_red_point, "field 'vRedPoint'");
    view = Utils.findRequiredView(source, R.id.v_album_back, "field 'vAlbumBack' and method 'onViewClicked'");
    target.vAlbumBack = view;
    vAlbumBackView = view;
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
    AlbumActivity target = this.target;
    // Throws instead of clearing twice, making a repeated unbind visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hackvpAlbum = null;
    target.ivEditPhoto = null;
    target.ivDeletePhoto = null;
    target.ivPreviewPhoto = null;
    target.ivNextPhoto = null;
    target.vRedPoint = null;
    target.vAlbumBack = null;

    // Removing the listeners releases the captured activity reference held by each anonymous
    // listener.
    ivEditPhotoView.setOnClickListener(null);
    ivEditPhotoView = null;
    ivDeletePhotoView.setOnClickListener(null);
    ivDeletePhotoView = null;
    ivPreviewPhotoView.setOnClickListener(null);
    ivPreviewPhotoView = null;
    ivNextPhotoView.setOnClickListener(null);
    ivNextPhotoView = null;
    vAlbumBackView.setOnClickListener(null);
    vAlbumBackView = null;
  }
}
