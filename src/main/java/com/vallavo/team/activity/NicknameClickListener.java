/*
 * Opens the nickname editor with the current text of the activity's teamNicknameView; because
 * start uses startActivityForResult on this activity, the edited name returns to it with request
 * code 20.
 */
package com.vallavo.team.activity;

import android.view.View;

final class NicknameClickListener implements android.view.View.OnClickListener
{

    final AdvancedTeamInfoActivity activity;

    NicknameClickListener(AdvancedTeamInfoActivity advancedteaminfoactivity)
    {
        activity = advancedteaminfoactivity;
    }

    public final void onClick(View view)
    {
        AdvancedTeamNicknameActivity.start(activity, activity.teamNicknameView.getText().toString());
    }
}
