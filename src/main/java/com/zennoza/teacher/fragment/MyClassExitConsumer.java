/*
 * Result handler for leaving a class, fed the integer flag from MyClassFlagParser. A flag of 0
 * drops the class from the fragment's list, redraws and refits the list view, stops refreshing and
 * shows a success toast. Any other flag only shows a failure toast.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.utils.CommonUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class MyClassExitConsumer implements Consumer {
    final MyClassFragment fragment;
    final ClassInfo classInfo;

    MyClassExitConsumer(MyClassFragment myClassFragment, ClassInfo classInfo) {
        this.fragment = myClassFragment;
        this.classInfo = classInfo;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Integer num = (Integer) obj;
        // Only success removes the row; either way loading is hidden.
        if (num.intValue() == 0) {
            this.fragment.showLoading(false);
            // List.remove(Object) matches by equals on ClassInfo and removes only the first match.
            this.fragment.classes.remove(this.classInfo);
            this.fragment.classAdapter.notifyDataSetChanged();
            CommonUtils.fitListViewHeightWithPadding(this.fragment.classListView);
            this.fragment.stopRefreshing();
            this.fragment.showToast("退出班级成功");
            return;
        }
        this.fragment.showLoading(false);
        this.fragment.showToast("退出班级失败");
    }
}
