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
     * Runs access$5100 on whatever thread the runnable is posted to.
     */
    public final void run()
    {
        AdvancedTeamInfoActivity.access$5100(activity);
    }
}
