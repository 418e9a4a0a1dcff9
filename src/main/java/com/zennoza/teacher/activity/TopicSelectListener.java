package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.adapter.TopicListAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;

final class TopicSelectListener implements TopicListAdapter.ItemClickListener
{
    final SimilityTopicActivity activity;

    TopicSelectListener(SimilityTopicActivity model)
    {
        activity = model;
    }

    /**
     * Stores the clicked topic as createTopic before appendNextPage runs, so position must index
     * topics.
     */
    @Override
    public final void onClick(View v, View view, int position)
    {
        activity.createTopic = (CreateTopicInfo)activity.topics.get(position);
        activity.appendNextPage();
    }
}
