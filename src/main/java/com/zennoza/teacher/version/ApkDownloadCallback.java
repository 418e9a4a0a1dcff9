/*
 * Connects the update APK's download events to DownLoadNotify, acting only on events whose key
 * equals the FileUtil2.md5 hash of the download URL. Any status change reported here is shown as a
 * failure. On success the file is renamed to the app name plus .apk in the save folder.
 */
package com.zennoza.teacher.version;

import com.zennoza.teacher.R;
import com.unicorn.downex.util.FileUtil2;

import java.io.File;

final class ApkDownloadCallback extends DownloadCallback<File> {
	
	final UpdatePrompter prompter;
	final File saveDir;
	String url;
	
	ApkDownloadCallback(UpdatePrompter prompter, File file) {
		this.prompter = prompter;
		this.saveDir = file;
		url = FileUtil2.md5(prompter.versionInfo.downloadUrl);
	}
	
	@Override
	public void onStatusChanged(int status, String id){
		super.onStatusChanged(status, id);
		if(id.equals(url)){

			DownLoadNotify.showFailure(id);
		}
	}

	@Override
	public void onProgress(long size, long downloaded,String id){
		super.onProgress(size, downloaded,id);
		if(id.equals(url)){
			// With size 2,000,000 and downloaded 500,000 this gives 25 percent.
			DownLoadNotify.updateProgress(id, (int) ((downloaded * 100) / size));
		}
	}

	@Override
	public void onSuccess(File file, String id) {
		super.onSuccess(file, id);
		if(id.equals(url)){
			File destFile = new File(saveDir.toString(), prompter.context.getResources().getString(R.string.app_name) + ".apk");
			file.renameTo(destFile);
			DownLoadNotify.showSuccess(id, destFile);
		}
	}
}
