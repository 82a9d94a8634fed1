/*
 * Wires the views of one book-grid row into a BookPicHolder and releases them again. The
 * constructor looks up each view by its resource id in the inflated row and stores it in the
 * holder's matching field. unbind clears those fields and the stored target, so a binding is used
 * once to bind and once to unbind, in that order.
 */
package com.ixleria.donutlive.library.level_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LevelReadingActivity$BookPicAdapter$BookPicHolder_ViewBinding implements Unbinder {
  private LevelReadingActivity.BookPicAdapter.BookPicHolder target;

  @UiThread
  public LevelReadingActivity$BookPicAdapter$BookPicHolder_ViewBinding(LevelReadingActivity.BookPicAdapter.BookPicHolder target,
      View source) {
    // Kept so that unbind can reach the same holder later; it is the only state this binding owns.
    this.target = target;

    // Each lookup throws if the row layout lacks that id, and the quoted field name appears in the
    // message, so a layout mismatch fails here rather than as a null field later in
    // bindNormalItem.
    target.ivBookItemPic = Utils.findRequiredViewAsType(source, R.id.iv_book_item_pic, "field 'ivBookItemPic'", ImageView.class);
    target.vDotColor = Utils.findRequiredView(source, R.id.v_dot_color, "field 'vDotColor'");
    target.tvBookClassify = Utils.findRequiredViewAsType(source, R.id.tv_book_classify, "field 'tvBookClassify'", TextView.class);
    target.llClassifyTag = Utils.findRequiredViewAsType(source, R.id.ll_classify_tag, "field 'llClassifyTag'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.vIconReadStatuBiaoqian = Utils.findRequiredView(source, R.id.v_icon_fenshu_biaoqian, "field 'vIconReadStatuBiaoqian'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelReadingActivity.BookPicAdapter.BookPicHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBookItemPic = null;
    target.vDotColor = null;
    target.tvBookClassify = null;
    target.llClassifyTag = null;
    target.rlContent = null;
    target.vIconReadStatuBiaoqian = null;
  }
}
