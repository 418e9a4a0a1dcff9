/*
 * Passes a consult row click to the adapter's item listener with the holder's layout position,
 * read at click time so it reflects the row's present place. Clicks are dropped when no listener
 * is set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class ConsultClickListener implements View.OnClickListener {
    final ConsultAdapter adapter;
    final ConsultAdapter.ConsultViewHolder holder;

    ConsultClickListener(ConsultAdapter adapter, ConsultAdapter.ConsultViewHolder consultViewHolder) {
        this.adapter = adapter;
        this.holder = consultViewHolder;
    }

    public final void onClick(View v) {
        if (this.adapter.onItemClickListener != null) {
            this.adapter.onItemClickListener.onRecyclerItemClick(this.holder.getLayoutPosition());
        }
    }
}
