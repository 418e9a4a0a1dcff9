/*
 * Shows the micro courses held in MicroCourseCache in a RecyclerView and opens
 * AddMicroCourseTypeList when the add button is tapped. onCreate registers a listener with the
 * cache and sets up the title bar. It then builds the adapter over the shared courses list and
 * copies the cache's current courses into that list. onDestroy removes the listener again. Back
 * and confirm both just close the screen.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.MicroCourseAdapter2;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.BottomSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class AddMicroCourseList extends BaseActivity {

	private TextView titleView;
	private TextView backButton;
	private TextView confirmButton;
	private TextView addButton;

	private View emptyView;
	private RecyclerView recyclerView;
	MicroCourseAdapter2 adapter;
	BottomSelectDialog selectDialog;
	/**
	 * The adapter is built over this same list object, so clearing and refilling it and then
	 * calling notifyDataSetChanged refreshes the rows without creating a new adapter.
	 */
	List<MicroCourseInfo> courses = new ArrayList<>();

	String[] subjectNames;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Confirm closes the screen exactly like back, and no result is set here.
		case R.id.btn_common:
			finish();
			break;
		case R.id.add_micro_course_btn:
			startActivity(new Intent(this, AddMicroCourseTypeList.class));
			break;
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest result) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_micro_course_list);
		// The cache is a shared singleton, so this registration is paired with removeListener in
		// onDestroy.
		MicroCourseCache.getInstance().addListener(dbListener);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_add_micro_course_title);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		confirmButton = (TextView) findViewById(R.id.btn_common);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(getString(R.string.confirm));
		confirmButton.setOnClickListener(this);

		addButton = (TextView) findViewById(R.id.add_micro_course_btn);
		addButton.setOnClickListener(this);

		emptyView = findViewById(R.id.empty_view_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recycleView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(itemAnimator);
		adapter = new MicroCourseAdapter2(this, courses);
		recyclerView.setAdapter(adapter);
		recyclerView.setRecyclerListener(new MicroCourseRecyclerListener(this));
		adapter.setListener(new MicroCourseItemListener(this));

		// A null or empty cache leaves courses empty and the adapter is not notified.
		List<MicroCourseInfo> list = MicroCourseCache.getInstance().getCourses();
		if (list != null && list.size() > 0) {
			courses.clear();
			courses.addAll(list);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MicroCourseCache.getInstance().removeListener(dbListener);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so dbListener is
	 * already non-null when it is registered at the start of onCreate.
	 */
	private MicroCourseCache.MicroCourseListener dbListener = new AddMicroCourseListener(AddMicroCourseList.this);
	
}
