/*
 * Shows a school's home page (name, phone, address, introduction, a header image or video
 * thumbnail, and an image list) and lets the user share it, open its media full size and save it.
 * The info comes from the launching Intent or is fetched from the server by school id. Network
 * callbacks arrive in onRequestFinished, which only stores results in fields and forwards event
 * codes to messageHandler. Saving first hands a local video to a background upload service, then
 * posts each local image and the cover path as an UploadImageRequest. imageTotal,
 * uploadedImageCount, coverDone and imagesDone hold the shared progress, and the save request goes
 * out at once only when nothing needed uploading. A broadcast receiver listens for the video
 * upload completing; onCreate registers it and onDestroy unregisters it.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ImageGridAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolHomePageInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GetSchoolHomePageInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SaveSchoolHomePageRequest;
import com.zennoza.teacher.network.request.UploadImageRequest;
import com.zennoza.teacher.network.request.VideoImageRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.UploadService;
import com.zennoza.teacher.view.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewSchoolHomePageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Read from the "key_show_type" extra. MODIFY makes the save button reopen the editor, and
	 * Preview hides save and share when a user is logged in. SAVE is the default kept when the
	 * extra is absent or of another type.
	 */
	public static enum ShowMode { SAVE , MODIFY, Preview};

	private TextView backButton;

	private TextView titleView;

	private TextView shareButton;

	private ShareDialog shareDialog;

	ImageView headerImage;

	private View playIcon;

	private TextView nameView;

	private TextView phoneView;

	private TextView addressView;

	private TextView instructionsView;

	private ListView listView;

	/**
	 * Backing list of the image adapter, holding the comma-separated ids or URLs from
	 * imageIdsOrUrls; it is cleared and refilled in place so the adapter keeps the same list.
	 */
	private List<String> imageList;

	private ImageGridAdapter imageAdapter;

	private View emptyView;

	/**
	 * Hides the list and shows the empty layout with the school placeholder at its natural size
	 * and no text. It returns the image view so a caller can swap the picture, as onCreate does
	 * for a user with no school.
	 */
	final ImageView showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_view_image);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.my_school_empty);
		TextView textView = (TextView) emptyView.findViewById(R.id.empty_view_text);
		textView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		return imageView;
	}

	TextView saveButton;

	UserInfo userInfo;

	/**
	 * Info behind the save, share and header-click actions; onCreate fills it from the
	 * "home_page_info" extra for head masters, and the actions return early while it is null.
	 */
	SchoolHomePageInfo homePageInfo;

	/**
	 * Result of GetSchoolHomePageInfoRequest, stored before the success event is posted to
	 * messageHandler.
	 */
	SchoolHomePageInfo fetchedInfo;

	/**
	 * Thumbnail used for sharing; the share button refuses to open the dialog while it is null.
	 */
	Bitmap coverBitmap;

	/**
	 * Thumbnail URL of a server-side video, filled from VideoImageRequest; when set it is the
	 * first choice for the share image.
	 */
	String coverUrl;

	/**
	 * Id of the latest background video upload, built as "U_" plus the sum of the user id and the
	 * current time in milliseconds.
	 */
	private String uploadId;

	/**
	 * Opens the page in Preview mode with no info attached, so onCreate fetches the page by the
	 * current user's school id.
	 */
	public static void startPreview(Context context) {
		Intent intent = new Intent(context, PreviewSchoolHomePageActivity.class);
		intent.putExtra("key_show_type", ShowMode.Preview);
		context.startActivity(intent);
	}

	/**
	 * Opens the page with info to show and save, in the default SAVE mode. context must be an
	 * Activity because it is cast to start the page for a result with request code 3005.
	 */
	public static void startForResult(Context context,
			SchoolHomePageInfo homePageInfo) {
		Intent intent = new Intent(context, PreviewSchoolHomePageActivity.class);
		intent.putExtra("home_page_info", homePageInfo);
		((Activity) context).startActivityForResult(intent, 3005);
	}

	private Handler messageHandler = new SchoolHomePageHandler(this);

	/**
	 * Fills the header views from info. The image list is rebuilt only when imageIdsOrUrls is
	 * non-empty, so an empty value leaves earlier entries on screen. A non-empty cover takes
	 * precedence over a video.
	 */
	void showHomePageInfo(SchoolHomePageInfo homePageInfo) {
		nameView.setText(homePageInfo.name);
		phoneView.setText(homePageInfo.phoneNumber);
		addressView.setText(homePageInfo.address);
		instructionsView.setText(homePageInfo.introductions);
		instructionsView.getLineCount();
		String imageIdsOrUrls = homePageInfo.imageIdsOrUrls;
		if (!TextUtils.isEmpty(imageIdsOrUrls)) {
			this.imageList.clear();
			// split keeps empty strings between commas but drops trailing ones, so "12,,34," gives
			// three entries, one of them empty.
			String[] split = imageIdsOrUrls.split(",");
			for (int i = 0; i < split.length; i++) {
				this.imageList.add(split[i]);
			}
			imageAdapter.notifyDataSetChanged();
		}

		String coverId = homePageInfo.cover;
		String videoId = homePageInfo.video;
				
		if (!TextUtils.isEmpty(coverId)) {
			playIcon.setVisibility(View.GONE);
			AppLogger.debug("PreviewSchoolHomePageActivity--cover="+coverId);
			// An all-digit cover is a server file id; for example "1234" becomes
			// FILE_DOWNLOAD?file_id=1234.
			if (coverId.matches("[0-9]*")) {
				String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + coverId;
				ImageLoader.getInstance().displayImage(url, headerImage, displayOptions,new SchoolHomeBannerImageListener(this));
			} else {
				ImageLoader.getInstance().displayImage("file://" + coverId,	headerImage, displayOptions,new SchoolHomeAvatarImageListener(this));
			}
		} else if (!TextUtils.isEmpty(videoId)) {
			// Letters and digits only mean a server video id; its thumbnail URL returns through
			// onRequestFinished as EVENT_GET_VIDEO_IMAGE_URL_SUCCESS.
			if (videoId.matches("[A-Za-z0-9]*")) {
				playIcon.setVisibility(View.VISIBLE);
				sendRequest(new VideoImageRequest(videoId));
			} else {
				// A path such as /sdcard/v.mp4 fails the id pattern, so the thumbnail is decoded
				// from the file itself. A missing file or a failed decode shows the
				// loading-failure image.
				if (!TextUtils.isEmpty(videoId)
						&& new File(videoId).exists()) {
					playIcon.setVisibility(View.VISIBLE);
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoId,
							MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
					if (bitmap != null) {
						headerImage.setImageBitmap(bitmap);
					} else {
						headerImage.setImageResource(R.drawable.video_loading_fail);
					}
				} else {
					headerImage.setImageResource(R.drawable.video_loading_fail);
				}
			}
		}

		
	}

	/**
	 * Save progress. imageTotal is how many list images were posted, and uploadedImageCount starts
	 * at zero beside it. Each flag turns false while its uploads are outstanding. Both flags start
	 * true, so a save with nothing to upload sends the save request immediately.
	 */
	int uploadedImageCount = 0;
	int imageTotal = 0;
	boolean coverDone = true;
	boolean imagesDone = true;

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
			coverUrl = ((VideoImageRequest) request).getImageUrl();
			messageHandler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS);
			break;
		case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD:
			messageHandler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD);
			break;
		case Event.EVENT_SAVE_SCHOOL_HOME_PAGE_SUCCESS:
			messageHandler.sendEmptyMessage(Event.EVENT_SAVE_SCHOOL_HOME_PAGE_SUCCESS);
			break;
		case Event.EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL:
			messageHandler.sendEmptyMessage(Event.EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL);
			break;
		case Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS:
			SchoolHomePageInfo schoolHomePageInfo = ((GetSchoolHomePageInfoRequest)request).getSchoolHomePageInfo();
			fetchedInfo = schoolHomePageInfo;
			messageHandler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS);
			break;
		case Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL:
			messageHandler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL);
			break;
		case Event.EVENT_UPLOAD_IMAGE_SUCCESS:
			UploadImageRequest uis = (UploadImageRequest) request;
			Message successMessage = messageHandler.obtainMessage();
			successMessage.what = Event.EVENT_UPLOAD_IMAGE_SUCCESS;
			Bundle bundle = successMessage.getData();
			// Upload results carry the new file id, the local path and the tag set through
			// setProgress under key_image_type. The tag is 6000 for the cover and 6001 for list
			// images, which tells a result for the cover from one for the list.
			bundle.putInt("key_image_id", uis.getImageId());
			bundle.putString("key_image_path", uis.getImagePath());
			bundle.putInt("key_image_type", uis.getProgress());
			successMessage.setData(bundle);
			messageHandler.sendMessage(successMessage);
			break;
		case Event.EVENT_UPLOAD_IMAGE_FAIL:
			UploadImageRequest uif = (UploadImageRequest) request;
			Message failMessage = messageHandler.obtainMessage();
			failMessage.what = Event.EVENT_UPLOAD_IMAGE_FAIL;
			Bundle failBundle = failMessage.getData();
			// Failures send id -1 and an empty path but keep the same tag, so a failure can still
			// be matched to the cover or the list.
			failBundle.putInt("key_image_id", -1);
			failBundle.putString("key_image_path", "");
			failBundle.putInt("key_image_type", uif.getProgress());
			failMessage.setData(failBundle);
			messageHandler.sendMessage(failMessage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.btn_common: {
			// Sharing needs a name and a positive school id, since the share link is formatted
			// from schoolId.
			if (homePageInfo == null || TextUtils.isEmpty(homePageInfo.name) || homePageInfo.schoolId <= 0) {
				showToast("暂无分享信息");
				return;
			}
			AppLogger.debug("--PreviewSchoolHomePageActivity--showShareDialog--coverBitmap="+coverBitmap);
	        // With no thumbnail yet, a load is started: a 50x50 image for a cover id, or the video
	        // thumbnail URL into the header. These loads report through their listeners, and if
	        // coverBitmap is still null at the next check, this tap ends with the retry toast.
	        if (coverBitmap == null) {
            	if (!TextUtils.isEmpty(homePageInfo.cover)) {
            		String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + homePageInfo.cover;
            		ImageLoader.getInstance().loadImage(url,new ImageSize(50, 50), displayOptions,new SchoolHomeLogoImageListener(this));
            	} else if (!TextUtils.isEmpty(coverUrl)) {
            		ImageLoader.getInstance().displayImage(coverUrl, headerImage, displayOptions,new SchoolHomePosterImageListener(this));
            	}
            }
	        if (coverBitmap == null) {
	        	showToast("封面缩略图加载失败，请重试");
	        	return;
	        }
			// The dialog and its ShareInfo are built once and then reused, so later changes to
			// coverBitmap or coverUrl do not reach a dialog that already exists.
			if (shareDialog == null) {
				shareDialog = new SchoolHomeShareDialog(this, this);
				ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
				shareInfo.title = homePageInfo.name;
				shareInfo.summary = getString(R.string.text_school_home_page_share_summary);
				shareInfo.thumbnail = coverBitmap;
				shareInfo.targetUrl = String.format(ProtocolAddressManager.GET_SHARE_SCHOOL_HOME_PAGE, homePageInfo.schoolId);
				shareInfo.isLocalImage = false;
				// Share image precedence: first the video thumbnail URL, then a local cover path
				// marked isLocalImage, then the download URL for a cover id.
				if (!TextUtils.isEmpty(coverUrl)) {
					shareInfo.imageUrl = coverUrl;
				} else if (!TextUtils.isEmpty(homePageInfo.cover) && !homePageInfo.cover.matches("[0-9]*")) {
					shareInfo.imageUrl = homePageInfo.cover;
					shareInfo.isLocalImage = true;
				} else {
					shareInfo.imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + homePageInfo.cover;
				}
				shareDialog.setShareInfo(shareInfo);
			}
			shareDialog.show();

			break;
		}
		case R.id.preview_school_home_page_header_image: {
			if (homePageInfo == null) return;
			
			// A cover opens the large image view, flagged as a server id when all digits or as a
			// local file otherwise. Without a cover, the video opens in the player, by id or as a
			// local path with isLocalPlay.
			if (!TextUtils.isEmpty(homePageInfo.cover)) {
				Intent intent = new Intent(this, LargeImagePreviewActivity.class);
				intent.putExtra("image_url", homePageInfo.cover);
				if (homePageInfo.cover.matches("[0-9]*")) {
					intent.putExtra("fromZennoZa",true);
				} else {
					intent.putExtra("loadLocalImage",true);
				}
				startActivity(intent);
			} else if (!TextUtils.isEmpty(homePageInfo.video)) {
				String videoId = homePageInfo.video;
				if (videoId.matches("[A-Za-z0-9]*")) {
					Intent intent = new Intent(this, MediaPlayActivity.class);
					if (!TextUtils.isEmpty(videoId)) {
						intent.putExtra("videoId", videoId);
						startActivity(intent);
					} else {
						Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent(this, MediaPlayActivity.class);
					if (!TextUtils.isEmpty(videoId)) {
						intent.putExtra("videoPath", videoId);
						intent.putExtra("isLocalPlay", true);
						startActivity(intent);
					} else {
						Toast.makeText(this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			break;
		}
		case R.id.preview_school_home_page_save: {
			// In MODIFY mode the button hands the info back to the editor and closes this page
			// instead of saving.
			if (showMode == ShowMode.MODIFY) {
				CreateSchoolHomePageActivity.start(this, homePageInfo);
				finish();
			} else {
				if (homePageInfo == null) return;
				
				if (!NetworkUtils.isNetworkAvailable(this)) {
					showToast(getString(R.string.no_network));
					return;
				}
				showLoading(true);
				// A video that is not a plain id is a local file. It is queued in TransferDataSet,
				// announced with the "video.upload" broadcast, and uploaded by UploadService,
				// marked as a school home page upload.
				if(!TextUtils.isEmpty(homePageInfo.video) && !homePageInfo.video.matches("[A-Za-z0-9]*")) {
					String videoPath = homePageInfo.video;
					File video = new File(videoPath);
					
					// The parentheses add userId and the time as numbers before the string is
					// built, so userId 7 at time 1000 gives "U_1007".
					String uploadId = "U_"
							+ (userInfo.userId + System.currentTimeMillis())
							+ "";
					PreviewSchoolHomePageActivity.this.uploadId = uploadId;
					com.bokecc.sdk.mobile.upload.VideoInfo videoInfo = new com.bokecc.sdk.mobile.upload.VideoInfo();
					videoInfo.setTitle(video.getName());
					videoInfo.setTag("示例应用");
					videoInfo.setDescription("学校主页");
					videoInfo.setFilePath(videoPath);
					TransferDataSet.addUploadInfo(new UploadTask(uploadId, videoInfo,
							100, 0, null, 0));
				
					sendBroadcast(new Intent("video.upload"));				
					Intent intent = new Intent(getApplicationContext(), UploadService.class);
					intent.putExtra("title", videoInfo.getTitle());
					intent.putExtra("tag", videoInfo.getTag());
					intent.putExtra("desc", videoInfo.getDescription());
					intent.putExtra("filePath",videoInfo.getFilePath());
					intent.putExtra("uploadId", uploadId);
					intent.putExtra("is_school_home_page", true);   //做一个是否是学校主页的标记;
					intent.putExtra("categoryId", "6F3354C0EBC0C28A");
					startService(intent);

					// Clearing the video keeps the local path out of the SaveSchoolHomePageRequest
					// sent from this tap.
					homePageInfo.video = "";
					
					showToast("视频在后台上传...");
				}
				
				// Each local image path is uploaded separately with tag 6001, and imageTotal
				// records how many results to expect.
				String imagePaths = homePageInfo.imagePaths;
				if (!TextUtils.isEmpty(imagePaths)) {
					String[] split = imagePaths.split(",");
					imageTotal = split.length;
					imagesDone = false;
					for (int i = 0; i < split.length; i++) {
						String path = split[i];
						UploadImageRequest uploadImageRequest = new UploadImageRequest(this, path);
						uploadImageRequest.setProgress(6001);
						sendRequest(uploadImageRequest);
					}
				}
				
				String coverPath = homePageInfo.cover;
				// Only a cover that is not already a server id is uploaded, with tag 6000.
				if (!TextUtils.isEmpty(coverPath) && !coverPath.matches("[0-9]*")) {
					coverDone = false;
					UploadImageRequest uploadImageRequest = new UploadImageRequest(this, coverPath);
					uploadImageRequest.setProgress(6000);
					sendRequest(uploadImageRequest);
				}
				
				// If nothing was posted for upload, both flags are still true and the save goes
				// out now. Otherwise the save is left to the upload results that reach
				// messageHandler.
				if (coverDone && imagesDone) {
					sendRequest(new SaveSchoolHomePageRequest(homePageInfo));
				}
			}
			break;
		}
		}
	}

	ShowMode showMode = ShowMode.SAVE;
	
	/**
	 * Created in onCreate before showHomePageInfo can use it for header loads.
	 */
	DisplayImageOptions displayOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_school_home_page);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_school_home_page);
		shareButton = (TextView) findViewById(R.id.btn_common);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setText(R.string.text_share);
		saveButton = (TextView) findViewById(R.id.preview_school_home_page_save);
		saveButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.preview_school_home_page_listview);
		listView.setOnItemClickListener(this);
		
		emptyView = findViewById(R.id.empty_view_layout);

		// The header with the name, phone, address, introduction and header image is added only
		// when the list has no header yet. Its views are looked up inside the inflated header, not
		// the activity layout.
		if (listView.getHeaderViewsCount() == 0) {
			View header = LayoutInflater.from(this).inflate(R.layout.include_school_home_page_header, null);
			headerImage = (ImageView) header.findViewById(R.id.preview_school_home_page_header_image);
			headerImage.setOnClickListener(this);
			playIcon = header.findViewById(R.id.preview_school_home_page_play_iv);
			nameView = (TextView) header.findViewById(R.id.preview_school_home_page_name);
			// The phone and address rows share one item layout. These locals shadow the fields, so
			// the detail TextViews are assigned through this.
			View phoneView = header.findViewById(R.id.preview_school_home_page_phone_layout);
			TextView textTV = (TextView) phoneView.findViewById(R.id.item_title);
			textTV.setText(R.string.text_phone_title);
			this.phoneView = (TextView) phoneView.findViewById(R.id.item_detail);
			View addressView = header.findViewById(R.id.preview_school_home_page_address_layout);
			textTV = (TextView) addressView.findViewById(R.id.item_title);
			textTV.setText(R.string.text_address_title);
			this.addressView = (TextView) addressView.findViewById(R.id.item_detail);
			this.instructionsView = (TextView) header.findViewById(R.id.preview_school_home_page_instructions);
			this.instructionsView.setOnClickListener(this);
			listView.addHeaderView(header);
		}

		// The adapter is set after addHeaderView because older ListView versions reject headers
		// added after setAdapter.
		imageList = new ArrayList<String>();
		imageAdapter = new ImageGridAdapter(this, imageList);
		listView.setAdapter(imageAdapter);

		userInfo = getCurrentUser();

		displayOptions = DisplayImageOptions.createSimple();

		Serializable data = getIntent().getSerializableExtra("key_show_type");
		if (data instanceof ShowMode) {
			showMode = (ShowMode) data;
		}

		// Head masters show the info passed in, or fetch it by their school id when none was
		// passed. Other users lose the save button and fetch only when they belong to a school
		// (schoolId > 0). Offline, or with no user, the empty view is shown.
		if (userInfo != null && "head_master".equals(userInfo.userType)) {
			homePageInfo = (SchoolHomePageInfo) getIntent().getSerializableExtra("home_page_info");
			if (homePageInfo != null) {
				showHomePageInfo(homePageInfo);
			} else {
				if (NetworkUtils.isNetworkAvailable(this)) {
					showLoading(true);
					GetSchoolHomePageInfoRequest request = new GetSchoolHomePageInfoRequest(String.valueOf(userInfo.schoolId));
					sendRequest(request);
				} else {
					showEmptyView();
					showToast(getString(R.string.no_network));
				}
			}
		} else {
			saveButton.setVisibility(View.GONE);
			saveButton.setClickable(false);
			
			if (userInfo == null) {
				showEmptyView();
			} else {
				if (userInfo.schoolId > 0) {
					if (NetworkUtils.isNetworkAvailable(this)) {
						showLoading(true);
						GetSchoolHomePageInfoRequest request = new GetSchoolHomePageInfoRequest(String.valueOf(userInfo.schoolId));
						sendRequest(request);
					} else {
						showEmptyView();
						showToast(getString(R.string.no_network));
					}
				} else {
					ImageView imageView = showEmptyView();
					imageView.setImageResource(R.drawable.no_school_joined);
					showToast(getString(R.string.text_no_school_join_tips));
				}
			}
		}
		
		// Without a user the buttons are left as they are
		if (userInfo != null && showMode == ShowMode.Preview) {
			saveButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}
        
		// Registered for the whole life of the activity and paired with unregisterReceiver in
		// onDestroy.
		registerReceiver(uploadReceiver, new IntentFilter("com.zennoza.teacher.upload.school.home.page.to.cc.completed"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadReceiver);
	}
	
	/**
	 * Created at construction, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver uploadReceiver = new VideoUploadCompletedReceiver(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows whose view carries a tag_first tag react, so headers and untagged views do
		// nothing.
		Object object = view.getTag(R.id.tag_first);
		if (object != null) {
			if (homePageInfo == null || TextUtils.isEmpty(homePageInfo.imageIdsOrUrls)) return;
			
			String[] images = homePageInfo.imageIdsOrUrls.split(",");
			String imageIdOrUrl;
			boolean allZennoZa = true;
			AppLogger.debug("PreviewSchoolHomePageActivity--onItemClick--homePageInfo.imageIdsOrUrls="+homePageInfo.imageIdsOrUrls+",position="+position);
			// allZennoZa ends up true only if every entry is digits. The first non-digit entry
			// stops the loop.
			for (String split : images) {  
				AppLogger.debug("PreviewSchoolHomePageActivity--onItemClick--split="+split);
				allZennoZa = split.matches("[0-9]*");
				if (!allZennoZa) {
					break;
				}
			}  	
			// When every entry is a server id, the whole list opens in the pager at curPage, the
			// position minus the header count. With one header, tapping position 3 opens page 2.
			if (allZennoZa) {
				int curPage = position - listView.getHeaderViewsCount();
				AppLogger.debug("PreviewSchoolHomePageActivity--onItemClick--curPage="+curPage+",getHeaderViewsCount="+listView.getHeaderViewsCount());
				ViewBigImageActivity.startByFileIds(PreviewSchoolHomePageActivity.this, homePageInfo.imageIdsOrUrls, curPage);
				return;
			} else {
				imageIdOrUrl = (String) object;
				AppLogger.debug("PreviewSchoolHomePageActivity--onItemClick--imageIdOrUrl="+imageIdOrUrl+",position="+position);
				Intent intent = new Intent(PreviewSchoolHomePageActivity.this, LargeImagePreviewActivity.class);
				if (!TextUtils.isEmpty(imageIdOrUrl) && imageIdOrUrl.matches("[0-9]*")) {
					intent.putExtra("image_url", imageIdOrUrl);
					intent.putExtra("fromZennoZa", true);
				} else {
					AppLogger.debug("PreviewSchoolHomePageActivity--onItemClick--image_url="+imageIdOrUrl.substring(7, imageIdOrUrl.length()));
					intent.putExtra("image_url",	imageIdOrUrl.substring(7, imageIdOrUrl.length()));
					intent.putExtra("loadLocalImage", true);
				}
				startActivity(intent);
			}
			return;
		}
	}
	

}
