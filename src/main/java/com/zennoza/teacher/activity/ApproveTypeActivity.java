/*
 * Lists the approval categories and opens the matching screen on tap. onCreate builds a fixed
 * two-item list of ApproveTypeInfo entries, each a label and an icon id: fee-charging classes and
 * newly joined teachers. It passes the list to ApproveTypeAdapter and registers this activity as
 * the item click listener, so taps reach onClick with the row's view. onClick reads the
 * ApproveTypeInfo stored on that view under tag_first and picks the target screen by its icon id.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ApproveTypeAdapter;
import com.zennoza.teacher.common.ApproveTypeInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class ApproveTypeActivity extends BaseActivity {

	private TextView backButton;
	private TextView titleView;
	private RecyclerView typeRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_type);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(R.string.text_approve);
		titleView.setVisibility(View.VISIBLE);

		typeRecyclerView = (RecyclerView) findViewById(R.id.approve_type_recycle_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		typeRecyclerView.setLayoutManager(layoutManager);
		// The list is built once here and never changed afterwards.
		typeRecyclerView.setHasFixedSize(true);
		List<ApproveTypeInfo> typeList = new ArrayList<ApproveTypeInfo>();
		// The icon id doubles as the key onClick uses to choose the screen, so each entry needs a
		// distinct icon.
		typeList.add(new ApproveTypeInfo("收费班级", R.drawable.examine_pay_class));
		typeList.add(new ApproveTypeInfo("新加入老师", R.drawable.examine_teacher));
		ApproveTypeAdapter adapter = new ApproveTypeAdapter(typeList);
		adapter.setItemClickListener(this);
		typeRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.item_approve_layout:
			Object tag = v.getTag(R.id.tag_first);
			// A view without an ApproveTypeInfo tag, or an icon id that matches neither case,
			// opens nothing; the tag is still logged.
			if(tag instanceof ApproveTypeInfo){
				ApproveTypeInfo info =(ApproveTypeInfo)tag;
				switch(info.iconId){
				case R.drawable.examine_pay_class:
					startActivity(new Intent(ApproveTypeActivity.this, ApproveFeeClassActivity.class));
					break;
				case R.drawable.examine_teacher:
					startActivity(new Intent(ApproveTypeActivity.this,ApproveActivity.class));
					break;
				}
			}
			AppLogger.debug("ApproveTypeActivity--tag="+tag);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestFinished(int requestID, ProtocolRequest request) {
		
	}
}
