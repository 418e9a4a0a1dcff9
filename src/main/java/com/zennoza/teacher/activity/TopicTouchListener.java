package com.zennoza.teacher.activity;

import android.view.MotionEvent;
import android.view.View;

final class TopicTouchListener
    implements android.view.View.OnTouchListener
{
    final CreateNewTopicActivity activity;

    TopicTouchListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning false lets the view still handle the touch after the
        // keyboard hides.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.hideKeyboard();
        }
        return false;
    }
}
