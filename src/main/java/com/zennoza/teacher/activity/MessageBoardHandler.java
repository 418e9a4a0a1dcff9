/*
 * Applies the results of message-board network events to the activity's views on the handler's
 * thread. A send success clears the input and redraws the list, a send failure shows a toast, and
 * both outcomes re-enable the send button. A list load, whether it succeeds or fails, first closes
 * the loading dialog and stops the pull-to-refresh and load-more indicators. On success it then
 * redraws the list, reports that there is nothing new, or shows the empty view.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class MessageBoardHandler extends Handler {

    final MessageBoardActivity activity;

    MessageBoardHandler(MessageBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_SEND_MESSAGE_SUCCESS:
                activity.inputEdit.setText("");
                // The button is re-enabled on both send outcomes, so it stays disabled after
                // neither.
                activity.sendButton.setEnabled(true);
                activity.adapter.notifyDataSetChanged();
                break;
            case Event.EVENT_SEND_MESSAGE_FAILD:
                activity.showToast("发送留言失败");
                activity.sendButton.setEnabled(true);
                break;
            case Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_SUCCESS:
                // resetReplyState runs only while this dialog is showing; loads that finish
                // without it leave the reply state as it is.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.resetReplyState();
                }
                if (activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.setRefreshing(false);
                }
                if (activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.setLoading(false);
                }
                // lastPageSize is the size of the last fetched page. Zero with messages already
                // listed gives the no-more-data toast, zero with none shows the empty view, and
                // anything else redraws the adapter.
                if (activity.lastPageSize == 0) {
                    if (activity.messages.size() > 0) {
                        activity.showToast(activity.getResources().getString(R.string.text_no_data_to_refresh));
                    } else {
                        activity.listView.setEmptyView(activity.emptyView);
                    }
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case Event.EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    activity.resetReplyState();
                }
                // Unlike the success path, the refreshing flag is cleared without checking it
                // first.
                activity.refreshLayout.setRefreshing(false);
                if (activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.setLoading(false);
                }
                // The ListView shows the empty view only while its adapter has no items, so
                // messages already listed stay visible after a failure.
                activity.listView.setEmptyView(activity.emptyView);
                activity.showToast("获取留言板失败");
                break;
        }
    }
}
