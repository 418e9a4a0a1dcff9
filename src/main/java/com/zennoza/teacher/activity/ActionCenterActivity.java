/*
 * Hosts two tabs in one container and swaps in a fresh ActionTemplateFragment or MyActionFragment
 * as the tab views are tapped. The template list shows first.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.ActionTemplateFragment;
import com.zennoza.teacher.fragment.MyActionFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 活动中心: the campus activity templates to build an activity from (ActionTemplateFragment; a
 * template opens in PreviewSchoolActionActivity) and the activities the user made (MyActionFragment).
 */
public class ActionCenterActivity extends BaseActivity {

	/** Opened from the me tab's menu. */
	public static void start(Context context) {
		context.startActivity(new Intent(context, ActionCenterActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_center);
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ActionCenterCloseListener(this));
		TextView titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_action_center);
		findViewById(R.id.tv_tab_action_template).setOnClickListener(this);
		findViewById(R.id.tv_tab_my_action).setOnClickListener(this);
		// After a recreation the FragmentManager restores the fragment that was shown, so only a
		// first start adds the template list.
		if (savedInstanceState == null) {
			show(ActionTemplateFragment.newInstance());
		}
	}

	private void show(Fragment fragment) {
		// replace drops whatever the container held, and each tap passes a new instance, so
		// returning to a tab builds its fragment anew.
		getFragmentManager().beginTransaction().replace(R.id.fl_action_center_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		// Both tab views send their taps here; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_tab_action_template:
			show(ActionTemplateFragment.newInstance());
			break;
		case R.id.tv_tab_my_action:
			show(MyActionFragment.newInstance());
			break;
		}
	}

	/**
	 * Final and empty, so request results are not handled by this screen or any subclass.
	 */
	@Override
	public final void onRequestFinished(int code, ProtocolRequest request) {
	}
}
