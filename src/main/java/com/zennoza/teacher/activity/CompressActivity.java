/*
 * Shows locally stored compression entries (MiaoJiangInfo) and lets the user open or delete them.
 * The database reports entries through callback. loadNextPage copies allVideos five at a time into
 * visibleVideos, which CompressListAdapter renders, and a pull-from-end load posts
 * RefreshRunnable. The header button toggles a selection mode. That mode swaps the item click
 * listener, turns pull loading off and moves the bottom bar, whose select-all and delete buttons
 * act on the adapter's selection. A registered receiver reloads the list on compress failure or
 * success. When the detail screen returns RESULT_OK, the opened entry is deleted and the list
 * reloaded.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MiaoJiangCallBack;
import com.zennoza.teacher.common.MiaoJiangInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.view.SwipeRefreshLayout.Mode;
import com.zennoza.teacher.view.SwipeRefreshLayout.OnLoadListener;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 压缩列表页
 */
public class CompressActivity extends BaseActivity implements OnItemClickListener, OnLoadListener{
	
	private TextView backButton;
	private TextView titleText;
	TextView commonButton;
	SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private Timer timer = new Timer();
	
	private CompressReceiver compressReceiver;
	
	View bottomLayout;


	CompressListAdapter adapter;
	
	DatabaseController videoDatabase;
	
	/**
	 * Entry last opened from the list; onActivityResult deletes it when the detail screen returns
	 * RESULT_OK for code 2001.
	 */
	MiaoJiangInfo selectedInfo;
	
	/**
	 * 根据数据列表，每页显示5个
	 * 滚动到页尾时，加载下一个5个，直到所有的item都显示完全
	 */
	boolean selectionMode=false;
	List<MiaoJiangInfo> visibleVideos = new ArrayList<MiaoJiangInfo>();
	/**
	 * Index in allVideos of the next entry that loadNextPage copies.
	 */
	int pageOffset = 0;
	
	/**
	 * 全部微课列表
	 */
	List<MiaoJiangInfo> allVideos = new ArrayList<MiaoJiangInfo>();

	/**
	 * Filled only by createSampleItems.
	 */
	private List<UploadTask> playerItems;
	
	private MiaoJiangCallBack callback = new MiaoJiangInfosCallback(this);
	
