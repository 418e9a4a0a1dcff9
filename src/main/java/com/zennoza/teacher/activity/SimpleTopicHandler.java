/*
 * Message handler for the simple-topic save flow. A failed upload shows an error toast. A
 * successful one either closes the screen or, in continue-create mode, resets the form and starts
 * the next photo capture or pick.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.common.Event;

final class SimpleTopicHandler extends Handler
{
	final CreateSimpleTopicActivity activity;
    SimpleTopicHandler(CreateSimpleTopicActivity activity)
    {
        super();
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg)
	{
		// The progress dialog is hidden before the switch, so every message closes it, including
		// codes the switch ignores.
		activity.showProgressDialog(false);
		switch (msg.what)
		{
			case Event.EVENT_UPLOAD_TOPIC_FAIL:
				activity.showToast("错题保存失败 ′⌒`");
				break;
			case Event.EVENT_UPLOAD_TOPIC_SUCCESS:
				// Without continue-create the screen closes. Otherwise the form is cleared and
				// selectedIndex picks which call follows, with neither for values other than 0 or 1.
				if (!activity.isContinueCreate)
				{
					activity.finish();
					Toast.makeText(activity, "拍摄成功", Toast.LENGTH_SHORT).show();
				}
				else
				{
					activity.showToast("错题保存成功！");
					CreateSimpleTopicActivity.resetTopic(activity);
					switch (activity.selectedIndex)
					{
						case 0:
							CreateSimpleTopicActivity.takePhoto(activity);
							break;
						case 1:
							CreateSimpleTopicActivity.pickPhoto(activity);
							break;
						
						default:break;
					}
				}
				break;
			default:
				break;
		}
	}
}
