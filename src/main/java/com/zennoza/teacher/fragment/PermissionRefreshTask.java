/*
 * Rebuilds AnswerSquareFragment's adapter chain after its permission flag changes. The delegate
 * adapter is emptied first. The header is added only when permission is held, and the topic
 * adapter is then added last with a display mode chosen by the flag.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

final class PermissionRefreshTask implements Runnable {

    final PermissionChangeReceiver receiver;

    PermissionRefreshTask(PermissionChangeReceiver permissionChangeReceiver) {
        super();
        this.receiver = permissionChangeReceiver;
    }

    @Override
    public final void run() {
        this.receiver.fragment.delegateAdapter.clear();
        AppLogger.debug("AnswerSquareFragment---hasPermission=" + this.receiver.fragment.hasPermission +
                ",adapter=" + String.valueOf(this.receiver.fragment.adapter));
        if (this.receiver.fragment.hasPermission) {
            // Adding the header before the topic adapter places it at the top. Mode 1 goes with
            // the header and mode 3 without it.
            this.receiver.fragment.delegateAdapter.addAdapter(this.receiver.fragment.headerAdapter);
            this.receiver.fragment.adapter.setDisplayMode(1);
        }
        else {
            this.receiver.fragment.adapter.setDisplayMode(3);
        }
        this.receiver.fragment.delegateAdapter.addAdapter(this.receiver.fragment.adapter);
        // A single notify after all adds redraws the rebuilt chain once.
        this.receiver.fragment.delegateAdapter.notifyDataSetChanged();

    }
}
