/*
 * Runs on the Looper of the thread that created it and turns TagActivity's integer message codes
 * into UI steps. Those steps are dismissing progressDialog, reloading tags, filling the tag
 * groups, or finishing with a fade-out animation. Codes 4 and 502 finish only when
 * hasPendingRequests is false, so a reply that arrives while other requests are outstanding leaves
 * the screen open. Every dismiss is guarded, because progressDialog may be null.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;

final class TagActivityHandler extends Handler {

    final TagActivity activity;

    TagActivityHandler(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 1, 7 and 294 only close the progress dialog.
            case 1:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            case 2:
                // While hasPendingRequests or hasNewTags is true the dialog stays up. The four tag
                // lists are emptied in every case, so loadTags starts from empty lists.
                if (activity.progressDialog != null && !activity.hasPendingRequests && !activity.hasNewTags) {
                    activity.progressDialog.dismiss();
                }
                activity.topicSourceTags.clear();
                activity.topicTypeTags.clear();
                activity.errorAnalyseTags.clear();
                activity.customTags.clear();
                activity.loadTags();
                break;
            case 3:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                TagActivity.fillTagGroups(activity);
                break;
            // Failure path: the screen closes only if no other request is pending.
            case 4:
                if (!activity.hasPendingRequests) {
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.finish();
                    // overridePendingTransition right after finish replaces the exit animation
                    // with a fade-out; 0 means no enter animation.
                    activity.overridePendingTransition(0, R.anim.anim_activity_fade_out);
                }
                // The failure toast is shown whether or not the activity finishes.
                Toast.makeText(activity, "添加标签失败", Toast.LENGTH_SHORT).show();
                break;
            // Codes 5, 6, 293 and 501 always close the dialog and finish, regardless of pending
            // requests.
            case 5:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(0, R.anim.anim_activity_fade_out);
                break;
            case 6:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(0, R.anim.anim_activity_fade_out);
                break;
            case 7:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            case 293:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(0, R.anim.anim_activity_fade_out);
                break;
            case 294:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                break;
            // Unlike code 2, this reloads without clearing the tag lists or touching the dialog.
            case 500:
                activity.loadTags();
                break;
            case 501:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(0, R.anim.anim_activity_fade_out);
                break;
            case 502:
                // The result is put before the pending check, so it is called even when the
                // activity stays open.
                TagActivity.putTagResult(activity);
                // Same finish sequence as code 501, but skipped while requests remain pending.
                if (!activity.hasPendingRequests) {
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.anim_activity_fade_out);
                }
                break;
        }
    }
}
