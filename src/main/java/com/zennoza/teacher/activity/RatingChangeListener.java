package com.zennoza.teacher.activity;

import android.widget.RatingBar;

final class RatingChangeListener
    implements android.widget.RatingBar.OnRatingBarChangeListener
{
    final CreateNewTopicActivity activity;

    RatingChangeListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
    {
        // Keeps the index (int)f - 1 inside importances; for example, a rating of 3.0 selects
        // importances[2]. A rating of 0 or above the array length is ignored.
        if ((int)f != 0 && f <= (float)activity.importances.length)
        {
            activity.topicInfo.setImportance(activity.importances[(int)f - 1]);
            activity.setImportanceRating(activity.topicInfo);
        }
    }
}
