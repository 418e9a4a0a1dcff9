package com.vallavo.common.ui.dialog;

import android.content.Context;

import com.vallavo.ui.dialog.CustomProgressDialog;

/**
 * The one progress dialog shown while an IM request runs; its callback dismisses it.
 */
public final class DialogMaker {

    private static CustomProgressDialog progressDialog;

    private DialogMaker() {
    }

    public static CustomProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new CustomProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity that showed it is already gone
            }
        }
        progressDialog = null;
    }
}
