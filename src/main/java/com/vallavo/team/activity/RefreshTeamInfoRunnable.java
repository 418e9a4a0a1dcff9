package com.vallavo.team.activity;

final class RefreshTeamInfoRunnable
    implements Runnable
{

    final AdvancedTeamInfoActivity activity;

    RefreshTeamInfoRunnable(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    /**
     * Refreshes the team info on whatever thread the runnable is posted to.
     */
    public final void run()
    {
        activity.refreshTeamInfo();
    }
}
