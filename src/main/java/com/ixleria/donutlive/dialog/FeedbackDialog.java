/*
 * Dialog with an OK text that dismisses it and then calls the TextClickListener passed to the
 * constructor. onCreate inflates the layout, binds the views and the click handler with Butter
 * Knife, and gives the root a rounded transparent shape.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

public class FeedbackDialog extends Dialog {
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    Context context;

    public TextClickListener listener;

    public FeedbackDialog(@NonNull Context context, TextClickListener listener) {
        super(context,R.style.dialog);
        this.context=context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, so the title is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        // Binding must follow setContentView so that tvOk, llRoot and the onViewClicked handler
        // find their views.
        ButterKnife.bind(this);
        ShapeUtil.loadDialogShapeTransparent(getContext(),llRoot,20);
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // Dismisses before notifying; a null listener leaves the click as a plain dismiss.
        dismiss();
        if(listener!=null){
            listener.textClick();
        }
    }

    public interface TextClickListener {
        void textClick();
    }
}
