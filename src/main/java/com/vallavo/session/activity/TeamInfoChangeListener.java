/*
 * Passes team-cache updates to the team chat activity only when they concern the team it shows,
 * matched by team id.
 */
package com.vallavo.session.activity;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

final class TeamInfoChangeListener implements com.vallavo.datacache.DataCacheManager.DataChangeListener {
    final TeamMessageActivity activity;

    TeamInfoChangeListener(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTeamUpdated(Team team) {
        // A null team is skipped; otherwise ids are compared with equals.
        if (team != null && team.getId().equals(activity.team.getId())) {
            activity.updateTeamInfo(team);
        }
    }

    @Override
    public final void onTeamsUpdated(List<Team> list) {
        // Without a current team there is nothing to match; the loop stops at the first matching
        // team, so a later entry with the same id is not applied.
        if (activity.team != null) {
            for (Team changedTeam : list) {
                if (changedTeam.getId().equals(activity.team.getId())) {
                    activity.updateTeamInfo(changedTeam);
                    return;
                }
            }
        }
    }
}
