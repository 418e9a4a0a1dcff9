/*
 * Displays a two-level expandable list built from fixed in-code data. addSecondCategories creates
 * eight groups with three children each, and onCreate passes them to SecondCategoryAdapter.
 * onCreate also attaches a child-click listener and opens the first and last groups. The back
 * button finishes the screen.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SecondCategoryAdapter;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点主Activity
 */
public class RecentlyKnowledgeActivity extends BaseActivity  {

	private TextView backButton;
	
	/** 二级目录列表*/
	private ExpandableListView categoryListView;
	
	/** 二级目录适配器*/
	private SecondCategoryAdapter secondCategoryAdapter;
	
	private TextView titleView;
	
	/**
	 * 添加数据（初始化）
	 */
	private static void addSecondCategories(List<TreeNode> secondCategoryDatas) {

		 // Group i gets the text "二级目录" + i (0 to 7), and each of its three children gets "  1122"
		 // + j (0 to 2). Every group and every child carry the same second argument.
		 for (int i = 0; i < 8; i++) {
			 TreeNode node = new TreeNode("二级目录" + i, "kkkk");
			 Log.d("yang", "------secondCategoryDatas getText=" + node.getText());
			 List<TreeNode> child = new ArrayList<TreeNode>();
			 for (int j = 0; j < 3; j++) {
				 TreeNode nodeChild = new TreeNode("  1122" + j, "jjk");
				 child.add(nodeChild);
			 }
			 node.setChildren(child);
			 secondCategoryDatas.add(node);
		 }

	}
	
	/**
	 * No requests are sent from this screen, so there is nothing to handle.
	 */
	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_recently_knowledgel);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("知识点");
		titleView.setVisibility(View.VISIBLE);
		
		categoryListView = (ExpandableListView) findViewById(R.id.recently_knowledge_listview_items_second_catalog);
		List<TreeNode> secondCategoryDatas = new ArrayList<TreeNode>();
		addSecondCategories(secondCategoryDatas);
		Log.d("yang", "------secondCategoryDatas.size--" + secondCategoryDatas.size());
		// The adapter receives the list after it has been filled, so all eight groups exist before
		// the view is bound.
		secondCategoryAdapter = new SecondCategoryAdapter(this, secondCategoryDatas);
		categoryListView.setGroupIndicator(null);
		categoryListView.setAdapter(secondCategoryAdapter);
		// The listener receives this activity to work with when a child row is tapped.
		categoryListView.setOnChildClickListener(new RecentlyKnowledgeChildClickListener(this));
		Log.d("yang", "------mSecondCategoryListView.getCount()=" + categoryListView.getCount());

		// 0 and 7 are the first and last of the eight groups built above. If the loop count
		// changes, these indexes must stay within it.
		categoryListView.expandGroup(0);
		categoryListView.expandGroup(7);
		
		Log.d("yang", "------secondCategoryDatas getText---333");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
