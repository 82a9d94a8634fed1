/*
 * Fills the eight view fields of a ProductHolder from its item view and clears them again in
 * unbind. The constructor runs once per holder and looks up each field by its layout id. unbind
 * drops the link to the holder and sets every field back to null, so the holder keeps no views
 * after that.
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

public class UserProductActivity$ProductAdapter$ProductHolder_ViewBinding implements Unbinder {
    private UserProductActivity.ProductAdapter.ProductHolder target;

    @UiThread
    public UserProductActivity$ProductAdapter$ProductHolder_ViewBinding(UserProductActivity.ProductAdapter.ProductHolder target, View source) {
        this.target = target;

        target.ivBookItemPic = Utils.findRequiredViewAsType(source, R.id.iv_book_item_pic, "field 'ivBookItemPic'", ImageView.class);
        target.vDotColor = Utils.findRequiredView(source, R.id.v_dot_color, "field 'vDotColor'");
        target.tvBookClassify = Utils.findRequiredViewAsType(source, R.id.tv_book_classify, "field 'tvBookClassify'", TextView.class);
        target.llClassifyTag = Utils.findRequiredViewAsType(source, R.id.ll_classify_tag, "field 'llClassifyTag'", LinearLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.vIconFenshuBiaoqian = Utils.findRequiredView(source, R.id.v_icon_fenshu_biaoqian, "field 'vIconFenshuBiaoqian'");
        target.tvFenshu = Utils.findRequiredViewAsType(source, R.id.tv_fenshu, "field 'tvFenshu'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The holder is kept in a local so its fields can still be cleared after this.target is
        // set to null.
        UserProductActivity.ProductAdapter.ProductHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBookItemPic = null;
        target.vDotColor = null;
        target.tvBookClassify = null;
        target.llClassifyTag = null;
        target.rlContent = null;
        target.tvDate = null;
        target.vIconFenshuBiaoqian = null;
        target.tvFenshu = null;
    }
}
