/*
 * Lets the user pick subjects from a list and either saves them as the teacher's interests or
 * returns one subject to the caller. Subjects are read from the local database, and a
 * SubjectsRequest is sent for the stored user only when none are stored. SubjectAdapter keeps one
 * checked flag per subject, index-aligned with the subject list, which drives each row's
 * background colour. The "multipleChoice" extra decides whether taps toggle rows or keep a single
 * selection. Request replies are forwarded to the handler by event code.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SubjectsRequest;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectSubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView backButton;
	private TextView titleView;
	private TextView confirmButton;
	private ListView subjectListView;
	
	private UserInfo userInfo;
	
	private boolean multipleChoice;
	
	DatabaseController database;
	List<SubjectInfo> subjects;
	
	SubjectAdapter adapter;
	
	private Handler handler = new SubjectHandler(this);

	// 将请求结果交给 handler 处理
	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		switch (requestType) {
		case Event.EVENT_GET_SUBJECTS_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_GET_SUBJECTS_SUCCESS);
			break;
		case Event.EVENT_GET_SUBJECTS_FAIL:
			handler.sendEmptyMessage(Event.EVENT_GET_SUBJECTS_FAIL);
			break;
		case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
			break;
		case Event.EVENT_UPDATE_USER_INFO_FAILD:
			handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_common:
			
			ArrayList<SubjectInfo> selectedSubjects = adapter.getCheckedSubjects();
			
			// The checked names are joined with commas and the trailing comma is cut, e.g. "A" and
			// "B" build "A,B," and become "A,B".
			if (selectedSubjects.size() > 0) {
				String str = "";
				for (int i=0; i<selectedSubjects.size(); i++) {
					
					str += selectedSubjects.get(i).subjectName + ",";
				}
				if (str.endsWith(",")) {
					str = str.substring(0, str.length() - 1);
				}
				userInfo.interestSubjects = str;
				
				// In multiple-choice mode the screen stays open; the outcome comes back through
				// the update request's reply events.
				if (multipleChoice) {
					
					UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(this, userInfo);
					sendRequest(request);
				} else {
					
					Intent intent = new Intent();
					// In single mode only the first checked subject is returned, and selectSingle
					// keeps at most one row checked.
					intent.putExtra("subject", (Serializable)selectedSubjects.get(0));
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				showToast("请选择学科");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_subject);
		
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("选择学科");
		
		confirmButton = (TextView) findViewById(R.id.btn_common);
		confirmButton.setOnClickListener(this);
		confirmButton.setText("确认");
		confirmButton.setVisibility(View.VISIBLE);
		
		subjectListView = (ListView) findViewById(R.id.lsv_select_subject);
		
		View emptyView = findViewById(R.id.empty_view_layout);
		
		subjectListView.setEmptyView(emptyView);
		
		subjectListView.setOnItemClickListener(this);
		
		Intent intent = getIntent();
		// Defaults to false, so single selection applies unless the caller asks otherwise.
		multipleChoice = intent.getBooleanExtra("multipleChoice", false);
		AppLogger.debug("---001--------multipleChoice = " + multipleChoice);
		
		database = DatabaseController.getInstance();
		userInfo = DatabaseController.getUserInfo(this);
		subjects = DatabaseController.getSubjectInfos(this);
		// The adapter below is still built over whatever was read locally, which may be null or
		// empty while the server request is pending.
		if (subjects == null || subjects.size() <= 0) {
			
			if (userInfo != null) {
				SubjectsRequest request = new SubjectsRequest(this, userInfo.userId);
				sendRequest(request);
			}
		}
		
		adapter = new SubjectAdapter(this, subjects);
		
		subjectListView.setAdapter(adapter);
	}

	final class SubjectAdapter extends BaseAdapter {

		private List<SubjectInfo> subjects;
		/**
		 * One flag per subject at the same index; every other method reads subjects through these
		 * indices.
		 */
		private List<Boolean> checkedStates;
		private LayoutInflater inflater;

		public SubjectAdapter(Context context, List<SubjectInfo> subjects) {
			this.subjects = subjects;
			this.inflater = LayoutInflater.from(context);
			
			checkedStates = new ArrayList<Boolean>();
			initCheckStates();
		}
		
		/**
		 * Adds one unchecked flag per subject; a null subject list adds none.
		 */
		private void initCheckStates() {
			for (int i=0; subjects != null && i<subjects.size(); i++) {
				checkedStates.add(i, false);
			}
		}
		
		final class ViewHolder {
			public RelativeLayout container;
			public TextView nameView;
		}
		
		/**
		 * Collects the subjects whose flags are set, in list order.
		 */
		public final ArrayList<SubjectInfo> getCheckedSubjects() {
			
			ArrayList<SubjectInfo> temp = new ArrayList<SubjectInfo>();
			
			for (int i=0; i<checkedStates.size(); i++) {
				
				if (checkedStates.get(i)) {
					temp.add(subjects.get(i));
				}
			}
			AppLogger.debug("size = " + temp.size());
			return temp;
		}
		
		/**
		 * Checks the tapped row and then clears every other row, e.g. with row 1 checked, tapping
		 * row 3 leaves only row 3 checked.
		 */
		public final void selectSingle(int position) {
			checkedStates.set(position, true);
			int size = checkedStates.size();
			for (int i = 0; i < size; i++) {
				if (i != position && checkedStates.get(i)) {
					checkedStates.set(i, false);
				}
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Swaps the subject list, adds unchecked flags through initCheckStates, then redraws.
		 */
		public final void setSubjects(List<SubjectInfo> subjects) {
			this.subjects = subjects;
			initCheckStates();
			notifyDataSetChanged();
		}
		
		public final void toggle(int position) {
			
			if (checkedStates.get(position)) {
				
				checkedStates.set(position, false);
			} else {
				
				checkedStates.set(position, true);
			}
			
			notifyDataSetChanged();
		}
			
		@Override
		public final int getCount() {
			// A null or empty list reports 0 rows, which lets the empty view set in onCreate show.
			if (subjects != null && subjects.size() > 0) {
				return subjects.size();
			}
			return 0;
		}

		@Override
		public final Object getItem(int position) {
			return subjects.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			
			SubjectInfo subject = (SubjectInfo) getItem(position);
			
			ViewHolder holder;
			
			// New rows are inflated and keep their views in a ViewHolder tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_select, null);
				
				holder.container = (RelativeLayout) convertView.findViewById(R.id.item_select_container);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (subject != null) {
				
				holder.nameView.setText(subject.subjectName);
			}
			
			// Checked rows get the app colour as background and unchecked rows get white.
			if (checkedStates.get(position)) {
				holder.container.setBackgroundColor(getResources().getColor(R.color.app_color));
			} else {
				holder.container.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		AppLogger.debug("-----------multipleChoice = " + multipleChoice);
		// Multiple choice flips the tapped row, while single choice moves the one selection to it.
		if (multipleChoice) {
			
			adapter.toggle(position);	
		} else {
			adapter.selectSingle(position);
		}
	}
}
