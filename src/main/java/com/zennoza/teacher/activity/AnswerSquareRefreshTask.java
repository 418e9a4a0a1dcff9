/*
 * Runnable posted by AnswerSquareReceiver. It calls refreshCurrentPosition and then reloads the
 * activity's current pageNumber without advancing it.
 */
package com.zennoza.teacher.activity;

final class AnswerSquareRefreshTask implements Runnable
{
    final AnswerSquareReceiver receiver;

    AnswerSquareRefreshTask(AnswerSquareReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void run()
    {
        receiver.activity.refreshCurrentPosition();
        receiver.activity.loadPage(receiver.activity.pageNumber);
    }
}
