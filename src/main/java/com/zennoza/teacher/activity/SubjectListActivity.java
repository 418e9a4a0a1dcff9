/*
 * Shows a single-choice list of subjects from a string array and returns the chosen one to the
 * caller through setResult. The caller passes comeFrom in the intent. When it is 99, the confirm
 * button reads as a next step and, instead of returning at once, opens a teacher picker with
 * request code 525; the picker's answer is then joined with the subject before this screen
 * finishes. Any other value, including the default -1 when no extra is given, returns the subject
 * alone under Intent.EXTRA_SUBJECT.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;

/** 选择学科列表 */
public class SubjectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.empty_view_layout)
    View mEmptyView;

    /**
     * Starts the screen for a result: the requestCode given here is the one the caller's
     * onActivityResult will see, and comeFrom picks which of the two confirm flows runs.
     */
    public static void start(Activity activity, int comeFrom, int requestCode) { // 从哪个页面进来就传哪个页面的值过来
        Intent intent = new Intent(activity, SubjectListActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adapter over the subject_list resource; onItemClick reads the tapped row's text back from
     * it.
     */
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Stays null until a row is tapped, and onViewClicked refuses to continue while it is empty.
     */
    private String selectedSubject; // 选中学科
    private int comeFrom; // 从哪个界面来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_toolbar_listview);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new SubjectListFinishListener(this));
        mToolbarTitle.setText(R.string.choose_subject);
        mToolbarConfirm.setVisibility(View.VISIBLE);
        adapter = ArrayAdapter.createFromResource(this, R.array.subject_list, R.layout.item_subject);
        mListview.setAdapter(adapter);
        // Single-choice mode keeps the tapped row checked on screen, while the subject itself is
        // stored by onItemClick.
        mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListview.setOnItemClickListener(this);
        comeFrom = getIntent().getIntExtra("comeFrom", -1);
        switch (comeFrom) {
            case 99:
                mToolbarConfirm.setText(R.string.next_step);
                break;
            default:
                mToolbarConfirm.setText(R.string.text_complete);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping another row overwrites the earlier choice, so only the last tap counts.
        selectedSubject = adapter.getItem(position).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled teacher picker leaves this screen open so the user can choose again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 525: // 选择老师
                if (data == null) {
                    break;
                }
                // Only the first teacher of the returned list is used, since the picker was opened
                // with isMulti false.
                ArrayList<TeacherInfo> teachers = (ArrayList<TeacherInfo>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                if (teachers == null || teachers.isEmpty()) {
                    break;
                }
                TeacherInfo info = teachers.get(0);
                Intent intentResult = new Intent();
                // The result carries both the subject chosen here and the picked teacher's id
                // under EXTRA_TEXT.
                intentResult.putExtra(Intent.EXTRA_SUBJECT, selectedSubject);
                intentResult.putExtra(Intent.EXTRA_TEXT, info.teacherId);
                setResult(Activity.RESULT_OK, intentResult);
                finish();
                break;
        }
    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        if (TextUtils.isEmpty(selectedSubject)) {
            showToast("请选择学科");
            return;
        }
        switch (comeFrom) {
            case 99:
                // Opens the teacher picker in single-select mode; its answer arrives in
                // onActivityResult under request code 525.
                SelectOrSearchTeacherActivity.Config config = new SelectOrSearchTeacherActivity.Config();
                config.comeFrom = 100;
                config.isMulti = false;
                config.requestCode = 525;
                SelectOrSearchTeacherActivity.startWithConfig(this, config);
                break;
            default:
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_SUBJECT, selectedSubject);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }

}
