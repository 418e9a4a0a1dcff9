/*
 * Shows the details of one micro course (creator, title, subject with knowledge points,
 * description, price and up to three question images) and lets the user open an image large or
 * queue the course videos for download. onCreateView inflates the layout and, when the host
 * activity implements ObservableScrollViewCallbacks, links the scroll view to it.
 * onActivityCreated then finds the views and builds the image options. setMicroCourse stores the
 * course and posts a runnable to the handler, and buildCourseInfo fills the views, so it depends
 * on onActivityCreated having run first.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.LargeImagePreviewActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.player.DownloadInfo;
import com.zennoza.teacher.player.DownloadService;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.Date;
import java.util.HashMap;

public class MicroCourseDescriptionFragment extends BaseFragment implements
		View.OnClickListener {

	MicroCourseInfo microCourseInfo;
	TextView creatorName;
	TextView creatorSchool;
	TextView courseTitle;
	TextView descriptionView;
	TextView priceView;
	TextView subjectKnowledge;
	private TextView downloadVideoButton;

	LinearLayout topicViewLayout;
	ImageView topicImageOne;
	ImageView topicImageTwo;
	ImageView topicImageThree;

	private CircleImageView teacherIcon;
	private View titleLayout;
	private ImageView videoOne;
	private ImageView videoTwo;
	private ImageView videoThree;
	private Activity hostActivity;
	private FileUtils imageCacheHelper;
	private int touchSlop;
	/**
	 * Static, so one map of download tasks keyed by string is shared by every instance of this
	 * fragment.
	 */
	public static HashMap<String, com.bokecc.sdk.mobile.download.DownloadTask> downloadTasks = new HashMap<String, com.bokecc.sdk.mobile.download.DownloadTask>();
	private View rootView;
	private Handler handler =  new MicroCourseDescriptionHandler(this);

	/**
	 * Fills the views from microCourseInfo and does nothing when it is null. Each comma-separated
	 * knowledge point is appended to the subject after a slash, so subject Math with points a,b
	 * shows Math/a/b. The description is trimmed, so it must not be null; when it is blank and
	 * there are no question ids, a placeholder text replaces it. The price is prefixed with a yuan
	 * sign.
	 */
	static void buildCourseInfo(MicroCourseDescriptionFragment fragment) {
		AppLogger.debug("--MicroCourseDetailActivity--buildCourseInfo--mMicroCourseInfo="
				+ fragment.microCourseInfo);
		if (fragment.microCourseInfo != null) {
			fragment.creatorName.setText(fragment.microCourseInfo.username);
			fragment.courseTitle.setText(fragment.microCourseInfo.title);
			fragment.creatorSchool.setText("代码中写死  还在调试中 ");
			String subjectName = fragment.microCourseInfo.subjectName;
			if (!TextUtils.isEmpty(fragment.microCourseInfo.knowledgePoint)) {
				if (fragment.microCourseInfo.knowledgePoint.contains(",")) {
					String[] points = fragment.microCourseInfo.knowledgePoint
							.split(",");
					for (int i = 0; i < points.length; i++) {
						subjectName = subjectName + "/" + points[i];
					}
				} else {
					subjectName = subjectName + "/"
							+ fragment.microCourseInfo.knowledgePoint;
				}
			}
			fragment.subjectKnowledge.setText(subjectName);
			fragment.descriptionView.setText(fragment.microCourseInfo.description
					.trim());
			if (TextUtils.isEmpty(fragment.microCourseInfo.description.trim())
					&& TextUtils.isEmpty(fragment.microCourseInfo.questionIds)) {
				fragment.descriptionView.setText("暂无微课描述");
			}
			fragment.priceView.setText("¥" + fragment.microCourseInfo.price);
			// Question ids drive the images: two ids fill the first two views and hide the third,
			// three ids fill all three, and a single id without commas fills only the first. Any
			// other count leaves the views as they were. Each URL is the file download address
			// plus ?file_id= and the id. With no ids the whole image row is hidden.
			if (!TextUtils.isEmpty(fragment.microCourseInfo.questionIds)) {
				String questionIds = fragment.microCourseInfo.questionIds;
				if (!TextUtils.isEmpty(questionIds)) {
					if (questionIds.contains(",")) {
						String[] ids = questionIds.split(",");
						if (ids.length == 2) {
							String url = ProtocolAddressManager.FILE_DOWNLOAD
									+ "?file_id=" + ids[0];
							ImageLoader.getInstance().displayImage(url,
									fragment.topicImageOne,
									fragment.displayOptions,
									fragment.imageLoadListener);
							fragment.topicImageOne.setVisibility(View.VISIBLE);
							String url1 = ProtocolAddressManager.FILE_DOWNLOAD
									+ "?file_id=" + ids[1];
							ImageLoader.getInstance().displayImage(url1,
									fragment.topicImageTwo,
									fragment.displayOptions,
									fragment.imageLoadListener);
							fragment.topicImageTwo.setVisibility(View.VISIBLE);
							fragment.topicImageThree.setVisibility(View.GONE);
						} else if (ids.length == 3) {
							String url = ProtocolAddressManager.FILE_DOWNLOAD
									+ "?file_id=" + ids[0];
							ImageLoader.getInstance().displayImage(url,
									fragment.topicImageOne,
									fragment.displayOptions,
									fragment.imageLoadListener);
							fragment.topicImageOne.setVisibility(View.VISIBLE);
							String url1 = ProtocolAddressManager.FILE_DOWNLOAD
									+ "?file_id=" + ids[1];
							ImageLoader.getInstance().displayImage(url1,
									fragment.topicImageTwo,
									fragment.displayOptions,
									fragment.imageLoadListener);
							fragment.topicImageTwo.setVisibility(View.VISIBLE);
							String url2 = ProtocolAddressManager.FILE_DOWNLOAD
									+ "?file_id=" + ids[2];
							ImageLoader.getInstance().displayImage(url2,
									fragment.topicImageThree,
									fragment.displayOptions,
									fragment.imageLoadListener);
							fragment.topicImageThree.setVisibility(View.VISIBLE);
						}
					} else {
						String url = ProtocolAddressManager.FILE_DOWNLOAD
								+ "?file_id=" + questionIds;
						AppLogger.debug("tester------------url:" + questionIds);
						ImageLoader.getInstance().displayImage(url,
								fragment.topicImageOne,
								fragment.displayOptions,
								fragment.imageLoadListener);
						fragment.topicImageOne.setVisibility(View.VISIBLE);
						fragment.topicImageTwo.setVisibility(View.GONE);
						fragment.topicImageThree.setVisibility(View.GONE);
					}
				}
			} else {
				fragment.topicViewLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does nothing unless the fragment has arguments. A non-null course is stored and then
	 * rendered by a runnable posted to the handler, so the views are filled after the current
	 * message. With a null course it reads the int course_info from the arguments and only shows a
	 * toast, choosing the text by whether that id is positive.
	 */
	public final void setMicroCourse(MicroCourseInfo microCourse) {
		Bundle bundle = getArguments();
		AppLogger.debug("--micDetail-----bundle="+bundle);
		if (bundle != null) {
			this.microCourseInfo = microCourse;
			AppLogger.debug("--micDetail-----mMicroCourseInfo="+microCourseInfo);
			if (this.microCourseInfo != null) {
				handler.post(new MicroCourseDescriptionRunnable(this));
			} else {
				int course_id = bundle.getInt("course_info", -1);
				if (course_id > 0) {
					Toast.makeText(hostActivity, "请求微课详情，借口还没搞", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(hostActivity, "微课不存在", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}
	}

	/**
	 * Opens the preview screen with the value under image_url and the fromZennoZa flag; empty
	 * input is ignored. onClick passes a bare question id here.
	 */
	private void showLargeImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(hostActivity,
					LargeImagePreviewActivity.class);
			intent.putExtra("image_url", url);
			intent.putExtra("fromZennoZa", true);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views must exist before buildCourseInfo runs, and rootView comes from onCreateView.
		// The image options cache in memory and on disk and apply EXIF orientation.
		super.onActivityCreated(savedInstanceState);
		hostActivity = getActivity();
		touchSlop = ViewConfiguration.get(hostActivity).getScaledTouchSlop();
		imageCacheHelper = new FileUtils(hostActivity);
		imageCacheHelper
				.setCacheDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		creatorName = (TextView) rootView.findViewById(R.id.course_create_name);
		creatorSchool = (TextView) rootView
				.findViewById(R.id.course_creater_school);
		courseTitle = (TextView) rootView.findViewById(R.id.course_title);
		titleLayout = rootView.findViewById(R.id.couse_title_layout);
		subjectKnowledge = (TextView) rootView
				.findViewById(R.id.course_subject_knowledge);
		descriptionView = (TextView) rootView.findViewById(R.id.description);
		priceView = (TextView) rootView.findViewById(R.id.course_price);
		teacherIcon = (CircleImageView) rootView
				.findViewById(R.id.iv_teacher_icon);
		teacherIcon.setOnClickListener(this);

		topicViewLayout = (LinearLayout) rootView
				.findViewById(R.id.topic_view_layout);
		topicImageOne = (ImageView) rootView.findViewById(R.id.topic_view01);
		topicImageOne.setOnClickListener(this);
		topicImageTwo = (ImageView) rootView.findViewById(R.id.topic_view02);
		topicImageTwo.setOnClickListener(this);
		topicImageThree = (ImageView) rootView.findViewById(R.id.topic_view03);
		topicImageThree.setOnClickListener(this);
		videoOne = (ImageView) rootView.findViewById(R.id.video_one);
		videoOne.setOnClickListener(this);
		videoTwo = (ImageView) rootView.findViewById(R.id.video_two);
		videoTwo.setOnClickListener(this);
		videoThree = (ImageView) rootView.findViewById(R.id.video_three);
		videoThree.setOnClickListener(this);
		downloadVideoButton = (TextView) rootView
				.findViewById(R.id.download_video);
		downloadVideoButton.setOnClickListener(this);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Each of the course's videos joins the download list under the course title (numbered when
	 * there are several), and DownloadService starts on the first.
	 */
	private void downloadVideos() {
		// A missing course or empty videoIds shows a toast and stops, so the service is never
		// started without entries.
		if (microCourseInfo == null || TextUtils.isEmpty(microCourseInfo.videoIds)) {
			Toast.makeText(getActivity(), "未推荐视频资源", Toast.LENGTH_SHORT).show();
			return;
		}
		String[] videoIds = microCourseInfo.videoIds.split(",");
		String first = null;
		// Example: title Fractions with videoIds a,b adds Fractions-1 and Fractions-2 and starts
		// the service with Fractions-1; a single id keeps the plain title.
		for (int i = 0; i < videoIds.length; i++) {
			String title = videoIds.length == 1 ? microCourseInfo.title : microCourseInfo.title + "-" + (i + 1);
			TransferDataSet.addDownloadInfo(new DownloadInfo(videoIds[i], title, 0, null, 100, new Date(), 0));
			if (first == null) {
				first = title;
			}
		}
		Intent intent = new Intent(getActivity(), DownloadService.class);
		intent.putExtra("title", first);
		getActivity().startService(intent);
		Toast.makeText(getActivity(), "已加入下载列表", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.download_video:
			downloadVideos();
			break;
		// Each question image opens the id at its own position in questionIds; the views are only
		// made visible when that many ids exist.
		case R.id.topic_view01:
			showLargeImage(microCourseInfo.questionIds.split(",")[0]);
			break;
		case R.id.topic_view02:
			showLargeImage(microCourseInfo.questionIds.split(",")[1]);
			break;
		case R.id.topic_view03:
			showLargeImage(microCourseInfo.questionIds.split(",")[2]);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_micro_course_description, null);
		ObservableScrollView scrollView = (ObservableScrollView) rootView
				.findViewById(R.id.scroll);
		Activity parentActivity = getActivity();
		// Scroll sync is set up only when the host implements ObservableScrollViewCallbacks. A
		// saved ARG_SCROLL_Y argument is applied after the next global layout, once the content
		// has a height to scroll into, and the host's R.id.root view group receives intercepted
		// touches.
		if (parentActivity instanceof ObservableScrollViewCallbacks) {
			Bundle args = getArguments();
			if (args != null && args.containsKey("ARG_SCROLL_Y")) {
				int scrollY = args.getInt("ARG_SCROLL_Y", 0);
				ScrollUtils.addOnGlobalLayoutListener(scrollView,
						new ScrollToPositionRunnable(this, scrollView, scrollY));
			}

			scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity
					.findViewById(R.id.root));
			scrollView
					.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
		}
		return rootView;
	}

	/**
	 * Sizes an ImageView to the loaded bitmap's aspect ratio, but only while the view still has no
	 * height, so a view already laid out keeps its size. The width is the screen width less
	 * scaleValue(31); if that came to 1040 pixels, a 520 by 260 bitmap would give a height of 520.
	 */
	private static final class ImageAspectListener extends SimpleImageLoadingListener {

		@Override
		public final void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				if (imageView != null && imageView.getHeight() <= 0) {
					android.view.ViewGroup.LayoutParams params = imageView
							.getLayoutParams();
					params.width = CommonUtils.screenWidth
							- CommonUtils.scaleValue(31);
					int newHeight = (int) ((params.width / (float) (loadedImage
							.getWidth())) * (loadedImage.getHeight()));
					params.height = newHeight;

					imageView.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Built in onActivityCreated, so it is null until then.
	 */
	DisplayImageOptions displayOptions;
	/**
	 * A single listener instance serves all three question images.
	 */
	ImageLoadingListener imageLoadListener = new ImageAspectListener();
}
