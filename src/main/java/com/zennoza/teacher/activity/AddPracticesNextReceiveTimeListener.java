/*
 * Maps a tap in the receive-time option list onto the activity's mReceiveTime label and its
 * sendType field, which the submit observer reads later.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;

final class AddPracticesNextReceiveTimeListener implements AdapterView.OnItemClickListener {
    final AddPracticesNextActivity activity;

    AddPracticesNextReceiveTimeListener(AddPracticesNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Position 0 gives sendType 0 and position 1 gives sendType 1; any other position leaves
        // both the label and sendType as they were.
        switch (position) {
            case 0:
                activity.mReceiveTime.setText(R.string.send_right_now);
                // With sendType 0, a successful submit also opens the rate list screen.
                activity.sendType = 0;
                break;
            case 1:
                activity.mReceiveTime.setText(R.string.send_wait_a_minute);
                activity.sendType = 1;
                break;
        }
    }
}
