/*
 * Routes clicks inside a topic list item: the publish button opens the bottom menu, the more
 * button opens the right menu, and any other view does nothing further.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CreateTopicAdapter;

final class TopicListItemClickListener implements CreateTopicAdapter.ItemClickListener {

    private final TopicListActivity activity;

    TopicListItemClickListener(final TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view, View itemView, int position) {
        // The view is stored before the dispatch, even for ids that match neither case.
        activity.selectedItemView = view;

        switch (view.getId()) {
            case R.id.item_topic_common_publish:
                activity.showBottomMenu();
                break;
            case R.id.item_topic_common_more:
                activity.showRightMenu();
                break;
            default:
                break;
        }
    }
}
