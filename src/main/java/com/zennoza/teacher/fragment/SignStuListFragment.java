/*
 * Shows a paged list of sign-in records for one school, fetched through ApiClient with the list
 * type, class, period and month/week mode passed in by newInstance. Each response batch arrives in
 * ListObserver, which appends it to the shared students list, optionally inserts pass and fail
 * section headers, and advances page and noMoreData. refresh and setMonthMode reset paging before
 * loading again, and pull-from-end loading calls onLoadMore2. Clicking a row opens a student or
 * teacher detail screen depending on the list type.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.zennoza.teacher.adapter.SignStuAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Views are bound in onCreateView, and onActivityCreated reads the arguments and starts the first
 * load, so it must run after the view exists.
 */
public class SignStuListFragment extends BaseFragment implements SwipeRefreshLayout.OnLoadListener, View.OnClickListener {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeContainer;

    @BindView(R.id.empty_view_layout)
    View emptyView;

    /**
     * Owned by this fragment and handed to the adapter, so changes here show after
     * notifyDataSetChanged; it can also hold header rows whose flag is 1.
     */
    private List<UserInfo> students = new ArrayList<>();
    private SignStuAdapter adapter;

    private CompositeDisposable disposables = new CompositeDisposable();
    private static final int PAGE_SIZE = 20;
    /**
     * True compares sign days against the monthly threshold and false against the weekly one when
     * section headers are built.
     */
    boolean monthMode;
    /**
     * Set when a batch comes back shorter than PAGE_SIZE or a request fails; onLoadMore2 then
     * shows a toast instead of requesting again.
     */
    private boolean noMoreData;
    private boolean thisMonthOrWeek;
    @Event.SignListType
    int listType;
    private int classId;
    /**
     * Next page to request; 1 means the next batch replaces the list rather than extending it.
     */
    private int page = 1;
    private UserInfo userInfo;
    Unbinder binder;
    /**
     * Created on the first categorised batch and reused, so their labels stay fixed from that
     * first list type.
     */
    private UserInfo passHeader, failHeader;
    private boolean showCategory;

