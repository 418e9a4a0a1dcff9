/*
 * Shows the choices as a single-choice AlertDialog with selected checked. It keeps selected and
 * the value before it as previous, so a rejected change can be rolled back. Only one step is kept:
 * after undoLastSelect, selected equals previous and a second undo changes nothing.
 */
package com.vallavo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One of several choices, the current one checked. A pick becomes the current choice at once and
 * goes to the listener; undoLastSelect puts the one before back (when the change failed).
 */
public class MenuDialog {

    public interface OnMenuSelectListener {
        void onSelected(int index);
    }

    private final Context context;
    private final String title;
    private final String[] choices;
    private final OnMenuSelectListener listener;
    private int selected;
    private int previous;

    public MenuDialog(Context context, String title, String[] choices, int selected, OnMenuSelectListener listener) {
        this.context = context;
        this.title = title;
        this.choices = choices;
        this.selected = selected;
        this.previous = selected;
        this.listener = listener;
    }

    /**
     * Sets both fields, so an undo right after this keeps the new index.
     */
    public final void setSelected(int index) {
        selected = index;
        previous = index;
    }

    public final int getSelected() {
        return selected;
    }

    public final void undoLastSelect() {
        selected = previous;
    }

    public final AlertDialog show() {
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(choices, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Tapping the choice already checked only closes the dialog. Example: with
                        // selected 1, picking 2 gives previous 1, selected 2 and onSelected(2);
                        // undoLastSelect then brings selected back to 1.
                        if (which != selected) {
                            previous = selected;
                            selected = which;
                            listener.onSelected(which);
                        }
                    }
                }).show();
    }
}
