package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixleria.donutlive.R;

/**
 * Shown while a recorded story book is zipped and uploaded; its owner dismisses it. Back does not
 * close it.
 */
public class MakeBookLoadingDialog extends Dialog {

    public MakeBookLoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_book_loading);
    }
}
