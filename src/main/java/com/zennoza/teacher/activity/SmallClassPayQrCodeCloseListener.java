/*
 * Closes SmallClassPayQrCodeActivity when its view is clicked. It finishes without calling
 * setResult, so the caller gets whatever result was last set, or a cancel.
 */
package com.zennoza.teacher.activity;

final class SmallClassPayQrCodeCloseListener implements android.view.View.OnClickListener {
    final com.zennoza.teacher.activity.SmallClassPayQrCodeActivity activity;

    SmallClassPayQrCodeCloseListener(com.zennoza.teacher.activity.SmallClassPayQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        this.activity.finish();
        return;
    }
}
