/*
 * Keeps the student detail screen's friend controls in step with friend cache events for the one
 * account the screen shows. An add switches to the friend action set through showFriendActions. A
 * delete puts back the add-friend state. Update and change events are ignored.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;

import java.util.List;

/**
 * Friend-cache listener for the student detail screen. Added and deleted update the buttons only
 * when the account list they are given holds the screen's account.
 */
final class IMStudentDetailFriendCacheListener implements com.vallavo.datacache.FriendCache.FriendChangeListener {
    final IMStudentDetailActivity activity;

    IMStudentDetailFriendCacheListener(IMStudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdded(List<String> accounts) {
        // contains compares with equals, so the event applies only when an entry equals the
        // screen's account exactly.
        if (accounts.contains(this.activity.account)) {
            IMStudentDetailActivity.showFriendActions(this.activity);
        }
    }

    @Override
    public final void onDeleted(List<String> accounts) {
        if (!accounts.contains(this.activity.account)) {
            return;
        }
        // The add button is reset in full, meaning visibility, enabled state, text and background,
        // because a sent request may have left it disabled and grey.
        this.activity.addFriendButton.setVisibility(View.VISIBLE);
        this.activity.addFriendButton.setEnabled(true);
        this.activity.addFriendButton.setText(this.activity.getString(R.string.text_add_friend));
        this.activity.addFriendButton.setBackgroundResource(R.drawable.bg_shape_color_ff4c4d);
        // The friend-only controls (delete, alias edit and recommend) are hidden, so only the add
        // action is offered.
        this.activity.deleteFriendButton.setVisibility(View.GONE);
        this.activity.editAliasView.setVisibility(View.GONE);
        this.activity.recommendButton.setVisibility(View.GONE);
    }

    /**
     * Profile updates and general changes need no button change on this screen, so these callbacks
     * do nothing.
     */
    @Override
    public final void onUpdated(List<String> accounts) {
    }

    @Override
    public final void onChanged(List<String> accounts) {
    }
}
