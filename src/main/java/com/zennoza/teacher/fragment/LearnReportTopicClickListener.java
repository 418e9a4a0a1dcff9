package com.zennoza.teacher.fragment;

import android.content.Intent;

import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.log.AppLogger;

/**
 * Opens TopicDetailActivity for the tapped topic; position indexes fragment.topics.
 */
final class LearnReportTopicClickListener implements OnRecyclerItemClickListener {
    final LearnReportTopicFragment fragment;

    LearnReportTopicClickListener(LearnReportTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRecyclerItemClick(int position) {
        AppLogger.debug("------topicList = " + this.fragment.topics.get(position));
        Intent topicIntent = new Intent(this.fragment.getActivity(), TopicDetailActivity.class);
        // "stuInfo" is built from the topic by toStudentInfo; "topicId" is sent as the String form
        // of getId(), so it must be read back as a string extra.
        topicIntent.putExtra("stuInfo", LearnReportTopicFragment.toStudentInfo((CreateTopicInfo) this.fragment.topics.get(position)));
        topicIntent.putExtra("topicId", String.valueOf(((CreateTopicInfo) this.fragment.topics.get(position)).getId()));
        topicIntent.putExtra("similarity_topic_count", String.valueOf(((CreateTopicInfo) this.fragment.topics.get(position)).getSimilarTopicCount()));
        this.fragment.startActivity(topicIntent);
    }
}
