/*
 * Handles taps on a topic row's "more" and "publish" controls. Each one stores the row's
 * CreateTopicInfo, read from the view's R.id.tag_second tag, as the fragment's selectedTopic, then
 * asks the activity for the matching menu or options.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.TopicCommonAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;

final class LookTopicActionListener implements TopicCommonAdapter.ItemClickListener {
    final LookTopicFragment fragment;

    LookTopicActionListener(LookTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view, View parent, int groupPosition) {
        Object tag;
        switch (view.getId()) {
            case R.id.item_topic_common_more:
                tag = view.getTag(R.id.tag_second);
                // If the tag is missing or of another type, selectedTopic keeps its earlier value
                // and the menu still opens.
                if (tag instanceof CreateTopicInfo) {
                    this.fragment.selectedTopic = (CreateTopicInfo) tag;
                }
                this.fragment.activity.showMoreMenu();
                return;
            case R.id.item_topic_common_publish:
                tag = view.getTag(R.id.tag_second);
                if (tag instanceof CreateTopicInfo) {
                    this.fragment.selectedTopic = (CreateTopicInfo) tag;
                }
                this.fragment.activity.showPublishOptions();
                return;
            default:
                return;
        }
    }
}
