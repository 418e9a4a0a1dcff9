/*
 * Lists the questions the teacher has taken on but not yet answered, using AnswerSquareAdapter in
 * mode 2. onActivityCreated reads the permission flag, wires the pull refresh, registers one
 * receiver for two broadcast actions, and loads. Each load empties topicList and asks
 * ApiRepository on an io thread, and UnFinishedAnswerObserver receives the reply on the main
 * thread. Clicks inside a row reach onClick and are told apart by the clicked view's id and its
 * CreateTopicInfo tag: give-up asks for confirmation first, and the rest of the row opens the
 * answer screen.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.TopicDetailForAnswerNewActivity;
import com.zennoza.teacher.adapter.AnswerSquareAdapter;
import com.zennoza.teacher.api.ApiRepository;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页里未完成的答疑：老师认领了还没回答的问题，可以继续回答或放弃。列表空了就换成答题广场。
 */
public class UnFinishedAnswerFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    View emptyViewRootLayout;
    AnswerSquareAdapter adapter;
    /**
     * Shared with the adapter by reference, so each load empties it in place.
     */
    List<CreateTopicInfo> topicList = new ArrayList<>();
    /**
     * Read from the arguments in onActivityCreated; it is false when the extra is missing.
     */
    boolean hasPermission;
    UserInfo userInfo;
    /** The server's message of the last give-up. */
    String message;
    /** Set when the server accepted the give-up. */
    boolean giveUpPending;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy. The two calls must stay
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver answerChangeReceiver = new UnFinishedAnswerReceiver(this);

    public static UnFinishedAnswerFragment newInstance(boolean hasPermission) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_permission", hasPermission);
        UnFinishedAnswerFragment fragment = new UnFinishedAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unfinish_answer, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        emptyViewRootLayout = view.findViewById(R.id.empty_view_layout);
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AnswerSquareAdapter(getActivity(), topicList);
        // 2: the rows of unfinished answers, with the give-up button
        adapter.setDisplayMode(2);
        adapter.setItemClickListener(this);
        recycleView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasPermission = getArguments().getBoolean("extra_permission", false);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Both actions are delivered to the same receiver: a pushed micro-course success and a
        // change to the answer list.
        IntentFilter intentFilter = new IntentFilter("com.zennoza.teacher.push.microcourse.success");
        intentFilter.addAction("com.zennoza.teacher.answer.list.change");
        getActivity().registerReceiver(answerChangeReceiver, intentFilter);
        // Read before the first load. loadData does nothing while it is null.
        userInfo = getUserInfo();
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /** Loads the unfinished answers again; UnFinishedAnswerObserver shows them. */
    final void loadData() {
        // With no user or no network, the refresh indicator is stopped and the current rows stay
        // as they are, because the clear below is skipped.
        if (userInfo == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Emptied and redrawn before the request, so rows from the previous load do not remain
        // next to the new ones.
        topicList.clear();
        adapter.notifyDataSetChanged();
        // The request runs on an io thread and the observer on the main thread, so the observer
        // can update views directly.
        ApiRepository.getInstance().getCreateTopicList(userInfo.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnFinishedAnswerObserver(this));
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a CreateTopicInfo are handled; a click on a view with any other
        // tag, or none, is ignored.
        if (!(v.getTag() instanceof CreateTopicInfo)) {
            return;
        }
        CreateTopicInfo topic = (CreateTopicInfo) v.getTag();
        switch (v.getId()) {
            // Giving up happens only after the dialog: "是" hands the topic to
            // UnFinishedAnswerGiveUpListener, and "否" only closes the dialog.
            case R.id.answer_square_item_give_up:
                // 放弃答疑的时候，弹框提示
                new CustomAlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(getString(R.string.text_give_up_answer))
                        .setPositiveButton("是", new UnFinishedAnswerGiveUpListener(this, topic))
                        .setNegativeButton("否", new DialogDismissClickListener(this))
                        .create()
                        .show();
                break;
            case R.id.root_item_answer_square:
            // The row itself and its right-hand part both open the answer screen for the topic
            // with type 102.
            case R.id.answer_square_item_right:
                TopicDetailForAnswerNewActivity.launchWithType(getActivity(), topic, 102);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onActivityCreated is released here, so it no longer receives
        // broadcasts once the fragment is destroyed.
        getActivity().unregisterReceiver(answerChangeReceiver);
    }
}
