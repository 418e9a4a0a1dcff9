/*
 * Binds CompleteActionActivity's view fields to views found in a source view and attaches
 * listeners to its complete and share buttons; unbind undoes both. Each lookup goes through Utils
 * and throws if the view is missing or of the wrong type. The two button views are kept so that
 * unbind can detach their listeners. After unbind the target is null, so a second unbind throws.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class CompleteActionActivity_ViewBinding<T extends CompleteActionActivity>
		implements Unbinder {
	protected T target;

	/**
	 * Kept only so unbind can detach the listener from this button.
	 */
	private View completeButton;
	private View shareButton;

	public CompleteActionActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
				"field 'toolbar'", Toolbar.class);
		target.tvTitle = Utils.findRequiredViewAsType(source,
				R.id.toolbar_title, "field 'tvTitle'", TextView.class);
		target.ivActCover = Utils.findRequiredViewAsType(source,
				R.id.iv_act_cover, "field 'ivActCover'", ImageView.class);
		target.tvActName = Utils.findRequiredViewAsType(source,
				R.id.tv_act_name, "field 'tvActName'", TextView.class);
		target.tvCreateDate = Utils.findRequiredViewAsType(source,
				R.id.tv_create_date, "field 'tvCreateDate'", TextView.class);

		target.recyclerView = Utils.findRequiredViewAsType(source,
				R.id.recycler_view, "field 'recyclerView'",
				RecyclerView.class);

		View button;
		button = Utils.findRequiredView(source, R.id.btn_complete,
				"method 'onClick'");
		completeButton = button;
		// The listener receives both this binding and the target activity.
		button.setOnClickListener(new CompleteActionButtonClickListener(this,target));
		button = Utils.findRequiredView(source, R.id.share_to,
				"method 'onClick'");
		shareButton = button;
		button.setOnClickListener(new CompleteActionSecondButtonClickListener(this,target));
	}

	@Override
	public void unbind() {
		CompleteActionActivity target = this.target;
		// A null target means unbind already ran.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.toolbar = null;
		target.tvTitle = null;
		target.ivActCover = null;
		target.tvActName = null;
		target.tvCreateDate = null;
		target.recyclerView = null;
		// Listeners are detached before the button references are dropped.
		completeButton.setOnClickListener(null);
		completeButton = null;
		shareButton.setOnClickListener(null);
		shareButton = null;
		this.target = null;
	}
}
