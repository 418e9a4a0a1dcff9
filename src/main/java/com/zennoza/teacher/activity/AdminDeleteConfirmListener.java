/*
 * Dialog button handler that, when confirmed, sends a DeleteEduAdminRequest built from the
 * signed-in user's userId and the chosen admin's adminId.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.common.AdminInfo;
import com.zennoza.teacher.network.request.DeleteEduAdminRequest;

final class AdminDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AdminActivity activity;
    final AdminInfo info;

    AdminDeleteConfirmListener(AdminActivity adminActivity, AdminInfo adminInfo) {
        activity = adminActivity;
        info = adminInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With no userInfo or no admin, no request is sent and the dialog is only closed.
        if (activity.userInfo != null && info != null) {
            DeleteEduAdminRequest request = new DeleteEduAdminRequest(activity.userInfo.userId, info.adminId);
            activity.sendRequest(request);
        }
        // The dialog is dismissed in both branches.
        dialogInterface.dismiss();
    }
}
