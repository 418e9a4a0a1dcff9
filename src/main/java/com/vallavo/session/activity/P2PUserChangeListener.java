/*
 * Refreshes the one-to-one chat activity's user info only when a changed-user list contains that
 * activity's account; other changes are ignored.
 */
package com.vallavo.session.activity;

import java.util.List;

final class P2PUserChangeListener implements com.vallavo.uinfo.UserInfoObservable.UserInfoObserver {
    final P2PMessageActivity activity;

    P2PUserChangeListener(P2PMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserInfoChanged(List<String> list) {
        if (list.contains(activity.account)) {
            activity.refreshUserInfo();
        }
    }
}
