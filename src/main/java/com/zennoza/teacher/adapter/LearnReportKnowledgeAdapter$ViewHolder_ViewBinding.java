/*
 * Looks up the three views of a knowledge-report row inside a given root view and stores them in
 * the holder's fields, then clears them again on unbind. The constructor must run first. Unbind is
 * valid once per binding.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class LearnReportKnowledgeAdapter$ViewHolder_ViewBinding<T extends LearnReportKnowledgeAdapter.ViewHolder>
    implements Unbinder
{
    /**
     * This is the holder being filled. Unbind sets it to null, which is how a second unbind is
     * detected and rejected.
     */
    protected T target;

    public LearnReportKnowledgeAdapter$ViewHolder_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.tvKnowledge = Utils.findRequiredViewAsType(source, R.id.item_report_knowledge, "field 'tvKnowledge'", TextView.class);
        target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_overall_progress, "field 'ivProgress'", ImageView.class);
        target.tvKnowledgeScore = Utils.findRequiredViewAsType(source, R.id.item_knowledge_score, "field 'tvKnowledgeScore'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvKnowledge = null;
        target.ivProgress = null;
        target.tvKnowledgeScore = null;

        this.target = null;
    }
}
