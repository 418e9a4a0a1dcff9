/*
 * Applies order-list load results to CurrentDayOrderListActivity. Every message first hides
 * loading and stops refreshing, whatever its code. Code 299 loads orderInfos into the adapter and
 * shows the order count and the summed total price. Code 0 may only show a toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OrderInfo;

import java.util.Iterator;

final class CurrentDayOrderHandler extends Handler {
    final CurrentDayOrderListActivity activity;

    CurrentDayOrderHandler(CurrentDayOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.showLoading(false);
        CurrentDayOrderListActivity.stopRefreshing(this.activity);
        int totalIncome = 0;
        switch (msg.what) {
            case 0:
                // The toast shows unless this is page 1 with headerOffset 0, which returns
                // silently.
                if (this.activity.pageNo != 1 || this.activity.headerOffset != 0) {
                    this.activity.showToast("已经是最新的数据了");
                    return;
                }
                return;
            case 299:
                this.activity.adapter.setItems(this.activity.orderInfos);
                this.activity.leftView.setText(String.format(this.activity.getString(R.string.text_total_person), new Object[]{Integer.valueOf(this.activity.orderInfos.size())}));
                for (Iterator iterator = this.activity.orderInfos.iterator(); iterator.hasNext();) {
                    OrderInfo order = (OrderInfo) iterator.next();
                    // This is an integer sum. For example, prices 1250 and 800 give 2050, which is
                    // shown as 20.5 after the division by 100.
                    totalIncome = order.getTotalPrice() + totalIncome;
                }
                // prices are in cents
                this.activity.rightView.setText(String.format(this.activity.getString(R.string.text_total_income), new Object[]{Float.valueOf(((float) totalIncome) * 1.0f / 100.0f)}));
                return;
            default:
                return;
        }
    }
}
