/*
 * Shows the students listed in a ClassInfo passed through the launching intent, with the class
 * name as the toolbar title and the class ID on a header line. start packs the ClassInfo under the
 * "classInfo" extra. onCreate unpacks it, copies its student list into studentList and hands that
 * list to the adapter. A row tap uses the same list to open that student's IM detail page. If no
 * ClassInfo arrives, no adapter or item listener is set, so the list stays blank.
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

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SmallClassConsultedStuListAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class SmallClassConsultedStuListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.small_class_id)
    TextView mSmallClassId;
    @BindView(R.id.listview)
    ListView mListview;

    private SmallClassConsultedStuListAdapter adapter;
    /**
     * Filled once in onCreate before the adapter is built; onItemClick indexes it by row position,
     * so its order must match the order of the rows.
     */
    private List<StudentInfo> studentList = new ArrayList<>();

    /**
     * The key "classInfo" must match the one read in onCreate; the ClassInfo travels as a
     * Serializable extra.
     */
    public static void start(Context packageContext, ClassInfo classInfo) {
        Intent intent = new Intent(packageContext, SmallClassConsultedStuListActivity.class);
        intent.putExtra("classInfo", classInfo);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_consulted_stu_list);
        ButterKnife.bind(this);

        mToolbar.setNavigationOnClickListener(new BackNavigationListener(this));

        ClassInfo classInfo = (ClassInfo) getIntent().getSerializableExtra("classInfo");
        if (classInfo != null) {
            mToolbarTitle.setText(classInfo.className);
            mSmallClassId.setText("小班课ID:" + classInfo.classId);
            // A null student list is skipped, leaving studentList empty instead of failing inside
            // addAll.
            if (classInfo.stuList != null) {
                studentList.addAll(classInfo.stuList);
            }
            adapter = new SmallClassConsultedStuListAdapter(this, studentList);
            mListview.setAdapter(adapter);
            mListview.setOnItemClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds the IM id by prefixing "student_" to the pupil id; for example, pupilId 42 gives
        // "student_42".
        IMStudentDetailActivity.start(this, "student_" + studentList.get(position).pupilId);
    }
}
