/*
 * Watches the message input and leaves reply mode once the text is cleared: when replyMode is 2
 * and the trimmed text is empty, the activity's reply state is reset. Only afterTextChanged does
 * any work.
 */
package com.zennoza.teacher.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MessageBoardTextWatcher implements TextWatcher {

    final MessageBoardActivity activity;

    MessageBoardTextWatcher(MessageBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Because of the trim, input made only of spaces also counts as cleared.
        if (activity.replyMode == 2 && TextUtils.isEmpty(editable.toString().trim())) {
            activity.resetReplyState();
        }
    }
}
