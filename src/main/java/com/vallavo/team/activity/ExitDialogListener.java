/*
 * Dialog button listener that calls quitTeam on the AdvancedTeamInfoActivity it was built with,
 * ignoring the dialog and button index it receives.
 */
package com.vallavo.team.activity;

import android.content.DialogInterface;

final class ExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AdvancedTeamInfoActivity activity;

    ExitDialogListener(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    /**
     * Leaves the team only when this button is pressed.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.quitTeam();
    }
}
