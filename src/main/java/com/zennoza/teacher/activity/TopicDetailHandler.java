/*
 * Dispatches result messages for TopicDetailActivity: topic loading, adding to and removing from
 * the topic library, the IM user lookup before opening a chat, and micro-course counts. Each
 * message first clears both loading indicators, so each case only updates views or shows a toast.
 * The library cases reset the checkbox state so it matches the outcome.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.vallavo.session.activity.P2PMessageActivity;

final class TopicDetailHandler extends Handler {
    final TopicDetailActivity activity;

    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // Clearing loading before the switch covers every code, including ones no case handles.
        activity.showLoading(false);
        activity.dismissLoadingDialog();
        switch(msg.what) {
            case Event.EVENT_GET_TOPICBYID_SUCCESS: {
                // The refresh needs a topic already set on the activity; without one the success
                // message changes nothing.
                if(activity.topic != null) {
                    activity.refreshViews();
                }

                break;
            }
            case Event.EVENT_GET_TOPICBYID_FAILED: {
                activity.showToast(activity.getString(R.string.get_topic_detail_failed));
                break;
            }
            case Event.EVENT_REMOVE_WILL_TEACH_SUCCESS: {
                activity.dismissLoadingDialog();
                // The checkbox becomes clickable again after either remove outcome; only success
                // also unchecks it.
                activity.libraryCheckBox.setClickable(true);
                activity.libraryCheckBox.setChecked(false);
                activity.showToast(activity.getString(R.string.remove_topic_library_success));
                break;
            }
            case Event.EVENT_REMOVE_WILL_TEACH_FAILD: {
                activity.dismissLoadingDialog();
                activity.libraryCheckBox.setClickable(true);
                activity.showToast(activity.getString(R.string.remove_topic_library_failed));
                break;
            }
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS: {
                // The chat opens with the student's IM account once the lookup has succeeded.
                P2PMessageActivity.start(activity, activity.student.account);
                break;
            }
            case Event.EVENT_GET_IM_USER_INFO_FAIL: {
                activity.showToast(activity.pupilAccount);
                break;
            }
            case 263: {
                // arg1 fills the related micro-course row and arg2 the sent row. A row appears
                // only when its count is positive, and the related row only for teacher users.
                // Example: a teacher with arg1 3 and arg2 0 sees the related row showing 3, and
                // the sent row stays as it was.
                if("teacher".equals(activity.userInfo.userType) && msg.arg1 > 0) {
                    activity.relatedMicLayout.setVisibility(View.VISIBLE);
                    activity.relatedMicNumberView.setText(String.valueOf(msg.arg1));
                }

                if(msg.arg2 > 0) {
                    activity.sendMicLayout.setVisibility(View.VISIBLE);
                    activity.sendMicNumberView.setText(String.valueOf(msg.arg2));
                }

                break;
            }
            case 264: {
                activity.showToast(activity.getString(R.string.get_mic_course_number_failed));
                break;
            }
            case 4097: {
                activity.dismissLoadingDialog();
                activity.libraryCheckBox.setChecked(true);
                activity.showToast(activity.getString(R.string.add_topic_library_success));
                break;
            }
            case 4098: {
                activity.dismissLoadingDialog();
                if(!TextUtils.isEmpty(activity.errorMessage)) {
                    // When the error equals the exact text checked here, the checkbox is set
                    // checked before the message is shown; any other error only shows its message.
                    if("不能重复添加".equals(activity.errorMessage)) {
                        activity.libraryCheckBox.setChecked(true);
                    }

                    activity.showToast(activity.errorMessage);
                }
                else {
                    // An empty error message falls back to the generic add-to-library failure
                    // text.
                    activity.showToast(activity.getString(R.string.add_topic_library_fail));
                }

                break;
            }
        }
    }
}
