/*
 * Shows two radio-selected tabs of ApproveFeeClassFragment in the approve_content container, one
 * for items pending review and one for reviewed items. It reuses the activity_approve layout and
 * only relabels the two radio buttons, so the ids and the background match that screen. onCreate
 * wires the back button and radio group, then shows the fragment for the initially checked button.
 * Each later change goes through onCheckedChanged to showFragment, which creates a tab's fragment
 * once and afterwards only hides and shows it.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.ApproveFeeClassFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class ApproveFeeClassActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private TextView backButton;
	private TextView titleView;
	private RadioGroup radioGroup;
	private ApproveFeeClassFragment unApproveFragment;
	private ApproveFeeClassFragment hasApproveFragment;
	public boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(R.string.text_approve);
		titleView.setVisibility(View.VISIBLE);

		radioGroup = (RadioGroup) findViewById(R.id.approve_rg);
		radioGroup.setOnCheckedChangeListener(this);
		// The shared layout's buttons are relabelled here to read pending review and reviewed,
		// matching the titles set in showFragment.
		RadioButton unApproveButton = (RadioButton) findViewById(R.id.approve_un_approve_rb);
		unApproveButton.setText("待审核");
		RadioButton approvedButton = (RadioButton) findViewById(R.id.approve_has_approve_rb);
		approvedButton.setText("已审核");

		// This is -1 when no button is checked in the layout, and showFragment then matches no
		// case.
		int id = radioGroup.getCheckedRadioButtonId();
		showFragment(id);
	}

	private void showFragment(int id) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Drawable background = null;
		// Hiding both before showing one keeps at most one fragment visible after commit.
		if (unApproveFragment != null) {
			transaction.hide(unApproveFragment);
		}
		if (hasApproveFragment != null) {
			transaction.hide(hasApproveFragment);
		}
		switch (id) {
		case R.id.approve_un_approve_rb:
			// The title follows the chosen tab, replacing the text set in onCreate.
			titleView.setText("待审核");
			if (unApproveFragment == null) {
				unApproveFragment = new ApproveFeeClassFragment();
				Bundle bundle = new Bundle();
				unApproveFragment.setArguments(bundle);
				// The category argument, no_approve or has_approve, is the only thing that tells
				// the two fragment instances apart.
				bundle.putString("category", "no_approve");
				transaction.add(R.id.approve_content, unApproveFragment);
			} else {
				transaction.show(unApproveFragment);
			}
			AppLogger.debug("-----approve_un_approve_rb---");
			transaction.commit();
			// Background level 0 or 1 lets a level-list background mark the selected tab.
			background = radioGroup.getBackground();
			if (background != null) {
				background.setLevel(0);
			}
			break;
		case R.id.approve_has_approve_rb:
			titleView.setText("已审核");
			if (hasApproveFragment == null) {
				hasApproveFragment = new ApproveFeeClassFragment();
				Bundle bundle = new Bundle();
				bundle.putString("category", "has_approve");
				hasApproveFragment.setArguments(bundle);
				transaction.add(R.id.approve_content, hasApproveFragment);
			} else {
				transaction.show(hasApproveFragment);
			}
			AppLogger.debug("-----approve_has_approve_rb---");
			transaction.commit();
			background = radioGroup.getBackground();
			if (background != null) {
				background.setLevel(1);
			}
			break;
		// Unknown ids leave the transaction uncommitted and the screen unchanged.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		// Runs for every check change, whether it comes from the user or from code.
		showFragment(id);
	}

	@Override
	public final void onRequestFinished(int requestID, ProtocolRequest request) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are only logged; the lists are not reloaded here.
		if (Activity.RESULT_OK == resultCode) {
			AppLogger.debug("----ApproveActivity--onActivityResult-------data=" + data);
		}
	}
}
