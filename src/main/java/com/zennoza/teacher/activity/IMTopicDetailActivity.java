/*
 * Shows a topic record passed in by intent (topic and answer images, knowledge-point tags,
 * importance stars, error count, text answer and summary) next to the student who owns it, and
 * lets the user send that student a lecture video, a new micro course or courses picked from a
 * library. onCreate reads account, sessionType and topicInfo from the intent and fills the views.
 * It also copies the first topic image into a temp file that the lecture button later hands on.
 * Student details come from UserInfoCache or a NIM fetch, and the send buttons refuse to go on
 * until the cache has them. onClick starts child screens with request codes 33, 34 and 36, and
 * onActivityResult handles each reply: 36 chains to a confirm screen under 35, and the others
 * return a result, send a NIM video message or open the P2P chat.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.AutoLineRadioGroup;
import com.zennoza.teacher.view.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.session.activity.P2PMessageActivity;
import com.vallavo.util.file.FileUtil;
import com.vallavo.util.storage.StorageType;
import com.vallavo.util.storage.StorageUtil;
import com.vallavo.util.string.MD5Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IMTopicDetailActivity extends BaseActivity {
	/**
	 * Stays null when the intent lacks it; every topic field shown and every send action reads
	 * from it.
	 */
	private CreateTopicInfo topicInfo;
	private TextView backButton;
	private TextView titleView;
	
	private CircleImageView headerIcon;
	private TextView nameView;
	
	private TextView createTimeView;
	private ImageView topicImageView1;
	private ImageView topicImageView2;
	private ImageView topicImageView3;
	private ImageView answerImageView1;
	private ImageView answerImageView2;
	private ImageView answerImageView3;
	private RatingBar importanceBar;
	private AutoLineRadioGroup knowledgeGroup;
	private TextView answerView;
	private TextView errorNumView;
	private TextView summaryView;
	private DisplayImageOptions displayOptions;
	/**
	 * The peer account from the intent; it is the user-info lookup key, the target of the sent
	 * video and the chat opened afterwards.
	 */
	private String account;
	/**
	 * Chooses in onActivityResult whether a result is only handed back to the caller (P2P) or a
	 * message is sent and the chat is opened.
	 */
	private SessionTypeEnum sessionType;
	private Dialog loadingDialog11;
	/**
	 * One listener shared by all six topic and answer images, so each is stretched to the same
	 * width.
	 */
	private ImageLoadingListener loadingListener = new ImageSizeListener();
	
	// Resizes the loaded image to the screen width, keeping its aspect ratio
	private static final class ImageSizeListener extends
			SimpleImageLoadingListener {
		/**
		 * Example: screen width 1080 and density 3 give width 1080 - 93 = 987; a 500x400 bitmap
		 * then gets height 987 / 500 * 400 = 789. The float cast matters because integer division
		 * would give 987 / 500 = 1 and a height of 400.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			if (null != loadedImage) {
				ImageView imageView = (ImageView) view;
				if (null != imageView) {
					ViewGroup.LayoutParams layoutParams = imageView
							.getLayoutParams();
					// The 31 is in dp and is turned into pixels with the screen density before it
					// is subtracted.
					int screenPadding = 31;
					layoutParams.width = CommonUtils.screenWidth
							- (int) (screenPadding * CommonUtils.density);
					layoutParams.height = (int) ((float) layoutParams.width
							/ loadedImage.getWidth() * loadedImage.getHeight());
					imageView.setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * onRequestFinished forwards both user-info result codes to this handler as empty messages
	 * instead of acting on them itself.
	 */
	private Handler resultHandler = new IMTopicDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_topic_detail);

		// Back, the six image views and the three send buttons all register this activity, so
		// every tap ends up in onClick.
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("错题详情");
		titleView.setVisibility(View.VISIBLE);
		headerIcon = (CircleImageView) findViewById(R.id.iv_im_header_icon);
		nameView = (TextView) findViewById(R.id.tv_im_name);
		createTimeView = (TextView) findViewById(R.id.tv_topic_create_time);
		topicImageView1 = (ImageView) findViewById(R.id.topic_detail_topic_view);
		topicImageView1.setOnClickListener(this);
		topicImageView2 = (ImageView) findViewById(R.id.topic_detail_topic_view1);
		topicImageView2.setOnClickListener(this);
		topicImageView3 = (ImageView) findViewById(R.id.topic_detail_topic_view2);
		topicImageView3.setOnClickListener(this);
		answerImageView1 = (ImageView) findViewById(R.id.iv_topic_detail_answer);
		answerImageView1.setOnClickListener(this);
		answerImageView2 = (ImageView) findViewById(R.id.iv_topic_detail_answer_1);
		answerImageView2.setOnClickListener(this);
		answerImageView3 = (ImageView) findViewById(R.id.iv_topic_detail_answer_2);
		answerImageView3.setOnClickListener(this);
		importanceBar = (RatingBar) findViewById(R.id.topic_detail_importance);
		knowledgeGroup = (AutoLineRadioGroup) findViewById(R.id.auto_topic_knowledge);
		answerView = (TextView) findViewById(R.id.tv_topic_answer);
		errorNumView = (TextView) findViewById(R.id.tv_error_num);
		summaryView = (TextView) findViewById(R.id.tv_topic_summary);
		findViewById(R.id.btn_send_miaojiang).setOnClickListener(this);
		findViewById(R.id.btn_send_micro_course).setOnClickListener(this);
		findViewById(R.id.btn_send_mic_from_library).setOnClickListener(this);

		// A failed load shows a placeholder rather than an empty view, and images are cached on
		// disk so reopening a topic can skip the download.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.topic_load_fail).showImageOnLoading(R.drawable.topic_loading)
				.cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

		// Without extras the three fields stay null, and all topic filling below is skipped.
		Intent intent = getIntent();
		if (intent != null) {
			account = intent.getStringExtra("account");
			sessionType = (SessionTypeEnum) intent
					.getSerializableExtra("sessionType");
			topicInfo = (CreateTopicInfo) intent
					.getSerializableExtra("topicInfo");
		}
		AppLogger.debug("--------------mTopicInfo = " + topicInfo);
		// 用户信息
		if (!TextUtils.isEmpty(account)) {
			NimUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(account);
			if (userInfo != null
					&& userInfo.getExtensionMap() != null) {
				showPupilInfo(userInfo.getExtensionMap());
			} else {
				List<String> accounts = new ArrayList<String>();
				accounts.add(account);
				NIMClient.getService(UserService.class).fetchUserInfo(accounts)
						.setCallback(new IMTopicDetailUserInfoCallback(this));
			}
		}

		if (topicInfo != null) {
			// Deletes any temp image left from an earlier topic. The lecture button passes this
			// file on only if it exists, so a failed copy below cannot hand on an old image.
			new File(Event.IMG_TEMP_PATH + "lecture_topic_mosaic.jpg").delete();
			SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
			// getCreateTime is taken as epoch milliseconds and shown as month/day hour:minute in
			// the device locale.
			createTimeView.setText(format.format(new Date(topicInfo.getCreateTime())));
			// The topic URL holds one or more comma-separated entries, and only the file name of
			// each is appended to the download address. Two or three entries fill that many views.
			// Any other count, such as four, or a single entry with a trailing comma, displays
			// none of them.
			if (topicInfo.getTopicUrl().contains(",")) {
				String[] topicUrls = topicInfo.getTopicUrl().split(",");
				if (topicUrls.length == 2) {
					String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(topicUrls[0]);
					ImageLoader.getInstance().displayImage(coverUrl, topicImageView1,
							displayOptions, loadingListener);
					// Copies the first topic image from the image cache folder to the temp path
					// that the lecture button checks later.
					FileUtils.copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
							+ FileUtils.getFileName(topicUrls[0]),
							Event.IMG_TEMP_PATH
									+ "lecture_topic_mosaic.jpg");
					topicImageView1.setVisibility(View.VISIBLE);
					coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(topicUrls[1]);
					ImageLoader.getInstance().displayImage(coverUrl, topicImageView2,
							displayOptions, loadingListener);
					topicImageView2.setVisibility(View.VISIBLE);

					// With two images the third slot is hidden; the one-image branch below hides
					// both spare slots.
					topicImageView3.setVisibility(View.GONE);
				} else if (topicUrls.length == 3) {
					String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(topicUrls[0]);
					ImageLoader.getInstance().displayImage(coverUrl, topicImageView1,
							displayOptions, loadingListener);
					FileUtils.copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
							+ FileUtils.getFileName(topicUrls[0]),
							Event.IMG_TEMP_PATH
									+ "lecture_topic_mosaic.jpg");
					topicImageView1.setVisibility(View.VISIBLE);
					coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(topicUrls[1]);
					ImageLoader.getInstance().displayImage(coverUrl, topicImageView2,
							displayOptions, loadingListener);
					topicImageView2.setVisibility(View.VISIBLE);

					coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(topicUrls[2]);
					ImageLoader.getInstance().displayImage(coverUrl, topicImageView3,
							displayOptions, loadingListener);
					topicImageView3.setVisibility(View.VISIBLE);
				}
			} else {
				String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
						+ FileUtils.getFileName(topicInfo.getTopicUrl());
				ImageLoader.getInstance().displayImage(coverUrl, topicImageView1, displayOptions,
						loadingListener);
				FileUtils.copyFile(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH
						+ FileUtils.getFileName(topicInfo.getTopicUrl()),
						Event.IMG_TEMP_PATH
								+ "lecture_topic_mosaic.jpg");
				topicImageView1.setVisibility(View.VISIBLE);

				topicImageView2.setVisibility(View.GONE);
				topicImageView3.setVisibility(View.GONE);
			}

			// Answer images follow the same 1/2/3 rule. An empty answer URL skips the whole block,
			// and no answer view is hidden here.
			if (!TextUtils.isEmpty(topicInfo.getAnswerUrl())) {
				if (topicInfo.getAnswerUrl().contains(",")) {
					String[] answerUrls = topicInfo.getAnswerUrl().split(",");
					if (answerUrls.length == 2) {
						String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(answerUrls[0]);
						ImageLoader.getInstance().displayImage(coverUrl, answerImageView1,
								displayOptions, loadingListener);
						answerImageView1.setVisibility(View.VISIBLE);
						coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(answerUrls[1]);
						ImageLoader.getInstance().displayImage(coverUrl, answerImageView2,
								displayOptions, loadingListener);
						answerImageView2.setVisibility(View.VISIBLE);
					} else if (answerUrls.length == 3) {
						String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(answerUrls[0]);
						ImageLoader.getInstance().displayImage(coverUrl, answerImageView1,
								displayOptions, loadingListener);
						answerImageView1.setVisibility(View.VISIBLE);
						coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(answerUrls[1]);
						ImageLoader.getInstance().displayImage(coverUrl, answerImageView2,
								displayOptions, loadingListener);
						answerImageView2.setVisibility(View.VISIBLE);
						coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
								+ FileUtils.getFileName(answerUrls[2]);
						ImageLoader.getInstance().displayImage(coverUrl, answerImageView3,
								displayOptions, loadingListener);
						answerImageView3.setVisibility(View.VISIBLE);
					}
				} else {
					String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
							+ FileUtils.getFileName(topicInfo.getAnswerUrl());
					ImageLoader.getInstance().displayImage(coverUrl, answerImageView1,
							displayOptions, loadingListener);
					answerImageView1.setVisibility(View.VISIBLE);
				}
			}

			setKnowledgePoints();

			// The five star-count strings map to ratings 1 to 5. Any other value, null included,
			// gives 0.
			if ("一颗星".equals(topicInfo.getImportance()))
				importanceBar.setRating(1);
			else if ("二颗星".equals(topicInfo.getImportance()))
				importanceBar.setRating(2);
			else if ("三颗星".equals(topicInfo.getImportance()))
				importanceBar.setRating(3);
			else if ("四颗星".equals(topicInfo.getImportance()))
				importanceBar.setRating(4);
			else if ("五颗星".equals(topicInfo.getImportance()))
				importanceBar.setRating(5);
			else
				importanceBar.setRating(0);
			if (!TextUtils.isEmpty(topicInfo.getTextAnswer())) {
				answerView.setText(topicInfo.getTextAnswer());
			}
			// The error count is always written, even when the text answer or summary is empty and
			// those views keep their layout text.
			errorNumView.setText(String.valueOf(topicInfo.getErrorNum()));
			if (!TextUtils.isEmpty(topicInfo.getSurmmarize())) {
				summaryView.setText(topicInfo.getSurmmarize());
			}
		}

	}

	/**
	 * pos is the index of the tapped view, so "a,b" with pos 1 opens "b". The raw stored entry is
	 * passed rather than the download address built in onCreate. A null URL does nothing.
	 */
	private void openLargeImage(String url, int pos) {
		if (url != null) {
			String[] urls = null;
			if (url.contains(",")) {
				urls = url.split(",");
			} else {
				urls = new String[1];
				urls[0] = url;
			}

			Intent it = new Intent(IMTopicDetailActivity.this,
					LargeImagePreviewActivity.class);
			it.putExtra("image_url", urls[pos]);
			startActivity(it);
		}
	}

	/**
	 * A missing key yields "" rather than null, so callers can pass the result straight to
	 * TextUtils and setText.
	 */
	private static String getMapString(Map<String, Object> map, String key) {
		return map.get(key) == null ? "" : (String) map.get(key);
	}

	/**
	 * The header image uses only the file name of the stored picture path, appended to the
	 * download address. The display name prefers pupilName and falls back to pupilUsername, which
	 * may itself be "".
	 */
	void showPupilInfo(Map<String, Object> map) {
		String picname = getMapString(map, "pupilHeaderPic");
		String cover = FileUtils.getFileName(picname);
		String coverUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
				+ cover;
		ImageLoader.getInstance().displayImage(coverUrl, headerIcon);

		String nickName = getMapString(map, "pupilName");
		if (!TextUtils.isEmpty(nickName)) {
			nameView.setText(nickName);
		} else {
			String userName = getMapString(map, "pupilUsername");
			nameView.setText(userName);
		}
	}

	/**
	 * Adds one styled tag view per comma-separated point, so "a,b" gives two tags. Views are only
	 * appended, never cleared, so a second call would show every tag twice. onCreate calls it
	 * once.
	 */
	private void setKnowledgePoints() {
		if (!TextUtils.isEmpty(topicInfo.getKnowledgePoint())) {
			String[] points = null;
			if (topicInfo.getKnowledgePoint().contains(",")) {
				points = topicInfo.getKnowledgePoint().split(",");
			} else {
				points = new String[1];
				points[0] = topicInfo.getKnowledgePoint();
			}
			for (int i = 0; i < points.length; i++) {
				String str = points[i];
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins, padding and text size are set in code because these tag views are
				// created at runtime rather than inflated from layout.
				params.rightMargin = CommonUtils.scaleValue(10);
				textView.setLayoutParams(params);
				textView.setPadding(CommonUtils.scaleValue(5),
						CommonUtils.scaleValue(5), CommonUtils.scaleValue(5),
						CommonUtils.scaleValue(5));
				textView.setBackgroundResource(R.drawable.bg_topic_alltag_unchecked);
				textView.setText(str);
				textView.setTextSize(14);
				textView.setTextColor(getResources().getColor(R.color.black_2b));
				knowledgeGroup.addView(textView);
			}
		}
	}

	/**
	 * The send buttons start child screens with request codes 33 (lecture), 36 (library pick) and
	 * 34 (new micro course); onActivityResult branches on these same numbers.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send_miaojiang:
			if (topicInfo != null) {
				intent = new Intent(IMTopicDetailActivity.this,
						MiaoJiangActivity.class);
				File checkFile = new File(Event.IMG_TEMP_PATH
						+ "lecture_topic_mosaic.jpg");
				// The image path extra is added only when the temp copy exists and is non-empty;
				// otherwise the lecture screen starts without it.
				if (checkFile.exists() && checkFile.length() > 0) {
					intent.putExtra("image_path", Event.IMG_TEMP_PATH
							+ "lecture_topic_mosaic.jpg");
				}
				startActivityForResult(intent, 33);
			} else {
				showToast("错题不存在");
			}
			break;
		case R.id.btn_send_mic_from_library: {
			if (topicInfo != null) {
				intent = new Intent(IMTopicDetailActivity.this,
						MicroCourseLibraryActivity.class);
				// Asks the library screen to run in selection mode; its picks come back as the
				// micro course list handled under code 36.
				intent.putExtra("selectMicroCourse", "selectMicroCourse");
				startActivityForResult(intent, 36);
			} else {
				showToast("错题不存在");
			}
		}
			break;
		case R.id.btn_send_micro_course: {
			if (topicInfo != null) {
				intent = new Intent(IMTopicDetailActivity.this,
						MicroCourseActivity.class);
				StudentInfo stuInfo = buildStudentInfo();
				// pupilId 0 means the student was not in the cache. buildStudentInfo has already
				// started a fetch, so a later tap can succeed. The break leaves the switch without
				// starting the screen.
				if (stuInfo.pupilId == 0) {
					showToast("正在获取学生信息，请稍后再试");
					break;
				}
				// Copies the student fields into the topic before sending, so the micro course
				// screen gets the owner both inside the topic and as a separate object.
				topicInfo.setPupilId(stuInfo.pupilId);
				topicInfo.setPupilHeaderPic(stuInfo.pupilHeaderPic);
				topicInfo.setPupilUsername(stuInfo.pupilUserName);
				topicInfo.setPupilName(stuInfo.realName);
				intent.putExtra("createTopic", topicInfo);
				intent.putExtra("stuInfo", stuInfo);
				startActivityForResult(intent, 34);
			} else {
				showToast("错题不存在");
			}
		}
			break;
		case R.id.topic_detail_topic_view:
			openLargeImage(topicInfo.getTopicUrl(), 0);
			break;
		case R.id.topic_detail_topic_view1:
			openLargeImage(topicInfo.getTopicUrl(), 1);
			break;
		case R.id.topic_detail_topic_view2:
			openLargeImage(topicInfo.getTopicUrl(), 2);
			break;
		case R.id.iv_topic_detail_answer:
			openLargeImage(topicInfo.getAnswerUrl(), 0);
			break;
		case R.id.iv_topic_detail_answer_1:
			openLargeImage(topicInfo.getAnswerUrl(), 1);
			break;
		case R.id.iv_topic_detail_answer_2:
			openLargeImage(topicInfo.getAnswerUrl(), 2);
			break;
		}
	}

	/**
	 * On success the account is replaced by the one carried in the request when that request is an
	 * ImUserInfoRequest; the work after either result is left to resultHandler.
	 */
	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
			if (request instanceof ImUserInfoRequest)
				account = ((ImUserInfoRequest) request).getAccount();
			resultHandler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_SUCCESS);
			break;
		case Event.EVENT_GET_IM_USER_INFO_FAIL:
			resultHandler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens are ignored. The branches below read data without a
		// null check, so they rely on an OK result carrying an intent.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Intent intent = null;
		switch (requestCode) {
		// In a P2P session the lecture data goes straight back to the caller under sendType 33.
		// Otherwise the video is sent from here as a P2P message.
		case 33:
			if (sessionType == SessionTypeEnum.P2P) {
				data.putExtra("sendType", 33);
				setResult(Activity.RESULT_OK, data);
				finish();
			} else {
				String path = data.getStringExtra("videoPath");
				// The video is copied into video storage under its MD5 plus its extension. A
				// failed copy only shows a toast.
				String md5 = MD5Util.getFileMd5(path);

				// The copy is named by MD5 plus the original extension, so ".../clip.mp4" becomes
				// "<md5>.mp4" in video storage.
				String copyPath = StorageUtil
						.getWritePath(md5 + "." + FileUtil.getExtensionName(path),
								StorageType.TYPE_VIDEO);
				boolean copied = FileUtils.copyFile(path, copyPath);
				if (copied) {
					File file = new File(copyPath);
					MediaPlayer mp = createPlayer(file);
					// When no player can be created, duration, width and height fall back to 0 and
					// the video is still sent. The player is released as soon as its metadata has
					// been read.
					long duration = mp == null ? 0 : mp.getDuration();
					int height = mp == null ? 0 : mp
							.getVideoHeight();
					int width = mp == null ? 0 : mp
							.getVideoWidth();
					if (mp != null) {
						mp.release();
					}
					IMMessage message = MessageBuilder.createVideoMessage(
							account, SessionTypeEnum.P2P, file, duration,
							width, height, md5);
					NIMClient.getService(MsgService.class).sendMessage(message,
							false);

					// isDestroy is set only on this branch, where the message was sent here and
					// the chat screen is then opened for the same account.
					data.putExtra("sendType", 33);
					data.putExtra("isDestroy", true);
					setResult(Activity.RESULT_OK, data);
					finish();
					P2PMessageActivity.start(this, account);
				} else {
					Toast.makeText(this, R.string.video_exception,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 34:
			// Only team sessions hand back sendType 34 and open the chat. Every OK result from the
			// micro course screen closes this one.
			if (sessionType == SessionTypeEnum.Team) {
				intent = new Intent();
				intent.putExtra("sendType", 34);
				setResult(Activity.RESULT_OK, intent);
				P2PMessageActivity.start(this, account);
			}
			finish();
			break;
		case 36: {
			// Joins the course ids and the non-empty knowledge points in list order. Courses 5
			// ("x"), 7 (no point) and 9 ("y") give ids "5,7,9" and points "x,y". An empty or
			// missing list starts nothing.
			ArrayList<MicroCourseInfo> mCourseInfoList = (ArrayList<MicroCourseInfo>) data
					.getSerializableExtra("micList");
			if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
				intent = new Intent(IMTopicDetailActivity.this,
						MicroCourseConfirmActivity.class);
				intent.putExtra("action", "send_exist");
				String ids = "";
				String point = "";
				for (int i = 0; i < mCourseInfoList.size(); i++) {
					MicroCourseInfo info = mCourseInfoList.get(i);
					if (i == 0) {
						ids = info.courseId + "";
					} else {
						ids += "," + info.courseId;
					}
					if (TextUtils.isEmpty(point)) {
						if (!TextUtils.isEmpty(info.knowledgePoint)) {
							point = info.knowledgePoint;
						}
					} else {
						if (!TextUtils.isEmpty(info.knowledgePoint)) {
							point += "," + info.knowledgePoint;
						}
					}
				}
				StudentInfo stuInfo = buildStudentInfo();
				// Same cache-miss guard as the micro course button: a toast, and no confirm screen
				// until the student data is cached.
				if (stuInfo.pupilId == 0) {
					showToast("正在获取学生信息，请稍后再试");
					break;
				}
				if (topicInfo != null) {
					// The topic id rides inside the student object, so the confirm screen can link
					// the sent courses to this topic.
					stuInfo.topicId = topicInfo.getId();
				}
				intent.putExtra("knowledgePoints", point);
				intent.putExtra("courseIds", ids);
				intent.putExtra("student_info", stuInfo);
				startActivityForResult(intent, 35);
			}
			break;
		}
		case 35:
			// After the confirm screen, a P2P session just closes. Other sessions return sendType
			// 35 and open the chat before closing.
			if (sessionType == SessionTypeEnum.P2P) {
				finish();
			} else {
				intent = new Intent();
				intent.putExtra("sendType", 35);
				setResult(Activity.RESULT_OK, intent);
				P2PMessageActivity.start(this, account);
				finish();
			}
			break;
		}
	}

	/**
	 * MediaPlayer.create returns null when the file cannot be prepared, and any thrown exception
	 * is caught here as well, so callers only need a null check.
	 */
	private MediaPlayer createPlayer(File file) {
		MediaPlayer mediaPlayer = null;
		try {
			mediaPlayer = MediaPlayer.create(this, Uri.fromFile(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mediaPlayer;
	}

	/**
	 * Reads pupilId as an Integer and the three string fields through getMapString, so those
	 * strings are never null.
	 */
	static void fillStudentInfo(NimUserInfo userInfo, StudentInfo sutInfo) {
		Map<String, Object> map = userInfo.getExtensionMap();
		sutInfo.pupilId = (Integer) map.get("pupilId");
		AppLogger.debug("------initSutInfo----map = " + map.toString());
		sutInfo.realName = getMapString(map, "pupilName");
		sutInfo.pupilUserName = getMapString(map, "pupilUsername");
		sutInfo.pupilHeaderPic = getMapString(map, "pupilHeaderPic");
	}

	/**
	 * On a cache hit the object is filled before it is returned. Otherwise it is returned empty
	 * (pupilId 0), so the callers send nothing, and the fetch puts the user in the cache for the
	 * next try.
	 */
	private StudentInfo buildStudentInfo() {
		StudentInfo sutInfo = new StudentInfo();
		NimUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(account);
		if (userInfo != null
				&& userInfo.getExtensionMap() != null) {
			fillStudentInfo(userInfo, sutInfo);
		} else {
			List<String> accounts = new ArrayList<String>();
			accounts.add(account);
			NIMClient
					.getService(UserService.class)
					.fetchUserInfo(accounts)
					.setCallback(
							new IMTopicDetailStudentInfoCallback(
									this, sutInfo));
		}
		return sutInfo;
	}

	/**
	 * Does nothing unless the dialog is showing. The reference is cleared after dismissing, so a
	 * second call is a no-op.
	 */
	public final void dismissLoading() {
		if (loadingDialog11 != null && loadingDialog11.isShowing()) {
			loadingDialog11.dismiss();
			loadingDialog11 = null;
		}
	}
}
