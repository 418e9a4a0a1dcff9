/*
 * Binds a list of CreateTopicInfo records into topic rows, one inflated item_topic_common view per
 * record. getView fills in the author, time, knowledge point, avatar and up to three topic images.
 * The images load through the shared ImageLoader, and TopicImageLoadListener resizes each image
 * view to the screen width. The user's type, read once from DatabaseController in the constructor,
 * decides which controls show, together with the hideMore, headerRightVisible and similarMode
 * flags. Clicks on the publish and more views go through PublishClickListener and
 * MoreClickListener2 to the ItemClickListener passed in. The flag setters do not refresh the list,
 * so they take effect on the next bind, for example after setTopics.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class CreateTopicAdapter extends BaseAdapter {

	/**
	 * Public flag read on every bind. When true, the more view is set to GONE, but similarMode
	 * later sets it visible again.
	 */
	public boolean hideMore;
	private List<CreateTopicInfo> topics;
	private UserInfo userInfo;
	private LayoutInflater inflater;
	/**
	 * Package-private so the click listener classes can read it at click time. It may be null, and
	 * then clicks do nothing.
	 */
	ItemClickListener clickListener;
	/**
	 * Formats create times as month/day and 24-hour time, such as "3/5 14:07". Both the time view
	 * and the similar-mode texts use it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());
	private DisplayImageOptions topicImageOptions;
	private DisplayImageOptions avatarOptions;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;
	/**
	 * Static, so every instance shares the context of the adapter constructed most recently.
	 * getView uses it for the similar-count string and color.
	 */
	private static Context sContext;

	/**
	 * When true, rows show the header-right view and hide the more view. It is checked before
	 * similarMode, so it wins if both are set.
	 */
	private boolean headerRightVisible = false;

	private boolean similarMode = false;

	public CreateTopicAdapter(Context context, ItemClickListener listener) {
		// Topic images are cached on disk only, while avatars below are also kept in memory. Both
		// show the loading drawable until the image arrives.
		topicImageOptions = new DisplayImageOptions.Builder()//
				.showImageOnFail(R.drawable.topic_load_fail)//
				.showImageOnLoading(R.drawable.topic_loading)//
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.build();

		avatarOptions = new DisplayImageOptions.Builder()//
				.showImageOnFail(R.drawable.studentself)//
				.showImageOnLoading(R.drawable.topic_loading)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true).build();
		sContext = context;
		this.clickListener = listener;
		inflater = LayoutInflater.from(sContext);
		imageListener = new TopicImageLoadListener();
		DatabaseController.getInstance();
		// Read once here. If it is null, getView leaves publish and more visibility as the layout
		// or an earlier bind set it.
		userInfo = DatabaseController.getUserInfo(context);
	}

	/**
	 * Keeps the given list reference and triggers a full rebind. Passing null empties the list.
	 */
	public void setTopics(List<CreateTopicInfo> topicInfos) {
		this.topics = topicInfos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setTopics reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder = null;
		CreateTopicInfo info = topics.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topic_common, null);
		} else {
			// A recycled row carries its holder under tag_first. A new row, or one without that
			// tag, gets a fresh holder below.
			holder = (TopicViewHolder) convertView.getTag(R.id.tag_first);
		}
		if (holder == null) {
			holder = new TopicViewHolder();
		}
		// Every field is looked up again on each bind, whether the holder is new or reused.
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_topic_common_header_iv);
		holder.publishView = (TextView) convertView.findViewById(R.id.item_topic_common_publish);
		holder.moreView = (TextView) convertView.findViewById(R.id.item_topic_common_more);
		holder.timeView = (TextView) convertView.findViewById(R.id.item_topic_common_time);
		holder.nameView = (TextView) convertView.findViewById(R.id.item_topic_common_name_tv);
		holder.knowledgeView = (TextView) convertView.findViewById(R.id.item_topic_common_knowledge_tv);
		holder.topicImage1 = (ImageView) convertView.findViewById(R.id.topic_view);
		holder.topicImage2 = (ImageView) convertView.findViewById(R.id.topic_view1);
		holder.topicImage3 = (ImageView) convertView.findViewById(R.id.topic_view2);
		holder.dividerOne = convertView.findViewById(R.id.item_topic_common_divide_line_one);
		holder.dividerTwo = convertView.findViewById(R.id.item_topic_common_divide_line_two);
		holder.statusView = (TextView) convertView.findViewById(R.id.item_topic_common_topic_status);
		holder.headerRight = convertView.findViewById(R.id.item_topic_common_header_right);
		// Only a user whose type is exactly "teacher" sees publish and more. Other users get
		// INVISIBLE, which keeps the views' space in the layout.
		if (userInfo != null) {
			if (!"teacher".equals(userInfo.userType)) {
				holder.publishView.setVisibility(View.INVISIBLE);
				holder.moreView.setVisibility(View.INVISIBLE);
			} else {
				holder.publishView.setVisibility(View.VISIBLE);
				holder.moreView.setVisibility(View.VISIBLE);
			}
		}
		// Applied after the teacher check, so hideMore hides the more view even for teachers. GONE
		// also frees its space.
		if (hideMore) {
			holder.moreView.setVisibility(View.GONE);
		}
		holder.timeView.setText(dateFormat.format(info.getCreateTime()));
		// The name falls back from the pupil's name to the username, and to "--" when both are
		// empty.
		String name = info.getPupilName();
		if (TextUtils.isEmpty(name)) {
			name = info.getPupilUsername();
		}
		holder.nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
		// An empty knowledge point shows a fixed placeholder meaning that no knowledge point was
		// given.
		holder.knowledgeView.setText(TextUtils.isEmpty(info.getKnowledgePoint()) ? "未指定知识点"
				: info.getKnowledgePoint());
		// avatar
		if (!TextUtils.isEmpty(info.getPupilHeaderPic())) {
			// The URL is the cover download address plus FileUtils.getFileName of the stored path.
			// The topic images below use the same scheme.
			String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.getPupilHeaderPic());
			ImageLoader.getInstance().displayImage(url, holder.avatar, avatarOptions);
		} else {
			holder.avatar.setImageResource(R.drawable.studentself);
		}
		// The status label shows when either the course count or the study plan count is positive.
		if (info.getCourseNum() > 0 || info.getStudyPlanNum() > 0) {
			holder.statusView.setVisibility(View.VISIBLE);
		} else {
			holder.statusView.setVisibility(View.GONE);
		}
		// topicImage
		holder.topicImage1.setVisibility(View.GONE);
		// Recycled rows keep the image and divider visibility of their previous topic. All of them
		// are hidden first, so the branches below turn on only what this topic needs.
		holder.topicImage2.setVisibility(View.GONE);
		holder.topicImage3.setVisibility(View.GONE);
		holder.dividerOne.setVisibility(View.GONE);
		holder.dividerTwo.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(info.getTopicUrl())) {
			String url;
			// Two comma-separated parts show images one and two with the first divider. Three
			// parts show all three images with both dividers. Any other count leaves everything
			// hidden. For example, "a.jpg,b.jpg" gives two images, while "a.jpg," splits to one
			// part and shows none.
			if (info.getTopicUrl().contains(",")) {
				String[] strAry = info.getTopicUrl().split(",");
				if (strAry.length == 2) {
					// 第一张图片
					url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(strAry[0]);
					ImageLoader.getInstance().displayImage(url, holder.topicImage1, topicImageOptions, imageListener);
					holder.topicImage1.setVisibility(View.VISIBLE);
					// 第二张图片
					String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(strAry[1]);
					ImageLoader.getInstance().displayImage(url1, holder.topicImage2, topicImageOptions, imageListener);
					holder.topicImage2.setVisibility(View.VISIBLE);
					holder.topicImage3.setVisibility(View.GONE);
					holder.dividerOne.setVisibility(View.VISIBLE);
					holder.dividerTwo.setVisibility(View.GONE);
				} else if (strAry.length == 3) {
					// 第一张图片
					url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(strAry[0]);
					ImageLoader.getInstance().displayImage(url, holder.topicImage1, topicImageOptions, imageListener);
					holder.topicImage1.setVisibility(View.VISIBLE);
					// 第二张图片
					String url1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(strAry[1]);
					ImageLoader.getInstance().displayImage(url1, holder.topicImage2, topicImageOptions, imageListener);
					holder.topicImage2.setVisibility(View.VISIBLE);
					// 第三张图片
					String url2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(strAry[2]);
					ImageLoader.getInstance().displayImage(url2, holder.topicImage3, topicImageOptions, imageListener);
					holder.topicImage3.setVisibility(View.VISIBLE);
					holder.dividerOne.setVisibility(View.VISIBLE);
					holder.dividerTwo.setVisibility(View.VISIBLE);
				}
			} else {
				// Without a comma, the whole value is one image shown in the first slot.
				url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.getTopicUrl());
				ImageLoader.getInstance().displayImage(url, holder.topicImage1, topicImageOptions, imageListener);
				holder.topicImage1.setVisibility(View.VISIBLE);
				holder.topicImage2.setVisibility(View.GONE);
				holder.topicImage3.setVisibility(View.GONE);
				holder.dividerOne.setVisibility(View.GONE);
				holder.dividerTwo.setVisibility(View.GONE);
			}
		}
		// New listeners are made on each bind, so each one carries this row's current position.
		holder.publishView.setOnClickListener(new PublishClickListener(this, parent, position));
		holder.moreView.setOnClickListener(new MoreClickListener2(this, parent, position));

		// Runs after the hideMore and teacher checks, so these modes override both for the more
		// view.
		if (headerRightVisible) {
			holder.headerRight.setVisibility(View.VISIBLE);
			holder.moreView.setVisibility(View.GONE);
		} else if (similarMode) {
			holder.headerRight.setVisibility(View.GONE);
			holder.moreView.setVisibility(View.VISIBLE);

			// Similar mode shifts the texts: the name view takes the knowledge point text set
			// above, and the knowledge view shows the create time.
			holder.nameView.setText(holder.knowledgeView.getText());
			holder.knowledgeView.setText(dateFormat.format(info.getCreateTime()));

			// The knowledge view becomes the date followed by the formatted count, and the count
			// passed in is similarTopicCount minus one. With date "3/5 14:07" (9 characters) and a
			// count of 4, "3" is formatted in. The app color then runs from index 10 to the end of
			// the text.
			if (info.getSimilarTopicCount() > 0) {
				try {
					Integer similarTopicCount = info.getSimilarTopicCount();
					if (similarTopicCount > 0) {
						String similarText = String.format(sContext.getString(R.string.text_similarity_count),
								String.valueOf(similarTopicCount - 1));
						if (similarTopicCount > 0) {
							String text = dateFormat.format(info.getCreateTime()).concat(similarText);
							SpannableStringBuilder style = new SpannableStringBuilder(text);
							style.setSpan(new ForegroundColorSpan(sContext.getResources().getColor(R.color.app_color)),
									dateFormat.format(info.getCreateTime()).length() + 1, text.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.knowledgeView.setText(style);
						}
					}
				} catch (Exception e) {
					// If building the styled text fails, the error is printed and the plain date
					// set above stays.
					e.printStackTrace();
				}
			}
		}
		// The holder goes under tag_first for reuse. The topic goes under tag_second on the row
		// and on the publish and more views, where click handlers can read it.
		convertView.setTag(R.id.tag_first, holder);
		convertView.setTag(R.id.tag_second, info);
		holder.publishView.setTag(R.id.tag_second, info);
		holder.moreView.setTag(R.id.tag_second, info);
		return convertView;
	}

	public static interface ItemClickListener {
		/**
		 * 
		 * @param item
		 *            点击控件本身
		 * @param itemView
		 *            控件所在的父容器
		 * @param position
		 *            当前位置
		 */
		void onClick(View item, View itemView, int position);
	}

	/**
	 * Resizes a loaded image view to the screen width minus 31 dp and imagePadding, keeping the
	 * bitmap's aspect ratio.
	 */
	private static final class TopicImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage == null) {
				return;
			}
			ImageView iv = (ImageView) view;
			if (iv == null) {
				return;
			}

			ViewGroup.LayoutParams lp = iv.getLayoutParams();
			// With screenWidth 1080, density 3 and imagePadding 0, the width is 1080 - 93 = 987. A
			// 500x250 bitmap then gets a height of (987/500)*250 = 493.
			lp.width = CommonUtils.screenWidth - (int) (31 * CommonUtils.density) - imagePadding;
			lp.height = (int) (((float) lp.width / loadedImage.getWidth()) * loadedImage.getHeight());
			iv.setLayoutParams(lp);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);

			AppLogger.debug("-TopicAdater-onLoadingFailed--imageUri=" + imageUri + ",failReason=" + failReason.toString());

			// On failure, the view gets the same width without imagePadding, and a height of half
			// that width clamped to 300..600. A width of 987 gives 493, 500 gives 300, and 1400
			// gives 600.
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = CommonUtils.screenWidth - (int) (31 * CommonUtils.density);
			lp.height = Math.max(300, Math.min(lp.width / 2, 600));

			AppLogger.debug("-TopicAdater-onLoadingFailed--lp.height=" + lp.height + ",lp.width=" + lp.width);

			view.setLayoutParams(lp);
		}
	}
	
	/**
	 * Static, so one value applies to every adapter instance. It applies only to images that load
	 * successfully.
	 */
	private static int imagePadding = 0;
	
	/**
	 * 设置图片宽度需额外减去的padding
	 * @param padding
	 */
	public static void setImagePadding(int padding) {
		imagePadding = padding;
	}

	/**
	 * Holds a row's views and is stored on the row under tag_first.
	 */
	private final class TopicViewHolder {
		CircleImageView avatar;
		TextView publishView;
		TextView moreView;
		TextView timeView;
		TextView nameView;
		TextView knowledgeView;
		public ImageView topicImage1;
		public ImageView topicImage2;
		public ImageView topicImage3;
		View dividerOne;
		View dividerTwo;
		public TextView statusView;
		public View headerRight;
	}

	/**
	 * Takes effect on the next bind, because nothing is refreshed here.
	 */
	public void setHeaderRightVisible(boolean arg) {
		headerRightVisible = arg;
	}

	/**
	 * Like setHeaderRightVisible, this affects only later binds.
	 */
	public void setSimilarMode(boolean similarMode) {
		this.similarMode = similarMode;
	}
}
