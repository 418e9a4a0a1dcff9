/*
 * Syncs the teacher's stored school with the school info returned by the server, then shows or
 * hides the school section of the main screen.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.SchoolHomePageInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SchoolInfoConsumer implements Consumer<SchoolHomePageInfo> {

        final MainActivity activity;

        SchoolInfoConsumer(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void accept(@NonNull SchoolHomePageInfo schoolInfo) {
            activity.showLoading(false);
            // sync the locally stored school with the server's answer
            if (schoolInfo.schoolId > 0) {
                AppLogger.debug("---------schoolId = " + schoolInfo.schoolId);
                if (activity.userInfo.schoolId <= 0) {
                    activity.userInfo.schoolId = schoolInfo.schoolId;
                    activity.userInfo.schoolName = schoolInfo.name;
                    activity.userInfo.schoolAddress = schoolInfo.address;
                    DatabaseController.getInstance().updateUserInfo(activity, activity.userInfo);
                }
                MainActivity.showSchoolInfo(activity);
            } else {
                // When the server has no school, a local school is cleared to id -1 and empty
                // strings. The database is written only in the branches that change the local
                // values.
                if (activity.userInfo.schoolId > 0) {
                    activity.userInfo.schoolId = -1;
                    activity.userInfo.schoolName = "";
                    activity.userInfo.schoolAddress = "";
                    DatabaseController.getInstance().updateUserInfo(activity, activity.userInfo);
                }
                MainActivity.hideSchoolInfo(activity);
            }
        }
    }
