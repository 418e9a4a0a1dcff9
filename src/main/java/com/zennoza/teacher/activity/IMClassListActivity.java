/*
 * Shows the current user's classes as a paged list with pull-to-refresh and load-more. loadClasses
 * sends one request for the current page, picking the request type by user type. onRequestFinished
 * merges the returned classes into classList, moves page forward, and posts the event code to
 * handler. onRefresh sets page back to 1 so the next success replaces the list, while onLoadMore2
 * keeps page so results are appended. Tapping a row asks for confirmation before
 * IMClassListSelectClassListener is given the row position.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ClassListRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class IMClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

	private TextView titleView;

	private TextView backBtn;

	private ListView classListView;

	private UserInfo userInfo;
	/**
	 * Next page to request. It starts at 1 and only moves forward after a success whose response
	 * contained at least one class, as signalled by lastPageSize.
	 */
	private int page = 1; // 页码
	/** 上次加载到的班级数 */
	private int lastPageSize;

	/**
	 * Backing data for the adapter, which reads this list directly rather than keeping a copy.
	 */
	List<ClassInfo> classList = new ArrayList<ClassInfo>();

	/**
	 * Created by loadClasses only while null; dismissLoadingDialog sets it back to null so a later
	 * load shows a fresh dialog.
	 */
	Dialog loadingDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only view registered with this listener in onCreate.
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	ClassListAdapter adapter;

	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Receives the event codes that onRequestFinished posts after each response.
	 */
	private Handler handler = new IMClassListHandler(this);

	/**
	 * The dialog is dismissed and cleared only if it is showing. A dialog that exists but is not
	 * showing stays referenced, so loadClasses will not create another one.
	 */
	static void dismissLoadingDialog(IMClassListActivity activity) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
	}

	/**
	 * Compares against nine fixed subject names. A null or unmatched subject falls through to
	 * class_none; the literal-first equals calls never throw on null.
	 */
	public static void setClassIcon(ImageView classIcon, String subject) {
		AppLogger.debug("---------setClassIcon type = " + subject);
		if ("语文".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_chinese);
		} else if ("数学".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_math);
		} else if ("英语".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_english);
		} else if ("物理".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_physics);
		} else if ("化学".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_chemistry);
		} else if ("生物".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_biology);
		} else if ("政治".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_politics);
		} else if ("历史".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_history);
		} else if ("地理".equals(subject)) {
			classIcon.setImageResource(R.drawable.class_geography);
		} else {
			classIcon.setImageResource(R.drawable.class_none);
		}
	}

	final class ClassListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ClassListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			// Guards against a null list so the ListView sees zero rows.
			return classList == null ? 0 : classList.size();
		}

		@Override
		public final Object getItem(int position) {
			return classList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The id is just the position, so it does not stay with a class when the list is
			// cleared and reloaded.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
								  ViewGroup parent) {
			ClassInfo item = (ClassInfo) getItem(position);

			ClassItemHolder holder;

			// Inflates a row only when there is no view to recycle, and caches its child views in
			// the tag. Recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ClassItemHolder();

				convertView = inflater.inflate(
						R.layout.item_im_class_list, parent, false);

				holder.classIcon = (ImageView) convertView
						.findViewById(R.id.iv_class_image);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_class_title);
				holder.creatorView = (TextView) convertView
						.findViewById(R.id.tv_create_name);
				convertView.setTag(holder);
			} else {
				holder = (ClassItemHolder) convertView.getTag();
			}

			// display
			if (item != null) {
				// A null item leaves the row's views showing whatever they held before.
				setClassIcon(holder.classIcon, item.subjectName);
				holder.titleView.setText(item.className);
				holder.creatorView.setText(item.createUserName);
			}

			return convertView;
		}

		final class ClassItemHolder {
			ImageView classIcon;
			TextView titleView;
			TextView creatorView;
		}
	}

	/**
	 * Shows a loading dialog if none exists, then sends the request for the current page. A
	 * userType of "teacher" sends GetAllClassInfoRequest; every other value, including null, sends
	 * ClassListRequest. userInfo must already be set.
	 */
	private void loadClasses() {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
		}
		if ("teacher".equals(userInfo.userType)) { // 教师加载其教导的班级列表
			GetAllClassInfoRequest getAllClasslistRequest = new GetAllClassInfoRequest(
					userInfo.userId);

			getAllClasslistRequest.setPageNum(page);
			sendRequest(getAllClasslistRequest);
		} else { // 学生加载其所在的班级列表
			ClassListRequest clrequest = new ClassListRequest(userInfo.userId);
			clrequest.setPageNum(page);
			sendRequest(clrequest);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_class_list);

		backBtn = (TextView) this.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		this.titleView = (TextView) this.findViewById(R.id.txt_title);
		this.titleView.setText("班级列表");
		this.titleView.setVisibility(View.VISIBLE);

		swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.select_stu_swipe_container);
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);

		classListView = (ListView) this.findViewById(R.id.lsv_class_list);
		classListView.setOnItemClickListener(this);
		// Must be assigned before loadClasses on the last line, which reads userType and userId.
		userInfo = this.getCurrentUser();
		adapter = new ClassListAdapter(this);
		classListView.setAdapter(adapter);
		loadClasses();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle("提醒")
				.setMessage("是否推荐班级")
				.setPositiveButton(R.string.buttonOK,
						new IMClassListSelectClassListener(this, position))
				.setNegativeButton(R.string.buttonCancle,
						new IMClassListDismissListener(this)).create().show();
	}

	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		switch (requestType) {
			// Worked example: after a refresh, page is 1 and the list holds 20 items. A 10-item
			// response clears the list, leaving 10 items, and page becomes 2. On load-more,
			// lastPageSize is reset to 0; another 10 items gives 20 and page 3. An empty response
			// leaves lastPageSize at 0, so page stays 3 and the next load-more asks for page 3
			// again.
			case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
				if (page == 1 && classList != null && classList.size() > 0) {
					classList.clear();
				}
				// A success carried by a different request type adds nothing. page can still
				// advance if lastPageSize is already positive.
				if (request instanceof GetAllClassInfoRequest) {
					List<ClassInfo> list = ((GetAllClassInfoRequest) request).getClassList();
					if (list != null && list.size() > 0) {
						lastPageSize = list.size();
						classList.addAll(list);
					}
				}
				if (lastPageSize > 0) {
					page++;
				}
				handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
				break;
			case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
				handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
				break;
			// Same merge-and-advance logic as the teacher branch, but for the student request's
			// result.
			case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS:
				if (page == 1 && classList != null && classList.size() > 0) {
					classList.clear();
				}
				if (request instanceof ClassListRequest) {
					List<ClassInfo> list = ((ClassListRequest) request).getClassInfos();
					if (list != null && list.size() > 0) {
						lastPageSize = list.size();
						classList.addAll(list);
					}
				}
				if (lastPageSize > 0) {
					page++;
				}
				handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS);
				break;
			case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD:
				handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD);
				break;
			// Forwarded without touching page or the list.
			case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
				handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadMore2() {
		swipeRefreshLayout.setLoading(true);
		// page is left unchanged, so this asks for the page after the last one that returned
		// classes.
		lastPageSize = 0;// 加载数据则重置上次加载页面大小
		loadClasses();
	}

	@Override
	public final void onRefresh() {
		// 初始为第一页
		page = 1; // 页码
		// With page at 1, the next success clears the list before adding the new page.
		lastPageSize = 0;// 加载数据则重置上次加载页面大小
		swipeRefreshLayout.setRefreshing(true);
		loadClasses();
	}
}
