/*
 * Handles each finished image upload. It counts down the pending uploads, records the upload id
 * and maps the file name to its download URL. It then rewrites the imageUrl of every point, across
 * all pages, whose image name has a mapped URL. When the count reaches zero, the action is saved.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class CreateActionImageUploadConsumer implements Consumer {

	final CreateActionActivity activity;

	CreateActionImageUploadConsumer(CreateActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(@NonNull Object obj) {
		FileUploadInfo uploadInfo = (FileUploadInfo) obj;
		activity.pendingImageCount--;
		activity.deleteIds.add(Integer.valueOf(uploadInfo.getId()));
		activity.imageUrlMap.put(
				uploadInfo.getFileName(), ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
						+ uploadInfo.getId());
		for (int i = 0; i < activity.pages.size(); i++) {
			for (int j = 0; j < ((ArrayList) activity.pages.get(i)).size(); j++) {
				CoordinatePoint point = (CoordinatePoint) ((ArrayList) activity.pages.get(i)).get(j);
				String downloadUrl = activity.imageUrlMap.get(CreateActionActivity.imageNameOf(point));
				if (!TextUtils.isEmpty(downloadUrl)) {
					point.imageUrl = downloadUrl;
				}
			}
		}

		// The check comes after the rewrite, so the last upload's URL is in place before saving;
		// with three images, the count goes 3, 2, 1, 0 and only the third call saves.
		if (activity.pendingImageCount == 0) {
			activity.saveAction();
		}
	}
}
