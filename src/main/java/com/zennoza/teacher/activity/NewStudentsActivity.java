/*
 * Lists the students waiting to join a class and lets the teacher approve or reject each one, or
 * approve them all from the toolbar. The list arrives as a serializable extra from start and is
 * shown through NewStudentsListAdapter, which routes row clicks back to onClick. Each approve or
 * reject call shows the loading state and hands the API result to an observer that receives this
 * activity and the affected student. The joinClassInfoChanged flag, set through onStudentsChanged,
 * decides in onDestroy whether a local broadcast announces that join requests changed.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.NewStudentsListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class NewStudentsActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the same list object the adapter was built with, so a row position taken from a view
     * tag indexes both alike.
     */
    NewStudentsListAdapter adapter;
    ArrayList<StudentInfo> students;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private UserInfo userInfo;
    /**
     * Stays false unless onStudentsChanged runs; onDestroy reads it once to decide on the
     * broadcast.
     */
    boolean joinClassInfoChanged = false;
    Disposable disposable;

    /**
     * The list travels under the "studentInfos" key, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, ArrayList<StudentInfo> students) {
        Intent starter = new Intent(context, NewStudentsActivity.class);
        starter.putExtra("studentInfos", students);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        // Row views carry their adapter position as an Integer tag; the header picture and both
        // buttons rely on it to pick the student.
        Integer position = null;
        if (v.getTag() instanceof Integer) position = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.list_header_picture: {
                // The detail screen is given an account string built from the "student_" prefix
                // and the pupil id, for example pupilId 42 gives "student_42".
                String account = "student_" + students.get(position).pupilId;
                Intent intent = new Intent(this, IMStudentDetailActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
                break;
            }
            case R.id.agree_join_class: {
                StudentInfo studentInfo = students.get(position);
                showLoading(true);
                // The observer gets both this activity and the student so the result can be
                // applied to the right row.
                ApiClient.getInstance().allowStuBindClass(studentInfo.pupilId, studentInfo.classId).subscribe(new NewStudentsApproveObserver(this, studentInfo));
                break;
            }
            case R.id.reject_join_class: {
                StudentInfo studentInfo = students.get(position);
                showLoading(true);
                ApiClient.getInstance().refuseStuBindClass(studentInfo.pupilId, studentInfo.classId).subscribe(new NewStudentsRejectObserver(this, studentInfo));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_stuents_list);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.text_new_student);
        toolbarConfirm.setVisibility(View.VISIBLE);
        toolbarConfirm.setText(R.string.text_agree_all);
        toolbar.setNavigationOnClickListener(new NewStudentsBackListener(this));

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        // Lets the load callback fire even when the list is too short to scroll.
        swipeRefreshLayout.setLoadWithoutScrollable(true);
        swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                R.color.app_color,
                android.R.color.holo_orange_light);
        recycleview.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        if (intent != null) {
            students = (ArrayList<StudentInfo>) intent.getSerializableExtra("studentInfos");
        }

        // The current user is looked up once; without one, no adapter is attached and the list
        // stays empty.
        if (userInfo == null) userInfo = getCurrentUser();

        if (userInfo != null) {
            if (adapter == null) {
                adapter = new NewStudentsListAdapter(students);
                recycleview.setAdapter(adapter);
                adapter.setItemClickListener(this);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        // The pending join-request marker is cleared as soon as the screen opens, before any
        // request is answered.
        preference.saveStuRequstAddClass(false);
        EventBus.getDefault().post(new EventInfo(1006));
    }

    /** A request was answered: the reports tab reloads its list when this screen closes. */
    static void onStudentsChanged(NewStudentsActivity activity) {
        activity.joinClassInfoChanged = true;
    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        if (userInfo == null) return;
        showLoading(true);
        // This approves everything for the current userId. Without a current user the tap does
        // nothing.
        ApiClient.getInstance().allowAllBindClass(userInfo.userId).subscribe(new NewStudentsClearObserver(NewStudentsActivity.this));
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a pending subscription, if one was stored, so it cannot call back into a
        // destroyed activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app process get it.
        if (joinClassInfoChanged) {
            Intent intent = new Intent("com.zennoza.teacher.action_new_join_class_info_changed");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public final void onLoadMore2() {}

    @Override
    public final void onRefresh() {}
}
