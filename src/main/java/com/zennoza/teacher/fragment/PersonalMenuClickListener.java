/*
 * Turns a tap on a FunctionAdapter grid item into navigation from the NewPersonalFragment's host
 * activity. Most codes open one activity, either by an explicit Intent passed to
 * fragment.startActivity or by the target's static start helper. A few codes do more: 7 and 9 set
 * a one-time preference flag and refresh teacherAdapter, and 21 and 36 branch on
 * userInfo.userType. Code 28 first loads the school home page through ApiRepository and hands the
 * outcome to SchoolPermissionConsumer or SchoolInfoErrorConsumer2, which keep this listener to
 * reach the fragment.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;

import com.zennoza.teacher.activity.ActionCenterActivity;
import com.zennoza.teacher.activity.AdminActivity;
import com.zennoza.teacher.activity.AnalysisReportClassListActivity;
import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.activity.ApproveTypeActivity;
import com.zennoza.teacher.activity.ClassPracticesActivity;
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
import com.zennoza.teacher.activity.SignActivity;
import com.zennoza.teacher.activity.SignTypeActivity;
import com.zennoza.teacher.activity.SmallClassAssignClassListActivity;
import com.zennoza.teacher.activity.SmallClassConsultStuListActivity;
import com.zennoza.teacher.activity.SmallClassListActivity;
import com.zennoza.teacher.activity.SmallClassListSimpleActivity;
import com.zennoza.teacher.activity.TeacherListActivity;
import com.zennoza.teacher.activity.TeacherProfileActivity;
import com.zennoza.teacher.activity.TeamListActivity;
import com.zennoza.teacher.activity.UploadActivity;
import com.zennoza.teacher.adapter.FunctionAdapter;
import com.zennoza.teacher.api.ApiRepository;
import com.zennoza.teacher.common.BasePreference;

final class PersonalMenuClickListener implements FunctionAdapter.FunctionAdapterListener {
    /**
     * Host fragment read on every tap for its activity, userInfo and teacherAdapter; the two
     * consumers built in case 28 reach the fragment through this field.
     */
    final NewPersonalFragment fragment;

    PersonalMenuClickListener(final NewPersonalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The position is a function code, not a list index: the cases cover 1 to 12 and 21 to 41, so
     * 0, 13 to 20 and anything above 41 reach default and do nothing.
     */
    @Override
    public final void onTypeSelected(int position) {
        // Shared by the explicit-Intent cases; it stays null in cases that use a static start
        // helper instead.
        Intent intent = null;

        switch (position) {
            case 1:  //资源管理
                intent = new Intent(fragment.activity, MicroCourseLibraryActivity.class);
                fragment.startActivity(intent);
                break;
            case 2:  //微课草稿箱
                intent = new Intent(fragment.activity, MicroCourseDraftActivity.class);
                fragment.startActivity(intent);

                break;
            case 3:  //布置作业
                HomeworkListActivitiy.start(fragment.activity);
                break;
            case 4:  //我的团队
                intent = new Intent(fragment.activity, TeamListActivity.class);
                fragment.startActivity(intent);
                break;
            case 5:  //信箱
                intent = new Intent(fragment.activity, MailBoxActivity.class);
                fragment.startActivity(intent);
                break;
            case 6:  //上传文件
                // Uses a separate local instead of intent, but it launches UploadActivity the same
                // way as the other explicit cases.
                final Intent i = new Intent(fragment.activity, UploadActivity.class);
                fragment.startActivity(i);
                break;
            case 7:  //教师档案
                intent = new Intent(fragment.activity, TeacherProfileActivity.class);
                fragment.startActivity(intent);
                // 标记点击过教师档案
                if (!BasePreference.getInstance().getIsLookTeachProfile()) {
                    // Reached only on the first visit: the flag is written once and teacherAdapter
                    // is told its data changed so its items rebind; later taps skip both calls.
                    BasePreference.getInstance().setIsLookTeachProfile(true);
                    fragment.teacherAdapter.notifyDataSetChanged();
                }

                break;
            case 8:  //校园二维码
                intent = new Intent(fragment.activity, SchoolQRCodeActivity.class);
                fragment.startActivity(intent);

                break;
            case 9:  //预览校园首页
                intent = new Intent(fragment.activity, PreviewSchoolHomePageActivity.class);
                fragment.startActivity(intent);

                // 标记点击过校园首页
                if (!BasePreference.getInstance().getIsLookSchooHomePage()) {
                    // Same first-visit pattern as the teacher profile case, with its own
                    // preference flag.
                    BasePreference.getInstance().setIsLookSchooHomePage(true);
                    fragment.teacherAdapter.notifyDataSetChanged();
                }

                break;
            case 10:
                intent = new Intent(fragment.activity, PublicClassListActivity.class);
                fragment.startActivity(intent);

                break;
            case 11:
                intent = new Intent(fragment.activity, ConsultClassActivity.class);
                fragment.startActivity(intent);

                break;
            case 12: //缴费管理
                intent = new Intent(fragment.activity, FeeClassActivity.class);
                fragment.startActivity(intent);

                break;

            case 21:  //学生管理
                // The school student list opens only for non-"teacher" user types, with the
                // "showRadioGroup" tag and mode 3; for "teacher" the tap does nothing.
                if (!"teacher".equals(fragment.userInfo.userType)) {
                    SchoolStuListActivity.start(fragment.activity, "showRadioGroup", 3);
                }
                break;
            case 22:  //教师管理
                intent = new Intent(fragment.activity, TeacherListActivity.class);
                fragment.startActivity(intent);

                break;
            case 23:  //审批管理
                intent = new Intent(fragment.activity, ApproveTypeActivity.class);
                fragment.startActivity(intent);

                break;
            case 24:  //用户管理
                intent = new Intent(fragment.activity, AdminActivity.class);
                fragment.startActivity(intent);

                break;
            case 25:
                intent = new Intent(fragment.activity, SchoolDataActivity.class);
                fragment.startActivity(intent);

                break;
            case 26:
                intent = new Intent(fragment.activity, SchoolAccountActivity.class);
                fragment.startActivity(intent);

                break;
            case 27:
                // AnswerSquareActivity also serves case 38; only the boolean differs, false here
                // and true there.
                AnswerSquareActivity.start(fragment.activity, false);
                break;
            case 28: // 课堂提问
                // This case does not navigate directly. It loads the school home page for the
                // current userId, and SchoolPermissionConsumer opens the ask-answer screen only
                // when the returned schoolId is positive, otherwise it shows a no-permission
                // toast. Errors go to SchoolInfoErrorConsumer2.
                ApiRepository.getInstance().getSchoolHomePage(fragment.userInfo.userId)
                        .subscribe(new SchoolPermissionConsumer(this), new SchoolInfoErrorConsumer2(this));
                break;

            case 29://学情反馈
                // Same list activity as case 35; the two are told apart only by the mode string,
                // "Analysis" here and "TopicLibrary" there.
                AnalysisReportClassListActivity.start(fragment.activity, "Analysis");
                break;
            case 30://  微课管理
                MicroCourseActivity.start(fragment.activity);
                break;
            case 31://行动中心
                ActionCenterActivity.start(fragment.activity);
                break;
            case 32://  我的班级
                MyClassListActivity.start(fragment.activity);
                break;
            case 33://  小班管理
                SmallClassListActivity.start(fragment.activity);
                break;
            case 34://  团队权限
                HeaderMasterPermissionActivity.start(fragment.activity);
                break;
            case 36://  签到
                // "edu_admin" and "head_master" get the sign-type chooser; every other user type,
                // including a null userType, opens the sign screen directly.
                if ("edu_admin".equals(fragment.userInfo.userType) || "head_master".equals(fragment.userInfo.userType)) {
                    SignTypeActivity.start(fragment.activity);
                } else {
                    SignActivity.start(fragment.activity);
                }
                break;
            // Listed after 36; the order has no effect because every case ends in break.
            case 35: //专题
                AnalysisReportClassListActivity.start(fragment.activity, "TopicLibrary");
                break;
            case 37://  课堂练测
                ClassPracticesActivity.start(fragment.activity);
                break;
            case 38://  答疑广场
                AnswerSquareActivity.start(fragment.activity, true);
                break;
            case 39:
                SmallClassListSimpleActivity.start(fragment.activity);
                break;
            case 40:
                SmallClassConsultStuListActivity.start(fragment.activity);
                break;
            case 41://  小班布置作业
                SmallClassAssignClassListActivity.start(fragment.activity);
                break;
            // Codes without a case, such as 0 or 13 to 20, end here with no navigation.
            default:
                break;

        }

    }
}
