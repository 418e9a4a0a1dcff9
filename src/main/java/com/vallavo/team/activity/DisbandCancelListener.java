/*
 * Dialog click listener that takes no action for any button it is attached to; it only holds the
 * member screen it was built for.
 */
package com.vallavo.team.activity;

import android.content.DialogInterface;

/**
 * Keeps the group: the dialog only closes.
 */
final class DisbandCancelListener implements DialogInterface.OnClickListener {
    final AdvancedTeamMemberActivity activity;

    DisbandCancelListener(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
