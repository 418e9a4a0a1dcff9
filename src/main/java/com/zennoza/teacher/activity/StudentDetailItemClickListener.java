/*
 * Handles taps on the student detail's topic list. In print mode it toggles the tapped row's
 * selection in the adapter; otherwise it opens TopicDetailActivity for that topic.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class StudentDetailItemClickListener implements com.zennoza.teacher.common.OnRecyclerItemClickListener {
    final com.zennoza.teacher.activity.StudentDetailActivity activity;

    StudentDetailItemClickListener(com.zennoza.teacher.activity.StudentDetailActivity activity) {
        this.activity = activity;
        return;
    }

    @Override
    public final void onRecyclerItemClick(int position) {
        // While the print bar shows, a tap toggles selection instead of opening the topic.
        if(this.activity.printContainer.getVisibility() == View.VISIBLE) {
            this.activity.topicAdapter.toggleSelection(position);
        } else {
            // The position indexes shownTopics, the same list the adapter was built on, so the two
            // must stay in step. The student info for the next screen is derived from the topic,
            // and the topic id is sent as text.
            com.zennoza.teacher.common.CreateTopicInfo info = (com.zennoza.teacher.common.CreateTopicInfo) this.activity.shownTopics.get(position);
            android.content.Intent intent = new android.content.Intent(this.activity, com.zennoza.teacher.activity.TopicDetailActivity.class);
            intent.putExtra("stuInfo", com.zennoza.teacher.activity.StudentDetailActivity.toStudentInfo(info));
            intent.putExtra("topicId", String.valueOf(info.getId()));
            this.activity.startActivity(intent);
        }

        return;
    }
}
