/*
 * Whole-item click handler for a StuDetailTopicAdapter row; it reads the holder's adapter position
 * at click time, not at creation, and reports it to the adapter's itemClickListener when one is
 * set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class StuDetailTopicItemClickListener implements
View.OnClickListener {

    /**
     * Parent Adapter
     */
    final StuDetailTopicAdapter adapter;

    final StuDetailTopicAdapter.ViewHolder holder;

    StuDetailTopicItemClickListener(StuDetailTopicAdapter adapter, StuDetailTopicAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onRecyclerItemClick(holder
                            .getAdapterPosition());
        }
    }
}
