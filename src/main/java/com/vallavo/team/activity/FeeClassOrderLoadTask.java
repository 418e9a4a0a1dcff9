package com.vallavo.team.activity;

import android.view.MotionEvent;
import android.view.View;

import com.vallavo.team.adapter.TeamMemberAdapter;

/**
 * A tap on the grid while members are being removed ends the removing, and goes no further.
 */
final class FeeClassOrderLoadTask implements View.OnTouchListener {
    final AdvancedTeamMemberActivity activity;

    FeeClassOrderLoadTask(AdvancedTeamMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.adapter.getMode() == TeamMemberAdapter.Mode.DELETE) {
            activity.adapter.setMode(TeamMemberAdapter.Mode.NORMAL);
            return true;
        }
        return false;
    }
}
