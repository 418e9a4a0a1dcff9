/*
 * Tracks the most recently changed topic-source box in activity.topicSourceBox. Whenever any box
 * fires, it unchecks the remembered box if that box is checked. The box that fired then becomes
 * the remembered one, so choosing a new tag clears the previous choice.
 */
package com.zennoza.teacher.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 如果选中的是一个标签，那么上一次选中的标签将会取消选择
 */
final class PrimaryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TagActivity activity;

    PrimaryCheckChangeListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The null check covers the first change, before any box has been remembered.
        if (activity.topicSourceBox != null && activity.topicSourceBox.isChecked()){
            activity.topicSourceBox.setChecked(false);
        }
        if (compoundButton == activity.topicSourceBox) {
            if (isChecked)
                compoundButton.setChecked(true);
            else
                compoundButton.setChecked(false);
        }
        // The box that fired is remembered whether it was checked or unchecked.
        activity.topicSourceBox = (CheckBox) compoundButton;
    }
}
