/*
 * Reacts to the topic list's sort radio group by logging which sort button was checked. Neither
 * button changes the list, and any other id is ignored.
 */
package com.zennoza.teacher.fragment;

import android.widget.RadioGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

final class LookTopicCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final LookTopicFragment fragment;

    LookTopicCheckedListener(LookTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AppLogger.debug("--LookTopicFragment--onCheckedChanged--group=" + group);
        // The log text is the only thing that differs: "-2-" for auto sort and "-1-" for time
        // sort.
        switch (checkedId) {
            case R.id.frg_look_topic_sort_by_auto_rb:
                AppLogger.debug("--LookTopicFragment--onCheckedChanged-2-group=" + group);
                return;
            case R.id.frg_look_topic_sort_by_time_rb:
                AppLogger.debug("--LookTopicFragment--onCheckedChanged-1-group=" + group);
                return;
            default:
                return;
        }
    }
}
