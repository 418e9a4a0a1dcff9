/*
 * Shows learn report records as cards in a RecyclerView. onCreateViewHolder inflates
 * item_learn_report_layout, and ViewHolder binds its text views through ButterKnife.
 * onBindViewHolder fills the title with the formatted creation time and fills three two-line score
 * cells built by buildScoreText. It then attaches a click listener that receives this adapter and
 * the holder. The list given to the constructor is stored by reference, so changes made to it
 * later show on the next bind.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.fragment.LearnReportFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LearnReportAdapter extends RecyclerView.Adapter
{
    private List<LearnReportFragment.LearnReportRecord> records;
    private Context context;
    /**
     * Created once with the default locale and reused on every bind, so all titles share the same
     * year-month-day pattern.
     */
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    OnRecyclerItemClickListener itemClickListener;

    public LearnReportAdapter(Context context, List<LearnReportFragment.LearnReportRecord> objects)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.records = objects;
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    }

    /**
     * Puts first above last on two lines and styles only the first part, because both spans run
     * from 0 to first.length(). For first "92" the text is "92\n考试成绩", and only "92" is colored
     * color_fea53d and sized 23 dip (AbsoluteSizeSpan with dip set to true). first must be
     * non-null because its length is read.
     */
    private CharSequence buildScoreText(String first, String last) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(first).append("\n").append(last);
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fea53d)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(17 + 6, true), 0, first.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    public final void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no holders.
        return records == null  ? 0 : records.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LearnReportFragment.LearnReportRecord reportRecord = records.get(position);
        // Date reads createTime as milliseconds since the epoch, and dateFormat turns it into the
        // fixed prefix plus a year-month-day string.
        viewHolder.itemTitle.setText("学请报告" + dateFormat.format(new Date(reportRecord.createTime)));
        // The string "-1" marks a missing exam score and shows "--". examScore must be non-null
        // because equals is called on it.
        if (reportRecord.examScore.equals("-1")) {
            viewHolder.itemExamScore.setText(buildScoreText("--", "考试成绩"));
        } else {
            viewHolder.itemExamScore.setText(buildScoreText(reportRecord.examScore, "考试成绩"));
        }

        // Any negative rank shows "--"; 0 and above are shown as the number.
        if (reportRecord.pupilRank < 0) {
            viewHolder.itemClassRank.setText(buildScoreText("--", "班级排名"));
        } else {
            viewHolder.itemClassRank.setText(buildScoreText(String.valueOf(reportRecord.pupilRank), "班级排名"));
        }

        // Same rule as the rank: a negative overall score shows "--".
        if (reportRecord.overallScore < 0) {
            viewHolder.itemAllScore.setText(buildScoreText("--", "综合得分"));
        } else {
            viewHolder.itemAllScore.setText(buildScoreText(String.valueOf(reportRecord.overallScore), "综合得分"));
        }
        // A new listener is made on each bind so it holds the holder currently showing this
        // position.
        viewHolder.rootView.setOnClickListener(new LearnReportClickListener(this, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_learn_report_layout, parent, false);
        return new ViewHolder(rootView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_report_title)
        TextView itemTitle;

        @BindView(R.id.item_exam_score)
        TextView itemExamScore;

        @BindView(R.id.item_class_rank)
        TextView itemClassRank;

        @BindView(R.id.item_all_score)
        TextView itemAllScore;

        View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
