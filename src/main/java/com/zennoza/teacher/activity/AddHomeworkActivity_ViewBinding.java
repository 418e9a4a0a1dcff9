/*
 * ButterKnife binding for AddHomeworkActivity. The constructor assigns each @BindView field from
 * the inflated view, and unbind clears them.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddHomeworkActivity_ViewBinding<T extends AddHomeworkActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout change
     * that drops one of these ids fails here at bind time.
     */
    public AddHomeworkActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
        target.recyleviewTopic = Utils.findRequiredViewAsType(source, R.id.add_homework_topic_recyleview, "field 'recyleviewTopic'", RecyclerView.class);
        target.optionAnswerLayout = Utils.findRequiredViewAsType(source, R.id.add_homework_option_answer_layout, "field 'optionAnswerLayout'", RelativeLayout.class);
        target.etAnswerContent = Utils.findRequiredViewAsType(source, R.id.add_homework_other_answer_content, "field 'etAnswerContent'", EditText.class);
        target.otherAnswerLayout = Utils.findRequiredViewAsType(source, R.id.add_homework_other_answer_layout, "field 'otherAnswerLayout'", RelativeLayout.class);
        target.recyleviewAnswer = Utils.findRequiredViewAsType(source, R.id.add_homework_answer_recyleview, "field 'recyleviewAnswer'", RecyclerView.class);
        target.checkboxLayout = Utils.findRequiredViewAsType(source, R.id.checkbox_layout, "field 'checkboxLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields keeps the activity from holding views after unbinding; code that
        // touches them afterwards sees null.
        target.toolbarTitle = null;
        target.toolbar = null;
        target.save = null;
        target.recyleviewTopic = null;
        target.optionAnswerLayout = null;
        target.etAnswerContent = null;
        target.otherAnswerLayout = null;
        target.recyleviewAnswer = null;
        target.checkboxLayout = null;

        this.target = null;
    }
}
