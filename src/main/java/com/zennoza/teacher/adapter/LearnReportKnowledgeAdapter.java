/*
 * Fills a RecyclerView with one row per KnowledgeDegree, showing the knowledge name, its numeric
 * score and a two-layer progress image whose second layer is trimmed from the right according to
 * the score. A holder's views are inflated and bound once. Each bind then refills them from the
 * list the adapter holds by reference.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class LearnReportKnowledgeAdapter extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    private List<KnowledgeDegree> degrees;
    private Context context;

    public LearnReportKnowledgeAdapter(Context context, List<KnowledgeDegree> dataList)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept as is, so later changes to it appear only after a notify call.
        // setDegrees makes that call itself.
        this.degrees = dataList;
    }

    public final void setDegrees(ArrayList<KnowledgeDegree> degrees) {
        this.degrees = degrees;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
        // A null list counts as empty, so no bind is ever requested against it.
        return degrees == null ? 0 : degrees.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        KnowledgeDegree degree = degrees.get(position);
        viewHolder.tvKnowledge.setText(degree.knowledge);
        viewHolder.tvKnowledgeScore.setText(String.valueOf(degree.degree));
        ImageView ivProgress = viewHolder.ivProgress;
        // The unmastered share is 100 minus the score. For a score of 70 it is 30, and scaleValue
        // turns that into the right inset used below.
        int progress = CommonUtils.scaleValue(100 - degree.degree);
        LayerDrawable definedDrawable = (LayerDrawable) this.context.getResources().getDrawable(R.drawable.item_master_knowledge_progress);
        // Layer index 1 is shrunk from its right edge by that inset, so a higher score leaves more
        // of that layer visible.
        definedDrawable.setLayerInset(1, 0, 0, progress, 0);
        ivProgress.setImageDrawable(definedDrawable);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_learn_report_knowledge_layout, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_report_knowledge) TextView tvKnowledge;
        @BindView(R.id.iv_overall_progress) ImageView ivProgress;
        @BindView(R.id.item_knowledge_score) TextView tvKnowledgeScore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
