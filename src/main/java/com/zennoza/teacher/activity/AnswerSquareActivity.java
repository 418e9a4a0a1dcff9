/*
 * Lists answer-square topics page by page in a RecyclerView with pull-to-refresh and load-more,
 * and opens a topic's answer screen when an item is tapped. When started with reqPermission true,
 * onCreate only starts an answer-permission check whose result goes to PermissionCheckObserver;
 * otherwise it calls setupViews directly. setupViews registers a broadcast receiver, wires up the
 * toolbar, refresh layout and adapter, requests the unfinished answers and loads the first page.
 * onRequestFinished stores each result list in a field before messaging uiHandler, so the handler
 * can read pageTopics or microTopics.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AnswerSquareAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GetUnfinishedAnswerRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.ReqGetAnswerSquare;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AnswerSquareActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.empty_view_layout)
    View emptyView;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    List<CreateTopicInfo> topics = new ArrayList<>();
    List<CreateTopicInfo> pageTopics;
    List<CreateTopicInfo> microTopics;
    AnswerSquareAdapter adapter;
    protected boolean noMoreData = false;
    int pageNumber = 1;
    private UserInfo userInfo;
    Disposable disposable;
    private boolean reqPermission;

    Handler uiHandler = new AnswerSquareHandler(this);

    /**
     * The flag is sent under Intent.EXTRA_SUBJECT and read back with false as the default.
     */
    public static void start(Context context, boolean reqPermission) {
        Intent starter = new Intent(context, AnswerSquareActivity.class);
        starter.putExtra(Intent.EXTRA_SUBJECT, reqPermission);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_square);
        ButterKnife.bind(this);

        reqPermission = getIntent().getBooleanExtra(Intent.EXTRA_SUBJECT, false);
        AppLogger.debug("reqPermission=" + reqPermission);
        if (reqPermission) {
            // On this path onCreate does not register the receiver, so onDestroy unregisters it
            // only if receiverActive has been set to true again.
            receiverActive = false;
            UserInfo userInfo = getCurrentUser();
            // Without a current user, neither the permission check nor setupViews runs.
            if (userInfo != null) {
                ApiClient.getInstance().getAnswerPermission(userInfo.userId).subscribe(new PermissionCheckObserver(this));
            }
        } else {
            setupViews();
        }
    }

    final void setupViews() {
        // These two broadcast actions are delivered to AnswerSquareReceiver.
        IntentFilter intentFilter = new IntentFilter("com.zennoza.teacher.push.microcourse.success");
        intentFilter.addAction("com.zennoza.teacher.answer.list.change");
        registerReceiver(receiver, intentFilter);
        AppLogger.debug("AnswerSquareActivity-----userInfo=" + getCurrentUser());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        title.setText(R.string.title_answer_square);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        swipeRefreshLayout.setOnLoadListener((SwipeRefreshLayout.OnLoadListener) this);

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnswerSquareAdapter(this, topics);
        adapter.setItemClickListener(this);
        recycleView.setAdapter(adapter);

        userInfo = getCurrentUser();
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The unfinished-answer request is given sequence 1; its result comes back as the
            // unfinished-answer events in onRequestFinished.
            GetUnfinishedAnswerRequest request = new GetUnfinishedAnswerRequest(userInfo.userId);
            request.setSequence(1);
            sendRequest(request);
        }
        // pageNumber is 1 at this point, so the first load starts from an empty list.
        loadPage(pageNumber);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.answer_square_menu, menu);
        // setOptionalIconsVisible on the support MenuBuilder makes item icons appear in the
        // overflow menu as well.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, so each click counts as handled, including unknown ids.
        switch (item.getItemId()) {
            case R.id.unfinish_answer:
                UnFinishedAnswerActivity.start(this, true);
                break;
            case R.id.setting:
                SettingAnswerSubjectsActivity.startForResult(this);
                break;
            case R.id.my_answer:
                MyAnswerListActivity.start(this);
                break;
        }
        return true;
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh always starts again from page 1, which clears topics and pageTopics
        // before the new request.
        pageNumber = 1;
        loadPage(pageNumber);
    }

    /** Back to the first page, so the list is loaded again rather than added to; shows the refresh ring meanwhile. */
    final void refreshCurrentPosition() {
        pageNumber = 1;
        swipeRefreshLayout.setRefreshing(true);
    }

    final void loadPage(int pageNum) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_network));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // This tests the pageNumber field, not the pageNum argument, so callers must set the field
        // first. Page 1 clears the shown topics and resets noMoreData.
        if (pageNumber <= 1) {
            noMoreData = false;
            topics.clear();
            if (pageTopics != null) {
                pageTopics.clear();
            }
        }
        showLoading(true);
        ReqGetAnswerSquare request = new ReqGetAnswerSquare(userInfo.userId);
        // Only the page number given as the argument is sent with the request.
        request.setPageNum(pageNum);
        sendRequest(request);
    }

    @Override
    public final void onRequestFinished(int type, ProtocolRequest request) {
        switch (type) {
            case Event.EVENT_GET_ANSWER_SQUARE_SUCCESS:
                // Stored before the message is sent, because the handler reads pageTopics when it
                // handles the success event.
                pageTopics = ((ReqGetAnswerSquare) request).getTopicList();
                uiHandler.sendEmptyMessage(Event.EVENT_GET_ANSWER_SQUARE_SUCCESS);
                break;
            case Event.EVENT_GET_ANSWER_SQUARE_FAIL:
                uiHandler.sendEmptyMessage(Event.EVENT_GET_ANSWER_SQUARE_FAIL);
                break;

            case Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS:
                microTopics = ((GetUnfinishedAnswerRequest) request).getTopics();
                uiHandler.sendEmptyMessage(Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS);
                break;
            case Event.EVENT_GET_UNFINISHED_ANSWER_FAIL:
                uiHandler.sendEmptyMessage(Event.EVENT_GET_UNFINISHED_ANSWER_FAIL);
                break;
        }
    }

    @Override
    public final void onLoadMore2() {
        // The work is posted to uiHandler rather than run here.
        uiHandler.post(new AnswerSquareLoadMoreTask(this));
    }

    private BroadcastReceiver receiver = new AnswerSquareReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the subscription held in this field if it is still active, so its result cannot
        // reach a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Unregisters when setupViews ran directly from onCreate, or on the permission path once
        // receiverActive is true again; Android throws if asked to unregister a receiver that was
        // never registered.
        if (!reqPermission || receiverActive) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_item_answer_square:
            case R.id.answer_square_item_right:
                // Both the row and its right-hand view carry the topic as their tag; views without
                // a CreateTopicInfo tag are ignored, and type 101 is passed to the topic screen.
                if (v.getTag() instanceof CreateTopicInfo) {
                    TopicDetailForAnswerNewActivity.launchWithType(this, (CreateTopicInfo) v.getTag(), 101);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 77 with RESULT_OK posts a retry task to uiHandler.
            case 77:
                uiHandler.post(new AnswerSquareRetryTask(this));
                break;
        }
    }

    /**
     * True by default; onCreate clears it only when a permission check comes first.
     */
    boolean receiverActive = true;
}
