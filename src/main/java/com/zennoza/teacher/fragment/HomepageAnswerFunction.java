/*
 * Maps a permission flag to the create-topic list stream.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.api.ApiRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class HomepageAnswerFunction implements Function {

    final HomepageAnswerFragment fragment;

    HomepageAnswerFunction(HomepageAnswerFragment homepageanswerfragment) {
        fragment = homepageanswerfragment;
    }

    @Override
    public final Object apply(@NonNull Object obj) {
        // The flag is also stored on the fragment while mapping, so the fragment can read it
        // later.
        fragment.hasPermission = (Boolean) obj;
        Object result;
        // With permission the list comes from ApiRepository for the fragment's user id; without it
        // an empty list is emitted, so observers still get onNext and onComplete.
        if (fragment.hasPermission)
            result = ApiRepository.getInstance().getCreateTopicList(
                    fragment.userInfo.userId);
        else
            result = Observable.create(new HomepageAnswerEmptySource(this));
        return result;
    }
}
