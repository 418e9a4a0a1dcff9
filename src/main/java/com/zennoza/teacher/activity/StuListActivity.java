/*
 * Lists the students of one class, lets the teacher tap rows to mark students for removal, and
 * sends all marked removals in one request when the confirm button is pressed. onCreate loads the
 * list for the class id from the intent through ApiClient, maps the response with StuListParser
 * and hands it to StuListObserver. Taps move entries from studentList into removedStudents
 * locally, and onViewClicked joins their pupil ids into a comma-separated string for
 * removeStuFromClass. The two Disposable fields are disposed in onDestroy if they are set.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StuListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级学生管理
 */
public class StuListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.empty_view)
    View emptyView;

    StuListAdapter adapter;
    List<StudentInfo> studentList;

    //从班级移除的学生
    private List<StudentInfo> removedStudents;
    private int classId;
    int selectedIndex = -1;

    Disposable loadDisposable;
    Disposable removeDisposable;

    /**
     * Always launches with isToday set to false, which onCreate passes on to getStudentsByClass;
     * onCreate falls back to class id 0 if the extra is absent.
     */
    public static void start(Context context, int classId) {
        Intent intent = new Intent(context, StuListActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("isToday", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_list);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new StuListCloseListener(this));
        mToolbarTitle.setText("管理学生");
        mToolbarConfirm.setText(R.string.text_complete);
        mToolbarConfirm.setVisibility(View.VISIBLE);

        // The list starts empty, so the empty view set below is shown while the adapter has no
        // rows, including before the load completes.
        studentList = new ArrayList<>();
        adapter = new StuListAdapter(studentList);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(this);
        mListview.setEmptyView(emptyView);

        Intent intent = getIntent();
        classId = intent.getIntExtra("classId", 0);
        boolean isToday = intent.getBooleanExtra("isToday", false);

        // The loading indicator is shown before the request is made; the load result goes through
        // StuListParser and then StuListObserver.
        showLoading(true);
        ApiClient.getInstance().getStudentsByClass(classId, isToday)
                .map(new StuListParser(this))
                .subscribe(new StuListObserver(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing any subscription still held stops its results from being delivered to this
        // activity after it is destroyed.
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
        if (removeDisposable != null && !removeDisposable.isDisposed())
            removeDisposable.dispose();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is created on the first tap, so removedStudents stays null until a row is
        // tapped; onViewClicked treats null and empty the same way.
        if (removedStudents == null)
            removedStudents = new ArrayList<>();
        // position is used directly as an index into studentList, so the rows must be in the same
        // order as that list; the student is only removed locally here, and the server is not told
        // until confirm is pressed.
        StudentInfo studentInfo = studentList.remove(position);
        removedStudents.add(studentInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestFinished(int which, ProtocolRequest request) {

    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        // Pressing confirm with nothing tapped only shows a toast and sends no request.
        if (removedStudents == null || removedStudents.isEmpty()) {
            showToast(getString(R.string.no_stu_to_remove));
            return;
        }
        showLoading(true);
        UserInfo userInfo = getCurrentUser();

        StringBuilder pupilIds = new StringBuilder();
        // A comma goes before every id except the first, so pupil ids 12 and 40 become "12,40"
        // with no leading or trailing comma.
        for (StudentInfo studentInfo : removedStudents) {
            if (pupilIds.length() > 0) {
                pupilIds.append(",");
                pupilIds.append(studentInfo.pupilId);
            } else {
                pupilIds.append(studentInfo.pupilId);
            }
        }
        selectedIndex = -1;
        ApiClient.getInstance().removeStuFromClass(userInfo.userId, classId, pupilIds.toString())
                .subscribe(new StuListRemoveObserver(this));
    }

}
