/*
 * Sends the position captured when the row was bound to the adapter's mItemClickListener on click,
 * and ignores clicks while that listener is null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class MicroCourseClickListener implements View.OnClickListener
{
    final MicroCourseAdapter adapter;
    final int position;

    MicroCourseClickListener(MicroCourseAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        if (adapter.mItemClickListener != null)
        {
            adapter.mItemClickListener.onItemClick(position);
        }
    }
}
