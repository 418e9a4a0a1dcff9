/*
 * Shows one pupil's per-topic check results for a homework in a grid, with a correct-rate
 * percentage, and lets the teacher confirm that checking is finished. Callers launch it through
 * start or startWithTopics, which put a come_from code, the checking info and optionally the topic
 * list into the intent. onCreate reads these back and either shows the passed topics directly or,
 * for the confirm-finish entry, requests the pupil's topics from the server through ApiClient. The
 * finish button runs onViewClicked, which warns with a dialog when some topic is unresolved and
 * otherwise calls confirmFinish to send the completion request.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.TopicCheckStatusAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.HomeworkPupilTopicInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.CustomGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个作业查看批版结果的界面
 */

public class HomeworkTopicsStatusListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.status_list_griview)
    CustomGridView statusListGriview;
    @BindView(R.id.status_list_finish_check)
    TextView statusListFinishCheck;
    @BindView(R.id.status_list_correct_rate)
    TextView statusListCorrectRate;

    /**
     * Launches the confirm-finish entry: no topic list is passed, so onCreate loads the topics
     * from the server and hides the finish button.
     */
    public static void start(Context context, HomeworkCheckingInfo info) {
        Intent intent = new Intent(context, HomeworkTopicsStatusListActivity.class);
        intent.putExtra("come_from", CONFIRM_FINISH);
        intent.putExtra("checkingInfo",info);
        context.startActivity(intent);
    }

    /**
     * Launches with a topic list already in hand; onCreate casts the extra back to ArrayList, so
     * callers should pass an ArrayList.
     */
    public static void startWithTopics(Context context, List<HomeworkPupilTopicInfo> pupilTopicInfos, HomeworkCheckingInfo info,
                                       boolean fromAll) {
        Intent intent = new Intent(context, HomeworkTopicsStatusListActivity.class);
        intent.putExtra("pupilTopicsInfos", (Serializable) pupilTopicInfos);
        intent.putExtra("checkingInfo",info);
        // 20 and 10 equal FROM_ALL_HOMEWORK and FROM_HOMEWORK, which onCreate handles identically.
        intent.putExtra("come_from", fromAll ? 20 : 10);

        context.startActivity(intent);
    }

    /**
     * Filled from the intent in onCreate and scanned by onViewClicked for unresolved topics.
     */
    List<HomeworkPupilTopicInfo> pupilTopicInfos;

    /**
     * Supplies the homework and pupil ids for both server calls and for the item-click navigation.
     */
    private HomeworkCheckingInfo checkingInfo;

    /**
     * Entry codes carried in the come_from extra.
     */
    private final static int FROM_HOMEWORK = 10;
    private final static int FROM_ALL_HOMEWORK = 20;
    private final static int CONFIRM_FINISH = 30;

    private int comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homework_topic_status_list);

        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.checking_homework);

        toolbar.setNavigationOnClickListener(new StatusListFinishClickListener(this));
        Intent intent = getIntent();
        pupilTopicInfos = (ArrayList<HomeworkPupilTopicInfo>) intent.getSerializableExtra("pupilTopicsInfos");
        checkingInfo = (HomeworkCheckingInfo) intent.getSerializableExtra("checkingInfo");
        // Defaults to -1 when the extra is missing, which matches no case, so nothing is loaded or
        // shown.
        comeFrom = getIntent().getIntExtra("come_from", -1);
        switch (comeFrom) {
            case FROM_HOMEWORK:
            case FROM_ALL_HOMEWORK:
                // A missing or empty list is skipped, which also keeps showTopics from dividing by
                // a zero size.
                if (pupilTopicInfos != null && !pupilTopicInfos.isEmpty()) {
                    showTopics(pupilTopicInfos);
                }
                break;
            case CONFIRM_FINISH:
                // Grid cells are clickable only in this entry, and the finish button is hidden
                // here.
                statusListGriview.setOnItemClickListener(this);
                statusListFinishCheck.setVisibility(View.GONE);
                // Both guards return before showLoading, so no spinner is left showing on failure.
                if (checkingInfo == null) {
                    showToast(getString(R.string.get_data_failed));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network));
                    return;
                }
                showLoading(true);
                // The response is mapped to a topic list by PupilTopicListFunction and delivered
                // to TopicsListObserver, both given this activity.
                ApiClient.getInstance().getOneHWAllTopicInfoByPupilId(checkingInfo.getHomeworkId(),checkingInfo.getPupilId())
                        .map(new PupilTopicListFunction(this))
                        .subscribe(new TopicsListObserver(this));
                break;
        }
        AppLogger.debug("pupilTopicInfos---"+pupilTopicInfos);
    }

    @Override
    public final void onRequestFinished(int eventId, ProtocolRequest request) {

    }

    @Override
    public void onClick(View view) {

    }

    @OnClick({R.id.status_list_finish_check})
    public void onViewClicked() {
        // true when some topic has an answer status other than 1 or 2
        boolean baseStatus = false;
        if(pupilTopicInfos != null) {
            for (HomeworkPupilTopicInfo info : pupilTopicInfos) {
                int status = info.getAnswerStatus();
                if (2 != status && 1 != status) {
                    baseStatus = true;
                    break;
                }
            }
        }
        if (baseStatus) {
            CustomAlertDialog finishAlertDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(R.string.text_warning)
                    .setMessage(getString(R.string.text_give_up_check_2))
                    .setPositiveButton(R.string.confirm, new DialogConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new DialogDismissListener2(this))
                    .create();
            finishAlertDialog.show();
        } else {
            confirmFinish();
        }
    }

    /**
     * 确定批版完成
     */
    final void confirmFinish() {
        // As in onCreate, the guards return before showLoading; ConfirmCheckObserver receives the
        // server's reply.
        if (checkingInfo == null) {
            showToast(getString(R.string.get_info_failed));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_network));
            return;
        }
        showLoading(true);
        ApiClient.getInstance().confirmCheckingFinish(checkingInfo.getHomeworkId(),checkingInfo.getPupilId())
                .subscribe(new ConfirmCheckObserver(this));
    }

    /**
     * Binds the list to the grid with the large cell layout and writes the share of topics with
     * status 2 as a whole percent.
     */
    final void showTopics(List<HomeworkPupilTopicInfo> data) {
        TopicCheckStatusAdapter adapter = new TopicCheckStatusAdapter(data);
        adapter.enableBigLayout();
        statusListGriview.setAdapter(adapter);
        int rateCount = 0;
        for (HomeworkPupilTopicInfo t : data) {
            rateCount = (t.getAnswerStatus() == 2) ? rateCount + 1 : rateCount;
        }
        // The percentage is truncated, not rounded: 2 correct of 3 gives 2 * 1.0 / 3 * 100 =
        // 66.66…, shown as 66%; an empty list would give NaN, which the int cast turns into 0.
        int correctRate = (int) (rateCount * 1.0 / data.size() * 100);
        statusListCorrectRate.setText("正确率：" + correctRate + "%");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeworkInfo info = new HomeworkInfo();
        info.setId(checkingInfo.getHomeworkId());
        HomeworkTopicFinishDetailActivity.startFromHomework(this,info,position);
    }
}
