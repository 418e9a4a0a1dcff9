/*
 * Callback for a member-list fetch on the member screen: on success the list goes to the static
 * rebuildMembers together with the activity, and on failure a toast reports the load error while
 * the grid keeps what it last showed.
 */
package com.vallavo.team.activity;

import android.widget.Toast;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.vallavo.datacache.ResultCallback;

import java.util.List;

/**
 * The team's members, fetched: the grid is built from them; a failure is told.
 */
final class TeamMemberFetchCallback implements ResultCallback<List<TeamMember>> {
    final AdvancedTeamMemberActivity activity;

    TeamMemberFetchCallback(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, List<TeamMember> members) {
        if (success) {
            AdvancedTeamMemberActivity.rebuildMembers(activity, members);
        } else {
            Toast.makeText(activity, R.string.team_load_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
