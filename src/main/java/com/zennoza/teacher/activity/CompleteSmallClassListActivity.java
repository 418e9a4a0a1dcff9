/*
 * Lists small classes for the current user's school one page at a time and lets the user pick a
 * class and submit a head teacher for it. onCreate builds the adapter over the shared classes list
 * and calls loadClasses; ClassListParser maps the response and SmallClassListObserver receives it.
 * A click records the tapped class from the view's Integer tag and opens SubjectListActivity with
 * request code 978 or 999. onActivityResult then reads the returned subject and teacher and posts
 * them through commitClassManager.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.CompleteSmallClassAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class CompleteSmallClassListActivity extends BaseActivity {

	@BindView(R.id.toolbar_title) TextView mToolbarTitle;
	@BindView(R.id.toolbar) Toolbar mToolbar;
	@BindView(R.id.tip) TextView mTip;
	@BindView(R.id.recycle_view) RecyclerView mRecycleView;
	@BindView(R.id.empty_view_image) ImageView mEmptyViewImage;
	@BindView(R.id.empty_view_text) TextView mEmptyViewText;
	CompleteSmallClassAdapter adapter;

	/**
	 * Disposed in onDestroy before super.onDestroy runs.
	 */
	CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * The adapter is built over this same list object, so changes to it are what the adapter
	 * shows.
	 */
	List<ClassInfo> classes = new ArrayList<ClassInfo>();
	/**
	 * Page numbers start at 1; resetPage puts this back to 1.
	 */
	int page = 1;
	boolean requesting;
	private UserInfo user;
	boolean delegateMode;
	/**
	 * Set on each click from the view's tag; onActivityResult dereferences it, so a result is only
	 * valid after a click whose view carried an Integer tag.
	 */
	private ClassInfo selectedClass;

	public static void start(Context context) {

		Intent intent = new Intent(context, CompleteSmallClassListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_small_class_list);
		ButterKnife.bind(this);
		mToolbar.setNavigationOnClickListener(new SmallClassListCloseListener(this));
		mToolbarTitle.setText(R.string.text_complete_small_class);
		mRecycleView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CompleteSmallClassAdapter(classes);
		// Item clicks from the adapter come back to this activity's onClick.
		adapter.setItemClickListener(this);
		mRecycleView.setAdapter(adapter);
		DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider_color_f8f8f8_1dp));
		mRecycleView.addItemDecoration(divider);
		// If this is null, loadClasses sends nothing and every click is ignored.
		user = getCurrentUser();
		loadClasses();
	}

	@Override
	protected void onDestroy() {

		disposables.dispose();
		super.onDestroy();
	}

	final void loadClasses() {

		if (user != null) {
			showLoading(true);
			ApiClient.getInstance().getIncompleteSmallClass(user.schoolId, page)
					.map(new ClassListParser(this))
					.subscribe(new SmallClassListObserver(this));
		}
	}

	/**
	 * Static so helper classes can restart paging; it returns the new page value, always 1.
	 */
	static int resetPage(CompleteSmallClassListActivity activity) {
		activity.page = 1;
		return 1;
	}

	@Override
	public final void onRequestFinished(int code, ProtocolRequest params) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case 978:
					String subject = data.getStringExtra(Intent.EXTRA_SUBJECT);
					// Defaults to -1, which the teacherId >= 0 check then rejects as a missing
					// teacher.
					int teacherId = data.getIntExtra(Intent.EXTRA_TEXT, -1);
					if (!TextUtils.isEmpty(subject) && teacherId >= 0) {
						commitClassManager(selectedClass.classId, teacherId, subject);
					} else {
						showToast(getString(R.string.something_wrong));
					}
					break;
				case 999:
					// Only for the "head_master" user type, and the teacher is the current user;
					// for other types the result is dropped without a message.
					if ("head_master".equals(user.userType)) {
						subject = data.getStringExtra(Intent.EXTRA_SUBJECT);
						teacherId = user.userId;
						if (!TextUtils.isEmpty(subject) && teacherId >= 0) {
							commitClassManager(selectedClass.classId, teacherId, subject);
						} else {
							showToast(getString(R.string.something_wrong));
						}
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {

		if (user != null) {
			// A tag that is not an Integer gives null; selectedClass is cleared first so the
			// previous class is never reused.
			Integer classPosition = view.getTag() instanceof Integer ? (Integer) view.getTag() : null;
			selectedClass = null;
			if (classPosition != null) {
				selectedClass = classes.get(classPosition);
			}
			switch (view.getId()) {
				case R.id.manage_by_self:
					delegateMode = false;
					// Request code 978 must match the case in onActivityResult that reads the
					// teacher id from the result.
					SubjectListActivity.start(this, 99, 978);
					break;
				case R.id.manage_delegate:
					delegateMode = true;
					SubjectListActivity.start(this, 100, 999);
					break;
			}
		}
	}

	/**
	 * Shows the loading indicator, then submits; SmallClassSubmitObserver handles the response.
	 */
	private void commitClassManager(int classId, int teacherId, final String subject) {

		showLoading(true);
		requesting = false;
		ApiClient.getInstance().addHeadTeacher(classId, teacherId, subject)
				.subscribe(new SmallClassSubmitObserver(this));
	}
}
