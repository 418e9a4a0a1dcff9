/*
 * Shows the teachers of the logged-in user's school for single or multiple selection and returns
 * the chosen ones. Callers start it in one of three ways: with a teacher id to leave out, with a
 * Config that sets multi-select and the request code, or from a Fragment. onCreate reads these
 * options and builds the adapter, whose selection mode depends on multiSelect. It then shows a
 * loading dialog and requests the list. onRequestFinished stores the list, removes the filtered
 * teacher and resets the selection, then hands off to the handler. Confirming sends back
 * comma-joined ids and the selected TeacherInfo list.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TeacherListRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择或搜索教师
 */
public class SelectOrSearchTeacherActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    TeacherAdapter adapter;
    UserInfo userInfo;
    private Dialog loadingDialog;
    /**
     * Read from the intent in onCreate; it must be set before the adapter is built, since the
     * adapter reads it in its constructor.
     */
    private boolean multiSelect;
    private Config config;
    /**
     * Replaced with the server's list on each successful response.
     */
    List<TeacherInfo> teachers = new ArrayList<>();
    private Handler handler = new TeacherResponseHandler(this);

    private TextWatcher searchWatcher = new TeacherSearchWatcher(this);
    /**
     * Id of a teacher to leave out; only values above 0 filter, and the -1 default filters
     * nothing.
     */
    private int filterTeacherId;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;
    @BindView(R.id.et_search_teacher)
    EditText mEtTeaName;
    @BindView(R.id.lsv_teacher_list)
    ListView mLsvTeaList;
    @BindView(R.id.tip)
    TextView mTip;

    /**
     * @param filterTeacherId 该老师会被过滤掉
     */
    public static void startForResult(Activity activity, int filterTeacherId) {
        Intent intent = new Intent(activity, SelectOrSearchTeacherActivity.class);
        // Single-select with a filter id; the caller gets the result under request code 1.
        intent.putExtra("isMulti", false);
        intent.putExtra("filterTeaId", filterTeacherId);
        activity.startActivityForResult(intent, 1);
    }

    public static void startWithConfig(Activity activity, Config config){
        Intent intent = new Intent(activity, SelectOrSearchTeacherActivity.class);
        // Config travels as a Serializable. Its isMulti overrides the intent default, and with no
        // filter extra filterTeacherId stays -1.
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, config.requestCode);
    }

    /**
     * 用于Fragment startActivityForResult
     *
     * @param filterTeacherId 该老师会被过滤掉
     */
    public static void startFromFragment(Fragment fragment, int filterTeacherId) {
        Intent intent = new Intent(fragment.getActivity(), SelectOrSearchTeacherActivity.class);
        intent.putExtra("isMulti", false);
        intent.putExtra("filterTeaId", filterTeacherId);
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Nulled so a later call does nothing and onCreate's null check would create a new
            // dialog.
            loadingDialog = null;
        }
    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        ArrayList<TeacherInfo> selectedTeachers = adapter.getCheckedTeachers();
        // A null or empty selection only shows a toast and keeps the screen open.
        if (selectedTeachers != null && selectedTeachers.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int count = selectedTeachers.size();
            String s;
            for (int i = 0; i < count; i++) {
                s = String.valueOf(selectedTeachers.get(i).teacherId);
                // Joins ids without a trailing comma: teachers 5 and 9 give "5,9", one teacher
                // gives "5".
                if (i != count - 1) {
                    sb.append(s).append(",");
                } else {
                    sb.append(s);
                }
            }
            s = sb.toString();
            Intent intent = new Intent();
            intent.putExtra("teaIds", s);
            // The selected list travels as a Serializable ArrayList, so its elements must
            // serialize too.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, selectedTeachers);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("请选择教师");
        }
    }

    @Override
    public final void onRequestFinished(int id, ProtocolRequest request) {
        switch (id) {
            case Event.EVENT_GET_TEACHER_LIST_SUCCESS: {// 教师列表
                if (request instanceof TeacherListRequest) {
                    TeacherListRequest traTeacherListRequest = (TeacherListRequest) request;
                    teachers = traTeacherListRequest.getTeacherList();
                    // Removes only the first teacher with the filtered id. The break stops the
                    // for-each right after the removal, since continuing the iterator after a
                    // structural change would throw ConcurrentModificationException.
                    if (filterTeacherId > 0) {
                        for (TeacherInfo teacherInfo : teachers) {
                            if (teacherInfo.teacherId == filterTeacherId) {
                                teachers.remove(teacherInfo);
                                break;
                            }
                        }
                    }
                }
                // Checked positions index into the old list, so they are reset for every response,
                // even if the request is of another type; the adapter keeps its previous list
                // until setTeachers hands it the new one.
                adapter.clearSelection();
                handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_LIST_SUCCESS);
                break;
            }
            case Event.EVENT_GET_TEACHER_LIST_FAILD: {
                handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_LIST_FAILD);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_or_search_teacher_actvivity);
        ButterKnife.bind(this);

        mToolbar.setNavigationOnClickListener(new SearchBackClickListener(this));
        mToolbarTitle.setText(getString(R.string.text_teacher));
        mToolbarConfirm.setText(getString(R.string.buttonOK));
        mToolbarConfirm.setVisibility(View.VISIBLE);

        // Reassigns fields already bound by ButterKnife.bind from the same ids.
        mEtTeaName = (EditText) findViewById(R.id.et_search_teacher);
        mEtTeaName.addTextChangedListener(searchWatcher);

        mLsvTeaList = (ListView) findViewById(R.id.lsv_teacher_list);
        mLsvTeaList.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, multi-select is the default, so an intent with neither isMulti
            // nor config allows several teachers.
            multiSelect = intent.getBooleanExtra("isMulti", true);
            filterTeacherId = intent.getIntExtra("filterTeaId", -1);
            config = (Config)intent.getSerializableExtra("config");
            if(config != null){
                multiSelect = config.isMulti;
                // A comeFrom of 100 shows an extra tip view.
                if(config.comeFrom == 100){
                    mTip.setVisibility(View.VISIBLE);
                }
            }
        }

        AppLogger.debug("--SelectOrSearchTeacherActivity-----isMulti = " + multiSelect);

        DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);
        adapter = new TeacherAdapter(this, teachers);
        mLsvTeaList.setAdapter(adapter);
        // Without a logged-in user, no dialog is shown and no request is sent, so the list stays
        // empty.
        if (userInfo != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = DialogUtils.createLoadingDialog(this, "加载中");
                this.loadingDialog.show();
            }
            TeacherListRequest teacherListRequest = new TeacherListRequest(userInfo.schoolId, null);
            sendRequest(teacherListRequest);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (multiSelect) {
            adapter.toggleSelection(position);
        } else {
            adapter.selectSingle(position);
        }
    }


    final class TeacherAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TeacherInfo> teachers;
        /**
         * Holds positions into teachers. In multi mode it holds any number of them; in single mode
         * it holds exactly one slot, where -1 means nothing chosen.
         */
        private List<Integer> checkedPositions;
        private DisplayImageOptions imageOptions;

        public TeacherAdapter(Context context, List<TeacherInfo> teachers) {
            this.teachers = teachers;
            this.inflater = LayoutInflater.from(context);
            checkedPositions = new ArrayList<>();
            if (!multiSelect) {
                checkedPositions.add(-1);
            }
            AppLogger.debug("--SelectOrSearchTeacherActivity-------isCheckedList = " + String.valueOf(checkedPositions
                    .size()));
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnFail(R.drawable.studentself).build();
        }

        /**
         * Returns null rather than an empty list when nothing is chosen: no positions in multi
         * mode, or -1 in the single slot. For a single slot of 3, it returns the teacher at
         * position 3.
         */
        public final ArrayList<TeacherInfo> getCheckedTeachers() {
            ArrayList<TeacherInfo> selectedTeachers = new ArrayList<>();
            int count = 0;
            if (checkedPositions != null) {
                count = checkedPositions.size();
            }
            if (multiSelect) {// 多选
                if (count == 0) {
                    return null;
                }
            } else {
                if (checkedPositions.get(0) < 0) {
                    return null;
                }
            }
            for (int i = 0; i < checkedPositions.size(); i++) {
                selectedTeachers.add(teachers.get(checkedPositions.get(i)));
            }
            return selectedTeachers;
        }

        public final void selectSingle(int position) {
            // Tapping the already chosen row changes nothing, so single mode cannot be cleared by
            // tapping again.
            if (!checkedPositions.contains(position)) {
                AppLogger.debug("--SelectOrSearchTeacherActivity-----isCheckedList.get(0) = " +
                        String.valueOf(checkedPositions.get(0)));
                this.checkedPositions.set(0, position);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Must be given a new list whenever teachers is replaced, because this adapter holds its
         * own reference.
         */
        public final void setTeachers(List<TeacherInfo> teachers) {
            this.teachers = teachers;
            this.notifyDataSetChanged();
        }

        /**
         * Single mode keeps its one slot and marks it empty with -1 instead of removing it, since
         * selectSingle and getCheckedTeachers read index 0.
         */
        public final void clearSelection() {
            if (multiSelect) {
                this.checkedPositions.clear();
            } else {
                this.checkedPositions.set(0, -1);
            }
        }

        public final void toggleSelection(int position) {
            if (!checkedPositions.contains(position)) {
                this.checkedPositions.add(position);
            }else{
                // Integer.valueOf makes remove work by value; a bare int would remove by index.
                checkedPositions.remove(Integer.valueOf(position));
            }
            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return teachers == null ? 0 : teachers.size();
        }

        @Override
        public final Object getItem(int position) {
            return teachers.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            TeacherViewHolder viewHolder;
            TeacherInfo item = (TeacherInfo) getItem(position);
            if (convertView == null) {
                viewHolder = new TeacherViewHolder();
                convertView = this.inflater.inflate(R.layout.item_select_student, null);
                viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.cb_select));
                viewHolder.avatarView = ((CircleImageView) convertView.findViewById(R.id.iv_student_icon));
                viewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_student_name));
                viewHolder.loyaltyView = ((TextView) convertView.findViewById(R.id.tv_student_loyalty));
                viewHolder.loyaltyView.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeacherViewHolder) convertView.getTag();
            }
            // The checkbox is set on every bind because recycled rows keep the previous row's
            // state.
            if (checkedPositions.contains(position)) {
               viewHolder.checkBox.setChecked(true);
            }else{
                viewHolder.checkBox.setChecked(false);
            }
            if (item != null) {
                viewHolder.nameView.setText(item.realName);
                viewHolder.loyaltyView.setText(item.subjectName);
                // 头像
                String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + item.headerUrlId;
                ImageLoader.getInstance().displayImage(headerUrl, viewHolder.avatarView, this.imageOptions);
            }
            return convertView;
        }

        final class TeacherViewHolder {
            private CheckBox checkBox;
            private CircleImageView avatarView;
            private TextView nameView;
            private TextView loyaltyView;
        }
    }

    /**
     * 配置
     */
    public static class Config implements Serializable{
        /**
         * Request code the result is delivered under.
         */
        public int requestCode;
        public boolean isMulti;
        /**
         * 100 makes onCreate show the tip view.
         */
        public int comeFrom;
    }
}
