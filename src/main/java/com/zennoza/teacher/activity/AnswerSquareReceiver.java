package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AnswerSquareReceiver extends BroadcastReceiver
{
    final AnswerSquareActivity activity;

    AnswerSquareReceiver(AnswerSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The refresh is not done inside onReceive; it is posted to uiHandler.
        activity.uiHandler.post(new AnswerSquareRefreshTask(this));
    }
}
