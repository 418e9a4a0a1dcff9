/*
 * Handles taps on the main screen's bottom menu items by opening either the add-class screen or
 * the public-class creation screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.R;

final class BottomItemClickListener implements AdapterView.OnItemClickListener {

        final MainActivity activity;

        BottomItemClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The choice depends on the tapped view's resource id, not on the position or id
            // arguments. A view with any other id does nothing.
            switch (view.getId()) {
                case R.id.BOTTOM_ITEM_ID_NORMAL_CLASS:
                    AddClassActivity.launch(activity, "addClass");
                    break;
                case R.id.BOTTOM_ITEM_ID_PUBLIC_CLASS:
                    CreatePulicClassActivity.start(activity, null);
                    break;
            }
        }
    }
