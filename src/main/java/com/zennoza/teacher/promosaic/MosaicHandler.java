/*
 * Runs on the Looper of the thread that creates it and updates the activity's view and progress UI
 * for messages posted from worker threads and listeners. It reads the what code: 2 and 3 end
 * processing and hide all progress UI, 4 starts a MosaicTask with 20, 5 ends processing and may
 * toggle the binary seek bar, 6 and 8 finish with RESULT_OK, 7 shows an error toast, and 9 only
 * hides progress. 10 and 11 load the cropped temp image and run a task with 30. Every other code
 * starts a task with arg1, as sent by ProgressChangeListener.
 */
package com.zennoza.teacher.promosaic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.utils.DialogUtils;
import com.nineoldandroids.animation.ValueAnimator;

final class MosaicHandler extends Handler {

    final ProMosaic mosaic;

    MosaicHandler(final ProMosaic mosaicActivity) {
        // The no-argument constructor binds to the creating thread's Looper, so this handler must
        // be built on the UI thread for its view calls to be valid.
        super();
        this.mosaic = mosaicActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 2 also arrives when the view has finished reloading an image after a temp save.
        if (msg.what == 2) {
            mosaic.mosaicView.endProcessing();

            if (mosaic.progressDialog != null && mosaic.progressDialog.isShowing()) {
                mosaic.progressDialog.dismiss();
            }
            mosaic.progressLayout.setVisibility(View.GONE);
            // The animator is stopped only when animator.isRunning() returns true.
            if (mosaic.animator != null && mosaic.animator.isRunning()) {
                mosaic.animator.cancel();
                ValueAnimator.clearAllAnimations();
            }

        } else if (msg.what == 3) {
            mosaic.mosaicView.endProcessing();

            if (mosaic.progressDialog != null && mosaic.progressDialog.isShowing()) {
                mosaic.progressDialog.dismiss();
            }
            mosaic.progressLayout.setVisibility(View.GONE);
            if (mosaic.animator != null && mosaic.animator.isRunning()) {
                mosaic.animator.cancel();
                ValueAnimator.clearAllAnimations();
            }

        } else if (msg.what == 4) {
            mosaic.mosaicView.startProcessing();
            // Each message builds a new task instance through the activity's inner class.
            mosaic.new MosaicTask().execute(20);

        } else if (msg.what == 5) {
            mosaic.mosaicView.endProcessing();

            // With brightPending set, each code 5 flips the seek bar between shown and hidden.
            // isShown also returns false when an ancestor view is hidden.
            if (mosaic.brightPending) {
                mosaic.mosaicView.refreshImage();
                if (mosaic.binarySeekBar.isShown()) {
                    mosaic.binarySeekBar.setVisibility(View.GONE);
                } else {
                    mosaic.binarySeekBar.setVisibility(View.VISIBLE);
                }
            }

            mosaic.progressLayout.setVisibility(View.GONE);
        } else if (msg.what == 6) {
            mosaic.progressLayout.setVisibility(View.GONE);
            if ("capture".equals(mosaic.action) || "pick".equals(mosaic.action)) {
                if (!mosaic.lastStep) {
                    Intent intent = new Intent(mosaic,
                            MicroCourseActivity.class);
                    intent.putExtra("action", mosaic.action);
                    intent.putExtra("key_subject_info", mosaic.subjectInfo);
                    intent.setData(mosaic.imageUri);
                }
            }
            // The activity finishes with RESULT_OK for every action value.
            mosaic.setResult(Activity.RESULT_OK);
            mosaic.finish();
        } else if (msg.what == 7) {
            mosaic.progressLayout.setVisibility(View.GONE);
            if (mosaic.animator != null && mosaic.animator.isRunning()) {
                mosaic.animator.cancel();
                ValueAnimator.clearAllAnimations();
            }
            Toast.makeText(mosaic, "图片处理错误!", Toast.LENGTH_SHORT).show();
        } else if (msg.what == 8) {
            mosaic.mosaicView.setFileName(mosaic.mosaicView.getFileName());
            // Code 8 is sent by SaveRunnable after a successful save. It reloads from IMG_PATH
            // with false and then closes the activity.
            mosaic.mosaicView.loadImage(mosaic.action, Event.IMG_PATH + mosaic.mosaicView.getFileName(), false);
            mosaic.setResult(Activity.RESULT_OK);
            mosaic.finish();
        } else if (msg.what == 9) {
            mosaic.progressLayout.setVisibility(View.GONE);
            if (mosaic.animator != null && mosaic.animator.isRunning()) {
                mosaic.animator.cancel();
                ValueAnimator.clearAllAnimations();
            }
        } else if (msg.what == 10) {
            // Codes 10 and 11 run identical steps.
            mosaic.mosaicView.setFileName(mosaic.croppedFileName);
            mosaic.mosaicView.loadImage(mosaic.action, Event.IMG_TEMP_PATH + mosaic.croppedFileName, true);
            mosaic.new MosaicTask().execute(30);
            if (mosaic.animator != null && mosaic.animator.isRunning()) {
                mosaic.animator.cancel();
                ValueAnimator.clearAllAnimations();
            }
        } else if (msg.what == 11) {
            mosaic.mosaicView.setFileName(mosaic.croppedFileName);
            mosaic.mosaicView.loadImage(mosaic.action, Event.IMG_TEMP_PATH + mosaic.croppedFileName, true);
            mosaic.new MosaicTask().execute(30);
            if (mosaic.animator != null && mosaic.animator.isRunning()) {
                mosaic.animator.cancel();
                ValueAnimator.clearAllAnimations();
            }
        } else {
            // seek bar progress
            int which = msg.arg1;

            // Each message replaces the dialog field with a new dialog, and codes 2 and 3 dismiss
            // it.
            mosaic.progressDialog = DialogUtils.createLoadingDialog(mosaic);
            mosaic.progressDialog.show();

            mosaic.new MosaicTask().execute(which);
        }
    }
}
