/*
 * Item click handler for a multi-choice list. It copies the list's checked state for the clicked
 * position into params.checkedItems, then reports the position and state to
 * multiChoiceClickListener with the controller's dialog.
 */
package com.zennoza.teacher.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 複数選択 listener。
 */
final class MultiChoiceClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final AlertController.AlertParams params;
	final ListView listView;
	final AlertController controller;

    /** コンストラクタ。*/
    MultiChoiceClickListener(AlertController.AlertParams params, ListView listView, AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.checkedItems != null) {
            // ListView has already toggled the check before calling onItemClick, so this stores
            // the new state. The array must cover every position.
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        
		// multiChoiceClickListener must be set, even when checkedItems is null.
		params.multiChoiceClickListener.onClick(controller.dialogInterface,
				position, listView.isItemChecked(position));
    }
}
