/*
 * Shows report items for the current user's classes in a list that supports pull to refresh and
 * load more, plus a grid of pending class-join applicants that only teachers see.
 * onActivityCreated registers a local broadcast receiver, wires the swipe layout, resets the item
 * list and adapter, and calls loadReports. loadReports requests one page through ApiClient and
 * then reloads the applicants, and parsers and observers built with this fragment handle the
 * responses. Item buttons carry their list position as the view tag, and a pupil tap opens
 * ReportOptionFragment, whose callback removes that pupil.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.AnalysisReportCategoryActivity;
import com.zennoza.teacher.activity.InputReportActivity;
import com.zennoza.teacher.activity.InputScoreActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.NewStudentsActivity;
import com.zennoza.teacher.adapter.AnalysisReportAdapter;
import com.zennoza.teacher.adapter.NewStudentsAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnalysisReportFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ReportOptionFragment.OnOptionClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;
    Disposable disposable;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.no_students)
    ImageView noStudents;
    @BindView(R.id.no_new_students)
    TextView noNewStudents;
    @BindView(R.id.new_students)
    RelativeLayout newStudentsContainer;
    @BindView(R.id.new_students_num)
    TextView newStudentNum;
    @BindView(R.id.new_students_gridview)
    GridView newStudentsList;
    @BindView(R.id.new_students_container)
    RelativeLayout mStudentsContainer;
    @BindView(R.id.click_view)
    View clickView;

    private AnalysisReportAdapter adapter;
    NewStudentsAdapter newStudentsAdapter;

    /**
     * Owned by this fragment and shared with newStudentsAdapter, which reads the same list.
     */
    ArrayList<StudentInfo> newStudents;
    /**
     * The adapter wraps this same list, so any change shows up after notifyDataSetChanged. The
     * list is replaced whenever the view is created.
     */
    List<ReportItemInfo> reportItems;

    /**
     * Page 1 means reload from scratch: loadReports clears reportItems before requesting page 1,
     * and onRefresh resets the page to 1.
     */
    int page = 1;
    /**
     * While true, load more only shows a toast and stops both spinners. onRefresh clears it.
     */
    boolean noMoreData;

    private UserInfo user;

    private Activity activity;

    /**
     * A null position yields -1, which callers pass on as the class id. Any other position indexes
     * reportItems directly, so it must be in range.
     */
    private int getClassIdAt(Integer pos) {
        if (pos == null) {
            return -1;
        }
        return reportItems.get(pos).getClassId();
    }

    public static AnalysisReportFragment newInstance() {
        Bundle args = new Bundle();
        AnalysisReportFragment fragment = new AnalysisReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 加载报告数据 */
    final void loadReports() {
        // The user is fetched lazily and only once. If getUserInfo returns null, nothing is
        // requested and the views stay as they are.
        if(user == null){
            user = getUserInfo();
        }

        if(user != null) {
            // 教师才显示新学生
            if (user.userType.equals("teacher")) {
                newStudentsContainer.setVisibility(View.VISIBLE);
            } else {
                newStudentsContainer.setVisibility(View.GONE);
            }

            // 清空重来
            if (page == 1) {
                reportItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // No schedulers are set here, so the threads are whatever the observable from
            // initReportPage uses.
            ApiClient.getInstance().initReportPage(user.userId, page)
                    .map(new ReportItemParser(this))
                    .subscribe(new AnalysisReportObserver(this));

            // The applicants are reloaded with every page, including load more.
            loadNewStudents();
        }
    }

    /**
     * Creates the adapter on the first call over reportItems and attaches it. Every call then
     * notifies it and shows the empty-state image when it has zero items.
     */
    final void updateAdapter() {
        if (adapter == null) {
            adapter = new AnalysisReportAdapter(reportItems);
            adapter.setClickListener((View.OnClickListener) this);
            adapter.setItemClickListener((AdapterView.OnItemClickListener) this);
            recycleview.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            noStudents.setVisibility(View.VISIBLE);
        } else {
            noStudents.setVisibility(View.GONE);
        }
    }

    /**
     * Reads user.userId, so it needs user to be set; loadReports only calls it once that check has
     * passed.
     */
    final void loadNewStudents(){
        // 获取申请加入单位列表
        ApiClient.getInstance().getBindClassApplies(user.userId)
                .map(new StudentListParser(this))
                .subscribe(new NewStudentsObserver(this));
    }

    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public final void onRefresh() {
        page = 1;
        noMoreData = false;

        loadReports();
    }

    @Override
    public final void onLoadMore2() {
        AppLogger.debug("------onLoad-------------isNoDate=" + noMoreData + ",page=" + page);
        // With no more data, both loading and refreshing are turned off so neither spinner keeps
        // running.
        if (noMoreData) {
            showToast(getString(R.string.text_no_data_to_load));

            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Posting defers the page load to a later message on the handler's looper instead of
            // running it inside this callback.
            handler.post(new AnalysisReportRefreshRunnable(this));
        }
    }

    @Override
    public final void onOptionSelected(int classId, int pupilId) {
        if(reportItems == null || reportItems.isEmpty()) return;
        for(ReportItemInfo info : reportItems) {
            if(info.getClassId() != classId) continue;

            List<ReportPupilInfo> pupils = info.getPupils();
            if(pupils == null || pupils.isEmpty()) break;
            // An explicit iterator allows removal during the loop without a
            // ConcurrentModificationException.
            for(Iterator<ReportPupilInfo> iterator = pupils.iterator(); iterator.hasNext();) {
                if(iterator.next().getPupilId() != pupilId) continue;

                iterator.remove();
                updateAdapter();
                break;
            }
            break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 报告状态变化监听
        IntentFilter filter = new IntentFilter("com.zennoza.teacher.action_send_report");
        // Both actions go to the same receiver, which was built with this fragment.
        filter.addAction("com.zennoza.teacher.action_new_join_class_info_changed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // 滑动监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // 滑动加载
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setLoadWithoutScrollable(true);
        // 滚动颜色设置
        swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                R.color.app_color, android.R.color.holo_orange_light);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(layoutManager);

        // A fresh list and a null adapter make updateAdapter build a new adapter for the newly
        // created RecyclerView.
        reportItems = new ArrayList<>();
        adapter = null;

        // 申请加入单位列表
        if(newStudentsAdapter == null) {
            newStudents = new ArrayList<>();
            newStudentsAdapter = new NewStudentsAdapter(getActivity(), newStudents);
            newStudentsList.setAdapter(newStudentsAdapter);
            newStudentsList.setOnItemClickListener(null);

            mStudentsContainer.setOnClickListener(this);
            clickView.setOnClickListener(this);
        } else {
            newStudentsList.setAdapter(newStudentsAdapter);
            mStudentsContainer.setOnClickListener(this);
            clickView.setOnClickListener(this);
            newStudentsAdapter.notifyDataSetChanged();
        }

        loadReports();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Item buttons carry their list position as an Integer tag, while container clicks have
        // none and leave position null.
        Integer position = null;
        if (view.getTag() instanceof Integer) {
            position = (Integer) view.getTag();
        }
        AppLogger.debug("---position=" + position);

        switch (view.getId()) {
            case R.id.click_view:
            case R.id.new_students_container: {
                // Both the overlay view and the container open the applicant screen with the
                // current applicant list.
                NewStudentsActivity.start(getActivity(), newStudents);
                break;
            }

            case R.id.input_report: {// 录入报告
                if (position != null) {
                    ReportItemInfo item = reportItems.get(position);
                    InputReportActivity.start(getActivity(), item);
                }
                break;
            }

            case R.id.look_report: {// 查看解析报告
                int classId = getClassIdAt(position);
                // Type 2 opens the report view and type 1 opens the score view; a missing tag
                // passes -1 as the class id.
                AnalysisReportCategoryActivity.startWithType(getActivity(), 2, classId);
                break;
            }

            case R.id.input_score: {// 录入成绩
                if (position != null) {
                    ReportItemInfo item = reportItems.get(position);
                    InputScoreActivity.start(getActivity(), null, item, false);
                }
                break;
            }

            case R.id.look_score: {// 查看成绩
                int classId = getClassIdAt(position);
                AnalysisReportCategoryActivity.startWithType(getActivity(), 1, classId);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_report, container, false);

        // Under MainActivity, the top padding is the status bar height plus a scaled 50. The
        // status bar height is added only on Lollipop and later, otherwise it is 0.
        if(activity instanceof MainActivity) {
            int height = 0;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                height = ((MainActivity) getActivity()).getStatusBarHeight();
            }

            //状态栏高度
            view.setPadding(0, height + CommonUtils.scaleValue(50), 0, 0);
        }

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposed only when still live.
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only nulls the bound views; the lists and the applicant adapter are kept.
        this.unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid's tag holds the report item's position, and the tapped view's tag_second holds
        // the StudentBean. The pupil is found in that item's pupils by pupil id. If none matches,
        // a toast is shown and no dialog opens.
        Integer pos = (Integer) adapterView.getTag();
        StudentBean studentBean = (StudentBean) view.getTag(R.id.tag_second);
        AppLogger.debug("--------------------pos=" + pos);
        AppLogger.debug("--------------------studentBean=" + studentBean);
        if (pos != null && studentBean != null) {
            ReportItemInfo item = reportItems.get(pos);
            List<ReportPupilInfo> pupils = item.getPupils();
            ReportPupilInfo pupil = null;
            for (int k = 0; k < pupils.size(); k++) {
                if (pupils.get(k).getPupilId() == studentBean.getPupilId()) {
                    pupil = pupils.get(k);
                    break;
                }
            }
            if (pupil == null) {
                showToast(getString(R.string.something_wrong));
                return;
            }
            AppLogger.debug("--------------------pupilInfo=" + pupil);
            ReportOptionFragment reportOptionFragment = ReportOptionFragment.newInstance(item, pupil, user);
            // Registering this fragment means a choice in the dialog comes back to
            // onOptionSelected.
            reportOptionFragment.setOnOptionClickListener(this);
            reportOptionFragment.show(getFragmentManager(), "report");
        } else {
            Activity activity = getActivity();
            // If either tag is missing, the toast is shown only while an activity is still
            // attached.
            if (activity != null) {
                Toast.makeText(activity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 接收报告状态改变
    private BroadcastReceiver receiver = new AnalysisReportReceiver(this);
}
