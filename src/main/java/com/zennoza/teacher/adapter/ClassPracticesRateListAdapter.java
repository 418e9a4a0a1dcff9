/*
 * Lists one row per question with its 1-based number, its correct-answer percentage and a status.
 * The status is either "detail" or, for questions with type other than "0", the number of answers
 * still waiting for marking. Each row holds a nested RecyclerView whose adapter is created once
 * per position, kept in a SparseArray and given the current info on every bind. All nested lists
 * share one recycled view pool. setTotalCount should be called before binding, because the total
 * is the denominator of the rate and is passed to each child adapter when it is created.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassPracticesRateInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.Iterator;
import java.util.List;

/**
 * 各题正确率列表的适配器
 */

public final class ClassPracticesRateListAdapter extends
        RecyclerView.Adapter {
    private List<ClassPracticesRateInfo> rateInfos;
    /**
     * Shared by every nested list so item views can move between rows instead of being inflated
     * for each one.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = 
            new RecyclerView.RecycledViewPool();
    private Context context;
    private View.OnClickListener headerClickListener;
    /**
     * Keyed by row position; an adapter stays cached for its position for the life of this
     * adapter.
     */
    private SparseArray<PracticesRateListItemAdapter> itemAdapters = new SparseArray<>();
    private int totalCount;
    private LayoutInflater inflater;

    public ClassPracticesRateListAdapter(Context context,
            List<ClassPracticesRateInfo> rateInfos) {
        this.context = context;
        this.rateInfos = rateInfos;
        inflater = LayoutInflater.from(context);
        // Keeps up to 6 spare views of view type 2 in the shared pool.
        recycledViewPool.setMaxRecycledViews(2, 6);
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setHeaderClickListener(View.OnClickListener listener) {
        headerClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        return rateInfos == null ? 0 : rateInfos.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RateListHolder rateHolder = (RateListHolder) holder;
        PracticesRateListItemAdapter adapter = itemAdapters.get(position);
        ClassPracticesRateInfo info = rateInfos.get(position);
        if (adapter == null) {
            // A child adapter created here keeps the totalCount in force at this moment, so a
            // later setTotalCount does not reach it.
            adapter = new PracticesRateListItemAdapter(context, totalCount);
            itemAdapters.put(position, adapter);
        }
        // Set on every bind, so a cached adapter always shows the info now at its position.
        adapter.setRateInfo(info);
        String indexText = context.getString(R.string.topic_index, (position+1));
        rateHolder.mIndex.setText(indexText);
        /*
         * 计算正确率
         */
        List<ClassPracticesRateInfo.AnswersBean> answersBeans = info.getAnswers();
        int rate = 0;
        // The rate stays 0 when the total is zero or negative or there are no answers, which also
        // avoids dividing by zero.
        if (totalCount > 0 && answersBeans != null && !answersBeans.isEmpty()) {
            int rightCount = 0;
            for (ClassPracticesRateInfo.AnswersBean answersBean : answersBeans) {
                AppLogger.debug("onBindViewHolder---getTextAnswer="+answersBean.getTextAnswer());
                // For type "0", the right count is the count of the first answer whose text equals
                // the standard answer; for other types, it is the count of the first answer whose
                // text is "2".
                if ("0".equals(info.getQuestionType())) {
                    if (TextUtils.equals(info.getStdAnswer(), answersBean.getTextAnswer())) {
                        rightCount = answersBean.getCount();
                        break;
                    }
                } else {
                    if ("2".equals(answersBean.getTextAnswer())) {
                        rightCount = answersBean.getCount();
                        break;
                    }
                }
            }
            // Integer division truncates: 7 right out of 9 gives 700 / 9 = 77.
            rate = rightCount*100/totalCount;
        }
        AppLogger.debug("onBindViewHolder---rate="+rate);
        rateHolder.mRate.setText(context.getString(R.string.right_rate, rate));
        // The default text and colour are reset on every bind, so a recycled row does not keep a
        // "waiting" status from another question.
        rateHolder.mStatus.setText(R.string.text_detail);
        rateHolder.mStatus.setTextColor(ContextCompat.getColor(context, R.color.text_color_4a4a4a));
        /*
         * 题型不为 0 时，如果有未批改的答案则显示其数量，否则显示查看详情
         */
        if (!"0".equals(info.getQuestionType())) {
            if (answersBeans != null && !answersBeans.isEmpty()) {
                for (ClassPracticesRateInfo.AnswersBean answersBean : answersBeans) {
                    // The first answer with text "0" gives the waiting count shown in red.
                    if ("0".equals(answersBean.getTextAnswer())) {
                        rateHolder.mStatus.setText(context.getString(
                                R.string.waiting_check_number, answersBean.getCount()));
                        rateHolder.mStatus.setTextColor(ContextCompat.getColor(context, 
                                R.color.color_ff4c4d));
                        break;
                    }
                }
            }
        }
        
        rateHolder.mPracticesRateHeaderLayout.setOnClickListener(headerClickListener);
        // The header listener receives the question's info object through this tag.
        rateHolder.mPracticesRateHeaderLayout.setTag(info);
        // Nested scrolling is off, so the inner list scrolls with the outer one.
        rateHolder.mRecycleView.setNestedScrollingEnabled(false);
        rateHolder.mRecycleView.setRecycledViewPool(recycledViewPool);
        // A new layout manager is made on every bind; the shared pool and cached adapter make the
        // rebind cheap.
        rateHolder.mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        rateHolder.mRecycleView.setAdapter(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // Inflated with a null parent, so the layout params on the XML root are not applied to the
        // row.
        View view = inflater.inflate(
                R.layout.item_class_practices_rate_list, null);
        return new RateListHolder(view);
    }

    public class RateListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.index)
        TextView mIndex;
        @BindView(R.id.rate)
        TextView mRate;
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.practices_rate_header_layout)
        RelativeLayout mPracticesRateHeaderLayout;
        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;

        public RateListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
