/*
 * Binds the views of SmallClassManageTeacherListActivity by id, sets click listeners on the
 * confirm and add views, and undoes all of this in unbind. The constructor has to run before the
 * activity uses its view fields. unbind may run only once: a second call throws because target is
 * already null.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class SmallClassManageTeacherListActivity_ViewBinding<T extends SmallClassManageTeacherListActivity> implements Unbinder {
	/**
	 * Set in the constructor and cleared at the end of unbind; null means the bindings are gone.
	 */
	protected T target;

	/**
	 * The two clickable views are kept only so that unbind can detach their listeners.
	 */
	private View toolbarConfirmView;
	private View smallClassAddView;

	public SmallClassManageTeacherListActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Required lookups throw if the id is missing or has the wrong type, and the description
		// string names the field in that message.
		target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.toolbar_confirm, "field 'mToolbarConfirm' and method 'onViewClicked'");
		target.mToolbarConfirm = Utils.castView(view, R.id.toolbar_confirm, "field 'mToolbarConfirm'", TextView.class);
		toolbarConfirmView = view;
		// Clicks on the confirm view are handed to SmallClassManageTeacherViewClick, which
		// receives this binding and the target.
		view.setOnClickListener(new SmallClassManageTeacherViewClick(this, target));
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
		view = Utils.findRequiredView(source, R.id.small_class_add, "field 'mSmallClassAdd' and method 'onViewClicked'");
		target.mSmallClassAdd = Utils.castView(view, R.id.small_class_add, "field 'mSmallClassAdd'", TextView.class);
		smallClassAddView = view;
		// The add view gets SmallClassManageTeacherViewClickAlt, which also receives the binding
		// and the target.
		view.setOnClickListener(new SmallClassManageTeacherViewClickAlt(this, target));
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mToolbarTitle = null;
		target.mToolbarConfirm = null;
		target.mToolbar = null;
		target.mListview = null;
		target.mSmallClassAdd = null;
		// Listeners are detached before the view references are dropped, so the views stop holding
		// handlers that refer to the activity.
		toolbarConfirmView.setOnClickListener(null);
		toolbarConfirmView = null;
		smallClassAddView.setOnClickListener(null);
		smallClassAddView = null;
		this.target = null;
	}
}
