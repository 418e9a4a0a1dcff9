/*
 * Sends a copy of the clicked button's stored message, so the stored one still works for later
 * clicks. Then it asks the controller's handler to dismiss the dialog.
 */
package com.zennoza.teacher.view;

import android.os.Message;
import android.view.View;

/**
 * ボタン押下通知受け入れ用。
 */
final class AlertButtonClickListener implements android.view.View.OnClickListener {

	final AlertController controller;

	AlertButtonClickListener(AlertController alertController) {
		this.controller = alertController;
	}

	@Override
	public final void onClick(View view) {
		Message message = null;
		if ((view == controller.positiveButton) && (controller.positiveMessage != null)) {
			message = Message.obtain(controller.positiveMessage);
		} else if ((view == controller.negativeButton) && (controller.negativeMessage != null)) {
			message = Message.obtain(controller.negativeMessage);
		} else if ((view == controller.neutralButton) && (controller.neutralMessage != null)) {
			message = Message.obtain(controller.neutralMessage);
		}

		if (message != null) {
			message.sendToTarget();
		}
		
		// The positive button leaves the dialog open unless alwaysDismiss is set. Negative,
		// neutral or any other view always posts what 1, the dismiss case in AlertButtonHandler.
		if ((controller.alwaysDismiss) || (view != controller.positiveButton)) {
			controller.handler
					.obtainMessage(
							1,
							controller.dialogInterface).sendToTarget();
		}
	}
}
