/*
 * Lets the teacher edit a mastery report made of a knowledge-point list, shown through
 * HwMasterDegreeAdapter, and a free-text suggestion, then returns both to the caller. start opens
 * it for result with request code 2, passing the current list, suggestion and subject name, and
 * onCreate restores them into the views. The select button opens KnowledgePointActivity for
 * request code 1, and onActivityResult replaces the whole list with the chosen nodes. The confirm
 * button returns the list and the trimmed text as RESULT_OK and refuses when both are empty.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HwMasterDegreeAdapter;
import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.DividerItemDecoration3;

import java.util.ArrayList;

/**
 * 掌握情况
 */

public class HwMasterSituationActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_confirm)
    TextView tvComplete;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.editText)
    EditText etInputSuggest;

    /**
     * Null when the caller passed none; a knowledge selection replaces it instead of merging into
     * it.
     */
    private ArrayList<KnowledgeDegree> knowledgeList;
    private HwMasterDegreeAdapter degreeAdapter;

    /**
     * Used to build the SubjectInfo handed to the knowledge picker.
     */
    private String subjectName;

    @Override
    public final void onRequestFinished(int eventId, ProtocolRequest req) {

    }

    public static void start(Activity activity, String subjectName, ArrayList<KnowledgeDegree> knowledgeList, String sugestContent) {
        Intent intent = new Intent(activity, HwMasterSituationActivity.class);
        intent.putExtra("knowledge_list", knowledgeList);
        intent.putExtra("suggest_content", sugestContent);
        intent.putExtra("subjectName",subjectName);
        // The caller receives knowledgeList and reportContent in its own onActivityResult under
        // request code 2.
        activity.startActivityForResult(intent, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                String selectedNodeString = null;
                if (data != null) {
                    selectedNodeString = data.getStringExtra("seletedNodes");
                    if (!TextUtils.isEmpty(selectedNodeString)) {
                        // The picker returns names joined by commas: "a,b" becomes two entries,
                        // each at degree 0, so any degrees set earlier are discarded.
                        String[] s = selectedNodeString.split(",");
                        ArrayList<KnowledgeDegree> nodes = new ArrayList<>(s.length);
                        for (String tmp : s) {
                            KnowledgeDegree node = new KnowledgeDegree(tmp,0);
                            nodes.add(node);
                        }
                        knowledgeList = nodes;
                        // The adapter receives the new list so the recycler shows it.
                        degreeAdapter.setDegrees(knowledgeList);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_select_knowledge,R.id.toolbar_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_knowledge:
                Intent intent = new Intent(this, KnowledgePointActivity.class);
                // The subject code is derived from the subject name received in onCreate.
                SubjectInfo subject = new SubjectInfo(CommonUtils.subjectToCodeOrNull(subjectName), subjectName);
                intent.putExtra("subject_info", subject);
                startActivityForResult(intent, 1);
                break;
            case R.id.toolbar_confirm:
                String suggest = etInputSuggest.getText().toString().trim();
                // Refuses only when both parts are empty; either one alone is enough to confirm.
                if(TextUtils.isEmpty(suggest) && (knowledgeList==null || knowledgeList.isEmpty())) {
                    showToast("填写的内容为空！");
                    return;
                }
                Intent resultIntent = new Intent();
                // Empty parts are left out, so the caller sees a missing extra rather than an
                // empty value.
                if(knowledgeList != null && !knowledgeList.isEmpty()) {
                    resultIntent.putExtra("knowledgeList",knowledgeList);
                }
                if(!TextUtils.isEmpty(suggest)) {
                    resultIntent.putExtra("reportContent",suggest);
                }
                setResult(RESULT_OK,resultIntent);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_master_situation);
        ButterKnife.bind(this);

        tvTitle.setText("掌握情况");
        tvComplete.setVisibility(View.VISIBLE);
        tvComplete.setText("完成");

        toolbar.setNavigationOnClickListener(new HwMasterSituationFinishListener(this));

        Intent intent = getIntent();
        if(intent != null) {
            // May be null when the caller passed none; it is handed to the adapter unchanged.
            knowledgeList = (ArrayList<KnowledgeDegree>) intent.getSerializableExtra("knowledge_list");
            String suggest = intent.getStringExtra("suggest_content");
            if(!TextUtils.isEmpty(suggest)) {
                etInputSuggest.setText(suggest);
            }
            subjectName = intent.getStringExtra("subjectName");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration3(this,R.drawable.item_topic_view_divider_line));

        degreeAdapter = new HwMasterDegreeAdapter(this,knowledgeList);
        recyclerView.setAdapter(degreeAdapter);
    }
}
