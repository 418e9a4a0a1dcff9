/*
 * Shows the current user's classes in a list and opens a class's message board when one is tapped.
 * onCreate sends one GetAllClassInfoRequest, and onRequestFinished stores the returned list in
 * classes and passes the event code to handler. The adapter draws displayedClasses, which
 * loadNextPage fills from classes up to ten at a time, with loadedCount marking how far it has
 * got. Pull-up loading posts a task to handler through onLoadMore2. A class created in
 * AddClassActivity comes back through onActivityResult and is added to both lists at once.
 */
package com.zennoza.teacher.activity;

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
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** 班级消息列表界面 */
@Deprecated
public class MessageListActivity extends BaseActivity implements
	AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener {
	
	private TextView titleView;
	private TextView backButton;
	SwipeRefreshLayout swipeRefresh;
	ListView listView;
	ClassListAdapter adapter;
	UserInfo userInfo;
	private DatabaseController database;
	Dialog loadingDialog;
	private ImageView createButton;
	RelativeLayout tipsLayout;
	/**
	 * Holds every class from the last successful request; onRequestFinished replaces this
	 * reference, so it is not the list the adapter holds.
	 */
	List<ClassInfo> classes = new ArrayList<ClassInfo>();
	View emptyView;
	
	/**
	 * Counts the classes copied from classes into displayedClasses, so it is also the index of the
	 * next class loadNextPage copies.
	 */
	int loadedCount = 0;
	/**
	 * The list handed to the adapter in onCreate; here it is only cleared or appended to, never
	 * reassigned, so changes appear after notifyDataSetChanged.
	 */
	List<ClassInfo> displayedClasses = new ArrayList<ClassInfo>();
	
	/**
	 * Receives the event codes from onRequestFinished and the load-more task from onLoadMore2.
	 */
	private Handler handler = new MessageListHandler(this);
	
	/** 从全部班级中再取出最多10个加入显示列表*/
	static void loadNextPage(MessageListActivity activity) {
		// A null classes is treated as size 0, so nothing is added.
		int size;
		if (activity.classes != null) {
			size = activity.classes.size();
		} else {
			size = 0;
		}
		if (size > 0) {
			// Example: with 25 classes and loadedCount at 20, indices 20 to 24 are appended and
			// loadedCount becomes 25; the last five turns add nothing, and so does any later call.
			for (int i = 0; i < 10; i++) {
				if (activity.loadedCount <= size - 1) {
					activity.displayedClasses.add(activity.classes.get(activity.loadedCount++));
				}
			}
		}
	}
	
	/**
	 * Drops the reference to the loading dialog without dismissing it, and always returns null.
	 */
	static Dialog clearLoadingDialog(MessageListActivity activity) {
		activity.loadingDialog = null;
		return null;
	}
	
	/** 接收{@linkplain BaseActivity}发送过来的处理结果*/
	@Override
	public final void onRequestFinished(int reqCode, ProtocolRequest request) {
		// The message sent to handler carries only the event code, so the result itself is kept in
		// classes.
		switch (reqCode) {
		case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
			if (request instanceof GetAllClassInfoRequest) {
				// Any other request type leaves classes as it was.
				classes = ((GetAllClassInfoRequest) request).getClassList();
			}
			// The shown page is reset only when the new result has classes. A null or empty result
			// leaves displayedClasses and loadedCount untouched, and nothing here refills
			// displayedClasses.
			if (classes != null && classes.size() > 0) {
				if (displayedClasses != null && displayedClasses.size() > 0) {
					displayedClasses.clear();
					loadedCount = 0;
				}
			}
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
	
	@Override
	public final void onLoadMore2() {
		// post queues the task on handler's looper, so it runs after this callback returns rather
		// than inside it.
		handler.post(new MessageListLoadMoreTask(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 0, the code the create button uses in onClick, is
		// handled.
		if (Activity.RESULT_OK != resultCode || requestCode != 0) {
			return;
		}
		if (data != null) {
			ClassInfo classInfo = (ClassInfo) data.getSerializableExtra("classInfo");
			if (classInfo != null) {
				// The new class is shown at once, without waiting for the next page. In the full
				// list it goes at the paging position and counts as loaded.
				classes.add(Math.min(loadedCount, classes.size()), classInfo);
				// Example: with 25 classes and 10 shown, the new class goes to classes index 10
				// and to row 10 of displayedClasses, and loadedCount becomes 11, so the next page
				// starts at index 11.
				loadedCount++;
				displayedClasses.add(classInfo);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 点击"返回"按钮*/
		case R.id.btn_back:
			finish();
			break;
		/** 点击"创建班级"按钮*/
		case R.id.iv_create_class:
			// Request code 0 is what onActivityResult expects back; the two extras are passed to
			// AddClassActivity.
			Intent intent = new Intent(this, AddClassActivity.class);
			intent.putExtra("addOrEdit", "addClass");
			intent.putExtra("teaOrEduAddClass", 11);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_activity);
		
		// 设置标题
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_message_list);
		
		// 设置"返回"按钮
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		listView = (ListView) findViewById(R.id.lv_message_list);
		emptyView = findViewById(R.id.empty_view_layout);
		swipeRefresh.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
            R.color.app_color, R.color.holo_orange_light);
		swipeRefresh.setOnLoadListener(this);
        // (打开上拉加载更多的功能)
        swipeRefresh.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefresh.setLoadWithoutScrollable(true);
        listView.setOnItemClickListener(this);
        
        tipsLayout = (RelativeLayout) findViewById(R.id.rl_message_tips);
        createButton = (ImageView) findViewById(R.id.iv_create_class);
        createButton.setOnClickListener(this);
        
        database = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);
		// Without a stored user, no request is sent and no loading dialog is shown, so nothing
		// fills the list from the network.
		if (userInfo != null) {
			GetAllClassInfoRequest classListRequest = new GetAllClassInfoRequest(userInfo.userId);
			// isTeacher is 0 only when the type is exactly "head_master". Any other type, including
			// null, sends 1.
			if("head_master".equals(userInfo.userType)){
				classListRequest.setIsTeacher(false);
			} else {
				classListRequest.setIsTeacher(true);
			}
			sendRequest(classListRequest);
			// The dialog is created after sendRequest returns; clearLoadingDialog later sets this
			// field to null.
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
		}
		
		// The adapter holds displayedClasses, not classes, so only the paged-in classes are drawn.
		adapter = new ClassListAdapter(this, displayedClasses);
		listView.setAdapter(adapter);
	}
	
	/** 点击班级，打开{@linkplain MessageBoardActivity}*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MessageBoardActivity.class);
		// position indexes displayedClasses, the adapter's list, so it matches the tapped row.
		intent.putExtra("clsId", displayedClasses.get(position).classId);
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
	    
	    /** 重写方法，实现布局填充等*/
	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) {
	        ClassInfo itemInfo = (ClassInfo) getItem(position);
	        ViewHolder holder;
	        // A row is inflated only when no recycled view is offered. Its views are looked up
	        // once and kept in a ViewHolder tag, and recycled rows get the holder back from that
	        // tag.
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
	        String subjectName = itemInfo.subjectName;
	        // The subject icon is chosen by IMClassListActivity.setClassIcon.
	        IMClassListActivity.setClassIcon(holder.icon, subjectName);
	        int gradeId = itemInfo.gradeId;
	        // The grade name is looked up by gradeId on every bind; with no match, the grade text
	        // is not set.
	        GradeInfo gradeInfo = database.getGradeInfo(context, gradeId);
	        if (gradeInfo != null) {
	        	holder.gradeText.setText(gradeInfo.name);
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
