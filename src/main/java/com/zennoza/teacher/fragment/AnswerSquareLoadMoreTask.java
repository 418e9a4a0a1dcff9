/*
 * Handles a load-more request on the answer square. If the fragment already knows there is no more
 * data, it stops the loading indicator and shows a toast; otherwise it advances page and requests
 * that page.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;

final class AnswerSquareLoadMoreTask implements Runnable {

    final AnswerSquareFragment fragment;

    AnswerSquareLoadMoreTask(AnswerSquareFragment answerSquareFragment) {
        super();
        this.fragment = answerSquareFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.noMoreData) {
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.showToast(this.fragment.getString(R.string.text_no_data_to_load));
        }
        else {
            // The page number is raised before the request, so while on page 1 the request is for
            // page 2.
            this.fragment.page++;
            this.fragment.loadPage(this.fragment.page);
        }
    }
}
