/*
 * Drives press-and-hold voice recording through the activity's recordState, where 1 means ready
 * and 2 means recording. ACTION_DOWN in state 1 starts the recorder on a path built from the user
 * id and start time. ACTION_UP or ACTION_CANCEL in state 2 stops it and measures whole seconds;
 * under one second the previous voice URL is restored, otherwise the new file is kept. Storage and
 * permission checks run before any of this.
 */
package com.zennoza.teacher.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;

final class VoiceRecordTouchListener
    implements android.view.View.OnTouchListener
{
    final CreateNewTopicActivity activity;
    /** The topic's voice file before the press, kept until a long enough recording replaces it. */
    private String previousVoiceUrl;

    VoiceRecordTouchListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Stays false only when storage is missing or the permission is not granted, so the view
        // can still treat the touch as unhandled.
        boolean handled = false;
        Log.d("liming", (new StringBuilder("-----------action:")).append(motionevent.getAction()).append("-----ACTION_DOWN:0--ACTION_UP:1---flagRecord:").append(activity.recordState).toString());
        // Without an existing external storage directory only a toast is shown, and no recording
        // state changes.
        if (!Environment.getExternalStorageDirectory().exists())
        {
            Toast.makeText(activity.context, "No SDCard", Toast.LENGTH_LONG).show();
        } else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED)
        {
            // On Android 6.0 and later the recording permission must be granted at runtime; until
            // it is, each touch only asks for it.
            activity.askPermission("android.permission.RECORD_AUDIO", activity.getString(R.string.mis_permission_rationale));
        } else
        {
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN && activity.recordState == 1)
            {
                view.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                ((TextView)view).setText(R.string.release_to_end);
                // The previous attempt's recordTooShort value is passed in unchanged; it is
                // cleared only after a recording of at least one second.
                activity.showChatPopUp(activity.recordTooShort);
                activity.recordStartTime = System.currentTimeMillis();
                // Example: user id 42 and start time 5000 give "425000.amr"; the id and time are
                // joined with no separator.
                activity.recordPath = (new StringBuilder()).append(activity.currentUser.userId).append(activity.recordStartTime).append(".amr").toString();
                try
                {
                    // If start throws, recordState stays 1 and the topic's voice URL is untouched,
                    // so the next press simply tries again.
                    activity.voiceRecorder.start(activity.recordPath);
                    // Saved before the URL is overwritten, so a release or cancel under one second
                    // can put it back.
                    previousVoiceUrl = activity.topicInfo.getVoiceMsgUrl();
                    // The new path is stored only after startRecording returns normally.
                    activity.topicInfo.setVoiceMsgUrl(activity.recordPath);
                    activity.recordState = 2;
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                    Toast.makeText(activity, "\u5F55\u97F3\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u662F\u5426\u5F00\u542F\u4E86\u5F55\u97F3\u6743\u9650.", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(activity, "\u5F55\u97F3\u5931\u8D25\uFF0C\u8BF7\u786E\u8BA4\u662F\u5426\u5F00\u542F\u4E86\u5F55\u97F3\u6743\u9650.", Toast.LENGTH_SHORT).show();
                }
            } else
            if (motionevent.getAction() == MotionEvent.ACTION_UP && activity.recordState == 2)
            {
                view.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                activity.hideRecordingHint();
                activity.voiceRecorder.stop();
                activity.recordEndTime = System.currentTimeMillis();
                activity.recordState = 1;
                // Integer division truncates: 999 ms gives 0 and counts as too short, while 1999
                // ms gives 1 second.
                int i = (int)((activity.recordEndTime - activity.recordStartTime) / 1000L);
                if (i <= 0)
                {
                    activity.recordTooShort = true;
                    activity.showRecordTooShort();
                    activity.recordButton.setText(R.string.press_to_record);
                    // The recorder is already stopped and state is back to 1 here. The topic keeps
                    // its previous voice message.
                    activity.topicInfo.setVoiceMsgUrl(previousVoiceUrl);
                    return true;
                }
                activity.recordButton.setText(R.string.press_to_record);
                // The topic's previous voice file is deleted from imageCache now that the new
                // recording replaces it.
                if (!TextUtils.isEmpty(previousVoiceUrl))
                {
                    activity.imageCache.deleteCachedFile(previousVoiceUrl);
                }
                // Only the duration is set here; the URL already points to recordPath since
                // ACTION_DOWN.
                activity.topicInfo.setVoiceMsgTime(i);
                Log.d("liming", (new StringBuilder("--------------mCurrentTopicInfo.mVoiceMsgTime:")).append(activity.topicInfo.getVoiceMsgTime()).toString());
                activity.showVoiceRecord();
                // Clearing the flag means the next press passes false to showChatPopUp.
                activity.recordTooShort = false;
            } else
            if (motionevent.getAction() != MotionEvent.ACTION_MOVE && motionevent.getAction() == MotionEvent.ACTION_CANCEL && activity.recordState == 2)
            {
                // This branch runs only while recording.
                view.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                // Unlike ACTION_UP, a cancel stops the recorder only after the duration check, and
                // the short case leaves the button text as it is.
                activity.hideRecordingHint();
                activity.recordEndTime = System.currentTimeMillis();
                int time = (int)((activity.recordEndTime - activity.recordStartTime) / 1000L);
                Log.d("info", (new StringBuilder("-----------time = ")).append(time).toString());
                if (time <= 0)
                {
                    Log.d("info", "-----------time < 1");
                    // State goes back to 1 before stopping, so a new press can start a recording
                    // again.
                    activity.recordState = 1;
                    activity.voiceRecorder.stop();
                    activity.recordTooShort = true;
                    activity.showRecordTooShort();
                    activity.topicInfo.setVoiceMsgUrl(previousVoiceUrl);
                    return true;
                }
                Log.d("info", "-----------time > 1");
                activity.recordButton.setText(R.string.press_to_record);
                // A cancel of one second or more keeps the recording just as ACTION_UP does,
                // deleting the previous file and storing the duration.
                if (!TextUtils.isEmpty(previousVoiceUrl))
                {
                    activity.imageCache.deleteCachedFile(previousVoiceUrl);
                }
                activity.topicInfo.setVoiceMsgTime(time);
                activity.showVoiceRecord();
                activity.recordTooShort = false;
                activity.recordState = 1;
                activity.voiceRecorder.stop();
            }
            // Every event past the storage and permission checks is reported as handled, including
            // ACTION_MOVE and events in the wrong state, so the button keeps receiving the rest of
            // the gesture after ACTION_DOWN.
            handled = true;
        }
        return handled;
    }
}
