/*
 * Handles the dialog's negative button by only dismissing the dialog, so no download or
 * notification is started.
 */
package com.zennoza.teacher.version;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdatePrompter prompter;
	
	CancelClickListener(UpdatePrompter prompter) {
		this.prompter = prompter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消弹出框
		dialog.dismiss();
	}
}
