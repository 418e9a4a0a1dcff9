/*
 * Lists topics as two kinds of rows chosen from bit flags on each item: full topic rows and date
 * placeholder rows. getItemViewType maps the flag to a row type, onCreateViewHolder inflates that
 * type's layout, and onBindViewHolder fills it. Each topic row contains a nested image list. Its
 * adapter is cached per position, and its views come from one shared pool. A single click listener
 * set from outside is handed to the publish button, to the row and to every nested image adapter.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TopicListRecycleViewAdapter extends
		android.support.v7.widget.RecyclerView.Adapter
{
	private Context context;
	private List<CreateTopicInfo> topicList;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	/**
	 * The same listener goes on the publish button, the row view and the inner adapters. It stays
	 * null until setItemClickListener is called.
	 */
	private View.OnClickListener itemClickListener;
	private UserInfo userInfo;
	
	/**
	 * Creation times for which CommonUtils.isSameYear holds use the short form without a year; all
	 * others use the form with a four-digit year.
	 */
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd HH:mm", Locale.getDefault());
	/**
	 * Every nested image list uses this one pool, so inner item views can move between rows
	 * instead of being inflated for each row.
	 */
	private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
	/**
	 * Keyed by adapter position, not by topic: rebinding at the same position reuses the cached
	 * adapter and only replaces its URLs.
	 */
	private SparseArray<TopicImageRecycleAdapter> innerAdapters = new SparseArray<TopicImageRecycleAdapter>();
	
	public TopicListRecycleViewAdapter(Context context, List<CreateTopicInfo> topicList) {
		this.context = context;
		this.topicList = topicList;
		this.inflater = LayoutInflater.from(this.context);
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.studentself)
			.showImageOnLoading(R.drawable.topic_loading)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		recycledViewPool.setMaxRecycledViews(10, 5);
	}
	
	@Override
	public int getItemCount()
	{
		return topicList == null ? 0 : topicList.size();
	}

	private static final int VIEW_TYPE_TOPIC = 1;
	private static final int VIEW_TYPE_PLACEHOLDER = 2;
	
	@Override
	public int getItemViewType(int position)
	{
		// Starts from the base adapter's type and overrides it from the flag. Bit 1 wins over bit
		// 2, so a flag of 3 gives a topic row, and a flag with neither bit keeps the base value.
		int viewType = super.getItemViewType(position);
		
		CreateTopicInfo topicInfo = topicList.get(position);
		int flag = topicInfo.getFlag();
		if ((flag & 1) == 1)
			viewType = VIEW_TYPE_TOPIC;
		else if ((flag & 2) == 2)
			viewType = VIEW_TYPE_PLACEHOLDER;

		return viewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		CreateTopicInfo createTopicInfo = topicList.get(position);
		
		switch (getItemViewType(position))
		{
			case VIEW_TYPE_TOPIC:
			{
				TopicHolder xholder = (TopicHolder) holder;
				String nickName = createTopicInfo.getPupilName();
				if (TextUtils.isEmpty(nickName)) {
					nickName = createTopicInfo.getPupilUsername();
				}

				// Bit 8 is tested before bit 0x10, so a flag with both takes this branch: no
				// avatar or publish button, knowledge points in the name view, and a summary of
				// the comma-separated names below.
				if ((createTopicInfo.getFlag() & 8) == 8) {
					xholder.itemTopicCommonHeaderIv.setVisibility(View.GONE);
					xholder.itemTopicCommonPublish.setVisibility(View.GONE);

					TextView textView = null;
					String text = null;
					if (!TextUtils.isEmpty(createTopicInfo.getKnowledgePoint())) {
						text = createTopicInfo.getKnowledgePoint().replaceAll(",", "/");
						textView = xholder.itemTopicCommonNameTv;
					} else {
						textView = xholder.itemTopicCommonNameTv;
						if (TextUtils.isEmpty(createTopicInfo.getKnowledgePoint())) {
							text = context.getString(R.string.no_knowledge);
						} else {
							text = createTopicInfo.getKnowledgePoint();
						}
					}
					textView.setText(text);

					if (!TextUtils.isEmpty(nickName)) {
						String[] names = nickName.split(",");

						// The builder and counters are adapter fields reused across binds, so they
						// are reset here before each summary.
						if (namesBuilder == null)
							namesBuilder = new StringBuilder();
						namesBuilder.setLength(0);
						charCount = 0;
						allNamesShown = false;
						// list names until more than 15 characters are used, then summarize with the total count
						for (int i = 0; i < names.length; i++) {
							// A name is appended before the limit check, so the name that pushes
							// the count past 15 is still shown. Three six-letter names give counts
							// of 6, 12 and 18, and the loop stops with allNamesShown false, adding
							// the suffix with 3. A single 20-letter name also breaks at once and
							// gets the suffix with 1.
							charCount += names[i].length();
							namesBuilder.append(names[i]);

							if (charCount > 15) {
								break;
							}

							// This becomes true only when the last name fits within the limit, and
							// a slash follows every name before it.
							allNamesShown = (i == (names.length - 1));

							if (!allNamesShown) {
								namesBuilder.append("/");
							}
						}

						if (allNamesShown) {
							xholder.itemTopicCommonKnowledgeTv.setText(namesBuilder.toString());
						} else {
							namesBuilder.append(" 等");
							namesBuilder.append(names.length);
							namesBuilder.append("名学生");
							xholder.itemTopicCommonKnowledgeTv.setText(namesBuilder.toString());
						}
					} else {
						xholder.itemTopicCommonKnowledgeTv.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
					}
				}
				else if ((createTopicInfo.getFlag() & 0x10) == 16)
				{
					// Bit 0x10 without bit 8 also hides the avatar and the publish button, puts
					// the knowledge points in the name view and shows a fixed string below them.
					xholder.itemTopicCommonHeaderIv.setVisibility(View.GONE);
					xholder.itemTopicCommonPublish.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(createTopicInfo.getKnowledgePoint())) {
						String text = createTopicInfo.getKnowledgePoint().replaceAll(",", "/");
						xholder.itemTopicCommonNameTv.setText(text);
					} else {
						xholder.itemTopicCommonNameTv.setText(R.string.no_knowledge);
					}

					xholder.itemTopicCommonKnowledgeTv.setText(R.string.teacher_topic_for_student);
				}
				else
				{
					// Plain topic row: the avatar is shown, loaded from the cover address plus the
					// file name of the stored path, or set to the default picture when there is no
					// path.
					xholder.itemTopicCommonHeaderIv.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(createTopicInfo.getPupilHeaderPic())) {
						String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(createTopicInfo.getPupilHeaderPic());
						ImageLoader.getInstance().displayImage(headerUrl, xholder.itemTopicCommonHeaderIv, imageOptions);
					} else {
						xholder.itemTopicCommonHeaderIv.setImageResource(R.drawable.studentself);
					}

					xholder.itemTopicCommonNameTv.setText(TextUtils.isEmpty(nickName) ? context.getString(R.string.no_name) : nickName);
					xholder.itemTopicCommonKnowledgeTv.setText(TextUtils.isEmpty(createTopicInfo.getKnowledgePoint()) ? context.getString(R.string.no_knowledge) : createTopicInfo.getKnowledgePoint());

					// Publish visibility changes only once user info is set. It is visible for the
					// user type teacher and INVISIBLE otherwise, which keeps its layout space.
					if (userInfo != null) {
						if (!"teacher".equals(userInfo.userType)) {
							xholder.itemTopicCommonPublish.setVisibility(View.INVISIBLE);
						} else {
							xholder.itemTopicCommonPublish.setVisibility(View.VISIBLE);
						}
					}
				}

				if ((createTopicInfo.getFlag() & 4) == 4) {
					xholder.topicFlag.setVisibility(View.VISIBLE);
				} else {
					xholder.topicFlag.setVisibility(View.GONE);
				}

				if (CommonUtils.isSameYear(createTopicInfo.getCreateTime())) {
					xholder.itemTopicCommonTime.setText(shortDateFormat.format(createTopicInfo.getCreateTime()));
				} else {
					xholder.itemTopicCommonTime.setText(fullDateFormat.format(createTopicInfo.getCreateTime()));
				}

				// The topic is stored as the publish button's tag and on the row both as the plain
				// tag and under tag_first, so the shared listener can reach the item from either
				// view.
				xholder.itemTopicCommonPublish.setTag(createTopicInfo);
				xholder.itemTopicCommonPublish.setOnClickListener(itemClickListener);
				xholder.itemView.setTag(createTopicInfo);
				xholder.itemView.setTag(R.id.tag_first, createTopicInfo);
				xholder.itemView.setOnClickListener(itemClickListener);
				
				// With nested scrolling off, scrolling is left to the outer list. A new
				// LinearLayoutManager is set on every bind.
				xholder.recycleview.setRecycledViewPool(recycledViewPool);
				xholder.recycleview.setNestedScrollingEnabled(false);
				xholder.recycleview.setLayoutManager(new LinearLayoutManager(context));
				TopicImageRecycleAdapter innerAdapter = innerAdapters.get(position);
				// getTopicUrl must not be null here because it is split on commas; each piece
				// becomes one entry of the inner list.
				String topicUrl = createTopicInfo.getTopicUrl();
				if (innerAdapter == null) {
					innerAdapter = new TopicImageRecycleAdapter(context, Arrays.asList(topicUrl.split(",")));
					innerAdapters.put(position, innerAdapter);					
				} else {
					innerAdapter.setUrls(Arrays.asList(topicUrl.split(",")));
				}
				innerAdapter.setItemClickListener(itemClickListener);
				innerAdapter.setTopicInfo(createTopicInfo);
				xholder.recycleview.setAdapter(innerAdapter);
				
				break;
			}
			case VIEW_TYPE_PLACEHOLDER:
			{
				PlaceHolder xholder = (PlaceHolder) holder;
				
				// The placeholder at position 0 shows the no-new-topics text. At any other
				// position it shows the last-viewed label with that item's creation time as month,
				// day and time.
				if (position == 0)
				{
					xholder.viewPosition.setText(context.getString(R.string.no_new_topic));
				} 
				else
				{
					String date = monthDayFormat.format(new Date(createTopicInfo.getCreateTime()));
					xholder.viewPosition.setText(context.getString(R.string.last_view_position, date));
				}
				break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder = null;
		
		switch (viewType)
		{
			case VIEW_TYPE_TOPIC:
			{
				View layout = inflater.inflate(R.layout.item_topic_list, parent, false);
				holder = new TopicHolder(layout);
				break;
			}
			
			case VIEW_TYPE_PLACEHOLDER:
			{
				View layout = inflater.inflate(R.layout.item_topic_look_position, parent, false);
				holder = new PlaceHolder(layout);
				break;
			}
		}
		
		return holder;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public class PlaceHolder extends RecyclerView.ViewHolder 
	{
		@BindView(R.id.view_position) TextView viewPosition;
		
		public PlaceHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public class TopicHolder extends RecyclerView.ViewHolder 
	{
		@BindView(R.id.item_topic_common_time) TextView itemTopicCommonTime;
		@BindView(R.id.item_topic_common_publish) TextView itemTopicCommonPublish;
		@BindView(R.id.item_topic_common_header_iv) CircleImageView itemTopicCommonHeaderIv;
		@BindView(R.id.item_topic_common_name_tv) TextView itemTopicCommonNameTv;
		@BindView(R.id.item_topic_common_knowledge_tv) TextView itemTopicCommonKnowledgeTv;
		@BindView(R.id.recycleview) RecyclerView recycleview;
		@BindView(R.id.item_topic_flag) TextView topicFlag;

		public TopicHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Scratch state for the bit-8 name summary in onBindViewHolder. It is meaningful only within
	 * one bind and is reset at each use.
	 */
	private int charCount;
	private StringBuilder namesBuilder;
	private boolean allNamesShown;
	
}
