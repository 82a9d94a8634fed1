package com.ixleria.donutlive.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs doInBack on a background thread, then onPost on the main thread with the exception that
 * doInBack threw (null on success). With showDialog a spinner is shown meanwhile.
 */
public abstract class NetAsyncTask extends AsyncTask<Void, Void, Exception> {

    private final Context context;
    private final boolean showDialog;
    protected ProgressDialog dialog;

    protected NetAsyncTask(Context context) {
        this(context, true);
    }

    protected NetAsyncTask(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    /**
     * A shown, indeterminate "Loading..." spinner.
     */
    public static ProgressDialog showSpinnerDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(cancelable);
        dialog.setMessage("Loading...");
        dialog.show();
        return dialog;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = showSpinnerDialog(context, false);
        }
    }

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            doInBack();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception e) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        onPost(e);
    }

    protected abstract void doInBack() throws Exception;

    protected abstract void onPost(Exception e);
}
