/*
 * Turns messages for TopicDetailForAnswerNewActivity into UI updates: playback progress ticks,
 * pre-answer results and voice download results. Code 207 comes from ProgressTimerTask every 200
 * ms during playback and shows the player's current position. A finished voice download shows the
 * file's full length in the same label. Message codes not listed are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.utils.CommonUtils;

final class TopicAnswerNewHandler extends Handler {
    final TopicDetailForAnswerNewActivity activity;

    TopicAnswerNewHandler(TopicDetailForAnswerNewActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 207: {
                // getCurrentPosition is in milliseconds, the same unit the download case passes to
                // formatDuration.
                int duration = activity.mediaPlayer.getCurrentPosition();
                CharSequence msgLeadTime = CommonUtils.formatDuration(duration);
                activity.topicDetailMsgSound.setText(activity.getString(R.string.text_voice_play, new Object[] {msgLeadTime}));
                break;
            }
            case Event.EVENT_GET_PRE_ANSWER_SUCCESS: {
                // Without topic info there is nothing to open, so the screen stays as it is.
                if(activity.topicInfo != null) {
                    MicroCourseForAnswerActivity.start(activity, activity.topicInfo);
                    activity.finish();
                }

                break;
            }
            case Event.EVENT_GET_PRE_ANSWER_FAIL: {
                // A non-empty resultId is shown as the message itself; an empty one falls back to
                // the generic answer failure text.
                if(!TextUtils.isEmpty(activity.resultId)) {
                    activity.showToast(activity.resultId);
                }
                else {
                    activity.showToast(activity.getString(R.string.text_answer_failed));
                }

                break;
            }
            case Event.EVENT_DOWNLOAD_VOID_SUCCESS: {
                // The label is updated only when the downloaded file exists; otherwise the message
                // is dropped without a toast.
                if(activity.voiceFile != null && activity.voiceFile.exists()) {
                    // Whole seconds are scaled by 1000 to match the millisecond position used in
                    // case 207; a 12-second file gives 12000.
                    int voiceMsgTime = CommonUtils.getVideoDurationSeconds(activity.voiceFile.getPath()) * 1000;
                    CharSequence voiceTime = CommonUtils.formatDuration(voiceMsgTime);
                    activity.topicDetailMsgSound.setText(activity.getString(R.string.text_voice_play, new Object[] {voiceTime}));
                }

                break;
            }
            case Event.EVENT_DOWNLOAD_VOID_FAIL: {
                activity.showToast(activity.getString(R.string.text_download_voice_fail));
                break;
            }
        }
    }
}
