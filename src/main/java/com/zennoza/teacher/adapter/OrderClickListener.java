/*
 * Reports an order row click to the adapter's item listener with the holder's layout position,
 * taken at click time so it matches the row's current place in the laid-out list. Without a
 * listener, the click is dropped.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class OrderClickListener implements View.OnClickListener {
    final OrderAdapter.OrderViewHolder viewHolder;
    final OrderAdapter orderAdapter;

    OrderClickListener(OrderAdapter orderAdapter, OrderAdapter.OrderViewHolder orderViewHolder) {
        this.orderAdapter = orderAdapter;
        this.viewHolder = orderViewHolder;
    }

    public final void onClick(View v) {
        if (this.orderAdapter.onItemClickListener != null) {
            this.orderAdapter.onItemClickListener.onRecyclerItemClick(this.viewHolder.getLayoutPosition());
        }
    }
}
