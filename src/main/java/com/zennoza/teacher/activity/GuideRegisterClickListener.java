/*
 * Leaves the guide screen for registration. It marks first login as done in preferences, starts
 * RegisterNewActivity, and finishes the guide so Back does not return to it.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;

final class GuideRegisterClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideRegisterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.preference.setIsFirstLogin(false);
        Intent intent = new Intent(this.activity, RegisterNewActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
