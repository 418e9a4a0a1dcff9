/*
 * Item click handler for the media chooser of the school home page editor. Position 0 opens the
 * gallery or starts a crop, depending on the activity's imageType, and position 1 picks a video.
 * Gallery results come back to the activity under request code 3002 and video results under 3003.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CropImageSize;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.UUID;

final class ImagePickerItemClickListener implements AdapterView.OnItemClickListener {
    final CreateSchoolHomePageActivity activity;
    ImagePickerItemClickListener(CreateSchoolHomePageActivity activity)
    {
        this.activity = activity;
    }
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (position) {
            case 0:
                // Only Instructions opens the gallery. Cover starts a crop into a fresh file name,
                // and any other imageType returns without doing anything.
                if (this.activity.imageType != CreateSchoolHomePageActivity.ImageType.Instructions) {
                    if (this.activity.imageType == CreateSchoolHomePageActivity.ImageType.Cover) {
                        // The random UUID prefix makes each cover name unique, for example
                        // <uuid>_school_home_page_image.jpg. The name is stored on the activity
                        // before the crop screen starts.
                        this.activity.fileName = UUID.randomUUID()+ "_" + "school_home_page_image" + "." + "jpg";
                        // The crop box is the full screen width by the
                        // public_class_crop_image_height dimension, truncated to whole pixels.
                        CropImageSize cropSize = new CropImageSize(CommonUtils.screenWidth, ((int) this.activity.getResources().getDimension(R.dimen.public_class_crop_image_height)));
                        PictureCropActivity.start(this.activity, this.activity.fileName, cropSize);
                    }
                    return;
                } else {
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    this.activity.startActivityForResult(intent, 3002);
                }
                break;
            case 1:
                try {
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    this.activity.startActivityForResult(intent, 3003);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    this.activity.startActivityForResult(intent, 3003);
                }
                break;
        }
    }
}
