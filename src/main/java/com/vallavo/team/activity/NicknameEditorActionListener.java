/*
 * Editor-action listener for the nickname field; only IME_ACTION_DONE calls the static
 * saveNickname and reports the action as handled.
 */
package com.vallavo.team.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key saves the nickname.
 */
final class NicknameEditorActionListener implements TextView.OnEditorActionListener {
    final AdvancedTeamNicknameActivity activity;

    NicknameEditorActionListener(AdvancedTeamNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AdvancedTeamNicknameActivity.saveNickname(activity);
            return true;
        }
        // Other actions return false, so the editor applies its default handling.
        return false;
    }
}
