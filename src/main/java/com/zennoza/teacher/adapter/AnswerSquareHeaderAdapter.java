/*
 * Supplies one summary row to a vlayout list, showing this month's answer time, answer count and
 * evaluation score. updateAnswerInfo copies fields from a new AnswerInfo into the adapter's own
 * instance. onBindViewHolder formats that instance into the row and gives the minute and second
 * unit characters a smaller text appearance. Clicks on the whole row go to a
 * MyAnswerListClickListener built with this adapter.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AnswerInfo;
import com.zennoza.teacher.log.AppLogger;

/**
 * 答题广场首页头部Adapter
 */
public final class AnswerSquareHeaderAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    private Context context;
    /**
     * The adapter owns this instance. updateAnswerInfo writes into it and never replaces it, so
     * the caller's object is not kept.
     */
    private AnswerInfo answerInfo = new AnswerInfo();
    private OnClickListener clickListener = new MyAnswerListClickListener(this);

    public AnswerSquareHeaderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        return linearLayoutHelper;
    }

    /**
     * 更新答题信息
     * 
     * @param answerInfo
     *            新的答题信息
     */
    public void updateAnswerInfo(AnswerInfo answerInfo) {
        // An update whose createTime is zero or below is ignored entirely. No change notification
        // is sent here, so the row shows new values only when it is rebound.
        if (answerInfo.getCreateTime() > 0) {
            // 仅当设置值有效时，才替换原有值
            this.answerInfo.setAnswerAmount(answerInfo.getAnswerAmount());
            this.answerInfo.setAnswerAmountThisMonth(answerInfo.getAnswerAmountThisMonth());
            this.answerInfo.setAnswerTimeThisMonth(answerInfo.getAnswerTimeThisMonth());
            this.answerInfo.setAnswerTotalTime(answerInfo.getAnswerTotalTime());
            this.answerInfo.setConcernedSubjects(answerInfo.getConcernedSubjects());
            this.answerInfo.setTeacherId(answerInfo.getTeacherId());
            this.answerInfo.setTotalEvalValue(answerInfo.getTotalEvalValue());
            this.answerInfo.setCreateTime(answerInfo.getCreateTime());
            this.answerInfo.setUpdateTime(answerInfo.getUpdateTime());
            this.answerInfo.setTotalEvalValueThisMonth(answerInfo.getTotalEvalValueThisMonth());
        }
    }

    @Override
    public int getItemCount() {
        // The field starts non-null and is only changed in place, so this yields one row.
        return answerInfo == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed type, because this adapter has only one kind of row.
        return 10;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnswerHeaderHolder headerHolder = (AnswerHeaderHolder) holder;
        headerHolder.itemView.setOnClickListener(clickListener);
        AppLogger.debug("AnswerSquareHeaderAdapter---answerInfo=" + answerInfo);
        
        String timeMinute = null;
        if (answerInfo != null) {
            // Up to and including 60 seconds, the time is shown in seconds. Above that it is split
            // into minutes and remaining seconds, e.g. 125 becomes 2 and 5.
            if (answerInfo.getAnswerTimeThisMonth() <= 60) {
                timeMinute = String.format(context.getString(R.string.text_answer_time_second), answerInfo.getAnswerTimeThisMonth());
                
            } else {
                timeMinute = String.format(context.getString(R.string.text_answer_time), answerInfo.getAnswerTimeThisMonth() / 60,
                        answerInfo.getAnswerTimeThisMonth() % 60);
            }
            headerHolder.answerNumber.setText(String.format(context.getString(R.string.text_answer_number),
                    answerInfo.getAnswerAmountThisMonth()));
            headerHolder.answerScore.setText(String.valueOf(answerInfo.getTotalEvalValueThisMonth()));
        } else {
            timeMinute = String.format(context.getString(R.string.text_answer_time_second), 0);
            headerHolder.answerNumber.setText(String.format(context.getString(R.string.text_answer_number),
                    0));
            headerHolder.answerScore.setText(String.valueOf(0));
        }
       
        // The unit characters are found in the formatted text so that only they get the small
        // style. An index of -1 or 0 skips the span.
        int secondIndex = timeMinute.indexOf("秒");
        int minuteIndex = timeMinute.indexOf("分");
        AppLogger.debug("AnswerSquareHeaderAdapter--setAnsweranswerInfo---secondIndex=" + secondIndex + ",minuteIndex=" + minuteIndex);
        SpannableString spanString = new SpannableString(timeMinute);  
        if (minuteIndex > 0) {
            // The span covers exactly the one unit character. SPAN_INCLUSIVE_EXCLUSIVE extends it
            // to text inserted at its start.
            spanString.setSpan(new TextAppearanceSpan(context, R.style.AnswerRecordTimeSmall), minuteIndex, minuteIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
        }
        if (secondIndex > 0) {
            spanString.setSpan(new TextAppearanceSpan(context, R.style.AnswerRecordTimeSmall), secondIndex, secondIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
        }
        headerHolder.answerTime.setText(spanString);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent to get layout params, but not attached.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_myanswer_header_homepage,
                parent, false);
        AnswerHeaderHolder answerHeaderHolder = new AnswerHeaderHolder(rootView);
        return answerHeaderHolder;
    }

    class AnswerHeaderHolder extends ViewHolder {

        @BindView(R.id.answer_time) TextView answerTime;
        @BindView(R.id.answer_number) TextView answerNumber;
        @BindView(R.id.answer_score) TextView answerScore;

        public AnswerHeaderHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
