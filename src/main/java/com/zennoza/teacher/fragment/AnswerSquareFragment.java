/*
 * Shows a paged feed of answer-square topics in a RecyclerView built from a vlayout
 * DelegateAdapter. A header adapter sits above the list only when the permission argument is true.
 * onActivityCreated registers a broadcast receiver for four actions, builds the adapters, then
 * loads the first page and the answer info. loadPage empties the list when on the first page and
 * fetches the page through a parser and observer that both receive this fragment. Taps either open
 * the topic detail or, without permission, preview the topic's first image. The receiver is
 * unregistered in onDestroy.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.LargeImagePreviewActivity;
import com.zennoza.teacher.activity.TopicDetailForAnswerNewActivity;
import com.zennoza.teacher.adapter.AnswerSquareAdapter;
import com.zennoza.teacher.adapter.AnswerSquareHeaderAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AnswerSquareFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    AnswerSquareAdapter adapter;
    @BindView(R.id.empty_view)
    View emptyView;
    /**
     * The list adapter is built on this same list, so clearing it in loadPage empties the view
     * after notifyDataSetChanged.
     */
    List<CreateTopicInfo> topicList = new ArrayList<>();
    DelegateAdapter delegateAdapter;
    AnswerSquareHeaderAdapter headerAdapter;
    /**
     * Decides three things: whether the header is added, the list's display mode, and what a tap
     * on an item opens.
     */
    boolean hasPermission;
    protected boolean noMoreData = false;
    /**
     * One-based page; resetTopics and onRefresh set it back to 1, which makes loadPage clear the
     * list first.
     */
    int page = 1;
    /**
     * Cleared together with topicList on a first-page load; stays null until assigned.
     */
    private List<CreateTopicInfo> topics;
    Handler handler = new Handler();
    Unbinder unbinder;
    private UserInfo userInfo;
    Disposable disposable;

    public static AnswerSquareFragment newInstance(boolean hasPermission) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_permission", hasPermission);
        AnswerSquareFragment fragment = new AnswerSquareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated.
        getActivity().unregisterReceiver(permissionReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The permissionReceiver built from this fragment listens for these four actions.
        IntentFilter intentFilter = new IntentFilter("com.zennoza.teacher.push.microcourse.success");
        intentFilter.addAction("com.zennoza.teacher.answer.list.change");
        intentFilter.addAction("com.zennoza.teacher.action_answer_permission_changed");
        intentFilter.addAction("com.zennoza.teacher.action_interesting_subject_changed");
        getActivity().registerReceiver(permissionReceiver, intentFilter);

        // With no such argument, the flag defaults to false, meaning no permission.
        hasPermission = getArguments().getBoolean("extra_permission", false);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager);
        recycleView.setAdapter(delegateAdapter);

        headerAdapter = new AnswerSquareHeaderAdapter(getActivity());
        adapter = new AnswerSquareAdapter(getActivity(), topicList);
        if (!hasPermission) {
            // Without permission, the list adapter is switched to display mode 3.
            adapter.setDisplayMode(3);
        }
        adapter.setItemClickListener(this);
        if (hasPermission) {
            // The header is added before the list adapter, so it is laid out above the topics.
            delegateAdapter.addAdapter(headerAdapter);
        }

        delegateAdapter.addAdapter(adapter);

        // Both loads below return without a request while this is null.
        userInfo = getUserInfo();
        loadPage(page);
        loadTopics();
    }

    private void loadTopics() {
        // Without network or a user, this returns silently, with no toast and no change to the
        // spinner.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || userInfo == null) {
            return;
        }
        ApiClient.getInstance().getAnswerInfo(userInfo.userId)
                .map(new AnswerInfoParser(this)).subscribe(new AnswerInfoObserver(this));
    }

    @Override
    public final void onRefresh() {
        page = 1;
        // noMoreData is not touched here; loadPage resets it because page is now 1.
        loadPage(page);
        loadTopics();
    }

    /**
     * The clearing step tests the field this.page, while the request sends the parameter; the
     * callers shown here pass the field, so the two agree.
     */
    final void loadPage(int page) {
        if (userInfo == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.no_network));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Example: with page 1, the list and topics are emptied and the view is refreshed before
        // page 1 is requested, so old items never mix with new ones.
        if (this.page <= 1) {
            noMoreData = false;
            topicList.clear();
            if (topics != null) {
                topics.clear();
            }
            adapter.notifyDataSetChanged();
        }
        ApiClient.getInstance().getAnswerSquare(userInfo.userId, page)
                .map(new AnswerListParser(this)).subscribe(new AnswerSquareObserver(this));
    }

    /** Back to the first page, so the next load replaces the list instead of adding to it. */
    static void resetTopics(AnswerSquareFragment fragment) {
        fragment.page = 1;
    }

    @Override
    public final void onLoadMore2() {
        // The load-more work is posted to the handler as a task that holds this fragment.
        handler.post(new AnswerSquareLoadMoreTask(AnswerSquareFragment.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the whole row and its right-hand part lead to the same action; each needs a
            // CreateTopicInfo tag, or the tap is ignored.
            case R.id.root_item_answer_square:
            case R.id.answer_square_item_right:
                if (hasPermission) {
                    if (v.getTag() instanceof CreateTopicInfo) {
                        CreateTopicInfo item = (CreateTopicInfo) v.getTag();
                        TopicDetailForAnswerNewActivity.launchWithType(getActivity(), item, 101);
                    }
                } else {
                    if (v.getTag() instanceof CreateTopicInfo) {
                        CreateTopicInfo cti = (CreateTopicInfo) v.getTag();
                        String imageUrl = cti.getTopicUrl();
                        if (TextUtils.isEmpty(imageUrl)) {
                            return;
                        }
                        String[] imageUrls = null;
                        // A comma-separated URL string is split, and only the first entry is
                        // previewed; for example "a.jpg,b.jpg" opens "a.jpg".
                        if (imageUrl.contains(",")) {
                            imageUrls = imageUrl.split(",");
                        } else {
                            imageUrls = new String[]{imageUrl};
                        }
                        Intent intent = new Intent(getActivity(), LargeImagePreviewActivity.class);
                        intent.putExtra("image_url", imageUrls[0]);
                        intent.putExtra("image_dir", new FileUtils(getActivity()).getImageDir());
                        intent.putExtra("fromCuoTiHui", true);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Created together with the fragment object, so the same receiver instance is registered and
     * later unregistered.
     */
    private BroadcastReceiver permissionReceiver = new PermissionChangeReceiver(AnswerSquareFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_square, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug("AnswerSquareFragment--onDestroyView--");
        unbinder.unbind();
        // Cancels any request still running once the bound views are gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
