/*
 * Lets a teacher pick from all of their classes, in one of two modes chosen by the caller. In
 * multiple-choice mode, the default, confirm returns the selected classes to the caller under
 * "selectClsList". In single-choice mode it sends AddStudentToClassRequest to move the student
 * from the intent into the chosen class. The class list is requested in onCreate only for a
 * "teacher" user, and request outcomes reach resultHandler as event ids through onRequestFinished.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ClassSelectAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.AddStudentToClassRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加班级
 * 
 */
public class AdminAddClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    List<ClassInfo> classList;// 班级列表
    ClassSelectAdapter classAdapter;
    private TextView titleText;
    private TextView backButton;
    private TextView confirmButton;
    /**
     * Read from the "is_multiple_choice" extra, defaulting to true when absent. It also decides
     * how a tap changes the selection.
     */
    private boolean isMultipleChoice = true;// 多选,单选

    private UserInfo userInfo;
    /**
     * The student being moved in single-choice mode, taken from the "student_info" extra. When it
     * is null, confirm sends nothing.
     */
    private StudentInfo studentInfo;

    private Handler resultHandler = new AdminAddClassHandler(this);

    /**
     * ***************************************************** 重写父类方法
     */

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
        case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:

            // The list is stored before the handler is messaged, so it is available when the
            // success event is handled.
            classList = ((GetAllClassInfoRequest) request).getClassList();
            AppLogger.debug("----AdminAddClassActivity---------mClassDataList=" + classList);
            resultHandler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
            break;
        case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:

            resultHandler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
            break;
        case Event.EVENT_ADD_STUDENT_TO_CLASS_SUCCESS:
            resultHandler.sendEmptyMessage(Event.EVENT_ADD_STUDENT_TO_CLASS_SUCCESS);
            break;
        case Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD:
            resultHandler.sendEmptyMessage(Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back: {
            finish();
            break;
        }

        case R.id.btn_common:
            // The adapter is not set up in this class before classes have loaded, so confirming
            // while it is null only shows the hint.
            if (classAdapter == null) {
                showToast("请选择需要添加的班级");
                break;
            }
            List<ClassInfo> classInfos = classAdapter.getSelectedClasses();
            if (classInfos.size() <= 0) {
                showToast("请选择需要添加的班级");
                break;
            }
            if (isMultipleChoice) {
                Intent data = new Intent();
                // The cast requires getSelectedClasses to return an ArrayList so the list can go
                // into the intent as a Serializable.
                data.putExtra("selectClsList", (ArrayList<ClassInfo>) classInfos);
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Single-choice selection holds at most one class, so the first entry is the
                // chosen one. Nothing is sent unless the user, the student and the class are all
                // present.
                ClassInfo classInfo = classInfos.get(0);
                if (userInfo != null && studentInfo != null && classInfo != null) {
                    AppLogger.debug("--Admin----classInfo.classId =" + classInfo.classId
                            + " mStudentInfo.classId=" + studentInfo.classId + "  mStudentInfo.pupilId="
                            + studentInfo.pupilId);

                    // Choosing the class the student already belongs to only shows a hint and
                    // sends no request.
                    if (classInfo.classId == studentInfo.classId) {
                        showToast("同一个班级不用处理");
                        break;
                    }

                    // The pupil id is passed as a string. The outcome comes back through
                    // onRequestFinished as the add-student events.
                    sendRequest(new AddStudentToClassRequest(userInfo.userId, classInfo.classId, studentInfo.pupilId
                            + ""));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_add_class);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("添加班级");
        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setOnClickListener(this);
        confirmButton.setText("确认");
        confirmButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.lsv_admin_add_class);
        listView.setOnItemClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            studentInfo = (StudentInfo) intent.getSerializableExtra("student_info");
            isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", true);
            AppLogger.debug("---Admin----mStudentInfo=" + studentInfo);

        }
        userInfo = getCurrentUser();
        if (userInfo != null) {
            if ("teacher".equals(userInfo.userType)) {
                sendRequest(new GetAllClassInfoRequest(userInfo.userId));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int posation, long id) {

        AppLogger.debug("----Admin--------mIsMultipleChoice=" + isMultipleChoice);
        // Multiple choice flips the tapped row. Single choice clears the selection first, so at
        // most one row stays selected.
        if (isMultipleChoice) {
            classAdapter.toggleSelection(posation);
        } else {
            classAdapter.clearSelection();
            classAdapter.toggleSelection(posation);
        }
    }

}
