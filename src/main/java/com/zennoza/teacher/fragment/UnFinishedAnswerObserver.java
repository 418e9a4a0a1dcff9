/*
 * Collects unfinished answer topics into the fragment's topicList, then updates the refresh
 * indicator, empty view and adapter once loading completes. If the list is still empty at that
 * point, the fragment is replaced by an AnswerSquareFragment in the container. That fragment is
 * reused if already registered under its class's simple name, or created with the fragment's
 * hasPermission flag. Errors only print their trace and stop the refresh indicator.
 */
package com.zennoza.teacher.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class UnFinishedAnswerObserver implements Observer {
    final UnFinishedAnswerFragment fragment;

    UnFinishedAnswerObserver(UnFinishedAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.emptyViewRootLayout.setVisibility(fragment.topicList.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.adapter.notifyDataSetChanged();
        AppLogger.debug("UnFinishedAnswerFragment--onComplete--isEmpty=" + fragment.topicList.isEmpty());
        //切换fragment
        if (fragment.topicList.isEmpty()) {
            FragmentManager fm = fragment.getFragmentManager();
            Fragment squareFragment = fm.findFragmentByTag(AnswerSquareFragment.class.getSimpleName());
            FragmentTransaction transaction = fm.beginTransaction();
            // findFragmentByTag returns null when no fragment has that tag, so a new one is added
            // under the same tag and can be found by later lookups.
            if (squareFragment == null) {
                squareFragment = AnswerSquareFragment.newInstance(fragment.hasPermission);
                transaction.add(R.id.container, squareFragment, squareFragment.getClass().getSimpleName());
            }
            // The removal and the show are committed in one transaction, so the swap happens as a
            // single step.
            transaction.remove(fragment).show(squareFragment).commit();
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull Object value) {
        List<CreateTopicInfo> result = (List<CreateTopicInfo>) value;
        fragment.topicList.addAll(result);
    }
}
