/*
 * Lets the user pick a stage and knowledge points within one subject and returns them to the
 * launching screen. Each change of the stage radio group records the stage, sets the group's
 * background level, and then shows that stage's cached list or requests it. onRequestFinished
 * stores a response in the list matching the stage selected when it arrives, then messages
 * handler. The confirm button returns the selected points comma-joined, with the stage, under
 * RESULT_OK. The back button also returns RESULT_OK but with no data, and the system back key does
 * nothing.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SubjectMicNumberAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SubjectAndMicNumber;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SubjectMicNumberRequest;
import com.zennoza.teacher.utils.DialogUtils;

import java.util.List;

public class SelectFilterKnowledgeActivity extends BaseActivity implements AdapterView.OnItemClickListener ,RadioGroup.OnCheckedChangeListener{
    /**
     * Read from the launching intent: 1 keys requests by the user's id and 2 by the school id.
     * currentSubject narrows every request to one subject.
     */
    private int searchType;
    private String currentSubject;
    private TextView backButton;
    private TextView titleView;
    private TextView confirmButton;
    private RadioGroup stageGroup;
    ListView knowledgeList;
    View emptyView;
    /** 加载对话框 **/
    private Dialog loadingDialog;
    private Handler handler = new SelectFilterKnowledgeHandler(this);
    SubjectMicNumberAdapter adapter;
    /**
     * The selected stage string. It picks which cache a response fills and is returned as the
     * "stage" extra.
     */
    String stage;
    /**
     * Per-stage caches. Selecting a stage whose cache is non-empty shows it without a new request.
     */
    List<SubjectAndMicNumber> primaryList;
    List<SubjectAndMicNumber> juniorList;
    List<SubjectAndMicNumber> seniorList;
    String hintMessage;
    private UserInfo userInfo;
    /**
     * Shows the loading dialog only if none is held, then requests knowledge-point counts for the
     * current stage and subject.
     */
    private void requestKnowledge() {
        // 显示加载获取指定学段，学科下的知识点的微课数量
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this);
            loadingDialog.show();
        }
        SubjectMicNumberRequest request = null;
        switch (searchType) {
        // 搜索同校老师的微课
        case 2:
             request = new SubjectMicNumberRequest(userInfo.schoolId,stage,currentSubject);
            break;
        // 搜索自己的微课
        case 1:
            request = new SubjectMicNumberRequest(String.valueOf(userInfo.userId),stage,currentSubject);
            break;
        }
        sendRequest(request);
    }
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    @Override
    public final void onRequestFinished(int what, ProtocolRequest protocol) {
        switch (what) {
        case Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS: { // 获取知识点和个数列表
            // A response is stored under whichever stage is selected when it arrives. A stage
            // matching none of the three strings stores nothing, but the success message is still
            // sent.
            if (stage.equals(getString(R.string.str_primary_school))){
                primaryList = ((SubjectMicNumberRequest) protocol).getSubjectNumbers();
            }else if(stage.equals(getString(R.string.str_junior_high_school))){
                juniorList = ((SubjectMicNumberRequest) protocol).getSubjectNumbers();
            }else if(stage.equals(getString(R.string.str_senior_high_school))){
                seniorList = ((SubjectMicNumberRequest) protocol).getSubjectNumbers();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS);
            break;
        }

        case Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD: { // 获取知识点和个数列表失败
            if (protocol instanceof SubjectMicNumberRequest) {
                SubjectMicNumberRequest micNumberRequest = (SubjectMicNumberRequest) protocol;
                hintMessage = micNumberRequest.getErrorMessage();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Left empty so the system back key has no effect; only the two buttons close the screen.
     */
    @Override
    public void onBackPressed() {
        //拦截返回事件
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every case does the same for its stage: records the stage string, sets the background
        // level (0, 1 or 2), and clears selections before showing the cache or requesting it.
        switch (checkedId){
        case R.id.rb_primary_school:
            stage = getString(R.string.str_primary_school);
            Drawable drawable0 = stageGroup.getBackground();
            if (drawable0 != null)
                drawable0.setLevel(0);
            if (primaryList != null && primaryList.size()>0){
                adapter.clearSelection();
                adapter.setSubjects(primaryList);
            }else{
                adapter.clearSelection();
                requestKnowledge();
            }

            break;
        case R.id.rb_junior_high_school:
            stage = getString(R.string.str_junior_high_school);
            Drawable drawable1 = stageGroup.getBackground();
            if (drawable1 != null)
                drawable1.setLevel(1);
            if (juniorList != null && juniorList.size()>0){
                adapter.clearSelection();
                adapter.setSubjects(juniorList);
            }else{
                adapter.clearSelection();
                requestKnowledge();
            }

            break;
        case R.id.rb_senior_high_school:
            stage = getString(R.string.str_senior_high_school);
            Drawable drawable2 = stageGroup.getBackground();
            if (drawable2 != null)
                drawable2.setLevel(2);
            if (seniorList != null && seniorList.size()>0){
                adapter.clearSelection();
                adapter.setSubjects(seniorList);
            }else{
                adapter.clearSelection();
                requestKnowledge();
            }

            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back: // 返回
            // Returns RESULT_OK with no intent, which the caller treats as a return to its subject
            // list.
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.btn_common:
            List<SubjectAndMicNumber> selectedSubjects = adapter.getSelectedSubjects();
            // Confirming with nothing selected shows a toast and keeps the screen open.
            if (selectedSubjects==null || selectedSubjects.size() <= 0){
                showToast("请选择知识点");
                return;
            }else{
                StringBuilder builder = new StringBuilder();
                int size = selectedSubjects.size();
                // Joins the selected knowledge points with commas and no trailing comma: A, B and
                // C give "A,B,C".
                for (int i = 0;i < size; i++){
                    SubjectAndMicNumber model = selectedSubjects.get(i);
                    String knowledgePoint = model.knowledgePoint;
                    if (i != size-1){
                        builder.append(knowledgePoint).append(",");
                    }else{
                        builder.append(knowledgePoint);
                    }
                }

                String knowledge = builder.toString();
                Intent intent = new Intent();
                intent.putExtra("knowledge",knowledge);
                intent.putExtra("stage",stage);
                setResult(RESULT_OK,intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_filter_knowledge);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(getString(R.string.text_search_by_knowledge));
        titleView.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setText(getString(R.string.buttonOK));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);

        stageGroup = (RadioGroup) findViewById(R.id.rg_stage);
        stageGroup.setOnCheckedChangeListener(this);

        emptyView = findViewById(R.id.include_empty_view);
        knowledgeList = (ListView) findViewById(R.id.lsv_knowledge);
        knowledgeList.setOnItemClickListener(this);

        userInfo = getCurrentUser();
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getIntExtra("searchType", 0);
            currentSubject = intent.getStringExtra("currentSubject");
        }
        AppLogger.debug("----mUserInfo.schoolId = " + userInfo.schoolId);
        // The adapter starts with juniorList, which holds no response yet; the stage check below
        // fills the list.
        adapter = new SubjectMicNumberAdapter(this,juniorList);
        adapter.enableEditing();
        knowledgeList.setAdapter(adapter);

        //根据userInfo判断显示哪个学段
        Drawable drawable = stageGroup.getBackground();
        // The listener is registered above, so checking a button here also runs onCheckedChanged,
        // which sets the stage and requests its list. Teachers start on the stage from their
        // profile, and other user types on senior high school. A teacher whose stage matches none
        // of the three gets no selection and no request.
        if ("teacher".equals(userInfo.userType)) {
            if (getString(R.string.str_primary_school).equals(userInfo.stage)) {
                stageGroup.check(R.id.rb_primary_school);
                stage = getString(R.string.str_primary_school);
                if (drawable != null)
                    drawable.setLevel(0);
            }else if (getString(R.string.str_junior_high_school).equals(userInfo.stage)) {
                stageGroup.check(R.id.rb_junior_high_school);
                stage = getString(R.string.str_junior_high_school);
                if (drawable != null)
                    drawable.setLevel(1);
            }else if (getString(R.string.str_senior_high_school).equals(userInfo.stage)) {
                stageGroup.check(R.id.rb_senior_high_school);
                stage = getString(R.string.str_senior_high_school);
                drawable.setLevel(2);
            }
        } else {
            stageGroup.check(R.id.rb_senior_high_school);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap flips that row's selected state in the adapter. The confirm button later reads
        // the selected rows back from the adapter.
        adapter.toggleSelection(position);
    }
}
