/*
 * Opens TeamPropertySettingActivity for the Name field with the team id and current name;
 * activity.team is read at click time, so it must be non-null then.
 */
package com.vallavo.team.activity;

import android.view.View;

import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

final class TeamNameClickListener
    implements android.view.View.OnClickListener
{

    final AdvancedTeamInfoActivity activity;

    TeamNameClickListener(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    public final void onClick(View view)
    {
        TeamPropertySettingActivity.start(activity, activity.teamId, TeamFieldEnum.Name, activity.team.getName());
    }
}
