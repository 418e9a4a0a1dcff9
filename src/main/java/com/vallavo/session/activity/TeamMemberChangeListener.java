/*
 * Reloads the team chat's messages whenever a batch of members changes; single-member updates are
 * ignored, and the batch contents are never examined.
 */
package com.vallavo.session.activity;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

final class TeamMemberChangeListener implements com.vallavo.datacache.DataCacheManager.MemberChangeListener {
    final TeamMessageActivity activity;

    TeamMemberChangeListener(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMemberUpdated(TeamMember teamMember) {
    }

    @Override
    public final void onMembersUpdated(List<TeamMember> list) {
        activity.messageFragment.reloadMessages();
    }
}
