/*
 * Asks the user whether to install a new version and, on confirmation, starts the APK download
 * with its notification. promptUpdate must run first, because it stores the VersionInfo that the
 * dialog, downloadUpdate and ApkDownloadCallback all read. downloadUpdate checks external storage,
 * network and the target folder, and refuses a second download of the same URL. It then creates
 * the notification before starting the download so progress events find it.
 */
package com.zennoza.teacher.version;

import android.content.Context;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BasicUserInfoActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.UserSettingActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.unicorn.downex.util.FileUtil2;

import java.io.File;
import com.zennoza.teacher.net.NetworkUtils;

final public class UpdatePrompter {
	
	Context context;
	VersionInfo versionInfo;
	
	public UpdatePrompter(Context context) {
		this.context = context;
	}
	
	/**
	 * isNew is unboxed, so it must not be null. The dialog is skipped when the hosting activity is
	 * finishing, and any other context type gets it directly.
	 */
	public void promptUpdate(Boolean isNew, VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		if (isNew) {
			if (context instanceof MainActivity) {
				if (!((MainActivity)context).isFinishing()) {
					showUpdateDialog();
				}
			} else if (context instanceof UserSettingActivity) {
				if (!((UserSettingActivity)context).isFinishing()) {
					showUpdateDialog();
				}
			} else if (!(context instanceof BasicUserInfoActivity) || !((BasicUserInfoActivity)context).isFinishing()) {
				showUpdateDialog();
			}
		} else {
			Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
     * 弹出新版本信息，是否更新提示
     */
    private void showUpdateDialog() {
		// Each # in the server text becomes a line break, so "Fixes#Faster" shows as two lines.
		new CustomAlertDialog.Builder(context).setTitle(R.string.str_apk_update_title)
				.setMessage(versionInfo.description.replace("#", "\n"))
				.setPositiveButton(R.string.buttonOK, new ConfirmClickListener(this))
				.setNegativeButton(R.string.buttonCancle, new CancelClickListener(this))
				.setInverseBackground().create().show();
    }

    static void downloadUpdate(UpdatePrompter prompter) {
		if (!CommonUtils.isExternalStorageMounted()) {
			Toast.makeText(prompter.context, R.string.SdCard_Notexisting,Toast.LENGTH_LONG).show();
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(prompter.context)) {
			// 提醒用户网络连接异常
			Toast.makeText(prompter.context, R.string.str_recommend_net_error, Toast.LENGTH_LONG).show();
			return;
		}
		// Event.APK_VERSION_UPDATE is the download folder; a failed mkdirs is reported like
		// missing storage.
		File file = new File(Event.APK_VERSION_UPDATE);
		if (!file.exists()) { // 是否存在该目录
			if (!file.mkdirs()) {// 新建该目录
				Toast.makeText(prompter.context, R.string.SdCard_Notexisting,Toast.LENGTH_LONG).show();
				return;
			}
		}

		if (UpdateDownloader.isDownloading(prompter.versionInfo.downloadUrl)) {
			Toast.makeText(prompter.context, R.string.str_download_loading, Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The key is the same URL hash that UpdateDownloader and ApkDownloadCallback use,
			// which ties their events to this notification.
			DownLoadNotify.start(prompter.context, FileUtil2.md5(prompter.versionInfo.downloadUrl));
		}
		AppLogger.debug("-----------downLoadUrl = " + prompter.versionInfo.downloadUrl);
		UpdateDownloader.startDownload(prompter.context, prompter.versionInfo.downloadUrl, file.toString(), new ApkDownloadCallback(prompter, file));
	}
}
