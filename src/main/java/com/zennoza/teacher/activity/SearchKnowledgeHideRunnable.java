/*
 * Runnable that hides SearchKnowledgeActivity's search and filter layouts together. It reads no
 * state, so running it more than once has the same effect.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SearchKnowledgeHideRunnable implements Runnable {

    final SearchKnowledgeActivity activity;

    SearchKnowledgeHideRunnable(SearchKnowledgeActivity searchKnowledgeActivity) {
        activity = searchKnowledgeActivity;
    }

    @Override
    public final void run() {
        activity.searchLayout.setVisibility(View.GONE);
        activity.filterLayout.setVisibility(View.GONE);
    }
}
