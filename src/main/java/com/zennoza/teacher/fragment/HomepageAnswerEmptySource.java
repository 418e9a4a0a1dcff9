/*
 * Source that emits one empty topic list and then completes, so HomepageAnswerFunction can return
 * a stream of the same shape as the API call when permission is false.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.CreateTopicInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

final class HomepageAnswerEmptySource implements ObservableOnSubscribe<List<CreateTopicInfo>> {

    final HomepageAnswerFunction function;

    HomepageAnswerEmptySource(HomepageAnswerFunction homepageanswerfunction) {
        function = homepageanswerfunction;
    }

    @Override
    public final void subscribe(@NonNull ObservableEmitter<List<CreateTopicInfo>> observableemitter) {
        observableemitter.onNext(new ArrayList<>());
        observableemitter.onComplete();
    }
}
