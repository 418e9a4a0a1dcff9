/*
 * Posts to the version-check URL with 5-second connect and read timeouts. On HTTP 200 it copies
 * the fields of the response's versionInfo object into the VersionInfo passed in. That object is
 * filled in place, so it holds the result even if the return value is ignored. On any other status
 * the method returns null and leaves it untouched. The connection manager is shut down on every
 * path.
 */
package com.zennoza.teacher.version;

import android.content.Context;

import com.zennoza.teacher.log.AppLogger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final public class VersionInfoFetcher {
	
	Context context;
    public final static String APK_DOWNLOAD_URL = "downloadUrl";
    public final static String FILE_SIZE = "size";
    public final static String FILE_VERSION = "version";
    public final static String FILE_DESC = "desc";
    

	VersionInfo info;

	public final VersionInfo fetch(String url, VersionInfo info, Context context) {

		this.info = info;
		this.context = context;
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String content = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				if (content == null) {
					return null;
				}
				// getJSONObject throws when versionInfo is missing; the exception is printed and
				// info is returned unchanged.
				JSONObject jsonObject = new JSONObject(content).getJSONObject("versionInfo");
				AppLogger.debug("----------result = " + jsonObject.toString());
				if (jsonObject != null) {
                    // The opt getters return 0 or an empty string for absent keys, so a parsed
                    // reply always sets versionCode, to "0" when code is missing.
                    info.version = String.valueOf(jsonObject.optInt(FILE_VERSION));
					info.apkSizeText = String.valueOf(jsonObject.optLong(FILE_SIZE));
					// Both size fields get the same numeric text.
					info.apkSize = String.valueOf(jsonObject.optLong(FILE_SIZE));
					info.downloadUrl = jsonObject.optString(APK_DOWNLOAD_URL);
					info.description = jsonObject.optString(FILE_DESC);
					info.versionCode = String.valueOf(jsonObject.optInt("code"));
				}
			} else {
				info = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return info;
	}
}
