/*
 * Drives a multi-page template editor: onCreate fetches the template detail and feeds the result
 * to consumers on the main thread, and each page is shown as an ActivityView in a ViewPager built
 * from activityViews and pages, which must stay index-aligned. Selecting a point switches the edit
 * and delete buttons between text and image modes; editing goes to another screen, and its result
 * returns through onActivityResult. imageUrlMap maps cached image file names to uploaded URLs,
 * with null meaning the image still needs uploading, while restoredIds and deleteIds track server
 * image ids. Preview uploads pending images or calls saveAction directly, and leaving first sends
 * deleteIds to the server when it is non-empty. The static helpers work on an activity passed in
 * as a parameter.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.common.CropImageSize;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.ActivityView;
import com.zennoza.teacher.view.CustomAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建校园活动页面
 */
public class CreateActionActivity extends BaseActivity {

	/** 当前显示的活动视图 **/
	ActivityView activityView;

	@BindView(R.id.tv_back)
	TextView tvBack;// 返回按钮
	@BindView(R.id.tv_reset)
	TextView tvRest;// 重做按钮
	@BindView(R.id.tv_preview)
	TextView tvPreview;// 预览按钮

	@BindView(R.id.iv_del_page)
	ImageView ivDelPage;// 删除页面按钮

	@BindView(R.id.viewPager)
	ViewPager viewPager;// 分页面ViewPager控件

	@BindView(R.id.tv_update_content)
	TextView tvUpdateContent;// 更新内容按钮
	@BindView(R.id.tv_del_content)
	TextView tvDelContent;// 删除内容按钮
	@BindView(R.id.ll_dot_layout_container)
	LinearLayout llDotContainer;// 分页点容器

	/** 当前选中的点 **/
	CoordinatePoint selectedPoint;
	/** 模板信息 **/
	ActTemplateInfo templateInfo;
	/** 页面的集合 **/
	ArrayList<ArrayList<CoordinatePoint>> pages;
	/** 保存页面的集合 **/
	ArrayList<ArrayList<CoordinatePoint>> savedPages = new ArrayList<>();
	/** 额外参数，包含 type=activity **/
	ArrayMap<String, String> extraParams;

	/** 待上传图片数量 **/
	int pendingImageCount;

	/** 每页对应的视图 **/
	List<View> activityViews = new ArrayList<>();

	/** 分页面ViewPager的适配器 **/
	MyPagerAdapter pagerAdapter;
	/** 页面切换监听 **/
	ViewPager.OnPageChangeListener pageChangeListener = new CreateActionPageChangeListener(this);
	/** 页面内发起的请求订阅 **/
	final CompositeDisposable disposables = new CompositeDisposable();

	/** 被替换的图片ID **/
	public ArrayList<Integer> restoredIds = new ArrayList<>();
	/** 图片名称与图片地址的对应关系 **/
	public HashMap<String, String> imageUrlMap = new HashMap<>();
	/** 退出时需要删除的图片ID **/
	public ArrayList<Integer> deleteIds = new ArrayList<>();

