package com.vallavo.team.activity;

import android.os.Handler;
import android.os.Message;

import com.vallavo.datacache.DataCacheManager;

/**
 * Runs the results the member screen forwards (243 to 246) on the main thread: each may have
 * changed the team, so its members are fetched again.
 */
final class FeeClassListRefreshTask extends Handler {
    final AdvancedTeamMemberActivity activity;

    FeeClassListRefreshTask(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what >= 243 && msg.what <= 246) {
            DataCacheManager.getInstance().fetchTeamMemberList(activity.teamId, new TeamMemberFetchCallback(activity));
        }
    }
}
