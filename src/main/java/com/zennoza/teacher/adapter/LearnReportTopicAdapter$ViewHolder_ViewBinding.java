/*
 * Resolves the five views of a topic-report row within a root view and assigns them to the holder,
 * each checked against the expected widget type. Unbind nulls them and drops the holder, so a
 * second unbind throws.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class LearnReportTopicAdapter$ViewHolder_ViewBinding<T extends LearnReportTopicAdapter.ViewHolder>
    implements Unbinder
{
    protected T target;

    public LearnReportTopicAdapter$ViewHolder_ViewBinding(final T target, View source)
    {
        this.target = target;

        // The quoted field names only label the error raised when a view is missing from the
        // layout or has a different type.
        target.tvKnowledge = Utils.findRequiredViewAsType(source, R.id.item_topic_knowledge, "field 'tvKnowledge'", TextView.class);
        target.tvLectureStatus = Utils.findRequiredViewAsType(source, R.id.tv_lecture_status, "field 'tvLectureStatus'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.item_topic_time, "field 'tvCreateTime'", TextView.class);
        target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", ImageView.class);
        target.ivTopicImage1 = Utils.findRequiredViewAsType(source, R.id.iv_topic_image_1, "field 'ivTopicImage1'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvKnowledge = null;
        target.tvLectureStatus = null;
        target.tvCreateTime = null;
        target.ivSend = null;
        target.ivTopicImage1 = null;

        // Clearing the reference marks this binding as spent for the null check above.
        this.target = null;
    }
}
