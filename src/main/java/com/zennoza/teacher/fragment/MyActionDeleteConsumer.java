package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Result handler for deleting one action. Flag 0: toast, hide loading, close the sheet, then drop
 * the item from the list; any other flag: a failure toast, and the sheet and list stay.
 */
final class MyActionDeleteConsumer implements Consumer {
    final MyActionFragment fragment;
    final ActTemplateInfo actTemplateInfo;

    MyActionDeleteConsumer(MyActionFragment myActionFragment, ActTemplateInfo actTemplateInfo) {
        this.fragment = myActionFragment;
        this.actTemplateInfo = actTemplateInfo;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        if (((Integer) obj).intValue() != 0) {
            this.fragment.showToast("删除失败");
            this.fragment.showLoading(false);
            return;
        }
        this.fragment.showToast("删除成功");
        this.fragment.showLoading(false);
        if (this.fragment.shareDialog.isShowing()) {
            this.fragment.shareDialog.dismiss();
        }
        AppLogger.debug("--------actTemplateInfo.actId = " + this.actTemplateInfo.actId);
        int size = this.fragment.actions.size();
        // size is read once, which holds because the loop returns right after the removal.
        for (int i = 0; i < size; i++) {
            AppLogger.debug("----mActList.get(i).actId = " + ((ActTemplateInfo) this.fragment.actions.get(i)).actId);
            // Rows match by actId; only the first match triggers removal and its position is
            // notified.
            if (this.actTemplateInfo.actId == ((ActTemplateInfo) this.fragment.actions.get(i)).actId) {
                this.fragment.actions.remove(this.actTemplateInfo);
                this.fragment.adapter.notifyItemRemoved(i);
                return;
            }
        }
    }
}
