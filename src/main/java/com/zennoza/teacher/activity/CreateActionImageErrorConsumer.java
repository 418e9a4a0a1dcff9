/*
 * Error consumer for image processing: it logs the throwable's message at debug level, hides the
 * loading view and shows a fixed toast, leaving the pending count and page data untouched.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateActionImageErrorConsumer implements Consumer {

	final CreateActionActivity activity;

	CreateActionImageErrorConsumer(CreateActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(@NonNull Object obj) {
		Throwable throwable = (Throwable) obj;
		AppLogger.debug((new StringBuilder("--------getMessage() = ")).append
				(throwable.getMessage()).toString());
		activity.showLoading(false);
		activity.showToast("\u56FE\u7247\u5904\u7406\u5931\u8D25, \u8BF7\u91CD\u8BD5");
	}
}
