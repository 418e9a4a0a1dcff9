package com.zennoza.teacher.activity;

import android.app.Activity;

final class FinishWithResultRunnable
    implements Runnable
{
    final CreateNewTopicActivity activity;

    FinishWithResultRunnable(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void run()
    {
        // RESULT_OK must be set before finish() to reach the caller.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
