package com.vallavo.session.activity;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * obj is cast to Team before the check. A failed request or a null result goes to onTeamLoadFailed,
 * never to updateTeamInfo.
 */
final class TeamInfoRequestCallback implements com.vallavo.datacache.ResultCallback {
    final TeamMessageActivity activity;

    TeamInfoRequestCallback(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success, Object obj) {
        Team team = (Team) obj;
        com.zennoza.teacher.log.AppLogger.debug(new StringBuilder("TeamMessageActivity--requestTeamInfo--success=").append(success).append(",result=").append(team).toString());
        if (success && team != null) {
            activity.updateTeamInfo(team);
        } else {
            activity.onTeamLoadFailed();
        }
    }
}
