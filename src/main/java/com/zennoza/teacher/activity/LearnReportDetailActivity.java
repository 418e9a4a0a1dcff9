/*
 * Shows one pupil's learning report in sections and lets the user share it. start puts the pupil,
 * the report id and its creation time in the intent. onCreate reads them back and asks for the
 * report with all three. It maps the reply through LearnReportDetailParser and switches to the
 * main thread before the result or error reaches LearnReportDetailConsumer or
 * LearnReportDetailErrorConsumer. Tapping share loads the pupil's picture with ImageLoadListener.
 * saveShareImage then builds the share's title, summary and link, writes shareBitmap to a JPEG
 * when one is set, and shows LearnReportShareDialog.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.LearnReportDetailAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.fragment.LearnReportFragment;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 学情详情：一名学生的一份学情报告，按段（考试成绩、成绩走势、综合评价、掌握程度、课程总结、课后作业、拍题趋势）显示。
 */
public class LearnReportDetailActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar_confirm)
	TextView toolbarConfirm;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	ReportPupilInfo pupilInfo;
	LearnReportDetailAdapter adapter;
	/**
	 * reportId and createTime go both into the detail request and into the share link, so they
	 * must stay as start passed them.
	 */
	private int reportId;
	private long createTime;
	/** The pupil's picture, the shared report's thumbnail. */
	Bitmap shareBitmap;

	public static void start(Context context, ReportPupilInfo pupilInfo, LearnReportFragment.LearnReportRecord record) {
		Intent intent = new Intent(context, LearnReportDetailActivity.class);
		intent.putExtra("pupilInfo", pupilInfo);
		intent.putExtra("reportId", record.reportId);
		intent.putExtra("createTime", record.createTime);
		context.startActivity(intent);
	}

	/** The last 30 days, today first, each at local midnight with a count of 0. */
	public static List<HomeworkReportActivity.DateEntry> createDateSlots() {
		// The time fields are cleared once before the loop, so every slot falls at the same local
		// midnight.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		List<HomeworkReportActivity.DateEntry> slots = new ArrayList<>(30);
		for (int i = 0; i < 30; i++) {
			slots.add(new HomeworkReportActivity.DateEntry(0, day.getTimeInMillis()));
			// Stepping back by DAY_OF_MONTH crosses month ends: from the 1st of a month the next
			// slot is the last day of the month before.
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		return slots;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_report_detail);
		ButterKnife.bind(this);
		toolbar.setNavigationOnClickListener(new FinishClickListener3(this));
		toolbarTitle.setText(R.string.title_report);
		toolbarConfirm.setText(R.string.text_share);
		toolbarConfirm.setVisibility(View.VISIBLE);
		// The sections lie in the page's scroll view, which scrolls them all.
		recyclerView.setLayoutManager(new NonScrollableLayoutManager(this, this));

		Intent intent = getIntent();
		pupilInfo = (ReportPupilInfo) intent.getSerializableExtra("pupilInfo");
		// A missing extra reads as 0 for both the id and the time.
		reportId = intent.getIntExtra("reportId", 0);
		createTime = intent.getLongExtra("createTime", 0);
		showLoading(true);
		// pupilInfo must be present: start always puts it, and a null here throws before any
		// request is made.
		ApiClient.getInstance().getLearnReportDetail(reportId, pupilInfo.getPupilId(), createTime)
				.map(new LearnReportDetailParser(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LearnReportDetailConsumer(this), new LearnReportDetailErrorConsumer(this));
	}

	/** Shares the report's page, with the pupil's picture as its thumbnail once it has loaded. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.toolbar_confirm) {
			showLoading(true);
			// The download address is joined with what FileUtils.getFileName returns for the
			// pupil's stored picture path.
			String headerUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(pupilInfo.getPupilHeaderPic());
			ImageLoader.getInstance().loadImage(headerUrl, new ImageLoadListener(this));
		}
	}

	/** Keeps the thumbnail as a file for the apps that share a local picture, then offers the share. */
	final void saveShareImage() {
		// Hides the loading view that onClick showed while the picture was loading.
		showLoading(false);
		ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
		shareInfo.title = getString(R.string.title_report);
		shareInfo.summary = pupilInfo.getPupilName();
		// The three values fill SHARE_LEARN_REPORT's placeholders in this order; createTime is
		// passed as a String, so its placeholder takes text.
		shareInfo.targetUrl = String.format(ProtocolAddressManager.SHARE_LEARN_REPORT, reportId, pupilInfo.getPupilId(), String.valueOf(createTime));
		if (shareBitmap != null) {
			// The file is named by the report id, so sharing the same report again overwrites one
			// file.
			File image = new File(Event.SHARE_FILE_PATH, "learn_report_" + reportId + ".jpg");
			// mkdirs creates SHARE_FILE_PATH if it is missing. Its result is not checked, so a
			// failure shows up as the IOException below.
			image.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(image)) {
				// JPEG at quality 90 (of 100) keeps the file small enough to share.
				shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				// imageUrl and isLocalImage are set only when the stream opened and compress did
				// not throw. After an IOException the share goes on with the in-memory thumbnail
				// alone.
				shareInfo.imageUrl = image.getPath();
				shareInfo.isLocalImage = true;
			} catch (IOException e) {
				AppLogger.debug("LearnReportDetailActivity--saveShareImage--" + e.getMessage());
			}
			shareInfo.thumbnail = shareBitmap;
		}
		LearnReportShareDialog dialog = new LearnReportShareDialog(this, this);
		dialog.setShareInfo(shareInfo);
		dialog.show();
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
