/*
 * Shows a screen with two radio-selected tabs, each backed by an ApproveFragment placed in the
 * approve_content container. onCreate wires the back button and the radio group, then shows the
 * fragment for whichever button starts checked. Later selections arrive through onCheckedChanged,
 * which goes through the same showFragment path. Each fragment is created on its first selection
 * and afterwards only hidden and shown, so it is built once and reused. The radio group's
 * background drawable level follows the selected tab.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.ApproveFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class ApproveActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private TextView backButton;
	private TextView titleView;
	private RadioGroup radioGroup;
	private ApproveFragment unApproveFragment;
	private ApproveFragment hasApproveFragment;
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

		// When no button is checked in the layout, the id is -1, which showFragment matches to no
		// case, so nothing is shown until the user picks a tab.
		int id = radioGroup.getCheckedRadioButtonId();
		showFragment(id);
	}

	private void showFragment(int id) {
		// Both existing fragments are hidden first, in the same transaction, so at most the one
		// chosen below is visible after commit.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Drawable background = null;
		if (unApproveFragment != null) {
			transaction.hide(unApproveFragment);
		}
		if (hasApproveFragment != null) {
			transaction.hide(hasApproveFragment);
		}
		switch (id) {
		case R.id.approve_un_approve_rb:
			// The title follows the chosen tab (not yet approved here, approved in the other
			// case), replacing the text set in onCreate.
			titleView.setText("未审批");
			if (unApproveFragment == null) {
				unApproveFragment = new ApproveFragment();
				Bundle bundle = new Bundle();
				unApproveFragment.setArguments(bundle);
				// The category argument is the only thing that tells the two fragment instances
				// apart: no_approve here, has_approve for the other tab.
				bundle.putString("category", "no_approve");
				transaction.add(R.id.approve_content, unApproveFragment);
			} else {
				transaction.show(unApproveFragment);
			}
			AppLogger.debug("-----approve_un_approve_rb---");
			transaction.commit();
			// Level 0 for the first tab and 1 for the second lets a level-list background mark the
			// selected side.
			background = radioGroup.getBackground();
			if (background != null) {
				background.setLevel(0);
			}
			break;
		case R.id.approve_has_approve_rb:
			titleView.setText("已审批");
			if (hasApproveFragment == null) {
				hasApproveFragment = new ApproveFragment();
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
		// Unknown ids, including -1 for no selection, leave the transaction uncommitted and change
		// nothing.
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
		// Every selection change rebuilds the hide/show transaction for the new id.
		showFragment(id);
	}

	@Override
	public final void onRequestFinished(int requestID, ProtocolRequest request) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are only logged; nothing on screen changes.
		if (Activity.RESULT_OK == resultCode) {
			AppLogger.debug("----ApproveActivity--onActivityResult-------data=" + data);
		}
	}
}
