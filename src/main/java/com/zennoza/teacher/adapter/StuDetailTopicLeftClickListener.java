/*
 * Left-action click handler for a StuDetailTopicAdapter row: it passes action code 0 and the
 * holder's position, read at click time, to the adapter's moveListener when one is set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class StuDetailTopicLeftClickListener implements
View.OnClickListener {

    /**
     * Parent Adapter
     */
    final StuDetailTopicAdapter adapter;

    final StuDetailTopicAdapter.ViewHolder holder;

    StuDetailTopicLeftClickListener(StuDetailTopicAdapter adapter, StuDetailTopicAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.moveListener != null) {
            adapter.moveListener.onTopicAction(0,
                            holder.getAdapterPosition());
        }
    }

}
