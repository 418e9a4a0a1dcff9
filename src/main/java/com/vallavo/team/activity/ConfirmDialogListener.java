/*
 * Dialog button listener that calls dismissTeam on the AdvancedTeamInfoActivity given to its
 * constructor, whichever dialog or button index reports the click.
 */
package com.vallavo.team.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AdvancedTeamInfoActivity activity;

    ConfirmDialogListener(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    /**
     * Disbands the team only when this button is pressed.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dismissTeam();
    }
}
