/*
 * Binds the five views of one music-list row into the holder's fields at construction and clears
 * them again in unbind. Each view is looked up by id in the inflated row view and must also have
 * the expected type.
 */
package com.ixleria.donutlive.course_work;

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
  private MusicListActivity.MyMusicListAdapter.MusicListHolder target;

  @UiThread
  public MusicListActivity$MyMusicListAdapter$MusicListHolder_ViewBinding(final MusicListActivity.MyMusicListAdapter.MusicListHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row layout or the view
    // has another type, so the item layout and the holder fields must stay in step.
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
    // Because target is cleared before the fields are nulled, a second unbind throws instead of
    // silently doing nothing; the local copy keeps the holder reachable for the nulling below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMusicListItem = null;
    target.ivMusicListItemSpeak = null;
    target.tvMusicListItemMusicName = null;
    target.tvTimeMinute = null;
    target.tvMusicListBookPage = null;
  }
}
