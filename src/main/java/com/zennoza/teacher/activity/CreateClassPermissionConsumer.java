/*
 * Handles the school home-page result fetched before creating a public class: a positive schoolId
 * opens the create screen, anything else shows a no-permission toast, and in both cases the add
 * button is made clickable again.
 */
package com.zennoza.teacher.activity;

import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SchoolHomePageInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateClassPermissionConsumer implements Consumer<SchoolHomePageInfo> {

    private final PublicClassListActivity activity;

    CreateClassPermissionConsumer(PublicClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull SchoolHomePageInfo firstPageInfo) {
        if (firstPageInfo.schoolId > 0) {
            CreatePulicClassActivity.start(activity, null);
        } else {
            Toast.makeText(activity, R.string.no_permission, Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches so the button disabled before the request always comes back after
        // a result.
        activity.addButton.setClickable(true);
    }
}
