/*
 * Sends GET or POST requests for ProtocolRequest objects through Apache HttpClient and returns the
 * reply body as trimmed UTF-8 text. httpGet and httpPost both go through getResponseStream, which
 * calls executeRequest. executeRequest builds the request, adds a custom user-agent header, sets
 * timeouts and runs it. getResponseStream then turns the HTTP status into either the body stream
 * or a NetworkConnectionException. Each call also writes back into the request object: the status
 * code, the final GET URL, and the body. The last two methods check Wi-Fi or mobile connectivity
 * through ConnectivityManager.
 */
package com.zennoza.teacher.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zennoza.teacher.config.AppConfig;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 使用HttpClient发送get/post请求，使用ConnectivityManager检查WIFI及移动网络是否连接
 */
final public class NetworkUtils {
	
	
	/**
	 * Stores the status code on the request before checking it, so callers can read the code even
	 * when an exception follows.
	 */
	private static InputStream getResponseStream(final ProtocolRequest protocolRequest,final String reqType, 
			Map<String, String> paramMap) throws NetworkConnectionException {
		HttpResponse responseHttp = null;
		// 如果response不为空，表示请求成功
		responseHttp = executeRequest(protocolRequest, reqType,paramMap);
		
		if (responseHttp != null) {
			int respCode = responseHttp.getStatusLine().getStatusCode();
			Log.d("NetworkUtils", "buildHttpClientInputSream: respCode=" + respCode);
			protocolRequest.setResultCode(respCode);   //设置返回的resultCode
			// Groups codes by their hundreds digit. For example, 204 / 100 = 2 counts as success,
			// and 404 / 100 = 4 raises MSG_HTTP_CLIENT_EXCEPTION.
			if (respCode / 100 == 2) {
				try {
					// The returned stream belongs to the caller, which reads it to the end.
					return responseHttp.getEntity().getContent();
				} catch (Exception e) {
					e.printStackTrace();
					protocolRequest.setMessage(e.toString());
					throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_CONNECTED_FAIL);
				} 
            } else if (respCode / 100 == 3) {
                throw new NetworkConnectionException(NetworkConnectionException.MSG_HTTP_REDIRECTION_EXCEPTION);
            } else if (respCode / 100 == 4) {
                throw new NetworkConnectionException(NetworkConnectionException.MSG_HTTP_CLIENT_EXCEPTION);
            } else if (respCode / 100 == 5) {
                throw new NetworkConnectionException(NetworkConnectionException.MSG_HTTP_SERVER_EXCEPTION);
            } else {
                throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_CONNECTED_FAIL);
            }
		}
		// Reached only if executeRequest returned null without throwing.
		throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_CONNECTED_FAIL);
	}
	
	
	/**
	 * Encodes paramMap into the query string. paramMap must not be null, because entrySet is
	 * called on it directly.
	 */
	public static String httpGet(final ProtocolRequest req, Map<String, String> paramMap) throws NetworkConnectionException {
        String urlStr = req.getUrl();
        
        String body = "";
 		String query = "";
 		for (Map.Entry<String,String> entry : paramMap.entrySet()) {
 			Object key = entry.getKey();
 			Object val = entry.getValue();
 			// Every pair starts with "&". Keys and values are Uri-encoded, so spaces and reserved
 			// characters are safe in the URL.
 			String pair = "&" + Uri.encode(String.valueOf(key)) + "=" + Uri.encode(String.valueOf(val));
 			query += pair;
 		}
 		if (!query.equals("") && urlStr.indexOf("?") == -1) {
 			query = query.replaceFirst("&", "?");
 		}
 		urlStr = urlStr + query;
 		
 		// Overwrites the request's URL with the full query. Calling httpGet again on the same
 		// request adds the parameters a second time.
 		req.setUrl(urlStr);
 		
        // Passes null because the parameters already sit in the URL, and only POST reads the map.
        InputStream is = getResponseStream(req, "GET", null);
         
         if (is != null) {
         	try {
         		body = new String(StreamUtils.readBytes(is), "UTF-8");
         	} catch (IOException e) {
         		throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_CONNECTED_FAIL);
         	}
         	// The body is replaced by what setBody returns, and that value is then trimmed.
         	body = req.setBody(body);
         	body = body.trim();
         }
        
        return body;
	}
	
	/**
	 * True if either Wi-Fi or mobile data is connected. The context must not be null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return isWifiConnected(context) || isMobileConnected(context);
	}
	
	/**
	 * Sends paramMap as a form body. A null or empty map sends a POST with no entity.
	 */
	public static String httpPost(final ProtocolRequest req, Map<String, String> paramMap) throws NetworkConnectionException {
 		// 获取返回的文本信息
 		String body = "";
         InputStream is = getResponseStream(req, "POST", paramMap);
         
         if(is != null){
         	try {
         		body = new String(StreamUtils.readBytes(is), "UTF-8");
         	} catch (IOException e) {
         		throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_CONNECTED_FAIL);
         	}
         	body = req.setBody(body);
         	body = body.trim();
         }
         
        return body;
	}
	
	
	
	
	/**
	 * get\post请求时的统一处理
	 * @param reqType "GET":表示是使用get方式，其他的则表示使用post方式 
	 */
	private static HttpResponse executeRequest(final ProtocolRequest req,final String reqType, Map<String, String> paramMap) throws NetworkConnectionException {
		// Any reqType other than exactly "GET" is sent as POST.
		String reqUrl = req.getUrl();
		Log.d("NetworkUtils", "buildHttpClientResponseWithoutParams: -reqUrl=" + reqUrl);
		// Rejects a null or empty URL before any connection is tried, using code
		// MSG_MALFORMED_URL.
		if (TextUtils.isEmpty(reqUrl)) {
			throw new NetworkConnectionException(NetworkConnectionException.MSG_MALFORMED_URL);
		}
		
		
		HttpResponse responseHttp = null;
		
		//创建client对象
		try {
			//创建request对象
	        HttpUriRequest request;
	        
	        if (reqType.equals("GET")) {
	        	request = new HttpGet(reqUrl);
			} else {
				request = new HttpPost(reqUrl);
				if(paramMap != null && paramMap.size()>0){
					//设置post的参数
					Iterator<Map.Entry<String,String>> entrys = paramMap.entrySet().iterator();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					while (entrys.hasNext()) {
						Map.Entry<String,String> entry = entrys.next();
						String key = entry.getKey();
						String val = entry.getValue();
						params.add(new BasicNameValuePair(key, val));
					}
					
					// Form-encodes the pairs as UTF-8, the same charset the reply is decoded with.
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
					
					((HttpPost)request).setEntity(formEntity);
				}
			}
	        
	        String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			String systemVersion = Build.VERSION.RELEASE;
			// If the token is null, StringBuffer appends the text "null" to the header value.
			String softWare = AppConfig.getToken();
			// Empty device fields become "Unknown", so every key in the header always has a value.
			if (TextUtils.isEmpty(manufacturer)) {
				manufacturer = "Unknown";
			}
			if (TextUtils.isEmpty(model)) {
				model = "Unknown";
			}
			if (TextUtils.isEmpty(systemVersion)) {
				systemVersion = "Unknown";
			}
			// Builds "KEY=value" fields joined by ";". The screen and video numbers are fixed
			// constants, not read from the device.
			String ua = new StringBuffer().append("SCREEN=").append(480).append(".").append(854)
					.append(";VIDEO=").append(176).append(".").append(144).append("_").append(160)
					.append(";FACTORY=").append(manufacturer).append(";MODEL=").append(model)
					.append(";SYSVERS=").append(systemVersion).append(";SOFTVERS=").append(softWare).toString();
			request.addHeader("custom_UA", ua);
	        
	        	        
	        String sRange = null; //第一次请求的范围
	        //设置断点续传的点
	        if(!TextUtils.isEmpty(sRange)){
	        	request.setHeader("Range", sRange);
	        }
	        
	        // 创建HttpParams以用来设置HTTP参数  
            HttpParams params = new BasicHttpParams(); 
          	//设置连接超时和 Socket 超时 20秒
            int timeOutConnection = 20 * 1000;
            int timeOutSocket = 20 * 1000;
            //设置参数
            HttpConnectionParams.setConnectionTimeout(params,timeOutConnection);  
            HttpConnectionParams.setSoTimeout(params, timeOutSocket);
            //设置socket缓冲区大小
            HttpConnectionParams.setSocketBufferSize(params, 1024*10);
            //设置http重定向问题
            HttpClientParams.setRedirecting(params, true);
         // 创建一个 DefaultHttpClient 的实例 并将我们的HttpParams 参数配置传入到HttpClient中  
            HttpClient client = new DefaultHttpClient(params);
            //执行请求
            responseHttp = client.execute(request);
		}
		//当没有网络时执行的异常
		catch (UnknownHostException e) {
			e.printStackTrace();
			throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_UNKNOWN_HOST);
		}catch (SocketTimeoutException e){
			e.printStackTrace();
			throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkConnectionException(NetworkConnectionException.MSG_NETWORK_CONNECTED_FAIL);
		} 
		
		return responseHttp;
	}

	//判断是否wifi连接
	public static boolean isWifiConnected(Context context) {  
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	    // All three checks must hold: the network info exists, is available and is connected.
	    return info != null && info.isAvailable() && info.isConnected();  
	} 
	
	//判断是否是移动网络
	public static boolean isMobileConnected(Context context) {  
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    return info != null && info.isAvailable() && info.isConnected();
	}
	
	
}
