/*
 * On click, resets the cropping state on CropActivity. Then it opens the image gallery picker or
 * starts the camera, depending on the activity's action string.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;

final class CropPickClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropPickClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CropActivity.resetCropping(this.activity);
        // Only the two pick actions open the gallery. Every other action goes to startCamera.
        if ("pick".equals(this.activity.action) || "pickAnswer".equals(this.activity.action)) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            // The picked image returns to the activity's onActivityResult under request code 39.
            this.activity.startActivityForResult(intent, 39);
            return;
        }
        // A null action also lands here, since equals is called on the literals.
        CropActivity.startCamera(this.activity);
    }
}
