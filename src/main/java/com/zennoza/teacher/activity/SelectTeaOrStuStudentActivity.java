/*
 * Lets the user pick recipients from either a teacher list or a student list, chosen by the
 * "stuOrTea" extra, and hands the chosen ids back to the caller. onCreate reads the intent, sends
 * one list request and binds an adapter. onRequestFinished stores the returned list in a field and
 * forwards the event code to handler. The confirm click in onClick collects the checked rows,
 * joins their ids with commas and finishes with RESULT_OK. Teacher rows are toggled through
 * onItemClick and TeacherAdapter's position list, with a five-teacher cap when extra_come_from is
 * 1; student rows go through StudentSelectListAdapter and studentItemClickListener.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentSelectListAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.GetStuListByCreateTopicRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TeacherListRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教师或学生的Activity
 *
 */
public class SelectTeaOrStuStudentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView backButton;
    private TextView titleView;
    private TextView confirmButton;
    private CheckBox selectAllBox;
    ListView listView;

    StudentSelectListAdapter studentAdapter;
    TeacherAdapter teacherAdapter;
    private LinearLayout allStudentLayout;
    private StudentSelectListAdapter studentSelectAdapter;

    List<StudentInfo> students = new ArrayList<StudentInfo>();
    /**
     * Assigned only in onRequestFinished, so it stays null until the teacher list arrives;
     * TeacherAdapter.getCount treats null as zero rows.
     */
    List<TeacherInfo> teachers;
    UserInfo userInfo;
    private DisplayImageOptions displayOptions;
    /**页面类型*/
    private String listType;
    /**上一个页面的来源*/
    int comeFrom;

    /**
     * Handles back, confirm and select-all clicks. The confirm result depends on listType: a
     * teacher pick returns "teaIds" and "teacherList", a student pick returns "stuIds", so the
     * caller must read the extras that match the type it asked for.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            // 确定
            case R.id.btn_common:
                Intent intent = new Intent();
                if("getTeaList".equals(listType)) {
                    ArrayList<TeacherInfo> teachers = teacherAdapter.getCheckedTeachers();
                    // An empty selection only shows a toast and returns, so the screen stays open
                    // and no result is set.
                    if (teachers.size() <= 0) {
                        showToast("请选择教师");
                        return;
                    }
                    String teaIds = "";
                    // Puts a comma after every id except the last. With teacher ids 4, 9 and 12
                    // the string becomes "4,9,12"; a single teacher gives "4" with no comma.
                    for (int i = 0; i < teachers.size(); i++) {
                        if (i != teachers.size() - 1) {
                            teaIds += teachers.get(i).teacherId + ",";
                        } else {
                            teaIds += teachers.get(i).teacherId;
                        }
                    }

                    intent.putExtra("teaIds", teaIds);
                    // The checked TeacherInfo objects travel alongside the id string, in the order
                    // they were tapped.
                    intent.putExtra("teacherList", teachers);

                } else if("getStuList".equals(listType)) {
                    // Same rule as the teacher branch, but the ids come from pupilId.
                    List<StudentInfo> students = studentAdapter.getSelectedStudents();
                    if (students.size() <= 0) {
                        showToast("请选择学生");
                        return;
                    }
                    String stuIds = "";
                    for (int i = 0; i < students.size(); i++) {
                        if (i != students.size() - 1) {
                            stuIds += students.get(i).pupilId + ",";
                        } else {
                            stuIds += students.get(i).pupilId;
                        }
                    }
                    intent.putExtra("stuIds", stuIds);
                }
                // Reached for both list types. If listType matched neither, the result intent
                // carries no extras but still returns RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                break;
            // 全选
            case R.id.cb_select_all:
                boolean isSelectAll = ((CheckBox) view).isChecked();
                if (isSelectAll) {
                    studentSelectAdapter.selectAll(true);
                } else {
                    studentSelectAdapter.selectAll(false);
                }
                break;
            default:
                break;
        }
    }

    // 选择学生列表点击
    private AdapterView.OnItemClickListener studentItemClickListener = new StudentItemClickListener(this);

    /**
     * Created and shown only on the student branch of onCreate, so it stays null for a teacher
     * list.
     */
    private Dialog loadingDialog;

    /**
     * Nulling the field after dismiss turns repeat calls, and calls when no dialog was ever shown,
     * into no-ops.
     */
    public final void dismissDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Copies the payload of a success event into teachers or students before posting the event
     * code, so whatever handles the message can read the updated field. The instanceof checks keep
     * the old value when a request of another type arrives with the same code; the message is sent
     * either way.
     */
    @Override
    public final void onRequestFinished(int resId, ProtocolRequest request) {
        switch (resId) {
            case Event.EVENT_GET_TEACHER_LIST_SUCCESS:
                if (request instanceof TeacherListRequest) {
                    teachers = ((TeacherListRequest) request).getTeacherList();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_LIST_SUCCESS);
                break;
            case Event.EVENT_GET_TEACHER_LIST_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_LIST_FAILD);
                break;
            // This code has no named constant here and is passed through to handler unchanged.
            case 237:
                handler.sendEmptyMessage(237);
                break;
            // 学生列表
            case Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_SUCCESS:
                if (request instanceof GetStuListByCreateTopicRequest) {
                    students = ((GetStuListByCreateTopicRequest) request).getStudents();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_SUCCESS);
                break;
            case Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD);
                break;

            default:
                break;
        }

    }

    /**
     * Receives every event code forwarded from onRequestFinished.
     */
    private Handler handler = new TeacherStudentHandler(this);

    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_student);
        // Avatars are cached in memory only, not on disk, and EXIF orientation is applied when
        // decoding.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(true).build();

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("接收人");

        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setText("确认");
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);

        selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
        selectAllBox.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_select_student);
        emptyView = findViewById(R.id.empty_view_layout);

        allStudentLayout = (LinearLayout) findViewById(R.id.ll_all_student);

        userInfo = getCurrentUser();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // The title extra replaces the default title only when it is neither null nor empty.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Read from a serializable extra; it is null when the caller sent none.
        existingTeachers = (ArrayList<TeacherInfo>) intent.getSerializableExtra("extra_exist_teacher_list");
        // Defaults to 0 when absent; only the value 1 turns on the five-teacher cap in
        // onItemClick.
        comeFrom = intent.getIntExtra("extra_come_from", 0);
        listType = intent.getStringExtra("stuOrTea");
        if("getTeaList".equals(listType)) {
            allStudentLayout.setVisibility(View.GONE);
            // Without a current user no request is sent, so the teacher list stays empty.
            if (userInfo != null) {
                TeacherListRequest teacherListRequest = new TeacherListRequest(userInfo.schoolId, null);
                sendRequest(teacherListRequest);
            }
            // teachers is assigned only in onRequestFinished, so unless that has already run, the
            // adapter starts with zero rows.
            teacherAdapter = new TeacherAdapter(this, teachers);
            listView.setAdapter(teacherAdapter);
            // The activity is the row listener only for teachers; the student branch uses
            // studentItemClickListener.
            listView.setOnItemClickListener(this);
        } else if("getStuList".equals(listType)) {
            allStudentLayout.setVisibility(View.GONE);
            GetStuListByCreateTopicRequest getStuListRequest = null;
            // Defaults to -1 when the caller sends no classId.
            int classId = intent.getIntExtra("classId", -1);
            String subjectName = intent.getStringExtra("subjectName");
            // The "newAddTopic" extra picks one of five queries. For the class-based queries, the
            // three int flags hold a single 1 whose position matches the type: new (1,0,0),
            // to-teach (0,1,0), urgent (0,0,1), and all_student sends all zeros.
            String studentType = intent.getStringExtra("newAddTopic");
            if ("newAddTopic".equals(studentType)) {
                AppLogger.debug("---001-------新增错题学生列表");
                getStuListRequest = new GetStuListByCreateTopicRequest(classId, 1, 0, 0);
                getStuListRequest.setSubjectName(subjectName);
                getStuListRequest.setQueryType(0);
            } else if ("willTeachTopic".equals(studentType)) {
                AppLogger.debug("---002-------待讲错题学生列表");
                getStuListRequest = new GetStuListByCreateTopicRequest(classId, 0, 1, 0);
                getStuListRequest.setSubjectName(subjectName);
                getStuListRequest.setQueryType(0);
            } else if ("urgentTopic".equals(studentType)) {
                AppLogger.debug("---003-------求助错题学生列表");
                getStuListRequest = new GetStuListByCreateTopicRequest(classId, 0, 0, 1);
                getStuListRequest.setSubjectName(subjectName);
                getStuListRequest.setQueryType(0);
            } else if ("newAddAllTopic".equals(studentType)) {
                // 教服
                if (!"teacher".equals(userInfo.userType)) {
                    // Any userType other than "teacher" queries the whole school by schoolId with
                    // query type 2; the else branch queries by the teacher's own userId with type
                    // 1. Neither sets a subject name.
                    AppLogger.debug("---004-------教务获取新增学生列表");
                    getStuListRequest = new GetStuListByCreateTopicRequest(userInfo.schoolId, 1, 0, 0);
                    getStuListRequest.setQueryType(2);
                } else {
                    AppLogger.debug("---005-------教师获取新增学生列表");
                    getStuListRequest = new GetStuListByCreateTopicRequest(userInfo.userId, 1, 0, 0);
                    getStuListRequest.setQueryType(1);
                }
            } else if ("all_student".equals(studentType)) {
                AppLogger.debug("---006-------教师获取某个班级所有学生列表-----clsId=" + classId);
                getStuListRequest = new GetStuListByCreateTopicRequest(classId, 0, 0, 0);
                getStuListRequest.setSubjectName(subjectName);
                getStuListRequest.setQueryType(0);
            }
            sendRequest(getStuListRequest);
            // The loading dialog is shown after the request is sent; dismissDialog is what closes
            // it.
            this.loadingDialog = DialogUtils.createLoadingDialog(this);
            this.loadingDialog.show();
            studentAdapter = new StudentSelectListAdapter(this, students);
            listView.setAdapter(studentAdapter);
            listView.setOnItemClickListener(studentItemClickListener);
        }

    }

    ArrayList<TeacherInfo> existingTeachers;

    /**
     * Shows teachers in the student row layout and tracks the selection as a list of row positions
     * rather than teacher objects.
     */
    final class TeacherAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TeacherInfo> teachers;
        /**
         * Keeps positions in the order they were tapped, with no duplicates, because
         * toggleSelection adds a position only when it is absent.
         */
        private List<Integer> selectedPositions;

        public TeacherAdapter(Context context, List<TeacherInfo> teachers) {
            this.teachers = teachers;
            inflater = LayoutInflater.from(context);
            selectedPositions = new ArrayList<Integer>();
        }

        public final TeacherInfo getTeacher(int position) {
            return teachers.get(position);
        }

        /**
         * Maps each stored position back to a teacher, in tap order: tapping rows 2 and then 0
         * returns the teacher at 2 first.
         */
        public final ArrayList<TeacherInfo> getCheckedTeachers() {
            ArrayList<TeacherInfo> checkedTeachers = new ArrayList<TeacherInfo>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                checkedTeachers.add(teachers.get(selectedPositions.get(i)));
            }
            return checkedTeachers;
        }

        /**
         * Selections are kept by index, so after a new list is set, the same positions now point
         * at whichever teachers sit there.
         */
        public final void setTeachers(List<TeacherInfo> teachers) {
            this.teachers = teachers;
            notifyDataSetChanged();
        }

        public final void toggleSelection(int position) {
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            } else {
                // Boxing makes this call remove(Object), which matches the value. remove(int)
                // would treat it as an index: with [5] selected, removing 5 by index would throw.
                selectedPositions.remove(Integer.valueOf(position));
            }
            // Rebinds the visible rows so each checkbox reflects the new selection.
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // Null and empty lists both give zero rows, so getView is never asked for a row that
            // does not exist.
            return (teachers != null && teachers.size() > 0) ? teachers.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return getTeacher(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            TeacherInfo teacher = getTeacher(position);
            ViewHolder holder;
            // Inflates and caches the row's child views once, then reuses them through the tag
            // when the ListView recycles a row.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the layout params on the item's root element
                // are not applied.
                convertView = inflater.inflate(R.layout.item_select_student, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_student_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_student_name);
                holder.loyaltyText = (TextView) convertView.findViewById(R.id.tv_student_loyalty);
                // The extra text line carries the teacher's subject, so it is always made visible
                // for teacher rows.
                holder.loyaltyText.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind, because a recycled row still carries the checkbox state of the
            // row it showed before.
            if (selectedPositions.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            if (teacher != null) {
                holder.nameText.setText(teacher.realName);
                holder.loyaltyText.setText(teacher.subjectName);
                // The avatar URL is the download address plus the file id as a query; for example,
                // a headerUrlId of 81 gives FILE_DOWNLOAD + "?file_id=81".
                String imgUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + teacher.headerUrlId;
                ImageLoader.getInstance().displayImage(imgUrl, holder.avatar, displayOptions);
            }

            return convertView;
        }

        final class ViewHolder {
            private CheckBox checkBox;
            private CircleImageView avatar;
            private TextView nameText;
            private TextView loyaltyText;
        }
    }

    /**
     * With comeFrom 1, a tap that would add a sixth teacher is refused with a toast. Tapping a
     * teacher who is already among the five still goes through and deselects them; otherwise every
     * tap toggles.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (comeFrom == 1) {
            ArrayList<TeacherInfo> checkedTeachers = teacherAdapter.getCheckedTeachers(); // 获取选中教师
            TeacherInfo teacher = teacherAdapter.getTeacher(position); // 获取被点击教师
            boolean isContained = false; // 是否包含被点击教师
            for (TeacherInfo checkedTeacher : checkedTeachers) {
                // Checks membership by teacherId, not by position, so a teacher already selected
                // is recognised as the one being tapped.
                if (checkedTeacher.teacherId == teacher.teacherId) {
                    isContained = true;
                    break;
                }
            }
            if (!isContained && checkedTeachers.size() >= 5) { // 没包含被点击教师且已选中教师不少于5
                showToast(getString(R.string.coop_teacher_max_count_tip));
                return;
            }
        }
        teacherAdapter.toggleSelection(position);
    }


}
