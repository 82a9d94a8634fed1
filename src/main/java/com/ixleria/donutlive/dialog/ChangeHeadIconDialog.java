/*
 * Shows a bottom-anchored, full-width sheet with take-picture, album and cancel entries. Its
 * labels are Chinese or English depending on a flag given at construction. The two picture choices
 * are passed to the caller's listener, while cancel and the back key only close the dialog.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;

import org.xutils.common.util.LogUtil;

public class ChangeHeadIconDialog extends Dialog {

    /**
     * Callbacks for the two picture choices. The dialog does not dismiss itself after either one,
     * so the implementation decides when to close it.
     */
    public interface ChangeHeadBtnClickListener {
        void takePictureClick();
        void albumClick();
    }

    ChangeHeadBtnClickListener listener;

    @BindView(R.id.tv_take_picture)
    TextView tvTakePicture;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_up)
    RelativeLayout rlUp;

    /**
     * Set once in the constructor and read only in onCreate to pick the label text.
     */
    boolean isChinese = true;

    public ChangeHeadIconDialog(@NonNull Context context, boolean isChinese, ChangeHeadBtnClickListener listener) {
        super(context, R.style.dialog_wechat_share);
        this.listener = listener;
        this.isChinese = isChinese;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_head_icon);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;

        tvTakePicture.setText(isChinese ? "拍照" : "Take a picture");
        tvAlbum.setText(isChinese ? "从手机相册选择" : "Album");
        tvCancel.setText(isChinese ? "取消" : "Cancel");
    }

    /**
     * The listener is called without a null check, so a null listener passed to the constructor
     * fails on the first picture tap. Cancel works either way.
     */
    @OnClick({R.id.tv_take_picture, R.id.tv_album, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_take_picture:
                listener.takePictureClick();
                break;
            case R.id.tv_album:
                listener.albumClick();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Replaces the default back handling with a log line followed by dismiss.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e("dialog点击返回键消失,,,,,");
        dismiss();
    }
}
