/*
 * Profile-change observer: whatever accounts are reported, including ones outside the team, it
 * asks the member adapter to redraw every cell, not only the affected ones.
 */
package com.vallavo.team.activity;

import com.vallavo.uinfo.UserInfoObservable;

import java.util.List;

/**
 * New profiles redraw the member grid (names and pictures).
 */
final class MemberUserInfoObserver implements UserInfoObservable.UserInfoObserver {
    final AdvancedTeamMemberActivity activity;

    MemberUserInfoObserver(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoChanged(List<String> accounts) {
        activity.adapter.notifyDataSetChanged();
    }
}
