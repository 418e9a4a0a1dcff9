package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.adapter.CreateTopicAdapter;

final class TopicSelectListener implements CreateTopicAdapter.ItemClickListener
{
    final SimilityTopicActivity activity;

    TopicSelectListener(SimilityTopicActivity model)
    {
        activity = model;
    }

    /**
     * Stores the clicked topic as createTopic before the bottom menu (micro-course, library, homework) opens for it, so position must index
     * topics.
     */
    @Override
    public final void onClick(View v, View view, int position)
    {
        activity.createTopic = activity.topics.get(position);
        activity.showBottomMenu();
    }
}