    public static SignStuListFragment newInstance(UserInfo userInfo, @Event.SignListType int
            listType, int classId, boolean isMonth, boolean isThisMonthOrWeek, boolean
                                                          isShowCategory) {
        Bundle bundle = new Bundle();
        SignStuListFragment fragment = new SignStuListFragment();
        bundle.putSerializable("userInfo", userInfo);
        bundle.putInt("mListType", listType);
        bundle.putInt("classId", classId);
        bundle.putBoolean("isMonth", isMonth);
        bundle.putBoolean("isThisMonthOrWeek", isThisMonthOrWeek);
        bundle.putBoolean("isShowCategory", isShowCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeContainer.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeContainer.setOnLoadListener(this);
        mSwipeContainer.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        mSwipeContainer.setLoadWithoutScrollable(false);

        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SignStuAdapter(students);
        adapter.setItemClickListener(this);
        mRecycleView.setAdapter(adapter);

        Bundle arguments = getArguments();
        userInfo = (UserInfo) arguments.getSerializable("userInfo");
        if (userInfo != null) {
            monthMode = arguments.getBoolean("isMonth");
            thisMonthOrWeek = arguments.getBoolean("isThisMonthOrWeek");
            listType = arguments.getInt("mListType");
            // Falls back to -1 when no class id was stored.
            classId = arguments.getInt("classId", -1);
            showCategory = arguments.getBoolean("isShowCategory");
            // Nothing loads when the arguments hold no user.
            loadData();
        }
    }

    private void loadData() {
        // Skips the request when the fragment is detached, so a call at that time does nothing.
        if (isAdded()) {
            ApiClient.getInstance()
                    .getSignInList(listType, userInfo.schoolId, classId, thisMonthOrWeek,
                            monthMode, page)
                    .map(new SignStuListParser(this))
                    .subscribe(new ListObserver());
        }
    }

    /**
     * Restarting at page 1 makes the next onNext clear the old rows.
     */
    public final void refresh() {
        page = 1;
        noMoreData = false;
        loadData();
    }

    public final void setMonthMode(boolean monthMode) {
        // Reloads only when the mode actually changes and the fragment has a user, resetting
        // paging as refresh does.
        if (isAdded() && userInfo != null && this.monthMode != monthMode) {
            this.monthMode = monthMode;
            page = 1;
            noMoreData = false;
            loadData();
        }
    }

    @Override
    public final void onLoadMore2() {
        if (noMoreData) {
            mSwipeContainer.setLoading(false);
            showToast(getString(R.string.no_more_data));
        } else {
            // A schoolId of zero or less shows a tip and stops the loading indicator instead of
            // requesting.
            if (userInfo.schoolId > 0) {
                loadData();
            } else {
                showToast(getString(R.string.text_no_school_join_tips));
                mSwipeContainer.setLoading(false);
            }
        }
    }

    private final class ListObserver implements Observer {

        @Override
        public final void onSubscribe(Disposable d) {
            // Collected so onDestroyView can cancel requests still in flight.
            disposables.add(d);
        }

        @Override
        public final void onNext(Object unit) {
            List<UserInfo> list = (List<UserInfo>) unit;
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                students.clear();
            }
            students.addAll(list);
            if (showCategory) {
                // The header labels below are picked by list type: 1 for teachers, 2 for students,
                // any other for classes.
                if (!students.isEmpty()) {
                    String passStr, failStr;
                    switch (listType) {
                        case 1: {
                            passStr = "达标老师";
                            failStr = "未达标老师";
                            break;
                        }
                        case 2: {
                            passStr = "达标学生";
                            failStr = "未达标学生";
                            break;
                        }
                        default: {
                            passStr = "达标班级";
                            failStr = "未达标班级";
                            break;
                        }
                    }

                    if (passHeader == null) {
                        passHeader = new UserInfo();
                        passHeader.realName = passStr;
                        passHeader.flag = 1;
                    }

                    if (failHeader == null) {
                        failHeader = new UserInfo();
                        failHeader.realName = failStr;
                        failHeader.flag = 1;
                    }

                    // Drop previously inserted section headers
                    Iterator<UserInfo> iterator = students.iterator();
                    while (iterator.hasNext()) {
                        UserInfo next = iterator.next();
                        if (next.flag == 1) {
                            iterator.remove();
                        }
                    }

                    // Index is the position among real rows only, set before headers shift the
                    // positions.
                    for (int i = 0; i < students.size(); i++) {
                        students.get(i).index = i;
                    }

                    // Insert the pass header before the first entry and the fail header
                    // before the first entry below the threshold
                    if (listType == 1 || listType == 2) {
                        int days;
                        for (int i = 0, size = students.size(); i < size; i++) {
                            // signDays is parsed as a plain integer here; the threshold is 18 in
                            // month mode and 4 otherwise.
                            days = Integer.parseInt(students.get(i).signDays);
                            if (monthMode) {
                                // The pass header goes on top only when the first row passes; i
                                // and size then step past it so the same row is checked for
                                // failing. Example in month mode with days 20, 19, 10: the pass
                                // header goes at 0, the loop reaches 10 at position 3 and puts the
                                // fail header there, giving pass, 20, 19, fail, 10.
                                if (days >= 18 && i == 0) {
                                    students.add(0, passHeader);
                                    i++;
                                    size++;
                                }
                                if (days < 18) {
                                    // Only the first failing row gets a header, which is why the
                                    // loop breaks here.
                                    students.add(i, failHeader);
                                    break;
                                }
                            } else {
                                if (days >= 4 && i == 0) {
                                    students.add(0, passHeader);
                                    i++;
                                    size++;
                                }
                                if (days < 4) {
                                    students.add(i, failHeader);
                                    break;
                                }
                            }
                        }
                    } else {
                        int days, index;
                        for (int i = 0, size = students.size(); i < size; i++) {
                            String signDays = students.get(i).signDays;
                            // Class rows hold a percentage such as "75%", read as 75; a value with
                            // no percent sign counts as 0 and so fails the 60 threshold.
                            index = signDays.indexOf("%");
                            if (index != -1) {
                                days = Integer.parseInt(signDays.substring(0, index));
                            } else {
                                days = 0;
                            }
                            if (days >= 60 && i == 0) {
                                students.add(0, passHeader);
                                i++;
                                size++;
                            }
                            if (days < 60) {
                                students.add(i, failHeader);
                                break;
                            }
                        }
                    }
                }
            } else {
                for (int i1 = 0; i1 < students.size(); i1++) {
                    students.get(i1).index = i1;
                }
            }

            // A short batch marks the end; the page still advances so the next request asks for
            // the following page.
            noMoreData = list.size() < PAGE_SIZE;
            page++;
            adapter.notifyDataSetChanged();
        }

        @Override
        public final void onError(Throwable e) {
            e.printStackTrace();
            // Stops further load-more requests until refresh or setMonthMode resets the flag, and
            // shows the empty view only when no rows were loaded.
            noMoreData = true;
            emptyView.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
            mSwipeContainer.setLoading(false);
        }

        @Override
        public final void onComplete() {
            // Shown only when the list holds no rows at all, header rows included.
            emptyView.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
            mSwipeContainer.setLoading(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_item_sign_stu:
                // The row tag must be a UserInfo; other tags are ignored.
                UserInfo userInfo = v.getTag() instanceof UserInfo ? (UserInfo) v.getTag() : null;
                if (userInfo != null) {
                    // List types other than 1, 2 and 3 open nothing.
                    switch (listType) {
                        case 2: {
                            IMStudentDetailActivity.start(getActivity(), "student_" + userInfo.userId);
                            break;
                        }
                        case 1:
                        case 3: {
                            IMTeacherDetailActivity.start(getActivity(), "teacher_" + userInfo.userId, "teacher");
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_stu_list, null, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind would throw, so it pairs with the one bind
        // in onCreateView.
        binder.unbind();
        // Cancels pending requests so their callbacks do not touch unbound views. The container
        // stays usable, so subscriptions added after the view is recreated still run.
        disposables.clear();
    }
}
