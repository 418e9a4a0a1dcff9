/*
 * Dispatches StudentDetailActivity's request results, by message code, on the looper of the thread
 * that built it. It stops the swipe layout's loading, shows toasts, builds the topic adapter,
 * opens a chat and updates the add-friend button. Most branches read data that the sender stored
 * in the activity's fields before posting, such as shownTopics, friendStatus or student. The
 * friend-status code is the exception and carries its data in message.obj. Unknown codes are
 * ignored.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class StudentDetailHandler extends android.os.Handler {
    final com.zennoza.teacher.activity.StudentDetailActivity activity;

    StudentDetailHandler(com.zennoza.teacher.activity.StudentDetailActivity activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        switch(message.what) {
            case 3: {
                // The state is checked first, so a message that arrives when no load is running
                // makes no call on the swipe layout.
                if(this.activity.mSwipeLayout.isLoading()) {
                    this.activity.mSwipeLayout.setLoading(false);
                }
                break;
            }
            case Event.EVENT_GET_DATA_IS_EMPTY: {
                this.activity.showToast(this.activity.getString(R.string.toast_this_stu_no_topic));
                break;
            }
            case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS: {
                com.zennoza.teacher.log.AppLogger.debug("----------mTopicList.size() = " + this.activity.allTopics.size());
                com.zennoza.teacher.log.AppLogger.debug("----------items.size() = " + this.activity.shownTopics.size());
                // A new adapter is made on each success and given the item-click and action
                // listeners before it is attached, so the list never shows without them.
                this.activity.topicAdapter = new com.zennoza.teacher.adapter.StuDetailTopicAdapter(this.activity, this.activity.shownTopics);
                this.activity.topicAdapter.itemClickListener = this.activity.itemClickListener;
                this.activity.topicAdapter.setMoveListener(this.activity.topicActionListener);
                this.activity.recyclerView.setAdapter(this.activity.topicAdapter);
                break;
            }
            case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD: {
                this.activity.showToast(this.activity.getString(R.string.toast_get_topic_failed_no_net));
                break;
            }
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS: {
                this.activity.showLoading(false);
                // The chat opens only when the student has an account; with an empty one the
                // loading indicator closes and nothing else happens.
                if(!(android.text.TextUtils.isEmpty(this.activity.student.account))) {
                    com.vallavo.session.activity.P2PMessageActivity.start(this.activity, this.activity.student.account);
                }
                break;
            }
            case Event.EVENT_GET_IM_USER_INFO_FAIL: {
                this.activity.showLoading(false);
                // Unlike the branch for a failed friend request, this toast is skipped when
                // friendStatus is empty.
                if(!(android.text.TextUtils.isEmpty(this.activity.friendStatus))) {
                    this.activity.showToast(this.activity.friendStatus);
                }
                break;
            }
            case 255: {
                this.activity.showToast(this.activity.getString(R.string.toast_get_topic_failed_check_net));
                break;
            }
            case Event.EVENT_IM_ADD_FRIEND_SUCCESS: {
                // The friend request went out: the button is locked and relabelled.
                this.activity.btnAddFriend.setEnabled(false);
                this.activity.btnAddFriend.setText("请求已发送");
                this.activity.btnAddFriend.setBackgroundResource(R.drawable.bg_shape_color_acacac);
                break;
            }
            case Event.EVENT_IM_ADD_FRIEND_FAIL: {
                this.activity.showToast(this.activity.friendStatus);
                break;
            }
            case Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS: {
                // obj holds "<int>,<text>"
                String[] parts = ((String) message.obj).split(",");
                // Text such as 2,abc splits into code 2 and text abc. The part before the comma
                // must parse as an integer, and the text must not contain a comma itself, because
                // only parts[1] is read.
                this.activity.showFriendRequestState(Integer.valueOf(parts[0]), parts[1]);
                break;
            }
            case Event.EVENT_ADD_WILL_TEACH_FAILED: {
                if(!(android.text.TextUtils.isEmpty(this.activity.libraryTopicId))) {
                    this.activity.showToast(this.activity.libraryTopicId);
                }
                break;
            }
        }

        return;
    }
}
