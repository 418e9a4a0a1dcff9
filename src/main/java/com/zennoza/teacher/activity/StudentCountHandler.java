/*
 * Handler for SimilarTopicStuActivity that hides loading on every message. On the similar-topic
 * success event it fills tvStuNumber by formatting the student count into
 * text_public_class_stu_number. A null or empty students list shows 0 and leaves the
 * RecyclerView's adapter as it was; otherwise a new StudentAdapter is created and attached.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class StudentCountHandler extends Handler
{
    final SimilarTopicStuActivity activity;

    StudentCountHandler(SimilarTopicStuActivity model)
    {
        activity = model;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        activity.showLoading(false);
        switch (msg.what)
        {
        case Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS:
            if (activity.students == null || activity.students.isEmpty())
            {
                activity.tvStuNumber.setText(String.format(activity.getString(R.string.text_public_class_stu_number), new Object[] {
                    Integer.valueOf(0)
                }));
            } else
            {
                activity.tvStuNumber.setText(String.format(activity.getString(R.string.text_public_class_stu_number), new Object[] {
                    Integer.valueOf(activity.students.size())
                }));
                // StudentAdapter is an inner class of the activity, so it is created through the
                // activity instance and then stored in the activity's adapter field.
                activity.adapter = activity.new StudentAdapter(activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            break;
        default:
            break;
        }
    }
}
