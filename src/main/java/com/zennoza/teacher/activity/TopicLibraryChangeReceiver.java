/*
 * Reacts to topic-library change broadcasts for TopicLibraryActivity, handling only removals,
 * where the flag is false or missing. The removed topic is matched by topic id and dropped from
 * allTopics. Subject types and knowledge groups are then rebuilt from what remains and the
 * subjects are shown again. Finally topics is refilled with the current subject's entries, the
 * list is redrawn, the bottom layout is hidden and sort mode is turned on.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.Iterator;

final class TopicLibraryChangeReceiver extends BroadcastReceiver {

    private final TopicLibraryActivity activity;

    TopicLibraryChangeReceiver(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        boolean isAddToTopicLibrary = intent.getBooleanExtra("topic_libary_state_change", false);
        AppLogger.debug("isAddToTopicLibrary======" + isAddToTopicLibrary);

        // 移除题目
        if (!isAddToTopicLibrary) {
            // A missing topic extra ends the handling and leaves all lists untouched.
            CreateTopicInfo topic = (CreateTopicInfo) intent.getSerializableExtra("android.intent.extra.RETURN_RESULT");
            if (topic != null) {
                for (Iterator iter = activity.allTopics.iterator(); iter.hasNext(); ) {
                    CreateTopicInfo item = (CreateTopicInfo) iter.next();
                    if (item.getTopicId() == topic.getTopicId()) {
                        iter.remove();
                        AppLogger.debug("getTopicId======" + topic.getTopicId());
                        // Only the first topic with that id is removed.
                        break;
                    }
                }

                activity.collectSubjectTypes(activity.allTopics);

                activity.buildKnowledgeGroups();

                activity.showSubjects();

                // 根据科目类型筛选题目
                activity.topics.clear();
                // With an empty subjectType the visible list stays empty after the clear.
                if (!TextUtils.isEmpty(activity.subjectType)) {
                    for (CreateTopicInfo libraryTopic : activity.allTopics) {
                        if (libraryTopic.getSubjectType().equals(activity.subjectType)) {
                            activity.topics.add(libraryTopic);
                        }
                    }
                }

                activity.topicAdapter.notifyDataSetChanged();

                activity.hideBottomLayout();
                activity.setSortMode(true);
            }
        }
    }
}
