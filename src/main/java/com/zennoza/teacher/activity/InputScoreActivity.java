/*
 * Pupil score-entry screen with an exam-name field, which passes its list on to AddRemarkActivity.
 * onCreate picks the mode from the intent. A title equal to input_all_score_title selects
 * all-score mode, which hides the name field and narrows the adapter's score limit. In send-report
 * mode pupils are fetched by class id; otherwise they come from the passed ReportItemInfo. The
 * confirm click checks the exam name, builds a report item if needed and starts AddRemarkActivity.
 * A RESULT_OK answer to request 666 closes this screen.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.InputScoreAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InputScoreActivity extends BaseActivity {
    /**
     * Reuses the platform's title extra key; it carries the toolbar title, which also selects
     * all-score mode.
     */
    public static final String EXTRA_HINT = "android.intent.extra.TITLE";
    public static final String EXTRA_SUBJECT = "android.intent.extra.SUBJECT";
    public static final String EXTRA_ITEM_INFO = "item_info";

    /**
     * start() fills this from its isAll argument.
     */
    public static final String EXTRA_IS_REPORT = "extra_is_eport";

    public static final String EXTRA_USED_TO_SEND_REPORT = "isUsedToSendReport";
    public static final String EXTRA_CLASS_ID = "classId";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.input_score_subtitle_namg)
    TextView inputScoreSubtitleNamg;
    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private ReportItemInfo reportItem;
    private UserInfo userInfo;
    /**
     * The same list object is handed to the adapter, so addAll followed by notifyDataSetChanged is
     * enough to show new rows.
     */
    ArrayList<ReportPupilInfo> pupils;
    InputScoreAdapter pupilAdapter;

    private boolean isReport;
    private boolean isAllScoreMode;
    private boolean sendReportMode;
    private int classId;

    /**
     * Disposed in onDestroy when it is set and still live.
     */
    Disposable requestDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_score);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        toolbarConfirm.setVisibility(View.VISIBLE);
        toolbarConfirm.setText(R.string.next_step);
        toolbarConfirm.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new InputScoreCloseListener(this));

        toolbarTitle.setText(R.string.input_score_title);
        String title = intent.getStringExtra(EXTRA_HINT);
        isAllScoreMode = false;
        if (!TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
            // The mode is chosen by text equality with the string resource, so only a caller that
            // passes exactly input_all_score_title gets all-score mode.
            if (getString(R.string.input_all_score_title).equals(title)) {
                isAllScoreMode = true;
                textInputLayout.setVisibility(View.GONE);
                // Subtitle text meaning "overall score".
                inputScoreSubtitleNamg.setText("综合得分");
            }
        }

        recycleview.setLayoutManager(new LinearLayoutManager(this));
        ViewCompat.setNestedScrollingEnabled(recycleview, false);

        pupils = new ArrayList<>();
        pupilAdapter = new InputScoreAdapter(pupils);

        recycleview.setAdapter(pupilAdapter);
        if (isAllScoreMode) {
            pupilAdapter.narrowScoreLimit();
        }

        userInfo = getCurrentUser();
        // With no current user nothing is loaded and reportItem stays null; confirm then shows
        // get_data_failed.
        if (userInfo != null) {
            Intent intent1 = getIntent();

            reportItem = (ReportItemInfo) intent1
                    .getSerializableExtra(EXTRA_ITEM_INFO);

            isReport = intent1.getBooleanExtra(EXTRA_IS_REPORT, false);

            String subject = intent1.getStringExtra(EXTRA_SUBJECT);
            sendReportMode = intent1.getBooleanExtra(EXTRA_USED_TO_SEND_REPORT, false);
            if (!TextUtils.isEmpty(subject)) {
                editText.setText(subject);
            }
            AppLogger.debug("InputScoreActivity--isUsedToSendReport=" + sendReportMode);
            if (sendReportMode) {
                classId = intent1.getIntExtra(EXTRA_CLASS_ID, -1);
                AppLogger.debug("InputScoreActivity--classId=" + classId);

                // A missing extra gives -1, which skips the request and leaves the list empty.
                if (classId >= 0) {
                    // The response goes through InputScorePupilParseFunction and the parsed result
                    // reaches InputScorePupilObserver.
                    ApiClient.getInstance().getStudentListByClass(classId)
                            .map(new InputScorePupilParseFunction(this))
                            .subscribe(new InputScorePupilObserver(this));
                }
            } else if (reportItem != null) {
                List<ReportPupilInfo> dates = reportItem.getPupils();
                // Copies references to the passed pupil objects into this activity's own list.
                if (dates != null && dates.isEmpty() == false) {
                    pupils.addAll(dates);
                    pupilAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onRequestFinished(final int key,
                                        ProtocolRequest protocolRequest) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 666:
                    AppLogger.debug("isUsedToSendReport===" + sendReportMode);
                    // Only send-report mode passes RESULT_OK back to its caller; in both modes the
                    // screen closes.
                    if (sendReportMode) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_confirm:
                // In send-report mode with loaded pupils, a fresh report item is built from the
                // class id and this list. If the list is empty, reportItem keeps its intent value,
                // which may be null.
                if (sendReportMode && !pupils.isEmpty()) {
                    reportItem = new ReportItemInfo();
                    reportItem.setClassId(classId);
                    reportItem.setPupils(pupils);
                }

                if (reportItem != null) {
                    boolean fail = false;
                    String examName = editText.getText().toString().trim();
                    // The exam name is required unless the screen is both a report and in
                    // all-score mode. For example, start() with isAll true and the all-score title
                    // sets both flags, so an empty name passes.
                    if (!isReport && TextUtils.isEmpty(examName)) {
                        fail = true;
                    }
                    if (isReport && !isAllScoreMode && TextUtils.isEmpty(examName)) {
                        fail = true;
                    }

                    if (fail) {
                        showToast(getString(R.string.exam_name_empty_tip));
                        return;
                    }
                    // These two loops only log scores and change nothing.
                    for (ReportPupilInfo pupilInfo : reportItem.getPupils()) {
                        AppLogger.debug("InputScoreActivity--getScore="
                                + pupilInfo.getScore());
                    }
                    for (ReportPupilInfo pupilInfo : pupils) {
                        AppLogger.debug("InputScoreActivity-pupilInfo-getScore="
                                + pupilInfo.getScore());
                    }
                    // Passes this activity's pupils list rather than reportItem.getPupils(); in
                    // send-report mode the two are the same list.
                    AddRemarkActivity.start(InputScoreActivity.this,
                            reportItem.getClassId(), examName, pupils, isReport, isAllScoreMode);
                } else {
                    showToast(getString(R.string.get_data_failed));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses.
        toggleKeyboard(false);
    }

    /**
     * Puts a null subject so the exam-name field starts empty, and sets send-report mode off so
     * pupils come from reportItemInfo.
     */
    public static void start(final Context context, String subject, ReportItemInfo reportItemInfo, boolean isAll) {
        Intent starter = new Intent(context, InputScoreActivity.class);
        starter.putExtra(EXTRA_HINT, subject);
        starter.putExtra(EXTRA_SUBJECT, (String) null);
        starter.putExtra(EXTRA_ITEM_INFO, reportItemInfo);
        starter.putExtra(EXTRA_IS_REPORT, isAll);
        starter.putExtra(EXTRA_USED_TO_SEND_REPORT, false);

        context.startActivity(starter);
    }
}
