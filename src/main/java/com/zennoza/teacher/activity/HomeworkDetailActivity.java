/*
 * Shows one homework's details: a header and a topic list stacked in a single RecyclerView through
 * a DelegateAdapter, above a ViewAnimator footer whose child 0 holds the normal actions, child 1
 * the print-selection actions and child 2 the preview upload. onCreate reads the homework and a
 * preview flag from the Intent. In preview mode it builds both adapters from the passed object;
 * otherwise it requests the details through ApiClient and lets HomeworkDetailObserver handle the
 * reply. Request results reach onRequestFinished and are relayed to resultHandler as message ids.
 * The toolbar button and the footer print buttons keep listAdapter's print mode and the displayed
 * footer child in step.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HomeworkDetailHeaderAdapter;
import com.zennoza.teacher.adapter.HomeworkDetailListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.CreateHomeworkRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.io.Serializable;

public class HomeworkDetailActivity extends BaseActivity {

    /**
     * 以startActivityForResult方式打开作业详情页面
     */
    public static void start(Activity context, HomeworkInfo homeworkInfo, boolean isPrint, int requestCode) {
        // The extras keys must match the ones onCreate reads. isPrint is stored under "isPreview",
        // so passing true opens the page in preview mode with footer child 2. The caller gets the
        // outcome in its onActivityResult under requestCode.
        Intent intent = new Intent(context, HomeworkDetailActivity.class);
        intent.putExtra("homeworkInfo", homeworkInfo);
        intent.putExtra("isPreview", isPrint);
        context.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.viewswitch)
    ViewAnimator viewSwitcher;
    @BindView(R.id.homework_detail_count)
    TextView count;
    @BindView(R.id.homework_detail_check)
    TextView check;
    @BindView(R.id.print_cacel)
    TextView printCacel;
    @BindView(R.id.print_confirm)
    TextView printConfirm;
    @BindView(R.id.confirm_upload)
    TextView confirmUpload;

    private UserInfo userInfo;
    /**
     * Stays null when the Intent carries no HomeworkInfo; onCreate and the upload button check for
     * that case before using it.
     */
    HomeworkInfo homeworkInfo;
    /**
     * Set from the CreateHomeworkRequest result before resultHandler is told, so the handler can read
     * it.
     */
    HomeworkInfo updatedInfo;
    // 作业详情信息中间显示的列表
    HomeworkDetailListAdapter listAdapter;
    /**
     * Assigned in onCreate only on the preview path; onActivityResult skips the closing-date
     * refresh while it is null.
     */
    HomeworkDetailHeaderAdapter headerAdapter;
    // 合并多个adapter
    DelegateAdapter delegateAdapter;
    /**
     * 题目的点击回调接口
     */
    View.OnClickListener topicClickListener = new HomeworkDetailImageClickListener(this);

    /**
     * 管理子线程回调之后的消息
     */

    private Handler resultHandler = new HomeworkDetailCreateHandler(this);

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

        // Each known id is only forwarded to resultHandler, so view work happens in the handler rather
        // than in this callback. Other ids are ignored.
        switch (requestId) {
            case Event.EVENT_CREATE_HOMEWORK_SUCCESS:
                updatedInfo = ((CreateHomeworkRequest) request).getHomework();
                resultHandler.sendEmptyMessage(Event.EVENT_CREATE_HOMEWORK_SUCCESS);
                break;
            case Event.EVENT_CREATE_HOMEWORK_FAIL:
                resultHandler.sendEmptyMessage(Event.EVENT_CREATE_HOMEWORK_FAIL);
                break;
            case Event.EVENT_SEND_HOMEWORK_SUCCESS:
                resultHandler.sendEmptyMessage(Event.EVENT_SEND_HOMEWORK_SUCCESS);
                break;
            case Event.EVENT_SEND_HOMEWORK_FAIL:
                resultHandler.sendEmptyMessage(Event.EVENT_SEND_HOMEWORK_FAIL);
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK together with request code 10010 is handled. Cancelled results and any other
     * request code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10010:
                        if (headerAdapter != null) {
                            HomeworkInfo info = (HomeworkInfo) data.getSerializableExtra("homeworkInfo");
                            if (info != null) {
                                // Only the closing date is copied onto the existing homeworkInfo
                                // object, so its other fields keep their current values. The
                                // header is then redrawn.
                                homeworkInfo.setClosingDate(info.getClosingDate());
                                headerAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The toolbar button toggles print mode. Entering it shows the cancel label and footer child
     * 1; leaving it restores the print label and child 0. The views are updated first, and then
     * the adapter gets the negated old mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_confirm:
                if (listAdapter != null) {
                    boolean printMode = listAdapter.isPrintMode();
                    if (printMode) {
                        toolbarConfirm.setText(R.string.text_print);
                        viewSwitcher.setDisplayedChild(0);
                    } else {
                        toolbarConfirm.setText(R.string.cancel);
                        viewSwitcher.setDisplayedChild(1);
                    }
                    listAdapter.setPrintMode(!printMode);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        ButterKnife.bind(this);
        toolbarConfirm.setText(R.string.text_print);
        toolbarConfirm.setOnClickListener(this);
        toolbarTitle.setText(R.string.homework_detail_title);
        toolbar.setNavigationOnClickListener(new HomeworkDetailFinishClickListener(this));

        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(this);

        recycleview.setLayoutManager(mLayoutManager);
        // The DelegateAdapter is built on the same VirtualLayoutManager that the RecyclerView
        // uses, so the layout helpers of the sub-adapters are laid out by that manager.
        delegateAdapter = new DelegateAdapter(mLayoutManager);
        recycleview.setAdapter(delegateAdapter);

        userInfo = getCurrentUser();

        Intent intent = getIntent();
        // The extra is read as a Serializable and checked with instanceof. A missing or
        // differently typed extra therefore leaves homeworkInfo null instead of throwing a
        // ClassCastException.
        final Serializable data = intent.getSerializableExtra("homeworkInfo");
        final boolean isPreview = intent.getBooleanExtra("isPreview", false);
        if (data instanceof HomeworkInfo) {
            homeworkInfo = (HomeworkInfo) data;
        }
        // The footer child is chosen before the null check, so the footer matches the mode even
        // when no homework was passed.
        if (isPreview) {
            viewSwitcher.setDisplayedChild(2);
        } else {
            viewSwitcher.setDisplayedChild(0);
        }
        // 清空原先列表中的adapter
        delegateAdapter.clear();
        if (homeworkInfo == null) {
            showToast("获取作业信息失败");
        } else {
            AppLogger.debug("HomeworkDetailActivity--homeworkInfo=" + homeworkInfo);
            AppLogger.debug("HomeworkDetailActivity--isPreview=" + isPreview);
            // Preview mode needs no network. The header and the list come from the passed object
            // and its topicInfo, and the header is added first so it sits above the topics.
            if (isPreview) {
                toolbarConfirm.setVisibility(View.GONE);
                HomeworkDetailHeaderAdapter adapter = new HomeworkDetailHeaderAdapter(this, homeworkInfo);
                headerAdapter = adapter;
                listAdapter = new HomeworkDetailListAdapter(this, homeworkInfo.topicInfo);
                listAdapter.setItemClickListener(topicClickListener);
                delegateAdapter.addAdapter(adapter);
                delegateAdapter.addAdapter(listAdapter);
            } else {
                toolbarConfirm.setVisibility(View.VISIBLE);
                // With no network, only a toast is shown and the list stays empty. Otherwise the
                // loading view is shown and the detail request is subscribed, with
                // HomeworkDetailObserver receiving its result.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network));
                } else {
                    showLoading(true);
                    ApiClient.getInstance().getHomeworkDetailById(homeworkInfo.getId()).subscribe(new HomeworkDetailObserver(this));
                }
            }
        }
    }

    @OnClick({R.id.confirm_upload, R.id.homework_detail_check, R.id.homework_detail_count, R.id.print_cacel, R.id.print_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_upload:
                if (homeworkInfo == null) {
                    showToast("哎呀，出错了...");
                } else {
                    showLoading(true);
                    // The outcome of this request comes back through onRequestFinished as the
                    // create-success or create-fail event, which is then handled by resultHandler.
                    sendRequest(new CreateHomeworkRequest(homeworkInfo));
                }
                break;
            case R.id.homework_detail_check:
                HomeworkCheckListActivity.start(this, homeworkInfo);
                break;
            case R.id.homework_detail_count:
                HomeworkAnswerCountActivity.start(this, homeworkInfo);
                break;
            // Has the same effect as leaving print mode from the toolbar: print mode off, the
            // print label restored and footer child 0 shown.
            case R.id.print_cacel:
                listAdapter.setPrintMode(false);
                toolbarConfirm.setText(R.string.text_print);
                viewSwitcher.setDisplayedChild(0);
                break;
            case R.id.print_confirm:
                if (listAdapter != null) {
                    String selectedTopicIds = listAdapter.getSelectedTopicIds();
                    AppLogger.debug("HomeworkDetailActivity--print_confirm-----selectedTopicIds=" + selectedTopicIds);
                    // A null or empty id string shows a toast instead of opening the print page.
                    if (TextUtils.isEmpty(selectedTopicIds)) {
                        showToast("请选择打印的错题");
                    } else {
                        // selectedTopicIds is substituted into GET_PRINT_URL's format pattern, and
                        // the result is opened in a web view with a share title on the right.
                        WebViewLoadUrlActivity.startWithRightTitle(this, String.format(ProtocolAddressManager.GET_PRINT_URL, selectedTopicIds), getString(R.string.text_share));
                    }
                }
                break;
        }
    }
}
