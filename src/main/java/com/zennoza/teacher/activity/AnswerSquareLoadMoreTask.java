/*
 * Runnable that requests the next answer-square page, or stops the load-more indicator with a
 * toast when noMoreData is set.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class AnswerSquareLoadMoreTask implements Runnable
{
    final AnswerSquareActivity activity;

    AnswerSquareLoadMoreTask(AnswerSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // noMoreData means the last page came back empty, so no request is sent.
        if (activity.noMoreData)
        {
            activity.swipeRefreshLayout.setLoading(false);
            activity.showToast(activity.getString(R.string.text_no_data_to_load));
        }
        else
        {
            // pageNumber is incremented before the call, so 2 becomes 3 and page 3 is requested.
            activity.pageNumber++;
            activity.loadPage(activity.pageNumber);
        }
    }
}
