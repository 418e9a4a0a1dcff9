/*
 * Turns the detail screen's background results into UI updates, using message ids from Event. It
 * sizes the student grid, fills the topic list and loads its first batch, shows add-to-library
 * success or failure toasts, and stops the refresh indicator. It reads and writes the activity's
 * fields directly (studentList, topicList, topicItems, loadedCount), so those must be set before
 * the matching message is sent.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;

final class RecentlyKnowledgeDetailHandler extends Handler {

    private final RecentlyKnowledgeDetailActivity activity;

    RecentlyKnowledgeDetailHandler(RecentlyKnowledgeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Sizes the student grid to fit every student in one row.
            case Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_SUCCESS:
                AppLogger.debug("--RecentlyKnowledgeDetailActivity--handleMessage--mStuLists=" + activity.studentList);
                if (activity.studentList != null && activity.studentList.size() > 0) {
                    ViewGroup.LayoutParams params = activity.gridView.getLayoutParams();
                    // The width is one scaled 38 per student, one scaled 8 for each gap between
                    // students, and one scaled 30 more; for three students that is three 38s, two
                    // 8s and one 30, each passed through scaleValue.
                    params.width = activity.studentList.size() * CommonUtils.scaleValue(38)
                            + (activity.studentList.size() - 1) * CommonUtils.scaleValue(8) + CommonUtils.scaleValue(30);
                    // One column per student keeps all students on a single row that can be wider
                    // than the screen.
                    activity.gridView.setNumColumns(activity.studentList.size());
                    activity.gridView.setLayoutParams(params);
                } else {
                    activity.gridView.setVisibility(View.GONE);
                }
                break;

            // Shows the topic list. It does nothing while topicList is null.
            case Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS: {
                if (activity.topicList != null) {
                    AppLogger.debug("--Rectently--mHandler----mList.size()=" + activity.topicList.size());
                    // The header is added only if none is present, so repeated success messages do
                    // not stack headers.
                    if (activity.listView.getHeaderViewsCount() <= 0)
                        activity.listView.addHeaderView(activity.headerView);
                    // The adapter is set again on each success, after the header is added.
                    activity.listView.setAdapter(activity.topicAdapter);
                    // An empty list stops here, after the adapter is set and the refresh
                    // indicator is cleared.
                    if (activity.topicList == null || activity.topicList.size() == 0) {
                        activity.swipeRefresh.setRefreshing(false);
                        break;
                    }
                    // Clearing the loaded items and resetting loadedCount makes loadNextTopics
                    // start from the first topic again rather than adding to an earlier page.
                    if (activity.topicItems != null) {
                        activity.topicItems.clear();
                        activity.loadedCount = 0;
                    }
                    activity.loadNextTopics();
                    // The adapter gets the items list after loadNextTopics has filled it.
                    activity.topicAdapter.setTopics(activity.topicItems);
                    RelativeLayout relativeLayout = new RelativeLayout(activity);
                    TextView firstLabel = new TextView(activity);
                    firstLabel.setText("hhhhhhhhhhhhh");

                    TextView secondLabel = new TextView(activity);
                    secondLabel.setText("2222");
                    relativeLayout.addView(firstLabel);
                    relativeLayout.addView(secondLabel);
                    // The refresh indicator is cleared only on this path and the empty-list path;
                    // a null topicList leaves it as it was.
                    activity.swipeRefresh.setRefreshing(false);
                }
                AppLogger.debug("--Rectently--mHandler----mList=" + activity.topicList);
                break;
            }

            case Event.EVENT_ADD_WILL_TEACH_FAILED:
                // A server message in resultMessage takes priority over the fixed failure text.
                if (!TextUtils.isEmpty(activity.resultMessage))
                    activity.showToast(activity.resultMessage);
                else {
                    activity.showToast("添加失败！");
                }

                break;

            case Event.EVENT_ADD_WILL_TEACH_SUCCESS: {
                activity.showToast(activity.getString(R.string.add_topic_library_success));
                break;
            }

            // Only ends the pull-to-refresh animation.
            case Event.EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED:
                activity.swipeRefresh.setRefreshing(false);
                break;

            default:
                break;
        }
    }
}
