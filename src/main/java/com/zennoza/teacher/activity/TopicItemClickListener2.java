/*
 * Item click listener for the SimilityTopicActivity list. It stores the clicked topic as
 * createTopic and opens TopicDetailActivity for it, passing the topic, a StudentInfo built from it
 * and a true flag as extras under stuInfo, topicinfo and isShowSimilityTopicNumber.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.common.StudentInfo;

final class TopicItemClickListener2 implements AdapterView.OnItemClickListener
{
    final SimilityTopicActivity activity;

    TopicItemClickListener2(SimilityTopicActivity model)
    {
        activity = model;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int pos, long id)
    {
        // pos must be a valid index into topics, or get throws before any intent is built.
        activity.createTopic = activity.topics.get(pos);
        StudentInfo stuInfo = SimilityTopicActivity.toStudentInfo(activity.createTopic);
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("stuInfo", stuInfo);
        intent.putExtra("topicinfo", activity.createTopic);
        intent.putExtra("isShowSimilityTopicNumber", true);
        activity.startActivity(intent);
    }
}
