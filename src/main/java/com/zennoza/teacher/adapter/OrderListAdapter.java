/*
 * Drives a RecyclerView of fee-class orders in which position 0 is a summary header and each later
 * position is an order row. getItemViewType maps position 0 to type 0 and the rest to type 1,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either the header
 * totals or one order. The header count is size minus 1, and rows read orders.get(position) from
 * position 1 on, so element 0 of the list takes the header's slot. The income total adds up the
 * price of every non-null element. Prices are kept in hundredths and divided by 100 for display.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private List<OrderInfo> orders;
	private Context context;
	/**
	 * Shared by every row; each row is tagged with its OrderInfo, so a listener handed the row
	 * view can read the order from its tag.
	 */
	private View.OnClickListener clickListener;
	private final LayoutInflater inflater;

	/**
	 * Month and day are printed without zero padding, while hours and minutes are padded to two
	 * digits.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy.M.d HH:mm", Locale.CHINA);

	public OrderListAdapter(List<OrderInfo> orders, Context context, View.OnClickListener _clickListener) {
		this.orders = orders;
		this.context = context;
		this.clickListener = _clickListener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
        return (orders == null) ? 0 : orders.size();
    }

	// 第一项为汇总头部
	@Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0: 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
            case 0:
                HeaderViewHolder lHeaderHolder = (HeaderViewHolder)holder;

                // With 5 list elements the header shows 4 people, because element 0 sits under the
                // header.
                lHeaderHolder.totalCountText.setText("人数"+String.valueOf(getItemCount()-1)+"人");

            if (orders != null && orders.size() > 0) {
                // Sums as a float over all non-null orders, element 0 included: prices 1999 and
                // 500 give 2499, which is shown as 24.99 with two decimals.
                float totalPrice = 0.00f;
                for (OrderInfo info : orders) {
                    if(info != null) {
						totalPrice += info.getTotalPrice();

						AppLogger.debug("FeeClassOrderListAdapter--onBindViewHolder--info.getTotalPrice="+info.getTotalPrice()+",totalPrice="+totalPrice+",pinjun="+info.getTotalPrice()*1.0/100);
                    }
                }

                lHeaderHolder.totalPriceText.setText("总收入￥" + String.format("%.2f", totalPrice * 1.0f / 100));
            } else {
                lHeaderHolder.totalPriceText.setText("暂无收入");
            }

                break;
            case 1:
                ItemViewHolder lItemHolder = (ItemViewHolder)holder;
                OrderInfo info = orders.get(position);
                if(info != null) {
                    lItemHolder.feeNameText.setText(info.getOrderTitle());
                    lItemHolder.usernameText.setText(info.getUsername());
                    // Single rows divide as a double with no fixed decimals, so 1999 shows as
                    // 19.99 but 500 shows as 5.0.
                    lItemHolder.priceText.setText("￥"+info.getTotalPrice() * 1.0 / 100);
                    lItemHolder.dateText.setText(dateFormat.format(new Date(info.getCreateTime())));
                    // The click listener is attached only when one was passed in; a rebound holder
                    // keeps whatever listener it already had.
                    holder.itemView.setTag(info);
                    if(clickListener != null)
                        holder.itemView.setOnClickListener(clickListener);
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder lItemViewHolder = null;
        AppLogger.debug("FeeClassOrderListAdapter--onCreateViewHolder--viewType ="+viewType);

        switch(viewType) {
            case 0:
                View lHeaderView = inflater.inflate(R.layout.item_fee_class_order_header_layout, parent, false);
                lItemViewHolder = new HeaderViewHolder(lHeaderView);
                break;
            case 1:
                View lItemView = inflater.inflate(R.layout.item_fee_class_order, parent, false);
                lItemViewHolder = new ItemViewHolder(lItemView);
                break;
            // Unknown view types fall back to the order row layout, so a non-null holder is always
            // returned.
            default:
                View defaultView = inflater.inflate(R.layout.item_fee_class_order, parent, false);
                lItemViewHolder = new ItemViewHolder(defaultView);
                break;
        }


        return lItemViewHolder;
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView feeNameText;
        TextView usernameText;
        TextView priceText;
        TextView dateText;

        public ItemViewHolder(View itemView) {
            super(itemView);

            feeNameText = (TextView) itemView
                    .findViewById(R.id.fee_class_order_fee_name);
            usernameText = (TextView) itemView
                    .findViewById(R.id.fee_class_order_username);
            priceText = (TextView) itemView
                    .findViewById(R.id.fee_class_order_price);
            dateText = (TextView) itemView
                    .findViewById(R.id.fee_class_order_date);
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView totalCountText;
        TextView totalPriceText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            totalCountText = (TextView) itemView
                    .findViewById(R.id.fee_class_order_fee_header_total_count);
            totalPriceText = (TextView) itemView
                    .findViewById(R.id.fee_class_order_fee_header_total_price);
        }
    }
}
