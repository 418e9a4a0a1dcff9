/*
 * Wraps a transfer overlay view, its text and an abortable transfer future; hiding aborts any
 * pending transfer, scrolls the text back to the top and removes the overlay from layout.
 */
package com.vallavo.session.activity;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.AbortableFuture;

public class TransferProgressOverlay {
    private static final String TAG = TransferProgressOverlay.class.getSimpleName();
    private View overlay;
    private TextView textView;
    private AbortableFuture<String> future;

    public final void hide() {
        if (this.future != null) {
            this.future.abort();
        }
        this.textView.scrollTo(0, 0);
        this.overlay.setVisibility(View.GONE);
    }

    /**
     * Only full visibility counts as showing; INVISIBLE and GONE both give false.
     */
    public final boolean isShowing() {
        return this.overlay.getVisibility() == View.VISIBLE;
    }
}
