/*
 * Fills the nine view fields of a card row holder, ivCard through tvCardFenshu, by looking up each
 * id inside the given view, and clears them again in unbind. Build one binding per holder; after a
 * single unbind it holds no target, and a second unbind throws.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber;

/**
 * Binds the views of one row; rows are bound with their item view as the root.
 */
public class KnowledgePointActivity$CardRVAdapter$CardRVHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private KnowledgePointActivity.CardRVAdapter.CardRVHolder target;

  @UiThread
  public KnowledgePointActivity$CardRVAdapter$CardRVHolder_ViewBinding(KnowledgePointActivity.CardRVAdapter.CardRVHolder target, View source) {
    this.target = target;

    // ButterKnife's helper throws IllegalStateException naming the field in the quoted text when
    // the id is absent from source or the view has another type, so a layout change surfaces at
    // once.
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.tvEng = Utils.findRequiredViewAsType(source, R.id.tv_eng, "field 'tvEng'", TextView.class);
    target.tvCh = Utils.findRequiredViewAsType(source, R.id.tv_ch, "field 'tvCh'", TextView.class);
    target.ivListenerYuansheng = Utils.findRequiredViewAsType(source, R.id.iv_listener_yuansheng_zhishidian, "field 'ivListenerYuansheng'", ImageView.class);
    target.rlListenerYuansheng = Utils.findRequiredViewAsType(source, R.id.rl_listener_yuansheng, "field 'rlListenerYuansheng'", RelativeLayout.class);
    target.ivLuyin = Utils.findRequiredViewAsType(source, R.id.iv_luyin, "field 'ivLuyin'", ImageView.class);
    target.rlLuyin = Utils.findRequiredViewAsType(source, R.id.rl_luyin, "field 'rlLuyin'", RelativeLayout.class);
    // Cast to the app's own ProgressCircleNumber, so the layout must use that class for this id.
    target.progressRuyin = Utils.findRequiredViewAsType(source, R.id.progress_ruyin, "field 'progressRuyin'", ProgressCircleNumber.class);
    target.tvCardFenshu = Utils.findRequiredViewAsType(source, R.id.tv_card_fenshu, "field 'tvCardFenshu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePointActivity.CardRVAdapter.CardRVHolder target = this.target;
    // Guards against a second unbind, which would otherwise find the target already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the holder even if a later step
    // fails.
    this.target = null;

    // Nulling each field lets the views be collected once the row is gone, even if the holder
    // lives on.
    target.ivCard = null;
    target.tvEng = null;
    target.tvCh = null;
    target.ivListenerYuansheng = null;
    target.rlListenerYuansheng = null;
    target.ivLuyin = null;
    target.rlLuyin = null;
    target.progressRuyin = null;
    target.tvCardFenshu = null;
  }
}
