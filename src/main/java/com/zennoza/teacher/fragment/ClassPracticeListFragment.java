/*
 * Shows a paged list of class practices for the user passed in the arguments, in a RecyclerView
 * wrapped by a SwipeRefreshLayout that supports both pull-to-refresh and load-more.
 * onActivityCreated wires the views and adapter, reads the position and userInfo from the
 * arguments, and starts the first load. Refresh, load-more and list-change events all go through
 * loadPractices, which sends the request and passes the result through ClassPracticeParser to
 * ClassPracticeListObserver, both given this fragment. Row clicks arrive in onClick, which reads
 * the row position from the view tag and then publishes, opens a rate screen, or deletes. EventBus
 * registration happens at the end of onActivityCreated and is undone in onDestroyView.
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
import com.zennoza.teacher.activity.ClassPracticesRateListActivity;
import com.zennoza.teacher.activity.ClassPracticesRateRankActivity;
import com.zennoza.teacher.adapter.ClassPracticesAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassPracticesInfo;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassPracticeListFragment extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {
    Unbinder unbinder;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;
    @BindView(R.id.swipeRefreshLayou)
    SwipeRefreshLayout mSwipeRefreshLayou;
    @BindView(R.id.empty_view)
    View emptyView;
    private UserInfo userInfo;//当前用户信息

    ClassPracticesAdapter adapter;
    /**
     * Page number sent with each request; a refresh resets it to 1.
     */
    int page = 1;
    /**
     * While set, onLoadMore2 only shows a toast and sends no request; a refresh clears it.
     */
    boolean noMoreData;
    /**
     * Backing list handed to the adapter in onActivityCreated, and onClick indexes into it with
     * the tag position, so it must stay in the same order the adapter shows.
     */
    List<ClassPracticesInfo> practices = new ArrayList<>();
    /**
     * Cleared in onDestroyView.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Sent to the server with every request; it is true only when the argument position is 1.
     */
    private boolean isFirstPosition;//当前fragment是否是第1个
    int selectedIndex = -1;

    /**
     * Stores position and userInfo in the arguments bundle, so they can be read back in
     * onActivityCreated after the fragment is recreated; userInfo must be Serializable.
     */
    public static ClassPracticeListFragment newInstance(int position, UserInfo userInfo) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("userInfo", userInfo);
        ClassPracticeListFragment fragment = new ClassPracticeListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A refresh restarts from page 1 and clears noMoreData before the request. Without userInfo
     * nothing is requested.
     */
    private void loadPractices(boolean refresh) {
        if (userInfo == null) {
            return;
        }
        if (refresh) {
            page = 1;
            noMoreData = false;
        }
        // Sends the user id, the isFirstPosition flag and the current page; ClassPracticeParser
        // maps the response and ClassPracticeListObserver receives it, both holding this fragment.
        ApiClient.getInstance()
                .getClassPractices(userInfo.userId, isFirstPosition, page)
                .map(new ClassPracticeParser(this))
                .subscribe(new ClassPracticeListObserver(this));
    }

    @Override
    public final void onRefresh() {
        loadPractices(true);
    }

    @Override
    public final void onLoadMore2() {
        // No request will be made, so the loading indicator is stopped here, or it would keep
        // spinning.
        if (noMoreData) {
            showToast(getString(R.string.no_more_data));
            mSwipeRefreshLayou.setLoading(false);
        } else {
            loadPractices(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipeRefreshLayou.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH enables pull-down refresh and pull-up load-more, which arrive in onRefresh and
        // onLoadMore2.
        mSwipeRefreshLayou.setMode(SwipeRefreshLayout.Mode.BOTH);
        mSwipeRefreshLayou.setOnLoadListener(this);
        mSwipeRefreshLayou.setOnRefreshListener(this);
        mSwipeRefreshLayou.setLoadWithoutScrollable(false);

        mRecycleview.setLayoutManager(new LinearLayoutManager(attachedActivity));
        adapter = new ClassPracticesAdapter(practices);
        // Row clicks come back to this fragment's onClick.
        adapter.setOnItemClickListener(this);
        mRecycleview.setAdapter(adapter);


        Bundle bundle = getArguments();
        // A missing position defaults to 0, which makes isFirstPosition false; position 1 makes it
        // true.
        int position = bundle.getInt("position", 0);
        userInfo = (UserInfo) bundle.getSerializable("userInfo");
        AppLogger.debug("ClassPracticeListFragment-------mUserInfo=" + userInfo);
        // Without userInfo the fragment only shows a toast and never loads; loadPractices would
        // also return early.
        if (userInfo == null) {
            showToast(getString(R.string.get_userinfo_failed));
        } else {
            isFirstPosition = (position == 1);
            loadPractices(true);
        }

        // Registered after the first load starts; onDestroyView unregisters it, so a list event
        // can only reload while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // The row position travels as an Integer tag; with any other tag, model stays null and
        // every branch below does nothing.
        Object object = v.getTag();
        Integer position = null;
        if (object instanceof Integer) {
            position = (Integer) object;
        }

        ClassPracticesInfo model = null;
        if (position != null) {
            // The tag must be a valid index into practices, or get throws.
            model = practices.get(position);
        }
        switch (v.getId()) {
            case R.id.practices_send_now:
                if (model != null) {
                    int tag = model.getId();
                    final int pos = position;
                    showLoading(true);
                    // The observer gets the row position so it can act on that row once the
                    // publish call returns; the loading indicator was shown just before.
                    ApiClient.getInstance().publishPractice(tag).subscribe(new ClassPracticeDeleteObserver(this, pos));
                }
                break;

            case R.id.practices_root:
                if (model != null) {
                    // Status 0 opens the rate list, 2 and 3 open the rank screen, and any other
                    // status is ignored.
                    switch (model.getStatus()) {
                        case 0:
                            ClassPracticesRateListActivity.start(attachedActivity, model.getId(), model.getStatus());
                            break;

                        case 2:
                        case 3:
                            AppLogger.debug("wangwu---------id:" + model.getId());
                            ClassPracticesRateRankActivity.start(attachedActivity, model.getId(), model.getStatus());
                            break;

                        default:
                            break;
                    }
                }
                break;
            case R.id.practices_del:
                if (model != null) {
                    int tag = model.getId();
                    final int pos = position;
                    showLoading(true);
                    // Same pattern as publishing: the row position goes with the delete request to
                    // its observer.
                    ApiClient.getInstance().deletePractice(tag).subscribe(new ClassPracticeRemoveObserver(this, pos));
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_home_page, null, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscriptions held in disposables, stops EventBus delivery, then nulls the
        // bound views; once unbind has run, the view fields must not be used.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListChanged(EventInfo eventInfo) {
        AppLogger.debug("AddPracticesListActivity----onListChanged---type=" + eventInfo.type);
        // Types 1001, 1002 and 1003 reload from page 1, but only while the fragment is added;
        // every other type is ignored.
        switch (eventInfo.type) {
            case 1001:
            case 1002:
            case 1003:
                if (isAdded()) {
                    loadPractices(true);
                }
                break;
        }
    }
}
