/*
 * Handles taps on answer images in an exercise list. It reads two integer tags stored on the
 * tapped view and asks the finished-exercise activity to show that image, flagging whether it came
 * from a student answer or a standard answer.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ExerciseAdapter;

final class SmallClassExerciseAnswerImageClick implements ExerciseAdapter.OnExerciseClickListener {
    final SmallClassExerciseFinishedActivity activity;

    SmallClassExerciseAnswerImageClick(SmallClassExerciseFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view) {
        // Both tags must be set as Integer values on every clickable image view before taps
        // arrive, because they are cast and unboxed without a check.
        int firstTag = ((Integer) view.getTag(R.id.tag_first)).intValue();
        int secondTag = ((Integer) view.getTag(R.id.tag_second)).intValue();
        // the last argument tells whether a standard answer image was tapped
        switch (view.getId()) {
        // The three student answer image ids pass false and the three standard ones pass true; a
        // view with any other id is ignored.
        case R.id.iv_answer_image01:
        	this.activity.showAnswerImage(firstTag, secondTag, false);
        	break;
        case R.id.iv_answer_image02:
        	this.activity.showAnswerImage(firstTag, secondTag, false);
        	break;
        case R.id.iv_answer_image03:
        	this.activity.showAnswerImage(firstTag, secondTag, false);
        	break;
        case R.id.iv_standard_answer_image01:
            this.activity.showAnswerImage(firstTag, secondTag, true);
            break;
        case R.id.iv_standard_answer_image02:
            this.activity.showAnswerImage(firstTag, secondTag, true);
            break;
        case R.id.iv_standard_answer_image03:
        	this.activity.showAnswerImage(firstTag, secondTag, true);
        	break;
        }
    }
}
