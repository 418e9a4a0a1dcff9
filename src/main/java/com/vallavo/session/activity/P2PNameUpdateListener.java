/*
 * Keeps the one-to-one chat screen's title in step with the friend cache by recomputing the
 * display name of the activity's own account on every friend event and writing it to the title
 * view.
 */
package com.vallavo.session.activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

final class P2PNameUpdateListener implements com.vallavo.datacache.FriendCache.FriendChangeListener {
    final P2PMessageActivity activity;

    P2PNameUpdateListener(P2PMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * The list argument is ignored in all four callbacks, so any change, even to unrelated
     * friends, refreshes the title.
     */
    @Override
    public final void onAdded(List<String> list) {
        activity.titleView.setText(com.vallavo.uinfo.UserInfoHelper.getDisplayName(activity.account, SessionTypeEnum.P2P));
    }

    @Override
    public final void onUpdated(List<String> list) {
        activity.titleView.setText(com.vallavo.uinfo.UserInfoHelper.getDisplayName(activity.account, SessionTypeEnum.P2P));
    }

    @Override
    public final void onDeleted(List<String> list) {
        activity.titleView.setText(com.vallavo.uinfo.UserInfoHelper.getDisplayName(activity.account, SessionTypeEnum.P2P));
    }

    @Override
    public final void onChanged(List<String> list) {
        activity.titleView.setText(com.vallavo.uinfo.UserInfoHelper.getDisplayName(activity.account, SessionTypeEnum.P2P));
    }
}
