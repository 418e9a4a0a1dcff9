/*
 * Collects a homework assignment on one screen and, once every field checks out, passes the
 * assembled HomeworkInfo to HomeworkDetailActivity. Four tappable rows (subject, topics, closing
 * date, receivers) each open a picker. Each picker's result comes back through onActivityResult or
 * onDateSet and is written both to the row's label and to the shared homework and selectedStudents
 * fields. The next-step button reads those fields in a fixed order and stops at the first missing
 * or invalid value. Topics can be added only after a subject is chosen, and once topics exist the
 * subject can no longer be changed.
 */
package com.zennoza.teacher.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.DatePickerFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 创建作业
 */

public class CreateHomeworkActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.et_homework_title)
    EditText etHomeworkTitle;
    @BindView(R.id.et_homework_detail)
    EditText etHomeworkDetail;

    /**
     * Read once in onCreate; its userId and schoolId are copied into the homework at the next
     * step.
     */
    private UserInfo currentUser;

    /**
     * 10 when opened through start or without the extra, 20 when opened through startForStudent;
     * only 20 triggers pre-filling in onCreate.
     */
    private int createFrom;
    /**
     * Source of the grade id required at the next step; set from the startForStudent extra or
     * replaced by each student-picker result, and set to null when that result carries no
     * ClassInfo.
     */
    private ClassInfo classInfo;

    /**
     * Receivers in picker order; every entry's pupilId goes into the receiver id list, and the
     * class id is taken from the first entry appended.
     */
    private ArrayList<StudentInfo> selectedStudents = new ArrayList<>();
    /**
     * Accumulates the assignment across pickers; fields set here survive a failed validation and
     * are overwritten on the next attempt.
     */
    private HomeworkInfo homework = new HomeworkInfo();

    /**
     * Content labels of the four included rows, found in onCreate and rewritten whenever a picker
     * returns.
     */
    private TextView subjectText;
    private TextView topicCountText;
    private TextView dateText;
    private TextView receiverText;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.toolbar_title)
    TextView txtTitle;

    /**
     * Plain entry with no class or student pre-filled, so subject and receivers must be picked on
     * this screen before the next step passes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateHomeworkActivity.class);
        intent.putExtra("createFrom", 10);
        context.startActivity(intent);
    }

    /**
     * Entry for a single student: onCreate copies the class's subject name into the subject row
     * and adds the student as the only receiver, and the class also supplies the grade id.
     */
    public static void startForStudent(Context context, ClassInfo classInfo, StudentInfo studentInfo) {
        Intent intent = new Intent(context, CreateHomeworkActivity.class);
        intent.putExtra("createFrom", 20);
        intent.putExtra("classInfo", classInfo);
        intent.putExtra("studentInfo", studentInfo);
        context.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 105:
                    // 添加作业
                    Object object = data.getSerializableExtra("android.intent.extra.RETURN_RESULT");
                    AppLogger.debug("--onActivityResult--------------extra=" + object);
                    // Only an ArrayList result replaces the topic list; anything else keeps the
                    // previous list, and the count label is refreshed from whichever list remains,
                    // e.g. three topics show 共3题.
                    if (object instanceof ArrayList) {
                        homework.topicInfo = (ArrayList<CreateTopicInfo>) object;
                    }

                    if (homework.topicInfo != null) {
                        topicCountText.setText("共" + homework.topicInfo.size() + "题");
                    }
                    break;
                case 101:
                    // A student-picker result replaces the whole selection, including the class;
                    // an empty or absent list clears all receivers.
                    ArrayList<StudentInfo> pickedStudents = (ArrayList<StudentInfo>) data.getSerializableExtra("selectStudent");
                    Object pickedClass = data.getSerializableExtra("selectClassInfo");
                    if (pickedClass instanceof ClassInfo) {
                        classInfo = (ClassInfo) pickedClass;
                    } else {
                        classInfo = null;
                    }

                    selectedStudents.clear();
                    if (pickedStudents != null && !pickedStudents.isEmpty()) {
                        selectedStudents.addAll(pickedStudents);
                    }


                    // Rebuilds the receiver label from scratch, using the real name or, when that
                    // is empty, the user name, joined by commas with no trailing one: real name A
                    // followed by a student with no real name and user name b gives "A,b".
                    receiverText.setText("");
                    for (int i = 0 ; i < selectedStudents.size() ; i ++) {
                        StudentInfo student = selectedStudents.get(i);
                        receiverText.append(TextUtils.isEmpty(student.realName) ? student.pupilUserName : student.realName);
                        if (i < selectedStudents.size() - 1) {
                            receiverText.append(",");
                        }
                    }
                    break;
                case 104:
                    // A null subject leaves the current subject in place.
                    SubjectInfo subject = (SubjectInfo) data.getSerializableExtra("subject");
                    if (subject != null) {
                        subjectText.setText(subject.subjectName);
                        homework.setSubjectName(subject.subjectName);
                    }
                    break;
                case 106:
                    // Reply to request 106, which the next step passes to HomeworkDetailActivity;
                    // a RESULT_OK from there closes this form as well.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Changing the subject is refused only while a subject is set and at least one topic
            // exists, keeping the topic list tied to the subject it was added under.
            case R.id.create_homework_subject_layout:
                // 选择科目
                if (!TextUtils.isEmpty(homework.getSubjectName())
                        && (homework.topicInfo != null && !homework.topicInfo.isEmpty())) {
                    showToast(getString(R.string.has_topic_cannot_change_subject));
                    return;
                }

                Intent intent = new Intent(this, SelectSubjectActivity.class);
                startActivityForResult(intent, 104);
                break;
            // Topic adding needs a subject first; the whole homework object is handed to the topic
            // list screen.
            case R.id.create_homework_add_layout:
                // 1.选择完科目后 然后再添加作业

                if (TextUtils.isEmpty(homework.getSubjectName())) {
                    showToast(getString(R.string.text_not_select_subject));
                    return;
                }

                AddHomeworkListActivity.start(this, homework);
                break;
            // This activity implements OnDateSetListener, and onDateSet below stores the picked
            // day.
            case R.id.create_homework_date_layout:
                DatePickerFragment fragment = DatePickerFragment.newInstance();
                fragment.show(getFragmentManager(), "datePicker");
                break;
            case R.id.create_homework_receiver_layout:
                Intent selectStudentIntent = new Intent(this, SelectStudentActivity.class);
                // The picker's reply to request 101 replaces selectedStudents in onActivityResult.
                if (selectedStudents != null && selectedStudents.size() > 0) {
                    selectStudentIntent.putExtra("selectStudent", selectedStudents);
                }
                selectStudentIntent.putExtra("addOrEdit", "get_one_class_students");   //  判断是一次获取一个班级同学，还是多个班级同学。
                startActivityForResult(selectStudentIntent, 101);
                break;
            case R.id.tv_next_step:
                // Each check runs only while canNext is still true, so only the first failure
                // shows a toast; the order is title, subject, topics, receivers, grade, closing
                // date.
                boolean canNext = true;
                String title = etHomeworkTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    canNext = false;
                    showToast("请填写作业名称");
                } else {
                    homework.setHomeWorkName(title);
                }
                // 2.科目
                String subjectName = subjectText.getText().toString();
                if (canNext && TextUtils.isEmpty(subjectName)) {
                    canNext = false;
                    showToast("请选择学科");
                } else if (canNext) {
                    homework.setSubjectName(subjectName);
                }
                // 3.题目
                List<CreateTopicInfo> topicInfos = homework.topicInfo;
                // Topic ids are joined with commas: ids 12 and 15 give "12,15" and a homework
                // count of 2, while ids 12 and 0 stop at the second with a toast and leave
                // allTopics and the count unset.
                String allTopicIds = null;
                if (canNext && (topicInfos == null || topicInfos.isEmpty())) {
                    canNext = false;
                    showToast("请添加作业");
                } else if (canNext) {
                    for (CreateTopicInfo topicInfo : topicInfos) {
                        int topicId = topicInfo.getTopicId();
                        if (topicId > 0) {
                            if (TextUtils.isEmpty(allTopicIds)) {
                                allTopicIds = String.valueOf(topicId);
                            } else {
                                allTopicIds = allTopicIds + "," + topicId;
                            }
                        } else {
                            canNext = false;
                            showToast("有未上传成功的错题，请检查...");
                            break;
                        }
                    }

                    if (canNext) {
                        homework.setAllTopics(allTopicIds);
                        homework.setHomeWorkNum(topicInfos.size());
                    }
                }

                // 4.接收人
                if (canNext && selectedStudents.isEmpty()) {
                    canNext = false;
                    showToast("请选择接收人");
                }

                // Grade and school come from classInfo and the current user; without a class whose
                // gradeId is above zero the homework cannot proceed.
                if (canNext) {
                    homework.setHomeWorkDes(etHomeworkDetail.getText().toString().trim());
                    homework.setTeacherId(currentUser.userId);
                    if (classInfo != null && classInfo.gradeId > 0) {
                        homework.setGrade(classInfo.gradeId);
                        homework.setSchoolId(currentUser.schoolId);
                    } else {
                        canNext = false;
                        showToast("获取年级失败");
                    }

                }

                if (canNext) {
                    StringBuilder sb = new StringBuilder();

                    // 一次只能从一个班级获取同学
                    int classID = -1;

                    // The class id is taken only while sb is still empty, so it comes from the
                    // first receiver appended; pupils 7 and 9 give receiver ids "7,9" and the
                    // first pupil's classId.
                    for (int i = 0; i < selectedStudents.size(); i++) {
                        StudentInfo student = selectedStudents.get(i);
                        if (TextUtils.isEmpty(sb)) {
                            classID = student.classId;
                            sb.append(student.pupilId);
                        } else {
                            sb.append(",");
                            sb.append(student.pupilId);
                        }
                    }

                    homework.setClassID(classID);
                    homework.tempReceiverIds = sb.toString();
                    // Creation time is stamped before the closing date is checked, so it is set
                    // again on each attempt that reaches here.
                    homework.setCreateTime(System.currentTimeMillis());
                    // Zero or less means no day was picked. A past value is also rejected: a day
                    // of today stored as 23:59:59 by onDateSet and submitted after midnight fails
                    // here.
                    long closingDate = homework.getClosingDate();
                    if (closingDate <= 0) {
                        canNext = false;
                        showToast("请设置交作业时间");
                    } else if (new Date(closingDate).before(new Date())) {
                        canNext = false;
                        showToast("交作业时间不能早于现在");
                    }

                    if (canNext) {
                        AppLogger.debug("assembleHomeworkInfo----homeworkInfo=" + homework);
                        // Request code 106 leads back to the finish branch in onActivityResult.
                        HomeworkDetailActivity.start(this, homework, true, 106);
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_homework);

        // Binding must come before toolbar and tvNextStep are used below, as those fields stay
        // null until then.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new HomeworkFinishClickListener(this));
        tvNextStep.setOnClickListener(this);

        txtTitle.setText(R.string.create_homework_title);

        // Each of the four rows is the same included layout with item_title and item_content; the
        // title is set here and the content label kept in a field for later updates.
        View subjectView = findViewById(R.id.create_homework_subject_layout);
        TextView subjectTitle = (TextView) subjectView.findViewById(R.id.item_title);
        subjectTitle.setText(R.string.create_homework_item_title_subject);
        subjectText = (TextView) subjectView.findViewById(R.id.item_content);
        subjectView.setOnClickListener(this);

        View addView = findViewById(R.id.create_homework_add_layout);
        TextView addTitle = (TextView) addView.findViewById(R.id.item_title);
        addTitle.setText(R.string.create_homework_item_title_add);
        topicCountText = (TextView) addView.findViewById(R.id.item_content);
        addView.setOnClickListener(this);

        View dateView = findViewById(R.id.create_homework_date_layout);
        TextView dateTitle = (TextView) dateView.findViewById(R.id.item_title);
        dateTitle.setText(R.string.create_homework_item_title_date);
        dateText = (TextView) dateView.findViewById(R.id.item_content);
        dateView.setOnClickListener(this);

        View receiverView = findViewById(R.id.create_homework_receiver_layout);
        TextView receiverTitle = (TextView) receiverView.findViewById(R.id.item_title);
        receiverTitle.setText(R.string.create_homework_item_title_receiver);
        receiverText = (TextView) receiverView.findViewById(R.id.item_content);
        receiverView.setOnClickListener(this);

        currentUser = getCurrentUser();

        Intent intent = getIntent();
        // A missing extra falls back to 10, which skips the pre-fill switch.
        createFrom = intent.getIntExtra("createFrom", 10);
        switch (createFrom) {
            // The subject comes from the class, so the subject row is filled and topic adding is
            // allowed at once; the student becomes the sole receiver.
            case 20:
                classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
                if (classInfo != null) {
                    subjectText.setText(classInfo.subjectName);
                    homework.setSubjectName(classInfo.subjectName);
                }

                StudentInfo studentInfo = (StudentInfo) intent.getSerializableExtra("studentInfo");
                AppLogger.debug("CreateHomeworkActivity-----selectClassInfo=" + classInfo);
                AppLogger.debug("CreateHomeworkActivity-----stuInfo=" + studentInfo);
                if (studentInfo != null) {
                    selectedStudents.add(studentInfo);
                    receiverText.setText(TextUtils.isEmpty(studentInfo.realName) ?
                            studentInfo.pupilUserName : studentInfo.realName);
                }
                break;
        }

    }

    /**
     * The picked day is set to 23:59:59 local time, so any day from today on is accepted: picking
     * today at 15:00 yields today 23:59:59, which is not before now, while yesterday is rejected
     * with a toast and the previous closing date is kept.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, 23, 59, 59);

        Date date = calendar.getTime();

        if (date.before(new Date())) {
            showToast(getString(R.string.invalid_date));
        } else {
            long time = calendar.getTimeInMillis();
            AppLogger.debug("assembleHomeworkInfo----onDateSet=" + time);
            homework.setClosingDate(time);
            // The label shows only the day as yyyy.MM.dd, while the homework stores the full
            // millisecond value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            String dateFormat = sdf.format(calendar.getTime());
            dateText.setText(dateFormat);
        }

    }
}
