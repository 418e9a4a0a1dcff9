/*
 * Shows the current user's classes with pull-to-refresh and pull-up loading, and opens a class's
 * message board when one is tapped. onActivityCreated finds its views in the rootView made by
 * onCreateView, shows a loading dialog and calls requestClassList; onRefresh empties the lists and
 * calls it again. Results come back in onRequestFinished, which stores the list in classes and
 * passes the event code to handler. The adapter is built over classes, while loadNextPage copies
 * up to ten at a time into displayedClasses, using loadedCount as the cursor. A class created from
 * the empty state comes back through onActivityResult.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MessageBoardActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** 消息盒子 */
public class MessageBoxFragment extends BaseFragment implements
	AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

	Activity activity;
	private View rootView;
	private ListView listView;
	ClassListAdapter adapter;
	UserInfo userInfo;
	private DatabaseController database;
	private View includeView;
	Dialog loadingDialog;
	SwipeRefreshLayout swipeRefresh;
	View emptyView;
	private ImageView createButton;
	RelativeLayout tipsLayout;
	
	/**
	 * Holds every class from the last successful request; onRequestFinished replaces this
	 * reference.
	 */
	List<ClassInfo> classes = new ArrayList<ClassInfo>();
	/**
	 * Counts the classes copied into displayedClasses, so it is also the index in classes of the
	 * next class to copy.
	 */
	int loadedCount = 0;
	List<ClassInfo> displayedClasses = new ArrayList<ClassInfo>();
	
	/**
	 * Receives the event codes from onRequestFinished and the load-more task from onLoadMore2.
	 */
	private Handler handler = new MessageBoxListHandler(this);
	
	/**
	 * Click handling for the create button, built with this fragment.
	 */
	private View.OnClickListener createClickListener = new MessageBoxCreateClassListener(this);
	
	// (获取班级信息)
	private void requestClassList() {
		// Only builds and sends the request; the loading dialog is shown by onActivityCreated and
		// the refresh indicator by onRefresh.
		if (userInfo != null) {
			GetAllClassInfoRequest classListRequest = new GetAllClassInfoRequest(userInfo.userId);
			// isTeacher is 0 only when the type is exactly "head_master". Any other type, including
			// null, sends 1. Without a current user, no request is sent.
			if("head_master".equals(userInfo.userType)){
				classListRequest.setIsTeacher(false);
			} else {
				classListRequest.setIsTeacher(true);
			}
			sendRequest(classListRequest);
		}
	}
	
	/** 从全部班级中再取出最多10个加入显示列表*/
	static void loadNextPage(MessageBoxFragment fragment) {
		// Example: with 3 classes and loadedCount 0, indices 0 to 2 are copied and loadedCount
		// becomes 3. With none, size - 1 is -1, so the test fails on every turn.
		int size = fragment.classes != null ? fragment.classes.size() : 0;
		for (int i = 0; i < 10; i++) {
			if (fragment.loadedCount <= size - 1) {
				fragment.displayedClasses.add(fragment.classes.get(fragment.loadedCount++));
			}
		}
	}
	
	/**
	 * Drops the reference to the loading dialog without dismissing it, and always returns null.
	 */
	static Dialog clearLoadingDialog(MessageBoxFragment fragment) {
		fragment.loadingDialog = null;
		return null;
	}
	
	@Override
	public final void onRefresh() {
		// loadedCount is reset on every refresh, but the two lists are cleared, and the adapter
		// told, only when displayedClasses has entries.
		loadedCount = 0;
		if (displayedClasses != null && displayedClasses.size() > 0) {
			displayedClasses.clear();
			classes.clear();
			adapter.notifyDataSetChanged();
		}
		requestClassList();
		// The refresh indicator is turned on after the request has been sent. The result arrives
		// later through onRequestFinished.
		swipeRefresh.setRefreshing(true);
	}
	
	/** {@linkplain BaseFragment}将请求结果发过来了*/
	@Override
	public final void onRequestFinished(int reqCode, ProtocolRequest request) {
		// The message to handler carries only the event code; the result stays in classes.
		switch (reqCode) {
		case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
			if (request instanceof GetAllClassInfoRequest) {
				// Any other request type leaves classes as it was.
				classes = ((GetAllClassInfoRequest) request).getClassList();
			}
			// The shown page is reset only when the new result has classes; a null or empty result
			// leaves displayedClasses and loadedCount as they were.
			if (classes != null && classes.size() > 0) {
				if (displayedClasses != null && displayedClasses.size() > 0) {
					displayedClasses.clear();
					loadedCount = 0;
				}
			}
			// Logs the size of the current classes list.
			AppLogger.debug("-----------" + classes.size());
			handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
			break;
		case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
			handler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
			break;
		case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
			break;
		default:
			break;
		}
	}
	
	/** 上拉加载更多*/
	@Override
	public final void onLoadMore2() {
		// post queues the task on handler's looper, so it runs after this callback returns.
		handler.post(new MessageBoxLoadMoreTask(this));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This activity is the Context for the dialog, the user lookup and the adapter below.
		activity = getActivity();
		
		// rootView was set in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated.
		includeView = rootView.findViewById(R.id.include);
		includeView.setVisibility(View.GONE);
		listView = (ListView) rootView.findViewById(R.id.lv_message_list);
		emptyView = rootView.findViewById(R.id.empty_view_layout);
		listView.setOnItemClickListener(this);
		
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeRefresh.setOnLoadListener((SwipeRefreshLayout.OnLoadListener) this);
		swipeRefresh.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
		swipeRefresh.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
            R.color.app_color, R.color.holo_orange_light);
        // (打开下拉刷新和上拉加载更多的功能)
        swipeRefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefresh.setLoadWithoutScrollable(true);
        
        tipsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_message_tips);
        createButton = (ImageView) rootView.findViewById(R.id.iv_create_class);
        // The create button uses the listener field instead of this fragment.
        createButton.setOnClickListener(createClickListener);
        
        // (获取本地数据库对象和用户信息)
        database = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(activity);
		// 请求班级信息
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(activity);
			loadingDialog.show();
		}
		requestClassList();
		
		// The adapter is given the list classes refers to at this moment, so its rows index into
		// that list, not into displayedClasses.
		adapter = new ClassListAdapter(activity, classes);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 创建第一个班级后返回(resultCode=RESULT_OK，requestCode=272)，
	 * 隐藏提示布局并显示新建的班级
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 272 goes on.
		if (Activity.RESULT_OK != resultCode || requestCode != 272) {
			return;
		}

		// The returned class is added only when there were no classes; when classes already exist,
		// it is not added here.
		if (classes == null || classes.size() <= 0) {
			if (data != null) {
				ClassInfo classInfo = (ClassInfo) data.getSerializableExtra("classInfo");
				if (classInfo != null) {
					tipsLayout.setVisibility(View.GONE);
					classes.add(classInfo);
					displayedClasses.add(classInfo);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	}
	
	/** 加载布局并保存根视图*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the same layout as MessageListActivity with no parent, and keeps the root so
		// that onActivityCreated can find the views.
		rootView = inflater.inflate(R.layout.message_list_activity, null);
		return rootView;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, MessageBoardActivity.class);
		// 传递班级id值给留言板界面(MessageBoardActivity)
		intent.putExtra("clsId", classes.get(position).classId);
		startActivity(intent);
	}

	/** 实体子项布局中的控件*/
	final class ViewHolder {
		/** 图标*/
        public ImageView icon;
        /** 班级名称*/
        public TextView titleText;
        /** 班级年级*/
        public TextView gradeText;
        /** 消息个数*/
        public TextView messageCountText;
    }
	
	/** "消息列表"的适配器 {@linkplain ClassListAdapter}*/
	final class ClassListAdapter extends BaseAdapter {		

		/**
		 * Used for the grade lookup in getView.
		 */
		private Context context;
		/** LayoutInflater对象实例*/
		private LayoutInflater inflater;
	    /** 班级对象集合*/
		private List<ClassInfo> classes;

	    public ClassListAdapter(Context context, List<ClassInfo> classes) {
	    	this.context = context;
	        inflater = LayoutInflater.from(context);
	        this.classes = classes;
	    }

	    /**
	     * Swaps the backing list and redraws; the new list replaces the one given to the
	     * constructor.
	     */
	    public final void setClasses(List<ClassInfo> data) {
	        this.classes = data;
	        this.notifyDataSetChanged();
	    }

	    @Override
	    public final int getCount() {
	        // A null list counts as zero rows.
	        return classes != null && classes.size() > 0 ? classes.size() : 0;
	    }

	    @Override
	    public final Object getItem(int position) {
	        return classes.get(position);
	    }

	    @Override
	    public final long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) {
	        ClassInfo itemInfo = (ClassInfo) getItem(position);
	        ViewHolder holder;
	        // A row is inflated only when no recycled view is offered; its views are found once
	        // and kept in a ViewHolder tag that recycled rows read back.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.message_list_item, null);
	            holder.icon = (ImageView) convertView.findViewById(R.id.iv_class_subject);
	            holder.titleText = (TextView) convertView.findViewById(R.id.tv_class_title);
	            holder.gradeText = (TextView) convertView.findViewById(R.id.tv_class_grade);
	            holder.messageCountText = (TextView) convertView.findViewById(R.id.tv_message_number);
		        convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // A null entry returns the row without setting any text.
	        if (itemInfo == null) {
	        	return convertView;
	        }
	        holder.titleText.setText(itemInfo.className);
	        
	        /** 根据学科名称设置对应的图标*/
	    	String subjectName = itemInfo.subjectName;
	    	ImageView classIcon = holder.icon;
	    	// Only an exact match of one of the nine subject names picks its icon; null or any
	    	// other name gets class_none.
	    	if ("语文".equals(subjectName)) {
	    		classIcon.setImageResource(R.drawable.class_chinese);
			} else if ("数学".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_math);
			} else if ("英语".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_english);
			} else if ("物理".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_physics);
			} else if ("化学".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_chemistry);
			} else if ("生物".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_biology);
			} else if ("政治".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_politics);
			} else if ("历史".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_history);
			} else if ("地理".equals(subjectName)) {
				classIcon.setImageResource(R.drawable.class_geography);
			} else {
				classIcon.setImageResource(R.drawable.class_none);
			}
	        
	        int gradeId = itemInfo.gradeId;
	        // The grade is looked up on every bind; with no match the text is set to empty, so a
	        // recycled row does not keep the previous grade.
	        GradeInfo gradeInfo = DatabaseController.getGradeInfo(context, gradeId);
	        if (gradeInfo != null) {
	        	holder.gradeText.setText(gradeInfo.name);
			} else {
				holder.gradeText.setText("");
			}
	        // A count of 0 shows nothing; a count of 3 shows "+3".
	        if (itemInfo.msgCount == 0) {
	        	holder.messageCountText.setText("");
			} else {
				holder.messageCountText.setText("+" + String.valueOf(itemInfo.msgCount));
			}
	        return convertView;
	    }
	}
}
