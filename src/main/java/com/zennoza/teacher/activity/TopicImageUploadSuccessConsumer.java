/*
 * RxJava success handler for the topic image upload that acts on the integer flag it receives.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class TopicImageUploadSuccessConsumer implements Consumer
{
	final CreateSimpleTopicActivity activity;
	final String filePath;

    TopicImageUploadSuccessConsumer(CreateSimpleTopicActivity activity, String filePath)
    {
        this.activity = activity;
		this.filePath = filePath;
    }

	@Override
	public final void accept(@NonNull Object value)
	{
		Integer flag = (Integer) value;
		AppLogger.debug("------flag = " + flag);
		// Flag 0 means success: the topic is marked uploaded and submitted, and the local image is
		// copied into the image cache under the file name taken from the topic URL. Any other flag
		// hides the progress dialog and asks for a retry.
		if (flag == 0)
		{
			activity.topicInfo.setTopicUploaded(1);
			activity.submitTopic();
			FileUtils.copyFile(filePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + FileUtils.getFileName(activity.topicInfo.getTopicUrl()));
		}
		else
		{
			activity.showProgressDialog(false);
			activity.showToast("图片上传失败,请重新上传");
		}
	}
}
