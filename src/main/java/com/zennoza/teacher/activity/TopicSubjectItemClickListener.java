/*
 * Shows the topics of the tapped knowledge point: sort mode is turned off, topics is replaced by
 * that point's group from topicsByKnowledge, the list is redrawn and the drawer is closed.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class TopicSubjectItemClickListener implements AdapterView.OnItemClickListener {

    private final TopicLibraryActivity activity;

    TopicSubjectItemClickListener(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.setSortMode(false);
        // position indexes knowledgePoints, so that list must line up with the rows of the clicked
        // list.
        final List topicsTmp = (List) activity.topicsByKnowledge.get(activity.knowledgePoints.get(position));
        activity.topics.clear();
        activity.topics.addAll(topicsTmp);
        activity.topicAdapter.notifyDataSetChanged();
        activity.closeDrawerIfOpen();
    }
}
