/*
 * Same pattern for topic-type boxes: each change unchecks the box remembered in
 * activity.topicTypeBox, then stores the box that fired there, so a new choice clears the old one.
 */
package com.zennoza.teacher.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class SecondaryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TagActivity activity;

    SecondaryCheckChangeListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Null until the first box fires; afterwards it holds the last box that changed.
        if (activity.topicTypeBox != null && activity.topicTypeBox.isChecked()){
            activity.topicTypeBox.setChecked(false);
        }
        if (compoundButton == activity.topicTypeBox) {
            if (isChecked)
                compoundButton.setChecked(true);
            else
                compoundButton.setChecked(false);
        }
        activity.topicTypeBox = (CheckBox) compoundButton;
    }
}
