/*
 * Main-thread handler for AdminActivity's admin list and delete results. The list outcomes first
 * close and clear any progressDialog and then attach emptyView, and the delete outcomes show a
 * toast. A delete success also drops activity.selectedAdmin, set when an admin row is clicked,
 * from adminList and redraws the list.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class AdminHandler extends Handler {
    final AdminActivity activity;

    AdminHandler(AdminActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case Event.EVENT_GET_ADMIN_LIST_SUCCESS:
                // Setting progressDialog to null after dismissing means a second result message
                // will not try to dismiss it again.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                activity.adminAdapter.updateList(activity.adminList);
                // The empty view is attached only after the first load result, so no empty
                // placeholder shows while loading.
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_GET_ADMIN_LIST_FAILD:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    //如果读取失败了，直接消失加载框
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                activity.showToast("获取管理员信息失败");
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_DEL_ADMIN_SUCCESS: {
                activity.showToast("删除成功");
                // List.remove drops the first entry equal to selectedAdmin; if none matches, the
                // list stays as it was.
                activity.adminList.remove(activity.selectedAdmin);
                activity.adminAdapter.updateList(activity.adminList);
                break;
            }
            case Event.EVENT_DEL_ADMIN_FAILD:
                activity.showToast("删除失败");
                break;
        }
    }
}
