/*
 * Screen for creating or editing a fee-charging class. It fills its inputs from an optional
 * FeeClassInfo carried in the launching Intent, takes a cover image through a crop screen and
 * description images from the gallery, and opens separate screens for class details, price and
 * teacher. All edits collect in the single feeClassInfo field, which onCreate never leaves null.
 * onActivityResult merges each returned result into that field, and collectFormData copies the
 * text fields and image list into it just before the preview screen starts. The image grid is
 * backed by imageItems, which ends with the shared ADD_ITEM_TAG entry while fewer than eight
 * images are listed.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SchoolImageAdapter;
import com.zennoza.teacher.adapter.holder.SchoolImageItem;
import com.zennoza.teacher.common.CropImageSize;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.SchoolUserSelectOption;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.UserSelectOptionFactory;
import com.vallavo.common.adapter.BaseViewHolder;
import com.vallavo.common.adapter.ViewHolderFactory;
import com.vallavo.team.ui.TeamInfoGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/***********************************************************
 * Description : 创建收费班级页面
 ***********************************************************/
public class CreateFeeClassActivity extends BaseActivity implements
		SchoolImageAdapter.OnDeleteListener, SchoolImageAdapter.OnTextSelectListener, SchoolImageItem.Listener, ViewHolderFactory {

	/**
	 * Grid entry for the add slot, shared as one instance so it can be removed and re-appended at
	 * the end of imageItems; collectFormData compares it by reference so it is never written out
	 * as an image name.
	 */
	private static final SchoolImageAdapter.ImageItem2 ADD_ITEM_TAG = new SchoolImageAdapter.ImageItem2(
			SchoolImageAdapter.SchoolItemTag.ADD, "", "");

	/**
	 * Records which picker was started last: onDelete sets Instructions before opening the
	 * gallery, and the cover clicks set Cover, so a gallery result (3002) is appended to the grid
	 * only in the Instructions case.
	 */
	private enum ImageType {
		Cover,
		Instructions
	}

	private TextView backButton;
	private TextView titleView;
	private TextView confirmButton;

	private View coverLayout; // 封面布局
	private View coverTitleView; // 修改封面按钮布局

	private EditText nameEdit;
	private EditText addressEdit;
	private EditText telEdit;
	private EditText descriptionEdit;

	private TeamInfoGridView imageGridView;
	/**
	 * Same list instance that is handed to imageAdapter, so every in-place change here must be
	 * followed by notifyDataSetChanged to reach the grid.
	 */
	private List<SchoolImageAdapter.ImageItem2> imageItems;
	SchoolImageAdapter imageAdapter;

	private FeeClassInfo feeClassInfo;
	private UserInfo currentUser;
	/**
	 * Null until the first picker is launched; a 3002 result arriving while it is null or Cover
	 * adds nothing to the grid.
	 */
	private ImageType imageType;

	/**
	 * Output file name for the crop screen, regenerated with a random UUID prefix on each cover
	 * click so repeated crops use distinct names; the 3004 result looks this name up under
	 * Event.IMG_TEMP_PATH.
	 */
	private String coverImageName = "";

	/**
	 * The extra is added only for a non-null info, so passing null opens the screen in create
	 * mode, where onCreate hides the cover area and starts a fresh FeeClassInfo.
	 */
	public static void start(Context context, FeeClassInfo classInfo) {
		Intent intent = new Intent(context, CreateFeeClassActivity.class);
		if (classInfo != null) {
			intent.putExtra("fee_class_info", classInfo);
		}
		context.startActivity(intent);
	}

	/**
	 * 填充表单，将feeClassInfo内的信息应用到页面输入项中
	 */
	private void fillForm(FeeClassInfo info) {
		// Relies on onCreate having already created imageItems and imageAdapter and bound every
		// edit field, so it may only be called after that setup.
		nameEdit.setText(info.name);
		addressEdit.setText(info.address);
		telEdit.setText(info.tel);
		descriptionEdit.setText(info.dspt);

		// Cover area is shown when either a locally cropped file path or a positive server cover
		// id exists; for example an empty tempCoverPath with cover 0 hides it.
		if (TextUtils.isEmpty(info.tempCoverPath) && info.cover <= 0) {
			coverLayout.setVisibility(View.GONE);
		} else {
			coverLayout.setVisibility(View.VISIBLE);
		}

		// picsDspt is a comma-separated list of names, so "a.jpg,b.jpg" becomes two DELETE items
		// with empty paths plus the add slot; an empty picsDspt leaves the default add-only list
		// from onCreate untouched.
		String picNames = info.picsDspt;
		if (!TextUtils.isEmpty(picNames)) {
			final String[] nameArray = picNames.split(",");
			imageItems.clear();
			for (int i = 0; i < nameArray.length; ++i) {
				imageItems.add(new SchoolImageAdapter.ImageItem2(
						SchoolImageAdapter.SchoolItemTag.DELETE, nameArray[i], ""));
			}

			// With exactly eight names the add slot is left out, which caps further picking from
			// the grid.
			if (imageItems.size() < 8) {
				imageItems.add(ADD_ITEM_TAG);
			}

			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 收集页面上的表单数据，将输入项中的数据填到feeClassInfo中
     */
	private FeeClassInfo collectFormData() {
		// Mutates and returns the shared feeClassInfo rather than a copy, so the preview and
		// sub-screens see the same object; all text is trimmed.
		feeClassInfo.name = nameEdit.getText().toString().trim();
		feeClassInfo.address = addressEdit.getText().toString().trim();
		feeClassInfo.tel = telEdit.getText().toString().trim();
		feeClassInfo.dspt = descriptionEdit.getText().toString().trim();

		// Builds two comma-joined strings in list order: the name of every non-add item, and the
		// path of only those items that have one. Items A (path /p/a) and B (no path) give
		// picsDspt "A,B" but tempImagePaths "/p/a", so the two lists need not line up.
		String picsDescript = "";
		String path = "";
		for (int i = 0; i < imageItems.size(); i++) {
			SchoolImageAdapter.ImageItem2 picInfo = imageItems.get(i);
			if (ADD_ITEM_TAG != picInfo) {
				if (TextUtils.isEmpty(picsDescript)) {
					picsDescript += picInfo.getName();
				} else {
					picsDescript += "," + picInfo.getName();
				}

				if (!TextUtils.isEmpty(picInfo.getPath())) {
					if (TextUtils.isEmpty(path)) {
						path += picInfo.getPath();
					} else {
						path += "," + picInfo.getPath();
					}
				}
			}
		}
		feeClassInfo.picsDspt = picsDescript;
		feeClassInfo.tempImagePaths = path;

		// Each id below is filled from the current user only when it is zero or negative, so
		// values already loaded for an existing class are kept.
		UserInfo userInfo = getCurrentUser();

		// 学校id，优先加载feeClassInfo内的数据，若是为空，则使用当前用户的学校id补齐
		if (feeClassInfo.schoolId <= 0) {
			feeClassInfo.schoolId = userInfo.schoolId;
		}

		// 创建用户id，优先加载feeClassInfo内的数据，若为空，则使用当前用户id补齐
		if (feeClassInfo.createUserId <= 0) {
			feeClassInfo.createUserId = userInfo.userId;
		}

		// 咨询用户id，优先加载feeClassInfo内的数据，若为空，则使用当前用户id补齐
		if (feeClassInfo.consultUserId <= 0){
			feeClassInfo.consultUserId = userInfo.userId;
		}

		// 对于新创建的收费班级，这里要填未审核
		if (feeClassInfo.id <= 0) {
			feeClassInfo.status = "UNAUDITED";
		}

		return feeClassInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_fee_class);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_create_charge_class_title);

		confirmButton = (TextView) findViewById(R.id.btn_common);
		confirmButton.setOnClickListener(this);
		confirmButton.setText(R.string.confirm);
		// The confirm button is wired for clicks but hidden here, and onClick has no case for its
		// id.
		confirmButton.setVisibility(View.GONE);

		coverLayout = findViewById(R.id.school_cover_layout_right);
		coverTitleView = findViewById(R.id.school_cover_title);
		coverTitleView.setOnClickListener(this);
		findViewById(R.id.tv_school_cover_preview).setOnClickListener(this);
		findViewById(R.id.tv_school_cover_change).setOnClickListener(this);

		View needItem = findViewById(R.id.school_name_layout);
		View receptionItem = findViewById(R.id.school_address_layout);
		View redeemItem = findViewById(R.id.school_phonenumber_layout);
		((TextView) needItem.findViewById(R.id.item_title)).setText(R.string.text_school_name_title);
		((TextView) receptionItem.findViewById(R.id.item_title)).setText(R.string.text_school_address_title);
		((TextView) redeemItem.findViewById(R.id.item_title)).setText(R.string.text_school_phonenumber_title);

		nameEdit = (EditText) needItem.findViewById(R.id.item_detail);
		addressEdit = (EditText) receptionItem.findViewById(R.id.item_detail);
		telEdit = (EditText) redeemItem.findViewById(R.id.item_detail);
		telEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		descriptionEdit = (EditText) findViewById(R.id.school_intructions);
		nameEdit.setHint(R.string.text_fee_class_name_hint);
		addressEdit.setHint(R.string.text_school_address_hint);
		telEdit.setHint(R.string.text_school_phonenumber_hint);

		imageGridView = (TeamInfoGridView) findViewById(R.id.school_image_grid_view);

        // 收费班级预览
        findViewById(R.id.school_home_page_preview).setOnClickListener(this);

		// 班级信息
		View createChargeClassInfo = findViewById(R.id.create_charge_class_info);
		createChargeClassInfo.setOnClickListener(this);
		((TextView) createChargeClassInfo.findViewById(R.id.item_title)).setText(R.string.text_charge_class_info);

		// 价格信息
		View createChargeClassPrice = findViewById(R.id.create_charge_class_price);
		createChargeClassPrice.setOnClickListener(this);
		((TextView) createChargeClassPrice.findViewById(R.id.item_title)).setText(R.string.text_charge_class_price);

		// 师资信息
		View createChargeClassTeacherProfile = findViewById(R.id.create_charge_class_teacher_profile);
		createChargeClassTeacherProfile.setOnClickListener(this);
		((TextView) createChargeClassTeacherProfile.findViewById(R.id.item_title)).setText(R.string.text_charge_class_teacher_profile);

		imageGridView.setSelector(R.color.transparent);

		imageGridView.setOnScrollListener(new FeeClassScrollListener(this));

		// On first creation the list starts with only the add slot, giving the user a single cell
		// to begin picking images.
		if (imageItems == null) {
			imageItems = new ArrayList<SchoolImageAdapter.ImageItem2>();
			imageItems.add(ADD_ITEM_TAG);
		}

		// The activity is passed as the adapter's listeners, so text-select and delete callbacks
		// from the grid land in onTextSelected and onDelete below.
		imageAdapter = new SchoolImageAdapter(this, imageItems, this, this, this);
		imageAdapter.setMode(SchoolImageAdapter.Mode.DELETE);
		imageAdapter.setTagListener(this);
		imageGridView.setAdapter(imageAdapter);

		currentUser = getCurrentUser();

		// A supplied info with id greater than zero switches the title to modify mode; any
		// supplied info is copied into the form, and without one the cover area stays hidden.
		Intent intent = getIntent();
		if (intent != null) {
			feeClassInfo = (FeeClassInfo) intent.getSerializableExtra("fee_class_info");

			if (feeClassInfo != null) {
				if (feeClassInfo.id > 0) {
					titleView.setText(R.string.text_modify);
				}
				fillForm(feeClassInfo);
			} else {
				coverLayout.setVisibility(View.GONE);
			}
		}

		// Guarantees a non-null feeClassInfo for every later handler, including when the Intent
		// carried no info.
		if (feeClassInfo == null) {
			feeClassInfo = new FeeClassInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			toggleKeyboard(false);
			finish();
			break;
		// Data is collected first so the preview receives the current field text and image list;
		// an OK result for request code 3006 then finishes this screen.
		case R.id.school_home_page_preview:
			// 跳转到预览页面前先将数据收集一下
			collectFormData();
			PreviewFeeClassActivity.startForResult(this, feeClassInfo,
					3006,
					PreviewFeeClassActivity.ShowType.Preview);
			break;
		case R.id.create_charge_class_info:
			FeeClassInfoActivity.start(this, feeClassInfo);
			break;
		case R.id.create_charge_class_price:
			FeeClassPriceActivity.start(this, feeClassInfo);
			break;
		case R.id.create_charge_class_teacher_profile:
		    // A teacher already chosen is passed as a map key with a null value so the list can
		    // mark it; the selection comes back as request code 2001.
		    SchoolUserSelectOption option = UserSelectOptionFactory
                    .createSelectOption(currentUser.schoolId, "选择老师");
            if (feeClassInfo.introductionUserId > 0) { // 标记已选的老师
                HashMap<Integer, UserInfo> alreadyUsers = new HashMap<Integer, UserInfo>();
                alreadyUsers.put(feeClassInfo.introductionUserId, null);
                option.alreadySelectedUserIds = alreadyUsers;
            }
            SchoolUserListActivity.start(this, option, 2001);
            break;
		// Crop target is a square of screen width minus the scaled 40 margin; for instance, with
		// screenWidth 1080 and scaleValue(40) returning 120, the crop is 960 by 960.
		case R.id.school_cover_title:
			imageType = ImageType.Cover;
			coverImageName = UUID.randomUUID() + "fee_class_cover_image.jpg";
			int size = CommonUtils.screenWidth
					- CommonUtils.scaleValue(40);
			CropImageSize cropImageSize = new CropImageSize(size, size);
			PictureCropActivity.start(this, coverImageName, cropImageSize);
			break;
		// Same launch as tapping the cover title: a new UUID name and the same square crop size.
		case R.id.tv_school_cover_change:
			imageType = ImageType.Cover;
			coverImageName = UUID.randomUUID() + "fee_class_cover_image.jpg";
			int covSize = CommonUtils.screenWidth
					- CommonUtils.scaleValue(40);
			CropImageSize cropImgSize = new CropImageSize(covSize, covSize);
			PictureCropActivity.start(this, coverImageName, cropImgSize);
			break;
		// Prefers the local cropped file over the server cover id; when neither is set nothing
		// opens.
		case R.id.tv_school_cover_preview:
			if (feeClassInfo == null) {
				showToast("未找到封面信息");
				return;
			}
			Intent intent = new Intent(CreateFeeClassActivity.this,
					LargeImagePreviewActivity.class);
			if (TextUtils.isEmpty(feeClassInfo.tempCoverPath)) {
				if (feeClassInfo.cover > 0) {
					intent.putExtra("image_url",
							String.valueOf(feeClassInfo.cover));
					intent.putExtra("fromZennoZa", true);
					startActivity(intent);
				}
			} else {
				intent.putExtra("image_url",
						"file://" + feeClassInfo.tempCoverPath);
				intent.putExtra("loadLocalImage", true);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求回调
	 */
	@Override
	public void onRequestFinished(int responseCode, ProtocolRequest request) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely, so feeClassInfo keeps its previous
		// values.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 3006:
			finish();
			break;
		case 3005:
			finish();
			break;
		// Reads the cropped cover under IMG_TEMP_PATH using the name chosen at click time, and
		// keeps it as tempCoverPath only if that file exists.
		case 3004:
			final File userAvatarFile = new File(Event.IMG_TEMP_PATH,
					coverImageName);
			if (userAvatarFile.exists()) {
				if (feeClassInfo != null) {
					feeClassInfo.tempCoverPath = userAvatarFile
							.getAbsolutePath();
				}
				coverLayout.setVisibility(View.VISIBLE);
			} else {
				showToast("获取封面图片失败");
			}
			break;
		// Only the schedule fields are copied from the returned info, so text and image edits made
		// on this screen are not overwritten.
		case 2000:
		    FeeClassInfo tempFeeInfo = (FeeClassInfo) data.getSerializableExtra("extral_result");
		    feeClassInfo.subjectName = tempFeeInfo.subjectName; // 科目
		    feeClassInfo.grade = tempFeeInfo.grade; // 年级
            feeClassInfo.startTime = tempFeeInfo.startTime; // 上课起始时间
            feeClassInfo.endTime = tempFeeInfo.endTime; // 上课结束时间
            feeClassInfo.classTime = tempFeeInfo.classTime; // 课程班时间
            AppLogger.debug("CreateFeeClassActivity--tempFeeInfo--startTime"+feeClassInfo.classTime);
			break;
		// Only price, registration window and enrolment limit are copied, leaving every other
		// field of feeClassInfo as it was.
		case 1999:
		    FeeClassInfo tempPriceFeeInfo = (FeeClassInfo) data.getSerializableExtra("extral_result");
		    feeClassInfo.regPrice = tempPriceFeeInfo.regPrice; // 价格
		    feeClassInfo.regStartTime = tempPriceFeeInfo.regStartTime; // 报名开始时间
		    feeClassInfo.regEndTime = tempPriceFeeInfo.regEndTime; // 报名结束时间
		    feeClassInfo.numberLimit = tempPriceFeeInfo.numberLimit; // 招生人数限制
		    break;
		case 3002:
			// A file URI with an image MIME type is used as a path directly; any other URI is
			// resolved through the MediaStore DATA column. An exception on either path leaves
			// imgPath null, which the empty check below reports.
			Uri originalUri = data.getData();
			String imgPath = null;
			try {
				String content = data.getType();

				if (originalUri.getScheme().equals("file")
						&& content.contains("image/")) {
					imgPath = originalUri.getPath();
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imgPath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 如果没有从各种渠道取到照片内容，直接退出
			AppLogger.debug("CreateFeeClassActivity---imgPath=" + imgPath);
			final String imageUriStr = "file://" + imgPath;
			if (TextUtils.isEmpty(imgPath)) {
				showToast("从相册选取失败");
				return;
			}

			File typeFile = new File(imgPath);
			if (!typeFile.exists()) {
				showToast("从相册选取失败");
				return;
			}

			// Temporarily drops the add slot so the new image lands before it, then re-appends the
			// slot only while fewer than eight items remain; at seven images, adding one yields
			// eight and no add slot.
			if (imageType == ImageType.Instructions) {
				imageItems.remove(ADD_ITEM_TAG);
				imageItems.add(new SchoolImageAdapter.ImageItem2(
						SchoolImageAdapter.SchoolItemTag.DELETE, imageUriStr, imgPath));
				if (imageItems.size() < 8) {
					imageItems.add(ADD_ITEM_TAG);
				}
				imageAdapter.notifyDataSetChanged();
			}
			break;
		case 2001:
		    // Only the first returned user is used, and only when its id is positive; an empty
		    // list, a non-list result or a non-positive id shows the failure tip.
		    Serializable result = data.getSerializableExtra("EXTRAL_RESULT");
            if (result instanceof ArrayList<?>) {
                ArrayList<UserInfo> selectUsers = (ArrayList<UserInfo>) result;
                if (selectUsers.size() > 0) {
                    UserInfo userInfo = selectUsers.get(0);
                    if (userInfo.userId > 0) {
                        // 设置老师id到代表创建班级的信息中
                        feeClassInfo.introductionUserId = userInfo.userId;
                        showToast(getString(R.string.text_fee_class_select_teacher_success_tips));
                    } else {
                        showToast(getString(R.string.text_fee_class_select_teacher_fail_tips));
                    }
                } else {
                    showToast(getString(R.string.text_fee_class_select_teacher_fail_tips));
                }
            } else {
                showToast(getString(R.string.text_fee_class_select_teacher_fail_tips));
            }
		default:
			break;
		}
	}

	@Override
	public void onTextSelected(String imageName) {
		// Removes the first item whose name matches, then restores the add slot if it was missing
		// because the list had reached eight images; no match leaves the list unchanged.
		if (!TextUtils.isEmpty(imageName)) {
			for (int i = 0; i < imageItems.size(); i++) {
				SchoolImageAdapter.ImageItem2 itemInfo = imageItems.get(i);
				if (imageName.equals(itemInfo.getName())) {
					imageItems.remove(itemInfo);
					if (!imageItems.contains(ADD_ITEM_TAG)) {
						imageItems.add(ADD_ITEM_TAG);
					}
					imageAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// One view type: every position shows a SchoolImageItem.
		return 1;
	}

	@Override
	public boolean enabled() {
		return false;
	}

	@Override
	public Class<? extends BaseViewHolder> getItemViewClass(int postion) {
		return SchoolImageItem.class;
	}

	@Override
	public void onDelete() {
		imageType = ImageType.Instructions;
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 3002);
	}
}
