/*
 * Runnable that selects all the text in EditImUserInfoActivity's editText.
 */
package com.vallavo.session.activity;

import android.text.Selection;

// 编辑框有焦点时全选文字
final class SelectAllTextRunnable implements Runnable {
    final EditImUserInfoActivity activity;

    SelectAllTextRunnable(EditImUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus is checked when the runnable runs, not when it was posted, so nothing is selected
        // if focus moved away in between.
        if (activity.editText.isFocused()) {
            Selection.selectAll(activity.editText.getText());
        }
    }
}
