/*
 * Dispatches taps on TopicLibraryActivity's item menu by position. Position 0 opens homework
 * creation, 1 opens MicroCourseActivity with the selected topic, and 2 opens
 * MicroCourseLibraryActivity in select mode for a result with request code 2. Positions 1 and 2
 * need a selected topic and return without doing anything when there is none; other positions are
 * ignored.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.common.CreateTopicInfo;

final class TopicItemMenuClickListener implements AdapterView.OnItemClickListener {

    private final TopicLibraryActivity activity;

    TopicItemMenuClickListener(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        switch (position) {
            case 0:
                CreateHomeworkActivity.start(activity);
                break;
            case 1:
                if (activity.selectedPosition == null) {
                    return;
                }
                // selectedPosition is unboxed into an index of topics, so it must fall within the
                // currently filtered list.
                final CreateTopicInfo topic = activity.topics.get(activity.selectedPosition);
                final Intent intent = new Intent(activity, MicroCourseActivity.class);
                intent.putExtra("createTopic", topic);
                activity.startActivity(intent);
                break;
            case 2:
                if (activity.selectedPosition == null) {
                    return;
                }
                // The selected topic is passed to toStudentInfo before the library screen opens.
                TopicLibraryActivity.toStudentInfo(activity.topics.get(activity.selectedPosition));
                final Intent libraryIntent = new Intent(activity, MicroCourseLibraryActivity.class);
                libraryIntent.putExtra("selectMicroCourse", "selectMicroCourse");
                activity.startActivityForResult(libraryIntent, 2);
                break;
            default:
                break;
        }
    }
}
