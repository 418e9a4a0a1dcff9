/*
 * Cancel handler for a TagActivity dialog: it dismisses the dialog and then closes the soft
 * keyboard that was opened for the dialog's EditText.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 取消弹出窗中触发的事件监听器
 */
final class DismissKeyboardDialogListener implements DialogInterface.OnClickListener {

    final TagActivity activity;
    final EditText editText;

    DismissKeyboardDialogListener(TagActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The keyboard is targeted through editText's window token, so the EditText passed to the
        // constructor must be the field that raised the keyboard.
        dialogInterface.dismiss();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
