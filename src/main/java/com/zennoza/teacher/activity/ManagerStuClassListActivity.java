/*
 * Shows the classes one student belongs to, in edit mode, and lets a teacher add classes for that
 * student or remove them. onCreate reads the student id from the launch intent, shows a loading
 * dialog and requests the student's classes. onRequestFinished stores the returned list or the
 * removed class id, then passes each outcome to handler as a message. Adding goes through
 * SchoolClassListActivity with request code 0, and onActivityResult appends the returned class
 * locally. Removal starts from the adapter's remove listener and a confirmation dialog, then
 * removeClass sends the request for the class at that list position.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ClassListAdapter2;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ClassListByPupilRequest;
import com.zennoza.teacher.network.request.PupilClassRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ManagerStuClassListActivity extends BaseActivity {

    private TextView backButton;

    private TextView titleView;

    ListView classListView;

    /**
     * Holds the student's classes; null until the class list request succeeds or a class is added,
     * which getClassIds and onActivityResult both allow for.
     */
    List<ClassInfo> classList;

    View emptyView;

    /**
     * Student id from the launch intent's "stuId" extra; 0 when the extra is missing.
     */
    int stuId;

    ClassListAdapter2 classAdapter;

    UserInfo userInfo;

    /**
     * Classes added in this screen through onActivityResult, kept apart from classList, which also
     * holds the ones loaded from the server.
     */
    private List<ClassInfo> newClasses = new ArrayList<ClassInfo>();

    /**
     * Launch entry point; the id goes under the "stuId" key that onCreate reads back.
     */
    public static void startForStudent(Context context, int stuId) {
        Intent intent = new Intent(context, ManagerStuClassListActivity.class);
        intent.putExtra("stuId", stuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class_list);
        backButton = (TextView)findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("管理班级");

        emptyView = findViewById(R.id.empty_view);
        classListView = (ListView)findViewById(R.id.lsv_stu_class_list);
        findViewById(R.id.btn_add_class).setOnClickListener(this);
        userInfo = getCurrentUser();
        Intent intent = getIntent();
        if (intent != null) {
            stuId = intent.getIntExtra("stuId", 0);
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this);
            loadingDialog.show();
        }
        // The request is sent before the adapter is built, so the adapter starts with classList as
        // it is at this moment, normally null; the loaded list arrives later through
        // onRequestFinished.
        sendRequest(new ClassListByPupilRequest(stuId, userInfo.schoolId));
        classAdapter = new ClassListAdapter2(ManagerStuClassListActivity.this, classList);
        classAdapter.setOnRemoveClickListener(classAdapterListener);
        classAdapter.editMode = true;
        classListView.setAdapter(classAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add_class:
                // The picker gets the ids already shown plus the student id; request code 0 is the
                // one onActivityResult handles.
                Intent intent = new Intent(ManagerStuClassListActivity.this, SchoolClassListActivity.class);
                intent.putExtra("classIdList", getClassIds());
                intent.putExtra("pupilId", stuId);
                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Asks whether the student at the given position should be removed from the class.
     */
    static void showRemoveDialog(ManagerStuClassListActivity activity, int position) {
        // Position indexes classList; "是" hands it to the delete confirmation listener, "否" to the
        // dismiss listener.
        new CustomAlertDialog.Builder(activity).setTitle("提醒")
                .setMessage("是否将同学移除此班").setPositiveButton("是", new StuClassDeleteConfirmListener(activity, position))
                .setNegativeButton("否", new StuClassDismissListener(activity)).create().show();
    }

    private ArrayList<Integer> getClassIds() {
        // Always returns a list, empty when no classes are loaded, so the extra put in onClick is
        // never null.
        ArrayList<Integer> classIds = new ArrayList<Integer>();
        if (classList != null) {
            for (ClassInfo classInfo : classList) {
                classIds.add(classInfo.classId);
            }
        }
        return classIds;
    }

    static void removeClass(ManagerStuClassListActivity activity, int position) {
        // The class id at that position of classList is sent as a string, with the school and
        // student ids; position must be a valid index into classList.
        activity.sendRequest(new PupilClassRequest(activity.userInfo.schoolId, activity.stuId,
                String.valueOf(activity.classList.get(position).classId)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    // Only a non-null classInfo extra changes anything; a result without one is
                    // ignored.
                    ClassInfo classInfo = (ClassInfo) data.getSerializableExtra("classInfo");
                    if (classInfo != null) {
                        // classList may still be null if the server list never arrived, so it is
                        // created here before appending.
                        if (classList == null) {
                            classList = new ArrayList<ClassInfo>();
                        }
                        classList.add(classInfo);
                        // Scrolls to the last row, where the new class was appended, then gives
                        // the adapter the updated list.
                        classListView.setSelection(classList.size() - 1);
                        classAdapter.setClasses(classList);
                        newClasses.add(classInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Created when the activity is constructed, so it exists by the time onCreate hands it to the
     * adapter.
     */
    private ClassListAdapter2.OnRemoveClickListener classAdapterListener = new StuClassItemClickListener(this);


    private Dialog loadingDialog;

    /**
     * Clears the reference after dismissing, so a later null check sees no dialog; does nothing
     * when no dialog is showing.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Results reported through onRequestFinished are relayed to this handler as messages keyed by
     * the same Event codes.
     */
    private Handler handler = new StuClassListHandler(this);

    @Override
    public final void onRequestFinished(int protocol, ProtocolRequest request) {
        switch (protocol) {
            case Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_SUCCESS:
                if (request instanceof ClassListByPupilRequest) {
                    // Only a ClassListByPupilRequest supplies the list; classList is replaced, not
                    // merged, before the handler is notified.
                    classList = ((ClassListByPupilRequest) request).getClassInfos();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_SUCCESS);
                break;
            case Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL:
                handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL);
                break;
            case Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS:
                // The removed class id travels as msg.obj, boxed as an Integer; it stays 0 if the
                // request is not a PupilClassRequest.
                int classId = 0;
                if (request instanceof PupilClassRequest) {
                    classId = ((PupilClassRequest) request).getClassId();
                }
                Message msg = Message.obtain();
                msg.obj = classId;
                msg.what = Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS;
                handler.sendMessage(msg);
                break;
            case Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD:
                handler.sendEmptyMessage(Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD);
                break;
        }

    }
}
