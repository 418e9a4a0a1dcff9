/*
 * Shows one approval request, passed in the intent as an ApproveInfo under approve_info, and lets
 * the current user accept or refuse it. onCreate fills the name, phone, time, content and result
 * views from that object. It shows the accept/refuse bar only while the request is pending, and
 * loads the applicant's picture. Accept or refuse sends a CheckBindSchoolRequest with decision 1
 * or -1. sendRequest makes this activity the listener, so the outcome reaches onRequestFinished,
 * which forwards the event id to resultHandler as an empty message.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ApproveInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.CheckBindSchoolRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class ApproveDetailActivity extends BaseActivity {

	private TextView backButton;
	private TextView titleView;
	private TextView okButton;
	private TextView refuseButton;
	private CircleImageView headerImage;
	private TextView nameView;
	private TextView phoneView;
	private TextView timeView;
	private TextView contentView;
	private TextView resultView;
	private LinearLayout bottomLayout;
	private UserInfo userInfo;
	private ApproveInfo approveInfo;
	/**
	 * ApproveDetailHandler is given this activity and receives the success and failure messages
	 * posted by onRequestFinished.
	 */
	private Handler resultHandler = new ApproveDetailHandler(this);
	/**
	 * Formats dates as year.month.day followed by hours:minutes on a 24-hour clock, using the
	 * default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	/**
	 * Failed loads show studentself and pending loads show topic_loading. Images are cached in
	 * memory only, never on disk, and EXIF orientation is applied.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnFail(R.drawable.studentself)
	.showImageOnLoading(R.drawable.topic_loading)
	.cacheInMemory(true)
	.cacheOnDisk(false)
	.considerExifParams(true)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_detail);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("审批");
		titleView.setVisibility(View.VISIBLE);
		
		okButton = (TextView) findViewById(R.id.approve_detail_ok_tv);
		okButton.setOnClickListener(this);
		refuseButton = (TextView) findViewById(R.id.approve_detail_refuse_tv);
		refuseButton.setOnClickListener(this);
		
		headerImage = (CircleImageView) findViewById(R.id.approve_detail_header_iv);
		nameView = (TextView) findViewById(R.id.approve_detail_name_tv);
		phoneView = (TextView) findViewById(R.id.approve_detail_phone_tv);
		timeView = (TextView) findViewById(R.id.approve_detail_time_tv);
		contentView = (TextView) findViewById(R.id.approve_detail_content_tv);
		resultView = (TextView) findViewById(R.id.approve_detail_result_tv);
		bottomLayout = (LinearLayout) findViewById(R.id.approve_detail_bottom_ll);

		// Read once here. Both decision buttons send nothing when no user is stored.
		userInfo = getCurrentUser();

		Intent intent = getIntent();
		if (null != intent) {
			// Without this extra the views keep their layout defaults and nothing is filled in.
			approveInfo = (ApproveInfo) intent.getSerializableExtra("approve_info");
			if(null != approveInfo){
				AppLogger.debug("--ApproveDetailActivity-----mUserInfo="+userInfo);
				AppLogger.debug("--ApproveDetailActivity-----mUserInfo.userId="+(null != userInfo ? userInfo.userId+"" : "null")+" ,mInfo="+approveInfo);
				nameView.setText(getString(R.string.text_approve_teacher_name,approveInfo.teacherName));
				phoneView.setText(getString(R.string.text_approve_phone_number,approveInfo.phoneNumber));
				contentView.setText(getString(R.string.text_approve_content,approveInfo.applyContent));
				
				// applyTime goes straight to DateFormat.format, which accepts a Date or a Number
				// of epoch milliseconds.
				String applyTime = dateFormat.format(approveInfo.applyTime);
				timeView.setText(getString(R.string.text_approve_time,applyTime));
				// bindingFlag 1 shows approved and -1 shows not approved, and both hide the
				// decision buttons. 0 shows awaiting review and reveals them. Any other value, or
				// null, leaves the bar's visibility and resultView as the layout set them.
				if("1".equals(approveInfo.bindingFlag)){
					bottomLayout.setVisibility(View.GONE);
					resultView.setText(getString(R.string.text_approve_result,"审核通过"));
				}else if("-1".equals(approveInfo.bindingFlag)){
					bottomLayout.setVisibility(View.GONE);
					resultView.setText(getString(R.string.text_approve_result,"审核不通过"));
				}else if("0".equals(approveInfo.bindingFlag)){
					bottomLayout.setVisibility(View.VISIBLE);
					resultView.setText(getString(R.string.text_approve_result,"等待审核"));
				}
				
				// A non-empty headerPicture is used as a file id and fetched from the
				// FILE_DOWNLOAD address with a file_id query parameter.
				if(!TextUtils.isEmpty(approveInfo.headerPicture)){
					AppLogger.debug("---ApproveDetailActivity---mInfo.headerPicture="+approveInfo.headerPicture);
					String fileId = approveInfo.headerPicture;
					String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId;
					ImageLoader.getInstance().displayImage(url, headerImage, displayOptions);
				}else{
					ImageLoader.getInstance().displayImage("drawable://2131231720", headerImage, displayOptions);
				}
			}
		}
	}

	@Override
	public final void onRequestFinished(int requestID, ProtocolRequest request) {
		// Only the two check-bind events are forwarded; the event id becomes the message's what
		// value, and every other id is dropped.
		switch (requestID) {
		case Event.EVENT_CHECK_BIND_SCHOOL_SUCCESS:{
			resultHandler.sendEmptyMessage(Event.EVENT_CHECK_BIND_SCHOOL_SUCCESS);
			break;
		}
		case Event.EVENT_CHECK_BIND_SCHOOL_FAILED:{
			resultHandler.sendEmptyMessage(Event.EVENT_CHECK_BIND_SCHOOL_FAILED);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.approve_detail_ok_tv:
			if(null != userInfo){
				// userId and arrangeId become strings by concatenation. The last argument is the
				// decision, 1 for accept.
				sendRequest(new CheckBindSchoolRequest(this, userInfo.userId+"", approveInfo.arrangeId+"", "1"));
			}
			break;
		case R.id.approve_detail_refuse_tv:
			if(null != userInfo){
				// Same request as accept, with -1 as the decision.
				sendRequest(new CheckBindSchoolRequest(this, userInfo.userId+"", approveInfo.arrangeId+"", "-1"));
			}
			break;
		default:
			break;
		}
	}
}
