/*
 * Shows the students covered by one report and opens a student's detail on tap. start() passes a
 * reportId string, which may hold several comma-separated ids, plus a createTime in milliseconds.
 * onCreate shows that time and, when online, fetches the report detail through ApiClient, parses
 * it with ReportStudentListParser and hands it to ReportStudentObserver. onItemClick matches the
 * tapped StudentBean against pupilInfos by pupil id and uses the matching index to pick which
 * report id to open.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.fragment.LearnReportFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 类描述：报告学生列表
 */
public class ReportStudentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.empty_view)
    View emptyView;

    private String reportId;
    private long createTime;
    List<StudentBean> students;
    List<ReportPupilInfo> pupilInfos;
    Disposable disposable;

    /**
     * The keys "reportId" and "createTime" must match those read in onCreate.
     */
    public static void start(Context context, String reportId, long createTime) {
        Intent intent = new Intent(context, ReportStudentListActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("createTime", createTime);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_student_list);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new ReportStudentCloseListener(this));
        toolbarTitle.setText(R.string.report_stu_list_title);
        gridview.setOnItemClickListener(this);
        gridview.setEmptyView(emptyView);
        Intent intent = getIntent();
        reportId = intent.getStringExtra("reportId");
        // Defaults to 0 when the extra is missing, which then formats as the epoch.
        createTime = intent.getLongExtra("createTime", 0);
        // With an empty reportId nothing loads and the date stays blank; a tap then shows the
        // something_wrong toast.
        if (!TextUtils.isEmpty(reportId)) {
            // Formats date and time in the device's locale and time zone.
            String dateTimeStr = DateUtils.formatDateTime(this, createTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
            date.setText(dateTimeStr);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getString(R.string.no_network));
            } else {
                showLoading(true);
                // Here observeOn comes before map, so the parser already runs on the main thread.
                ApiClient.getInstance().getReportsRecordDetail(reportId, createTime).observeOn(AndroidSchedulers.mainThread()).map(new ReportStudentListParser(this))
                        .subscribe(new ReportStudentObserver(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The disposed check avoids disposing twice; nothing happens while disposable is null.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean comes from the clicked cell's tag under R.id.tag_second; without a tag, or
        // before pupilInfos exists, the tap does nothing.
        StudentBean studentBean = (StudentBean) view.getTag(R.id.tag_second);
        AppLogger.debug("studentBean=" + studentBean);
        if (studentBean != null && pupilInfos != null) {
            if (!TextUtils.isEmpty(reportId)) {
                AppLogger.debug("reportId=" + reportId + ",size=" + pupilInfos.size());
                int pupilListSize = pupilInfos.size();
                // Linear search by pupil id, and the first match wins; if no pupil matches, the
                // tap does nothing.
                for (int i = 0; i < pupilListSize; i++) {
                    ReportPupilInfo pupilInfo = pupilInfos.get(i);
                    if (pupilInfo.getPupilId() == studentBean.getPupilId()) {
                        LearnReportFragment.LearnReportRecord record = new LearnReportFragment.LearnReportRecord();
                        record.createTime = createTime;
                        // With reportId "11,12,13", a match at i=1 opens 12 and a match at i=5
                        // clamps to index 2 and opens 13; a single id "11" is used for every
                        // pupil, and a non-numeric part makes parseInt throw.
                        String reportIds[] = reportId.split(",");
                        // 把此份报告的reportId传过去
                        record.reportId = Integer.parseInt(reportIds[Math.min(i, reportIds.length - 1)]);
                        LearnReportDetailActivity.start(ReportStudentListActivity.this, pupilInfo, record);
                        return;
                    }
                }
            } else {
                showToast(getString(R.string.something_wrong));
            }
        }
    }

    @Override
    public final void onRequestFinished(int what, ProtocolRequest request) {
    }
}
