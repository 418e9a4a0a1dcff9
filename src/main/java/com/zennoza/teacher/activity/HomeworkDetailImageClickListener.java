/*
 * Opens the big-image viewer for a topic image at start index 0, using the topic URL from the
 * CreateTopicInfo stored as the clicked view's tag; views with no tag do nothing.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.CreateTopicInfo;

final class HomeworkDetailImageClickListener
    implements android.view.View.OnClickListener
{
    final HomeworkDetailActivity activity;

    HomeworkDetailImageClickListener(HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        CreateTopicInfo tag = (CreateTopicInfo)view.getTag();
        if (tag != null)
        {
            ViewBigImageActivity.startByUrlKeys(activity, tag.getTopicUrl(), 0);
        }
    }
}