	/**
	 * Animates y from bottom minus height to bottom, moving the bar down by its own height over
	 * 300 ms; with bottom 1800 and height 120 it goes from 1680 to 1800. getBottom is the layout
	 * position, so earlier translation does not change the start point.
	 */
	final void showBottomLayout(){
		int distance = bottomLayout.getBottom();
		ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "y", distance - bottomLayout.getHeight(), distance);
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ViewTranslationUpdateListener(this));
		animator.start();
	}
	
	private void createSampleItems() {
		playerItems = new ArrayList<UploadTask>();
		// Builds ten tasks with ids "0" to "9", each pointing at Event.MIAO_JIANG_PATH and titled
		// with its index.
		for (int i = 0; i < 10; i++) {
			com.bokecc.sdk.mobile.upload.VideoInfo info = new com.bokecc.sdk.mobile.upload.VideoInfo();
			info.setFilePath(Event.MIAO_JIANG_PATH);
			info.setTitle("标题"+i);
			UploadTask playerItem = new UploadTask(String.valueOf(i), info, 200, i * 10, "进度内容"+i, i);
			playerItems.add(playerItem);
		}
	}
	
	final void loadNextPage() 
	{
		int apiFinishedCount = allVideos != null ? allVideos.size() : 0;
		// Takes at most five entries per call and stops once pageOffset passes the last index:
		// with seven entries and pageOffset 5 it adds indices 5 and 6 and leaves pageOffset at 7,
		// and later calls add nothing.
		for (int i = 0; i < 5; i++)
		{
			if(pageOffset <= apiFinishedCount - 1){
				visibleVideos.add(allVideos.get(pageOffset++));
			}
		}
	}
	
	Handler videoListHandler = new CompressHandler(this);

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	public final void onRequestFinished(int id, ProtocolRequest request)
	{
	}
	@Override
    protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		AppLogger.debug(this.getClass().getName()+"----onNewIntent---intent"+intent+",getTaskId="+this.getTaskId());
		
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_compress);
		
		titleText = (TextView)findViewById(R.id.txt_title);
		titleText.setText("压缩列表");
		titleText.setVisibility(View.VISIBLE);

		backButton = (TextView)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		commonButton = (TextView)findViewById(R.id.btn_common);
		commonButton.setVisibility(View.VISIBLE);
		commonButton.setText("删除");
		commonButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		View emptyView = findViewById(R.id.empty_view_layout);
		listView.setEmptyView(emptyView);
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnLoadListener(this);
		swipeRefreshLayout.setMode(Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadWithoutScrollable(true);
		adapter = new CompressListAdapter(this, visibleVideos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		bottomLayout = findViewById(R.id.compress_bottom_layout);
		bottomLayout.findViewById(R.id.compress_bottom_select_all).setOnClickListener(this);
		bottomLayout.findViewById(R.id.compress_bottom_delete).setOnClickListener(this);
		
		compressReceiver = new CompressReceiver();
		// These three actions are the ones CompressReceiver handles; the receiver is unregistered
		// in onDestroy.
		IntentFilter filter = new IntentFilter("com.learndo.weike.record.generate.progress");
		filter.addAction("video_compress_failed");
		filter.addAction("video_success");
		registerReceiver(compressReceiver, filter);
		
		createSampleItems();
		// allVideos is still the empty list from its declaration here, so this call adds nothing.
		loadNextPage();
		adapter.notifyDataSetChanged();

		videoDatabase = DatabaseController.getInstance();
		videoDatabase.loadMiaoJiangs(this, callback);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
			{
				finish();
			}
			break;
			case R.id.btn_common:
			{
				// Entering or leaving selection mode always starts from an empty selection.
				selectionMode = !selectionMode;
				adapter.clearSelection();
				if(selectionMode)
				{
					// In selection mode taps go to selectionClickListener and pull-from-end
					// loading is off, so the list cannot grow while items are being picked.
					listView.setOnItemClickListener(selectionClickListener);
					commonButton.setText("取消");
					swipeRefreshLayout.setOnLoadListener(null);
					swipeRefreshLayout.setMode(Mode.DISABLED);
				}else
				{
					listView.setOnItemClickListener(this);
					commonButton.setText("删除");
					swipeRefreshLayout.setOnLoadListener(this);
					swipeRefreshLayout.setMode(Mode.PULL_FROM_END);
					adapter.clearSelection();
				}
				adapter.notifyDataSetChanged();
				// A positive translationY means the bar sits below its layout position, so it is
				// animated back up from bottom to bottom minus height; otherwise showBottomLayout
				// moves it down.
				if(bottomLayout.getTranslationY() > 0)
				{
					int start = bottomLayout.getBottom();
					ObjectAnimator animator = ObjectAnimator.ofFloat(bottomLayout, "y", start, start - bottomLayout.getHeight());
					animator.setDuration(300);
					animator.setInterpolator(new AccelerateDecelerateInterpolator());
					animator.addUpdateListener(new TranslationYUpdateListener(this));
					animator.start();
				}
				else
				{
					showBottomLayout();
				}
			}
			break;
			case R.id.compress_bottom_select_all:
			{
				adapter.selectAll();
			}
			break;
			case R.id.compress_bottom_delete:
			{
				// The confirmation dialog appears only with at least one selected entry;
				// DeleteMiaoJiangDialogListener handles the confirm.
				if(adapter.getSelectedItems().size() > 0)
				{
					new CustomAlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定删除?")
					.setPositiveButton("删除", new DeleteMiaoJiangDialogListener(this))
					.setNegativeButton("取消", new CompressNoOpDialogListener(this))
					.create().show();
				}
				else
				{
					showToast("请选择要删除的视频");
				}
			}
			break;
		}
	}
	
	
	public final class CompressListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		private Context context;

		private List<MiaoJiangInfo> items;
		
		/**
		 * Positions and entries are kept in parallel: selectedPositions drives the checkboxes in
		 * getView, while selectedItems is what getSelectedItems hands out for deletion.
		 */
		private List<Integer> selectedPositions;
		private ArrayList<MiaoJiangInfo>selectedItems;
		private SimpleDateFormat dateFormat = new SimpleDateFormat("M.d HH:mm");

		public CompressListAdapter(Context context, List<MiaoJiangInfo> items)
		{
			super();
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(this.context);
			selectedPositions = new ArrayList<Integer>();
			selectedItems = new ArrayList<MiaoJiangInfo>();
		}
		
		/**
		 * Selects every row of visibleVideos, the same list the adapter was built with in
		 * onCreate.
		 */
		public final void selectAll(){
			selectedPositions.clear();
			selectedItems.clear();
			for (int i = 0; i < visibleVideos.size(); i++)
			{
				selectedPositions.add(i);
			}
			selectedItems.addAll(visibleVideos);
			this.notifyDataSetChanged();
		}
		
		public final void toggleSelection(int position){
			MiaoJiangInfo lesson = visibleVideos.get(position);
			if(selectedPositions.contains(position))
			{
				// The Integer cast makes remove match by value; with a plain int, List.remove
				// would remove by index.
				selectedPositions.remove((Integer)position);
				int length = selectedItems.size();
				// The matching entry is found by reference equality of mjVideoPath. The loop stops
				// after the first removal, so it never reads past the shortened list.
				for (int i = 0; i < length; i++)
				{
					if(selectedItems.get(i).mjVideoPath == lesson.mjVideoPath){
						selectedItems.remove(selectedItems.get(i));
						break;
					}
				}
			}else
			{
				selectedPositions.add(position);
				selectedItems.add(lesson);
			}
			this.notifyDataSetChanged();
		}
		
		/**
		 * Does not notify; callers call notifyDataSetChanged afterwards.
		 */
		public final void clearSelection(){
			selectedPositions.clear();
			selectedItems.clear();
		}
		
		public final ArrayList<MiaoJiangInfo> getSelectedItems()
		{
			return selectedItems;
		}

		@Override
		public final int getCount()
		{
			if (items != null && items.size() > 0)
			{
				return items.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public final Object getItem(int position)
		{
			return items == null ? null : items.get(position);
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			ItemViewHolder holder = null;

			MiaoJiangInfo item = items.get(position);

			if (convertView == null)
			{
				holder = new ItemViewHolder();

				convertView = inflater.inflate(R.layout.item_compress_list,
						null);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.item_micro_course_iv);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_select_mirco_course);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_micro_course_name);
				holder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
				holder.syncView = (TextView) convertView.findViewById(R.id.is_synchronized);
				holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);
				holder.creatorView = (TextView) convertView.findViewById(R.id.tv_create_name);

				convertView.setTag(holder);
			}
			else
			{
				// The holder is read from the keyed tag because the plain tag is overwritten with
				// the row's item at the end of getView.
				holder = (ItemViewHolder) convertView
						.getTag(R.id.tag_first);
			}
			
			// 没有封面时按学科显示默认封面
			if(TextUtils.isEmpty(item.coverId))
			{
				String tag = item.subjectName;
				ImageView imageView = holder.coverImage;
				if("语文".equals(tag)){
					
					imageView.setImageResource(R.drawable.mic_chinese);
				}else if("数学".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_math);
				}else if("英语".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_english);
				}
				else if("物理".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_physics);
				}
				else if("化学".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_chemistry);
				}
				else if("生物".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_biologry);
				}
				else if("政治".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_politics);
				}
				else if("历史".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_history);
				}
				else if("地理".equals(tag))
				{
					imageView.setImageResource(R.drawable.mic_geography);
				}
				else
				{
					imageView.setImageResource(R.drawable.mic_chinese);
				}
			}
			holder.coverImage.setVisibility(View.GONE);
			
			if(selectionMode){
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
			if(selectedPositions.contains(position)){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}

			if (item != null)
			{
				
				String title = item.title;
				if(TextUtils.isEmpty(title))
				{
					title = "秒讲";
				}
				holder.titleView.setText(title);
				holder.subjectView.setText("mTvSubjects");
				
				// Status 0 is shown as compressed, 1 as compressing, and any other value as
				// failed.
				switch (item.status)
				{
					case 0:
						holder.subjectView.setText("压缩成功，请点击继续操作");
						holder.subjectView.setTextColor(Color.parseColor("#4bae51"));
						break;
					case 1:
						holder.subjectView.setText("压缩中...");
						holder.subjectView.setTextColor(Color.parseColor("#ff5721"));
						break;
					default:
						holder.subjectView.setText("压缩失败，点击重新添加");
						holder.subjectView.setTextColor(Color.GRAY);
					break;
				}
				holder.creatorView.setText("");
				
				// Times of zero or below hide the date but keep its space (INVISIBLE); other times
				// print as month.day hour:minute.
				if(item.createTime > 0)
				{
					String date = dateFormat.format(new Date(item.createTime));
					holder.createTimeView.setText(date);
					holder.createTimeView.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.createTimeView.setVisibility(View.INVISIBLE);
				}
				
				
				
			}
			holder.syncView.setVisibility(View.GONE);

			convertView.setTag(item);
			// Stored under R.id.tag_first so recycled views can find the holder.
			convertView.setTag(R.id.tag_first, holder);

			return convertView;
		}

		final class ItemViewHolder
		{
			public ImageView coverImage;
			public TextView titleView;
			public TextView createTimeView;
			public TextView subjectView;
			public TextView syncView;
			public TextView creatorView;
			public CheckBox checkBox;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
			// Positions index allVideos; the visible rows match them because loadNextPage copies
			// allVideos in order.
			MiaoJiangInfo info = allVideos.get(position);
			selectedInfo = info;
			// Entries still compressing (status 1) are not opened.
			if(selectedInfo != null && selectedInfo.status == 1)
			{
				showToast("正在压缩视频，请稍后操作");
			}
			else
			{
				Intent intent = new Intent(CompressActivity.this, MicroCourseActivity.class);
				intent.putExtra("action", "detail");
				Bundle bundle = new Bundle();
				bundle.putSerializable("course_info", info);
				AppLogger.debug("--Compress----onItemClick----info="+info);
				intent.putExtras(bundle);
				// Code 2001 ties the detail screen's result to deleting selectedInfo in
				// onActivityResult.
				startActivityForResult(intent, 2001);
			}

	}
	
	@Override
	public final void onLoadMore2() {
		// The refresh is posted to videoListHandler rather than run inside the load callback.
		videoListHandler.post(new RefreshRunnable(this));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (timer != null)
		{
			timer.cancel();
		}
		// The receiver registered in onCreate is released here.
		if (compressReceiver != null)
		{
			unregisterReceiver(compressReceiver);
		}
	}
	
	TimerTask refreshTask = new SendEmptyMessageTask(this);
	
	private final class CompressReceiver extends BroadcastReceiver{

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			AppLogger.debug("--CompressReceiver--onReceive----action="+action);
			// Failure and success both reload from the database so the rows pick up the new
			// status; the progress action's extra is read and not used further.
			if("video_compress_failed".equals(action))
			{
				videoDatabase.loadMiaoJiangs(CompressActivity.this, callback);
			}
			else if("com.learndo.weike.record.generate.progress".equals(action))
			{
				intent.getStringExtra("progress");
			}
			else if("video_success".equals(action))
			{
				videoDatabase.loadMiaoJiangs(CompressActivity.this, callback);
			}
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode)
		{
			switch (requestCode)
			{

				case 2001:{
					
					// The list is reloaded only when the database delete reports success.
					if(DatabaseController.deleteMiaoJiang(this, selectedInfo))
					{
						videoDatabase.loadMiaoJiangs(this, callback);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Used in place of this activity as the item listener while selectionMode is true.
	 */
	private OnItemClickListener selectionClickListener = new MiaoJiangItemClickListener(this);
	
}
