/*
 * Handles a tap in the homework image-source list. Position 0 takes a photo with the camera,
 * position 1 opens the system image picker, and any other position does nothing. On Android M and
 * later, the camera path first checks the runtime CAMERA permission. If the permission is missing,
 * it asks the activity to request it, with a rationale string, instead of capturing.
 */
package com.zennoza.teacher.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;

final class AddHomeworkPickListener implements AdapterView.OnItemClickListener {

    final AddHomeworkActivity activity;

    AddHomeworkPickListener(AddHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Before M, permissions are granted at install time, so the camera is opened
                // without a runtime check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    activity.pickImageByCapture();
                } else {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        activity.pickImageByCapture();
                    } else {
                        activity.requestPermission(Manifest.permission.CAMERA, activity.getString(R.string.mis_permission_rationale));
                    }
                }
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image returns to the activity's onActivityResult under request code
                // 2004, so that handler must test for the same number.
                activity.startActivityForResult(intent, 2004);
                break;
            default:
                break;
        }
    }
}
