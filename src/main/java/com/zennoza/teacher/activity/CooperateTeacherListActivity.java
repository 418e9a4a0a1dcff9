/*
 * Shows and edits a class's list of cooperating teachers and returns the edited list to the caller
 * through setResult. The list starts from the teachers passed to start or, when none are passed,
 * is fetched from the server; it lives in teacherList, which the adapter displays. The add button
 * in the title opens a teacher picker whose result replaces the list in onActivityResult, and
 * tapping a row removes a teacher. operateType is read once in onCreate and picks the behaviour: 1
 * rewrites classInfo.coopTeacherIds, 2 only edits the list, and 3 asks before a removal and, after
 * picking, works out added and removed ids and saves the class.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CoopTeacherAdapter2;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.TitleOption;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CooperateTeacherListActivity extends RefreshBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Class being edited, read from the launching intent; coopTeacherIds and the temp
     * added/removed fields on it are rewritten here.
     */
    ClassInfo classInfo;
    /**
     * Row tapped most recently, set on every click; rebuildTempCoopTeachers leaves this teacher
     * out of its comparison.
     */
    TeacherInfo selectedTeacher;

    /**
     * Backing list shared with the adapter, so any change to it needs notifyDataSetChanged to show
     * on screen.
     */
    ArrayList<TeacherInfo> teacherList = new ArrayList<>();
    CoopTeacherAdapter2 adapter;
    private int operateType;
    /**
     * Starts at -1, so the same-school filter in onActivityResult only runs once it holds a
     * positive id.
     */
    int schoolId = -1;
    private ListView listView;
    Disposable loadDisposable;
    private Disposable saveDisposable;

    /**
     * 启动合作老师页面
     *
     * @param activity     上级activity
     * @param classInfo    class info
     * @param teacherInfos 选择框初始化数据
     * @param operateType  操作类型
     * @param requestCode  requestCode
     */
    public static void start(Activity activity, ClassInfo classInfo, ArrayList<TeacherInfo> teacherInfos, int operateType, int requestCode) {
        // These extra keys must match the ones read back in onCreate.
        Intent intent = new Intent(activity, CooperateTeacherListActivity.class);
        intent.putExtra("classInfo", classInfo);
        intent.putExtra("operateType", operateType);
        intent.putExtra("teacherInfos", teacherInfos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected final TitleOption getTitleOption() {
        return new TitleOption.Builder().setTitle(getString(R.string.cooperate_teacher_title)).setRightText(getString(R.string.add)).setRightVisible(View.VISIBLE).builder();
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore2() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by onViewClicked when it opens the teacher picker.
        switch (requestCode) {
            case 0:
                if (null != data) {

                    String mTeaIds = data.getStringExtra("teaIds");    // 返回的Teacher的teaId拼成的字符串，用“,”分割
                    AppLogger.debug("CooperateTeacherListActivity---mTeaIds= " + mTeaIds);

                    @SuppressWarnings("unchecked")
                    ArrayList<TeacherInfo> mTeacherList = (ArrayList<TeacherInfo>) data.getSerializableExtra("teacherList");

                    // 新增本校本库老师
                    List<TeacherInfo> mTempList = new ArrayList<>();
                    // Teachers from this school already in the list are kept across the
                    // replacement. For example, with schoolId 4 and a list of ids 1 (school 4) and
                    // 2 (school 9), a picker result of 7 gives the list 7, 1.
                    if (schoolId > 0) {
                        for (TeacherInfo teacherInfo : teacherList) {
                            if (teacherInfo.schoolId == schoolId) {
                                mTempList.add(teacherInfo);
                            }
                        }
                    }

                    // The picker result replaces the list instead of being merged into it. The
                    // kept same-school teachers are appended after it.
                    teacherList.clear();
                    if (null != mTeacherList){
                        teacherList.addAll(mTeacherList);
                    }
                    teacherList.addAll(mTempList);
                    adapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    switch (operateType) {
                        case 1://加号修改老师
                            // For type 1 the picker's comma-separated ids become the stored
                            // cooperating ids as they are, with no diff computed.
                            classInfo.coopTeacherIds = mTeaIds;
                            intent.putExtra(Intent.EXTRA_TEXT, classInfo.coopTeacherIds);
                            break;

                        case 2://删号

                            break;

                        case 3://通知
                            // 处理合作老师修改的状态
                            updateTempCoopTeachers();

                            AppLogger.debug("addClassInfo--------classInfo=" + classInfo);

                            if (classInfo != null) {
                                showLoading(true);
                                // Mode 2 is passed to createOrUpdateClass. The result goes through
                                // the flag check before the success or failure consumer runs.
                                saveDisposable = ApiClient.getInstance().createOrUpdateClass(classInfo, 2)
                                        .map(new CooperateTeacherFlagCheckFunction(this))
                                        .subscribe(
                                                new CooperateTeacherUpdateSuccessConsumer(this),
                                                new CooperateTeacherUpdateFailConsumer(this));
                            }
                            break;

                    }
                    // Every operate type returns the current list under EXTRA_SUBJECT. Type 1 also
                    // sends the joined ids under EXTRA_TEXT.
                    intent.putExtra(Intent.EXTRA_SUBJECT, teacherList);
                    CooperateTeacherListActivity.this.setResult(RESULT_OK, intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = (ListView) findViewById(R.id.refresh_view);
        adapter = new CoopTeacherAdapter2(this, teacherList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Pull to refresh is off, which is why onRefresh and onLoadMore2 do nothing.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);

        Intent intent = getIntent();
        classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
        // Defaults to 1 when the extra is missing.
        operateType = intent.getIntExtra("operateType", 1);
        @SuppressWarnings("unchecked")
        ArrayList<TeacherInfo> teacherInfos = (ArrayList<TeacherInfo>) intent.getSerializableExtra("teacherInfos");
        // With no initial teachers and no classInfo, nothing is loaded and the list stays empty.
        if (null == teacherInfos || teacherInfos.isEmpty()) {// 无数据时从网络获取数据
            if (null != classInfo) {
                showLoading(true);
                ApiClient.getInstance()
                        .getCoopTeacherList(classInfo.classId)
                        .map(new CooperateTeacherListParser(this))
                        .subscribe(new CooperateTeacherLoadObserver(this));
            }
        } else {
            teacherList.addAll(teacherInfos);
            adapter.notifyDataSetChanged();
        }

        AppLogger.debug("CooperateTeacherListActivity---mClassInfo= " + classInfo);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are disposed here so their callbacks do not run on a destroyed
        // activity.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        selectedTeacher = adapter.getTeacher(position);

        final Intent intent = new Intent();
        switch (operateType) {

            // The ids are built from teacherList before the row is removed. There is no break, so
            // this case falls into case 2, which removes the row and sets the result.
            case 1://加号修改老师
                String ids = "";
                // Joins every listed teacherId except the clicked row's with commas and no
                // trailing separator, e.g. ids 3, 5, 7 with 5 clicked give "3,7"; an empty list gives "".
                for (int i = 0; i < teacherList.size(); i++) {
                    if (i == position) {
                        continue;
                    }
                    if (!ids.isEmpty()) {
                        ids += ",";
                    }
                    ids += teacherList.get(i).teacherId;
                }
                classInfo.coopTeacherIds = ids;
                intent.putExtra(Intent.EXTRA_TEXT, classInfo.coopTeacherIds);

            case 2://删号
                teacherList.remove(position);
                adapter.notifyDataSetChanged();
                intent.putExtra(Intent.EXTRA_SUBJECT, teacherList);
                this.setResult(RESULT_OK, intent);
                break;

            case 3://通知
                // The confirmation dialog only appears when the tapped teacher's schoolId differs
                // from this activity's schoolId. Otherwise the click does nothing.
                if (schoolId != selectedTeacher.schoolId) {
                    new AlertDialog.Builder(this).setMessage("确定移除？")
                            .setPositiveButton(R.string.ok, new CooperateTeacherRefreshListener(this))
                            .setNegativeButton(R.string.cancel, new CooperateTeacherDismissListener(this)).create()
                            .show();
                }

                break;
        }
    }

    @Override
    public void onViewClicked() {
        super.onViewClicked();
        // Passes the current list as the existing teachers. The picker's answer arrives in
        // onActivityResult under request code 0.
        Intent intent = new Intent(this, SelectTeaOrStuStudentActivity.class);

        intent.putExtra("title", getResources().getString(R.string.choose_teacher));
        intent.putExtra("stuOrTea", "getTeaList");
        intent.putExtra("extra_come_from", 1);
        intent.putExtra("extra_exist_teacher_list", teacherList);
        startActivityForResult(intent, 0);// 启动选择老师页面
    }

    /**
     * 更新临时合作老师列表
     */
    private void updateTempCoopTeachers() {
        if (null != classInfo) {
            // Both fields are reset so that any ids left over from an earlier call are not
            // appended to again.
            classInfo.tempCoopAddedTeachers = null;
            classInfo.tempCoopRemovedTeachers = null;
            if (!TextUtils.isEmpty(classInfo.coopTeacherIds)) {
                String[] idStrings = classInfo.coopTeacherIds.split(",");

                // Teachers in the list but not in coopTeacherIds are appended to
                // tempCoopAddedTeachers, which was cleared above.
                for (TeacherInfo teacherInfo : teacherList) {
                    boolean same = false;

                    for (String idStr : idStrings) {
                        // The ids are compared as strings, so a stored id with surrounding spaces
                        // will not match.
                        same = TextUtils.equals(idStr, String.valueOf(teacherInfo.teacherId));
                        if (same) {
                            break;
                        }
                    }

                    // 如果新的老师id在留下来的合作老师列表中，处理下一个
                    if (same) {
                        continue;
                    }

                    if (TextUtils.isEmpty(classInfo.tempCoopAddedTeachers)) {
                        classInfo.tempCoopAddedTeachers= String.valueOf(teacherInfo.teacherId);
                    } else {
                        classInfo.tempCoopAddedTeachers = classInfo.tempCoopAddedTeachers + "," + String.valueOf(teacherInfo.teacherId);
                    }
                }

                // Each stored id with no matching teacher in the list is recorded as removed.
                for (String idStr : idStrings) {
                    boolean remain = false;
                    for (TeacherInfo info : teacherList) {
                        remain = TextUtils.equals(idStr, String.valueOf(info.teacherId));
                        if (remain) {
                            break;
                        }
                    }

                    // 如果老师已经被移除
                    if (!remain) {
                        if (TextUtils.isEmpty(classInfo.tempCoopRemovedTeachers)) {
                            classInfo.tempCoopRemovedTeachers = String.valueOf(idStr);
                        } else {
                            classInfo.tempCoopRemovedTeachers += "," + idStr;
                        }
                    }
                }
            } else {    // 如果之前没有合作老师
                // With no stored ids, every listed teacher counts as added and
                // tempCoopRemovedTeachers stays null.
                for (TeacherInfo info : teacherList) {
                    if (TextUtils.isEmpty(classInfo.tempCoopAddedTeachers))
                        classInfo.tempCoopAddedTeachers = String.valueOf(info.teacherId);
                    else {
                        classInfo.tempCoopAddedTeachers = classInfo.tempCoopAddedTeachers + "," + String.valueOf(info.teacherId);
                    }
                }
            }
        }
    }

    /**
     * 重新计算临时合作老师列表，跳过当前选中的老师
     */
    static void rebuildTempCoopTeachers(CooperateTeacherListActivity activity) {
        if (null != activity.classInfo) {
            // Both fields are cleared first so the result reflects only the current list.
            activity.classInfo.tempCoopAddedTeachers = null;
            activity.classInfo.tempCoopRemovedTeachers = null;
            if (!TextUtils.isEmpty(activity.classInfo.coopTeacherIds)) {
                String[] idStrings = activity.classInfo.coopTeacherIds.split(",");

                for (TeacherInfo teacherInfo : activity.teacherList) {
                    // The selected teacher is skipped, so it is never reported as added.
                    if (activity.selectedTeacher != null && activity.selectedTeacher.teacherId == teacherInfo.teacherId) {
                        continue;
                    }
                    boolean same = false;

                    for (String idStr : idStrings) {
                        same = TextUtils.equals(idStr, String.valueOf(teacherInfo.teacherId));
                        if (same) {
                            break;
                        }
                    }

                    if (same) {
                        continue;
                    }

                    if (TextUtils.isEmpty(activity.classInfo.tempCoopAddedTeachers)) {
                        activity.classInfo.tempCoopAddedTeachers = String.valueOf(teacherInfo.teacherId);
                    } else {
                        activity.classInfo.tempCoopAddedTeachers = activity.classInfo.tempCoopAddedTeachers + "," + String.valueOf(teacherInfo.teacherId);
                    }
                }

                for (String idStr : idStrings) {
                    boolean remain = false;
                    for (TeacherInfo info : activity.teacherList) {
                        // Skipping the selected teacher here means its stored id finds no match
                        // and is reported as removed.
                        if (activity.selectedTeacher != null && activity.selectedTeacher.teacherId == info.teacherId) {
                            continue;
                        }
                        remain = TextUtils.equals(idStr, String.valueOf(info.teacherId));
                        if (remain) {
                            break;
                        }
                    }

                    // 如果老师已经被移除
                    if (!remain) {
                        if (TextUtils.isEmpty(activity.classInfo.tempCoopRemovedTeachers)) {
                            activity.classInfo.tempCoopRemovedTeachers = String.valueOf(idStr);
                        } else {
                            activity.classInfo.tempCoopRemovedTeachers += "," + idStr;
                        }
                    }
                }
            } else {    // 如果之前没有合作老师
                // With no stored ids, the selected teacher is not skipped in this branch, so it is
                // still listed as added.
                for (TeacherInfo info : activity.teacherList) {
                    if (TextUtils.isEmpty(activity.classInfo.tempCoopAddedTeachers))
                        activity.classInfo.tempCoopAddedTeachers = String.valueOf(info.teacherId);
                    else {
                        activity.classInfo.tempCoopAddedTeachers = activity.classInfo.tempCoopAddedTeachers + "," + String.valueOf(info.teacherId);
                    }
                }
            }
        }
    }

    /**
     * 提交班级信息
     */
    static void saveClassInfo(CooperateTeacherListActivity activity) {
        AppLogger.debug("addClassInfo--------classInfo=" + activity.classInfo);
        if (activity.classInfo != null) {
            activity.showLoading(true);
            // Shares the flag check with the save in onActivityResult, but uses the removal
            // consumers for success and failure.
            activity.saveDisposable = ApiClient.getInstance().createOrUpdateClass(activity.classInfo, 2)
                    .map(new CooperateTeacherFlagCheckFunction(activity))
                    .subscribe(
                            new CooperateTeacherRemoveSuccessConsumer(activity),
                            new CooperateTeacherRemoveFailConsumer(activity));
        }
    }
}
