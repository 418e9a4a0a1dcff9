/*
 * Listens for team changes from the data cache. On a change to one team or to a list of teams, it
 * reloads the whole contact adapter with loadData(true).
 */
package com.zennoza.teacher.activity;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

final class TeamDataCacheListener implements com.vallavo.datacache.DataCacheManager.DataChangeListener {
    final TeamListActivity activity;

    TeamDataCacheListener(TeamListActivity activity) {
        this.activity = activity;
    }

    public final void onTeamUpdated(Team team) {
        activity.contactAdapter.loadData(true);
    }

    public final void onTeamsUpdated(List<Team> list) {
        activity.contactAdapter.loadData(true);
    }
}
