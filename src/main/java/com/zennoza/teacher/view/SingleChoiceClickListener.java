/*
 * Item click handler that reports the clicked position to params.itemClickListener with the
 * controller's dialog. It then dismisses the dialog unless params.keepDialogOpen is set.
 */
package com.zennoza.teacher.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 単一選択 listener。
 */
final class SingleChoiceClickListener implements
        android.widget.AdapterView.OnItemClickListener {
	
	final AlertController.AlertParams params;
	final AlertController controller;

    /** コンストラクタ。*/
    SingleChoiceClickListener(AlertController.AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// itemClickListener must be non-null, and it runs before the dismissal.
		params.itemClickListener.onClick(controller.dialogInterface, position);

		if (!params.keepDialogOpen) {
			controller.dialogInterface.dismiss();
		}
    }
}
