package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.ActionTemplateFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 活动中心: the campus activity templates to build an activity from (ActionTemplateFragment). A
 * template opens in PreviewSchoolActionActivity.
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
		if (savedInstanceState == null) {
			Fragment templates = ActionTemplateFragment.newInstance();
			getFragmentManager().beginTransaction().add(R.id.fl_action_center_content, templates).commit();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void onRequestFinished(int code, ProtocolRequest request) {
	}
}
