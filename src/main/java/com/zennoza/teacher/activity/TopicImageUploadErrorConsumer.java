/*
 * RxJava error handler for the topic image upload. It hides the progress dialog, shows a retry
 * toast and logs the throwable's message. The value it receives must be a Throwable.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class TopicImageUploadErrorConsumer implements Consumer
{
	final CreateSimpleTopicActivity activity;

    TopicImageUploadErrorConsumer(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void accept(@NonNull Object t)
	{
		Throwable throwable = (Throwable)t;
		activity.showProgressDialog(false);
		activity.showToast("图片上传失败,请重新上传");
		AppLogger.debug("------uploadTopicImage error = " + throwable.getMessage());
	}
}
