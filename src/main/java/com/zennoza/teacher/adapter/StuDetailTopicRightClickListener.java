/*
 * Right-action click handler for a StuDetailTopicAdapter row; it sends action code 1, against 0
 * for the left one, with the holder's position read at click time, to moveListener if set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class StuDetailTopicRightClickListener implements
View.OnClickListener {

    /**
     * Parent Adapter
     */
    final StuDetailTopicAdapter adapter;

    final StuDetailTopicAdapter.ViewHolder holder;

    StuDetailTopicRightClickListener(StuDetailTopicAdapter adapter, StuDetailTopicAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.moveListener != null) {
            adapter.moveListener.onTopicAction(1,
                            holder.getAdapterPosition());
        }

    }

}
