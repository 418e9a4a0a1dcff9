/*
 * Activity that builds one question record (a CreateTopicInfo) from up to three question photos,
 * up to three answer photos, a letter-choice or free-text answer, tags, knowledge points, an
 * importance rating and a text or voice summary, then saves it as a draft or submits it. Camera
 * and gallery results go through the ProMosaic activity, and the processed bitmap is written to
 * the temp cache and placed in the first hidden image slot. Slots are tracked three ways at once:
 * parallel URL lists padded with "empty", layout visibility, and a per-kind image count. onCreate
 * must look up every view before restoreState and initFromIntent run, and initFromIntent pads the
 * lists before any slot is written by index. Server replies reach onRequestFinished and are handed
 * to uiHandler as messages; pendingAction then decides what onTopicUploaded does.
 */
package com.zennoza.teacher.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.RecordCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.model.IData;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.model.SearchResponseData;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.KnowledgePointsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TopicUploadRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.RecordHelper;
import com.zennoza.teacher.view.AutoLineRadioGroup;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建错题界面
 */
@Deprecated
public class CreateNewTopicActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener,RecordCallback {
	
	/**
	 * Read from the "fromDraft" intent extra. When true, deleting an image also calls uploadCover
	 * for the slot's original URL, and onDestroy resets the global ImageLoader.
	 */
	private boolean isEditTopic = false;
	/** 题目存放区 */
	private FrameLayout topicImageLayout01;
	/** 题目存放区 */
	private FrameLayout topicImageLayout02;
	/** 题目存放区 */
	private FrameLayout topicImageLayout03;
	/** 答案存放区 */
	private RelativeLayout answerLayout01;
	/** 答案存放区 */
	private RelativeLayout answerLayout02;
	/** 答案存放区 */
	private RelativeLayout answerLayout03;
	/** 拍摄题干 */
	private ImageView topicImage01;
	/** 拍摄题干 */
	private ImageView topicImage02;
	/** 拍摄题干 */
	private ImageView topicImage03;
	/** 拍摄答案 */
	private ImageView answerImage01;
	/** 拍摄答案 */
	private ImageView answerImage02;
	/** 拍摄答案 */
	private ImageView answerImage03;
	/** 选择题区域 */
	private LinearLayout singleOptionLayout;
	/** 非选择题区域 */
	private RelativeLayout otherOptionLayout;
	/** 删除题干图片按钮 */
	private TextView deleteTopicImageButton01;
	/** 删除题干图片按钮 */
	private TextView deleteTopicImageButton02;
	/** 删除题干图片按钮 */
	private TextView deleteTopicImageButton03;
	/** 自由文本答案 */
	private EditText answerEditText;
	/** 语音与文字总结切换按钮 */
	public ImageView recordSummaryToggle;
	/** 录制语音按钮 */
	public TextView recordButton;
	/** 总结文本框 */
	public EditText summaryEditText;
	/** 语音控件 */
	public RelativeLayout voiceLayout;
	/** 语音播放控件 */
	public TextView voiceIcon;
	/** 语音时长 */
	public TextView voiceTimeText;
	/** 返回按钮 */
	private TextView backButton;
	/** 问题类型 */
	private TextView questionTypeText;
	/** 科目选择 */
	private TextView subjectText;
	/** 单选正确选项 */
	private ArrayList<String> selectedOptions;
	/** 当前编辑的错题信息 */
	CreateTopicInfo topicInfo = new CreateTopicInfo();
	/** 选中的科目 */
	private SubjectInfo currentSubject;
	/** 拍摄题干是第几张图片 */
	private int topicTempIndexStart = 1;
	/** 拍摄答案是第几张图片 */
	private int answerTempIndexStart = 1;
	/** 存放题干URL */
	private ArrayList<String> topicUrls =  new ArrayList<String>(3);
	/** 存放答案URL */
	private ArrayList<String> answerUrls =  new ArrayList<String>(3);
	/** 存放拍摄的题干中存在云中的URL */
	private ArrayList<String> originalTopicUrls = new ArrayList<String>();
	/** 存放拍摄的答案中存在云中的URL */
	private ArrayList<String> originalAnswerUrls = new ArrayList<String>();
	/** 编辑错题前题干的URL没有被修改前的URL */
	private String originalTopicUrl;
	/** 学生ID */
	private int pupilId;
	/** 班级ID */
	private int classId;
	/** 年级 */
	String topicGrade;
	/** 加入题秒杀 */
	private boolean addToCollection;
	/** 1-拍摄题干，2-拍摄答案 */
	private int topicOrAnswerMode = 1;
	/** 拍摄题干数目 */
	private int topicImageCount;
	/** 拍摄答案数目 */
	private int answerImageCount;
	/** 标签显示组 */
	private AutoLineRadioGroup topicTagGroup;
	/** 自选择的知识点 */
	private AutoLineRadioGroup knowledgeGroup;
	/** 标签总布局 */
	private RelativeLayout allTagLayout;
	/** 自由文本答案 */
	private String textAnswer = "";
	/**
	 * Built in onCreate with disk caching only, plus loading and failure placeholders. It is
	 * shared by every displayImage call on this screen.
	 */
	private DisplayImageOptions imageDisplayOptions;
	/** 重要程度列表 */
	public String[] importances;
	/** 语音录制区 */
	View chatPopup;
	/** 正在录制语音视图 */
	LinearLayout rcdHintLoading;
	/** 计时录制语音视图 */
	LinearLayout rcdHintRecording;
	/** 语音录制时长太短视图 */
	LinearLayout rcdHintTooShort;
	/** 语音录制开始视图 */
	private ImageView recordButtonImage;
	/** 重录视图 */
	private LinearLayout deleteRecordLayout;
	/** 语音录制音量图标 */
	private ImageView volumeImage;
	/** 语音录制时长文本显示 */
	private TextView countDownText;
	/** 语音录制功能类实例 */
	RecordHelper voiceRecorder;
	/** 语音录制时间过短 */
	boolean recordTooShort = false;
	/** 语音录制结束时间 */
	long recordEndTime;
	/** 语音录制开始时间 */
	long recordStartTime;
	String recordPath;
	/** 语音播放器 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/** 语音播放动画帧计数 */
	int playCount = 0;
	/** 录制语音状态标识 */
	int recordState = 1;
	/** 标题 */
	private TextView titleText;
	/** 新创建错题页面的局部滚动 */
	ScrollView topicScrollView;
	/** 返回结果列表 */
	private List<String> resultList; 
	/** 经过马赛克处理之后的Bitmap */
	private Bitmap croppedBitmap;
	/** 图片缓存工具 */
	FileUtils imageCache;
	/** 知识点树 */
	List<TreeNode> knowledgeTree;
	/**
	 * Answer-letter boxes A to H. onCheckedChanged maps each box's id to its letter.
	 */
	private CheckBox optionACheckBox,optionBCheckBox,optionCCheckBox,optionDCheckBox,optionECheckBox,optionFCheckBox,optionGCheckBox,optionHCheckBox;
	/**
	 * Chosen by the button that started submitTopic: 21 for save, 22 for save and continue, 23 for
	 * save and share. onTopicUploaded switches on it once the upload succeeds.
	 */
	int pendingAction ;
	/**
	 * Camera/gallery menu. It opens from the question or answer add buttons and closes through
	 * hideMenu.
	 */
	private LinearLayout menuLayout;
	private RelativeLayout menuContainer;
	private TextView cancelMenuButton;
	private TextView camperTopicButton;
	private TextView shotVideoButton;
	private TextView camperAnswerButton;
	private TextView comeFromPictureButton;
	private TextView shotPictureButton;
	private RatingBar importanceRating;
	UserInfo currentUser;
	private DatabaseController database;
	/**
	 * Receives the result of database.loadKnowledgePoints, which is requested from initFromIntent
	 * and from the knowledge-point click.
	 */
	private KnowledgePointsCallback callback = new KnowledgePointsCallbackImpl(this);
	/**
	 * Record passed in by the "topicInfo" extra. In edit mode it replaces topicInfo, so later
	 * edits change this same object.
	 */
	private CreateTopicInfo draftInfo;
	/** Set when the screen state was restored from a saved bundle. */
	private boolean stateRestored = false;
	/** 知识点分隔线 */
	private View knowledgeDivider;
	/** 标记用户自己保存或同步草稿箱错题 */
	boolean syncOnline = false;
	/**
	 * Used for toasts and intents, and points at this activity.
	 */
	Context context = this;
	/**
	 * Filled in onRequestFinished when a knowledge-point request succeeds. The flat item list is
	 * turned into knowledgeTree, which the knowledge click checks to decide whether to open the
	 * picker.
	 */
	SearchResponseData searchResponse = null;
	List<ItemDefineSortData> itemSortList = null;
	int itemSortCount = 0;
	/**
	 * Touch handling for the record button. Recording start and stop logic lives in
	 * VoiceRecordTouchListener.
	 */
	private View.OnTouchListener recordTouchListener = new VoiceRecordTouchListener(this);
	Runnable recordTimerTask = new TopicProgressRunnable(this);
	/**
	 * Bound to the main looper, so ImageDownloadTask threads and request callbacks can hand
	 * results to the UI thread by message.
	 */
	Handler uiHandler = new TopicHandler(this, Looper.getMainLooper());

