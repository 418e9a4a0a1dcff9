/*
 * Click listener that hands the nickname screen it was built with to that screen's static
 * hideKeyboard helper, whatever view was tapped.
 */
package com.vallavo.team.activity;

import android.view.View;

/**
 * A tap beside the field hides the keyboard.
 */
final class BackgroundClickListener implements View.OnClickListener {
    final AdvancedTeamNicknameActivity activity;

    BackgroundClickListener(AdvancedTeamNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdvancedTeamNicknameActivity.hideKeyboard(activity);
    }
}
