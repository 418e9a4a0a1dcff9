/*
 * Lets a teacher compose one practice question with a grid of topic images, a grid of answer
 * images, and either a single-choice answer or a free-text answer. Images come from the camera
 * (request 2003) or the gallery (2004). Each is passed through ProMosaic (2005), copied into the
 * external cache, and added to the grid that isTopicTag selects. The shared imageIndex names the
 * temp files used across these steps. Save builds a CreateTopicInfo through assembleTopic. With no
 * answer images the result is returned at once; otherwise the answer images are uploaded with
 * RxJava while uploadCount and uploadTotal track progress.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.adapter.AddImageAdapter.ImageItem;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.BottomSelectDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddPracticesActivity extends BaseActivity {

	/**
	 * 单项选择
	 * */
	private boolean isChoice;
	private UserInfo userInfo;

	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.save)
	TextView save;
	@BindView(R.id.add_homework_topic_recyleview)
	RecyclerView recyleviewTopic;
	@BindView(R.id.add_homework_option_answer_layout)
	RelativeLayout optionAnswerLayout;
	@BindView(R.id.add_homework_other_answer_content)
	EditText etAnswerContent;
	@BindView(R.id.add_homework_other_answer_layout)
	RelativeLayout otherAnswerLayout;
	@BindView(R.id.add_homework_answer_recyleview)
	RecyclerView recyleviewAnswer;
	@BindView(R.id.checkbox_layout)
	RadioGroup mRadioGroup;

	AddImageAdapter topicAdapter;
	AddImageAdapter answerAdapter;

	/**
	 * Request code 1000 is used for the result, and the isChoice extra switches the screen into
	 * single-choice mode.
	 */
	public static void launch(Activity activity, boolean isChoiceP) {
		Intent intent = new Intent(activity, AddPracticesActivity.class);
		intent.putExtra("isChoice", isChoiceP);
		activity.startActivityForResult(intent, 1000);
	}

	private int columnCount = 3;
	/**
	 * Numbers the temp files: for example, index 1 uses temp1.jpg, then temp_croped1.jpg, then
	 * reads temp_croped1_mosaic.jpg. It only advances after an image is added in the 2005 branch,
	 * so every step of one image uses the same number.
	 */
	int imageIndex = 1;
	/**
	 * Chooses which grid receives the next image. It is set from the tapped add cell's tag and
	 * left unchanged when that tag is not an ImageItem.
	 */
	private boolean isTopicTag = true;
	private BottomSelectDialog selectDialog;
	/**
	 * disposeAll clears this list and sets it to null when it holds anything; a null or empty list
	 * is left as it is.
	 */
	List<Disposable> disposables = new ArrayList<>();

	private List<AddImageAdapter.ImageItem> topicImages;
	List<AddImageAdapter.ImageItem> answerImages;

	private CreateTopicInfo topicInfo;

	/**
	 * The pattern prints seconds with three digits, so seven seconds past the minute comes out as
	 * "007".
	 */
	static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm:sss", Locale.getDefault()).format(new Date());
	}

	/** 需要时先说明原因，再申请权限 */
	static void requestPermission(AddPracticesActivity activity, String permission, String rationale) {
		AppLogger.debug("------showRequest = "
				+ ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
		// When the system says a rationale should be shown, a dialog explains it and its OK button
		// retries through PermissionRetryListener, while cancel does nothing. Otherwise the
		// permission is requested directly with request code 10.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			new AlertDialog.Builder(activity).setTitle(R.string.mis_permission_dialog_title)
					.setMessage(rationale)
					.setPositiveButton(R.string.buttonOK, new PermissionRetryListener(activity, permission))
					.setNegativeButton(R.string.buttonCancle, null).create().show();
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{permission}, 10);
		}
	}

	static void pickImageByCapture(AddPracticesActivity activity) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// "output" is the camera's output-location extra. The photo is written to
		// temp<imageIndex>.jpg, and the 2003 branch checks for that same file.
		intent.putExtra("output", Uri.fromFile(new File(Event.IMG_TEMP_PATH, "temp"
				+ activity.imageIndex + ".jpg")));
		AppLogger.debug("pickImageByCapture-----componentName="
				+ intent.resolveActivity(activity.getPackageManager()));
		activity.startActivityForResult(intent, 2003);
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_RETURN_RESULT, topicInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	final void assembleTopic() {
		if (topicInfo == null) {
			topicInfo = new CreateTopicInfo();
		}

		// The answer fields are reset to null first, so a second save rebuilds them instead of
		// appending to the old values. For example, items u1/f1 and u2/f2 give "u1,u2" and
		// "f1,f2". A null or empty list leaves the earlier values untouched.
		if (answerImages != null && !answerImages.isEmpty()) {
			topicInfo.setAnswerUrl(null);
			topicInfo.setAnswerImg(null);
			for (ImageItem imageItem : answerImages) {
				String url = topicInfo.getAnswerUrl();
				String fileName = topicInfo.getAnswerImg();
				// The empty URL marks the first item, which is stored without a leading comma.
				if (TextUtils.isEmpty(url)) {
					topicInfo.setAnswerUrl(imageItem.getUri());
					topicInfo.setAnswerImg(imageItem.fileName);
				} else {
					url = url + "," + imageItem.getUri();
					fileName = fileName + "," + imageItem.fileName;

					topicInfo.setAnswerUrl(url);
					topicInfo.setAnswerImg(fileName);
				}
				AppLogger.debug("assembleTopic------------getTopicUrl="
						+ topicInfo.getTopicUrl());
			}
		}

		// 单项选择
		topicInfo.setTopicCategory(isChoice ? "singleOption" : "otherOption");

		// 单项
		if (isChoice) {
			StringBuilder sbAnswer = new StringBuilder();
			// Each checked button's position becomes a letter starting from 'A' (65), so index 0
			// gives "A" and index 2 gives "C". No checked button gives an empty string. Every
			// child of the group must be a RadioButton or the cast throws.
			for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
				RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
				if (button.isChecked()) {
					sbAnswer.append(String.valueOf((char) (i + 65)));
				}
			}
			topicInfo.setTextAnswer(sbAnswer.toString());
		} else {
			topicInfo.setTextAnswer(etAnswerContent.getText().toString().trim());
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest result) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_image_add_root:/* 点击加号 */
			final Object tag = view.getTag();
			final ImageItem imageItem = (tag instanceof ImageItem) ? (ImageItem) tag
					: null;
			if (imageItem != null) {
				isTopicTag = "TAG_TOPIC".equals(imageItem.getTag());
			}
			// The dialog is built once and reused. Camera is its first item and album its second.
			if (selectDialog == null) {
				ArrayList<IBottomSelectItem> items = new ArrayList<IBottomSelectItem>(
						2);
				items.add(new BottomSelectItem(
						getString(R.string.get_image_from_camera), 0));
				items.add(new BottomSelectItem(
						getString(R.string.get_image_from_album), 0));
				selectDialog = new BottomSelectDialog(this, items);
				selectDialog.setItemClickListener(new AddPracticesItemClickListener(this));
			}
			selectDialog.show();
			break;
		case R.id.save/* OK */:
			assembleTopic();

			/* 选择题没有选中答案 */
			if (isChoice && TextUtils.isEmpty(topicInfo.getTextAnswer())) {
				showToast("请选择答案");
				return;
			}

			// When there are no answer images, the topic is returned straight away without a
			// network check or an upload.
			answerImages = answerAdapter.getItems();
			if (answerImages.isEmpty()) {
				finishWithResult();
				return;
			}

			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getString(R.string.no_network));
				return;
			}

			topicImages = topicAdapter.getItems();
			answerImages = answerAdapter.getItems();
			// Only answer images go into the upload list; topic images are read but not uploaded
			// here.
			List<ImageItem> uploadList = new ArrayList<>(answerImages);

			// 初始化参数
			uploadCount = 0;
			uploadTotal = uploadList.size();

			AppLogger.debug("AddHomeworkActivity---uploadFileNoOcr-----size="
					+ uploadList.size());
			// Disposes any earlier subscriptions before a new upload run starts.
			disposeAll();

			showLoading(true);
			// Each item is emitted in turn and mapped to an upload on the io scheduler, and the
			// results are delivered on the main thread to AddPracticesUploadObserver.
			Observable
					.fromIterable(uploadList)
					.flatMap(new UploadFileFunction(this))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new AddPracticesUploadObserver(this));
			break;
		}
	}

	final void disposeAll() {
		if (disposables != null && !disposables.isEmpty()) {
			for (Disposable disposable : disposables) {
				disposable.dispose();
			}
			disposables.clear();
			disposables = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_practices);
		ButterKnife.bind(this);

		// The temp directory must exist before the camera or ProMosaic write temp<N>.jpg files
		// into it.
		File file = new File(Event.IMG_TEMP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		AppLogger.debug("AddHomeworkActivity---file=" + file.exists());

		isChoice = getIntent().getBooleanExtra("isChoice", false);

		if (isChoice) {
			toolbarTitle.setText(R.string.add_homework_list_option);
		} else {
			toolbarTitle.setText(R.string.add_homework_list_other);
		}

		AppLogger.debug("AddHomeworkActivity--- isChoice=" + isChoice);
		toolbar.setNavigationOnClickListener(new AddPracticesFinishListener(this));
		save.setOnClickListener(this);

		recyleviewTopic.setLayoutManager(new GridLayoutManager(this,
				columnCount));
		recyleviewAnswer.setLayoutManager(new GridLayoutManager(this,
				columnCount));

		// Only the answer layout for the current mode is made visible.
		if (isChoice) {
			optionAnswerLayout.setVisibility(View.VISIBLE);
		} else {
			otherAnswerLayout.setVisibility(View.VISIBLE);
		}

		userInfo = getCurrentUser();

		// These tags tell the two grids apart; onClick sets isTopicTag by comparing an item's tag
		// with "TAG_TOPIC".
		topicAdapter = new AddImageAdapter(this, "TAG_TOPIC");
		answerAdapter = new AddImageAdapter(this, "TAG_ANSWER");
		answerAdapter.setAddHint(this.getString(R.string.answer_and_analyse));

		topicAdapter.setAddClickListener(this);
		answerAdapter.setAddClickListener(this);
		recyleviewTopic.setAdapter(topicAdapter);
		recyleviewAnswer.setAdapter(answerAdapter);

		topicAdapter.setItemClickListener(new ViewBigImageClickListener(
				AddPracticesActivity.this));
		answerAdapter.setItemClickListener(new ViewBigImageClickListener2(
				AddPracticesActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null) {
			// Hides the soft keyboard that the free-text answer field may have opened.
			imm.hideSoftInputFromWindow(etAnswerContent.getWindowToken(), 0);
		}

		disposeAll();
	}

	// ---- 上传文件 -------
	int uploadTotal = 0;
	int uploadCount = 0;

	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2003: {
				// Opening ProMosaic only makes sense if the camera really wrote the file named
				// from the current imageIndex.
				File tempImageFile = new File(Event.IMG_TEMP_PATH, "temp"
						+ imageIndex + ".jpg");
				if (!tempImageFile.exists()) {
					showToast("获取图片失败");
					return;
				}

				// 获取图片成功，启动马赛克删除APP
				Intent intent = new Intent(AddPracticesActivity.this, ProMosaic.class);
				intent.putExtra("original_fileName", "temp" + imageIndex
						+ ".jpg");
				intent.putExtra("croped_filename", "temp_croped" + imageIndex
						+ ".jpg");
				intent.putExtra("action", "capture");
				startActivityForResult(intent, 2005);
			}
				break;
			case 2004:
				// The gallery image is passed as the intent data, with the same temp file names as
				// a capture and action "pick".
				Uri realUri = data.getData();
				// 选择相册图片成功，启动裁剪删除APP
				Intent intent = new Intent(AddPracticesActivity.this,
						ProMosaic.class);
				AppLogger.debug("AddHomeworkActivity-------uri=" + realUri);
				intent.putExtra("original_fileName", "temp" + imageIndex
						+ ".jpg");
				intent.putExtra("croped_filename", "temp_croped" + imageIndex
						+ ".jpg");
				intent.putExtra("action", "pick");
				intent.setData(realUri);
				startActivityForResult(intent, 2005);
				break;
			case 2005: {
				// The file name is the croped_filename passed to ProMosaic with "_mosaic" inserted
				// before ".jpg".
				File croppedFile = new File(
						Event.IMG_TEMP_PATH,
						"temp_croped" + imageIndex + "_mosaic.jpg");
				if (!croppedFile.exists()) {
					showToast(getString(R.string.file_not_exist));
					return;
				} else {
					// The name is the user id followed by the formatted current time. userInfo
					// must be non-null at this point.
					String filename = userInfo.userId
							+ timeFormat.format(new Date(System
									.currentTimeMillis()));

					// 加密文件名，作为缓存文件名
					String encryptedName = FileUtils.getFileName(filename);
					// If getFileName returns an empty name, the plain name is used for the cache
					// copy instead.
					if (TextUtils.isEmpty(encryptedName)) {
						AppLogger
								.debug("AddHomeworkActivity-------加密失败，没必要判断，因为没失败过。。。。");
						encryptedName = filename;
					}

					File tmpFile = new File(getExternalCacheDir(), encryptedName);
					FileUtils.copyFile(croppedFile.getPath(), tmpFile.getPath());
					if (!tmpFile.exists()) {
						showToast(getString(R.string.copy_file_failed));
						return;
					}

					// The item keeps the plain name, not the cache file's name.
					ImageItem imageItem = new ImageItem(filename);
					if (isTopicTag) {
						topicAdapter.addImageItem(imageItem);
					} else {
						answerAdapter.addImageItem(imageItem);
					}
					// The index advances only after a successful add, so a failed attempt reuses
					// the same temp names next time.
					imageIndex++;
				}
			}
				break;
			default:
				break;
			}
		}
	}

}
