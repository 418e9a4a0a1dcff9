/*
 * Moves the cursor to the end of whichever EditText has focus in TeacherProfileActivity; it does
 * nothing when focus is absent or on another kind of view.
 */
package com.zennoza.teacher.activity;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

final class FocusSelectionRunnable implements Runnable {

    final TeacherProfileActivity activity;

    FocusSelectionRunnable(TeacherProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null && currentFocus instanceof EditText) {
            EditText text = (EditText) currentFocus;
            // A selection at text.length() is a collapsed cursor after the last character, e.g.
            // position 5 for "hello".
            Selection.setSelection(text.getText(), text.length());
        }
    }
}
