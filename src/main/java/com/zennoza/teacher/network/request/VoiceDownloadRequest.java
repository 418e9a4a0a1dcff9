/*
 * Downloads one voice recording by file id into a .wav file under Event.VOICE_FILE_PATH and
 * reports whether that file exists afterwards. The URL is FILE_DOWNLOAD with the id appended as
 * the file_id query parameter, and the target file name is the id plus .wav.
 */
package com.zennoza.teacher.network.request;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;

public final class VoiceDownloadRequest extends ProtocolRequest {
	private File voiceFile;
	private String fileId;

	public VoiceDownloadRequest(final String fileId) {
		super(ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId);
		this.fileId = fileId;
		voiceFile = new File(Event.VOICE_FILE_PATH, fileId + ".wav");
	}

	public final File getVoiceFile() {
		return voiceFile;
	}

	@Override
	public final void run() {
		super.run();
		try {
			File file = new File(Event.VOICE_FILE_PATH);
			if (!file.exists()) // 文件夹是否存在
				file.mkdirs();

			// Removing an old copy first makes the existence check after the download reflect this
			// download alone; a leftover file would otherwise report success.
			if (voiceFile.exists()) {
				voiceFile.delete();
			}
			CommonUtils.downloadVoiceFile(getUrl(), voiceFile);
			if (voiceFile.exists()) {
				notifyListeners(Event.EVENT_DOWNLOAD_VOID_SUCCESS, this);
			} else {
				notifyListeners(Event.EVENT_DOWNLOAD_VOID_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_DOWNLOAD_VOID_FAIL, this);
		}
	}
}
