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
    public final void onRatingChanged(RatingBar ratingbar, float rating, boolean flag)
    {
        // Keeps the index (int)rating - 1 inside importances; for example, a rating of 3.0 selects
        // importances[2]. A rating of 0 or above the array length is ignored.
        if ((int)rating != 0 && rating <= (float)activity.importances.length)
        {
            activity.topicInfo.setImportance(activity.importances[(int)rating - 1]);
            activity.setImportanceRating(activity.topicInfo);
        }
    }
}
