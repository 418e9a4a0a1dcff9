/*
 * Shows one fee-charging class taken from the launching intent: a header with cover image,
 * enrolment count, course dates and class time, plus a three-column grid of actions that open
 * other screens or switch registration on and off. onCreate reads the class, builds the grid once
 * and calls refreshViews to fill the header. Switching registration on sends an
 * UpdateFeeClassRequest whose result arrives in onRequestFinished, which may replace feeClassInfo
 * and passes the event code on to resultHandler. dataListener is added to the FeeClassCache
 * singleton in onCreate and removed in onDestroy.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.FunctionTypeAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.FunctionType;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.FeeClassCache;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.UpdateFeeClassRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeeClassDetailActivity extends BaseActivity {
	
	private TextView backButton;
	private TextView titleText;
	private TextView commonButton;
	
	private RecyclerView recyclerView;
	private ImageView headerImage;
	private TextView nameText;
	private TextView reqEndDateText;
	private TextView dateText;
	private TextView timeText;
	
	/**
	 * Class on screen; set from the intent in onCreate and replaced by onRequestFinished when an
	 * update reply carries a class with a positive id. It stays null when the extra is missing or
	 * of another type, which refreshViews and onClick check for.
	 */
	FeeClassInfo feeClassInfo;
	/**
	 * Error text of the last failed update, stored before the fail event is posted to
	 * resultHandler.
	 */
	String errorMessage;
	
	/**
	 * Dotted year.month.day pattern for both ends of the course date range.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
	
	/**
	 * Grid items built in onCreate and passed to the adapter; notifyAdapter edits the registration
	 * item in this list in place.
	 */
	List<FunctionType> functionTypes;
	FunctionTypeAdapter adapter ;
	
	/**
	 * Current user read in onCreate; the intent, grid and header are only set up when it is
	 * non-null.
	 */
	private UserInfo userInfo;
	private DisplayImageOptions displayOptions;
	
	/**
	 * onRequestFinished does not touch views. It forwards the update result codes through this
	 * handler as empty messages.
	 */
	private Handler resultHandler = new FeeClassDetailHandler(this);
	
	/**************************数据变化监听****************************/
	FeeClassCache.FeeClassListener dataListener = new FeeClassDetailChangeListener(this);
	
	/**
	 * Fills the header from feeClassInfo and does nothing while it is null. A view whose branch is
	 * skipped keeps the text it had before.
	 */
	final void refreshViews() {
		if(feeClassInfo == null) return;
		
		//封面图片
		if (feeClassInfo.cover > 0) {
			// A non-positive cover id shows no new image; otherwise the id becomes the file_id
			// query parameter of the download address.
			String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + feeClassInfo.cover;
			ImageLoader.getInstance().displayImage(url, headerImage, displayOptions);
		}
		AppLogger.debug("FeeClassDetailActivity--feeClassInfo.status="+feeClassInfo.status);
		
		// The red span starts right after the label, trailing space included.
		int start = "报名数 ".length();
		String content = "报名数 "+ feeClassInfo.orderedNum+"/"+feeClassInfo.numberLimit;
		SpannableString spannableString = new SpannableString(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// Only the ordered count is red: with orderedNum 12 and numberLimit 30 the text ends in
		// 12/30 and the span runs from start to start+2, covering the two digits of 12.
		spannableString.setSpan(colorSpan, start , start+String.valueOf(feeClassInfo.orderedNum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		reqEndDateText.setText(spannableString);//报名数
		
		// The date line is set only when both times are positive.
		if(feeClassInfo.startTime>0&&feeClassInfo.endTime>0){
			StringBuilder timePiece = new StringBuilder();
			timePiece.append("上课日期：");
			timePiece.append(dateFormat.format(new Date(feeClassInfo.startTime)));
			timePiece.append(" - ");
			timePiece.append(dateFormat.format(new Date(feeClassInfo.endTime)));
			dateText.setText(timePiece.toString());
		}
		// A null or null-text class time, as judged by CommonUtils, leaves just the label.
		if (CommonUtils.isNullOrNullText(feeClassInfo.getClassTime())) {
			timeText.setText("上课时间：");
		} else {
			timeText.setText("上课时间：" + feeClassInfo.getClassTime());
		}
		nameText.setText(feeClassInfo.name);
	}
	
	/**
	 * Puts the class under the same extra key that onCreate reads back.
	 */
	public static void start(Activity activity,FeeClassInfo classInfo){
		Intent intent = new Intent(activity, FeeClassDetailActivity.class);
		intent.putExtra("key_fee_class_info", classInfo);
		activity.startActivity(intent);
	}
	
	//更新报名开启/关闭功能项的图标和文字
	final void notifyAdapter() {
		// Finds the first item carrying either registration icon and rewrites its icon and text
		// from regEnable: open registration shows the close action, closed registration shows the
		// open action. It refreshes the whole grid once and returns after that first match.
		if (functionTypes == null || functionTypes.isEmpty()) {
			return;
		}
		for (FunctionType type : functionTypes) {
			if (type.iconId != R.drawable.pay_class_off && type.iconId != R.drawable.pay_class_open) {
				continue;
			}
			AppLogger.debug("FeeClassDetailActivity--notifyAdaper--feeClassInfo.regEnable=" + feeClassInfo.regEnable);
			if (feeClassInfo.regEnable) {
				type.iconId = R.drawable.pay_class_off;
				type.typeName = getString(R.string.text_fee_class_detail_item_close);
			} else {
				type.iconId = R.drawable.pay_class_open;
				type.typeName = getString(R.string.text_fee_class_detail_item_open);
			}
			adapter.notifyDataSetChanged();
			return;
		}
	}
	
	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		// On success the current class is replaced only when the reply carries a
		// class with a positive id; otherwise the local copy stays. A failure takes the error text
		// from the request's error message field.
		switch (requestId) {
		case Event.EVENT_UPDATE_FEE_CLASS_SUCCESS:
			// Both update events are cast to UpdateFeeClassRequest, so they must come from that
			// request type.
			UpdateFeeClassRequest updateRequest = (UpdateFeeClassRequest) request;
			final FeeClassInfo updatedClass = updateRequest.getFeeClass();
			if (updatedClass != null && updatedClass.id > 0) {
				this.feeClassInfo = updatedClass;
			}
			// feeClassInfo is assigned before the message is queued.
			resultHandler.sendEmptyMessage(Event.EVENT_UPDATE_FEE_CLASS_SUCCESS);
			break;
		
		case Event.EVENT_UPDATE_FEE_CLASS_FAIL:
			UpdateFeeClassRequest failedRequest = (UpdateFeeClassRequest) request;
			this.errorMessage = failedRequest.getErrorMessage();
			resultHandler.sendEmptyMessage(Event.EVENT_UPDATE_FEE_CLASS_FAIL);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 3000 is handled, and the returned account list is only
		// logged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3000:
				ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
				AppLogger.debug("FeeClassDetailActivity------accounts="+accounts);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_back:
			finish();
			break;
		
		//check班级收费详细信息
		case R.id.preview_fee_class_root_layout:
			if(feeClassInfo != null){
				PreviewFeeClassActivity.start(this, feeClassInfo, PreviewFeeClassActivity.ShowType.Detail);
			}
			break;
			
		//点击进入不同的功能界面
		case R.id.item_fee_class_root_layout:
			// Grid items carry their FunctionType as a tag under tag_first; a tag of any other
			// type is ignored.
			Object object = v.getTag(R.id.tag_first);
			
			if(object instanceof FunctionType ){
				FunctionType type = (FunctionType) object;
				
				// Every grid action needs a loaded class and a network connection; if either is
				// missing, a toast is shown and nothing else happens.
				if(this.feeClassInfo==null){
					showToast(getString(R.string.text_no_relative_info));
					return;
					
				}else if (!NetworkUtils.isNetworkAvailable(this)) {//没有网络
					showToast(getString(R.string.no_network));
					return;
				}
				// Actions are chosen by icon id. Both registration icons share one case, so
				// notifyAdapter swapping the icon keeps the same branch.
				switch (type.iconId) {
				case R.drawable.my_consult_class:
					ChangeConsultTeacherActivity.start(this, feeClassInfo);
					break;
					
				case R.drawable.pay_class_bill:
					FeeClassOrderListActivity.start(this, feeClassInfo);
					break;
					
	            //开启或关闭报名
				case R.drawable.pay_class_open:
				case R.drawable.pay_class_off:
					// These checks compare status with each literal for equality.
					if("OFFLINE".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_offline_tips));
						
					}else if("UNAUDITED".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_unaudit_tips));
						
					}else{
						// Turning registration off first asks in a dialog whose confirm listener
						// takes over. Turning it on needs no dialog.
						if(feeClassInfo.regEnable){
							CustomAlertDialog dialog = new CustomAlertDialog.Builder(this)
							.setTitle("提醒")
							.setMessage("是否关闭报名")
							.setPositiveButton(R.string.buttonOK, new RegEnableConfirmListener(this))
							.setNegativeButton(R.string.buttonCancle, new FeeClassDetailCancelListener(this)).create();
							dialog.show();
						}else{
							// regEnable is set on the local copy before the request is built, so
							// the request carries the new value with its change marked.
							feeClassInfo.regEnable = true;
							UpdateFeeClassRequest request = new UpdateFeeClassRequest(feeClassInfo);
							request.markRegEnableChanged();
							sendRequest(request);
						}
					}
					break;
					
				//修改班级收费信息
				case R.drawable.pay_class_revise:
					if("OFFLINE".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_offline_tips));
						
					}else if("UNAUDITED".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_unaudit_tips));
						
					}else{
						//判断是否有修改权限
						UserInfo userInfo =getCurrentUser();
						// Editing requires a current user with a positive schoolId; otherwise a
						// no-permission toast is shown.
						if(userInfo != null&&userInfo.schoolId>0){
							
							 CustomAlertDialog dialog = new CustomAlertDialog.Builder(this)
								.setTitle("提醒")
								.setMessage(getString(R.string.test_fee_class_modify_tips))
								.setPositiveButton(R.string.buttonOK, new FeeClassEditClickListener(this))
								.setNegativeButton(R.string.buttonCancle, new FeeClassDetailCloseListener(this)).create();
							dialog.show();
							
						}else{
							
							showToast(getString(R.string.text_no_permisstion));
						}
					}
					break;
				
				//班级下线	
				case R.drawable.pay_class_closed:
					// An already offline class gets its own toast here, unlike the generic offline
					// toast of the other actions.
					if("OFFLINE".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_already_offline_tips));
						
					}else if("UNAUDITED".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_unaudit_tips));
						
					}else{
						CustomAlertDialog dialog = new CustomAlertDialog.Builder(this)
						.setTitle("提醒")
						.setMessage(getString(R.string.text_offline_dialog_content))
						.setPositiveButton(R.string.buttonOK, new OfflineConfirmListener(this))
						.setNegativeButton(R.string.buttonCancle, new FeeClassDetailDismissListener(this)).create();
						dialog.show();
					}
					break;
					
				//班级分享详情
				case R.drawable.pay_class_share:
					// Sharing is blocked only for unaudited classes; offline ones still open the
					// QR code screen.
					if("UNAUDITED".equals(feeClassInfo.status)){
						showToast(getString(R.string.text_share_tips));
					}else{
						FeeClassQRCodeActivity.start(this, feeClassInfo);
					}
					break;
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_class_detail);
		
