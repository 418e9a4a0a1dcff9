/*
 * Lists orders in a RecyclerView with each order's title and amount, and reports row clicks by
 * layout position to an OnRecyclerItemClickListener through OrderClickListener.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.OrderItem;

import java.util.List;

public final class OrderAdapter extends RecyclerView.Adapter {
    private List<OrderItem> orderList;
    private LayoutInflater inflater;
    /**
     * Package-visible so OrderClickListener can read it when a row is clicked. While it is null,
     * clicks do nothing.
     */
    OnRecyclerItemClickListener onItemClickListener;

    public OrderAdapter(Context context, List<OrderItem> orderList) {
        this.orderList = orderList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Call after appending items to the end of the list. With 12 orders after adding 4, the range
     * notified starts at 8 and covers 4 items.
     */
    public final void notifyItemsInserted(int itemCount) {
        super.notifyItemRangeInserted(this.orderList.size() - itemCount, itemCount);
    }

    public final void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final int getItemCount() {
        return this.orderList == null ? 0 : this.orderList.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        OrderItem mOrderItem = this.orderList.get(position);
        // A null order binds nothing, so its row keeps whatever it last showed.
        if (mOrderItem != null) {
            viewHolder.titleView.setText(mOrderItem.orderTitle);
            // amount is divided by 100 as a float and prefixed with a plus sign, so 1250 shows as
            // + ￥12.5.
            viewHolder.priceView.setText("+ ￥" + (((float) mOrderItem.amount) * 1.0f) / 100.0f);
            viewHolder.root.setOnClickListener(new OrderClickListener(this, viewHolder));
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_all_order_list_layout, parent, false);
        return new OrderViewHolder(v);
    }

    /**
     * The whole item view is the click target, kept as root alongside the title and price views.
     */
    final class OrderViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView titleView;
        private TextView priceView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.tv_class_name);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
