/*
 * View click handler that only opens the activity's discard dialog through showDiscardDialog; the
 * click itself submits nothing.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SimpleTopicSubmitClickListener implements View.OnClickListener
{
	final CreateSimpleTopicActivity activity;

    SimpleTopicSubmitClickListener(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v)
	{
		activity.showDiscardDialog();
	}
}
