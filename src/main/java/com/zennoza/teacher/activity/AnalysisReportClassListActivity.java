/*
 * Lists the current user's classes page by page from ApiClient.getReportClassList in a ListView
 * with swipe refresh and load-more. When a class is tapped, it opens either the class report or
 * the topic library, depending on the whereFrom extra. loadClasses sends the request for pageNum
 * and hands the response to AnalysisReportClassListObserver. onRefresh resets paging before
 * loading. onLoadMore2 either stops with a toast once noMoreData is set or posts a runnable
 * through uiHandler. onDestroy disposes the subscription held in disposable.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ClassListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表，点击班级后进入班级报告或题库.
 */
public class AnalysisReportClassListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener
{
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listview_class_list)
    ListView listviewClassList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_view_layout)
    View emptyView;

    private UserInfo userInfo;

    ClassListAdapter adapter;
    /**
     * Shared with ClassListAdapter and indexed directly by onItemClick, so positions in the list
     * and the adapter match.
     */
    List<ClassInfo> classList = new ArrayList<>();

    /**
     * Read from the whereFrom extra; null when the extra is absent, which onItemClick treats like
     * "Analysis".
     */
    private String whereFrom;

    /**
     * onDestroy disposes it if it is set and not already disposed.
     */
    Disposable disposable;

    /**
     * Page number starting at 1, sent with getReportClassList. onRefresh resets it to 1 together
     * with noMoreData.
     */
    int pageNum = 1;
    /**
     * When true, onLoadMore2 sends no request; onRefresh sets it back to false.
     */
    boolean noMoreData;

    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler uiHandler = new Handler();

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, AnalysisReportClassListActivity.class);

        intent.putExtra("whereFrom", from);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_analysis_report_classlist);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new AnalysisReportClassListCloseListener(this));

        toolbarTitle.setText(R.string.select_class);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setLoadWithoutScrollable(true); // 内容不可以滚动时支持翻页
        swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                R.color.app_color,
                android.R.color.holo_orange_light);

        adapter = new ClassListAdapter(classList);
        listviewClassList.setAdapter(adapter);

        listviewClassList.setOnItemClickListener(this);

        Intent intent = getIntent();
        if(intent != null) {
            whereFrom = intent.getStringExtra("whereFrom");
        }

        loadClasses();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestFinished( int resultCode, ProtocolRequest request )
    {

    }

    @Override
    public void onRefresh()
    {
        this.pageNum = 1;
        this.noMoreData = false;
        loadClasses();
    }

    @Override
    public void onLoadMore2()
    {
        if (noMoreData)
        {
            showToast( getString( R.string.text_no_data_to_load ) );
            // Both indicators are cleared here because no request will be sent to finish them.
            swipeRefreshLayout.setLoading( false );
            swipeRefreshLayout.setRefreshing( false );
        }
        else
        {
            uiHandler.post(new AnalysisReportClassListRefreshRunnable(this));
        }
    }

    public final void loadClasses() {
        // The user is fetched lazily on the first load and kept for later pages.
        if (this.userInfo == null)
        {
            this.userInfo = getCurrentUser();
        }

        // The subscription's result is not stored here, and pageNum is sent as it is.
        ApiClient.getInstance().getReportClassList(this.userInfo.userId, this.pageNum).subscribe(new AnalysisReportClassListObserver(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Routing: null, empty or "Analysis" opens the class report; "TopicLibrary" opens the
        // topic library; any other value does nothing.
        if(!TextUtils.isEmpty(whereFrom) && !whereFrom.equals("Analysis")) {
            if(whereFrom.equals("TopicLibrary")) {
                TopicLibraryActivity.startWithClassInfo(this, classList.get(position));
            }
        } else {
            AnalysisReportCategoryActivity.startWithClass(this, classList.get(position));
        }
    }
}
