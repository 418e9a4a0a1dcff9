/*
 * Shows each pupil's answer to one non-choice question of a practice and lets the teacher mark
 * entries and submit the marks. onCreate reads the practice id and rate info from the intent and
 * requests the question detail, handing the result to OtherDetailObserver. The item buttons route
 * to onClick, which changes an entry's isCorrected value. correctedPupilIds records pupils whose
 * entries were not "0" at its last refresh; those entries cannot be changed and are left out of
 * submission. The toolbar confirm button builds submitList in onViewClicked and asks for
 * confirmation, and submitCorrections sends that list.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.PracticeTopicAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassPracticesRateInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他题 基础
 * 1、正答率
 * 2、作答情况 统计
 *
 */
public class ClassPracticesTopicRateDetailOtherActivity extends BaseActivity {

    int practiceId;

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView mToolbarConfirm;

    CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context, int practiceId, ClassPracticesRateInfo rateInfo) {
        Intent intent = new Intent(context, ClassPracticesTopicRateDetailOtherActivity.class);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("rateInfo", rateInfo);
        context.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    ClassPracticesRateInfo rateInfo;

    PracticeTopicAdapter adapter;
    List<CreateTopicInfo> topicInfos = new ArrayList<>();

    /**
     * Pupil ids collected by refreshCorrectedPupilIds; onClick refuses to change these pupils and
     * onViewClicked leaves them out of submitList.
     */
    List<Integer> correctedPupilIds = new ArrayList<>();

    /**
     * Does a linear scan of correctedPupilIds for the entry's pupil id; an empty list means every
     * entry is editable.
     */
    private boolean isPupilCorrected(CreateTopicInfo info) {
        boolean flag = false;
        for (Integer id : correctedPupilIds) {
            if (info.getPupilId() == id) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    // remembers which pupils already have a submitted correction
    void refreshCorrectedPupilIds() {
        correctedPupilIds.clear();
        for (CreateTopicInfo info : topicInfos) {
            // Any value other than "0", including null, counts as corrected here.
            if (!"0".equals(info.isCorrected)) {
                correctedPupilIds.add(info.getPupilId());
            }
        }
    }

    /**
     * Reads submitList and rateInfo, so it depends on onViewClicked having built a non-empty list
     * after validating rateInfo; the result goes to OtherFlagObserver.
     */
    void submitCorrections() {
        showLoading(true);
        ApiClient.getInstance().correctPractice(practiceId, rateInfo.getQuestionNumber(), submitList).subscribe(new OtherFlagObserver(this));
    }

    int checkedIndex = -1;

    @Override
    public void onClick(View v) {
        // Item views carry their CreateTopicInfo as the plain tag and their adapter position under
        // tag_first; when either is absent it is null here.
        CreateTopicInfo info = v.getTag() instanceof CreateTopicInfo ? (CreateTopicInfo) v.getTag() : null;
        Integer position = v.getTag(R.id.tag_first) instanceof Integer ? (Integer) v.getTag(R.id.tag_first) : null;

        switch (v.getId()) {
            case R.id.answer_right:
                if (info != null) {

                    if (isPupilCorrected(info)) {  // 当前学生已经提交批改，不允许修改批改
                        showToast("已提交的批改不能修改");
                        return;
                    }
                    // Right button: "0" becomes "2", and "1" and "2" swap; any other value is left
                    // unchanged.
                    if ("2".equals(info.isCorrected)) {
                        info.isCorrected = "1";
                    } else if ("1".equals(info.isCorrected)) {
                        info.isCorrected = "2";
                    } else if ("0".equals(info.isCorrected)) {
                        info.isCorrected = "2";
                    }
                    AppLogger.debug("onClick--onClick---position=" + position);
                    // With a known position only that row is redrawn; otherwise the whole list is.
                    if (position != null) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.answer_wrong:
                if (info != null) {

                    if (isPupilCorrected(info)) {  // 当前学生已经提交批改，不允许修改批改
                        showToast("已提交的批改不能修改");
                        return;
                    }
                    // Wrong button: "0" becomes "1", and "1" and "2" swap as with the right
                    // button.
                    if ("2".equals(info.isCorrected)) {
                        info.isCorrected = "1";
                    } else if ("1".equals(info.isCorrected)) {
                        info.isCorrected = "2";
                    } else if ("0".equals(info.isCorrected)) {
                        info.isCorrected = "1";
                    }

                    AppLogger.debug("onClick--onClick-22--position=" + position);
                    if (position != null) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.anser_image:
                AppLogger.debug("onClick--onClick---anser_image=" + position);
                if (info != null) {
                    // Opens the image viewer on the entry's answer url, starting at index 0.
                    ViewBigImageActivity.startByFileIds(this, info.getAnswerUrl(), 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practices_rate_rank);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new OtherDetailCloseListener(this));
        mToolbarTitle.setText(R.string.title_class_practice_detail);
        mToolbarConfirm.setText(R.string.text_complete);
        // Shows the toolbar confirm button, whose clicks reach onViewClicked through the generated
        // binding.
        mToolbarConfirm.setVisibility(View.VISIBLE);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider_color_f8f8f8));
        mRecycleView.addItemDecoration(decoration);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built over topicInfos, and this activity becomes its click listener for
        // the handling in onClick.
        adapter = new PracticeTopicAdapter(this, topicInfos);
        adapter.setClickListener(this);

        mRecycleView.setAdapter(adapter);

        Intent intent = getIntent();
        practiceId = intent.getIntExtra("practiceId", -1);
        rateInfo = (ClassPracticesRateInfo) intent.getSerializableExtra("rateInfo");
        // A missing id reads as -1 and fails this check, so nothing is requested and only an error
        // toast appears.
        if (practiceId >= 0 && rateInfo != null) {
            showLoading(true);
            ApiClient.getInstance().getQuestionNumberDetail(practiceId, rateInfo.getQuestionNumber(), rateInfo.getQuestionType()).subscribe(new OtherDetailObserver(this));
        } else {
            showToast(getString(R.string.something_wrong));
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        // Same guard as in onCreate, so submitting from a screen that never loaded only shows an
        // error.
        if (practiceId < 0 || rateInfo == null) {
            showToast(getString(R.string.something_wrong));
            return;
        }

        if (topicInfos.isEmpty()) {
            showToast(getString(R.string.text_list_empty));
            return;
        }

        submitList = new ArrayList<>();
        // The labelled continue skips an entry as soon as its pupil is in correctedPupilIds.
        // Example: entries for pupils 1 (locked, "1"), 2 ("2") and 3 ("0") give a submitList with
        // only pupil 2.
        mark:for (CreateTopicInfo info : topicInfos) {

            for (Integer id : correctedPupilIds) {
                if (info.getPupilId() == id) {  // 只加入没有提交的批改ID, 在correctedPupilIds就不需要再提交
                    continue mark;
                }
            }

            if (!"0".equals(info.isCorrected)) {  // 只提交已批改的List

                submitList.add(info);
            }

        }

        // When every entry is locked or still "0", the user is told there is nothing to submit and
        // no dialog appears.
        if (submitList.isEmpty()) {
            showToast("没有批改无需提交");
            return;
        }

        int wrongCount = 0;
        int rightCount = 0;
        int defaultCount = 0;
        for (CreateTopicInfo info : topicInfos) {
            if ("2".equals(info.isCorrected)) {
                wrongCount++;
            } else if ("1".equals(info.isCorrected)) {
                rightCount++;
            } else if ("0".equals(info.isCorrected)) {
                defaultCount++;
            }
        }
        StringBuilder builder = new StringBuilder("是否确认完成提交").append("?");

        // Asks for confirmation; the positive button goes to RetryDialogListener and the negative
        // button to DismissDialogListener3.
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_warning)
                .setMessage(builder.toString())
                .setPositiveButton(R.string.ok, new RetryDialogListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener3(this))
                .create().show();
    }

    /**
     * Rebuilt on each confirm click and read by submitCorrections.
     */
    List<CreateTopicInfo> submitList;

}
