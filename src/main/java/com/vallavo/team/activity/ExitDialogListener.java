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
     * Runs access$4500 only when this button is pressed.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AdvancedTeamInfoActivity.access$4500(activity);
    }
}
