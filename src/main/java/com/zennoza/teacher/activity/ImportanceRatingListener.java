/*
 * Rating bar listener that maps the star count onto importanceLabels and applies the chosen label
 * to the draft topic.
 */
package com.zennoza.teacher.activity;

import android.widget.RatingBar;

final class ImportanceRatingListener implements RatingBar.OnRatingBarChangeListener
{
	final CreateTopicActivity activity;

    ImportanceRatingListener(CreateTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onRatingChanged(RatingBar bar, float rating, boolean fromUser)
	{
		// The truncated rating picks a label one-based, for example 3.0 stars picks
		// importanceLabels[2]. A rating below 1, such as 0.5, and more stars than labels both
		// change nothing.
		if (((int) rating) != 0 && rating <= (float) activity.importanceLabels.length)
		{
			activity.draftInfo.setImportance(activity.importanceLabels[((int) rating) - 1]);
			CreateTopicActivity.applyImportance(activity, activity.draftInfo);
		}
	}
}
