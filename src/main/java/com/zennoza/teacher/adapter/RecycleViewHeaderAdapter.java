/*
 * Supplies one header row to a vlayout DelegateAdapter list, showing either an answer-count
 * heading or a student-rank heading. The header type passed to the constructor decides the text
 * and whether the rank divider is shown. The layout helper and getItemCount both report exactly
 * one item, so the header appears once. The row is inflated from item_practice_rank_header and
 * bound through the RecycleViewHeader holder.
 */
package com.zennoza.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

public final class RecycleViewHeaderAdapter extends DelegateAdapter.Adapter {

    @Event.HeaderTitleType
    private int headerType;

    public RecycleViewHeaderAdapter(@Event.HeaderTitleType int headerType) {
        this.headerType = headerType;
    }

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Set to 1 to match getItemCount, which also returns 1.
        layoutHelper.setItemCount(1);
        return layoutHelper;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_practice_rank_header, parent, false);
        return new RecycleViewHeader(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHeader headerViewHolder = (RecycleViewHeader) holder;
        // Type 1 shows the answer-count text and hides the divider, and type 2 shows the
        // student-rank text and shows the divider. Any other value leaves the text and divider as
        // they already were.
        switch (headerType) {
            case 1:
                headerViewHolder.mAnswer.setText(R.string.text_answer_count);
                headerViewHolder.mRankDivider.setVisibility(View.GONE);
                break;
            case 2:
                headerViewHolder.mAnswer.setText(R.string.text_stu_rank);
                headerViewHolder.mRankDivider.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    /**
     * The divider and answer fields are package-private so the ButterKnife binding class can
     * assign them when ButterKnife.bind runs in the constructor.
     */
    public class RecycleViewHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_divider)
        View mRankDivider;
        @BindView(R.id.answer)
        TextView mAnswer;

        public RecycleViewHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
