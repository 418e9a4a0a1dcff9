/*
 * View click handler that finishes the create-topic activity whenever its view is tapped. It keeps
 * no other state.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener
{
	final CreateTopicActivity activity;

    FinishClickListener2(CreateTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
