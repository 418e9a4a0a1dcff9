/*
 * Dialog confirm handler that returns the chosen contacts from SearchContactActivity to its caller
 * and closes the activity.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

final class SearchContactConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Contacts captured when the dialog is built; putStringArrayListExtra expects every element to
     * be a String.
     */
    final ArrayList results;
    final SearchContactActivity activity;

    SearchContactConfirmListener(SearchContactActivity searchContactActivity, ArrayList arrayList) {
        activity = searchContactActivity;
        results = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        // The caller reads the list under "EXTRA_RESULT" with RESULT_OK.
        intent.putStringArrayListExtra("EXTRA_RESULT", results);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
