/*
 * Shows a success screen whose toolbar title comes from R.string.text_success, with the navigation
 * button handled by SuccessCloseClickListener. start launches it with no extras, and
 * onRequestFinished and onClick do nothing.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class CompleteSmallClassSuccessActivity extends BaseActivity {

	@BindView(R.id.toolbar_title) TextView mToolbarTitle;
	@BindView(R.id.toolbar) Toolbar mToolbar;

	public static void start(Context context) {

		Intent intent = new Intent(context, CompleteSmallClassSuccessActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_small_class_success);
		ButterKnife.bind(this);
		mToolbar.setNavigationOnClickListener(new SuccessCloseClickListener(this));
		mToolbarTitle.setText(R.string.text_success);
	}

	@Override
	public final void onRequestFinished(int code, ProtocolRequest params) {

	}

	@Override
	public void onClick(View v) {

	}
}
