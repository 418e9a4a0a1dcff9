/*
 * Handles the dialog's positive button by handing the prompter to UpdatePrompter.downloadUpdate,
 * which checks storage and network first.
 */
package com.zennoza.teacher.version;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdatePrompter prompter;
	
	ConfirmClickListener(UpdatePrompter prompter) {
		this.prompter = prompter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdatePrompter.downloadUpdate(prompter);
	}
}
