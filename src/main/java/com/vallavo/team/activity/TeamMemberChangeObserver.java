/*
 * User-info observer that refreshes the info activity's adapter on every change, whichever
 * accounts are listed, so rows redraw with the latest user data.
 */
package com.vallavo.team.activity;

import com.vallavo.uinfo.UserInfoObservable;

import java.util.List;

final class TeamMemberChangeObserver implements UserInfoObservable.UserInfoObserver
{

    final AdvancedTeamInfoActivity activity;

    TeamMemberChangeObserver(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    public final void onUserInfoChanged(List<String> list)
    {
        activity.adapter.notifyDataSetChanged();
    }
}
