/*
 * Reloads every message in the team chat's fragment on each friend-cache event (add, update,
 * delete or change) without checking which accounts the list names, so a reload happens even when
 * none of them belong to this team.
 */
package com.vallavo.session.activity;

import java.util.List;

final class TeamUserInfoListener implements com.vallavo.datacache.FriendCache.FriendChangeListener {
    final TeamMessageActivity activity;

    TeamUserInfoListener(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdded(List<String> list) {
        activity.messageFragment.reloadMessages();
    }

    @Override
    public final void onUpdated(List<String> list) {
        activity.messageFragment.reloadMessages();
    }

    @Override
    public final void onDeleted(List<String> list) {
        activity.messageFragment.reloadMessages();
    }

    @Override
    public final void onChanged(List<String> list) {
        activity.messageFragment.reloadMessages();
    }
}
