/*
 * Lets a user choose, for each school stage, the subjects they follow, and saves that choice to
 * the server. onCreate builds the stages from string-array resources. If BasePreference already
 * holds a concerned-subject string, it binds SettingAnswerSubjectsAdapter at once; otherwise it
 * shows a loading indicator and requests the user's answer info. Request results reach
 * onRequestFinished and are handed to handler by event code. The confirm button checks the
 * adapter's subject string and sends SetConcernedSubjectsRequest.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SettingAnswerSubjectsAdapter;
import com.zennoza.teacher.common.AnswerInfo;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.Stage;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.ReqGetAnswerInfo;
import com.zennoza.teacher.network.request.SetConcernedSubjectsRequest;

import java.util.ArrayList;
import java.util.List;

public class SettingAnswerSubjectsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar_confirm)
    TextView confirm;

    @BindView(R.id.setting_answer_recylceview)
    RecyclerView recyclerView;

    private UserInfo userInfo;
    List<Stage> stages;
    AnswerInfo answerInfo;
    /**
     * Holds the string built on the last confirm tap, in "stage:subjects" entries joined by ';'.
     */
    String selectedSubjects;
    SettingAnswerSubjectsAdapter subjectsAdapter;

    /**
     * Plain launch; the caller gets no result back.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingAnswerSubjectsActivity.class);
        context.startActivity(starter);
    }

    /**
     * The context is cast to Activity, so it must be one. The result comes back to that activity's
     * onActivityResult with request code 77.
     */
    public static void startForResult(Context context) {
        Intent starter = new Intent(context, SettingAnswerSubjectsActivity.class);
        ((Activity) context).startActivityForResult(starter, 77);
    }

    /**
     * Only the answer-info success reads a payload, and the cast assumes that code always arrives
     * with a ReqGetAnswerInfo. The other listed codes are forwarded without data, and unlisted
     * codes are dropped.
     */
    @Override
    public final void onRequestFinished(int resId, ProtocolRequest request) {
        switch (resId) {
            case Event.EVENT_GET_ANSWER_INFO_SUCCESS:
                answerInfo = ((ReqGetAnswerInfo) request).getAnswerInfo();
                handler.sendEmptyMessage(resId);
                break;
            case Event.EVENT_SET_CONCERNED_SUBJECTS_SUCCESS:
            case Event.EVENT_SET_CONCERNED_SUBJECTS_FAIL:
            case Event.EVENT_GET_ANSWER_INFO_FAIL:

                handler.sendEmptyMessage(resId);
                break;
            default:
                break;
        }
    }

    /**
     * Receives each event code forwarded from onRequestFinished.
     */
    private Handler handler = new SubjectSettingHandler(this);

    /**
     * Only the toolbar confirm button is handled; navigation clicks go to
     * SettingBackClickListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_confirm:
                selectedSubjects = subjectsAdapter.buildConcernedSubjects();
                AppLogger.debug("----subjectStage--subjectStage=" + selectedSubjects);
                if (!TextUtils.isEmpty(selectedSubjects)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // Each ';'-separated entry counts as selected only when splitting on ':'
                        // gives exactly two parts and the second one is not empty.
                        String[] split = selectedSubjects.split(";");
                        boolean[] isSelectStage = new boolean[split.length];
                        for (int i = 0; i < split.length; i++) {
                            isSelectStage[i] = true;
                            String[] parts = split[i].split(":");
                            // String.split drops trailing empty strings, so "B:" becomes ["B"] and
                            // fails the length test. For "A:x;B:" the flags are true and false.
                            if (parts.length != 2 || TextUtils.isEmpty(parts[1])){
                                isSelectStage[i] = false;
                            }
                        }
                        // ORs the flags together, so one stage with a subject is enough to send;
                        // "A:x;B:" is sent, while "A:;B:" shows the not-selected toast.
                        boolean isSelectSubject = false;
                        for (boolean isStage : isSelectStage) {
                            isSelectSubject = isSelectSubject || isStage;
                        }
                        AppLogger.debug("----subjectStage--isSelectSubject=" + isSelectSubject);
                        if (isSelectSubject) {
                            // The loading indicator is shown before sending; this method does not
                            // hide it.
                            showLoading(true);
                            SetConcernedSubjectsRequest request = new SetConcernedSubjectsRequest(userInfo.userId, selectedSubjects);
                            sendRequest(request);
                        } else {
                            showToast(getString(R.string.text_not_select_subject));
                        }
                    } else {
                        showToast(getString(R.string.no_network));
                    }
                } else {
                    showToast(getString(R.string.text_not_select_subject));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_answer_subjects);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        confirm.setVisibility(View.VISIBLE);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        title.setText(R.string.title_setting_subjects);
        toolbar.setNavigationOnClickListener(new SettingBackClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        userInfo = getCurrentUser();
        // Each stage gets its own subject list, built from its own resource array.
        List<Stage> stageList = new ArrayList<Stage>();
        List<SubjectInfo> primarySubjects = new ArrayList<>();
        List<SubjectInfo> middleSubjects = new ArrayList<>();
        List<SubjectInfo> highSubjects = new ArrayList<>();
        // Each SubjectInfo gets an empty first argument and the resource text as its second.
        for (String subject: getResources().getStringArray(R.array.subject_list_primary_school)) {
            SubjectInfo subjectInfo = new SubjectInfo("", subject);
            primarySubjects.add(subjectInfo);
        }
        for (String subject: getResources().getStringArray(R.array.subject_list_middle_school)) {
            SubjectInfo subjectInfo = new SubjectInfo("", subject);
            middleSubjects.add(subjectInfo);
        }
        for (String subject: getResources().getStringArray(R.array.subject_list_high_school)) {
            SubjectInfo subjectInfo = new SubjectInfo("", subject);
            highSubjects.add(subjectInfo);
        }
        String[] concernedStage = getResources().getStringArray(R.array.concerned_stage);
        // Stage names are matched by exact text. Names in concerned_stage other than the three
        // known ones are skipped, and the stages keep the order of the resource array.
        for (String stage: concernedStage) {
            if ("小学".equals(stage)) {
                stageList.add(new Stage(stage, primarySubjects));
            }else if ("初中".equals(stage)) {
                stageList.add(new Stage(stage, middleSubjects));
            }else if ("高中".equals(stage)) {
                stageList.add(new Stage(stage, highSubjects));
            }
        }
        this.stages = stageList;
        String concernedSubject = BasePreference.getInstance().getConcernedSubject();
        AppLogger.debug("SettingAnswerSubjectsActivity---concernedSubject=" + concernedSubject);
        // TextUtils.isEmpty treats null as empty too. On this path no adapter is created here, so
        // the list stays unbound until the response is handled.
        if (TextUtils.isEmpty(concernedSubject)) {
            showLoading(true);
            ReqGetAnswerInfo getAnswerInfo = new ReqGetAnswerInfo(userInfo.userId);
            sendRequest(getAnswerInfo);
        } else {
            subjectsAdapter = new SettingAnswerSubjectsAdapter(this, stages);
            recyclerView.setAdapter(subjectsAdapter);
        }

    }

}
