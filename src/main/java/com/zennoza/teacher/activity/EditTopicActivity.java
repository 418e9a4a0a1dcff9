/*
 * Edits one wrong-answer topic: a list shows its question and answer images, and its knowledge
 * points appear as read-only tags. Tapping a rotate icon in the list rotates that image's cached
 * copy by a further 90 degrees. It saves the result to the external cache and resizes the related
 * ImageView, keeping each image's total angle in the lazily built images list. Tapping the
 * knowledge row opens KnowledgePointActivity, and its returned string replaces the topic's
 * knowledge points and redraws the tags. On confirm, a topic with no image turned off a multiple
 * of 360 degrees goes straight to saveTopic; otherwise the images first pass through a filter and
 * flatMap on the io scheduler.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.EditTopicAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.view.AutoLineRadioGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 编辑错题页面
 */
public class EditTopicActivity extends BaseActivity {

	@BindView(R.id.toolbar_title) TextView toolbarTitle;
	@BindView(R.id.toolbar_confirm) TextView toolbarConfirm;
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.recycleview) RecyclerView recycleview;
	@BindView(R.id.knowledge) TextView knowledge;
	@BindView(R.id.autolineradiogroup) AutoLineRadioGroup autoLineRadioGroup;

	private EditTopicAdapter adapter;
	/**
	 * Read from the launching intent in onCreate and may be null; each method that touches it
	 * checks for null first, and rotateImage is reached only from onClick after that check.
	 */
	CreateTopicInfo topicInfo;

	//题目与答案图片及其旋转信息
	List<TopicImage> images;

	/**
	 * Reused for every rotation and reset before each use, so only the image's total angle is
	 * applied.
	 */
	private android.graphics.Matrix rotateMatrix = new Matrix();
	/**
	 * Set only after a rotation is saved and shown; nothing in this class sets it back to false.
	 */
	private boolean modified = false;

	/**
	 * Supplies the time part of each saved file name, written with digits and hyphens only.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	/**
	 * Launches with request code 100 and passes the topic under Intent.EXTRA_SUBJECT, the key
	 * onCreate reads back; the cast throws ClassCastException unless the CreateTopicInfo is
	 * Serializable.
	 */
	public static void start(Activity activity, CreateTopicInfo topicInfo) {
		Intent intent = new Intent(activity, EditTopicActivity.class);
		intent.putExtra(Intent.EXTRA_SUBJECT, (Serializable) topicInfo);
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * Left empty; this screen sends its update through an ApiClient observable in saveTopic.
	 */
	@Override
	public void onRequestFinished(int requestType, ProtocolRequest request) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 486 is handled and resultCode is not checked, so any return carrying
		// an intent replaces the knowledge points, while a null intent leaves them unchanged.
		switch (requestCode) {
			case 486:
				if (data != null) {
					String selectedNodes = data.getStringExtra("seletedNodes");//选中的节点
					AppLogger.debug("selectedNodes=" + selectedNodes);
					if (topicInfo != null) {
						topicInfo.setKnowledgePoint(selectedNodes);
					}
					showKnowledgePoints(topicInfo, autoLineRadioGroup);
				}
				break;
			default:break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The images list is built on the first rotate tap: topic URLs first, then answer
			// URLs, each in comma order, so topic "a,b" with answer "c" gives indexes 0, 1 and 2.
			// Later taps reuse the list and its accumulated angles.
			case R.id.item_anser_topic_rotation:
				if (topicInfo != null) {
					if (images == null) {
						images = new ArrayList<>();

						String[] split = topicInfo.getTopicUrl().split(",");
						for (String s : split) {
							TopicImage topicImage = new TopicImage();
							topicImage.url = s;
							topicImage.isTopic = true;
							images.add(topicImage);
						}

						if (!TextUtils.isEmpty(topicInfo.getAnswerUrl())) {
							String[] answerSplit = topicInfo.getAnswerUrl().split(",");
							for (String s : answerSplit) {
								TopicImage topicImage = new TopicImage();
								topicImage.url = s;
								topicImage.isTopic = false;
								images.add(topicImage);
							}
						}
					}
					rotateImage(v);
				}
				break;
			default: break;
		}
	}

	/**
	 * Needs three tags on the tapped icon: tag_second holds the ImageView to update, tag_first
	 * holds the URL used to find the entry in images, and the plain tag holds an Integer position.
	 * Missing either of the first two returns early; without the position nothing is rotated or
	 * saved.
	 */
	private void rotateImage(View v) {

		ImageView relatedView = null;
		if (v.getTag(R.id.tag_second) instanceof ImageView) {
			relatedView = (ImageView) v.getTag(R.id.tag_second);
		}

		// 没有与此图标关联的图片时不处理
		if (relatedView == null) {
			return;
		}

		String oldPath = null;
		if (v.getTag(R.id.tag_first) instanceof String) {
			oldPath = (String) v.getTag(R.id.tag_first);
		}

		if (TextUtils.isEmpty(oldPath)) {
			return;
		}

		TopicImage image = null;

		// The first entry with a matching URL wins. Its savedName is fixed on the first rotation,
		// so later rotations of that image overwrite one file, for example "<pupilId>-<time>-2"
		// for the third entry.
		for (TopicImage topicImage : images) {
			if (TextUtils.equals(topicImage.url, oldPath)) {
				image = topicImage;

				if (TextUtils.isEmpty(image.savedName)) {
					image.savedName = topicInfo.getPupilId() + "-" +
							dateFormat.format(new Date()) + "-" + images.indexOf(topicImage);
				}
				break;
			}
		}

		if (image == null) {
			return;
		}

		// Always decodes the original cached download, not the earlier rotated file, and applies
		// the full total angle to it: a second tap turns the original by 180 rather than the
		// 90-degree copy by another 90.
		String path = Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + FileUtils.getFileName(oldPath);
		Bitmap bitmap = BitmapFactory.decodeFile(path);

		Integer position = null;
		if (v.getTag() instanceof Integer) {
			position = (Integer) v.getTag();
		}

		if (position != null) {
			// A missing or undecodable cache file shows a toast before the angle is touched, so
			// the stored rotation stays as it was.
			if (bitmap == null) {
				Toast.makeText(getApplicationContext(), R.string.rotation_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			rotateMatrix.reset();
			// The angle grows without wrapping (90, 180, 270, 360, 450); isRotated reduces it
			// modulo 360.
			image.rotation += 90;
			rotateMatrix.postRotate(image.rotation);
			bitmap = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), rotateMatrix, true);

			//封闭size为0的bitmap;
			if (bitmap == null || bitmap.getWidth() == 0) {
				return;
			}

			try {
				String newPath = getExternalCacheDir().getPath();

				String fileName = FileUtils.getFileName(image.savedName);

				FileUtils2.saveBitmap(newPath, fileName, bitmap);

				relatedView.setImageBitmap(bitmap);
				ViewGroup.LayoutParams params = relatedView.getLayoutParams();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Width is the screen width minus 20 dp, and height keeps the bitmap's aspect
				// ratio: an 800x600 bitmap on a 1080 px screen at density 3 gets width 1020 and
				// height 600 * 1020 / 800 = 765.
				params.width = CommonUtils.screenWidth - (int)(20 * CommonUtils.density);
				params.height = (int) (height * ((float)params.width / width));
				relatedView.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
				// Takes back this tap's 90 degrees so the stored angle matches the last saved
				// file.
				image.rotation -= 90;
				return;
			}
			// This is only reached when saving and laying out the image succeeded.
			modified = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_topic);

		ButterKnife.bind(this);

		toolbarConfirm.setVisibility(View.VISIBLE);
		toolbarTitle.setText("编辑错题");
		toolbarConfirm.setText("确认");

		toolbar.setNavigationOnClickListener(new EditTopicCloseClickListener(this));

		topicInfo = (CreateTopicInfo) getIntent().getSerializableExtra(Intent.EXTRA_SUBJECT);

		recycleview.setLayoutManager(new LinearLayoutManager(this));
		// The adapter gets this activity as its rotate click listener, which is how taps on the
		// item_anser_topic_rotation icons reach onClick.
		adapter = new EditTopicAdapter(EditTopicActivity.this, topicInfo);
		adapter.setRotateClickListener(this);
		recycleview.setAdapter(adapter);

		showKnowledgePoints(topicInfo, autoLineRadioGroup);
	}

	@OnClick({R.id.knowledge, R.id.toolbar_confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.knowledge:
				if (topicInfo != null) {
					String subjectType = topicInfo.getSubjectType();
					// Passes the topic's subject code, the subject name from
					// CommonUtils.codeToSubject, and the grade.
					KnowledgePointActivity.start(this,
							new SubjectInfo(subjectType, CommonUtils.codeToSubject(subjectType)), topicInfo.getGrade());
				}
				break;
			case R.id.toolbar_confirm:
					// Both counters are reset on each confirm. rotatedCount counts images whose
					// angle is not a multiple of 360, so an image tapped four times (360) counts
					// as unrotated.
					rotatedCount = 0;
					doneCount = 0;
					if (images != null) {
						for (TopicImage image : images) {
							if (image.isRotated()) {
								rotatedCount++;
							}
						}
					}

					// With no image rotated, or with images still null because no rotate icon was
					// tapped, the topic is saved at once.
					if (rotatedCount == 0) {
						saveTopic();
						return;
					}

					if (images != null) {
						showLoading(true);
						// The filter, flatMap and observer objects each receive this activity; the
						// work runs on the io scheduler and results are delivered on the main
						// thread.
						Observable.fromIterable(images)
								.filter(new EditTopicUploadPredicate(this))
								.flatMap(new EditTopicImageUploadFunction(this))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new EditTopicUploadObserver(this));
					}
				break;
			default:break;
		}
	}

	int doneCount = 0;
	int rotatedCount = 0;
	/**
	 * Stamps lastModify with the current time in milliseconds, shows loading and sends the update.
	 * The map comes after observeOn, so both the mapper and the observer run on the main thread. A
	 * null topicInfo sends nothing and shows no loading.
	 */
	final void saveTopic() {
		if (topicInfo != null) {
			topicInfo.setLastModify(System.currentTimeMillis());
			showLoading(true);
			ApiClient.getInstance()
					.updateTopic(topicInfo)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.map(new TopicUpdateResultMapper(this))
					.subscribe(new EditTopicUpdateObserver(this));
		}
	}

	/**
	 * 知识点数据解析布局
	 * @param showTopicInfo 错题数据
	 * @param mFlowLayout 布局
	 */
	private void showKnowledgePoints(CreateTopicInfo showTopicInfo, AutoLineRadioGroup mFlowLayout) {

		// Any tags already shown are cleared first, so a null or empty knowledge point leaves
		// none on screen.
		mFlowLayout.removeAllViews();

		if (showTopicInfo == null || TextUtils.isEmpty(showTopicInfo.getKnowledgePoint())) {
			return;
		}

		if (!TextUtils.isEmpty(showTopicInfo.getKnowledgePoint())) {

			// A string without commas becomes a one-element array. With commas, split drops
			// trailing empty pieces, so "a,b," gives two tags while ",a" gives an empty first tag.
			String[] split = new String[1];

			if (showTopicInfo.getKnowledgePoint().contains(",")) {
				split = showTopicInfo.getKnowledgePoint().split(",");
			} else {
				split[0] = showTopicInfo.getKnowledgePoint();
			}

			for (int i = 0; i < split.length; i++) {
				View view = getLayoutInflater().inflate(R.layout.tag_view, null);
				CheckBox node = (CheckBox) view.findViewById(R.id.tag_content);
				TextView delBtn = (TextView) view.findViewById(R.id.tag_del);
				// Tags are display-only: the delete button is hidden and the checkbox is unchecked
				// and not clickable.
				delBtn.setVisibility(View.GONE);
				node.setText(split[i]);
				node.setChecked(false);
				node.setClickable(false);
				mFlowLayout.addView(view);
			}
		}
	}

	/**
	 * One question or answer image, holding its total angle in degrees and the file name its
	 * rotated copy is saved under.
	 */
	public final class TopicImage {
		String url;
		/**
		 * 是否为错题
		 */
		boolean isTopic;
		int rotation;
		String savedName;

		/**
		 * True for 90, 180, 270, 450 and so on; false for 0 and 360.
		 */
		public final boolean isRotated() {
			return rotation % 360 != 0;
		}
	}
}
