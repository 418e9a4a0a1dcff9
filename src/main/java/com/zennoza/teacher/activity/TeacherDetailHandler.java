package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.vallavo.session.activity.P2PMessageActivity;

final class TeacherDetailHandler extends Handler {

    final TeacherDetailActivity activity;

    TeacherDetailHandler(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message hides the loading indicator, including codes not handled below.
        activity.showLoading(false);
        switch (msg.what) {
            case 115:
                activity.refreshLayout.setRefreshing(false);
                activity.classAdapter.updateClasses(activity.classes);
                // A null list and an empty list both show emptyView.
                if (activity.classes == null || activity.classes.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.classListView.setEmptyView(activity.emptyView);
                } else
                    activity.emptyView.setVisibility(View.GONE);

                break;
            case 116:
                activity.refreshLayout.setRefreshing(false);
                activity.showToast("获取班级信息失败，请检查网络链接");
                break;
            case 236:
                activity.refreshLayout.setRefreshing(false);
                break;
            case 242:
                activity.showToast("解除绑定成功");
                // RESULT_OK tells the caller that the binding was removed.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 243:
                activity.showToast("解除绑定失败");
                break;
            case 247:
                // The chat opens only when the teacher has an account.
                if (!TextUtils.isEmpty(activity.teacherInfo.account)) {
                    P2PMessageActivity.start(activity,activity.teacherInfo.account);
                }
                break;
            case 301:
                // Only redraws the adapter with its current data.
                activity.classAdapter.notifyDataSetChanged();
                break;
        }
    }
}
