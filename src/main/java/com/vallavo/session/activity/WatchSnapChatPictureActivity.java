/*
 * Full-screen viewer for a snap-chat picture message passed in the intent. It registers a
 * message-status observer first. If the file is already on disk it shows it at once; otherwise it
 * shows a thumbnail and asks the IM SDK to download the full attachment. The observer later shows
 * the file when the transfer finishes, or shows a failure image. Showing hands the message to
 * SnapChatDeleteMessageRunnable on the activity's handler, and a static reference to the live
 * instance lets other code close it through finishInstance.
 */
package com.vallavo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.session.extension.SnapChatAttachment;
import com.vallavo.ui.imageview.BaseZoomableImageView;
import com.vallavo.util.media.BitmapDecoder;
import com.vallavo.util.media.ImageUtil;

/**
 * 查看图片消息
 */
public class WatchSnapChatPictureActivity extends BaseActivity {

	/**
	 * Only the most recently created instance is held. A second launch overwrites it, and
	 * onDestroy clears it.
	 */
	private static WatchSnapChatPictureActivity instance=null;

	public static void finishInstance() {
		if (instance!=null) {
			instance.finish();
			instance=null;
		}
	}

	private Handler handler;

	/**
	 * The message travels as a Serializable extra under "INTENT_EXTRA_IMAGE", the same key
	 * onCreate reads back.
	 */
	public static void start(Context context, IMMessage message) {
		Intent intent = new Intent();
		intent.putExtra("INTENT_EXTRA_IMAGE", message);
		intent.setClass(context, WatchSnapChatPictureActivity.class);
		context.startActivity(intent);
	}

	private Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
		@Override
		public void onEvent(IMMessage message) {
			// Status events arrive for every message. Anything not about this message, or arriving
			// after the activity is destroyed, is ignored.
			if(!message.isTheSame(WatchSnapChatPictureActivity.this.message)|| isActivityDestroyed()) {return;}
			// A transferred status alone is not enough; the local path must also be set before the
			// file is shown.
			if (message.getAttachStatus() == AttachStatusEnum.transferred && isAttachmentReady(message)) {
				showAttachment(message);
			} else if (message.getAttachStatus() == AttachStatusEnum.fail) {
				loadingLayout.setVisibility(View.GONE);
				imageView.setBitmap(BitmapDecoder.decodeResource(R.drawable.nim_image_download_failed));
				Toast.makeText(WatchSnapChatPictureActivity.this, R.string.download_picture_fail, Toast.LENGTH_LONG).show();
			}
		}
	};

	IMMessage message;
	protected com.vallavo.ui.dialog.CustomProgressDialog progressDialog;
	View loadingLayout;
	BaseZoomableImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nim_watch_snapchat_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		message = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_IMAGE");
		progressDialog = new com.vallavo.ui.dialog.CustomProgressDialog(this);

		loadingLayout = findViewById(R.id.loading_layout);
		imageView = (BaseZoomableImageView) findViewById(R.id.watch_image_view);
		handler = new Handler();
		// Registering before the download is requested means a status change that fires quickly is
		// not missed.
		observeMessageStatus(true);

		if (isAttachmentReady(message)) {
			showAttachment(message);
		} else {
			downloadAttachment(message);
		}

		instance=this;
	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with the registration in onCreate. If the observer stayed
		// registered, the SDK would keep holding this activity through the inner observer.
		observeMessageStatus(false);
		super.onDestroy();
		instance=null;
	}

	private static boolean isAttachmentReady(IMMessage message) {
		// Both the status and a non-empty local path are required. The attachment must be a
		// SnapChatAttachment, or the cast throws.
		return message.getAttachStatus() == AttachStatusEnum.transferred &&
				!TextUtils.isEmpty(((SnapChatAttachment) message.getAttachment()).getPath());
	}

	private void showAttachment(IMMessage message) {
		loadingLayout.setVisibility(View.GONE);

		// Posted rather than run directly, so it runs after the current call, such as a status
		// callback, has returned.
		handler.post(new SnapChatDeleteMessageRunnable(this, message));
	}

	/**
	 * 显示已下载的原图，失败时显示下载失败图片
	 */
	void showWatchPicture(IMMessage message) {
		String path = ((SnapChatAttachment) message.getAttachment()).getPath();
		// An empty path shows the default picture. A file that fails to decode shows a toast and
		// the download-failed picture.
		if (TextUtils.isEmpty(path)) {
			imageView.setBitmap(BitmapDecoder.decodeResource(R.drawable.nim_image_default));
		} else {
			// Decoded with a sample size from ImageUtil, which keeps the bitmap's memory in bounds
			// for large images.
			Bitmap bitmap = BitmapDecoder.decodeSampled(path, ImageUtil.getSampleSize(path, false));
			if (bitmap == null) {
				Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
				imageView.setBitmap(BitmapDecoder.decodeResource(R.drawable.nim_image_download_failed));
			} else {
				imageView.setBitmap(bitmap);
			}
		}
	}

	private void observeMessageStatus(boolean observe) {
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, observe);
	}

	/**
	 * 显示缩略图并下载消息附件
	 *
	 */
	private void downloadAttachment(IMMessage message) {
		// 如果有缩略图，则先显示缩略图
		String thumbPath = ((SnapChatAttachment) message.getAttachment()).getThumbPath();
		if (!TextUtils.isEmpty(thumbPath)) {
			// A thumbnail that cannot be decoded falls back to the default picture, the same as
			// having no thumbnail at all.
			Bitmap bitmap = BitmapDecoder.decodeSampled(thumbPath, ImageUtil.getThumbSampleSize(thumbPath));
			if (bitmap != null) {
				imageView.setBitmap(bitmap);
			} else {
				imageView.setBitmap(BitmapDecoder.decodeResource(R.drawable.nim_image_default));
			}
		} else {
			imageView.setBitmap(BitmapDecoder.decodeResource(R.drawable.nim_image_default));
		}

		String attachmentPath = ((SnapChatAttachment) message.getAttachment()).getPath(); //获取一下本地缓存地址
		// The loading layout appears only while there is no local file path. The download is
		// requested either way, and false asks the SDK for the full file rather than its
		// thumbnail.
		if(TextUtils.isEmpty(attachmentPath)) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
		// 下载附件
		NIMClient.getService(MsgService.class).downloadAttachment(message, false);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
	}
}
