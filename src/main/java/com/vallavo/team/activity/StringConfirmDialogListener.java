/*
 * Dialog button listener that captures an account when it is built and passes that account to
 * removeMember when its button is clicked.
 */
package com.vallavo.team.activity;

import android.content.DialogInterface;

final class StringConfirmDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AdvancedTeamInfoActivity activity;
    final String account;

    StringConfirmDialogListener(AdvancedTeamInfoActivity advancedteaminfoactivity, String s)
    {
        activity = advancedteaminfoactivity;
        account = s;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.removeMember(account);
    }
}
