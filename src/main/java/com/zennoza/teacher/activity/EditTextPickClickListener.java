/*
 * Handles taps on a list in EditTextActivity by position. Position 0 opens the camera, position 1
 * opens the media-store image picker, and any other position does nothing.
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

final class EditTextPickClickListener implements AdapterView.OnItemClickListener {
    final EditTextActivity activity;

    EditTextPickClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Runtime permission checks exist only from API 23. Older devices skip the check
                // and reach startCamera below directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        this.activity.startCamera();
                        return;
                    } else {
                        // Without CAMERA granted, the camera is not opened. The activity is asked
                        // to request the permission and show the rationale string.
                        this.activity.requestPermission("android.permission.CAMERA", this.activity.getString(R.string.mis_permission_rationale));
                        return;
                    }
                }
                this.activity.startCamera();
                return;
            case 1:
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The chosen image returns to the activity's onActivityResult with request code
                // 2004.
                this.activity.startActivityForResult(intent, 2004);
                return;
            default:
                return;
        }
    }
}
