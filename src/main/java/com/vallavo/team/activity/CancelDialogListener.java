/*
 * Dialog button listener that holds AdvancedTeamInfoActivity; its onClick runs no code, so the
 * button triggers no action of its own.
 */
package com.vallavo.team.activity;

import android.content.DialogInterface;

final class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AdvancedTeamInfoActivity activity;

    CancelDialogListener(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
