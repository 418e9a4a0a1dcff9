/*
 * Shows, for one choice question of a practice, a list of answer categories, each drawn as a
 * coloured header with its rate followed by a five-column grid of the pupils in it. onCreate reads
 * the practice id and rate info from the intent, sets up a VirtualLayoutManager with one
 * DelegateAdapter, and requests the question detail, handing the result to ChoiceDetailObserver.
 * answerCategoryInfos holds the categories. sortAnswerCategories adds the standard answer if it is
 * missing and orders the list. showAnswerCategories turns each entry into a header adapter plus a
 * grid adapter, both appended to the shared DelegateAdapter.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HomePageClassStuListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassPracticesRateInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择题 基础
 * 1、正答率
 * 2、作答情况 统计
 *
 */
public class ClassPracticesTopicRateDetailChoiceActivity extends BaseActivity {

    private int practiceId;

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Passes the id and the serializable rate info as the extras that onCreate reads back by the
     * same keys.
     */
    public static void start(Context context, int practiceId, ClassPracticesRateInfo rateInfo) {
        Intent intent = new Intent(context, ClassPracticesTopicRateDetailChoiceActivity.class);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("rateInfo", rateInfo);
        context.startActivity(intent);
    }

    void sortAnswerCategories() {
        // Without rate info or a standard answer there is nothing to add, and the list is also
        // left unsorted.
        if (rateInfo == null || TextUtils.isEmpty(rateInfo.getStdAnswer())) {
            return;
        }
        boolean hasRight = false;
        for (PracticesAnswerCategoryInfo info : answerCategoryInfos) {
            if (info.right) {
                hasRight = true;
                break;
            }
        }
        // the standard answer is always listed, even if no pupil chose it
        if (!hasRight) {
            PracticesAnswerCategoryInfo info = new PracticesAnswerCategoryInfo();
            info.textAnswer = rateInfo.getStdAnswer();
            info.right = true;
            answerCategoryInfos.add(info);
        }
        // The order is decided by AnswerCategoryComparator, which receives this activity.
        Collections.sort(answerCategoryInfos, new AnswerCategoryComparator(this));
    }

    /**
     * Each call appends two delegate adapters per category to the existing DelegateAdapter without
     * removing earlier ones, then refreshes it once at the end.
     */
    void showAnswerCategories() {
        AppLogger.debug("mAnswerCategoryInfos size=" + answerCategoryInfos.size());
        for (PracticesAnswerCategoryInfo info : answerCategoryInfos) {
            AnswerCategoryAdapter categoryAdapter = new AnswerCategoryAdapter(info);
            adapter.addAdapter(categoryAdapter);
            List<StudentInfo> pupils = info.pupils;
            // Uses five columns, with the item count equal to the pupil count; a null pupil list
            // gives an empty grid, and 12 pupils give rows of 5, 5 and 2.
            com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5,
                    pupils == null ? 0 : pupils.size());
            // Keeps a short last row at normal cell width instead of stretching its cells across
            // the row.
            gridHelper.disableAutoExpand();
            gridHelper.setVGap(CommonUtils.scaleValue(10));
            gridHelper.setHGap(CommonUtils.scaleValue(10));
            HomePageClassStuListAdapter stuListAdapter = new HomePageClassStuListAdapter(this, gridHelper);
            stuListAdapter.setStudents(pupils);
            adapter.addAdapter(stuListAdapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    ClassPracticesRateInfo rateInfo;

    DelegateAdapter adapter;
    List<PracticesAnswerCategoryInfo> answerCategoryInfos = new ArrayList<>();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practices_rate_rank);
        ButterKnife.bind(this);
        mToolbar.setNavigationOnClickListener(new ChoiceDetailCloseListener(this));
        mToolbarTitle.setText(R.string.title_class_practice_detail);

        // A dedicated pool is attached before the adapter so that views recycled by the delegate
        // adapters come from it.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecycleView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(20, 10);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);

        adapter = new DelegateAdapter(layoutManager);

        mRecycleView.setAdapter(adapter);

        Intent intent = getIntent();
        // A missing id reads as -1, which fails the check below, so the screen then only shows an
        // error toast and stays empty.
        practiceId = intent.getIntExtra("practiceId", -1);
        rateInfo = (ClassPracticesRateInfo) intent.getSerializableExtra("rateInfo");
        if (practiceId >= 0 && rateInfo != null) {
            ApiClient.getInstance().getQuestionNumberDetail(practiceId, rateInfo.getQuestionNumber(), rateInfo.getQuestionType()).subscribe(new ChoiceDetailObserver(this));
        } else {
            showToast(getString(R.string.something_wrong));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes anything collected in disposables before the activity is torn down.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Header row for one category: a single-item linear section whose one view shows the answer
     * and its rate.
     */
    final class AnswerCategoryAdapter extends DelegateAdapter.Adapter {

        private AnswerCategoryAdapter(PracticesAnswerCategoryInfo info) {
            this.info = info;
        }

        PracticesAnswerCategoryInfo info;

        @Override
        public final LayoutHelper onCreateLayoutHelper() {
            final com.alibaba.android.vlayout.layout.LinearLayoutHelper stickyLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
            stickyLayoutHelper.setItemCount(1);
            return stickyLayoutHelper;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout attributes on the header's root are not applied
            // from a container.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_page_part_header, null);
            return new PracticesTopicHolder(itemView);
        }

        @Override
        public final int getItemCount() {
            return 1;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            PracticesTopicHolder holder = (PracticesTopicHolder) vh;
            Context context = holder.itemView.getContext();
            // A null category leaves the holder as it was last bound, without resetting text or
            // colours.
            if (info == null) {
                return;
            }
            // The integer rate is formatted through the right_rate_number string resource.
            holder.mRate.setText(context.getString(R.string.right_rate_number, info.rate));
            // Correct categories are shown in green, with a correct-option marker after the
            // answer; the answer text is only set when it is non-empty.
            if (info.right) {
                if (!TextUtils.isEmpty(info.textAnswer)) {
                    holder.mAnswer.setText("选择：" + info.textAnswer + " " + "(正确选项)");
                }
                holder.mAnswer.setTextColor(ContextCompat.getColor(context, R.color.color_5BAF00));
                holder.mRate.setTextColor(ContextCompat.getColor(context, R.color.color_5BAF00));
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5BAF00_33));
            } else {
                if (!TextUtils.isEmpty(info.textAnswer)) {
                    holder.mAnswer.setText("选择：" + info.textAnswer);
                } else {
                    holder.mAnswer.setText("未作答");
                }
                holder.mAnswer.setTextColor(ContextCompat.getColor(context, R.color.color_ff4c4d));
                holder.mRate.setTextColor(ContextCompat.getColor(context, R.color.color_ff4c4d));
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff4c4d_33));
            }
        }

    }

    /**
     * Its two text views are filled by the generated PracticesTopicHolder_ViewBinding through
     * ButterKnife.bind.
     */
    class PracticesTopicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer)
        TextView mAnswer;
        @BindView(R.id.rate)
        TextView mRate;

        public PracticesTopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One answer category: its rate, its answer text, whether it is the standard answer, and the
     * pupils who chose it, shown as a grid below the header.
     */
    public class PracticesAnswerCategoryInfo implements Serializable {
        public int rate;
        public String textAnswer;
        public boolean right;
        public List<StudentInfo> pupils;

    }
}
