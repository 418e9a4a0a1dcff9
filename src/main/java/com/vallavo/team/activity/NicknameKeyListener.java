/*
 * Key listener on the nickname field that saves through the activity's static saveNickname.
 */
package com.vallavo.team.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key saves the nickname.
 */
final class NicknameKeyListener implements View.OnKeyListener {
    final AdvancedTeamNicknameActivity activity;

    NicknameKeyListener(AdvancedTeamNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Matching only ACTION_UP means one Enter keystroke, which sends a down and an up event,
        // saves once rather than twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            AdvancedTeamNicknameActivity.saveNickname(activity);
            return true;
        }
        return false;
    }
}
