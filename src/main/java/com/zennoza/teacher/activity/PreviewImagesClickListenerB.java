/*
 * Click handler that opens the full-screen viewer on the answer images. Each item's URI is cut
 * down to its file name and placed in the external cache directory, so b.png becomes
 * <cacheDir>/b.png. The clicked view's tag_positon tag, which must hold an Integer, picks the
 * starting image.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class PreviewImagesClickListenerB implements View.OnClickListener
{
	final CreateTopicActivity activity;
	PreviewImagesClickListenerB(CreateTopicActivity activity)
	{
		this.activity = activity;
	}
	public final void onClick(View v)
	{
		List<AddImageAdapter.ImageItem> items = activity.answerImageAdapter.getItems();
		ArrayList<String> imageUrls = new ArrayList();
		for (AddImageAdapter.ImageItem item : items)
		{
			String uri = activity.getExternalCacheDir() + File.separator + FileUtils.getFileName(item.getUri());
			imageUrls.add(uri);
		}
		ViewBigImageActivity.startLocalImages(activity, imageUrls, ((Integer) v.getTag(R.id.tag_positon)).intValue());
	}
}
