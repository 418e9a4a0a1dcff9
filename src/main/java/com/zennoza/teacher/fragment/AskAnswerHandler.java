/*
 * Turns the success and failure messages of a topic fetch into UI updates on AskAnswerFragment.
 * Both outcomes hide the loading state, stop the swipe layout's load and refresh indicators and
 * attach the empty view. Success also appends fragment.fetchedTopics to the shown topics and
 * redraws the list, while failure shows a request-failed toast.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class AskAnswerHandler extends Handler
{
    final AskAnswerFragment fragment;

    AskAnswerHandler(AskAnswerFragment askAnswerfragment)
    {
        fragment = askAnswerfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Messages that arrive after the fragment is detached are dropped, since getString and the
        // fragment's views need an attached fragment.
        if(fragment.isAdded())
        {
            switch(message.what)
            {
            case Event.EVENT_GET_ASK_ANSWER_SUCCESS:
                fragment.showLoading(false);
                fragment.swipeRefreshLayout.setLoading(false);
                fragment.swipeRefreshLayout.setRefreshing(false);
                // A null or empty batch sets loaded, which makes AskAnswerLoadMoreTask stop asking
                // for pages; a non-empty batch is appended to topics.
                if(fragment.fetchedTopics == null || fragment.fetchedTopics.isEmpty())
                    fragment.loaded = true;
                else
                    fragment.topics.addAll(fragment.fetchedTopics);
                fragment.listview.setEmptyView(fragment.emptyView);
                fragment.adapter.notifyDataSetChanged();
                break;

            case Event.EVENT_GET_ASK_ANSWER_FAIL:
                fragment.showLoading(false);
                fragment.listview.setEmptyView(fragment.emptyView);
                fragment.swipeRefreshLayout.setLoading(false);
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.showToast(fragment.getString(R.string.text_request_failed));
                break;
            }
        }
    }
}