	/**
	 * 根据图片路径加载图片
	 *
	 * @param rawUri 图片URI
	 * @return Bitmap 解码后的图片
	 */
	private Bitmap loadBitmap(Uri rawUri){
		// Decodes the image behind rawUri through the content resolver and closes the stream in
		// finally. It returns null when the file cannot be opened, when decoding runs out of
		// memory, or when the stream does not decode, so callers may get null.
		Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			InputStream in = getContentResolver().openInputStream(rawUri);
			try {
				b = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e){
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Hides the add button once a kind holds three images, the slot limit. For example, a count of
	 * 3 gives GONE and a count of 2 gives VISIBLE.
	 */
	private static void updateCountVisibility(int count, TextView button){
		if(count == 3){
			button.setVisibility( View.GONE);
		}else{
			button.setVisibility( View.VISIBLE);
		}
	}

	/**
	 * Opens the full-size preview for one slot. Slots still holding the "empty" placeholder do
	 * nothing.
	 */
	private void showImagePreview(int position, ArrayList<String> urls){
		String url = urls.get(position);
		if(!"empty".equals(url)){
			Intent i = new Intent(context, LargeImagePreviewActivity.class);
			i.putExtra("image_url", url);
			startActivity(i);
		}
	}

	/**
	 * 从已保存状态恢复题目信息
	 * @param savedInstanceState 错题信息
	 */
	private void restoreState(Bundle savedInstanceState){
		// Rebuilds the screen from a saved bundle using the keys written by onSaveInstanceState.
		// It sets stateRestored so that initFromIntent does not load an edited draft over this
		// state. It needs every view to be looked up first.
		if(savedInstanceState != null){
			stateRestored = true;
			topicOrAnswerMode = savedInstanceState.getInt("isTopicOrAnswer");
			topicUrls = (ArrayList<String>)savedInstanceState.getSerializable("topicUrl");
			topicImageCount = savedInstanceState.getInt("imageNumber");
			answerUrls =  (ArrayList<String>)savedInstanceState.getSerializable("answerUrl");
			answerImageCount = savedInstanceState.getInt("answerImageNumber");
			originalTopicUrls = (ArrayList<String>)savedInstanceState.getSerializable("originalTopicUrls");
			originalAnswerUrls = (ArrayList<String>)savedInstanceState.getSerializable("originalAnswerUrls");
			// A non-empty selection is kept. Otherwise the saved list of letters is taken.
			if(selectedOptions == null || selectedOptions.size() <= 0){
				selectedOptions = (ArrayList<String>)savedInstanceState.getSerializable("mSelectedSingleOptions");
			}
			textAnswer = savedInstanceState.getString("mTextAnswer");
			topicInfo = (CreateTopicInfo)savedInstanceState.getSerializable("mCurrentTopicInfo");
			// Each non-empty stored name is shown in the first question layout still hidden. The
			// image is loaded from COVER_DOWNLOAD_ADDRESS plus its file name, while the list keeps
			// the bare stored value.
			for(int i =0 ;i < topicUrls.size();i++){
				String topicUrl = topicUrls.get(i);
				if(!"empty".equals(topicUrl)){
					topicUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS +  FileUtils.getFileName(topicUrl);
					if(topicImageLayout01.getVisibility() == View.GONE){
						topicImageLayout01.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(topicUrl, topicImage01, imageDisplayOptions, null);
					}else if(topicImageLayout02.getVisibility() == View.GONE){
						topicImageLayout02.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(topicUrl, topicImage02, imageDisplayOptions, null);
					}else if(topicImageLayout03.getVisibility() == View.GONE){
						topicImageLayout03.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(topicUrl, topicImage03, imageDisplayOptions, null);
					}
					updateCountVisibility(topicImageCount, camperTopicButton);
				}
			}
			// Answer slots are rebuilt the same way as question slots, with the answer add button
			// hidden at three images.
			for(int i =0 ;i < answerUrls.size();i++){
				String answerUrl = answerUrls.get(i);
				if(!"empty".equals(answerUrl)){
					imageCache.setCacheDir(Event.IMG_TEMP_PATH);
					answerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS +  FileUtils.getFileName(answerUrl);
					if(answerLayout01.getVisibility() == View.GONE){
						answerLayout01.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(answerUrl, answerImage01, imageDisplayOptions, null);
					}else if(answerLayout02.getVisibility() == View.GONE){
						answerLayout02.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(answerUrl, answerImage02, imageDisplayOptions, null);
					}else if(answerLayout03.getVisibility() == View.GONE){
						answerLayout03.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(answerUrl, answerImage03, imageDisplayOptions, null);
					}
					updateCountVisibility(answerImageCount, camperAnswerButton);
				}
			}
			// Checking a box fires onCheckedChanged, the listener registered in onCreate, so the
			// selected list is updated again here.
			if(selectedOptions != null && selectedOptions.size() > 0){
				if(selectedOptions.contains("A")){
					optionACheckBox.setChecked(true);
				}
				if(selectedOptions.contains("B")){
					optionBCheckBox.setChecked(true);
				}
				if(selectedOptions.contains("C")){
					optionCCheckBox.setChecked(true);
				}
				if(selectedOptions.contains("D")){
					optionDCheckBox.setChecked(true);
				}
				if(selectedOptions.contains("E")){
					optionECheckBox.setChecked(true);
				}
				if(selectedOptions.contains("F")){
					optionFCheckBox.setChecked(true);
				}
				if(selectedOptions.contains("G")){
					optionGCheckBox.setChecked(true);
				}
				if(selectedOptions.contains("H")){
					optionHCheckBox.setChecked(true);
				}
			}
			if(!TextUtils.isEmpty(textAnswer)){
				answerEditText.setText(textAnswer);

			}
			// A comma list becomes several tags and a single value becomes one. For example, "x,y"
			// gives [x, y].
			if(!TextUtils.isEmpty(topicInfo.getKnowledgePoint())){
				List<String> kpList;
				if(topicInfo.getKnowledgePoint().contains(","))
				{
					kpList = Arrays.asList(topicInfo.getKnowledgePoint().split(","));
				}
				else
				{
					kpList = new ArrayList<String>();
					kpList.add(topicInfo.getKnowledgePoint());
				}
				showKnowledgeTags(knowledgeGroup,kpList);
			}
			if(!TextUtils.isEmpty(topicInfo.getImportance())){
				setImportanceRating(topicInfo);
			}
			// The tag row is rebuilt from four comma-separated fields in a fixed order: custom
			// tag, error analysis, source, then type.
			ArrayList<String> tagList = new ArrayList<String>();
			if(topicTagGroup.getChildCount() > 0){
				topicTagGroup.removeAllViews();
			}
			if(!TextUtils.isEmpty(topicInfo.getTopicTag())){
				addCommaSeparated(tagList,topicInfo.getTopicTag());
			}
			if(!TextUtils.isEmpty(topicInfo.getFaultAnilysis())){
				addCommaSeparated(tagList,topicInfo.getFaultAnilysis());
			}
			if(!TextUtils.isEmpty(topicInfo.getTopicSource())){
				addCommaSeparated(tagList,topicInfo.getTopicSource());
			}
			if(!TextUtils.isEmpty(topicInfo.getTopicType())){
				addCommaSeparated(tagList,topicInfo.getTopicType());
			}
			showTopicTags(tagList);
		}
	}
	
	/**
	 * 设置推荐指数
	 * @param topicInfo 错题实体
	 */
	void setImportanceRating(CreateTopicInfo topicInfo){
		// Maps the five star-label strings to ratings 1 to 5. Any other value, including null,
		// gives 0, and the constant-first equals calls cannot throw on null.
		if("一颗星".equals(topicInfo.getImportance())){
			importanceRating.setRating(1);
		}else if("二颗星".equals(topicInfo.getImportance())){
			importanceRating.setRating(2);
		}else if("三颗星".equals(topicInfo.getImportance())){
			importanceRating.setRating(3);
		}else if("四颗星".equals(topicInfo.getImportance())){
			importanceRating.setRating(4);
		}else if("五颗星".equals(topicInfo.getImportance())){
			importanceRating.setRating(5);
		}else{
			importanceRating.setRating(0);
		}
	}
	
	/**
	 * 显示知识点标签
	 * @param linearGroup 
	 * @param keypointsResponseList 
	 */
	private void showKnowledgeTags(AutoLineRadioGroup linearGroup,List<String> keypointsResponseList) {
		// Does nothing when the group or the list is null. An empty list clears the group and
		// hides the divider.
		if(linearGroup != null && keypointsResponseList != null){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			int margin = CommonUtils.scaleValue(Math.round(5));
			layoutParams.setMargins(margin, margin, margin, margin);
			linearGroup.removeAllViews();
			int kpLength = keypointsResponseList.size();
			if(kpLength > 0){
				knowledgeDivider.setVisibility(View.VISIBLE);
			}else{
				knowledgeDivider.setVisibility(View.GONE);
			}
			for(int i = 0;i < kpLength;i++){
				// Each box gets its list index as its view id. It has a transparent button
				// drawable and is not clickable, so it only displays a point through its
				// background selector.
				CheckBox checkBox = new CheckBox(this);
				checkBox.setId(i);
				int padding = CommonUtils.scaleValue(Math.round(8));
				int paddingTop = CommonUtils.scaleValue(Math.round(5));
				checkBox.setPadding(padding, paddingTop, padding, paddingTop);
				checkBox.setLayoutParams(layoutParams);
				checkBox.setTextColor(Color.parseColor("#6d6d6d"));
				checkBox.setBackgroundResource(R.drawable.bg_topic_alltag_selector);
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setClickable(false);
				checkBox.setText(keypointsResponseList.get(i));
				checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				linearGroup.addView(checkBox);
			}
		}
	}
	
	/**
	 * Sends a TopicUploadRequest with upload type 6 for the given URL. It then deletes the file of
	 * the same name from the header/topic image cache, leaving the cache directory switched to
	 * that path.
	 */
	private void uploadCover(String orignalUrl){
		TopicUploadRequest uploadRequest = new TopicUploadRequest(this, topicInfo,currentUser);
		uploadRequest.setImageUrl(orignalUrl);
		uploadRequest.setUploadType(6);
		sendRequest(uploadRequest);
		imageCache.setCacheDir( Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		String orignalFileName =  FileUtils.getFileName(orignalUrl);
		imageCache.deleteCachedFile(orignalFileName);
	}
	
	/**
	 * When the platform says a rationale should be shown, a dialog displays the rationale first
	 * and its OK button is handled by PermissionRequestListener. Otherwise the permission is
	 * requested directly. Results arrive in onRequestPermissionsResult under requestCode.
	 */
	private void requestPermission( String permission,String rationale,int requestCode){
		Log.d("info","------showRequest = " + ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
		if(ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
           new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale).
           setPositiveButton(R.string.buttonOK, new PermissionRequestListener(CreateNewTopicActivity.this, permission, requestCode))
           .setNegativeButton(R.string.buttonCancle, null).create().show();
		}else{
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}

	/**
	 * 以请求码0申请权限
	 */
	void askPermission(String permission, String rationale){
		// Uses request code 0 through requestPermission.
		requestPermission(permission, rationale, 0);
	}

	/**
	 * 显示标签
	 * @param keypointsResponseList 
	 */
	@SuppressWarnings("deprecation")
	private void showTopicTags(ArrayList<String> keypointsResponseList) {
		// Replaces the tag row with one plain TextView per entry and shows the tag area. An empty
		// list only hides the area.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		int margin = CommonUtils.scaleValue(Math.round(8));
		int marginTop = CommonUtils.scaleValue(Math.round(5));
		layoutParams.setMargins(margin, marginTop, margin, marginTop);
		if(keypointsResponseList.size() > 0){
			if(topicTagGroup.getChildCount() >0){
				topicTagGroup.removeAllViews();
			}
			int kpLength = keypointsResponseList.size();
			for(int i = 0;i < kpLength;i++){
				TextView textView = new TextView(this);
				textView.setText(keypointsResponseList.get(i));
				textView.setPadding(margin, marginTop, margin, marginTop);
				textView.setLayoutParams(layoutParams);
				textView.setBackgroundResource(R.drawable.bg_topic_alltag_unchecked);
				textView.setTextSize(12);
				textView.setTextColor(getResources().getColor(R.color.tag_text_color));
				topicTagGroup.addView(textView);
			}
			allTagLayout.setVisibility(View.VISIBLE);
		}else{
			allTagLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Appends each comma-separated piece of keywords to targetList and ignores null or empty
	 * input. String.split drops trailing empty pieces, so "x,y," adds x and y, and a middle ",,"
	 * adds an empty tag.
	 */
	private static void addCommaSeparated(ArrayList<String> targetList,String keywords){
		if(!TextUtils.isEmpty(keywords)){
			if(keywords.contains(",")){
				String[] keywordsArray = keywords.split(",");
				for(int i = 0;i < keywordsArray.length;i++){
					targetList.add(keywordsArray[i]);
				}
			}else{
				targetList.add(keywords);
			}
		}
	}
	
	/**
	 * Pads each list that is completely empty with three "empty" slots, so later set(0..2) calls
	 * do not throw. Lists that already hold entries are left as they are.
	 */
	private static void fillEmptyPlaceholders(ArrayList<String>topicUrls,ArrayList<String> answerUrls){
		if(topicUrls.size() <= 0){
			topicUrls.add(0,"empty");
			topicUrls.add(1,"empty");
			topicUrls.add(2,"empty");
		}
		if(answerUrls.size() <= 0){
			answerUrls.add(0,"empty");
			answerUrls.add(1,"empty");
			answerUrls.add(2,"empty");
		}
	}
	
	/**
	 * 递归构建知识点树
	 * @param itemSortList 
	 * @param rootNode
	 * @param pid
	 */
	void buildKnowledgeTree(List<ItemDefineSortData> itemSortList, TreeNode rootNode, String pid) {
		// Depth-first build. Every item whose pid equals the given id becomes a child of rootNode,
		// and its own children are found by recursing with its id. For example, items (1, pid 0),
		// (2, pid 1) and (3, pid 1) under root 1 give children 2 and 3. Each level scans the whole
		// list.
		for (ItemDefineSortData item : itemSortList) {
			if (item.getPid().equals(pid)) {
				TreeNode node = new TreeNode(item.getName(), item.getId());
				node.setParent(rootNode);
				rootNode.add(node);
				buildKnowledgeTree(itemSortList, node, item.getId());
			}
		}
	}
	
	/**
	 * 保存到草稿箱
	 * @param topicInfo 
	 */
	void saveDraft(CreateTopicInfo topicInfo){
		// For a "singleOption" category the answer is the selected letters joined in the order
		// they were selected (B then A gives "BA"). Other categories take the answer field's text.
		// A null category stores an empty answer.
		String textAnswer = "";
		if(topicInfo.getTopicCategory() != null){
			if("singleOption".equals(topicInfo.getTopicCategory())){
				if(selectedOptions != null && selectedOptions.size() > 0){
					for(int i =0;i <selectedOptions.size();i++ ){
						textAnswer += selectedOptions.get(i) ;
					}
				}
			}else{
				textAnswer = answerEditText.getText().toString();
			}
		}
 		topicInfo.setTextAnswer(textAnswer);
		//添加文字总结到topicInfo对象.
		if(!TextUtils.isEmpty(summaryEditText.getText().toString()))
		{
			topicInfo.setSurmmarize(summaryEditText.getText().toString());
		}
		// Only saves when at least one question image exists; otherwise the answer and summary set
		// above are the only changes.
		if(topicImageCount > 0 ){
			ArrayList<String> tempTopicList = new ArrayList<String>();
			// Drops "empty" slots and joins the rest with commas. For example, ["a", "empty", "c"]
			// gives "a,c".
			for(int i = 0 ; i < topicUrls.size() ; i++){
				if(!"empty".equals(topicUrls.get(i))){
					tempTopicList.add(topicUrls.get(i));
				}
			}
			String wrongQuesUrl = "";
			for(int i = 0; i < tempTopicList.size(); i++){
				if(i == tempTopicList.size() - 1){
					wrongQuesUrl += tempTopicList.get(i);
				}else{
					wrongQuesUrl += tempTopicList.get(i) + ",";
				}
			}
			topicInfo.setTopicUrl(wrongQuesUrl);
			if(answerImageCount > 0 ){
				ArrayList<String> tempAnswerList = new ArrayList<String>();
				for(int i = 0 ; i < answerUrls.size() ; i++){
					if(!"empty".equals(answerUrls.get(i))){
						tempAnswerList.add(answerUrls.get(i));
					}
				}
				String ansQuesUrl = "";
				for(int i = 0; i < tempAnswerList.size(); i++){
					if(i == tempAnswerList.size() - 1){
						ansQuesUrl += tempAnswerList.get(i);
					}else{
						ansQuesUrl += tempAnswerList.get(i) + ",";
					}
				}
				topicInfo.setAnswerUrl(ansQuesUrl);
			}
			//保存拍摄的题目图片(放入草稿箱的处理)
			FileUtils.copyDirectory(Event.IMG_TEMP_PATH, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
			//Set the draft property.
			topicInfo.setIsDraft(1);
			// The draft's last-modified time equals its create time. pupilId starts as the
			// logged-in user's id.
			topicInfo.setCreateTime(System.currentTimeMillis());
			topicInfo.setLastModify(topicInfo.getCreateTime());
			topicInfo.setIsParentTopic(0);
			topicInfo.setPupilId(currentUser.userId);
			// With a network, the pupil id from the intent replaces the user's id and the draft is
			// sent as upload type 1 with the class id. Without one, nothing is sent from here.
			if(NetworkUtils.isNetworkAvailable(this))
			{
				//网络正常就上传保存草稿箱
				topicInfo.setPupilId(pupilId);
				TopicUploadRequest uploadRequest = new TopicUploadRequest(this, topicInfo, currentUser);
				uploadRequest.setUploadType(1);
				uploadRequest.setClassId(classId);
				sendRequest(uploadRequest);
			}
			// Runs HideViewsRunnable2 one second after saving, on a Handler created on the calling
			// (UI) thread.
			new Handler().postDelayed(new HideViewsRunnable2(CreateNewTopicActivity.this),1000);
		}
	}
	
	/**
	 * In collection mode the image is downloaded again on a worker thread under a new local file
	 * name, and message 10 carries that name to uiHandler. Otherwise the server URL is placed in a
	 * slot directly.
	 */
	private void handleTopicImageUrl(String url){
		if(addToCollection){
			String fileName = currentUser.userId+ CommonUtils.generateFileName();
			showLoading(true);
			new Thread(new ImageDownloadTask(url,fileName,10)).start();
		}else{
			addTopicImage(url);
		}
	}
	
	/**
	 * Same as handleTopicImageUrl for answers. The local name is built from userName and the
	 * answer name generator, and the message code is 11.
	 */
	private void handleAnswerImageUrl(String url){
		if(addToCollection){
			String fileName =currentUser.userName + CommonUtils.generateAnswerFileName();
			showLoading( true);
			new Thread(new ImageDownloadTask(url,fileName,11)).start();
		}else{
			addAnswerImage(url);
		}
	}

	/**
	 * 切换语音播放动画帧
	 * @param frame 帧序号
	 */
	void updateVoiceAnimation(int frame){
		// Selects one of three voice icons. Frames 0 and 1 advance playCount, and frame 2 resets
		// it to 0. Other values change nothing.
		switch(frame){
		case 0:
			playCount++;
			voiceIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yuyin1, 0, 0, 0);
			break;
		case 1:
			playCount++;
			voiceIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yuyin2, 0, 0, 0);
			break;
		case 2:
			playCount = 0;
			voiceIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yuyin3, 0, 0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 从图库选择图片
	 */
	private void pickImageFromGallery(){
		// Request code 39 picks a question image and 295 picks an answer image, chosen by
		// topicOrAnswerMode. onActivityResult sends the chosen Uri to ProMosaic.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if(topicOrAnswerMode == 1){
			startActivityForResult(intent, 39);
		}else{
			startActivityForResult(intent, 295);
		}
	}
	
	/**
	 * 添加题干图片
	 * @param url 图片地址
	 */
	final void addTopicImage(String url){
		// The count rises before a slot is chosen. The URL goes into the first hidden slot of
		// topicUrls and, unless in collection mode, into the same index of originalTopicUrls.
		// saveAndUpload later skips any URL found in originalTopicUrls, so server images are not
		// uploaded again. Both lists must already hold three entries.
		topicImageCount++;
		String displayUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS +  FileUtils.getFileName(url);
		if(topicImageLayout01.getVisibility() == View.GONE){
			if(!addToCollection){
				originalTopicUrls.set(0, url);
			}
			topicUrls.set(0, url);
			ImageLoader.getInstance().displayImage(displayUrl, topicImage01, imageDisplayOptions, null);
			topicImageLayout01.setVisibility(View.VISIBLE);
		}else if(topicImageLayout02.getVisibility() == View.GONE){
			if(!addToCollection){
				originalTopicUrls.set(1, url);
			}
			topicUrls.set(1, url);
			ImageLoader.getInstance().displayImage(displayUrl, topicImage02, imageDisplayOptions, null);
			topicImageLayout02.setVisibility(View.VISIBLE);
		}else if(topicImageLayout03.getVisibility() == View.GONE){
			if(!addToCollection){
				originalTopicUrls.set(2, url);
			}
			topicUrls.set(2, url);
			ImageLoader.getInstance().displayImage(displayUrl, topicImage03, imageDisplayOptions, null);
			topicImageLayout03.setVisibility(View.VISIBLE);
		}
		updateCountVisibility(topicImageCount, camperTopicButton);
	}
	
	/**
	 * Answer version of addTopicImage. It fills answerUrls and originalAnswerUrls by slot index in
	 * the same way.
	 */
	final void addAnswerImage(String url){
		String displayUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS +  FileUtils.getFileName(url);
		answerImageCount++;
		if(answerLayout01.getVisibility() == View.GONE){
			ImageLoader.getInstance().displayImage(displayUrl, answerImage01, imageDisplayOptions, null);
			if(!addToCollection){
				originalAnswerUrls.set(0, url);
			}
			answerUrls.set(0, url);
			answerLayout01.setVisibility(View.VISIBLE);
		}else if(answerLayout02.getVisibility() == View.GONE){
			ImageLoader.getInstance().displayImage(displayUrl, answerImage02, imageDisplayOptions, null);
			if(!addToCollection){
				originalAnswerUrls.set(1, url);
			}
			answerUrls.set(1, url);
			answerLayout02.setVisibility(View.VISIBLE);
		}else if(answerLayout03.getVisibility() == View.GONE){
			ImageLoader.getInstance().displayImage(displayUrl, answerImage03, imageDisplayOptions, null);
			if(!addToCollection){
				originalAnswerUrls.set(2, url);
			}
			answerUrls.set(2, url);
			answerLayout03.setVisibility(View.VISIBLE);
		}
		updateCountVisibility(answerImageCount, camperAnswerButton);
	}
	
	/**
	 * 拍摄照片.
	 */
	private void captureImage(){
		// The camera writes to temp{n}.jpg for a question (request 7) or answer_temp{n}.jpg for an
		// answer (request 296) in the temp directory. The saveAndUpload...Image methods advance n
		// after each image is stored, so each capture gets a new file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(topicOrAnswerMode == 1){
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH,"temp"+topicTempIndexStart +".jpg")));
			startActivityForResult(intent, 7);
		}else{
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH,"answer_temp"+answerTempIndexStart +".jpg")));
			startActivityForResult(intent, 296);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard(){
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(answerEditText.getWindowToken(), 0);
	}

	/**
	 * 确认是否放弃本次创建
	 */
	private void showDiscardDialog(){
		// Choosing the positive button is handled by FinishClickListener and the negative by
		// DismissClickListener.
		new CustomAlertDialog.Builder(this).setTitle("提示")
				.setMessage("真的要放弃本次创建吗").setPositiveButton("放弃", new FinishClickListener(this))
				.setNegativeButton(R.string.buttonCancle, new DismissClickListener(this)).create().show();
	}

	/**
	 * 整理错题信息并提交
	 */
	private void submitTopic(){
		// Builds the answer text in the same way as saveDraft. It refuses with a toast when no
		// question image exists.
		String answerText = "";
		if(topicInfo.getTopicCategory() != null){
			if("singleOption".equals(topicInfo.getTopicCategory())){
				if(selectedOptions != null && selectedOptions.size() > 0){
					for(int i = 0;i < selectedOptions.size();i++){
						answerText += selectedOptions.get(i);
					}
				}
			}else{
				answerText = answerEditText.getText().toString();
			}
		}
		topicInfo.setTextAnswer(answerText);
		if(!TextUtils.isEmpty(summaryEditText.getText().toString())){
			topicInfo.setSurmmarize(summaryEditText.getText().toString());
		}
		if(topicImageCount <= 0){
			Toast.makeText(context, "请拍摄题干", Toast.LENGTH_SHORT).show();
		}else{
			// With one image, the non-empty slot's URL is stored as is. If more than one slot were
			// non-empty, the last one found would win.
			if(topicImageCount <= 1){
				for(int i = 0;i < topicUrls.size();i++){
					if(!"empty".equals(topicUrls.get(i))){
						topicInfo.setTopicUrl(topicUrls.get(i));
					}
				}
			}else{
				ArrayList<String> tempTopicList = new ArrayList<String>();
				for(int i = 0;i < topicUrls.size();i++){
					if(!"empty".equals(topicUrls.get(i))){
						tempTopicList.add(topicUrls.get(i));
					}
				}
				String wrongQuesUrl = "";
				for(int i = 0;i < tempTopicList.size();i++){
					if(i == tempTopicList.size() - 1){
						wrongQuesUrl += tempTopicList.get(i);
					}else{
						wrongQuesUrl += tempTopicList.get(i) + ",";
					}
				}
				topicInfo.setTopicUrl(wrongQuesUrl);
			}
			if(answerImageCount > 0){
				ArrayList<String> tempAnswerList = new ArrayList<String>();
				for(int i = 0;i < answerUrls.size();i++){
					if(!"empty".equals(answerUrls.get(i))){
						tempAnswerList.add(answerUrls.get(i));
					}
				}
				String ansQuesUrl = "";
				for(int i = 0;i < tempAnswerList.size();i++){
					if(i == tempAnswerList.size() - 1){
						ansQuesUrl += tempAnswerList.get(i);
					}else{
						ansQuesUrl += tempAnswerList.get(i) + ",";
					}
				}
				topicInfo.setAnswerUrl(ansQuesUrl);
			}
			// Copies temp images into the header/topic cache, where saveAndUpload's upload threads
			// read them.
			FileUtils.copyDirectory(Event.IMG_TEMP_PATH, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
			// Mobile data is checked first and asks through dialog 1 whether to sync. Any other
			// connection syncs at once, and no connection saves with syncOnline false.
			if(NetworkUtils.isMobileConnected(this)){
				showDialog(1, null);
			}else if(NetworkUtils.isNetworkAvailable(this)){
				syncOnline = true;
				saveAndUpload();
			}else{
				syncOnline = false;
				saveAndUpload();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as a cancelled camera, only closes the capture menu.
		if(resultCode == RESULT_OK){
			if(data != null){
				resultList = (List<String>) data.getSerializableExtra("result");
				if(resultList != null ){
					String wrongQuesUrl = "";
					for(int i = 0; i < resultList.size(); i++){
						if(i == 0){
						    wrongQuesUrl += resultList.get(i);
						}else{
							wrongQuesUrl += ","+resultList.get(i);
						}
					}
				}
			}
			//拍照返回处理
			if(requestCode == 7){
				if (!new File(Event.IMG_TEMP_PATH,"temp"+topicTempIndexStart +".jpg" ).exists() ) {
	                return;
	            }
				Intent proMosaicIntent = new Intent(CreateNewTopicActivity.this, ProMosaic.class);
				proMosaicIntent.putExtra("original_fileName", "temp"+topicTempIndexStart +".jpg");
				proMosaicIntent.putExtra("croped_filename", "temp_croped"+topicTempIndexStart +".jpg");
				proMosaicIntent.putExtra("action", "capture");
				startActivityForResult(proMosaicIntent, 8);
			}else if(requestCode == 296){
				if (!new File(Event.IMG_TEMP_PATH,"answer_temp"+answerTempIndexStart +".jpg" ).exists() ) {
	                return;
	            }
				Intent proMosaicIntent = new Intent(CreateNewTopicActivity.this, ProMosaic.class);
				proMosaicIntent.putExtra("original_fileName", "answer_temp"+answerTempIndexStart +".jpg");
				proMosaicIntent.putExtra("croped_filename", "answer_temp_croped"+answerTempIndexStart +".jpg");
				proMosaicIntent.putExtra("action", "captureAnswer");
				startActivityForResult(proMosaicIntent, 4);
			}
			//从图册中打开图片处理.
			if(requestCode == 39){
				if(data != null){
					Uri uri = data.getData();
					if(uri != null){
						Intent proMosaicIntent = new Intent(CreateNewTopicActivity.this, ProMosaic.class);
						proMosaicIntent.putExtra("original_fileName", "temp"+topicTempIndexStart+".jpg");
						proMosaicIntent.putExtra("croped_filename", "temp_croped"+topicTempIndexStart+".jpg");
						proMosaicIntent.putExtra("action", "pick");
						proMosaicIntent.setData(uri);
						startActivityForResult(proMosaicIntent, 3);
					}
				}
			}else if(requestCode == 295){
				if(data != null){
					Uri uri = data.getData();
					if(uri != null){
						Intent proMosaicIntent = new Intent(CreateNewTopicActivity.this, ProMosaic.class);
						proMosaicIntent.putExtra("original_fileName", "answer_temp"+answerTempIndexStart+".jpg");
						proMosaicIntent.putExtra("croped_filename", "answer_temp_croped"+answerTempIndexStart+".jpg");
						proMosaicIntent.putExtra("action", "pickAnswer");
						proMosaicIntent.setData(uri);
						startActivityForResult(proMosaicIntent, 5);
					}
				}
			}else if(requestCode == 4 || requestCode == 8){
				// All four ProMosaic returns take the same path. Question or answer is decided by
				// topicOrAnswerMode, not by the request code.
				hideMenu();
				if(topicOrAnswerMode == 1){
					saveAndUploadTopicImage();
				}else{
					saveAndUploadAnswerImage();
				}
			}
			//图库图片马赛克处理返回.
			else if(requestCode == 3 || requestCode == 5){
				hideMenu();
				if(topicOrAnswerMode == 1){
					saveAndUploadTopicImage();
				}else{
					saveAndUploadAnswerImage();
				}
			}else if(requestCode == 292){
				data.getStringExtra("seletedNodes");
				String knowLedgePointText = "";
				ArrayList<String> knowledgePonintsList = data.getStringArrayListExtra("result");
				if(knowledgePonintsList != null && knowledgePonintsList.size() > 0){
					for(int i = 0;i < knowledgePonintsList.size();i++){
						if(i == knowledgePonintsList.size() -1){
							knowLedgePointText += knowledgePonintsList.get(i);
						}else{
							knowLedgePointText += knowledgePonintsList.get(i)+",";
						}
					}
					topicInfo.setKnowledgePoint(knowLedgePointText);
				}
				showKnowledgeTags(knowledgeGroup, knowledgePonintsList);
			}
			//标签选择提交结果
			if(requestCode == 6){
				ArrayList<String> tagList = new ArrayList<String>();
				if(topicTagGroup.getChildCount() > 0){
					topicTagGroup.removeAllViews();
				}
				String customTag = data.getStringExtra("custom_tag");
				topicInfo.setTopicTag(customTag);
				addCommaSeparated(tagList,customTag);
				String faultAnalysis = data.getStringExtra("errorAnalyse");
				topicInfo.setFaultAnilysis(faultAnalysis);
				addCommaSeparated(tagList,faultAnalysis);
				String topicSource = data.getStringExtra("topicSource");
				topicInfo.setTopicSource(topicSource);
				// In collection mode the stored source gets the collection marker appended, or
				// becomes the marker alone. The displayed tags use the unmodified source, so the
				// marker is stored but not shown here.
				if(addToCollection){
					if(!TextUtils.isEmpty(topicInfo.getTopicSource())){
						String source = topicInfo.getTopicSource()+",题秒杀";
						topicInfo.setTopicSource(source);
					}else{
						topicInfo.setTopicSource("题秒杀");
					}
				}
				addCommaSeparated(tagList,topicSource);
				String topicType = data.getStringExtra("topicType");
				topicInfo.setTopicType(topicType);
				addCommaSeparated(tagList,topicType);
				
				showTopicTags(tagList);
			}
		}else{
			hideMenu();
		}
	}

	/**
	 * 记录单选题选中的选项
	 * @param buttonView 
	 * @param isChecked 
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The list is created on first use. An unknown id gives an empty letter.
		if(selectedOptions == null){
			selectedOptions = new ArrayList<String> ();
		}
		String value = "";
		switch(buttonView.getId()){
		case R.id.cb_a:
			value = "A";
			break;
		case R.id.cb_b:
			value = "B";
			break;
		case R.id.cb_c:
			value ="C";
			break;
		case R.id.cb_d:
			value = "D";
			break;
		case R.id.cb_e:
			value = "E";
			break;
		case R.id.cb_f:
			value = "F";
			break;
		case R.id.cb_g:
			value = "G";
			break;
		case R.id.cb_h:
			value = "H";
			break;
		}
		// Checking appends the letter, so the list order follows the order of selection.
		// Unchecking removes one occurrence.
		if(isChecked){
			selectedOptions.add(value);
		}else{
			if(selectedOptions.contains(value)){
				selectedOptions.remove( value);
			}
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
		case R.id.iv_image01:
			showImagePreview(0, topicUrls);
			break;
		case R.id.iv_image02:
			showImagePreview(1, topicUrls);
			break;
		case R.id.iv_image03:
			showImagePreview(2, topicUrls);
			break;
		// Deleting a question image hides its layout, decrements the count, shows the add button
		// again and marks the slot "empty". In edit mode the slot's original server URL goes to
		// uploadCover and is then cleared.
		case R.id.tv_delete_image_01:
			topicImageCount--;
			topicImageLayout01.setVisibility(View.GONE);
			updateCountVisibility(topicImageCount, camperTopicButton);
			topicUrls.set(0, "empty");
			if(isEditTopic){
				uploadCover(originalTopicUrls.get(0));
				originalTopicUrls.set(0,"empty");
			}
			break;
		case R.id.tv_delete_image_02:
			topicImageCount--;
			topicImageLayout02.setVisibility(View.GONE);
			updateCountVisibility(topicImageCount, camperTopicButton);
			topicUrls.set(1, "empty");
			if(isEditTopic){
				uploadCover(originalTopicUrls.get(1));
				originalTopicUrls.set(1,"empty");
			}
			break;
		case R.id.tv_delete_image_03:
			topicImageCount--;
			topicImageLayout03.setVisibility(View.GONE);
			updateCountVisibility(topicImageCount, camperTopicButton);
			topicUrls.set(2, "empty");
			if(isEditTopic){
				uploadCover(originalTopicUrls.get(2));
				originalTopicUrls.set(2,"empty");
			}
			break;
		// Answer previews open only for a non-empty slot value that does not contain ".3gp".
		case R.id.iv_answer_image01:
            String answerUrl = "";
			if(answerUrls != null && answerUrls.size() > 0){
				answerUrl = answerUrls.get(0);
			}
			if(!TextUtils.isEmpty(answerUrl) && !answerUrl.contains(".3gp")){
				showImagePreview(0, answerUrls);
			}
			break;
			
		case R.id.iv_answer_image02:
			String answerUrl2 = "";
			if(answerUrls != null && answerUrls.size() > 1){
				answerUrl2 = answerUrls.get(1);
			}
			if(!TextUtils.isEmpty(answerUrl2) && !answerUrl2.contains(".3gp")){
				showImagePreview(1, answerUrls);
			}
			break;
		case R.id.iv_answer_image03:
			String answerUrl3 = "";
			if(answerUrls != null && answerUrls.size() > 2){
				answerUrl3 = answerUrls.get(2);
			}
			if(!TextUtils.isEmpty(answerUrl3) && !answerUrl3.contains(".3gp")){
				showImagePreview(2, answerUrls);
			}
			break;
		// Answer-image deletion mirrors question deletion, using the answer lists and count.
		case R.id.tv_delete_ansewer_image_01:
			answerImageCount--;
			answerLayout01.setVisibility(View.GONE);
			updateCountVisibility(answerImageCount, camperAnswerButton);
			answerUrls.set(0, "empty");
			if(isEditTopic){
				uploadCover(originalAnswerUrls.get(0));
				originalAnswerUrls.set(0,"empty");
			}
			break;
		case R.id.tv_delete_ansewer_image_02:
			answerImageCount--;
			answerLayout02.setVisibility(View.GONE);
			updateCountVisibility(answerImageCount, camperAnswerButton);
			answerUrls.set(1, "empty");
			if(isEditTopic){
				uploadCover(originalAnswerUrls.get(1));
				originalAnswerUrls.set(1,"empty");
			}
			break;
		case R.id.tv_delete_ansewer_image_03:
			answerImageCount--;
			answerLayout03.setVisibility(View.GONE);
			updateCountVisibility(answerImageCount, camperAnswerButton);
			answerUrls.set(2, "empty");
			if(isEditTopic){
				uploadCover(originalAnswerUrls.get(2));
				originalAnswerUrls.set(2,"empty");
			}
			break;
		// With at least one question image, back opens dialog 2, which offers to discard or save a
		// draft. Otherwise it opens the plain discard confirmation.
		case R.id.btn_back:
			if(topicImageCount > 0){
				showDialog(2);
			}else{
				showDiscardDialog();
			}
			break;
		// Saves a draft only when a question image exists, because saveDraft itself does nothing
		// without one.
		case R.id.btn_cancel_create:
			if(topicImageCount > 0){
				saveDraft(topicInfo);
				showToast("信息已经保存到草稿箱");
			}else{
				showToast("你还没有拍摄题干");
			}
			break;
		// Sets answer mode before toggling the menu, so the next camera or gallery result fills an
		// answer slot. This menu also hides the video option, and the question menu does not show
		// it again.
		case R.id.tv_camper_answer:
				topicOrAnswerMode = 2;
				if(menuContainer.getVisibility() == View.VISIBLE){
					Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
					menuLayout.startAnimation(fadeAnim);
					menuContainer.setVisibility(View.GONE);
					menuLayout.setVisibility(View.GONE);
				}else{
					menuContainer.setVisibility(View.VISIBLE);
					shotVideoButton.setVisibility(View.GONE);
					menuLayout.setVisibility(View.VISIBLE);
					Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
					menuLayout.startAnimation(fadeAnim);
				}
			break;
		//拍摄题干
		case R.id.tv_camper_topic:
			hideKeyboard();
			topicOrAnswerMode = 1;
			if(menuContainer.getVisibility() == View.VISIBLE){
				Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
				menuLayout.startAnimation(fadeAnim);
				menuContainer.setVisibility(View.GONE);
				menuLayout.setVisibility(View.GONE);
			}else{
				menuContainer.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.VISIBLE);
				Animation fadeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
				menuLayout.startAnimation(fadeAnim);
			}
			break;
		// Each submit button records its pendingAction before submitTopic, because onTopicUploaded
		// reads it after the upload.
		case R.id.btn_resume_create:
			pendingAction = 22;
			submitTopic();
			break;
		// Switches between the record button and the summary text field, changing the toggle icon
		// to match.
		case R.id.iv_record_and_summary:
			if(recordButton.isShown()){
				recordSummaryToggle.setBackgroundResource(R.drawable.topic_record);
				recordButton.setVisibility(View.GONE);
				summaryEditText.setVisibility(View.VISIBLE);
			}else{
				recordSummaryToggle.setBackgroundResource(R.drawable.topic_summary);
				summaryEditText.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_save_create:
			pendingAction = 21;
			submitTopic();
			break;
		case R.id.btn_save_and_share:
			pendingAction = 23;
			submitTopic();
			break;
		// On API 23 and later the camera needs the CAMERA permission. When it is missing, a
		// request with code 102 goes out and onRequestPermissionsResult starts the capture after
		// it is granted.
		case R.id.tv_shot_picture:
				Log.d("info","--------Build.VERSION = " + Build.VERSION.SDK_INT);
				Log.d("info","---------------permission = " + ContextCompat.checkSelfPermission(CreateNewTopicActivity.this, Manifest.permission.CAMERA));
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				  if(ContextCompat.checkSelfPermission(CreateNewTopicActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
					  captureImage();
				  }else{
					  requestPermission(Manifest.permission.CAMERA,getString(R.string.mis_permission_rationale),102);
				  }
				}else{
					captureImage();
				}
			break;
		// Gallery access needs READ_EXTERNAL_STORAGE on API 23 and later, requested with code 101.
		case R.id.tv_come_from_picture:
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			  if(ActivityCompat.checkSelfPermission(CreateNewTopicActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
				  pickImageFromGallery();
			  }else{
				  requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getString(R.string.mis_permission_rationale),101);
			  }
			}else{
				pickImageFromGallery();
			}
			break;
		case R.id.rl_menu:
		case R.id.tv_cancle_menu:
			hideMenu();
			break;
		// Once the tree is loaded, the picker opens with the subject and normalised grade and
		// returns as 292. Otherwise loading is retried for senior or junior high only, with
		// "ielts" loaded as English with an empty grade.
		case R.id.rl_select_knowledge:
			if(knowledgeTree != null && knowledgeTree.size() > 0 ){
				Intent intent = new Intent(CreateNewTopicActivity.this,KnowledgePointActivity.class);
				intent.putExtra("subject_info", currentSubject);
				intent.putExtra("grade_info", getGradeName());
				startActivityForResult(intent, 292);
			}else{
				String grade = getGradeName();
				if(grade.equals(getResources().getString(R.string.str_senior_high_school)) ||
						grade.equals(getResources().getString(R.string.str_junior_high_school))) {
					if(currentSubject.subjectType.equals("ielts")){
						SubjectInfo subject = new SubjectInfo();
						subject.subjectType = "english";
						subject.subjectName = "英语";
						database.loadKnowledgePoints(this, subject, "", callback);
					}else{
						database.loadKnowledgePoints(this, currentSubject, grade, callback);
					}
				}else {
					Toast.makeText(CreateNewTopicActivity.this, "暂无知识点", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// The tag screen receives the current values so it can preselect them, and it returns as
		// request 6.
		case R.id.rl_select_topic_tag:
			Intent intent = new Intent(CreateNewTopicActivity.this, TagActivity.class);
			intent.putExtra("errorAnalyse", topicInfo.getFaultAnilysis());
			intent.putExtra("importance", topicInfo.getImportance());
			intent.putExtra("custom_tag", topicInfo.getTopicTag());
			intent.putExtra("topicSource", topicInfo.getTopicSource());
			intent.putExtra("topicType", topicInfo.getTopicType());
			intent.putExtra("subject", currentSubject.subjectType);
			startActivityForResult(intent,6);
			break;
		// A tap while playing stops playback, removes recordTimerTask from uiHandler and resets
		// the icon. Otherwise the recorded file under the temp directory is played from the start.
		// Failures are only logged.
		case R.id.tv_voice_content:
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				uiHandler.removeCallbacks(recordTimerTask);
				voiceIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yuyin3, 0, 0, 0);
				return;
			}
			String path = Event.IMG_TEMP_PATH + topicInfo.getVoiceMsgUrl();
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnPreparedListener(new TopicPreparedListener(this));
				mediaPlayer.setOnCompletionListener(new TopicCompletionListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Stops recording. The elapsed time is rounded down to whole seconds, so 1.8 s is kept as
		// 1 and 0.9 s gives 0, which shows the too-short hint.
		case R.id.img1:
			recordButton.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
			hideRecordingHint();
			voiceRecorder.stop();
			recordState = 1;
			recordEndTime = System.currentTimeMillis();
			long timeExpend = (recordEndTime - recordStartTime) / 1000;
			if ((int) timeExpend > 0) {
				recordButton.setText(R.string.press_to_record);
				topicInfo.setVoiceMsgTime((int) timeExpend);
				showVoiceRecord();
				recordTooShort = false;
			} else {
				recordTooShort = true;
				showRecordTooShort();
			}
			break;
		}
	}
	
	/**
	 * 初始化界面
	 * @param savedInstanceState 
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_create_new_topic );

		// Images are cached on disk but not in memory.
		imageDisplayOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.topic_load_fail)
		.showImageOnLoading(R.drawable.topic_loading)
		.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		// Creates the image directory that onDestroy deletes.
		File f = new File(Event.IMG_PATH);
		if(!f.exists()){
			f.mkdirs();
		}
		importances = getResources().getStringArray(R.array.topic_importances);
		topicImage01 = (ImageView) findViewById(R.id.iv_image01);
		topicImage01.setOnClickListener(this);
		topicImage02 = (ImageView) findViewById(R.id.iv_image02);
		topicImage02.setOnClickListener(this);
		topicImage03 = (ImageView) findViewById(R.id.iv_image03);
		topicImage03.setOnClickListener(this);
		//删除图片按钮
		findViewById(R.id.tv_delete_image_01).setOnClickListener(this);
		findViewById(R.id.tv_delete_image_02).setOnClickListener(this);
		findViewById(R.id.tv_delete_image_03).setOnClickListener(this);
		
		answerImage01 = (ImageView) findViewById(R.id.iv_answer_image01);
		answerImage01.setOnClickListener(this);
		answerImage02 = (ImageView) findViewById(R.id.iv_answer_image02);
		answerImage02.setOnClickListener(this);
		answerImage03 = (ImageView) findViewById(R.id.iv_answer_image03);
		answerImage03.setOnClickListener(this);
	
		findViewById(R.id.tv_delete_ansewer_image_01).setOnClickListener(this);
		findViewById(R.id.tv_delete_ansewer_image_02).setOnClickListener(this);
		findViewById(R.id.tv_delete_ansewer_image_03).setOnClickListener(this);
		
		//拍摄题目答案
		answerLayout01 = (RelativeLayout) findViewById(R.id.rl_layout_answer_01);
		answerLayout02 = (RelativeLayout) findViewById(R.id.rl_layout_answer_02);
		answerLayout03 = (RelativeLayout) findViewById(R.id.rl_layout_answer_03);
		answerEditText = (EditText) findViewById(R.id.et_input_answer);
		if(TextUtils.isEmpty("mTextAnswer")){
			answerEditText.setText(textAnswer);
		}
		findViewById(R.id.btn_cancel_create).setOnClickListener(this);
		findViewById(R.id.btn_save_create).setOnClickListener(this);
		findViewById(R.id.btn_resume_create).setOnClickListener(this);
		findViewById(R.id.btn_save_and_share).setOnClickListener(this);
		
		//拍摄题干显示区域
		topicImageLayout01 = (FrameLayout) findViewById(R.id.rl_layout_01);
		topicImageLayout02 = (FrameLayout) findViewById(R.id.rl_layout_02);
		topicImageLayout03 = (FrameLayout) findViewById(R.id.rl_layout_03);
		backButton = (TextView)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		
		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("创建");
		
		//非选择题题型
		otherOptionLayout = (RelativeLayout) findViewById(R.id.rl_otherOption_layout);
		singleOptionLayout = (LinearLayout) findViewById(R.id.ll_singOption_layout);
		voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice_content);
		voiceIcon = (TextView)findViewById(R.id.tv_voice_content);
		voiceIcon.setOnClickListener(this);
		//语音时长文本显示
		voiceTimeText = (TextView)findViewById(R.id.tv_voice_time);
		//复制到缓存目录的缓存路径
		imageCache = new FileUtils(this);
		// Default cache directory. Several methods switch it, so each one sets the directory it
		// needs before writing.
		imageCache.setCacheDir( Event.IMG_TEMP_PATH);
		
		subjectText = (TextView)findViewById(R.id.tv_set_subject);
		questionTypeText = (TextView) findViewById(R.id.tv_set_question_type);
		//拍摄答案来源选择
		camperAnswerButton = (TextView) findViewById(R.id.tv_camper_answer);
		camperAnswerButton.setOnClickListener(this);
		
		//拍摄题目来源选择
		camperTopicButton = (TextView) findViewById(R.id.tv_camper_topic);
		camperTopicButton.setOnClickListener(this);
		
		//录制总结切换
		recordSummaryToggle  = (ImageView)findViewById(R.id.iv_record_and_summary);
		recordSummaryToggle.setOnClickListener(this);
		//录制语音总结按钮
		recordButton = (TextView)findViewById(R.id.btn_record);
		recordButton.setOnTouchListener(recordTouchListener);
		//文本总结
		summaryEditText= (EditText) findViewById(R.id.et_input_summary);
		findViewById(R.id.rl_select_knowledge).setOnClickListener(this);
		findViewById(R.id.rl_select_topic_tag).setOnClickListener(this);
		
		chatPopup = findViewById(R.id.rcChat_popup);
		rcdHintRecording = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		rcdHintLoading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		rcdHintTooShort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		countDownText = (TextView) findViewById(R.id.count_down_time);
		//开始视图
		recordButtonImage = (ImageView) findViewById(R.id.img1);
		recordButtonImage.setOnClickListener(this);
		//重录视图
		deleteRecordLayout = (LinearLayout) findViewById(R.id.del_re);
		//音量级别
		volumeImage = (ImageView) findViewById(R.id.volume);
		
		database = DatabaseController.getInstance();
		currentUser = DatabaseController.getUserInfo(this);
		menuContainer = (RelativeLayout) findViewById(R.id.rl_menu);
		menuContainer.setOnClickListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.ll_select_menu);
		shotPictureButton = (TextView) findViewById(R.id.tv_shot_picture);
		shotPictureButton.setOnClickListener(this);
		comeFromPictureButton = (TextView) findViewById(R.id.tv_come_from_picture);
		comeFromPictureButton.setOnClickListener(this);
		shotVideoButton = (TextView) findViewById(R.id.tv_shot_small_video);
		shotVideoButton.setOnClickListener(this);
		cancelMenuButton = (TextView) findViewById(R.id.tv_cancle_menu);
		cancelMenuButton.setOnClickListener(this);
		
		// The recorder posts to uiHandler, updates the volume and countdown views, and calls back
		// into onRecordTimeEnd through RecordCallback.
		voiceRecorder = new RecordHelper(uiHandler, volumeImage, countDownText);
		voiceRecorder.setCallback(this);
		voiceRecorder.init();
		
		topicScrollView = (ScrollView) findViewById(R.id.topic_scrollView);
		topicScrollView.setOnTouchListener(new TopicTouchListener(this));
		// Posted so that it runs after the scroll view has been laid out.
		topicScrollView.post(new ScrollByRunnable(this));
		
		optionACheckBox = (CheckBox) findViewById(R.id.cb_a);
		optionACheckBox.setOnCheckedChangeListener(this);
		optionBCheckBox = (CheckBox) findViewById(R.id.cb_b);
		optionBCheckBox.setOnCheckedChangeListener(this);
		optionCCheckBox = (CheckBox) findViewById(R.id.cb_c);
		optionCCheckBox.setOnCheckedChangeListener(this);
		optionDCheckBox = (CheckBox) findViewById(R.id.cb_d);
		optionDCheckBox.setOnCheckedChangeListener(this);
		optionECheckBox = (CheckBox) findViewById(R.id.cb_e);
		optionECheckBox.setOnCheckedChangeListener(this);
		optionFCheckBox = (CheckBox) findViewById(R.id.cb_f);
		optionFCheckBox.setOnCheckedChangeListener(this);
		optionGCheckBox = (CheckBox) findViewById(R.id.cb_g);
		optionGCheckBox.setOnCheckedChangeListener(this);
		optionHCheckBox = (CheckBox) findViewById(R.id.cb_h);
		optionHCheckBox.setOnCheckedChangeListener(this);
		
		deleteTopicImageButton01 = (TextView) findViewById(R.id.tv_delete_image_01);
		deleteTopicImageButton01.setOnClickListener(this);
		deleteTopicImageButton02 = (TextView) findViewById(R.id.tv_delete_image_02);
		deleteTopicImageButton02.setOnClickListener(this);
		deleteTopicImageButton03 = (TextView) findViewById(R.id.tv_delete_image_03);
		deleteTopicImageButton03.setOnClickListener(this);
		
		allTagLayout = (RelativeLayout) findViewById(R.id.rl_all_tag);
		topicTagGroup = (AutoLineRadioGroup) findViewById(R.id.autoLine_all_topic_tag);
		knowledgeDivider = findViewById(R.id.knowledge_point_devider);
		knowledgeGroup = (AutoLineRadioGroup) findViewById(R.id.knowledge_point_rg);
		importanceRating = (RatingBar) findViewById(R.id.rat_create_importance);
		// The rating listener is attached before restoreState and initFromIntent set the rating,
		// so those calls also reach RatingChangeListener.
		importanceRating.setOnRatingBarChangeListener(new RatingChangeListener(this));
		// This must follow all view lookups, since restoring touches the image layouts, check
		// boxes and tag groups. initFromIntent runs afterwards, so intent extras are applied last,
		// but a draft being edited is not loaded again over restored state.
		restoreState(savedInstanceState);
		initFromIntent();
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog( int id, Bundle args )
	{
		// Managed dialogs. Dialog 1 asks whether to sync on mobile data, and ConfirmFlagListener,
		// CancelFlagListener and TopicDismissListener handle the choice. Dialog 2 offers to
		// discard or to save a draft. The framework creates each id once and reuses it.
		Dialog dialog;
		switch ( id )
		{
		case 1:
			CustomAlertDialog confirmDialog = new CustomAlertDialog.Builder(this).setTitle("同步提示").setMessage("是否同步错题到云端").setPositiveButton("确定", new ConfirmFlagListener(this)).setNegativeButton("取消", new CancelFlagListener(this)).create();
			dialog = confirmDialog;
			confirmDialog.setOnDismissListener(new TopicDismissListener(CreateNewTopicActivity.this, confirmDialog));
			break;
		case 2 :
			 dialog = new CustomAlertDialog.Builder(CreateNewTopicActivity.this).
			setTitle("温馨提示").
			setMessage("确定放弃保存错题数据，是否真的要放弃?").
			setPositiveButton("放弃", new FinishActivityClickListener(CreateNewTopicActivity.this)).
			setNegativeButton("存草稿箱", new TopicConfirmClickListener(CreateNewTopicActivity.this)).
			create();
			break;
		default :
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}
	
	/**
	 * 释放创建错题过程中需要删除的图片等内存.
	 */
	@Override
	protected void onDestroy() {
		// Deleting the temp and image directories is why saves copy their images to the cache
		// first. The player is stopped if needed and released.
		super.onDestroy();
		//界面销毁时删除存放过程图片文件.
		FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
		FileUtils.deleteDirectory(Event.IMG_PATH);
		if(mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		if(isEditTopic){
			ClientApplication.getInstance().initImageLoader(getApplicationContext());//恢复全局的ImageLoader缓存图片路径
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu first. Otherwise it asks in the same way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuLayout.isShown()){
				hideMenu();
			}else {
				if (topicImageCount > 0){
					showDialog(2);
				}else{
					showDiscardDialog();
				}
			}
			return true;
		}
		// Only the back key is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRecordTimeEnd() {
		recordButton.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
		hideRecordingHint();
		voiceRecorder.stop();
		recordState = 1;
		recordEndTime = System.currentTimeMillis();
		long timeExpend = (recordEndTime - recordStartTime) / 1000;
		if ((int) timeExpend > 0) {
			recordButton.setText(R.string.press_to_record);
			topicInfo.setVoiceMsgTime((int) timeExpend);
			showVoiceRecord();
			recordTooShort = false;
		} else {
			recordTooShort = true;
			showRecordTooShort();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// An empty result array, which happens when the request is interrupted, is ignored.
		if(grantResults.length == 0){
			return;
		}
		switch(requestCode){
		// Gallery (101) and camera (102) continue only when granted. A camera refusal is passed to
		// the superclass.
		case 101:
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				pickImageFromGallery();
			}
			break;
		case 102:
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				captureImage();
			}else{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		}
	}

	/**
	 * 保存当前编辑状态
	 * @param outState 
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves every key that restoreState reads. The answer text comes from the field as it is
		// now, not from textAnswer.
		super.onSaveInstanceState(outState);
		outState.putSerializable("originalTopicUrls", originalTopicUrls);
		outState.putSerializable("originalAnswerUrls", originalAnswerUrls);
		outState.putInt("isTopicOrAnswer", topicOrAnswerMode);
		outState.putSerializable("topicUrl", topicUrls);
		outState.putInt("imageNumber", topicImageCount);
		outState.putSerializable("answerUrl", answerUrls);
		outState.putInt("answerImageNumber", answerImageCount);
		outState.putSerializable("mSelectedSingleOptions", selectedOptions);
		outState.putString("mTextAnswer", answerEditText.getText().toString());
		outState.putSerializable("mCurrentTopicInfo", topicInfo);
	}

	/**
	 * Uploads one answer file, passing the record's joined answer URL string and false to
	 * CommonUtils.uploadFileWithUrl. It runs on its own thread.
	 */
	private final class AnswerUploadThread extends Thread{

		private File file;
		private int index;
		private CreateTopicInfo topicInfo;

		public AnswerUploadThread( int index, File file,CreateTopicInfo topicInfo) {
			this.index = index;
			this.file = file;
			this.topicInfo = topicInfo;
		}

		@Override
		public final void run( ) {
			CommonUtils.uploadFileWithUrl(file, ProtocolAddressManager.SERVER_ADDRESS,topicInfo.getAnswerUrl(),false,currentUser);
		}
	}

	/**
	 * Uploads one question file. It passes the joined question URL string and true.
	 */
	private final class TopicUploadThread extends Thread{

		private File file;
		private int index;
		private CreateTopicInfo topicInfo;

		public TopicUploadThread( int index, File file,CreateTopicInfo topicInfo) {
			this.index = index;
			this.file = file;
			this.topicInfo = topicInfo;
		}

		@Override
		public final void run( ) {
			CommonUtils.uploadFileWithUrl(file, ProtocolAddressManager.SERVER_ADDRESS,topicInfo.getTopicUrl(),true,currentUser);
		}
	}

	/**
	 * Downloads a server image on a worker thread, saves it in the temp directory under fileName
	 * and posts messageWhat with that name to uiHandler. If the download returns null, no message
	 * is sent.
	 */
	final class ImageDownloadTask implements Runnable{

		private int messageWhat;
		private String fileName;
		private String url;

		public ImageDownloadTask(String url, String fileName,int messageWhat) {
			this.messageWhat = messageWhat;
			this.fileName = fileName;
			// The download address is rebuilt from the file name alone, so any path in the given
			// URL is dropped.
			this.url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(url);
		}

		@Override
		public final void run() {
			Bitmap bitmap = FileUtils.downloadBitmap(url);
			if(bitmap != null){
				imageCache.setCacheDir( Event.IMG_TEMP_PATH);
				imageCache.put(fileName,bitmap);
				Message message = Message.obtain();
				message.what = messageWhat;
				message.obj = fileName;
				uiHandler.sendMessage(message);
			}
		}
	}

	private void initFromIntent(){
		// Reads the subject, category, grade, pupil, class, collection flag, edit flag and draft
		// from the intent.
		Intent intent = getIntent();
		if(intent != null){
			String topicCategory = intent.getStringExtra("topicCategory");
			String subjectName  = intent.getStringExtra("topicSubject");
			topicGrade = intent.getStringExtra("topicGrade");
			pupilId = intent.getIntExtra("pupilId", 0);
			classId = intent.getIntExtra("classId", 0);
			addToCollection = intent.getBooleanExtra("addCollection", false);
			isEditTopic = intent.getBooleanExtra("fromDraft", false);
			draftInfo = (CreateTopicInfo) intent.getSerializableExtra("topicInfo");
			if(subjectName != null){//处理科目
				List<SubjectInfo> subjects = preference.getSubjectsInfos();
				if(subjects != null){
					int subjectCount = subjects.size();
					// A subject matches on its name or its type. If several match, the last one
					// wins.
					for(int i = 0;i < subjectCount;i++){
						SubjectInfo subject = subjects.get(i);
						if(subject.subjectName.equals(subjectName) || subject.subjectType.equals(subjectName)){
							topicInfo.setSubjectType(subject.subjectType);
							currentSubject = subject;
						}
					}
					if(currentSubject != null){
						subjectText.setText(currentSubject.subjectName);
					}
				}

			}
			// The category comes from the extra when present, otherwise from the draft.
			if(topicCategory != null){
				topicInfo.setTopicCategory(topicCategory);
				updateQuestionTypeView();
			}else{
				topicInfo.setTopicCategory(draftInfo.getTopicCategory());
				updateQuestionTypeView();
			}
		}
		// Knowledge points are loaded for senior, junior and primary grades. "ielts" loads English
		// with an empty grade, and "toefl" uses a special grade string.
		topicInfo.setErrorNum(1);
		String grade = getGradeName();
		if(grade.equals(getResources().getString(R.string.str_senior_high_school)) ||
				grade.equals(getResources().getString(R.string.str_junior_high_school)) ||
				grade.equals(getResources().getString(R.string.str_primary_high_school))) {
			if (currentSubject.subjectType.equals("ielts")) {
				SubjectInfo subject = new SubjectInfo();
				subject.subjectType = "english";
				subject.subjectName = "英语";
				database.loadKnowledgePoints(this, subject, "", callback);
			} else {
				if (currentSubject.subjectType.equals("toefl")) {
					grade = "托福";
				}
				database.loadKnowledgePoints(this, currentSubject, grade, callback);
			}
		}
		
		// Pads the URL lists before any slot is set by index.
		fillEmptyPlaceholders(topicUrls,answerUrls);
		// After a restore the slots, answers and tags already hold the edited state, so only the
		// original lists are padded here.
		if(isEditTopic && stateRestored){
			// After a restore the slots, answers and tags already hold the edited state.
			fillEmptyPlaceholders(originalTopicUrls,originalAnswerUrls);
		}else if(isEditTopic){//处理编辑错题
			originalTopicUrl = draftInfo.getTopicUrl();
			topicInfo = draftInfo;
			if(!TextUtils.isEmpty(draftInfo.getTopicCategory())  && !TextUtils.isEmpty(draftInfo.getTextAnswer())){
				if("singleOption".equals(draftInfo.getTopicCategory())){
					if(draftInfo.getTextAnswer().contains("A")){
						optionACheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("B")){
						optionBCheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("C")){
						optionCCheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("D")){
						optionDCheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("E")){
						optionECheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("F")){
						optionFCheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("G")){
						optionGCheckBox.setChecked(true);
					}
					if(draftInfo.getTextAnswer().contains("H")){
						optionHCheckBox.setChecked(true);
					}
				}else{
					answerEditText.setText(draftInfo.getTextAnswer());
				}
			}
			// Must run before the image loops below, because addTopicImage and addAnswerImage
			// write originalTopicUrls and originalAnswerUrls by index.
			fillEmptyPlaceholders(originalTopicUrls,originalAnswerUrls);
			if(!TextUtils.isEmpty(draftInfo.getKnowledgePoint()) && !TextUtils.isEmpty(draftInfo.getKnowledgePoint())){
				List<String> keypointsList = Arrays.asList(draftInfo.getKnowledgePoint().split(","));
				showKnowledgeTags(knowledgeGroup, keypointsList);
			}
			if(!TextUtils.isEmpty(draftInfo.getTopicUrl())){
				if(draftInfo.getTopicUrl().contains(",")){
					String[] urls = draftInfo.getTopicUrl().split(",");
					for(int i = 0;i < urls.length;i++){
						handleTopicImageUrl(urls[i]);
					}
				}else{
					handleTopicImageUrl(draftInfo.getTopicUrl());
				}
			}
			if(!TextUtils.isEmpty(draftInfo.getAnswerUrl())){
				if(draftInfo.getAnswerUrl().contains(",")){
					String[] urls = draftInfo.getAnswerUrl().split(",");
					for(int i = 0;i < urls.length;i++){
						handleAnswerImageUrl(urls[i]);
					}
				}else{
					handleAnswerImageUrl(draftInfo.getAnswerUrl());
				}
			}
			// Unlike restoreState, this tag list also includes the importance value. The
			// collection marker is added to the source once, only when it is missing.
			ArrayList<String> tagList = new ArrayList<String>();
			if(!TextUtils.isEmpty(draftInfo.getTopicTag())){
				addCommaSeparated(tagList,draftInfo.getTopicTag());
			}
			if(!TextUtils.isEmpty(draftInfo.getFaultAnilysis())){
				addCommaSeparated(tagList,draftInfo.getFaultAnilysis());
			}
			if(!TextUtils.isEmpty(draftInfo.getImportance())){
				addCommaSeparated(tagList,draftInfo.getImportance());
			}
			if(!TextUtils.isEmpty(draftInfo.getTopicSource())){
				if(addToCollection && !draftInfo.getTopicSource().contains("题秒杀")){
					String topicSource = draftInfo.getTopicSource()+",题秒杀";
					draftInfo.setTopicSource(topicSource);
				}
				addCommaSeparated(tagList,draftInfo.getTopicSource());
			}else{
				if(addToCollection){
					draftInfo.setTopicSource("题秒杀");
					addCommaSeparated(tagList,draftInfo.getTopicSource());
				}
			}
			if(!TextUtils.isEmpty(draftInfo.getTopicType())){
				addCommaSeparated(tagList,draftInfo.getTopicType());
			}
			// Tags here are built inline with 14sp text and even padding, not through
			// showTopicTags.
			if(tagList.size() > 0){
				for(int i = 0;i < tagList.size();i++){
					TextView textView = new TextView(this);
					textView.setText(tagList.get(i));
					textView.setTextColor(getResources().getColor(R.color.tag_text_color));
					int padding = CommonUtils.scaleValue(5);
					textView.setPadding(padding, padding, padding, padding);
					textView.setBackgroundResource(R.drawable.bg_topic_alltag_unchecked);
					textView.setTextSize(14);
					topicTagGroup.addView(textView);
				}
				allTagLayout.setVisibility(View.VISIBLE);
			}else{
				allTagLayout.setVisibility(View.GONE);
			}
			
			setImportanceRating(draftInfo);
			//添加文字总结
			if(!TextUtils.isEmpty(draftInfo.getSurmmarize()))
			{
				summaryEditText.setText(draftInfo.getSurmmarize());
			}
			// The voice row appears only if the draft also has a positive voice length, because
			// showVoiceRecord checks the length.
			if(!TextUtils.isEmpty(draftInfo.getVoiceMsgUrl())){
				showVoiceRecord();
			}
		}
	}
	
	/**
	 * "singleOption" shows the letter boxes. Any other category, including null, shows the
	 * free-text answer area.
	 */
	private void updateQuestionTypeView(){
		if("singleOption".equals(topicInfo.getTopicCategory())){
			questionTypeText.setText("选择题");
			singleOptionLayout.setVisibility(View.VISIBLE);
			
			otherOptionLayout.setVisibility(View.GONE);
		}else{
			questionTypeText.setText("其它题型");
			singleOptionLayout.setVisibility(View.GONE);
			
			otherOptionLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 *  保存马赛克处理后的题干图片.
	 */
	private void saveAndUploadTopicImage(){
		// Loads the "_mosaic" file derived from the output name given to ProMosaic and stores the
		// bitmap in the temp directory under a new user-prefixed name. That name, not a path,
		// fills the first hidden slot. topicTempIndexStart then advances so the next capture uses
		// new temp files.
		croppedBitmap = loadBitmap(Uri.fromFile(new File(Event.IMG_TEMP_PATH,"temp_croped"+topicTempIndexStart+"_mosaic.jpg" )));
		ClientApplication.getInstance().initImageLoaderForDir(Event.IMG_TEMP_PATH);
		String fileName = currentUser.userId + CommonUtils.generateFileName();
		imageCache.setCacheDir( Event.IMG_TEMP_PATH);
		imageCache.put(fileName,croppedBitmap);
		String displayUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(fileName);
		topicImageCount++;
		if(topicImageLayout01.getVisibility() == View.GONE){
			topicUrls.set(0, fileName);
			topicImageLayout01.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(displayUrl,topicImage01,imageDisplayOptions,null);
		}else if(topicImageLayout02.getVisibility() == View.GONE){
			topicUrls.set(1, fileName);
			topicImageLayout02.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(displayUrl,topicImage02,imageDisplayOptions,null);
		}else if(topicImageLayout03.getVisibility() == View.GONE){
			topicUrls.set(2, fileName);
			topicImageLayout03.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(displayUrl,topicImage03,imageDisplayOptions,null);
		}
		updateCountVisibility(topicImageCount, camperTopicButton);
		topicTempIndexStart++;
	}

	/**
	 * Answer version of saveAndUploadTopicImage, advancing answerTempIndexStart afterwards.
	 */
	private void saveAndUploadAnswerImage(){
		Bitmap bitmap = loadBitmap(Uri.fromFile(new File(Event.IMG_TEMP_PATH,"answer_temp_croped"+answerTempIndexStart+"_mosaic.jpg" )));
		String fileName = currentUser.userId + CommonUtils.generateFileName();
		ClientApplication.getInstance().initImageLoaderForDir(Event.IMG_TEMP_PATH);
		imageCache.setCacheDir( Event.IMG_TEMP_PATH);
		imageCache.put(fileName,bitmap);
		answerImageCount++;
		String displayUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(fileName);
		if(answerLayout01.getVisibility() == View.GONE){
			answerUrls.set(0, fileName);
			answerLayout01.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(displayUrl, answerImage01, imageDisplayOptions, null);
		}else if(answerLayout02.getVisibility() == View.GONE){
			answerUrls.set(1, fileName);
			answerLayout02.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(displayUrl, answerImage02, imageDisplayOptions, null);
		}else if(answerLayout03.getVisibility() == View.GONE){
			answerUrls.set(2, fileName);
			answerLayout03.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(displayUrl, answerImage03, imageDisplayOptions, null);
		}
		updateCountVisibility(answerImageCount, camperAnswerButton);
		answerTempIndexStart++;
	}
	
	/**
	 * Normalises the intent's grade to the senior, junior or primary label. Other values, and null
	 * or empty, come back unchanged.
	 */
	private String getGradeName(){
		String grade = topicGrade;
		if(!TextUtils.isEmpty(grade)){
			if(CommonUtils.isSeniorHighSchool(this, grade)){
				grade = getResources().getString(R.string.str_senior_high_school);
			}else if(CommonUtils.isJuniorHighSchool(this, grade)){
				grade = getResources().getString(R.string.str_junior_high_school);
			}else{
				if(CommonUtils.isPrimarySchool(this, grade)){
					grade = getResources().getString(R.string.str_primary_high_school);
				}
			}
		}
		return grade;
	}
	
	/**
	 * 隐藏拍摄菜单
	 */
	private void hideMenu(){
		// Does nothing if the menu is already hidden.
		if (menuContainer.getVisibility() == View.VISIBLE) {
			Animation fadeAnim = AnimationUtils.loadAnimation(this,
					R.anim.anim_fade_out);
			menuLayout.startAnimation(fadeAnim);
			menuContainer.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * 保存错题并上传
	 */
	final void saveAndUpload() {
		// Marks the record as final (not a draft) with matching create and last-modified times.
		// When syncOnline is false, only these fields are set and nothing is sent.
		topicInfo.setIsDraft(0);
		topicInfo.setIsParentTopic(0);
		topicInfo.setCreateTime(System.currentTimeMillis());
		topicInfo.setLastModify(topicInfo.getCreateTime());
		topicInfo.setPupilId(currentUser.userId);
		// The record goes out as upload type 2. Then one thread per new image uploads the copy in
		// the header/topic cache. Slots whose URL is in the original lists were already on the
		// server and are skipped.
		if(syncOnline){
			showLoading( true);
			topicInfo.setPupilId(pupilId);
			TopicUploadRequest uploadRequest = new TopicUploadRequest(this, topicInfo,currentUser);
			uploadRequest.setUploadType(2);
			uploadRequest.setClassId(classId);
			sendRequest(uploadRequest);
			CreateTopicInfo uploadTopicInfo = topicInfo;
				if (topicImageCount > 0) {
					for (int i = 0; i < topicUrls.size(); i++) {
						if (!"empty".equals(topicUrls.get(i))) {
							if(!originalTopicUrls.contains(topicUrls.get(i))){
								String fileName = FileUtils.getFileName(topicUrls.get(i));
								File file = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + fileName);
								Thread thread = new TopicUploadThread(i, file, uploadTopicInfo);
								thread.start();
							}
						}
					}
				}
			if (answerImageCount > 0) {
				for (int i = 0; i < answerUrls.size(); i++) {
					if (!"empty".equals(answerUrls.get(i))) {
						if(!originalAnswerUrls.contains(answerUrls.get(i))){
							String fileName =FileUtils.getFileName(answerUrls.get(i));
							File file = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + fileName);
							Thread thread  = new AnswerUploadThread(i,file,uploadTopicInfo);
							thread.start();
						}
					}
				}
			}
			// A recorded voice file is uploaded from the same cache directory on its own thread.
			if(!TextUtils.isEmpty(uploadTopicInfo.getVoiceMsgUrl()))
			{
				File voiceForUpload = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + uploadTopicInfo.getVoiceMsgUrl());
				Runnable runnable = new UploadVoiceRunnable(this, voiceForUpload);
				new Thread(runnable).start();
			}
		}
		Log.d("trace", "--CreateNewTopicActivity-----isTopicSaved=false,mIsEditTopic="+isEditTopic);
	}
	
	/**
	 * 提示上传成功
	 */
	final void showUploadSuccess(){
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取用于加载知识点的学段名称，高三、初三不加载
	 */
	String getKnowledgeGrade(){
		// Returns an empty string when no user is loaded, or when the grade contains the
		// senior-three or junior-three marker. Otherwise it normalises the grade the same way as
		// getGradeName.
		String grade = "";
		if(currentUser != null){
			grade = topicGrade;
		}
		if(!TextUtils.isEmpty(grade) && (grade.contains(getResources().getString(R.string.str_gaosan))
				|| grade.contains(getResources().getString(R.string.str_chusan)))){
			grade = "";
		}
		if(!TextUtils.isEmpty(grade)){
			if(CommonUtils.isSeniorHighSchool(this, grade)){
				grade = getResources().getString(R.string.str_senior_high_school);
			}else if(CommonUtils.isJuniorHighSchool(this, grade)){
				grade = getResources().getString(R.string.str_junior_high_school);
			}else if(CommonUtils.isPrimarySchool(this, grade)){
				grade = getResources().getString(R.string.str_primary_high_school);
			}
		}
		return grade;
	}

	/**
	 * 错题上传完成后的处理
	 */
	void onTopicUploaded(){
		// Points the image loader back at the header/topic cache and clears syncOnline.
		ClientApplication.getInstance().initImageLoaderForDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		syncOnline = false;
		switch(pendingAction){
		case 21:
			showUploadSuccess();
			break;
		// Starts a new create screen with the same subject, category, grade, pupil and class, then
		// closes this one. The collection and draft extras are not passed, so the new screen
		// starts empty.
		case 22:
			// Starts a fresh create screen with the same subject, type, grade, pupil and class,
			// then closes this one.
			Intent intent = new Intent(this, CreateNewTopicActivity.class);
			intent.putExtra("topicSubject", topicInfo.getSubjectType());
			intent.putExtra("topicCategory", topicInfo.getTopicCategory());
			intent.putExtra("topicGrade", topicGrade);
			intent.putExtra("pupilId", pupilId);
			intent.putExtra("classId", classId);
			startActivity(intent);
			finish();
			break;
		case 23:
			showUploadSuccess();
			break;
		default:
			break;
		}
	}
	
	public final void showVoiceRecord( ) {
		// Shown only for a positive length, with the seconds followed by a double quote, so 5
		// gives 5".
		if (topicInfo.getVoiceMsgTime() > 0) {
			voiceLayout.setVisibility(View.VISIBLE);
			voiceIcon.setVisibility(View.VISIBLE);
			int width = (int) topicInfo.getVoiceMsgTime() * 0 / 60;
			voiceIcon.setWidth(width);
			voiceIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yuyin3, 0, 0, 0);
			voiceTimeText.setText(topicInfo.getVoiceMsgTime() + "\"");
		} else {
			voiceLayout.setVisibility(View.GONE);
			recordButton.setText(R.string.press_to_record);
		}
	}

	@Override
	public final void onRequestFinished( int requestType, ProtocolRequest request ) {
		// Results are not applied to views here. Each case hands its event code to uiHandler so
		// the UI thread does the work.
		switch (requestType) {
		case Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS:

			// The sorted items are wrapped in a SearchResponseData and cast back. Every item with
			// pid "0" becomes a root, and buildKnowledgeTree fills in its subtree.
			if (request instanceof KnowledgePointsRequest) {
				itemSortList = ((KnowledgePointsRequest) request).getSortItems();
				itemSortCount = itemSortList == null ? 0 : itemSortList.size();
				searchResponse = new SearchResponseData();
				if (itemSortList != null ) {
					List<IData> listSort = new ArrayList<IData>();
					listSort.addAll(itemSortList);
					searchResponse.setList(listSort);
				}

				//知识点树
				knowledgeTree = new ArrayList<TreeNode>();
				if (searchResponse != null ) {
					List<IData> listSort =  searchResponse.getList();
					List<ItemDefineSortData> sortKPs = new ArrayList<ItemDefineSortData>();
					for (IData data : listSort) {
						sortKPs.add((ItemDefineSortData) data);
					}
					if (sortKPs.size() > 0) {
						for(ItemDefineSortData item : sortKPs) {
							if (item.getPid().equals("0")) {
								TreeNode node = new TreeNode(item.getName(), item.getId());
								buildKnowledgeTree(sortKPs, node, item.getId());
								knowledgeTree.add(node);
							}	
						}
					}
					uiHandler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS);
				}
			}
			break;
		// A failed load clears both the item list and the tree, so the next knowledge click tries
		// to load again.
		case Event.EVENT_GET_KNOWLEDGEPOINT_FAIL:
			if (itemSortList != null) {
				itemSortList.clear();
			}
			if (knowledgeTree != null) {
				knowledgeTree.clear();
			}
			uiHandler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL);
			break;
		case 333:
			uiHandler.sendEmptyMessage(333);
			break;
		case 334:
			uiHandler.sendEmptyMessage(334);
			break;
		case Event.EVENT_UPLOAD_TOPIC_FAIL:
			uiHandler.sendEmptyMessage(Event.EVENT_UPLOAD_TOPIC_FAIL);
			break;
		// Stores the id returned by the server in topicInfo before telling the UI thread.
		case Event.EVENT_UPLOAD_TOPIC_SUCCESS:
			if (request instanceof TopicUploadRequest) {
				int result = ((TopicUploadRequest)request).getResult();
				topicInfo.setId(result);
				uiHandler.sendEmptyMessage(Event.EVENT_UPLOAD_TOPIC_SUCCESS);
			}
			break;
		default:
			break; 
		}
	}

	/**
	 * Shows only the too-short hint, then runs HideViewsRunnable2 on uiHandler after 500 ms.
	 */
	public final void showRecordTooShort() {
		rcdHintLoading.setVisibility(View.GONE);
		rcdHintRecording.setVisibility(View.GONE);
		rcdHintTooShort.setVisibility(View.VISIBLE);
		uiHandler.postDelayed(new HideViewsRunnable2(CreateNewTopicActivity.this), 500);
	}

	public final void hideRecordingHint() {
		Log.d("info","-----------enable = false");
		rcdHintRecording.setVisibility(View.GONE);
	}

	/**
	 * Opens the recording popup in its loading state and starts ChatPopupRunnable with the given
	 * flag after 300 ms. The start view is shown and the re-record view hidden.
	 */
	public final void showChatPopUp(boolean enable) {
		Log.d("info","--------------showChatPopUp()");
		chatPopup.setVisibility(View.VISIBLE);
		rcdHintLoading.setVisibility(View.VISIBLE);
		rcdHintRecording.setVisibility(View.GONE);
		rcdHintTooShort.setVisibility(View.GONE);
		//延时开始录制
		uiHandler.postDelayed(new ChatPopupRunnable(this, enable), 300);
		recordButtonImage.setVisibility(View.VISIBLE);
		deleteRecordLayout.setVisibility(View.GONE);
	}
}
