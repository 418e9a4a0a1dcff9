/*
 * Shows a paged list of question topics for one user, as answered or unanswered according to the
 * "extra_is_answer" argument. onActivityCreated builds the adapter over topics and requests page
 * one. loadPage sends an AskAnswerListRequest and first clears the lists when on the first page.
 * The reply's topics land in fetchedTopics and are handed to the handler. Pull-to-refresh resets
 * pageNo to 1. Load-more posts a task to the same handler. Taps open either the topic detail
 * screen or, from a row's micro-course button, the video player.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.TopicDetailForAnswerNewActivity;
import com.zennoza.teacher.adapter.MyAnswerSquareAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.AskAnswerListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AskAnswerFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    MyAnswerSquareAdapter adapter;

    /**
     * Current page, starting at 1. onRefresh resets it, and loadPage reads it to decide whether to
     * clear the lists.
     */
    int pageNo = 1;

    /**
     * Topics from the latest reply, kept apart from topics, which backs the adapter.
     */
    List<CreateTopicInfo> fetchedTopics;

    private boolean isTeacher;
    private boolean isAnswer;

    protected boolean loaded = false;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    List<CreateTopicInfo> topics = new ArrayList<>();
    private UserInfo user;
    private Activity activity;
    @BindView(R.id.empty_view_layout)
    View emptyView;

    /**
     * Receives the success and failure events from onRequestFinished and runs the load-more task.
     */
    private Handler handler = new AskAnswerHandler(AskAnswerFragment.this);

    /**
     * Stores isAnswer under "extra_is_answer", the key onActivityCreated reads back.
     */
    public static AskAnswerFragment newInstance(boolean isAnswer) {
        Bundle args = new Bundle();
        args.putBoolean("extra_is_answer", isAnswer);
        AppLogger.debug("AskAnswerFragment--newInstance--isAnswer=" + isAnswer);
        AskAnswerFragment fragment = new AskAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onRefresh() {
        pageNo = 1;
        loadPage(pageNo);
    }

    /**
     * The reset check reads the pageNo field, while pageNumber is only what gets sent. Without a
     * network connection it only shows a toast and sends nothing.
     */
    final void loadPage(int pageNumber) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(getString(R.string.no_network));
        } else {
            if (pageNo <= 1) {
                loaded = false;
                topics.clear();
                if (fetchedTopics != null) {
                    fetchedTopics.clear();
                }
                adapter.notifyDataSetChanged();
            }
            showLoading(true);
            // A teacher is queried by userId; any other user type is queried by schoolId.
            int id = isTeacher ? user.userId : user.schoolId;
            AskAnswerListRequest request = new AskAnswerListRequest(id, isAnswer, isTeacher);
            request.setPageNum(pageNumber);
            sendRequest(request);
        }
    }

    @Override
    public final void onRequestFinished(int proId, ProtocolRequest request) {
        switch (proId) {
            case Event.EVENT_GET_ASK_ANSWER_SUCCESS:
                // Assumes every request reporting this event is an AskAnswerListRequest; the cast
                // fails otherwise.
                fetchedTopics = ((AskAnswerListRequest) request).getTopicInfos();
                handler.sendEmptyMessage(Event.EVENT_GET_ASK_ANSWER_SUCCESS);
                break;
            case Event.EVENT_GET_ASK_ANSWER_FAIL:
                handler.sendEmptyMessage(Event.EVENT_GET_ASK_ANSWER_FAIL);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
        // The task runs on the handler's thread, not inside this callback.
        AskAnswerLoadMoreTask loadMoreTask = new AskAnswerLoadMoreTask(this);
        handler.post(loadMoreTask);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        user = getUserInfo();
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.app_color,
                R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        adapter = new MyAnswerSquareAdapter(activity, topics);
        adapter.showPupilHeader();
        Bundle args = getArguments();
        // Requires a stored user with a non-null userType. getArguments must also be non-null, as
        // newInstance guarantees.
        isTeacher = user.userType.equals("teacher");
        // Defaults to true when the argument is missing.
        isAnswer = args.getBoolean("extra_is_answer", true);
        adapter.setMicroCourseVisible(isAnswer);
        adapter.setItemClickListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // setNestedScrollingEnabled on a view exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listview.setNestedScrollingEnabled(true);
        }
        loadPage(pageNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_micro_course:
                Object obj = v.getTag();
                // The clicked button's tag must hold the row's topic; other tags are ignored.
                if (obj instanceof CreateTopicInfo) {
                    CreateTopicInfo topicInfo = (CreateTopicInfo) obj;
                    if (topicInfo.microCourseInfo != null) {
                        // A topic with video ids opens the player on a one-item list at position
                        // 0. With no ids, or with no micro-course at all, a toast is shown
                        // instead. The breaks stop that toast from showing twice.
                        if (!TextUtils.isEmpty(topicInfo.microCourseInfo.videoIds)) {
                            Intent intent = new Intent(activity, MediaPlayActivityForMicroCourse.class);
                            intent.putExtra("course_id", topicInfo.microCourseInfo.courseId);
                            intent.putExtra("courseInfo", topicInfo.microCourseInfo);
                            List microCourseInfos = new ArrayList<>();
                            microCourseInfos.add(topicInfo.microCourseInfo);
                            intent.putExtra("micro_infos", (Serializable) microCourseInfos);
                            intent.putExtra("curPosition", 0);
                            intent.putExtra("extral_is_only_show_detail", true);
                            startActivity(intent);
                            break;
                        } else {
                            showToast(getString(R.string.text_no_micro_course));
                            break;
                        }
                    }
                    showToast(getString(R.string.text_no_micro_course));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, null);
        // Must run before onActivityCreated, which uses the bound list and refresh views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.debug("AskAnswerFragment--onItemClick---position=" + position);
        // Only a row whose view tag is a CreateTopicInfo opens the detail screen.
        Object obj = view.getTag();
        if (obj instanceof CreateTopicInfo) {
            CreateTopicInfo topicInfo = (CreateTopicInfo) obj;
            AppLogger.debug("AskAnswerFragment--onItemClick---topicInfo=" + topicInfo);
            AppLogger.debug("AskAnswerFragment--onItemClick---getAnswerUrl=" + topicInfo.getAnswerUrl() + "，isEmpty=" + TextUtils.isEmpty(topicInfo.getAnswerUrl()));
            TopicDetailForAnswerNewActivity.launch(activity, topicInfo);
        }
    }
}
