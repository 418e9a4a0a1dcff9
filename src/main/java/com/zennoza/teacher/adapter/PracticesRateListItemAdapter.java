/*
 * Lists how many pupils gave each answer to one question, with a bar showing each count as a share
 * of totalCount. setRateInfo filters the question's answers into the adapter's own list and
 * refreshes all rows. Binding then labels each row either as a choice option, marked when it
 * equals the standard answer, or as right or wrong. The question type of the current rateInfo
 * drives both the filter and the labelling.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassPracticesRateInfo;

import java.util.ArrayList;
import java.util.List;

public final class PracticesRateListItemAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    private ClassPracticesRateInfo rateInfo;
    /**
     * The adapter's own filtered list of answers, cleared and refilled on each call to setRateInfo
     * with a non-null argument.
     */
    private List<ClassPracticesRateInfo.AnswersBean> answers = new ArrayList<>();
    private int totalCount;

    public PracticesRateListItemAdapter(Context context, int totalCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.totalCount = totalCount;
    }

    /**
     * A non-null rateInfo rebuilds the answers and refreshes every row. A null one only replaces
     * the reference, which makes getItemCount return zero.
     */
    public void setRateInfo(ClassPracticesRateInfo rateInfo) {
        this.rateInfo = rateInfo;
        if (this.rateInfo != null) {
            answers.clear();
            List<ClassPracticesRateInfo.AnswersBean> beans = rateInfo.getAnswers();
            if (beans != null && !beans.isEmpty()) {
                for (ClassPracticesRateInfo.AnswersBean bean : beans) {
                    // For question type "0", answers with empty text are dropped; for any other
                    // type, answers whose text is "0" are dropped. For example, texts "2", "1" and
                    // "0" keep only "2" and "1".
                    if ("0".equals(this.rateInfo.getQuestionType())) {
                        if (!TextUtils.isEmpty(bean.getTextAnswer())){
                            answers.add(bean);
                        }
                    } else {
                        if (!"0".equals(bean.getTextAnswer())){
                            answers.add(bean);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (this.rateInfo == null || answers == null) ? 0 : answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RateListItemHolder itemHolder = (RateListItemHolder) holder;
        ClassPracticesRateInfo.AnswersBean answer = answers.get(position);
        // Type "0" rows show the answer through text_choice_option and show the icon only when it
        // equals stdAnswer. Other types show "2" as right with the icon, and any other kept value
        // as wrong without it.
        if ("0".equals(this.rateInfo.getQuestionType())) {
            String textAnswer = answer.getTextAnswer();
            itemHolder.mRateItemOption.setText(context.getString(R.string.text_choice_option, textAnswer));
            boolean isSame = TextUtils.equals(textAnswer, this.rateInfo.getStdAnswer());
            itemHolder.mRateItemLeftIcon.setVisibility(isSame ? View.VISIBLE : View.INVISIBLE);
        } else {
            if ("2".equals(answer.getTextAnswer())) {
                itemHolder.mRateItemOption.setText(context.getString(R.string.text_right));
                itemHolder.mRateItemLeftIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mRateItemOption.setText(context.getString(R.string.text_wrong));
                itemHolder.mRateItemLeftIcon.setVisibility(View.INVISIBLE);
            }
        }
        itemHolder.mRateItemCounter.setText(context.getString(R.string.text_people_number, answer.getCount()));
        // The share is an integer and truncated: 3 of 40 pupils gives 300/40 = 7. A totalCount of
        // zero or less gives 0 rather than dividing.
        int progress = totalCount > 0 ? (answer.getCount() * 100) / totalCount : 0;
        itemHolder.mProgressExamScore.setProgress(progress);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellBaseRoot = inflater.inflate(R.layout.item_class_practices_rate_item, parent, false);
        return new RateListItemHolder(cellBaseRoot);
    }

    public class RateListItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rate_item_left_icon)
        ImageView mRateItemLeftIcon;
        @BindView(R.id.rate_item_option)
        TextView mRateItemOption;
        @BindView(R.id.progress_exam_score)
        ProgressBar mProgressExamScore;
        @BindView(R.id.rate_item_counter)
        TextView mRateItemCounter;

        public RateListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
