/*
 * Handles the More and Publish buttons on a topic row. For every click it stores the tapped view
 * in selectedView and clears isSendAllMode, then opens the right-hand menu for More or the bottom
 * menu for Publish.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;

final class TopicActionClickListener implements CreateTopicAdapter.ItemClickListener {

    private final RecentlyKnowledgeDetailActivity activity;

    TopicActionClickListener(RecentlyKnowledgeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v, View topicView, int position) {
        // Both fields are written before the switch, even for ids that match no case.
        activity.selectedView = v;
        activity.isSendAllMode = false;
        switch (v.getId()) {
            case R.id.item_topic_common_more:
                AppLogger.debug("--RecentlyKnowledgeDetailActivity------mCurView=" + activity.selectedView);
                // The topic stored on the button under tag_second is only logged here; the menu is
                // shown whether or not it is present.
                CreateTopicInfo topicInfo = (CreateTopicInfo) v.getTag(R.id.tag_second);
                if (topicInfo != null) {
                    AppLogger.debug("--RecentlyKnowledgeDetailActivity------topicInfo=" + topicInfo);
                }
                activity.showRightMenu();
                break;

            case R.id.item_topic_common_publish:
                activity.showBottomMenu();
                break;
        }
    }

}
