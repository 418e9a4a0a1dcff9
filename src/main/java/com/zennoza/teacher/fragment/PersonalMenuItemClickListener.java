/*
 * Turns a tap on the function grid into navigation: onTypeSelected receives a numeric action id
 * and opens the matching screen from the fragment's activity. Most ids just launch a screen; ids 7
 * and 9 also record a first-visit flag in BasePreference, id 21 depends on the user type, and id
 * 28 first loads the school home page through ApiRepository and hands the answer to
 * SchoolInfoConsumer or SchoolInfoErrorConsumer. The fragment's activity, userInfo and
 * teacherAdapter are read on tap, so they must be set by then.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;

import com.zennoza.teacher.activity.ActionCenterActivity;
import com.zennoza.teacher.activity.AdminActivity;
import com.zennoza.teacher.activity.AnalysisReportClassListActivity;
import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.activity.ApproveTypeActivity;
import com.zennoza.teacher.activity.ConsultClassActivity;
import com.zennoza.teacher.activity.FeeClassActivity;
import com.zennoza.teacher.activity.HeaderMasterPermissionActivity;
import com.zennoza.teacher.activity.HomeworkListActivitiy;
import com.zennoza.teacher.activity.MailBoxActivity;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.activity.MicroCourseDraftActivity;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.activity.MyClassListActivity;
import com.zennoza.teacher.activity.PreviewSchoolHomePageActivity;
import com.zennoza.teacher.activity.PublicClassListActivity;
import com.zennoza.teacher.activity.SchoolAccountActivity;
import com.zennoza.teacher.activity.SchoolDataActivity;
import com.zennoza.teacher.activity.SchoolQRCodeActivity;
import com.zennoza.teacher.activity.SchoolStuListActivity;
import com.zennoza.teacher.activity.SmallClassListActivity;
import com.zennoza.teacher.activity.TeacherListActivity;
import com.zennoza.teacher.activity.TeacherProfileActivity;
import com.zennoza.teacher.activity.TeamListActivity;
import com.zennoza.teacher.activity.UploadActivity;
import com.zennoza.teacher.adapter.FunctionAdapter;
import com.zennoza.teacher.api.ApiRepository;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.log.AppLogger;

final class PersonalMenuItemClickListener implements FunctionAdapter.FunctionAdapterListener {
    /**
     * Also reached by the two consumers built for id 28, which keep this listener as their owner.
     */
    final MyPersonalFragment fragment;

    PersonalMenuItemClickListener(MyPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTypeSelected(int actionId) {
        // Ids 1 to 12 and 21 to 34 have cases; any other value, such as 0 or 15, reaches default
        // and nothing happens. Every case returns after its work, so none falls through to the
        // next.
        switch (actionId) {
            case 1:
                // Ids with an explicit Intent start it through the fragment itself, while ids such
                // as 3 call a static start helper on the target activity with the fragment's
                // activity.
                Intent midiyunIntent = new Intent(this.fragment.activity, MicroCourseLibraryActivity.class);
                this.fragment.startActivity(midiyunIntent);
                return;
            case 2:
                Intent microintent = new Intent(this.fragment.activity, MicroCourseDraftActivity.class);
                this.fragment.startActivity(microintent);
                return;
            case 3:
                HomeworkListActivitiy.start(this.fragment.activity);
                return;
            case 4:
                Intent teamIntent = new Intent(this.fragment.activity, TeamListActivity.class);
                this.fragment.startActivity(teamIntent);
                return;
            case 5:
                Intent mailbox = new Intent(this.fragment.activity, MailBoxActivity.class);
                this.fragment.startActivity(mailbox);
                return;
            case 6:
                Intent topicsUpLoad = new Intent(this.fragment.activity, UploadActivity.class);
                this.fragment.startActivity(topicsUpLoad);
                return;
            case 7:
                Intent schoolMaster = new Intent(this.fragment.activity, TeacherProfileActivity.class);
                this.fragment.startActivity(schoolMaster);
                // Only the first visit writes the flag and redraws teacherAdapter; once
                // getIsLookTeachProfile returns true, later taps just open the screen.
                if (!BasePreference.getInstance().getIsLookTeachProfile()) {
                    BasePreference.getInstance().setIsLookTeachProfile(true);
                    this.fragment.teacherAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 8:
                Intent classCode = new Intent(this.fragment.activity, SchoolQRCodeActivity.class);
                this.fragment.startActivity(classCode);
                return;
            case 9:
                Intent schoolHomePage = new Intent(this.fragment.activity, PreviewSchoolHomePageActivity.class);
                this.fragment.startActivity(schoolHomePage);
                // Same once-only pattern as id 7, but with the school home page flag, so each flag
                // is set and causes a redraw apart from the other.
                if (!BasePreference.getInstance().getIsLookSchooHomePage()) {
                    BasePreference.getInstance().setIsLookSchooHomePage(true);
                    this.fragment.teacherAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 10:
                Intent publicClassIntent = new Intent(this.fragment.activity, PublicClassListActivity.class);
                this.fragment.startActivity(publicClassIntent);
                return;
            case 11:
                Intent consultClassIntent = new Intent(this.fragment.activity, ConsultClassActivity.class);
                this.fragment.startActivity(consultClassIntent);
                return;
            case 12:
                Intent feeClassIntent = new Intent(this.fragment.activity, FeeClassActivity.class);
                this.fragment.startActivity(feeClassIntent);
                return;
            case 21:
                // The literal is the receiver of equals, so a null userType counts as not
                // "teacher" and still opens the student list with "showRadioGroup" and 3; a
                // "teacher" user gets no reaction.
                if (!"teacher".equals(this.fragment.userInfo.userType)) {
                    SchoolStuListActivity.start(this.fragment.activity, "showRadioGroup", 3);
                    return;
                }
                return;
            case 22:
                Intent teacherList = new Intent(this.fragment.activity, TeacherListActivity.class);
                this.fragment.startActivity(teacherList);
                return;
            case 23:
                Intent jobApprove = new Intent(this.fragment.activity, ApproveTypeActivity.class);
                this.fragment.startActivity(jobApprove);
                return;
            case 24:
                Intent schoolMail = new Intent(this.fragment.activity, AdminActivity.class);
                this.fragment.startActivity(schoolMail);
                return;
            case 25:
                Intent schoolData = new Intent(this.fragment.activity, SchoolDataActivity.class);
                this.fragment.startActivity(schoolData);
                return;
            case 26:
                Intent account = new Intent(this.fragment.activity, SchoolAccountActivity.class);
                this.fragment.startActivity(account);
                return;
            case 27:
                // The user type is logged, then the answer square opens with false, the same call
                // both fragment handlers make for message code 30900.
                AppLogger.debug("MyPersonalFragment--mUserInfo.userType=" + this.fragment.userInfo.userType);
                AnswerSquareActivity.start(this.fragment.activity, false);
                return;
            // A result goes to SchoolInfoConsumer, which checks schoolId, and a failure goes to
            // SchoolInfoErrorConsumer; both reach the fragment through this listener.
            case 28:
                // Only open the Q&A screen when the user belongs to a school
                ApiRepository.getInstance()
                        .getSchoolHomePage(this.fragment.userInfo.userId)
                        .subscribe(new SchoolInfoConsumer(this), new SchoolInfoErrorConsumer(this));
                return;
            case 29:
                // Passes the mode string "Analysis" to the class list screen.
                AnalysisReportClassListActivity.start(this.fragment.activity, "Analysis");
                return;
            case 30:
                // Ids 30 to 34 all use static start helpers with the fragment's activity.
                MicroCourseActivity.start(this.fragment.activity);
                return;
            case 31:
                ActionCenterActivity.start(this.fragment.activity);
                return;
            case 32:
                MyClassListActivity.start(this.fragment.activity);
                return;
            case 33:
                SmallClassListActivity.start(this.fragment.activity);
                return;
            case 34:
                HeaderMasterPermissionActivity.start(this.fragment.activity);
                return;
            default:
                break;
        }
    }
}
