/*
 * Shows or hides the tags container as the list is dragged, and mirrors the change on the search
 * bar of an enclosing HomePageFragment. A negative drag delta hides the container with the
 * slide-out animation, a positive one shows it with the slide-in animation, and zero does nothing.
 * The isShown checks make repeated drags in the same direction act only on the first one.
 */
package com.zennoza.teacher.fragment;

import android.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.XListViewCopy;

final class SubjectChineseSlideListener implements XListViewCopy.DragListener {
    final SubjectChineseFragment fragment;

    SubjectChineseSlideListener(SubjectChineseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrag(float dy) {
        if (dy < 0) {
            if (fragment.tagsContainer.isShown()) {
                Animation ta = AnimationUtils
                        .loadAnimation(fragment.activity, R.anim.anim_translate_out);
                fragment.tagsContainer.startAnimation(ta);
                // GONE removes the container from layout, so the list gains the space it occupied.
                fragment.tagsContainer.setVisibility(View.GONE);
                Fragment parentFragment = fragment.getParentFragment();
                AppLogger.debug("--subjectchinese----fragment=" + parentFragment);
                // instanceof is false for a null parent or any other parent type, so the search
                // bar is touched only when this fragment sits inside a HomePageFragment.
                if (parentFragment instanceof HomePageFragment) {
                    HomePageFragment homePageFragment = (HomePageFragment) parentFragment;
                    homePageFragment.hideSearchBar();
                }
            }
        } else if (dy > 0) {
            if (!fragment.tagsContainer.isShown()) {
                Animation ta = AnimationUtils
                        .loadAnimation(fragment.activity, R.anim.anim_translate_in);
                fragment.tagsContainer.startAnimation(ta);
                fragment.tagsContainer.setVisibility(View.VISIBLE);
                Fragment parentFragment = fragment.getParentFragment();
                if (parentFragment instanceof HomePageFragment) {
                    HomePageFragment homePageFragment = (HomePageFragment) parentFragment;
                    homePageFragment.showSearchBar();
                }
            }
        }
    }
}
