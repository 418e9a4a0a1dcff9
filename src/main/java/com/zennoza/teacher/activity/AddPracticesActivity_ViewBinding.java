/*
 * Binds the annotated view fields of AddPracticesActivity. The constructor looks up each view in
 * the source by its id and assigns it to the matching field on the target. unbind sets those
 * fields and the target back to null.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class AddPracticesActivity_ViewBinding<T extends AddPracticesActivity>
		implements Unbinder {
	protected T target;

	public AddPracticesActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong type. The quoted field
		// name appears in that error message.
		target.toolbarTitle = Utils.findRequiredViewAsType(source,
				R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source,
				R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.save = Utils.findRequiredViewAsType(source, R.id.save,
				"field 'save'", TextView.class);
		target.recyleviewTopic = Utils.findRequiredViewAsType(source,
				R.id.add_homework_topic_recyleview, "field 'recyleviewTopic'",
				RecyclerView.class);
		target.optionAnswerLayout = Utils.findRequiredViewAsType(source,
				R.id.add_homework_option_answer_layout, "field 'optionAnswerLayout'",
				RelativeLayout.class);
		target.etAnswerContent = Utils.findRequiredViewAsType(source,
				R.id.add_homework_other_answer_content, "field 'etAnswerContent'",
				EditText.class);
		target.otherAnswerLayout = Utils.findRequiredViewAsType(source,
				R.id.add_homework_other_answer_layout, "field 'otherAnswerLayout'",
				RelativeLayout.class);
		target.recyleviewAnswer = Utils.findRequiredViewAsType(source,
				R.id.add_homework_answer_recyleview, "field 'recyleviewAnswer'",
				RecyclerView.class);
		target.mRadioGroup = Utils.findRequiredViewAsType(source,
				R.id.checkbox_layout, "field 'mRadioGroup'", RadioGroup.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// target is set to null at the end of unbind, so a second call fails here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.toolbarTitle = null;
		target.toolbar = null;
		target.save = null;
		target.recyleviewTopic = null;
		target.optionAnswerLayout = null;
		target.etAnswerContent = null;
		target.otherAnswerLayout = null;
		target.recyleviewAnswer = null;
		target.mRadioGroup = null;

		this.target = null;
	}
}
