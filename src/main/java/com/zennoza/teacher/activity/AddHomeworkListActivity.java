/*
 * Keeps the list of questions for one homework. Started with request code 105, it preloads any
 * questions already in the HomeworkInfo extra. Each add button starts AddHomeworkActivity with
 * request code 1000, and a returned question with a positive id is appended to topicList. The
 * adapter shares topicList, so each change is followed by notifyDataSetChanged. Confirm returns
 * the whole list as the result and finishes.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddHomeworkAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加作业题目
 */
public class AddHomeworkListActivity extends BaseActivity {

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter and returned on confirm; it must stay an
     * ArrayList for the cast in onClick.
     */
    List<CreateTopicInfo> topicList = new ArrayList<>();
    private AddHomeworkAdapter adapter;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;

    private HomeworkInfo homeworkInfo;
    CustomAlertDialog warningDialog;
    @BindView(R.id.btn_add_homework_other)
    TextView btnAddHomeworkOtherOption;
    @BindView(R.id.btn_add_homework_option)
    TextView btnAddHomeworkSingleOption;

    public static void start(Activity activity, HomeworkInfo homeworkInfo) {
        Intent intent = new Intent(activity, AddHomeworkListActivity.class);
        intent.putExtra("homeworkInfo", homeworkInfo);
        activity.startActivityForResult(intent, 105);
    }

    /**
     * 提示保存或放弃作业
     */
    void showWarningDialog() {
        // The dialog is built once and reused; onStop dismisses it.
        if (warningDialog == null) {
            warningDialog = new CustomAlertDialog.Builder(this).setTitle(getString(R.string.text_warning))
                    .setMessage(getString(R.string.save_or_give_up_homework))
                    .setPositiveButton(R.string.str_ok, new AddHomeworkExitDialogListener(this))
                    .setNegativeButton(R.string.str_cancel, new AddHomeworkDismissListener(this)).create();
        }
        warningDialog.show();
    }

    /**
     * Nothing to handle here; this screen makes no requests of its own.
     */
    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 1000://单选 或者其他主观题
                // A missing or non-CreateTopicInfo extra, or an id of zero or less, counts as a
                // failed add, and the list is left unchanged.
                Object object = data.getSerializableExtra("extral_result");
                CreateTopicInfo submitInfo = null;
                if (object instanceof CreateTopicInfo) {
                    submitInfo = (CreateTopicInfo) object;
                }
                AppLogger.debug("添加------topicInfo=" + submitInfo);
                if (submitInfo == null || submitInfo.getId() <= 0) {
                    showToast("添加失败");
                    return;
                }
                topicList.add(submitInfo);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /*移除题目*/
            case R.id.item_add_homework_remove:
                // The remove button's tag holds the row position; a tag that is not an Integer is
                // ignored.
                Integer position = null;
                Object object = v.getTag();
                if (object instanceof Integer) {
                    position = (Integer) object;
                }
                if (position != null) {
                    // intValue makes this remove by index; passing the Integer itself would call
                    // remove(Object) and try to remove an element equal to it.
                    topicList.remove(position.intValue());
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.toolbar_confirm:
                Intent intent = new Intent();
                // The cast holds because topicList is created as an ArrayList.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, (ArrayList<CreateTopicInfo>)
                        topicList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework_list);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new AddHomeworkListClickListener(this));
        toolbarTitle.setText(R.string.add_homework_list_title);
        toolbarConfirm.setOnClickListener(this);
        toolbarConfirm.setText(R.string.save_save);
        toolbarConfirm.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A missing or wrong-typed extra leaves homeworkInfo null, and the list then starts empty.
        Serializable object = getIntent().getSerializableExtra("homeworkInfo");
        AppLogger.debug("AddHomeworkListActivity--initData--extra=" + object);
        if (object instanceof HomeworkInfo) {
            homeworkInfo = (HomeworkInfo) object;
        } else {
            homeworkInfo = null;
        }

        if (homeworkInfo != null && homeworkInfo.topicInfo != null && !homeworkInfo
                .topicInfo.isEmpty()) {
            topicList.addAll(homeworkInfo.topicInfo);
        }

        adapter = new AddHomeworkAdapter(this, topicList);
        adapter.setRemoveClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    @OnClick({R.id.btn_add_homework_other, R.id.btn_add_homework_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_homework_other:
                // Relies on homeworkInfo having been set in onCreate, because the subject name is
                // read from it.
                AddHomeworkActivity.start(AddHomeworkListActivity.this, homeworkInfo
                        .getSubjectName(), false);
                break;
            case R.id.btn_add_homework_option:
                AddHomeworkActivity.start(AddHomeworkListActivity.this, homeworkInfo
                        .getSubjectName(), true);
                break;
        }
    }
}
