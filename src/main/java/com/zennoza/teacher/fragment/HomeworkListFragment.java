/*
 * Lists the teacher's homework with pull-to-refresh and load-more, the server query filtered by
 * the submitted flag from the arguments. onCreateView reads the arguments, attaches an adapter
 * over homeworkList and requests page 1; onRefresh and onLoadMore2 both go through loadHomework,
 * which records the page and hands the reply to HomeworkListObserver. A local broadcast handled by
 * RefreshHomeworkReceiver lives from onActivityCreated to onDestroy, outlasting the view in
 * between. Tapping a row opens its detail screen through the position stored in the row's tag.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.HomeworkDetailActivity;
import com.zennoza.teacher.adapter.HomeworkAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListFragment extends BaseFragment
    implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.swipeRefreshLayou)
    SwipeRefreshLayout swipeRefreshLayou;
    @BindView(R.id.empty_view)
    View emptyView;
    Unbinder unbinder;

    HomeworkAdapter adapter;

    /**
     * The adapter is given this same list, and row taps index into it, so its contents must match
     * what the adapter shows.
     */
    List<HomeworkInfo> homeworkList = new ArrayList<>();
    /**
     * The page last requested; onLoadMore2 asks for this same value, so it moves forward only if
     * something else updates it between calls.
     */
    int page = 1;
    /**
     * When true, load-more only shows a toast; a refresh sets it back to false.
     */
    boolean loadedAll = false;
    String keyword = "";

    private boolean submitted;
    private UserInfo userInfo;

    public static HomeworkListFragment newInstance(boolean isSubmitted, UserInfo userInfo) {
        Bundle args = new Bundle();
        args.putBoolean("submited", isSubmitted);
        args.putSerializable("userInfo", userInfo);
        HomeworkListFragment fragment = new HomeworkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page, null);
        unbinder = ButterKnife.bind(this, rootView);
        swipeRefreshLayou.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pulling down to refresh and pulling up to load more, which call onRefresh
        // and onLoadMore2.
        swipeRefreshLayou.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayou.setOnLoadListener(this);
        swipeRefreshLayou.setOnRefreshListener(this);
        swipeRefreshLayou.setLoadWithoutScrollable(false);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleview.setHasFixedSize(true);

        // The key must match the one written in newInstance.
        submitted = getArguments().getBoolean("submited");
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");

        // Without user info no adapter is attached and nothing is loaded.
        if (userInfo == null) {
            showToast(getString(R.string.get_userinfo_failed));
        } else {
            AppLogger.debug("HomeworkListFragment--initData--userId " + userInfo.userId);
            AppLogger.debug("HomeworkListFragment--initData--submited " + submitted);
            adapter = new HomeworkAdapter(homeworkList);
            adapter.setCorrectingMode(submitted);
            adapter.setClickListener(this);
            recycleview.setAdapter(adapter);
            loadHomework(keyword, 1);
        }

        return rootView;
    }

    @Override
    public final void onRefresh() {
        loadedAll = false;
        loadHomework(keyword, 1);
    }

    public final void loadHomework(String keyword, int page) {
        // A refresh broadcast can arrive after onDestroyView, while the bound views are null; the
        // view, when created again, loads page 1 itself.
        if (swipeRefreshLayou == null) {
            return;
        }
        // On each early exit both the refresh and the load spinner are stopped, since either
        // gesture may have called this.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.no_network));
            swipeRefreshLayou.setRefreshing(false);
            swipeRefreshLayou.setLoading(false);
        } else if (userInfo == null) {
            showToast(getString(R.string.get_userinfo_failed));
            swipeRefreshLayou.setRefreshing(false);
            swipeRefreshLayou.setLoading(false);
        } else {
            // Recorded before the request, even if the request later fails.
            this.page = page;

            showLoading(true);

            ApiClient.getInstance()
                .getAllHomeworkStatus(userInfo.userId, submitted, keyword, page)
                .subscribe(new HomeworkListObserver(this));
        }
    }

    @Override
    public final void onLoadMore2() {
        if (loadedAll) {
            showToast(getString(R.string.text_no_data_to_load));
            swipeRefreshLayou.setLoading(false);
        } else {
            loadHomework(keyword, page);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy, so the receiver stays active between
        // onDestroyView and a new view.
        LocalBroadcastManager
            .getInstance(getActivity())
            .registerReceiver(refreshReceiver, new IntentFilter("com.zennoza.teacher.refresh_homework_list"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_homework_root:
                Integer pos = null;
                // The tag is expected to hold the row position; any other tag is ignored.
                if (view.getTag() instanceof Integer) {
                    pos = (Integer) view.getTag();
                }
                if (pos != null) {
                    HomeworkInfo info = homeworkList.get(pos);
                    HomeworkDetailActivity.start(getActivity(), info, false, 0);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Created together with the fragment, so the same instance is registered and later
     * unregistered.
     */
    private BroadcastReceiver refreshReceiver = new RefreshHomeworkReceiver(this);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is what the null check in loadHomework relies on.
        unbinder.unbind();
    }
}
