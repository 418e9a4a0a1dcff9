/*
 * Handles taps in a two-entry image source list: position 0 takes a photo with the camera,
 * position 1 picks one from the device gallery, and any other position does nothing. The camera
 * path first checks the camera permission and asks for it through the activity when it is missing.
 * The gallery result comes back to the activity with request code 2004.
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

final class AddPracticesItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AddPracticesActivity activity;

    AddPracticesItemClickListener(AddPracticesActivity addpracticesactivity) {
        super();
        activity = addpracticesactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        boolean flag = true;
        Intent intent;
        switch (i) {
            case 0:
                // Runtime permissions exist only from API 23; older versions grant the permission
                // at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
                        flag = false;
                } else {
                    flag = true;
                }
                if (!flag) {
                    // Without the permission, requestPermission gets the permission name and its
                    // rationale text in place of opening the camera.
                    AddPracticesActivity.requestPermission(activity, "android.permission.CAMERA", activity.getString(R.string.mis_permission_rationale));
                } else {
                    AddPracticesActivity.pickImageByCapture(activity);
                }
                break;
            case 1:
                intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 2004);
                break;
        }

    }
}
