/*
 * Looks up every view the student detail screen needs inside a source view, stores the views in
 * the target activity's fields, and attaches a separate click listener object to each clickable
 * view. unbind reverses this. The constructor must run before the target's fields are used. Each
 * clickable view is also kept in a private field here so unbind can detach its listener later.
 * After unbind the target reference is null, so the binding can be undone only once and a second
 * call throws.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;

/**
 * Bounded to StudentDetailActivity subtypes so the target's fields can be written directly, which
 * means those fields cannot be private.
 */
public class StudentDetailActivity_ViewBinding<T extends StudentDetailActivity> implements Unbinder {
	/**
	 * Set in the constructor and cleared at the end of unbind; a null value is what marks the
	 * binding as already undone.
	 */
	protected T target;
	/**
	 * This and the view fields below are kept only so unbind can clear their click listeners; each
	 * holds one view that got a listener in the constructor.
	 */
	private View backView;
	private View commonView;
	private View headerView;
	private View addFriendView;
	private View micContainerView;
	private View spContainerView;
	private View sendView;
	private View filterView;
	private View sendMessageView;
	private View printCancelView;
	private View printView;

	public StudentDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with an error naming the description text when the id is missing
		// from source, so a layout lacking any of these ids stops construction at that point. The
		// same view is then cast to the field's type and given a listener, so one lookup serves
		// both.
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'tvBack' and method 'onClick'");
		target.tvBack = Utils.castView(view, R.id.btn_back, "field 'tvBack'", TextView.class);
		backView = view;
		// Each listener gets both this binding and the target; which target method it calls is
		// decided in its own class.
		view.setOnClickListener(new StudentDetailClickListener(this, target));
		// Views with no click handler are found and cast in one call and are not kept here,
		// because unbind only has to null the target field.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_common, "field 'tvPrint' and method 'onClick'");
		target.tvPrint = Utils.castView(view, R.id.btn_common, "field 'tvPrint'", TextView.class);
		commonView = view;
		view.setOnClickListener(new StudentDetailClickListener4(this, target));
		view = Utils.findRequiredView(source, R.id.stu_detail_header_image, "field 'ivHeader' and method 'onClick'");
		target.ivHeader = Utils.castView(view, R.id.stu_detail_header_image, "field 'ivHeader'", CircleImageView.class);
		headerView = view;
		view.setOnClickListener(new StudentDetailClickListener5(this, target));
		
		target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_detail_name, "field 'tvStuName'", TextView.class);
		target.tvStuGrade = Utils.findRequiredViewAsType(source, R.id.tv_stu_detail_grade, "field 'tvStuGrade'", TextView.class);
		target.tvMicCount = Utils.findRequiredViewAsType(source, R.id.stu_detail_mic_count, "field 'tvMicCount'", TextView.class);
		target.tvSpCount = Utils.findRequiredViewAsType(source, R.id.stu_detail_sp_count, "field 'tvSpCount'", TextView.class);
		target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
		
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_topic_list, "field 'recyclerView'", RecyclerView.class);
				
		view = Utils.findRequiredView(source, R.id.btn_add_friend, "field 'btnAddFriend' and method 'onClick'");
		target.btnAddFriend = Utils.castView(view, R.id.btn_add_friend, "field 'btnAddFriend'", Button.class);
		addFriendView = view;
		view.setOnClickListener(new StudentDetailClickListener6(this, target));
		
		// These two containers are stored as plain View, so no cast is made.
		target.printContainer = Utils.findRequiredView(source, R.id.ll_bottom_print_container, "field 'printContainer'");
		target.messageContainer = Utils.findRequiredView(source, R.id.ll_bottom_message_container, "field 'messageContainer'");
		
		// From here on the views only get a listener and are not stored in the target.
		view = Utils.findRequiredView(source, R.id.fl_mic_container, "method 'onClick'");
		micContainerView = view;
		view.setOnClickListener(new StudentDetailClickListener7(this, target));
		
		view = Utils.findRequiredView(source, R.id.fl_sp_container, "method 'onClick'");
		spContainerView = view;
		view.setOnClickListener(new StudentDetailSecondClickListener(this, target));
		
		view = Utils.findRequiredView(source, R.id.fl_send, "method 'onClick'");
		sendView = view;
		view.setOnClickListener(new StudentDetailThirdClickListener(this, target));
		
		view = Utils.findRequiredView(source, R.id.fl_filter_condition, "method 'onClick'");
		filterView = view;
		view.setOnClickListener(new StudentDetailFourthClickListener(this, target));
		
		view = Utils.findRequiredView(source, R.id.btn_send_message, "method 'onClick'");
		sendMessageView = view;
		view.setOnClickListener(new StudentDetailFifthClickListener(this, target));
		
		view = Utils.findRequiredView(source, R.id.btn_print_cancel, "method 'onClick'");
		printCancelView = view;
		view.setOnClickListener(new StudentDetailClickListener2(this, target));
		
		view = Utils.findRequiredView(source, R.id.btn_print, "method 'onClick'");
		printView = view;
		view.setOnClickListener(new StudentDetailClickListener3(this, target));
	}

	@Override
	public void unbind() {
		// Copied to a local so the check and the clearing below read the same reference.
		final T target = this.target;
		// After the first unbind the target and all view fields are null, so this check throws
		// first and a second call reports the reason instead of failing on a null view.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.tvBack = null;
		target.tvTitle = null;
		target.tvPrint = null;
		target.ivHeader = null;
		target.tvStuName = null;
		target.tvStuGrade = null;
		target.tvMicCount = null;
		target.tvSpCount = null;
		target.mSwipeLayout = null;
		target.recyclerView = null;
		target.btnAddFriend = null;
		target.printContainer = null;
		target.messageContainer = null;
		
		// Listeners are removed before the view references are dropped, so the views no longer
		// hold listener objects that reference the target.
		backView.setOnClickListener(null);
		backView = null;
		commonView.setOnClickListener(null);
		commonView = null;
		headerView.setOnClickListener(null);
		headerView = null;
		addFriendView.setOnClickListener(null);
		addFriendView = null;
		micContainerView.setOnClickListener(null);
		micContainerView = null;
		spContainerView.setOnClickListener(null);
		spContainerView = null;
		sendView.setOnClickListener(null);
		sendView = null;
		filterView.setOnClickListener(null);
		filterView = null;
		sendMessageView.setOnClickListener(null);
		sendMessageView = null;
		printCancelView.setOnClickListener(null);
		printCancelView = null;
		printView.setOnClickListener(null);
		printView = null;
		
		// Cleared last; this is what makes a later unbind throw.
		this.target = null;
	}
}
