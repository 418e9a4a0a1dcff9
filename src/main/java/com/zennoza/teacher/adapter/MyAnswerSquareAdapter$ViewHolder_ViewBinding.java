/*
 * Looks up each view of one answer-square list row by its id in the source view and stores it in
 * the matching field of a MyAnswerSquareAdapter.ViewHolder, then clears those fields again on
 * unbind. The constructor fills the fields, and unbind works only once because it nulls the held
 * target.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;

public class MyAnswerSquareAdapter$ViewHolder_ViewBinding<T extends MyAnswerSquareAdapter.ViewHolder>
        implements Unbinder {
    /**
     * Holder whose fields are filled here; it becomes null after unbind, which marks the binding
     * as cleared.
     */
    protected T target;

    /**
     * Each lookup is required, so a layout lacking any of these ids fails here with an error
     * naming the field instead of leaving the field null. Typed lookups also check the view class,
     * such as CircleImageView for headerView.
     */
    public MyAnswerSquareAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.headerView =
                Utils.findRequiredViewAsType(source, R.id.answer_square_header, "field 'headerView'",
                        CircleImageView.class);
        target.answer = Utils.findRequiredView(source, R.id.answer_square_item_right, "field 'answer'");
        target.title = Utils.findRequiredViewAsType(source, R.id.answer_square_item_title, "field 'title'",
                TextView.class);
        target.subTitle =
                Utils.findRequiredViewAsType(source, R.id.answer_square_item_subtitle, "field 'subTitle'",
                        TextView.class);
        target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_view, "field 'topicView'", ImageView.class);
        target.topicView1 =
                Utils.findRequiredViewAsType(source, R.id.topic_view1, "field 'topicView1'", ImageView.class);
        target.topicView2 =
                Utils.findRequiredViewAsType(source, R.id.topic_view2, "field 'topicView2'", ImageView.class);
        target.divideLineOne =
                Utils.findRequiredView(source, R.id.item_topic_common_divide_line_one, "field 'divideLineOne'");
        target.divideLineTwo =
                Utils.findRequiredView(source, R.id.item_topic_common_divide_line_two, "field 'divideLineTwo'");
        target.lookMicroCourse = Utils.findRequiredView(source, R.id.look_micro_course, "field 'lookMicroCourse'");
    }

    @Override public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headerView = null;
        target.answer = null;
        target.title = null;
        target.subTitle = null;
        target.topicView = null;
        target.topicView1 = null;
        target.topicView2 = null;
        target.divideLineOne = null;
        target.divideLineTwo = null;
        target.lookMicroCourse = null;

        // Dropping the reference lets the holder and its views be collected, and it makes any
        // later unbind throw.
        this.target = null;
    }
}
