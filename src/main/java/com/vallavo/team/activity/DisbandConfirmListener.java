package com.vallavo.team.activity;

import android.content.DialogInterface;

import com.vallavo.team.helper.TeamHelper;

/**
 * Disbands the group (only its owner may); the screen closes when it is gone.
 */
final class DisbandConfirmListener implements DialogInterface.OnClickListener {
    final AdvancedTeamMemberActivity activity;

    DisbandConfirmListener(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TeamHelper.dismissTeam(activity, activity.teamId);
    }
}
