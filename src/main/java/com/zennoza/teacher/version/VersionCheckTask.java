/*
 * Checks the server for a newer version off the main thread, then reacts on the main thread.
 * checkVersion builds the query from the installed versionCode, the apk type resource and the
 * default locale. VersionInfoFetcher then fills the shared info object in place. onPostExecute
 * reads info.versionCode: "100" opens the update prompt, "101" reports no update, and a null code
 * reports a failed check. The last two only show when silent is false.
 */
package com.zennoza.teacher.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import java.net.URLEncoder;
import java.util.Locale;

final public class VersionCheckTask extends AsyncTask<Void, Void, Void> {
	String url;
	VersionInfo info;
	Boolean silent = true;
	Context context;
	UpdatePrompter prompter;
	
	public VersionCheckTask(Context context, Boolean silent){
		this.silent = silent;
		this.context = context;
		info = new VersionInfo();
		prompter = new UpdatePrompter(context);
	}
	
	private Void checkVersion() {
		PackageManager mPackageManager = context.getPackageManager();
		try {
			PackageInfo check = mPackageManager.getPackageInfo(context.getPackageName(), 0);
			int version = check.versionCode;
			String appType = context.getString(R.string.download_apkType);
			// For versionCode 12, language en and country US, the query ends
			// ?dataType=checkVersion&apkType=<type>&version=12&channel=10000&language=en&country=US.
			url = ProtocolAddressManager.CTH_DOWNLOAD_URL + "?dataType=checkVersion&apkType=" + appType + "&version=" + version + "&channel=10000"; 
			if(Locale.getDefault().getLanguage() != null) {
				url = (url + "&language=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8"));
			}
			if(Locale.getDefault().getCountry() != null) {
				url = (url + "&country=" + URLEncoder.encode(Locale.getDefault().getCountry(), "UTF-8"));
			}
		} catch (NameNotFoundException e) {
			// Any failure while building the URL returns before fetching, leaving info.versionCode
			// null, which onPostExecute reports as a failed check.
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		VersionInfoFetcher fetcher = new VersionInfoFetcher();
		fetcher.fetch(url,info ,context);
		
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return checkVersion();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(info.versionCode != null) {
			// Codes other than 100 and 101 show nothing.
			if(info.versionCode.equals("100")) {
				prompter.promptUpdate(true, info);
			} else if (info.versionCode.equals("101")) {
				if (!silent) {
					StringBuilder sb = new StringBuilder();
					// The toast shows the installed version name on its first line, then the
					// no-update message.
					String tVersionInfo = "         " + CommonUtils.getAppVersionName(context) + "\n";
					sb.append(tVersionInfo);
					sb.append(context.getString(R.string.soft_update_no));
					String txMessage = sb.toString();
					Toast.makeText(context, txMessage, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if(!silent) Toast.makeText(context, context.getString(R.string.btn_repick), Toast.LENGTH_LONG).show();
		}
	}
	
}
