/*
 * Item click handler for the create-topic image source chooser. Position 0 captures a photo with
 * the camera and position 1 opens the gallery. The camera path checks the CAMERA permission first;
 * when it is missing, it goes through the activity's rationale helper instead of capturing.
 * Gallery picks return to the activity under request code 2004.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;

final class ImageSourceItemClickListener implements AdapterView.OnItemClickListener
{
	final CreateTopicActivity activity;

    ImageSourceItemClickListener(CreateTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions other than 0 and 1 do nothing.
		switch (position)
		{
			case 0:
				// Runtime permission checks apply only from API 23. Below that, pickImageByCapture runs
				// directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					int hasCameraPermission = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
					// Any value other than PERMISSION_GRANTED shows the rationale through
					// requestPermissionWithRationale instead of running pickImageByCapture.
					if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
					{
						CreateTopicActivity.requestPermissionWithRationale(activity, "android.permission.CAMERA", activity.getString(R.string.mis_permission_rationale));
					}
					else
					{
						CreateTopicActivity.pickImageByCapture(activity);
					}
				}
				else
				{
					CreateTopicActivity.pickImageByCapture(activity);
				}
				break;

			case 1:
				Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, 2004);
				break;
				
		}
	}
}
