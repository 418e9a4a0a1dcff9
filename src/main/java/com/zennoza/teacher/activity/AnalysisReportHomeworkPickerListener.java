/*
 * Handles the picker list for adding homework images. Position 0 opens the camera, checking the
 * camera permission first, and position 1 opens the system image gallery for a result. Other
 * positions do nothing.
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

final class AnalysisReportHomeworkPickerListener implements AdapterView.OnItemClickListener {
    final AnalysisReportHomeworkActivity activity;

    AnalysisReportHomeworkPickerListener(AnalysisReportHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                // From API level M on, camera access is a runtime permission; below that it is
                // granted at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        activity.openCamera();
                    } else {
                        // Without permission, the activity shows its rationale, and the camera
                        // opens only after the user grants it.
                        activity.requestPermission(Manifest.permission.CAMERA, activity.getString(R.string.mis_permission_rationale));
                    }
                } else {
                    activity.openCamera();
                }
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Setting both data and type limits the picker to images in external media
                // storage.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image comes back in onActivityResult under request code 2004, which
                // must match the code that handler checks.
                activity.startActivityForResult(intent, 2004);
                break;
        }
    }
}
