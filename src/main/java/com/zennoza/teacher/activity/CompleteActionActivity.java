/*
 * Shows a finished activity's cover, name and creation time, taken from an ActTemplateInfo passed
 * in the launch intent, and offers a share dialog for it. start stores the info under the
 * "actInfo" extra, and onCreate reads it back. onCreate then asks ImageLoader for the cover at
 * 100x100 through a listener and fills the share item list. The share button goes through
 * showShareDialog, which needs both actInfo and coverBitmap to be non-null; it builds the dialog
 * once and reuses it. onDestroy sets a flag that makes any later share request return at once.
 */
package com.zennoza.teacher.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.ShareItem;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompleteActionActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView tvTitle;
	@BindView(R.id.iv_act_cover)
	ImageView ivActCover;
	@BindView(R.id.tv_act_name)
	TextView tvActName;
	@BindView(R.id.tv_create_date)
	TextView tvCreateDate;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	/**
	 * Stays null when the intent lacks the extra; the header views are then left unfilled and
	 * sharing only shows an error toast.
	 */
	ActTemplateInfo actInfo;
	private DisplayImageOptions displayOptions;
	ShareDialog shareDialog;
	/**
	 * Thumbnail handed to the share dialog; no line of this class assigns it, and while it is null
	 * the share button only shows an error toast.
	 */
	Bitmap coverBitmap;

	/**
	 * The "actInfo" key must match the one onCreate reads back with getSerializableExtra.
	 */
	public static void start(Context context, ActTemplateInfo actInfo) {
		Intent intent = new Intent(context, CompleteActionActivity.class);
		intent.putExtra("actInfo", actInfo);
		context.startActivity(intent);
	}

	/**
	 * Share targets: four preset entries, then a copy-link entry identified by
	 * R.id.SHARE_ITEM_ID_COPY_URL.
	 */
	private List<ShareItem> shareItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_action);
		ButterKnife.bind(this);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("活动");
		toolbar.setNavigationOnClickListener(new CompleteActionCloseListener(this));
		// Four columns per row, scrolling vertically.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(gridLayoutManager);
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnFail(R.drawable.image_load_fail).build();
		Intent intent = getIntent();
		if (intent != null) {
			actInfo = (ActTemplateInfo) intent.getSerializableExtra("actInfo");
		}
		if (actInfo != null){
			// The loaded image is delivered to a listener that holds this activity, not set on
			// ivActCover here.
			ImageLoader.getInstance().loadImage(actInfo.cover, new ImageSize(100, 100), displayOptions, new CompleteActionImageListener(CompleteActionActivity.this));
			tvActName.setText(actInfo.actName);
			// createTime is passed to Date as epoch milliseconds; a time of 1 March at 09:05 is
			// shown as "03月01日 09:05" in the device time zone.
			SimpleDateFormat bodyRecordDateFormatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
			tvCreateDate.setText(bodyRecordDateFormatter.format(new Date(actInfo.createTime)));
		}
		// Filled on every onCreate, after the header and whether or not actInfo was found.
		shareItems.add(ShareItem.ITEM_WX_FRIEND);
		shareItems.add(ShareItem.ITEM_WX_ZONE);
		shareItems.add(ShareItem.ITEM_QQ_FRIEND);
		shareItems.add(ShareItem.ITEM_QQ_ZONE);
		shareItems.add(new ShareItem("复制链接", R.drawable.activity_copy_link, R.id.SHARE_ITEM_ID_COPY_URL));
	}

	@OnClick({R.id.btn_complete, R.id.share_to})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_complete:
				this.finish();
				break;
			case R.id.share_to:
				// Passes the current fields; if the cover has not arrived yet, coverBitmap is null
				// and the user gets the error toast.
				showShareDialog(actInfo, coverBitmap);
				break;
		}
	}

	@Override
	public final void onRequestFinished(int code, ProtocolRequest params) {

	}

    /**
     * Set in onDestroy so that showShareDialog does not build or show a dialog on a destroyed
     * activity.
     */
    private boolean screenDestroyed;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.screenDestroyed = true;
    }

	/**
	 * Checks run in order: destroyed screen first, then missing data. The dialog and its ShareInfo
	 * are built only on the first call that passes both checks. Later calls reuse them, so changes
	 * to actInfo or the bitmap after that point do not reach the dialog.
	 */
	private void showShareDialog(ActTemplateInfo actInfo, Bitmap bitmap) {
		if (screenDestroyed) {
            return;
        }
        if (bitmap == null || actInfo == null) {
            showToast(getString(R.string.something_wrong));
            return;
        }
        if (shareDialog == null) {
            shareDialog = new CompleteActionShareView(this, this);
            ShareDialog.ShareOptions options = new ShareDialog.ShareOptions();
            options.showCancel = false;
            options.showTitle = true;
            options.title = "分享到";
            shareDialog.setOptions(options);

            ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
            shareInfo.title = actInfo.actName;
            shareInfo.summary = getString(R.string.text_join_action_tip);
            shareInfo.thumbnail = bitmap;
            shareInfo.targetUrl = actInfo.pageUrl;
			shareInfo.imageUrl = actInfo.cover;
			shareInfo.extra = actInfo;
			shareInfo.isLocalImage = false;
			shareDialog.setShareInfo(shareInfo);
            // The item click listener keeps a reference to this activity for handling the chosen
            // target.
            shareDialog.setOnItemClickListener(new ShareItemClickListener(this));
        }
        shareDialog.show();
    }

	/**
	 * Static helper for classes outside this one. It replaces the system clipboard's primary clip
	 * with data and then shows a toast.
	 */
	static void copyLink(CompleteActionActivity activity, ClipData data) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(data);
		activity.showToast("链接复制成功");
	}

	/**
	 * Lets other classes in the package reach the private showShareDialog, with the same destroyed
	 * and null checks.
	 */
	static void openShareDialog(CompleteActionActivity activity, ActTemplateInfo actInfo, Bitmap bitmap) {
		activity.showShareDialog(actInfo, bitmap);
	}
}
