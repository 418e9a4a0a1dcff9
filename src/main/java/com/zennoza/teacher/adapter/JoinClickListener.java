/*
 * Passes a click to the adapter's itemClickListener together with the holder's layout position at
 * the moment of the click; nothing happens while that listener is null.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class JoinClickListener implements View.OnClickListener
{
    final MyActionAdapter adapter;
    final MyActionAdapter.ViewHolder holder;

    JoinClickListener(MyActionAdapter adapter, MyActionAdapter.ViewHolder holder)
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
