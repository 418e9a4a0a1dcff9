/*
 * Shows a school's account totals (accumulated income, yesterday's addition, current balance)
 * above a paged list of withdrawal records with pull-to-refresh and load-more. loadData sends a
 * paged GetTransactionInfoRequest and, unless loadingMoney is set, a second request built from the
 * school id alone. onRequestFinished appends records to withdrawList, advances page and forwards
 * outcomes to handler. Static helpers take the activity as a parameter: they stop the refresh
 * indicators, format amount text, and animate the income figure while loadingMoney blocks further
 * amount requests. withdrawList is the list handed to WithdrawAdapter, so it is changed in place.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.WithdrawAdapter;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.common.WithdrawInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.GetTransactionInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomListView;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SchoolAccountActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    private TextView backView, titleView;
    SwipeRefreshLayout refreshLayout;
    TextView accumulatedIncomeView, yesterdayAddView, currentBalanceView;
    private CustomListView withdrawListView;
    WithdrawAdapter withdrawAdapter;
    private UserInfo userInfo;
    private List<WithdrawInfo> withdrawList = new ArrayList<WithdrawInfo>();
    /**
     * Passed to WithDrawActivity when the take-out view is tapped.
     */
    float income;
    /**
     * Next page to request: starts at 1, goes back to 1 on refresh or a successful apply, and
     * advances only after a non-empty page arrives.
     */
    int page = 1;
    /**
     * Size of the last page received; 0 together with page 1 marks a fresh load whose first result
     * clears the old records.
     */
    int loadedCount;
    boolean loadingMoney;// 是否正在加载 累计、昨日、当前金额

    private Handler handler = new SchoolAccountHandler(this);

    /* 设置加载完成状态 */
    static void stopLoadingIndicators(
            SchoolAccountActivity schoolAccountActivity) {
        // Each indicator is switched off only if it is on, so one call covers both a refresh and a
        // load-more.
        if (schoolAccountActivity.refreshLayout.isRefreshing()) {
            schoolAccountActivity.refreshLayout.setRefreshing(false);
        }
        if (schoolAccountActivity.refreshLayout.isLoading()) {
            schoolAccountActivity.refreshLayout.setLoading(false);
        }
    }

    // 加载提现记录及账户金额
    private void loadData() {

        // The paged request always goes out; the second request is skipped while loadingMoney is
        // true, so a refresh during the income animation reloads only the list.
        sendRequest(new GetTransactionInfoRequest(userInfo.schoolId, page));

        if (!loadingMoney) {
            sendRequest(new GetTransactionInfoRequest(userInfo.schoolId));
            AppLogger.debug("--------------getMoney()");
        }

    }

    /**
     * Sizes everything after the last ")" at 15 scaled units. For "a(b)12" start is 4 and only
     * "12" is resized; with no ")" lastIndexOf gives -1, start is 0 and the whole text is resized.
     */
    static CharSequence formatAmountText(String content) {
        int start = content.lastIndexOf(")") + 1;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(
                new AbsoluteSizeSpan(CommonUtils
                        .scaleValue(15)), start,
                content.length(), android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    // 累计收入数字滚动动画
    static void animateAccumulatedIncome(SchoolAccountActivity schoolAccountActivity, float money) {
        AppLogger.debug("---------------loadMoneyAnimation");
        // Zero or negative money shows the formatted zero text at once, with no animation, and
        // leaves loadingMoney untouched.
        if (money <= 0.0F) {
            schoolAccountActivity.accumulatedIncomeView.setText(formatIncomeText(String.format(
                    schoolAccountActivity.getString(R.string.text_accumulated_income),
                    Double.valueOf(0.0))));
        } else {
            // Set before starting, so loadData skips another amounts request until clearLoadingMoney
            // clears it.
            schoolAccountActivity.loadingMoney = true;
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0F, money);
            // Amounts up to 500000 animate over 1 second; larger ones take 2 seconds.
            if (money <= 500000.0F) {
                animator.setDuration(1000L);
            } else {
                animator.setDuration(2000L);
            }
            animator.addUpdateListener(new SchoolAccountIncomeUpdateListener(schoolAccountActivity));
            animator.addListener(new SchoolAccountAnimatorListener(schoolAccountActivity));
            animator.start();
        }
    }

    /**
     * Clears the flag set by animateAccumulatedIncome and always returns false.
     */
    static boolean clearLoadingMoney(SchoolAccountActivity schoolAccountActivity) {
        schoolAccountActivity.loadingMoney = false;
        return false;
    }

    /**
     * Same span rule as formatAmountText, but at 36 scaled units.
     */
    static CharSequence formatIncomeText(String content) {
        int start = content.lastIndexOf(")") + 1;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(
                new AbsoluteSizeSpan(CommonUtils
                        .scaleValue(36)), start,
                content.length(), android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    @Override
    public final void onRefresh() {
        // Restarts paging at page 1 with loadedCount 0, so the first result clears withdrawList
        // before adding.
        refreshLayout.setRefreshing(true);
        page = 1;
        loadedCount = 0;
        loadData();
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        switch (requestCode) {
        case 289:

            // Clearing happens only on the first result after a reset; later results see page
            // above 1 or a non-zero loadedCount and append.
            if (page == 1 && loadedCount == 0 && !withdrawList.isEmpty()) {
                withdrawList.clear();
            }
            if (request instanceof GetTransactionInfoRequest) {
                List<WithdrawInfo> list = ((GetTransactionInfoRequest) request).getWithdrawList();

                // E.g. a page of 10 records sets loadedCount to 10, appends them and moves page
                // from 1 to 2; a null or empty list leaves page unchanged and sends message 0
                // instead.
                loadedCount = 0;
                if (list != null && !list.isEmpty()) {
                    loadedCount = list.size();
                    withdrawList.addAll(list);
                }
                if (loadedCount > 0) {
                    page++;
                    handler.sendEmptyMessage(289);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
            break;
        case 290:

            handler.sendEmptyMessage(290);
            break;
        case 291:

            switch (requestCode) {
            case 291:
                // Result 291 passes the request's amounts as the message object; the cast expects
                // a GetTransactionInfoRequest.
                Message msg = Message.obtain();
                msg.what = 291;
                msg.obj = ((GetTransactionInfoRequest) request).getAmounts();
                handler.sendMessage(msg);
                break;
            }
            break;
        case 292:

            handler.sendEmptyMessage(292);
            break;
        }

    }

    @Override
    public final void onLoadMore2() {
        refreshLayout.setLoading(true);
        sendRequest(new GetTransactionInfoRequest(userInfo.schoolId, page));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and isApply true reloads; it shows the loading state
        // and restarts paging as a refresh does.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                boolean isOk = data.getBooleanExtra("isApply", false);
                if (isOk) {
                    showLoading(true);
                    page = 1;
                    loadedCount = 0;
                    loadData();
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_order_detail:
            // 全部订单
            AllOrderActivity.start(SchoolAccountActivity.this);
            break;
        case R.id.btn_back:
            finish();
            break;
        case R.id.tv_take_out_money:// 提出金额
            WithDrawActivity.start(SchoolAccountActivity.this, income);
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account);

        // 全局控件
        backView = (TextView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.text_school_account);
        // 上方固定帐户信息
        accumulatedIncomeView = (TextView) findViewById(R.id.tv_accumulated_income);
        yesterdayAddView = (TextView) findViewById(R.id.tv_yesterday_add);
        currentBalanceView = (TextView) findViewById(R.id.tv_current_balance);
        findViewById(R.id.tv_order_detail).setOnClickListener(this);
        findViewById(R.id.tv_take_out_money).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_income_layout);
        refreshLayout.setColorSchemeColors(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadWithoutScrollable(true);
        refreshLayout.setOnRefreshListener(SchoolAccountActivity.this);
        refreshLayout.setOnLoadListener(SchoolAccountActivity.this);

        // 提现记录ListView
        withdrawListView = (CustomListView) findViewById(R.id.lsv_withdraw_list);
        withdrawListView.setOnItemClickListener(SchoolAccountActivity.this);
        userInfo = getCurrentUser();
        // loadData runs before the adapter is set, but the adapter gets this same withdrawList, so
        // records appended later still reach it.
        loadData();
        withdrawAdapter = new WithdrawAdapter(SchoolAccountActivity.this, withdrawList);
        withdrawListView.setAdapter(withdrawAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes withdrawList directly, the list the adapter was built on.
        WithdrawDetailActivity.start(SchoolAccountActivity.this, withdrawList.get(position));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
