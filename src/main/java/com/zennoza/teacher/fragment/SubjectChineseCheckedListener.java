/*
 * Keeps the slide view's right panel in step with the two display tabs: show-by-time closes it and
 * show-by-knowledge opens it. Each action is guarded by isRightOpen, so a panel already in the
 * wanted state is left alone, and other checked ids do nothing.
 */
package com.zennoza.teacher.fragment;

import android.widget.RadioGroup;

import com.zennoza.teacher.R;

final class SubjectChineseCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SubjectChineseFragment fragment;

    SubjectChineseCheckedListener(SubjectChineseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup group_tab, int checkedId) {

        switch (checkedId) {
            case R.id.subject_show_by_time:
                if (fragment.slideView.isRightOpen()) {
                    fragment.slideView.closeRight();
                }
                break;
            case R.id.subject_show_by_knowledge:

                if (!fragment.slideView.isRightOpen()) {
                    fragment.slideView.openRight();
                }
                break;
        }
    }
}
