/*
 * Wires the views of one StuDetailTopicAdapter row into its ViewHolder's fields and can later
 * clear them. The constructor looks up each of the ten views by id under source and stores it on
 * target. unbind nulls the same fields and drops target, so it can succeed only once per binding.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

/**
 * ButterKnife.bind in ViewHolder finds this class from the holder's binary name,
 * StuDetailTopicAdapter$ViewHolder, with _ViewBinding appended, so the class name has to keep that
 * form.
 */
public class StuDetailTopicAdapter$ViewHolder_ViewBinding<T extends StuDetailTopicAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing from source,
     * naming the field from the quoted text. A layout that lacks any of these ids therefore fails
     * when the holder is created rather than at first use.
     */
    public StuDetailTopicAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mainContainer = Utils.findRequiredView(source, R.id.item_main_container, "field 'mainContainer'");
        target.cbSelect = Utils.findRequiredViewAsType(source, R.id.item_cb_select_status, "field 'cbSelect'", CheckBox.class);
        target.tvKnowledge = Utils.findRequiredViewAsType(source, R.id.item_topic_knowledge, "field 'tvKnowledge'", TextView.class);
        target.isAskStatus = Utils.findRequiredView(source, R.id.item_topic_ask_status, "field 'isAskStatus'");
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.item_topic_time, "field 'tvCreateTime'", TextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.item_iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.item_iv_right, "field 'ivRight'", ImageView.class);
        target.ivTopicImage = Utils.findRequiredViewAsType(source, R.id.item_topic_view, "field 'ivTopicImage'", ImageView.class);
        target.ivTopicImage1 = Utils.findRequiredViewAsType(source, R.id.item_topic_view1, "field 'ivTopicImage1'", ImageView.class);
        target.ivTopicImage2 = Utils.findRequiredViewAsType(source, R.id.item_topic_view2, "field 'ivTopicImage2'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainContainer = null;
        target.cbSelect = null;
        target.tvKnowledge = null;
        target.isAskStatus = null;
        target.tvCreateTime = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.ivTopicImage = null;
        target.ivTopicImage1 = null;
        target.ivTopicImage2 = null;

        this.target = null;
    }
}
