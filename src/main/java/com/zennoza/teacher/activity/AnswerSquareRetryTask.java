/*
 * Runnable that calls refreshCurrentPosition and then reloads the current pageNumber. It takes the
 * same two steps as AnswerSquareRefreshTask, but works on the activity directly.
 */
package com.zennoza.teacher.activity;

final class AnswerSquareRetryTask implements Runnable
{
    final AnswerSquareActivity activity;

    AnswerSquareRetryTask(AnswerSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.refreshCurrentPosition();
        activity.loadPage(activity.pageNumber);
    }
}