//------------标题栏--------------------
		this.backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		this.titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("收费班级");
		
		this.commonButton = (TextView) findViewById(R.id.btn_common);
		commonButton.setOnClickListener(this);
		commonButton.setText(getString(R.string.confirm));
		// The common button is wired to onClick but hidden on this screen.
		commonButton.setVisibility(View.GONE);
		
		findViewById(R.id.preview_fee_class_root_layout).setOnClickListener(this);
		findViewById(R.id.preview_fee_class_arrow).setVisibility(View.VISIBLE);
		headerImage = (ImageView) findViewById(R.id.preview_fee_class_header_image);
		nameText = (TextView) findViewById(R.id.preview_fee_class_name);
		reqEndDateText = (TextView) findViewById(R.id.preview_fee_class_req_end_date);
		dateText = (TextView) findViewById(R.id.preview_fee_class_date);
		timeText = (TextView) findViewById(R.id.preview_fee_class_time);
		
		recyclerView = (RecyclerView) findViewById(R.id.fee_class_detail_recycle_view);
		// Three action items per grid row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		
		// Cover images are cached in memory and on disk, with placeholders while loading and on
		// failure.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				       .cacheOnDisk(true)
				       .showImageOnLoading(R.drawable.image_loading)
				       .showImageOnFail(R.drawable.image_load_fail)
				       .considerExifParams(true).build();
		
		this.userInfo =getCurrentUser();
		// Without a current user, the intent is not read and the grid stays empty, but the cache
		// listener is still added below.
		if(this.userInfo != null){
			
			//获得收费班级信息详情
			Intent intent = getIntent();
			if(intent != null){
				Serializable serializableExtra = intent.getSerializableExtra("key_fee_class_info");
				if(serializableExtra instanceof FeeClassInfo){
					this.feeClassInfo = (FeeClassInfo) serializableExtra;
				}
			}
			AppLogger.debug("FeeClassDetailActivity--feeClassInfo="+feeClassInfo);
			
			this.functionTypes = new ArrayList<FunctionType>();
			//查看账单
			functionTypes.add(new FunctionType(0, R.drawable.pay_class_bill, getString(R.string.text_fee_class_detail_item_look_bill)));
			//修改
			functionTypes.add(new FunctionType(0, R.drawable.pay_class_revise, getString(R.string.text_fee_class_detail_item_modify)));
			
			//报名开启或者关闭，跟feeClassInfo有联系，第一进入
			if(feeClassInfo.regEnable){
				// The registration item starts with the same mapping notifyAdapter applies later:
				// close when regEnable is true, open otherwise.
				functionTypes.add(new FunctionType(0, R.drawable.pay_class_off, getString(R.string.text_fee_class_detail_item_close)));
			}else{
				functionTypes.add(new FunctionType(0, R.drawable.pay_class_open, getString(R.string.text_fee_class_detail_item_open)));
			}
			
			//咨询老师
			functionTypes.add(new FunctionType(0, R.drawable.my_consult_class, getString(R.string.text_fee_class_detail_item_ask_teacher)));
			
			//下线
			functionTypes.add(new FunctionType(0, R.drawable.pay_class_closed, getString(R.string.text_fee_class_detail_item_off_line)));
			
			//分享
			functionTypes.add(new FunctionType(0, R.drawable.pay_class_share, getString(R.string.text_fee_class_detail_item_share)));
			
			
			this.adapter = new FunctionTypeAdapter(functionTypes, this);
			recyclerView.setAdapter(adapter);
			
			//刷新信息
			refreshViews();
		}
		
		// Added whether or not a user was found; onDestroy removes this same instance.
		FeeClassCache.getInstance().addListener(dataListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FeeClassCache.getInstance().removeListener(dataListener);
	}

}
