/*
 * Inflates its layout in onCreate and wires dialog_unbuy_confirm to dismiss. setCancelable is not
 * called, so Back closes it too.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixleria.donutlive.R;

/**
 * Tells the user that the picture book is not bought yet. The button closes it.
 */
public class PictureBookUnBuyDialog extends Dialog {

    public PictureBookUnBuyDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_book_unbuy);
        // findViewById finds the button only because setContentView ran on the line before.
        findViewById(R.id.dialog_unbuy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
