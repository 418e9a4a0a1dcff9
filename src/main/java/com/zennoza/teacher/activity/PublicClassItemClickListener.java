/*
 * Handles taps on the bottom action items of PreviewPublicClassActivity. The clicked view's id
 * selects delete, edit or share.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;

final class PublicClassItemClickListener implements AdapterView.OnItemClickListener {
    final PreviewPublicClassActivity activity;

    PublicClassItemClickListener(PreviewPublicClassActivity previewPublicClassActivity) {
        this.activity = previewPublicClassActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The choice uses view.getId(), not the position i, so each item view must carry one of
        // these ids. Any other id is ignored.
        switch (view.getId()) {
            case R.id.BOTTOM_ITEM_ID_DELETE:
                this.activity.showDeleteDialog();
                return;
            case R.id.BOTTOM_ITEM_ID_EDIT:
                // Edit opens the create screen with the current class and finishes this preview,
                // so going back from the editor skips this screen.
                CreatePulicClassActivity.start(this.activity, this.activity.publicClassInfo);
                this.activity.finish();
                return;
            case R.id.BOTTOM_ITEM_ID_SHARE:
                // Only published classes can be shared
                if ("ONLINE".equals(this.activity.publicClassInfo.status)) {
                    this.activity.showShareDialog();
                    return;
                } else {
                    // Any status other than exactly ONLINE, including null, shows a tip instead of
                    // the share dialog.
                    this.activity.showToast(this.activity.getString(R.string.text_share_tips));
                    return;
                }
            default:
                return;
        }
    }
}
