/*
 * Filters a stream of TopicImage items so that only images whose isRotated returns true pass on.
 * Unrotated images are dropped from the stream, and each check is logged.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

final class EditTopicUploadPredicate implements Predicate {
    final EditTopicActivity activity;

    EditTopicUploadPredicate(EditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(@NonNull Object t) {
        EditTopicActivity.TopicImage image = (EditTopicActivity.TopicImage) t;
        AppLogger.debug("uploadImage--uploadImage=" + image.isRotated());
        return image.isRotated();
    }
}
