/*
 * Shows one day's orders for the OrderItem passed in the intent, with pull-down refresh and
 * pull-up load-more through a SwipeRefreshLayout. Each load builds an OrderListRequest from the
 * item's fields and the current pageNo and sends it with sendRequest. onRequestFinished stores the
 * returned orders and forwards code 299 or 300 to resultHandler, and stopRefreshing clears
 * whichever indicator is active. A header view sits above the rows, so list positions are offset
 * by one.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.common.OrderItem;
import com.zennoza.teacher.network.request.OrderListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurrentDayOrderListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Selects the day's orders; taken from the intent extra "orderItem", and without it no request
     * is sent.
     */
    private OrderItem orderItem;
    private ListView orderListView;
    OrderListAdapter adapter;
    private TextView titleView;
    private TextView backButton;
    SwipeRefreshLayout refreshLayout;
    TextView leftView;
    TextView rightView;
    int headerOffset;
    /**
     * Orders from the latest response; each response replaces the list rather than appending to
     * it.
     */
    List<OrderInfo> orderInfos;
    /**
     * Page sent with each request; it starts at 0 and onRefresh resets it to 1.
     */
    int pageNo = 0;

    /**
     * Binds one OrderInfo per row, reusing inflated rows through a ViewHolder kept as the row's
     * tag.
     */
    final class OrderListAdapter extends BaseAdapter {
        private List<OrderInfo> items = new ArrayList<>();
        private LayoutInflater inflater;
        private SimpleDateFormat dateFormat;

        public OrderListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        }

        public final void setItems(List<OrderInfo> items) {
            // The list is held by reference, so later changes to it appear only after another
            // notifyDataSetChanged.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and caches its four text views; recycled rows get
            // them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_current_day_order_list, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_order_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.item_order_price);
                holder.userView = (TextView) convertView.findViewById(R.id.item_order_user_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_order_create_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderInfo orderInfo = (OrderInfo) getItem(position);
            holder.nameView.setText(orderInfo.getOrderTitle());
            // The price is stored in cents: 1990 is shown as ￥19.9.
            holder.priceView.setText("￥" + orderInfo.getTotalPrice() * 1.0f / 100);
            holder.userView.setText(orderInfo.getUsername());
            // Create time is read as epoch milliseconds and formatted as yyyy.MM.dd HH:mm in the
            // default locale.
            holder.timeView.setText(dateFormat.format(new Date(orderInfo.getCreateTime())));
            return convertView;
        }

        final class ViewHolder {
            TextView nameView;
            TextView priceView;
            TextView userView;
            TextView timeView;
        }
    }

    /**
     * Turns off the pull-down refresh or bottom load indicator, whichever is active, so the layout
     * can take the next gesture.
     */
    static void stopRefreshing(CurrentDayOrderListActivity activity) {
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
        if (activity.refreshLayout.isLoading()) {
            activity.refreshLayout.setLoading(false);
        }
    }

    /**
     * Needs a non-null orderItem; sends its bno, bnoId and date with pageNo.
     */
    private void loadOrders() {
        OrderListRequest request = new OrderListRequest(orderItem.bno,
                orderItem.bnoId, orderItem.date, pageNo);
        sendRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_day_order_list);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("订单明细");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_current_day_order_list);
        refreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH enables the pull-down refresh and the pull-up load-more gestures.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        orderListView = (ListView) findViewById(R.id.lsv_order_list);
        orderListView.setOnItemClickListener(this);
        ListView listView = orderListView;
        View view = LayoutInflater.from(this)
                .inflate(R.layout.item_order_list_header_view, null, false);
        leftView = (TextView) view.findViewById(R.id.tv_left);
        rightView = (TextView) view.findViewById(R.id.tv_right);
        // The header takes list position 0, which is why onItemClick subtracts one.
        listView.addHeaderView(view);

        Intent intent = getIntent();
        if (intent != null) {
            orderItem = (OrderItem) intent.getSerializableExtra("orderItem");
        }
        if (orderItem != null) {
            // The loading indicator is shown before the first request goes out.
            showLoading(true);
            loadOrders();
        }
        adapter = new OrderListAdapter(this);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
        refreshLayout.setLoading(true);
        loadOrders();
    }

    @Override
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Refresh always restarts from page 1.
        pageNo = 1;
        loadOrders();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset; a tap on the header (position 0) is clamped to 0 and opens
        // the first order, while a tap on position 3 opens orderInfos item 2.
        position = position - 1;
        if (position < 0) {
            position = 0;
        }
        // Ignores taps when no orders have arrived or the position is past the end.
        if (orderInfos == null || position >= orderInfos.size()) {
            return;
        }
        OrderDetailActivity.startWithOrderInfo(this, orderInfos.get(position));
    }

    private Handler resultHandler = new CurrentDayOrderHandler(this);

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {
        switch (action) {
            case 299: {
                // The old list is emptied before the request's orders take its place.
                if (orderInfos != null && !orderInfos.isEmpty()) {
                    orderInfos.clear();
                }
                if (request instanceof OrderListRequest) {
                    OrderListRequest listRequest = (OrderListRequest) request;
                    orderInfos = listRequest.getOrders();
                }
                // The data stays in orderInfos; only the code goes to the handler.
                resultHandler.sendEmptyMessage(299);
                break;
            }
            case 300: {
                resultHandler.sendEmptyMessage(300);
                break;
            }
            default:
                break;
        }
    }
}
