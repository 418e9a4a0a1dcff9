/*
 * Collects titled actions and shows them as a plain AlertDialog list, running the listener at the
 * same index as the tapped title.
 */
package com.vallavo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions to pick from; the picked one runs once the dialog closes.
 */
public class ActionDialog {

    public interface OnActionClickListener {
        void onClick();
    }

    private final Context context;

    /**
     * Kept in step with listeners: addAction appends to both, so index i of each belongs to the
     * same action.
     */
    private final List<String> titles = new ArrayList<>();

    private final List<OnActionClickListener> listeners = new ArrayList<>();

    public ActionDialog(Context context) {
        this.context = context;
    }

    public ActionDialog addAction(String title, OnActionClickListener listener) {
        titles.add(title);
        listeners.add(listener);
        return this;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in the array built from titles, so it indexes
                        // listeners directly.
                        listeners.get(which).onClick();
                    }
                }).show();
    }
}
