/*
 * Closes the ad screen when the view this listener is attached to is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ZoneAdCloseClickListener implements android.view.View.OnClickListener {
    final ZoneAdActivity activity;

    ZoneAdCloseClickListener(ZoneAdActivity zoneadactivity) {
        super();
        activity = zoneadactivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

}
