/*
 * Closes the new-topic screen on click and reports RESULT_OK to whoever started it.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FinishWithResultClickListener implements android.view.View.OnClickListener {
    final com.zennoza.teacher.activity.ViewNewTopicActivity activity;

    FinishWithResultClickListener(com.zennoza.teacher.activity.ViewNewTopicActivity viewnewtopicactivity) {
        super();
        activity = viewnewtopicactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        // The caller sees success even though no extras are set.
        activity.setResult(Activity.RESULT_OK, intent);
        // Setting the result before finishing is what lets it reach the caller's onActivityResult.
        activity.finish();
    }

}
