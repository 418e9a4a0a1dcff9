/*
 * Click listener that finishes the SimilarTopicStuActivity passed to its constructor each time the
 * view is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class FinishOnClickListener2 implements View.OnClickListener
{
    final SimilarTopicStuActivity activity;

    FinishOnClickListener2(SimilarTopicStuActivity model)
    {
        activity = model;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
