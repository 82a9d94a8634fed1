/*
 * Binds the five views of one music-list row to the fields of a MusicListHolder by resource id,
 * and unbind later sets those fields back to null. The constructor must run with the row's root
 * view as source, and unbind may run only once per binding.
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
import com.ixleria.donutlive.customview.FocuedTextView;

public class MusicListActivity$MyMusicListAdapter$MusicListHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private MusicListActivity.MyMusicListAdapter.MusicListHolder target;

  @UiThread
  public MusicListActivity$MyMusicListAdapter$MusicListHolder_ViewBinding(
      MusicListActivity.MyMusicListAdapter.MusicListHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class; a missing or
    // wrongly typed view raises an exception whose message uses the quoted field description.
    target.llMusicListItem = Utils.findRequiredViewAsType(source, R.id.ll_music_list_item, "field 'llMusicListItem'", LinearLayout.class);
    target.ivMusicListItemSpeak = Utils.findRequiredViewAsType(source, R.id.iv_music_list_item_speak, "field 'ivMusicListItemSpeak'", ImageView.class);
    target.tvMusicListItemMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_list_item_music_name, "field 'tvMusicListItemMusicName'", FocuedTextView.class);
    target.tvTimeMinute = Utils.findRequiredViewAsType(source, R.id.tv_time_minute, "field 'tvTimeMinute'", TextView.class);
    target.tvMusicListBookPage = Utils.findRequiredViewAsType(source, R.id.tv_music_list_book_page, "field 'tvMusicListBookPage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListActivity.MyMusicListAdapter.MusicListHolder target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder once unbind returns.
    this.target = null;

    target.llMusicListItem = null;
    target.ivMusicListItemSpeak = null;
    target.tvMusicListItemMusicName = null;
    target.tvTimeMinute = null;
    target.tvMusicListBookPage = null;
  }
}
