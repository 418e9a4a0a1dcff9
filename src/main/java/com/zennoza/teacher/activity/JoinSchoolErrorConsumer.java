/*
 * Handles a failed join-school check from an RxJava stream. It logs the error message and hides
 * the loading indicator. It then clears any school stored in the user's info, saves that to the
 * database, and shows the join-school tip.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class JoinSchoolErrorConsumer implements Consumer {

    final MainActivity activity;

    JoinSchoolErrorConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Object o) {
        // The raw Consumer receives Object, so a value that is not a Throwable would throw
        // ClassCastException here.
        Throwable throwable = (Throwable) o;
        AppLogger.debug("------isJoinSchool = " + throwable.getMessage());
        activity.showLoading(false);
        // Only a positive schoolId counts as joined; -1 and empty strings mark no school, and the
        // database write is skipped when nothing needs clearing.
        if (activity.userInfo.schoolId > 0) {
            activity.userInfo.schoolId = -1;
            activity.userInfo.schoolName = "";
            activity.userInfo.schoolAddress = "";
            DatabaseController databaseController = DatabaseController.getInstance();
            databaseController.updateUserInfo(activity, activity.userInfo);
        }
        activity.showJoinSchoolTip();
    }
}
