package com.zennoza.teacher.activity;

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
        // -1 is RESULT_OK. It must be set before finish() to reach the caller.
        activity.setResult(-1);
        activity.finish();
    }
}
