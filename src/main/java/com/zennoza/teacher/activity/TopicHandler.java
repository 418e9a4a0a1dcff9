/*
 * Handles CreateNewTopicActivity's results on the looper passed to the constructor. Codes 10 and
 * 11 carry a picked image's file path for the topic or the answer. Code 12, sent by
 * KnowledgePointsCallbackImpl, starts a network request for a subject's knowledge points. The
 * knowledge-point and upload outcomes turn the loading indicator off.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.KnowledgePointsRequest;

final class TopicHandler extends Handler
{
    final CreateNewTopicActivity activity;

    TopicHandler(CreateNewTopicActivity createnewtopicactivity, Looper looper)
    {
        super(looper);
        activity = createnewtopicactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 10:
        {
            activity.showLoading(false);
            // message.obj must be a String path here; any other type throws a ClassCastException.
            String path = (String)message.obj;
            activity.addTopicImage(path);
            break;
        }

        case 11:
        {
            activity.showLoading(false);
            String path = (String)message.obj;
            activity.addAnswerImage(path);
            break;
        }

        case 12:
        {
            // Without a network the loading indicator is never turned on, so the request is
            // skipped with only a toast.
            if (!NetworkUtils.isNetworkAvailable(activity))
            {
                activity.showToast(activity.getResources().getString(R.string.no_network));
                break;
            }
            activity.showLoading(true);
            // The grade is read when the message is handled, not when it was sent, so it reflects
            // the activity's state at that moment.
            String knowledgeGrade = activity.getKnowledgeGrade();
            // message.obj must be the SubjectInfo put there by the callback that sent code 12.
            SubjectInfo subjectinfo = (SubjectInfo)message.obj;
            KnowledgePointsRequest request = new KnowledgePointsRequest(activity, subjectinfo, knowledgeGrade);
            activity.sendRequest(request);
            break;
        }

        case Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS: 
            activity.showLoading(false);
            break;

        case Event.EVENT_GET_KNOWLEDGEPOINT_FAIL: 
            activity.showLoading(false);
            Toast.makeText(activity, "\u77E5\u8BC6\u70B9\u4E3A\u7A7A", Toast.LENGTH_SHORT).show();
            break;

        // These four codes share one outcome: loading turns off, then onTopicUploaded runs.
        case 333: 
        case 334: 
            activity.showLoading(false);
            activity.onTopicUploaded();
            break;

        case Event.EVENT_UPLOAD_TOPIC_FAIL: 
        // Failure and success end the same way, and onTopicUploaded is not told which one
        // happened.
        case Event.EVENT_UPLOAD_TOPIC_SUCCESS: 
            activity.showLoading(false);
            activity.onTopicUploaded();
            break;

        default:
            break;
        }
    }
}
