/*
 * Shows one pupil's learning record in one class. onActivityCreated reads the pupil, the class id
 * and the subject from the arguments, requests the trend data once, and loads the first page of
 * reports. Trend replies go through LearnReportTrendMapper to TrendConsumer, and report pages go
 * through LearnReportRecordMapper to LearnReportListConsumer, both on the main thread. A refresh
 * empties the list and starts again from page 1, while the load gesture asks for the page in
 * pageIndex. Every request joins one CompositeDisposable, which is cleared with the view.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.LearnReportAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.view.TopicTrendView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 学情记录：一名学生在一个班的考试成绩、综合得分和近30天拍题数的走势，及历次学情报告（分页加载，点开看详情）。
 */
public class LearnReportFragment extends BaseFragment implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    /** One learning report of a pupil; -1 ("-1" for the score) marks a value the server did not give. */
    public static class LearnReportRecord implements Serializable {
        public int reportId;
        public long createTime;
        public int pupilRank;
        public String examScore;
        public int overallScore;
    }

    Context context;
    ReportPupilInfo pupilInfo;
    private int classId;
    private String subjectType;

    /**
     * Final and shared with the adapter, so it is emptied and refilled in place rather than
     * replaced.
     */
    final List<LearnReportRecord> records = new ArrayList<>();
    LearnReportAdapter adapter;
    /**
     * The page that the next loadReports asks for. It is read when the request is built, and
     * onRefresh sets it back to 1.
     */
    int pageIndex = 1;
    private final CompositeDisposable disposables = new CompositeDisposable();

    SwipeRefreshLayout refreshLayout;
    TopicTrendView examTrendView;
    TopicTrendView overallTrendView;
    TopicTrendView latelyTopicTrend;

    public static LearnReportFragment newInstance(ReportPupilInfo pupilInfo, int classId, String subjectType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pupilInfo", pupilInfo);
        bundle.putInt("classId", classId);
        bundle.putString("subjectType", subjectType);
        LearnReportFragment fragment = new LearnReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as context for the adapter and the layout manager. onAttach runs
        // before onCreateView, so it is set by the time they are built.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_report, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        examTrendView = (TopicTrendView) view.findViewById(R.id.exam_trend_view);
        overallTrendView = (TopicTrendView) view.findViewById(R.id.overall_trend_view);
        latelyTopicTrend = (TopicTrendView) view.findViewById(R.id.topic_trend_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new NonScrollLinearLayoutManager(this, context));
        adapter = new LearnReportAdapter(context, records);
        adapter.setOnItemClickListener(new LearnReportItemClickListener(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The load gesture is allowed even when the content cannot scroll.
        refreshLayout.setLoadWithoutScrollable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are read only here, after the view exists. loadReports depends on
        // pupilInfo and classId, so it must not run before this point.
        pupilInfo = (ReportPupilInfo) bundle.getSerializable("pupilInfo");
        classId = bundle.getInt("classId");
        subjectType = bundle.getString("subjectType");
        showLoading(true);
        // Both streams observe on the main thread so their consumers can touch views. Errors go to
        // dedicated consumers instead of surfacing as unhandled errors.
        disposables.add(ApiClient.getInstance().getLearnReportTrend(classId, pupilInfo.getPupilId(), subjectType)
                .map(new LearnReportTrendMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrendConsumer(this), new TrendErrorConsumer(this)));
        // The first page is requested right after the trend without waiting for it, so the two
        // replies may arrive in either order.
        loadReports();
    }

    /** The next page of the pupil's reports in this class. */
    final void loadReports() {
        disposables.add(ApiClient.getInstance().getReportHistory(pupilInfo.getPupilId(), classId, pageIndex)
                .map(new LearnReportRecordMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LearnReportListConsumer(this), new LearnReportErrorConsumer(this)));
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending requests but leaves the container usable for a recreated
        // view; dispose would also cancel anything added later.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public final void onLoadMore2() {
        loadReports();
    }

    /** A pull reads the reports again from the first page. */
    @Override
    public final void onRefresh() {
        // The pull indicator stops at once instead of waiting for the reply.
        refreshLayout.setRefreshing(false);
        // The old rows are emptied and shown empty before page 1 is requested again, so earlier
        // pages do not remain above the new one.
        records.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadReports();
    }
}
