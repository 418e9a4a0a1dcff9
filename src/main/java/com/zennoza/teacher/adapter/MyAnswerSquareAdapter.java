/*
 * Fills one row per CreateTopicInfo: a title from the knowledge point, a subtitle built from
 * stage, subject and creation time, up to three cover images, and a button to view the micro
 * course. Rows are reused, so getView first hides every cover view and divider and then shows only
 * those the current topic needs. showPupilHeader switches rows into pupil mode, which swaps the
 * title for the pupil's name and shows an avatar. setMicroCourseVisible and setItemClickListener
 * change the button, and all three settings are read each time a row is drawn.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.FitWidthImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 答疑广场话题列表的adapter
 */
public final class MyAnswerSquareAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CreateTopicInfo> topicList;
	/**
	 * Cover images are cached on disk only, while avatars are also kept in memory. The two option
	 * sets show different drawables when a load fails.
	 */
	private DisplayImageOptions topicImageOptions;
	private DisplayImageOptions headerImageOptions;
    private ImageLoadingListener imageLoadingListener;
	/**
	 * The short pattern omits the year and is used when CommonUtils.isSameYear holds for the
	 * creation time; the long pattern is used otherwise.
	 */
	private SimpleDateFormat shortDateFormat;
	private SimpleDateFormat longDateFormat;

	public MyAnswerSquareAdapter(Context context, List<CreateTopicInfo> topicList) {
		this.context = context;
		this.topicList = topicList;
		inflater = LayoutInflater.from(context);
		topicImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.topic_load_fail).showImageOnLoading(R.drawable.topic_loading)
				.cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		headerImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.studentself_simple).showImageOnLoading(R.drawable.topic_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        imageLoadingListener = new FitWidthImageListener();
		shortDateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
		longDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
	}

	/**
	 * Set to true by showPupilHeader; nothing here sets it back to false.
	 */
	private boolean showPupilInfo;

	public void showPupilHeader() {
		this.showPupilInfo = true;
	}

	private View.OnClickListener clickListener;

	public void setItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Defaults to visible and is applied to every row at the end of getView.
	 */
	private boolean microCourseVisible = true;

	public void setMicroCourseVisible(boolean visible) {
		microCourseVisible = visible;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return topicList == null ? 0 : topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CreateTopicInfo info = topicList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topic_common_answer_square, null);
			viewHolder = new ViewHolder(convertView);
			// The holder is kept under the tag_second key so that the plain tag stays free for the
			// row's data, which is set just below.
			convertView.setTag(R.id.tag_second, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_second);
		}
		// The row's plain tag carries the current topic, so a click handler on the row can read
		// which topic was tapped.
		convertView.setTag(info);
		viewHolder.answer.setVisibility(View.GONE);
		viewHolder.title.setText(TextUtils.isEmpty(info.getKnowledgePoint()) ? context.getString(R.string.no_knowledge) : info.getKnowledgePoint());
		// The subtitle takes the form stage, "/", then the subject name, and the stage part is
		// skipped when empty. For a stage S and subject name N it reads "S/N" before the time is
		// appended.
		String subTitle = "";
		if (!TextUtils.isEmpty(info.getStage())) {
			subTitle += info.getStage() + "/";
		}
		subTitle += CommonUtils.codeToSubject(info.getSubjectType());
		// When both stage and subject name are empty the time stands alone with no leading space;
		// otherwise one space separates it from the text before it.
		if (!TextUtils.isEmpty(subTitle)) {
			if (CommonUtils.isSameYear(info.createTimeForAnswer)) {
				subTitle += " " + shortDateFormat.format(info.createTimeForAnswer);
			} else {
				subTitle += " " + longDateFormat.format(info.createTimeForAnswer);
			}
		} else {
			if (CommonUtils.isSameYear(info.createTimeForAnswer)) {
				subTitle += shortDateFormat.format(info.createTimeForAnswer);
			} else {
				subTitle += longDateFormat.format(info.createTimeForAnswer);
			}
		}
		viewHolder.subTitle.setText(subTitle);
		// The micro-course button also carries the topic, so the shared clickListener can tell
		// which row's button was tapped.
		viewHolder.lookMicroCourse.setTag(info);
		viewHolder.lookMicroCourse.setVisibility(View.VISIBLE);
		viewHolder.lookMicroCourse.setOnClickListener(clickListener);

		// Reset all cover views and dividers first, because a recycled row may still show the
		// images of another topic.
		viewHolder.topicView.setVisibility(View.GONE);
		viewHolder.topicView1.setVisibility(View.GONE);
		viewHolder.topicView2.setVisibility(View.GONE);
		viewHolder.divideLineOne.setVisibility(View.GONE);
		viewHolder.divideLineTwo.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(info.getTopicUrl())) {
			// Comma-separated URLs are shown only when there are exactly two or three entries; any
			// other count leaves all covers hidden. String.split drops trailing empty parts, so
			// "a,b," counts as two.
			if (info.getTopicUrl().contains(",")) {
				String[] imageUrls = info.getTopicUrl().split(",");
				// 两个封面
				if (imageUrls.length == 2) {
					// Only the file name of each stored URL is kept and appended to the cover
					// download address.
					String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(imageUrls[0]);
					ImageLoader.getInstance().displayImage(coverUrl, viewHolder.topicView, topicImageOptions, imageLoadingListener);
					viewHolder.topicView.setVisibility(View.VISIBLE);

					String coverUrl1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(imageUrls[1]);
					ImageLoader.getInstance().displayImage(coverUrl1, viewHolder.topicView1, topicImageOptions, imageLoadingListener);
					viewHolder.topicView1.setVisibility(View.VISIBLE);

					viewHolder.topicView2.setVisibility(View.GONE);
					// With two covers one divider separates them; three covers use both dividers.
					viewHolder.divideLineOne.setVisibility(View.VISIBLE);
					viewHolder.divideLineTwo.setVisibility(View.GONE);
				} else if (imageUrls.length == 3) {
					// 三个封面
					String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(imageUrls[0]);
					ImageLoader.getInstance().displayImage(coverUrl, viewHolder.topicView, topicImageOptions, imageLoadingListener);
					viewHolder.topicView.setVisibility(View.VISIBLE);

					String coverUrl1 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(imageUrls[1]);
					ImageLoader.getInstance().displayImage(coverUrl1, viewHolder.topicView1, topicImageOptions, imageLoadingListener);
					viewHolder.topicView1.setVisibility(View.VISIBLE);

					String coverUrl2 = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(imageUrls[2]);
					ImageLoader.getInstance().displayImage(coverUrl2, viewHolder.topicView2, topicImageOptions, imageLoadingListener);
					viewHolder.topicView2.setVisibility(View.VISIBLE);
					viewHolder.divideLineOne.setVisibility(View.VISIBLE);
					viewHolder.divideLineTwo.setVisibility(View.VISIBLE);
				}
			} else {
				// 一个封面
				String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.getTopicUrl());
				ImageLoader.getInstance().displayImage(coverUrl, viewHolder.topicView, topicImageOptions, imageLoadingListener);
				viewHolder.topicView.setVisibility(View.VISIBLE);
				viewHolder.topicView1.setVisibility(View.GONE);
				viewHolder.topicView2.setVisibility(View.GONE);
				viewHolder.divideLineOne.setVisibility(View.GONE);
				viewHolder.divideLineTwo.setVisibility(View.GONE);
			}
		}
		// This final setting overrides the VISIBLE set earlier, so setMicroCourseVisible(false)
		// hides the button on every row.
		viewHolder.lookMicroCourse.setVisibility(microCourseVisible ? View.VISIBLE : View.GONE);
		viewHolder.headerView.setVisibility(showPupilInfo ? View.VISIBLE : View.GONE);
		if (showPupilInfo) {
			// Pupil mode replaces the knowledge-point title with the real name, and falls back to
			// the username when the real name is empty.
			String name = TextUtils.isEmpty(info.getPupilName()) ? info.getPupilUsername() : info.getPupilName();
			viewHolder.title.setText(name);
			if (!TextUtils.isEmpty(info.getPupilHeaderPic())) {
				String picUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(info.getPupilHeaderPic());
				ImageLoader.getInstance().displayImage(picUrl, viewHolder.headerView, headerImageOptions);
			} else {
				// Without an avatar path a fixed local drawable is shown, which differs from the
				// failure drawable set in headerImageOptions.
				viewHolder.headerView.setImageResource(R.drawable.studentself);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's views, which ButterKnife.bind fills through the matching ViewBinding class.
	 */
	static class ViewHolder {
		@BindView(R.id.answer_square_header) public CircleImageView headerView;
		@BindView(R.id.answer_square_item_right) public View answer;
		@BindView(R.id.answer_square_item_title) public TextView title;
		@BindView(R.id.answer_square_item_subtitle) public TextView subTitle;

		@BindView(R.id.topic_view) public ImageView topicView;
		@BindView(R.id.topic_view1) public ImageView topicView1;
		@BindView(R.id.topic_view2) public ImageView topicView2;
		@BindView(R.id.item_topic_common_divide_line_one) public View divideLineOne;
		@BindView(R.id.item_topic_common_divide_line_two) public View divideLineTwo;

		@BindView(R.id.look_micro_course) public View lookMicroCourse;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
