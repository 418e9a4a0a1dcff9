/*
 * On click, hands the view and the holder's current layout position to the adapter's
 * itemClickListener; the click is skipped when that listener is null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class MoreClickListener implements View.OnClickListener
{
    final MyActionAdapter adapter;
    final MyActionAdapter.ViewHolder holder;

    MoreClickListener(MyActionAdapter adapter, MyActionAdapter.ViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void onClick(View view)
    {
        if (adapter.itemClickListener != null)
        {
            adapter.itemClickListener.onViewItemListener(view, holder.getLayoutPosition());
        }
    }
}
