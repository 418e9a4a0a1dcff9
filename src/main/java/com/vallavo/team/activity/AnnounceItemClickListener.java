/*
 * Item click listener that keeps a reference to AdvancedTeamAnnounceActivity; its onItemClick
 * takes no action on any tapped position.
 */
package com.vallavo.team.activity;

import android.view.View;
import android.widget.AdapterView;

final class AnnounceItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final AdvancedTeamAnnounceActivity announceActivity;

    AnnounceItemClickListener(AdvancedTeamAnnounceActivity advancedteamannounceactivity)
    {
        announceActivity = advancedteamannounceactivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
    }
}
