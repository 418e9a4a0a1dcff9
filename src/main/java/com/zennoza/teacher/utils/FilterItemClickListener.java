/*
 * Handles a pick in a TeacherFilterWindow option list: it moves the highlight color from the
 * previously picked row to the clicked one, starts the animated dismiss, stores the picked option
 * for the active tab and notifies the window's listener.
 */
package com.zennoza.teacher.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennoza.teacher.R;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherFilterWindow owner;

    FilterItemClickListener(TeacherFilterWindow filterWindow) {
        owner = filterWindow;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (owner.titleView != null) {
            owner.titleView.setTextColor(owner.context.getResources().getColor(R.color.text_clear_color_69));
        }

        // The row view must be a TextView; it is kept so the next pick can restore its normal
        // color.
        owner.titleView = (TextView) view;
        owner.titleView.setTextColor(owner.context.getResources().getColor(R.color.app_color));
        owner.dismissWithAnimation();

        final String selectedValue = owner.options.get(position);
        // Tabs 1 to 3 map to slots 0 to 2, e.g. tab 2 with option "B" sets slot 1 to "B"; any
        // other tab stores nothing but still notifies the listener. selectedValues needs at least
        // three entries.
        switch (owner.selectedTab) {
            case 1:
                owner.selectedValues.set(0, selectedValue);
                break;
            case 2:
                owner.selectedValues.set(1, selectedValue);
                break;
            case 3:
                owner.selectedValues.set(2, selectedValue);
                break;
        }

        if (owner.listener != null) {
            owner.listener.onOptionSelected(owner.selectedTab, selectedValue);
        }
    }
}
