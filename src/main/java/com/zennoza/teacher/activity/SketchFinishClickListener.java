/*
 * Click listener that finishes the SketchActivity it holds without setting any result.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SketchFinishClickListener
    implements View.OnClickListener
{
    final SketchActivity activity;

    SketchFinishClickListener(SketchActivity model)
    {
        activity = model;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
