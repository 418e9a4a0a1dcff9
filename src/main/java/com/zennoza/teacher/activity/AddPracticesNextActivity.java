/*
 * Second step of creating a practice assignment. It receives the topic list through the
 * EXTRA_SUBJECT extra. The user picks a class and its students in SelectStudentActivity, with the
 * result arriving under request 101, and can open a send-time choice in a bottom dialog. On save
 * it checks the comment, topics and class, builds a comma-separated list of pupil ids and passes
 * everything to ApiClient.savePractice. The result goes to AddPracticesNextSubmitObserver, and
 * onDestroy disposes any active subscription held in disposable.
 */
package com.zennoza.teacher.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.BottomSelectDialog;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class AddPracticesNextActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edit_text)
    TextInputEditText mEditText;
    @BindView(R.id.receive_class_name)
    TextView mReceiveClassName;
    @BindView(R.id.receive_class_name_layout)
    RelativeLayout mReceiveClassNameLayout;
    @BindView(R.id.receive_time)
    TextView mReceiveTime;
    @BindView(R.id.receive_time_layout)
    RelativeLayout mReceiveTimeLayout;
    @BindView(R.id.save)
    TextView mSave;

    private UserInfo userInfo;
    private ArrayList<CreateTopicInfo> topicInfos;

    /**
     * Disposed in onDestroy when it is set and still active.
     */
    Disposable disposable;

    /**
     * Never null; it is cleared and refilled on each class result, so it always reflects the
     * latest pick.
     */
    private ArrayList<StudentInfo> students = new ArrayList<>();

    /**
     * Null until a class result arrives; submitPractices refuses to send without it.
     */
    private ClassInfo classInfo;

    public static void start(Context context, ArrayList<CreateTopicInfo> infos) {
        Intent intent = new Intent(context, AddPracticesNextActivity.class);
        // The ArrayList travels as a Serializable extra under EXTRA_SUBJECT, the same key onCreate
        // reads back.
        intent.putExtra(Intent.EXTRA_SUBJECT, infos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_practices_next);
        ButterKnife.bind(this);
        mToolbarTitle.setText(R.string.title_class_practice);
        mToolbar.setNavigationOnClickListener(new AddPracticesNextCloseListener(this));

        // A missing extra leaves topicInfos null, which submitPractices reports as an empty list.
        Serializable serializable = getIntent().getSerializableExtra(Intent.EXTRA_SUBJECT);
        if (serializable != null) {
            topicInfos = (ArrayList<CreateTopicInfo>) serializable;
        }
        userInfo = getCurrentUser();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        super.onDestroy();
    }

    @Override
    public final void onRequestFinished(int reqID, ProtocolRequest protocolRequest) {
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.receive_class_name_layout, R.id.receive_time_layout, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.receive_class_name_layout:
                Intent intent = new Intent(this, SelectStudentActivity.class);
                // The "addOrEdit" value tells the picker which mode to open in; its result is read
                // under request code 101.
                intent.putExtra("addOrEdit", "get_one_class_students");
                startActivityForResult(intent, 101);
                break;
            case R.id.receive_time_layout:
                ArrayList<IBottomSelectItem> bottomSelectItems = new ArrayList<>();
                // Two send-time options are offered; the tap is handled by
                // AddPracticesNextReceiveTimeListener.
                bottomSelectItems.add(new BottomSelectItem(getString(R.string.send_right_now), 0));
                bottomSelectItems.add(new BottomSelectItem(getString(R.string.send_wait_a_minute), 0));
                BottomSelectDialog selectDialog = new BottomSelectDialog(this, bottomSelectItems);
                selectDialog.setItemClickListener(new AddPracticesNextReceiveTimeListener(this));
                selectDialog.show();
                break;
            case R.id.save:
                // The text is trimmed, so a comment made only of spaces is rejected as empty.
                String comment = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showToast(getString(R.string.input_not_empty));
                    return;
                }
                submitPractices(comment);

                break;
        }
    }

    int timeOptionIndex = -1;
    /**
     * Passed unchanged to savePractice; it starts at 0.
     */
    int sendType;
    int sendStatus = 0;

    private void submitPractices(String comment) {
        if (topicInfos == null || topicInfos.isEmpty()) {
            showToast(getString(R.string.text_list_empty));
            return;
        }
        // A class with a negative id counts as no class.
        if (classInfo == null || classInfo.classId < 0) {
            showToast("请选择班级");
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (students != null && !students.isEmpty()) {
            // Each id is followed by a comma: pupil ids 5 and 9 give "5,9,".
            for (StudentInfo studentInfo : students) {

                builder.append(studentInfo.pupilId);
                builder.append(",");
            }
        }
        AppLogger.debug("debuguser-----1-ids=" + builder.toString());
        // The trailing comma is cut off: "5,9," becomes "5,9" and a single "7," becomes "7". With
        // no students the result is "".
        String ids = builder.length() > 1 ? builder.substring(0, builder.length() - 1) : "";
        // When every student in the class is selected (for example 30 of stuNumber 30), the id
        // list is sent as "" instead.
        if (students != null && students.size() == classInfo.stuNumber) {
            ids = "";
        }

        try {
            // Loading is shown before the call and hidden again here only when building the
            // request throws JSONException.
            showLoading(true);
            ApiClient.getInstance().savePractice(userInfo.userId, comment, classInfo.classId, sendType, ids, topicInfos)
                    .subscribe(new AddPracticesNextSubmitObserver(this));

        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.something_wrong));
            showLoading(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 101:
                ArrayList<StudentInfo> studentInfos = (ArrayList<StudentInfo>) data.getSerializableExtra("selectStudent");
                Serializable selectedClass = data.getSerializableExtra("selectClassInfo");
                // A result without a ClassInfo sets classInfo to null, so a later save is refused
                // until a class is picked again.
                classInfo = selectedClass instanceof ClassInfo ? (ClassInfo) selectedClass : null;
                // Cleared first so a new pick replaces the earlier students rather than adding to
                // them.
                students.clear();

                if (studentInfos != null && !studentInfos.isEmpty()) {
                    students.addAll(studentInfos);
                }

                StringBuilder builder = new StringBuilder();
                for (StudentInfo info : students) {
                    if (!TextUtils.isEmpty(info.realName)) {
                        builder.append(info.realName);
                    } else {
                        builder.append(info.pupilUserName);
                    }
                }
                // Shows the chosen class name, or blank if no class came back.
                mReceiveClassName.setText(classInfo != null ? classInfo.className : "");
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

    }
}
