/*
 * Shows the signed-in teacher's unfinished answer topics in a pull-to-refresh list and keeps the
 * user on this screen until that list is empty. onCreate binds the views and registers a broadcast
 * receiver for two list-change actions. It then builds the adapter over unfinishedAnswers and
 * loads page 1. onRefresh restarts at page 1, and onLoadMore2 posts a LoadMoreRunnable. Server
 * replies arrive in onRequestFinished, which keeps the fetched topics or the give-up error text
 * and forwards the event code to resultHandler. Item clicks either open the topic detail or ask
 * for confirmation before giving a topic up.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AnswerSquareAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GetUnfinishedAnswerRequest;
import com.zennoza.teacher.network.request.GiveUpAnswerRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UnFinishedAnswerActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Toolbar的标题
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 答疑广场列表
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_view_layout)
    View emptyView;
    /**
     * 当前登录的用户信息
     */
    UserInfo userInfo;
    @BindView(R.id.answer_square_root)
    ViewGroup answerSquareRoot;
    AnswerSquareAdapter answerAdapter;
    @BindView(R.id.unfinish_answer_appbar)
    AppBarLayout unfinishAnswerAppbar;

    /**
     * 用于判断是否还有更多的数据
     */
    boolean noMoreData = false;
    /**
     * 当前请求的页码（用于分页加载）
     */
    int pageIndex = 1;
    /**
     * 答疑广场列表的数据
     */
    List<CreateTopicInfo> answerList;
    /**
     * 未完成的答疑列表
     */
    List<CreateTopicInfo> unfinishedAnswers = new ArrayList<>();
    /**
     * Receives each request outcome as an empty message whose what is the Event code; answerList
     * and answerText are written before the message is sent, so the handler can read them when the
     * message arrives.
     */
    private Handler resultHandler = new UnFinishedAnswerHandler(this);
    /**
     * 答疑广场自定义的返回信息
     */
    String answerText;

    /**
     * Registered in onCreate for two actions and unregistered in onDestroy; the two calls must
     * stay paired, because unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver answerChangeReceiver = new UnFinishedAnswerReceiver(this);

    /**
     * 打开未完成答疑页面
     */
    public static void start(Context context, boolean showBtnBtn) {
        // The flag is stored under "extral_hide_back_btn", but onCreate reads it as whether to
        // keep the back arrow. True, which is also the default when the extra is missing, wires
        // CloseClickListener2 to the navigation icon; false removes the icon.
        final Intent intent = new Intent(context, UnFinishedAnswerActivity.class);
        intent.putExtra("extral_hide_back_btn", showBtnBtn);
        context.startActivity(intent);
    }

    @Override
    public final void onRefresh() {
        // The field must be reset before the call, because loadData reads this field, not its
        // argument, to decide whether to start a fresh list.
        pageIndex = 1;
        loadData(pageIndex);
    }

    final void loadData(int pageIndex) {
        // When offline, a toast is shown and the refresh ring stops. The lists, page and flags stay
        // as they were, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_network));
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A field value of 1 or lower starts over: noMoreData is reset and both lists are
            // emptied before the request goes out. The test uses the field, while the request
            // below uses the argument.
            if (this.pageIndex <= 1) {
                noMoreData = false;
                unfinishedAnswers.clear();
                if (answerList != null) {
                    answerList.clear();
                }
            }
            showLoading(true);
            // userInfo must already be set; onCreate assigns it from getCurrentUser just before
            // its first loadData call.
            GetUnfinishedAnswerRequest unfinishedAnswerRequest = new GetUnfinishedAnswerRequest(userInfo.userId);
            // The page number travels as the request's sequence, e.g. page 2 is sent as sequence
            // 2.
            unfinishedAnswerRequest.setSequence(pageIndex);
            sendRequest(unfinishedAnswerRequest);
        }
    }


    @Override
    public final void onRequestFinished(final int event, ProtocolRequest tag) {
        switch (event) {
            case Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS:
                // The fetched topics are only stored here, not yet added to unfinishedAnswers;
                // what is shown is left to resultHandler's handling of the same event code.
                answerList = ((GetUnfinishedAnswerRequest) tag).getTopics();
                resultHandler.sendEmptyMessage(Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS);
                break;
            case Event.EVENT_GET_UNFINISHED_ANSWER_FAIL:
                resultHandler.sendEmptyMessage(Event.EVENT_GET_UNFINISHED_ANSWER_FAIL);
                break;
            case Event.EVENT_GIVE_UP_ANSWER_SUCCESS:
                resultHandler.sendEmptyMessage(Event.EVENT_GIVE_UP_ANSWER_SUCCESS);
                break;
            case Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL:
                // Only this failure carries a message, taken from the give-up request and kept in
                // answerText for the handler.
                answerText = ((GiveUpAnswerRequest) tag).getErrorMsg();
                resultHandler.sendEmptyMessage(Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
        // Loading the next page is deferred through resultHandler instead of running inside the
        // swipe callback.
        resultHandler.post(new LoadMoreRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // Back is refused with a tip while any unfinished topic is listed; only an empty list lets
        // the activity close.
        if (!unfinishedAnswers.isEmpty()) {
            showToast(getString(R.string.text_has_unfinised_answer_tip));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_square_item_give_up:
                // Each item carries its CreateTopicInfo as the view tag; clicks on views without
                // such a tag do nothing.
                if (v.getTag() instanceof CreateTopicInfo) {
                    CreateTopicInfo topic = (CreateTopicInfo) v.getTag();
                    // 放弃答疑的时候，弹框提示
                    new CustomAlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage(getString(com.zennoza.teacher.R.string.text_give_up_answer))
                            .setPositiveButton("是", new ConfirmRequestClickListener(this, topic))
                            .setNegativeButton("否", new DialogDismissListener(this))
                            .create()
                            .show();
                }
                break;
            case R.id.root_item_answer_square:
                if (v.getTag() instanceof CreateTopicInfo) {
                    // The row body and its right-hand part open the same detail screen with the
                    // same type value.
                    TopicDetailForAnswerNewActivity.launchWithType(this, (CreateTopicInfo) v.getTag(), 102);
                }
                break;
            case R.id.answer_square_item_right:
                if (v.getTag() instanceof CreateTopicInfo) {
                    TopicDetailForAnswerNewActivity.launchWithType(this, (CreateTopicInfo) v.getTag(), 102);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinish_answer);
        ButterKnife.bind(this);
        // Both actions are delivered to the one receiver built with this activity.
        IntentFilter intentFilter = new IntentFilter("com.zennoza.teacher.push.microcourse.success");
        intentFilter.addAction("com.zennoza.teacher.answer.list.change");
        registerReceiver(answerChangeReceiver, intentFilter);
        toolbarTitle.setText(R.string.title_unfinished_answer);
        // With no extra in the intent, this defaults to true, so the back arrow stays.
        final boolean showBtnBtn = getIntent().getBooleanExtra("extral_hide_back_btn", true);
        AppLogger.debug("initView----showBtnBtn=" + showBtnBtn + ",toolbar.getNavigationIcon()=" + toolbar.getNavigationIcon());
        if (showBtnBtn) {
            toolbar.setNavigationOnClickListener(new CloseClickListener2(this));
        } else {
            toolbar.setNavigationIcon(null);
        }

        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over unfinishedAnswers in display mode 2, with this activity as the
        // item click listener, so row clicks reach onClick above.
        answerAdapter = new AnswerSquareAdapter(this, unfinishedAnswers);
        // 答疑广场列表控件的显示模式
        answerAdapter.setDisplayMode(2);
        answerAdapter.setItemClickListener(this);
        recycleView.setAdapter(answerAdapter);
        // This must come before loadData, which reads userInfo.userId.
        userInfo = getCurrentUser();
        loadData(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(answerChangeReceiver);
    }
}
