/*
 * Loads the study plans of one class or one student, shows them in a list and filters them by
 * keyword. onActivityCreated chooses the query from the "operate" argument and sends it.
 * onRequestFinished stores the returned list in plans, backs it up in allPlans and forwards the
 * event code to StudyPlanHandler. filterPlans rebuilds plans from allPlans and posts the success
 * event again, and loadNextPage copies plans into pagedPlans ten at a time, starting from index.
 * Views are found in onCreateView, which must run before onActivityCreated uses listView.
 */
package com.zennoza.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.StudyPlanDetailActivity;
import com.zennoza.teacher.adapter.StudyPlanAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.StudyPlanByClassOrStuRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划
 */
public class StudyPlanFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {
    private View rootView;
    ListView listView;
    /**
     * 学习计划适配器
     */
    StudyPlanAdapter adapter;
    private Activity activity;
    /**
     * 下拉刷新的列表
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ClassInfo classInfo;
    /**
     * Query mode from the arguments: 1 or 3 query by class, 2 or 4 query by student, and any other
     * value sends nothing.
     */
    private int operate;
    private int stuId;
    View emptyView;
    private List<StudyPlanInfo> plans = new ArrayList<StudyPlanInfo>();// 当前显示的学习计划列表
    private List<StudyPlanInfo> allPlans = new ArrayList<StudyPlanInfo>();// 用于备份学习计划
    private List<StudyPlanInfo> searchResults = new ArrayList<StudyPlanInfo>();// 查询结果
    /**
     * Position in plans of the next plan that loadNextPage copies; initData sets it back to 0.
     */
    int index = 0;
    private Handler handler = new StudyPlanHandler(this);

    /**
     * 请求回调,获取网络数据<br>
     * 对列表进行初始化
     */
    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest req) {
        Message message;
        switch (requestCode) {
            case Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS:
                if (req instanceof StudyPlanByClassOrStuRequest) {
                    // This replaces the plans reference with the request's own list; filterPlans
                    // and onItemClick then work on that list.
                    plans = ((StudyPlanByClassOrStuRequest) req).getStudyPlans();
                }
                // 讲都一份返回数据备份,搜索的时候要用到
                if (plans != null && plans.size() > 0) {
                    // Only a non-empty reply replaces the backup; an empty or null reply leaves
                    // the earlier plans available to search.
                    allPlans.clear();
                    allPlans.addAll(plans);
                }
                // Forwarding the event code through the handler moves the follow-up work into the
                // handler's message queue instead of doing it in this callback.
                message = handler.obtainMessage();
                message.what = Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS;
                handler.sendMessage(message);
                break;
            case Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_FAILD:
                Message message1 = handler.obtainMessage();
                message1.what = Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_FAILD;
                handler.sendMessage(message1);
                break;
            case Event.EVENT_GET_DATA_IS_EMPTY:
                message = handler.obtainMessage();
                message.what = Event.EVENT_GET_DATA_IS_EMPTY;
                handler.sendMessage(message);
                break;
        }
    }

    // 分页相关
    List<StudyPlanInfo> pagedPlans = new ArrayList<StudyPlanInfo>();

    /**
     * 实现下拉加载更多<br>
     * 每次处理十条数据
     */
    @Override
    public final void onLoadMore2() {
        // Both loading calls run in the same pass, with the page copy between them, so the
        // indicator is set and cleared at once.
        swipeRefreshLayout.setLoading(true);
        loadNextPage();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setLoading(false);
    }

    /** Paging starts again at the first plan. */
    final void initData() {
        index = 0;
    }

    /**
     * Adds at most ten plans per call: with 23 plans and index 20, it adds plans 20 to 22 and
     * leaves index at 23, so the next call adds none.
     */
    final void loadNextPage() {
        int size = 0;
        if (plans != null) {
            size = plans.size();
        }
        if (size > 0) {
            for (int i = 0; i < 10; i++) {
                if (index <= size - 1) {
                    pagedPlans.add(plans.get(index++));
                }
            }
        }
    }

    /**
     * 根据关键词搜索学习计划
     */
    public final void filterPlans(String query) {
        // An empty query copies the full backup back into plans and posts the success event again;
        // if plans is null, nothing happens.
        if (TextUtils.isEmpty(query)) {
            if (plans != null) {
                plans.clear();
                plans.addAll(allPlans);
                handler.sendEmptyMessage(Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS);
            }
        }
        else {
            // If there is no backup yet, the query is ignored and plans stays as it is.
            if (allPlans.size() > 0) {
                plans.clear();
                searchResults.clear();
                for (int i = 0; i < allPlans.size(); i++) {
                    StudyPlanInfo plan = allPlans.get(i);
                    // Matching is a case-sensitive substring test on title, subject name or
                    // remark, so a title of "Math review" matches "review" but not "Review".
                    if (plan.spTitle.contains(query)
                            || plan.subjectName.contains(query)
                            || plan.remark.contains(query)) {
                        searchResults.add(plan);
                    }
                }
                // When nothing matches, plans stays empty, but the success event is still posted.
                if (searchResults.size() > 0) {
                    plans.addAll(searchResults);
                }
                handler.sendEmptyMessage(Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        operate = bundle.getInt("operate", 0);
        switch (operate) {
            case 3:
            case 1:
                // Modes 1 and 3 need a serialized ClassInfo under "classInfo"; without it no
                // request is sent.
                classInfo = (ClassInfo) bundle.getSerializable("classInfo");
                if (classInfo != null) {
                    StudyPlanByClassOrStuRequest req = new StudyPlanByClassOrStuRequest(classInfo);
                    // 0 代表班级queryType(1学生,0班级)
                    req.setQueryType(0);
                    sendRequest(req);
                }
                break;
            case 4:
            case 2:
                // Modes 2 and 4 query by student; a missing "stuId" sends 0.
                stuId = bundle.getInt("stuId", 0);
                StudyPlanByClassOrStuRequest req = new StudyPlanByClassOrStuRequest(null);
                req.setQueryType(1);
                req.setStudentId(stuId);
                sendRequest(req);
                break;
        }
        adapter = new StudyPlanAdapter(getActivity(), plans);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化下拉刷新的列表
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The activity is kept for building the detail intent in onItemClick.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.frg_study_plan, null);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
            R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefreshLayout.setLoadWithoutScrollable(false);
        listView = (ListView) rootView.findViewById(R.id.study_plan_listview);
        listView.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.empty_view_layout);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        Intent intent = new Intent(activity, StudyPlanDetailActivity.class);
        // position indexes plans, and the chosen plan is passed to the detail screen as the
        // "studyPlan" extra.
        intent.putExtra("studyPlan", plans.get(position));
        startActivity(intent);
    }

}
