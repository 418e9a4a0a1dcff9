/*
 * Handles the two topic-action buttons. With a subject selected, it grows and fades the pressed
 * button, blocks other clicks through the popup's animating flag, schedules CreateTopicRunnable
 * and attaches ScaleEndListener to close the popup.
 */
package com.zennoza.teacher.view.popup;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.Toast;

final class SubjectClickListener implements View.OnClickListener {
    final SubjectPopupWindow popup;

    SubjectClickListener(SubjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Clicks during an entrance or action animation are ignored.
        if (!popup.animating) {
            if (popup.selectedView == null) {
                Toast.makeText(popup.activity, "请选择学科", Toast.LENGTH_SHORT).show();
                return;
            }
            String subjectName = (String) popup.selectedView.getTag();
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.6f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.6f), PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
            animator.setDuration(400);
            animator.start();
            popup.animating = true;
            // The 500 ms delay lands about 100 ms after the 400 ms animation ends and
            // ScaleEndListener dismisses the popup.
            popup.handler.postDelayed(new CreateTopicRunnable(this, view, subjectName), 500);
            animator.addListener(new ScaleEndListener(this, view));
        }
    }
}
