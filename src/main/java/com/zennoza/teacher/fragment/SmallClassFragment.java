/*
 * Shows a pageable, pull-to-refresh list of small classes for the current user and lets the user
 * open one or complete its setup. loadCourses asks ApiClient for one page, chosen by the current
 * page number and by whether the tab position is odd or even. It passes the reply to
 * SmallClassCourseParser and SmallClassCourseObserver, both of which are given this fragment.
 * Tapping a row stores it in selectedCourse. For a non-teacher on an incomplete course, this
 * starts teacher selection; that result opens the introduction editor, and the editor's result
 * sends the update for selectedCourse with the chosen teacher IDs.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.EditTextActivity;
import com.zennoza.teacher.activity.SelectOrSearchTeacherActivity;
import com.zennoza.teacher.activity.SmallClassManageDetailActivity;
import com.zennoza.teacher.adapter.CourseSmallClassAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.view.RecyclerDividerDecoration;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SmallClassFragment extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshLayout.OnLoadListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_view)
    View emptyView;
    /**
     * Handed to adapter2 when it is created; onClick looks up the tapped row in this list using
     * the row tag.
     */
    List<SmallCourse> courses;
    /**
     * Page number sent with each request; onRefresh sets it back to 1.
     */
    int page = 1;
    /**
     * Cleared by onRefresh; while it is true, onLoadMore2 only shows a toast and stops both
     * indicators instead of making a request.
     */
    boolean noMoreData = false;
    Disposable loadDisposable;
    CourseSmallClassAdapter adapter2;
    private UserInfo mUserInfo;
    Unbinder unbinder;
    /**
     * Tab index taken from the arguments; only its parity reaches the server, so positions 0 and 2
     * both send 0 and position 1 sends 1.
     */
    private int position;
    /**
     * Teacher IDs returned by the selection screen, kept until the introduction editor returns.
     */
    private String teacherIds;
    /**
     * Row tapped last; its getIp value identifies the class in the update request.
     */
    SmallCourse selectedCourse;
    Disposable actionDisposable;

    /**
     * Stores the tab index under "position", which onActivityCreated reads back.
     */
    public static SmallClassFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        SmallClassFragment fragment = new SmallClassFragment();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Reads mUserInfo and position, so it must not run before onActivityCreated has set them.
     */
    final void loadCourses() {
        ApiClient.getInstance().getOnlineSmallClasses(mUserInfo.userId, mUserInfo.userType,
                position % 2, page).map(new SmallClassCourseParser(this)).subscribe(new SmallClassCourseObserver(this));
    }

    @Override
    public final void onRefresh() {
        // The end flag is cleared first so that load-more works again after a refresh.
        noMoreData = false;
        page = 1;
        loadCourses();
    }

    @Override
    public final void onLoadMore2() {
        // Both indicators are stopped here because no request callback will arrive to stop them.
        if (noMoreData) {
            showToast(getString(R.string.no_more_data));
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
        } else {
            loadCourses();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout.setColorSchemeColors(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnLoadListener((SwipeRefreshLayout.OnLoadListener) this);
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        swipeRefreshLayout.setLoadWithoutScrollable(false);

        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setHasFixedSize(true);
        recycleView.addItemDecoration(new RecyclerDividerDecoration(getActivity(),
                CommonUtils.scaleValue(10), Color.parseColor("#f8f8f8"),
                CommonUtils.scaleValue(10), CommonUtils.scaleValue(10)));

        // mUserInfo and position are set before the first loadCourses call below, which reads
        // both.
        mUserInfo = getUserInfo();
        position = getArguments().getInt("position");
        courses = new ArrayList<>();
        adapter2 = new CourseSmallClassAdapter(courses);
        adapter2.setItemClickListener(this);
        recycleView.setAdapter(adapter2);
        loadCourses();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposing requests that are still running keeps their callbacks away from the views that
        // unbind has just cleared.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (actionDisposable != null && !actionDisposable.isDisposed()) {
            actionDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Case 1 is the teacher-selection result; an empty or missing ID list ends the
                    // flow with a toast.
                    teacherIds = data.getStringExtra("teaIds");
                    if (!TextUtils.isEmpty(teacherIds)) {
                        final EditTextActivity.ShareParams params = new EditTextActivity.ShareParams();
                        params.title = "填写介绍";
                        params.subject = "点击输入课程简介（不多于" + "1000" + "字）";
                        params.textOnly = true;
                        // The editor is text-only and may return empty text, so an empty
                        // introduction is still sent in case 2.
                        params.emptyAble = true;
                        EditTextActivity.startFromFragment(this, params);
                    } else {
                        showToast("获取教师ID失败");
                    }
                    break;
                case 2:
                    final String summirize = data.getStringExtra(Intent.EXTRA_TEXT);
                    // Reads the value saved in case 1; if the editor result arrives without it, no
                    // update is sent.
                    final String teacherIds = this.teacherIds;
                    if (TextUtils.isEmpty(teacherIds)) {
                        showToast(getString(R.string.something_wrong));
                        return;
                    }
                    // Loading is shown before the request; SmallClassUpdateObserver receives the
                    // summary text along with this fragment.
                    showLoading(true);
                    ApiClient.getInstance().updateSmallClassInfo(selectedCourse.getIp(),
                            teacherIds, summirize).subscribe(new SmallClassUpdateObserver(this, summirize));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_course_root:
                // The row tag is expected to hold the row index; any other tag causes the click to
                // be ignored.
                final Object tag = v.getTag();
                final Integer index = tag instanceof
                        Integer ? (Integer) tag : null;
                if (index != null) {
                    selectedCourse = courses.get(index);
                    // Only non-teacher users whose course status is INCOMPLETE go to teacher
                    // selection first; every other tapped row opens the detail screen.
                    if (!"teacher".equals(mUserInfo.userType)) { // not teacher
                        if (selectedCourse.getStatus().equals("INCOMPLETE")) {
                            SelectOrSearchTeacherActivity.startFromFragment(this, getUserInfo().userId);
                            // This break leaves the switch, so the detail screen is not opened.
                            break;
                        }
                    }
                    SmallClassManageDetailActivity.start(getActivity(), selectedCourse);
                }
            default:
                break;
        }
    }

    /**
     * Casts the host to BaseActivity, so it throws ClassCastException when the fragment is hosted
     * by any other activity.
     */
    final void hideKeyboard() {
        ((com.zennoza.teacher.activity.BaseActivity) getActivity()).toggleKeyboard(false);
    }
}
