package com.zennoza.teacher.activity;

final class StudentDetailTopicActionListener implements com.zennoza.teacher.adapter.StuDetailTopicAdapter.OnItemMoveListener {
    final com.zennoza.teacher.activity.StudentDetailActivity activity;

    StudentDetailTopicActionListener(com.zennoza.teacher.activity.StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTopicAction(int action, int position) {
        // This is set before the switch, so every action value, even unlisted ones, updates
        // selectedTopic. Action 0 marks the menu as the topic's before showing it.
        this.activity.selectedTopic = (com.zennoza.teacher.common.CreateTopicInfo) this.activity.shownTopics.get(position);
        switch(action) {
            case 0: {
                this.activity.menuMode = 0;
                this.activity.showBottomMenu();
                break;
            }
            case 1: {
                this.activity.showRightMenu();
                break;
            }
        }

        return;
    }
}
