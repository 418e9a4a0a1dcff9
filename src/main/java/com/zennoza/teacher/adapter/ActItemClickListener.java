/*
 * Forwards a click on a row view to the adapter's itemClickListener, passing the row's layout
 * position as read at click time; the click is ignored while that listener is null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class ActItemClickListener implements View.OnClickListener
{
    final MyActionAdapter adapter;
    final MyActionAdapter.ViewHolder holder;

    ActItemClickListener(MyActionAdapter adapter, MyActionAdapter.ViewHolder holder)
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
