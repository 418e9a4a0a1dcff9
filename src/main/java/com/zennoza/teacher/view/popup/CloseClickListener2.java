/*
 * Dismisses its TopicAnswerPopup when clicked; TopicAnswerPopup attaches it to the close area of
 * its layout.
 */
package com.zennoza.teacher.view.popup;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final TopicAnswerPopup owner;

    CloseClickListener2(TopicAnswerPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
