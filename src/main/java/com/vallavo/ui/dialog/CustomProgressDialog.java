package com.vallavo.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog that the user cannot cancel by touching outside it.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
