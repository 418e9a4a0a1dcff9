/*
 * Dialog button handler for SearchContactActivity whose click runs no code of its own; the
 * activity reference it keeps is never read here, so a press changes no state.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class SearchContactDialogListener implements DialogInterface.OnClickListener {

    final SearchContactActivity activity;

    SearchContactDialogListener(SearchContactActivity searchContactActivity) {
        activity = searchContactActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
