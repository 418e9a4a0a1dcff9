/*
 * Handles the server reply to an add-or-edit class request for AddClassActivity. onNext keeps the
 * returned ClassInfo only when addOrEdit is "addClass". onComplete then rebuilds coopTeacherIds
 * from selectPublicClassTeacher and either shows the class QR code or finishes with the edited
 * class. onError hides loading and shows a failure toast whose text depends on the same mode.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class AddClassObserver implements Observer {
    final AddClassActivity activity;

    AddClassObserver(AddClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        // The field is reset first so that the loop starts empty; otherwise ids would be appended
        // to the old value. For example, teachers 7 and 12 give "7,12".
        activity.classInfo.coopTeacherIds = null;
        if ((activity.selectPublicClassTeacher != null && !activity.selectPublicClassTeacher.isEmpty())) {
            for(TeacherInfo info : activity.selectPublicClassTeacher) {
                if(TextUtils.isEmpty(activity.classInfo.coopTeacherIds)) {
                    activity.classInfo.coopTeacherIds = String.valueOf(info.teacherId);
                } else {
                    activity.classInfo.coopTeacherIds += "," + String.valueOf(info.teacherId);
                }
            }
        }
        // In add mode, classInfo at this point is the server copy set in onNext. In edit mode, the
        // activity's own classInfo is kept.
        if ("addClass".equals(activity.addOrEdit)) {
            activity.showClassQRCode();
        } else {
            activity.finishWithEditedClass();
        }
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("addClassInfo--printStackTrace=" + e.getMessage());
        activity.showLoading(false);
        if ("addClass".equals(activity.addOrEdit)) {
            activity.showToast("创建班级失败");
        } else {
            activity.showToast("修改班级失败");
        }
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        ClassInfo info = (ClassInfo) obj;
        AppLogger.debug("addClassInfo--classInfo=" + info);
        //添加成功
        if ("addClass".equals(activity.addOrEdit)) {
            activity.classInfo = info;
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {

    }

}
