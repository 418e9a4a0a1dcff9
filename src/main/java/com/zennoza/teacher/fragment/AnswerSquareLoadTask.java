/*
 * Posted by PermissionChangeReceiver for broadcasts other than the permission change. It calls the
 * fragment's resetTopics first and then reloads the fragment's current page number.
 */
package com.zennoza.teacher.fragment;

final class AnswerSquareLoadTask implements Runnable {

    final PermissionChangeReceiver receiver;

    AnswerSquareLoadTask(PermissionChangeReceiver permissionChangeReceiver) {
        super();
        this.receiver = permissionChangeReceiver;
    }

    @Override
    public final void run() {
        AnswerSquareFragment.resetTopics(this.receiver.fragment);
        this.receiver.fragment.loadPage(this.receiver.fragment.page);
    }
}
