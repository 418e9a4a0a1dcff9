/*
 * Shows a tappable list of knowledge-point names fetched for a class, subject, student, school or
 * teacher, and returns the ticked names as one comma-joined string. onCreate picks a
 * KnowledgeListRequest from the "newAddTopic" intent extra, sends it and shows a loading dialog.
 * onRequestFinished stores the fetched names and forwards the event id to a handler built with
 * this activity. Row taps flip per-row checked flags kept by the inner adapter. The confirm button
 * collects the checked names, sets RESULT_OK with a "knowledges" extra and finishes.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.KnowledgeListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: KnowledgeListActivity
 * </p>
 * <p>
 * Description: 获取知识点的列表
 * </p>
 * 
 */
public class KnowledgeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	View emptyView;

	private UserInfo userInfo;

	private TextView backButton;
	private TextView confirmButton;
	private TextView titleView;

	KnowledgeAdapter adapter;
	ListView listView;
	
	private Dialog loadingDialog;

	/**
	 * Handed to the adapter at creation; on a successful fetch this field is replaced by the
	 * request's list.
	 */
	List<String> knowledgeNames = new ArrayList<String>();
	/**
	 * Receives the event ids posted from onRequestFinished.
	 */
	private Handler handler = new KnowledgeListHandler(this);
	
	/**
	 * 关闭对话框
	 */
	public final void dismissLoadingDialog() {
		// Returns early when there is no dialog or it is already hidden; nulling it after dismiss
		// makes a second call do nothing.
		if ((loadingDialog == null) || !loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.dismiss();
		loadingDialog = null;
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
		titleView.setText("选择知识点");

		confirmButton = (TextView) findViewById(R.id.btn_common);
		confirmButton.setOnClickListener(this);
		confirmButton.setText("确认");
		confirmButton.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.lsv_select_subject);
		listView.setOnItemClickListener(this);

		emptyView = findViewById(R.id.empty_view_layout);

		userInfo = this.getCurrentUser();

		KnowledgeListRequest request = null;

		Intent intent = getIntent();
		// The extra key and one of the action values share the name "newAddTopic"; the string
		// stored under it picks the branch below.
		String action = intent.getStringExtra("newAddTopic");
		// Defaults to -1 when the caller passes no class id.
		int classId = intent.getIntExtra("classId", -1);
		String subjectName = intent.getStringExtra("subjectName");
		// The three flags after the id mark which list is wanted, one per branch; for example
		// "willTeachTopic" builds (classId, 0, 1, 0), while "all_knowledge" and the student query
		// pass all zeros.
		if ("newAddTopic".equals(action)) { // 现在新加知识点
			request = new KnowledgeListRequest(classId, 1, 0, 0);
			request.setSubjectName(subjectName);
			request.setQueryMode(0);
		} else if ("willTeachTopic".equals(action)) { // 将要讲的知识点
			request = new KnowledgeListRequest(classId, 0, 1, 0);
			request.setSubjectName(subjectName);
			request.setQueryMode(0);
		} else if ("urgentTopic".equals(action)) { // 紧急加入知识点
			request = new KnowledgeListRequest(classId, 0, 0, 1);
			request.setSubjectName(subjectName);
			request.setQueryMode(0);

		}
		else if ("newAddAllTopic".equals(action)) {
			
			// Users whose type is not "teacher" are queried by school id with mode 2, teachers by
			// their own user id with mode 1; this branch sets no subject name.
			if (!"teacher".equals(userInfo.userType)) {// 按学校查询
				request = new KnowledgeListRequest(userInfo.schoolId, 1, 0, 0);
				request.setQueryMode(2);
			} else {// 老师
				request = new KnowledgeListRequest(userInfo.userId, 1, 0, 0);
				request.setQueryMode(1);
			}
			
		} 
		/*
		* 添加学生做过的知识点
		*/
		else if ("getKnowledgesByStu".equals(action)) {
			
			// Defaults to 0 when no student id was passed.
			int stuId = intent.getIntExtra("stuId", 0);
			request = new KnowledgeListRequest(stuId, 0, 0, 0);
			request.setSubjectName(subjectName);
			request.setQueryMode(3);
			
		} 
		else if ("all_knowledge".equals(action)) {
			request = new KnowledgeListRequest(classId, 0, 0, 0);
			request.setSubjectName(subjectName);
			request.setQueryMode(0);
		}

		sendRequest(request);

		// Created after the request is sent; dismissLoadingDialog closes it.
		loadingDialog = DialogUtils.createLoadingDialog(this);
		loadingDialog.show();

		adapter = new KnowledgeAdapter(this, knowledgeNames);
		listView.setAdapter(adapter);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_common:
			// Shadows the field of the same name and holds only the ticked names.
			List<String> knowledgeNames = adapter.getCheckedTopics();
			if (knowledgeNames.size() <= 0) {
				this.showToast("请选择知识点");
			} else {
				int len = knowledgeNames.size();
				String tmpStr = "";
				// Joins with commas and no trailing one, e.g. ["A", "B", "C"] becomes "A,B,C".
				for (int i = 0; i < len; i++) {
					if (i != len - 1) {
						tmpStr = tmpStr + knowledgeNames.get(i) + ",";
					} else {
						tmpStr = tmpStr + knowledgeNames.get(i);
					}
				}
				
				Intent intent = new Intent();
				intent.putExtra("knowledges", tmpStr);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}

	}

	
	@Override
	public void onRequestFinished(int id, ProtocolRequest request) {

		switch (id) {
		case Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_SUCCESS: // 知识点列表成功
			// The cast is guarded; if the request is some other type the old list stays, but the
			// success event is still posted.
			if (request instanceof KnowledgeListRequest) {
				knowledgeNames = ((KnowledgeListRequest) request).getKnowledgeNames();
			}

			handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_SUCCESS);
			break;
		case Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_FAILD:
			handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_FAILD);
			break;

		case Event.EVENT_GET_KNOWLEDGE_NO:
			handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGE_NO);
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position indexes the adapter's checked flags.
		adapter.toggleItem(position);

	}

	final class KnowledgeAdapter extends BaseAdapter {
		private List<String> topics;
		private LayoutInflater inflater;
		/**
		 * Parallel to topics: index i holds whether topics.get(i) is ticked.
		 */
		private List<Boolean> checkedStates = null;

		public KnowledgeAdapter(Context context, List<String> topics) {
			this.topics = topics;
			inflater = LayoutInflater.from(context);
			checkedStates = new ArrayList<Boolean>();
			initCheckedStates();
		}

		private void initCheckedStates() {
			// Inserts false at each index 0 to size-1, so any flags already present are shifted
			// after the new ones.
			for (int i = 0; i < topics.size(); i++) {
				checkedStates.add(i, false);
			}
		}

		public final ArrayList<String> getCheckedTopics() {
			ArrayList<String> topicIds = new ArrayList<String>();
			// Walks the flag list and takes the topic at each ticked index, keeping list order.
			for (int i = 0; i < checkedStates.size(); i++) {
				if (checkedStates.get(i)) {
					topicIds.add(topics.get(i));
				}
			}
			AppLogger.debug("size = " + topicIds.size());
			return topicIds;
		}

		public final void toggleItem(int position) {

			// Flips the flag; notifyDataSetChanged then redraws rows so the background colour
			// follows.
			if (checkedStates.get(position)) {
				checkedStates.set(position, false);
			} else {
				checkedStates.set(position, true);
			}

			AppLogger.debug("----------------" + checkedStates.get(position));
			this.notifyDataSetChanged();
		}

		/**
		 * Swaps in a new topic list, adds unticked flags for it and refreshes the view.
		 */
		public final void setTopics(List<String> topics) {
			this.topics = topics;
			initCheckedStates();
			this.notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			// A null or empty list gives a count of 0, so no rows are asked for.
			if (topics != null && topics.size() > 0) {
				return topics.size();
			} else {
				return 0;
			}
		}

		@Override
		public final Object getItem(int position) {
			return topics.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		final class ViewHolder {
			RelativeLayout container;
			TextView nameView;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			String topic = (String)getItem(position);
			// Inflates a row only when none is recycled and caches its views in a ViewHolder tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_select, null);
				holder.container = (RelativeLayout) convertView
						.findViewById(R.id.item_select_container);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Ticked rows get app_color, others white, so every recycled row is repainted.
			if (checkedStates.get(position)) {
				holder.container.setBackgroundColor(getResources().getColor(
						R.color.app_color));
			} else {
				holder.container.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			// An empty or null name leaves the text already in a recycled row unchanged.
			if (!TextUtils.isEmpty(topic)) {
				holder.nameView.setText(topic);
			}

			return convertView;
		}
	}
}
