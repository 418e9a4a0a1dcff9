/*
 * Lets a teacher edit the teacher roster of one small class and submit the changes. onCreate
 * requests the class's teachers. Tapping a row either removes a cooperating teacher (isCreator 0)
 * or opens a single-choice picker to replace the creator (isCreator 1). The add button opens a
 * multi-select screen, and both screens return through onActivityResult, which rewrites
 * teacherList. On confirm, teacherList is compared with originalTeacherList to get the old and new
 * creator ids and the comma-separated removed and added ids, which are sent to
 * manageSmallClassTeachers.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CoopTeacherAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SmallClassManageTeacherListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.small_class_add)
    TextView mSmallClassAdd;

    private SmallCourse smallCourse;
    private UserInfo userInfo;
    CoopTeacherAdapter adapter;
    /**
     * Working roster that the adapter was built with; row taps, both picker results and the
     * confirm diff read or change it, and each change is followed by notifyDataSetChanged so the
     * list redraws.
     */
    ArrayList<TeacherInfo> teacherList = new ArrayList<>();
    /**
     * Roster as it stood before editing; the confirm handler compares teacherList against it to
     * find what changed.
     */
    ArrayList<TeacherInfo> originalTeacherList = new ArrayList<>();

    Disposable disposable;
    /**
     * The course travels as a Serializable extra under "smallCourse", the same key onCreate reads
     * back.
     */
    public static void start(Context context, SmallCourse smallCourse){
        Intent intent =  new Intent(context, SmallClassManageTeacherListActivity.class);
        intent.putExtra("smallCourse", smallCourse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_teacher_list);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new SmallClassManageTeacherCloseClick(this));
        mToolbarTitle.setText("管理教师");
        mToolbarConfirm.setVisibility(View.VISIBLE);
        mToolbarConfirm.setText("完成");
        adapter = new CoopTeacherAdapter(this, teacherList);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(this);
        userInfo = getCurrentUser();
        // Without a course no request is made, the list stays empty and confirm only shows the
        // error toast.
        smallCourse = (SmallCourse) getIntent().getSerializableExtra("smallCourse");
        if (smallCourse != null) {
            showLoading(true);
            // Loading is switched on before the request starts; the response goes through
            // SmallClassManageTeacherListParser and then SmallClassManageTeacherListObserver, both
            // given this activity.
            ApiClient.getInstance().getSmallClassTeachers(smallCourse.getClassId())
                    .map(new SmallClassManageTeacherListParser(this))
                    .subscribe(new SmallClassManageTeacherListObserver(this));
        }
    }

    @OnClick({R.id.toolbar_confirm, R.id.small_class_add})
    public void onViewClicked(View view) {
        Intent intent = null;
        ArrayList<TeacherInfo> selectList = null;
        switch (view.getId()) {
            case R.id.toolbar_confirm:
                if (userInfo == null || smallCourse == null) {
                    showToast(getString(R.string.something_wrong));
                    return;
                }
                // Defaults used when no entry has isCreator 1: the old creator id goes out as 0
                // and the new one as -1. If several entries have 1, the last one scanned wins.
                int oldCreatorId = 0;
                int newCreatorId = -1;
                String removeTeacherId = "";
                String addTeacherId = "";
                for (TeacherInfo teacherInfo : originalTeacherList) {
                    if (teacherInfo.isCreator == 1){
                        oldCreatorId = teacherInfo.teacherId;
                    }
                }
                for (TeacherInfo teacherInfo : teacherList){
                    if (teacherInfo.isCreator == 1){
                        newCreatorId = teacherInfo.teacherId;
                    }
                }
                // Original cooperators whose id is not found in teacherList form removeTeacherId,
                // comma-joined with no leading comma. Example: original cooperators 5 and 8 and
                // current cooperators 8 and 9 give removeTeacherId "5", and the next loop gives
                // addTeacherId "9".
                for (TeacherInfo teacherInfo : originalTeacherList) {
                    if (teacherInfo.isCreator == 0) {
                        boolean remove = true;
                        for (TeacherInfo teacher : teacherList) {
                            // A match anywhere in teacherList, whatever its role there, sets
                            // remove to false, and it stays false for the rest of the scan; for
                            // example, a cooperator promoted to creator is not listed as removed.
                            remove = ((teacherInfo.teacherId == teacher.teacherId) ? false : remove);
                        }
                        if (remove) {
                            if (TextUtils.isEmpty(removeTeacherId)){
                                removeTeacherId += teacherInfo.teacherId;
                            }else{
                                removeTeacherId += "," + teacherInfo.teacherId;
                            }
                        }
                    }
                }
                // Mirror of the loop above: current cooperators whose id appears nowhere in
                // originalTeacherList, in any role, are listed as added.
                for (TeacherInfo teacher : teacherList){
                    if (teacher.isCreator==0){
                        boolean add = true;
                        for (TeacherInfo teacherInfo :originalTeacherList ) {
                            add = ((teacherInfo.teacherId == teacher.teacherId) ? false : add);
                        }
                        if (add){
                            if (TextUtils.isEmpty(addTeacherId)){
                                addTeacherId += teacher.teacherId;
                            }else{
                                addTeacherId += "," + teacher.teacherId;
                            }
                        }
                    }
                }
                showLoading(true);
                // Both id strings may be empty when nothing changed; the request is sent anyway.
                ApiClient.getInstance().manageSmallClassTeachers(userInfo.schoolId, smallCourse.getClassId(), userInfo.userId, oldCreatorId, newCreatorId, removeTeacherId, addTeacherId)
                        .subscribe(new SmallClassManageTeacherEditObserver(this));
                break;
            case R.id.small_class_add:
                // Only cooperating teachers are passed as already chosen, so the creator is never
                // preselected; the result comes back under request code 0.
                intent = new Intent(this, SelectTeaOrStuStudentActivity.class);
                //选老师
                intent.putExtra("title", getResources().getString(R.string.choose_teacher));
                intent.putExtra("stuOrTea", "getTeaList");
                intent.putExtra("extra_come_from", 1);
                selectList = new ArrayList<>();
                for (TeacherInfo teacherInfo : teacherList) {
                    if (teacherInfo.isCreator == 0) {
                        selectList.add(teacherInfo);
                    }
                }
                intent.putExtra("extra_exist_teacher_list", selectList);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a cooperator removes it at once; tapping the creator opens a single-choice
        // picker under request code 1 to replace it; any other isCreator value does nothing.
        TeacherInfo teacher = adapter.getTeacher(position);
        switch (teacher.isCreator) {
            case 0:
                teacherList.remove(teacher);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                SelectOrSearchTeacherActivity.Config config = new SelectOrSearchTeacherActivity.Config();
                config.isMulti = false;
                config.requestCode = 1;
                SelectOrSearchTeacherActivity.startWithConfig(this, config);
                break;
        }
    }

    /**
     * No-op override of the inherited callback.
     */
    @Override
    public final void onRequestFinished(int what, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String mTeaIds = data.getStringExtra("teaIds");
                    AppLogger.debug("CooperateTeacherListActivity---mTeaIds= " + mTeaIds);
                    ArrayList<TeacherInfo> selectList = (ArrayList<TeacherInfo>) data.getSerializableExtra("teacherList");
                    // A missing or empty selection is read as clearing every cooperating teacher;
                    // the creator and other roles stay.
                    if (selectList == null || selectList.isEmpty()) {// 去掉所有协作老师
                        Iterator<TeacherInfo> iterator = teacherList.iterator();
                        while (iterator.hasNext()) {
                            TeacherInfo next = iterator.next();
                            if (next.isCreator == 0) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {// 添加的老师
                        AppLogger.debug("CooperateTeacherListActivity---selectList= " + selectList.size());
                        // If any chosen teacher is already in the list with isCreator 1 or 2, the
                        // whole result is rejected with a toast naming the teacher and role, and
                        // teacherList stays unchanged. A match on a cooperator (0) yields an empty
                        // role and is allowed.
                        for (TeacherInfo currentTeacher : teacherList) {
                            for (TeacherInfo selectedTeacher : selectList) {
                                if (currentTeacher.teacherId == selectedTeacher.teacherId) {// 选择的老师已是班主任或小班课教师时提示,不增加老师
                                    String name = TextUtils.isEmpty(currentTeacher.realName) ? currentTeacher.userName : currentTeacher.realName;
                                    String role = "";
                                    if (currentTeacher.isCreator == 1) {
                                        role = "班主任";
                                    } else if (currentTeacher.isCreator == 2) {
                                        role = "小班课教师";
                                    }
                                    if (!TextUtils.isEmpty(role)) {
                                        showToast("无效的操作," + name + "已被设置为" + role);
                                        return;
                                    }
                                }
                            }
                        }
                        // The list is rebuilt from the current non-cooperating entries plus the
                        // chosen teachers. Entries whose id is already present are skipped, so no
                        // teacher appears twice.
                        Iterator<TeacherInfo> it = teacherList.iterator();
                        while (it.hasNext()) {
                            if (it.next().isCreator == 0) {
                                it.remove();
                            }
                        }
                        for (TeacherInfo selectedTeacher : selectList) {
                            boolean add = true;
                            // This check runs against the list after cooperators were removed, so
                            // it only skips ids still held by other roles.
                            for (TeacherInfo currentTeacher : teacherList) {
                                add = (selectedTeacher.teacherId == currentTeacher.teacherId) ? false : add;
                            }
                            AppLogger.debug("CooperateTeacherListActivity---add= " + add + ",realName=" + selectedTeacher.realName);
                            if (add) {
                                // Added entries are forced to isCreator 0 whatever they carried,
                                // so the confirm diff counts them as cooperators.
                                selectedTeacher.isCreator = 0;
                                teacherList.add(selectedTeacher);
                            }
                        }
                        // Collections.sort is stable, so the insertion order is kept within each
                        // role.
                        Collections.sort(teacherList, new TeacherInfoComparator());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:// 选择老师
                if (data != null) {
                    ArrayList<TeacherInfo> selectList = (ArrayList<TeacherInfo>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                    if (selectList != null && !selectList.isEmpty()) {
                        String name = null;
                        // Only the first picked teacher is used, and it is marked as creator
                        // before the duplicate check.
                        TeacherInfo selectTeacher = selectList.get(0);
                        selectTeacher.isCreator = 1;
                        // If the picked teacher is already in the list, nothing changes. A toast
                        // appears when that entry holds isCreator 0 or 2, and the method returns
                        // in every case, including when the teacher is already the creator.
                        for (TeacherInfo teacherInfo : teacherList) {
                            if (teacherInfo.teacherId == selectTeacher.teacherId) {
                                name = TextUtils.isEmpty(teacherInfo.realName) ? teacherInfo.userName : teacherInfo.realName;
                                String role = "";
                                if (teacherInfo.isCreator == 0) {
                                    role = "协作老师";
                                } else if (teacherInfo.isCreator == 2) {
                                    role = "小班课教师";
                                }
                                if (!TextUtils.isEmpty(role)) {
                                    showToast("无效的操作," + name + "已被设置为" + role);
                                }
                                return;
                            }
                        }
                        // Dropping every current creator entry leaves exactly one isCreator 1
                        // entry once the new one is inserted.
                        Iterator<TeacherInfo> iterator = teacherList.iterator();
                        while (iterator.hasNext()) {
                            TeacherInfo next = iterator.next();
                            if (next.isCreator == 1) {
                                iterator.remove();
                            }
                        }
                        // Inserting at 0 and then sorting keeps the new creator ahead of
                        // cooperators; entries with a higher isCreator still sort before it.
                        teacherList.add(0, selectTeacher);
                        Collections.sort(teacherList, new TeacherInfoComparator());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns rhs minus lhs, so higher isCreator comes first. For example, 0 against 2 gives 2,
     * placing the 0 entry after. The values are small, so the subtraction cannot overflow.
     */
    final class TeacherInfoComparator implements Comparator {
        @Override
        public final int compare(Object lhs, Object rhs) {
            TeacherInfo lhsTeacher = (TeacherInfo) lhs;
            return ((TeacherInfo) rhs).isCreator - lhsTeacher.isCreator;
        }
    }
}