	/**
	 * 创建一个分页点
	 */
	static ImageView createDotView(CreateActionActivity activity) {
		// The dot gets no drawable here; how it looks comes only from the backgrounds that
		// selectDot sets.
		ImageView dot = new ImageView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				CommonUtils.scaleValue(11), CommonUtils.scaleValue(11));
		params.rightMargin = CommonUtils.scaleValue(10);
		dot.setLayoutParams(params);
		return dot;
	}

	/**
	 * 启动当前Activity方法
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            模板信息
	 */
	public static void start(Context context, ActTemplateInfo info) {
		// onCreate casts this extra and reads its actId without a null check, so callers must pass
		// a non-null info.
		Intent intent = new Intent(context, CreateActionActivity.class);
		intent.putExtra("templateInfo", info);
		context.startActivity(intent);
	}

	/**
	 * 选中指定位置的分页点
	 */
	static void selectDot(CreateActionActivity activity, int position) {
		// Every dot is first reset to white and then only the one at position is highlighted;
		// position must be below the child count, because getChildAt returns null otherwise.
		int childCount = activity.llDotContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			activity.llDotContainer.getChildAt(i).setBackgroundResource(
					R.drawable.bg_shape_circle_11_white);
		}
		activity.llDotContainer.getChildAt(position).setBackgroundResource(
				R.drawable.bg_shape_circle_11_fea53d);
	}

	/**
	 * 从图片缓存中移除指定页面的图片
	 */
	static void removePageImages(CreateActionActivity activity, int position) {
		AppLogger.debug("-------imageUrlMap.size() 1 = "
				+ activity.imageUrlMap.size());
		// position must be a valid index into pages; only image points (type 2) have entries to
		// drop, e.g. a page holding image point 3 and text point 5 loses only the key
		// "act_image_3.jpg".
		ArrayList<CoordinatePoint> page = activity.pages.get(position);
		if (!activity.imageUrlMap.isEmpty()) {
			for (int i = 0; i < page.size(); i++) {
				CoordinatePoint point = page.get(i);
				if (point.type == 2) {
					String imageName = imageNameOf(point);
					for (String key : activity.imageUrlMap.keySet()) {
						if (imageName.equals(key)) {
							// Leaving the loop right after the remove means the key-set iterator
							// is never advanced after the map has changed.
							activity.imageUrlMap.remove(imageName);
							break;
						}
					}
				}
			}
			AppLogger.debug("-------imageUrlMap.size() 2 = "
					+ activity.imageUrlMap.size());
		}
	}

	/**
	 * 为每一页创建视图
	 */
	static List<View> createPageViews(CreateActionActivity activity,
			ArrayList<?> list) {
		// Only the size of list matters; one view is inflated per element, with no parent, so each
		// view gets its layout params when the pager adds it.
		List<View> views = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < list.size(); i++) {
			views.add(inflater.inflate(R.layout.item_create_activity_layout,
					null));
		}
		return views;
	}

	/**
	 * 删除内容之后刷新当前页: the removed point is no longer the selected one, so the buttons wait
	 * for a new selection.
	 */
	static void refreshPage(CreateActionActivity activity) {
		// activityView must already be set, since it is dereferenced here.
		activity.selectedPoint = null;
		activity.activityView.invalidate();
	}

	/**
	 * 获取额外参数，首次调用时创建
	 */
	static ArrayMap<String, String> getExtraParams(
			CreateActionActivity activity) {
		// Created once with a single entry; later calls return the same map, so changes made by
		// callers persist.
		if (activity.extraParams == null) {
			activity.extraParams = new ArrayMap<>(1);
			activity.extraParams.put("type", "activity");
		}
		return activity.extraParams;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_action);
		ButterKnife.bind(this);
		// The margin is half the space left beside the scaled 300 width and a 48 pixel allowance;
		// e.g. on a 1080 pixel wide screen where scaleValue(300) is 600, it is (1080 - 600 - 48) /
		// 2 = 216.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivDelPage
				.getLayoutParams();
		// 删除页面按钮的右边距
		layoutParams.rightMargin = (getResources().getDisplayMetrics().widthPixels - CommonUtils
				.scaleValue(300) - 48) / 2;
		ivDelPage.setLayoutParams(layoutParams);
		// 初始化文件夹
		File imageFile = new File(Event.SCHOOL_ACTIVITY_IMAGE_PATH);
		// Both folders must exist before cropped or cached images are written into them; the
		// result of mkdirs is not checked.
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}
		File tempFile = new File(Event.IMG_TEMP_PATH);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		// 获取intent
		Intent intent = getIntent();
		if (intent != null) {
			templateInfo = (ActTemplateInfo) intent
					.getSerializableExtra("templateInfo");
			// templateInfo comes from the extra set by start, so a launch without it fails here.
			int actId = templateInfo.actId;
			showLoading(true);
			// The detail response passes through two map steps and reaches its consumers on the
			// main thread; keeping it in disposables lets onDestroy cancel it if the screen closes
			// first.
			disposables.add(ApiClient.getInstance().getActTemplateDetail(actId)
					.map(new CreateActionActivityInfoParser(this))
					.map(new CreateActionPagesFunction(this))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new CreateActionPagerInitConsumer(this),
							new CreateActionActivityInfoErrorConsumer(this)));
		}
	}

	@Override
	protected void onDestroy() {
		// Disposing first stops pending requests from calling back into a destroyed screen; the
		// temp folder, which holds images named by imageNameOf, is removed after that.
		disposables.dispose();
		super.onDestroy();
		FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
	}

	@Override
	public void onBackPressed() {
		// 返回按钮
		confirmExit();
	}

	@Override
	public final void onRequestFinished(int event, ProtocolRequest request) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled crops or edits fall through, so the point and the image bookkeeping stay as
		// they were.
		if(resultCode == Activity.RESULT_OK){			
		switch (requestCode) {
		case 10:
			// The crop result always belongs to the point that was selected when the crop screen
			// was opened from onClick with request code 10.
			String imageName = imageNameOf(selectedPoint);
			// A name with a URL means the old upload is being replaced: its id is recorded as
			// restored, and the value is set to null so preview uploads the new crop; a name not
			// yet in the map is also stored as null for the same reason.
			if (imageUrlMap.containsKey(imageName)) {
				String imageUrl = imageUrlMap.get(imageName);
				if (!TextUtils.isEmpty(imageUrl)) {
					// The id is the text after the first "=", e.g. "x=57" gives 57; a URL without
					// "=" is parsed whole, and a non-numeric tail throws NumberFormatException.
					int imageId = Integer.valueOf(imageUrl.substring(
							imageUrl.indexOf("=") + 1, imageUrl.length()));
					AppLogger.debug("---------imageId = " + imageId);
					restoredIds.add(imageId);
					// Boxing selects remove(Object), so the id value is removed rather than the
					// element at index imageId.
					deleteIds.remove(Integer.valueOf(imageId));
					imageUrlMap.put(imageName, null);
					AppLogger.debug("---------imageUrlMap.get(imageName) = "
							+ imageUrlMap.get(imageName));
				}
			} else {
				imageUrlMap.put(imageName, null);
			}
			activityView.setSelectedImage(imageName);
			break;
		case 11:
			// data must be non-null and carry a "textStyle" extra, or this line throws.
			EditActionTextActivity.TextStyle textStyle = (EditActionTextActivity.TextStyle) data
					.getSerializableExtra("textStyle");
			AppLogger.debug("-------textStyle.text = " + textStyle.text);
			activityView.setSelectedText(textStyle.text, textStyle.textColor,
					textStyle.textSize);
			break;
		case 12:
			// Any successful result for request code 12 closes this screen as well.
			finish();
			break;
		default:
			break;
		}
		}

	}

	/**
	 * 确认退出
	 */
	private void confirmExit() {
		// With no ids pending, the screen closes at once; otherwise closing is left to the
		// subscribers of the delete request.
		if (deleteIds.isEmpty()) {
			finish();
		} else {
			// 调用删除接口
			StringBuilder builder = new StringBuilder();
			for (Integer da : deleteIds) {
				builder.append(da).append(",");
			}
			// deleteIds is non-empty here, so cutting the last character only removes the trailing
			// comma, e.g. [4, 9] becomes "4,9".
			String ids = builder.substring(0, builder.length() - 1);
			AppLogger.debug("--------ids = " + ids);
			showLoading(true);
			disposables.add(ApiClient.getInstance().delImageById(ids)
					.map(new CreateActionFlagFunction(this))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new CreateActionFinishConsumer(this), new CreateActionDeleteErrorConsumer(this)));
		}

	}

	/**
	 * 调用预览接口
	 */
	final void saveAction() {
		// Sends the live pages, not savedPages; the loading indicator is shown by the caller, not
		// here.
		disposables.add(ApiClient.getInstance()
				.previewActivityPage(pages, templateInfo.actName,
						templateInfo.actId).map(new CreateActionPageDataFunction(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CreateActionPreviewSuccessConsumer(this),
						new CreateActionPreviewErrorConsumer(this)));

	}

	/**
	 * 复制保存的所有页面
	 */
	public final ArrayList<ArrayList<CoordinatePoint>> copyPages() {
		// Every point is copied into a new object, so edits to the result never touch savedPages;
		// image points keep only imageUrl, text points only their text fields, and unlisted fields
		// such as width and height keep the defaults of a new CoordinatePoint.
		ArrayList<ArrayList<CoordinatePoint>> resPages = new ArrayList<>();
		for (int i = 0; i < savedPages.size(); i++) {
			ArrayList<CoordinatePoint> list = new ArrayList<>();
			for (int j = 0, size = savedPages.get(i).size(); j < size; j++) {
				CoordinatePoint point = savedPages.get(i).get(j);
				CoordinatePoint copy = new CoordinatePoint();
				copy.pointId = point.pointId;
				copy.type = point.type;
				copy.left = point.left;
				copy.top = point.top;
				copy.widthRatio = point.widthRatio;
				copy.heightRatio = point.heightRatio;
				copy.bgImageUrl = point.bgImageUrl;
				if (copy.type == 2) {
					copy.imageUrl = point.imageUrl;
				} else {
					copy.text = point.text;
					copy.textSize = point.textSize;
					copy.isBold = point.isBold;
					copy.textColor = point.textColor;
				}
				list.add(copy);
			}
			resPages.add(list);
		}
		return resPages;
	}

	/**
	 * 复制保存的指定页面
	 */
	public final ArrayList<CoordinatePoint> copyPage(int position) {
		// Same copy rules as copyPages for a single page; position must be a valid index into
		// savedPages.
		ArrayList<CoordinatePoint> savedPage = savedPages.get(position);
		ArrayList<CoordinatePoint> list = new ArrayList<>(savedPage.size());
		for (int i = 0, size = savedPage.size(); i < size; i++) {
			CoordinatePoint point = savedPage.get(i);
			CoordinatePoint copy = new CoordinatePoint();
			copy.pointId = point.pointId;
			copy.type = point.type;
			copy.left = point.left;
			copy.top = point.top;
			copy.widthRatio = point.widthRatio;
			copy.heightRatio = point.heightRatio;
			copy.bgImageUrl = point.bgImageUrl;
			if (copy.type == 2) {
				copy.imageUrl = point.imageUrl;
			} else {
				copy.text = point.text;
				copy.textSize = point.textSize;
				copy.isBold = point.isBold;
				copy.textColor = point.textColor;
			}
			list.add(copy);
		}
		return list;
	}

	/**
	 * 选中点，并根据点的类型更新按钮
	 */
	public final void selectPoint(CoordinatePoint point) {
		// Reselecting the same point does nothing; a null point is only accepted while nothing is
		// selected, and a type other than 1 or 2 changes the selection but leaves the buttons as
		// they were.
		if (selectedPoint != point) {
			selectedPoint = point;
			if (point.type == 1) {
				tvUpdateContent.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.activity_text, 0, 0);
				tvUpdateContent.setText("更改文字");
				tvDelContent.setText("删除文字");
			} else if (point.type == 2) {
				tvUpdateContent.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.activity_pic, 0, 0);
				tvUpdateContent.setText("更改图片");
				tvDelContent.setText("删除图片");
			}
		}
	}

	/**
	 * 被替换的图片ID，以逗号分隔，没有时返回null
	 */
	public final String getRestoredIds() {
		// Ids join in insertion order, e.g. [12, 30] gives "12,30".
		String ids;
		if (restoredIds.isEmpty()) {
			ids = null;
		} else {
			StringBuilder builder = new StringBuilder();
			for (Integer id : restoredIds) {
				builder.append(id.intValue()).append(",");
			}
			ids = builder.substring(0, builder.length() - 1);
		}
		return ids;
	}

	/**
	 * 获取图片之后缓存的名称
	 * 
	 * @param point
	 *            要查找的点
	 */
	static String imageNameOf(CoordinatePoint point) {
		// The name serves both as the imageUrlMap key and as the file name under IMG_TEMP_PATH,
		// e.g. pointId 7 gives "act_image_7.jpg"; a null point gives an empty name.
		return point == null ? "" : "act_image_" + point.pointId + ".jpg";
	}

	@OnClick({ R.id.tv_back, R.id.tv_reset, R.id.tv_preview,
			R.id.tv_update_content, R.id.tv_del_content, R.id.iv_del_page })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:// 返回按钮
			confirmExit();
			break;
		case R.id.tv_reset:// 重做按钮
			CustomAlertDialog resetDialog = new CustomAlertDialog.Builder(this)
					.setTitle("提示").setMessage("是否重做本页?")
					.setPositiveButton(R.string.buttonOK, new CreateActionCoordinateSaveListener(this))
					.setNegativeButton(R.string.buttonCancle, new CreateActionCancelListener(this))
					.create();
			resetDialog.show();
			break;
		case R.id.tv_preview:// 预览按钮
			// With no page views there is nothing to preview; otherwise the cover is saved from
			// the first page before any upload starts.
			if (activityViews == null || activityViews.isEmpty()) {
				return;
			}
			((ActivityView) activityViews.get(0)).saveCoverImage();
			showLoading(true);
			if (!imageUrlMap.isEmpty() && imageUrlMap.containsValue(null)) {
				// 统计并上传尚未上传的图片
				pendingImageCount = 0;
				for (String errName : imageUrlMap.keySet()) {
					String errValue = imageUrlMap.get(errName);
					AppLogger.debug("-------imageValue = " + errValue);
					if (TextUtils.isEmpty(errValue)) {
						AppLogger.debug("-------imageName = " + errName);
						String imgPath = Event.IMG_TEMP_PATH + errName;
						File imgFile = new File(imgPath);
						if (imgFile.exists()) {
							pendingImageCount++;
							disposables.add(Observable.create(new CreateActionFileUploadSource(this, imgFile))
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new CreateActionImageUploadConsumer(this),
											new CreateActionImageErrorConsumer(this)));
						}
					}
				}
			} else {
				saveAction();
			}
			break;
		case R.id.tv_update_content:// 更新内容按钮
			// selectedPoint is read below, so the view must report a selection before the point
			// type is checked.
			if (!activityView.isPointSelected()) {
				Toast.makeText(this, "请选择修改的内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// 若显示更改文字，则点击去新的文字编辑页面
			if (selectedPoint.type == 1) {
				EditActionTextActivity.TextStyle textStyle = new EditActionTextActivity.TextStyle();
				textStyle.text = selectedPoint.text;
				textStyle.textColor = selectedPoint.textColor;
				textStyle.textSize = selectedPoint.textSize;
				EditActionTextActivity.start(CreateActionActivity.this,
						textStyle);
			} else if (selectedPoint.type == 2) {// 选择编辑图片
				Intent intent = new Intent(CreateActionActivity.this,
						PictureCropActivity.class);
				// When both sides are below scaleValue(100), both are scaled by the larger factor,
				// keeping the ratio; e.g. with a target of 100, a 50 by 80 point gets factors 2.0
				// and 1.25, so it becomes 100 by 160.
				int width = selectedPoint.width;
				int height = selectedPoint.height;
				float scaleValue = 0;
				if (width < CommonUtils.scaleValue(100)
						&& height < CommonUtils.scaleValue(100)) {
					scaleValue = Math.max((CommonUtils.scaleValue(100) * 1.0f)
							/ width, CommonUtils.scaleValue(100) * 1.0f
							/ height);
					width = Math.round(width * scaleValue);
					height = Math.round(height * scaleValue);
				}
				AppLogger.debug("---------scale = " + scaleValue);
				intent.putExtra("is_height_fix", new CropImageSize(width, height));
				intent.putExtra("isCanZoomSmall", true);
				intent.putExtra("cropedName", imageNameOf(selectedPoint));
				// Request code 10 is the one whose result onActivityResult handles as a crop.
				startActivityForResult(intent, 10);
			}
			break;
		case R.id.tv_del_content:// 删除内容按钮
			if (!activityView.isPointSelected()) {
				Toast.makeText(this, "请选择删除的内容", Toast.LENGTH_SHORT).show();
			} else {
				String message;
				// Any type other than 1 gets the image wording.
				if (selectedPoint.type == 1) {
					message = "确定删除文字内容吗?";
				} else {
					message = "确定删除图片吗?";
				}
				CustomAlertDialog createDialog = new CustomAlertDialog.Builder(
						this).setTitle("提示").setMessage(message)
						.setPositiveButton(R.string.buttonOK, new CreateActionConfirmListener(this))
						.setNegativeButton(R.string.buttonCancle, new CreateActionDismissListener(this))
						.create();
				createDialog.show();

			}
			break;
		case R.id.iv_del_page:// 删除页面按钮
			CustomAlertDialog deleteDialog = new CustomAlertDialog.Builder(this)
					.setTitle("提示").setMessage("是否删除本页?")
					.setPositiveButton(R.string.buttonOK, new CreateActionDeletePageListener(this))
					.setNegativeButton(R.string.buttonCancle, new CreateActionDismissListener2(this))
					.create();
			deleteDialog.show();

			break;
		default:
			break;
		}

	}

	/**
	 * 分页面ViewPager的适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so removed pages do not stay on screen.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return activityViews == null ? 0 : activityViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// After a page is removed, the pager can still ask to destroy a position past the end
			// of the list, so that position is skipped.
			if (position < activityViews.size()) {
				container.removeView(activityViews.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// An out-of-range position is clamped to the last page, e.g. size 3 with position 4
			// uses 2; an empty list yields 0.
			if (position >= activityViews.size()) {
				position = activityViews.size() - 1 < 0 ? 0 : activityViews
						.size() - 1;
			}
			ActivityView activityView;
			activityView = (ActivityView) activityViews.get(position);
			// The view at a position draws pages at the same position, so both lists must have the
			// same order and length.
			activityView.setPoints(pages.get(position));
			container.addView(activityView);
			return activityView;
		}

	}

}
