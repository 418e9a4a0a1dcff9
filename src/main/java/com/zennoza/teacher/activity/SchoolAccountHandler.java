/*
 * Applies background results to SchoolAccountActivity's screen on the thread of this Handler's
 * looper. Every handled message first stops the loading indicators. The what code then decides
 * whether to change the refresh mode, redraw the withdrawal list, or fill in the income figures
 * carried in an int array.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.SwipeRefreshLayout;

final class SchoolAccountHandler extends Handler {

    final SchoolAccountActivity activity;

    SchoolAccountHandler(SchoolAccountActivity schoolAccountActivity) {
        activity = schoolAccountActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SchoolAccountActivity.stopLoadingIndicators(activity);
                // Nothing loaded on the first page: only allow pull-to-refresh from the top
                if (activity.page == 1 && activity.loadedCount == 0) {
                    activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
                    break;
                }
                // Reached when page is not 1 or something was already loaded; the refresh mode is
                // left as it was.
                activity.showToast("已经是最新的数据了");
                break;
            case 289:
                SchoolAccountActivity.stopLoadingIndicators(activity);
                // Data arrived, so both pull directions are enabled again before the adapter
                // redraws the withdrawals.
                activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                activity.withdrawAdapter.notifyDataSetChanged();
                break;
            case 290:
                SchoolAccountActivity.stopLoadingIndicators(activity);
                return;
            case 291:
                SchoolAccountActivity.stopLoadingIndicators(activity);
                // msg.obj must be an int[] with at least three values. Indexes 0, 1 and 2 are each
                // divided by 100 for display, so 12345 becomes 123.45. income keeps index 2 as a
                // float without that division.
                int[] values = (int[]) msg.obj;
                activity.income = Float.valueOf((float) values[2]);
                SchoolAccountActivity.animateAccumulatedIncome(activity, ((float) values[0]) * 1.0f / 100.0f);
                activity.yesterdayAddView.setText(
                        SchoolAccountActivity.formatAmountText(String.format(activity.getString(R.string.text_yesterday_add), new Object[]{Float.valueOf(((float) values[1]) * 1.0f / 100.0f)})));
                activity.currentBalanceView.setText(SchoolAccountActivity.formatAmountText(
                        String.format(activity.getString(R.string.text_current_balance), new Object[]{Float.valueOf(((float) values[2]) * 1.0f / 100.0f)})));
                return;
            case 292:
                SchoolAccountActivity.stopLoadingIndicators(activity);
                return;
            default:
                return;
        }
    }
}
