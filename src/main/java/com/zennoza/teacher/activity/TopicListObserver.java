/*
 * Consumes the parsed topic list for TopicLibraryActivity. Each emitted list replaces both topics,
 * the list bound to the adapter, and allTopics, the full copy. Subject types and knowledge groups
 * are then rebuilt from allTopics. Whether the stream completes or fails, loading is hidden and
 * the subjects are shown.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

final class TopicListObserver implements Observer {

    private final TopicLibraryActivity activity;

    TopicListObserver(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public final void onNext(@NonNull Object obj) {
        @SuppressWarnings("unchecked") final List<CreateTopicInfo> topics = (List<CreateTopicInfo>) obj;
        // A null list leaves both lists and the groups unchanged.
        if (topics != null) {
            AppLogger.debug("TopicLibraryActivity-----onNext=" + topics.size());
            activity.topics.clear();
            activity.topics.addAll(topics);
            activity.topicAdapter.notifyDataSetChanged();

            activity.allTopics.clear();
            activity.allTopics.addAll(topics);

            activity.collectSubjectTypes(activity.allTopics);

            activity.buildKnowledgeGroups();
        }
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        e.printStackTrace();
        // The error only hides loading and shows the subjects, so any topics loaded earlier remain
        // in place.
        AppLogger.debug("TopicLibraryActivity-----onError=" + e.getMessage());
        activity.showLoading(false);
        activity.showSubjects();
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        activity.showSubjects();
    }
}
