/*
 * Plays cloud videos through MediaPlayer and sends HTTP GET play logs at each stage of playback.
 * prepare or prepareAsync with a video id starts PlayInfoTask on its own thread. That task fetches
 * server time and play info, builds the quality map, picks and signs a URL, and opens it directly
 * or through a local proxy for ".pcm" URLs. Without a video id the caller's own source is prepared
 * and all logging is off. Internal listener wrappers, installed by the constructor and again by
 * every setter, update shared state (bufferPercent, duration, buffering and seek times, stall
 * count, qualitySwitching), send the logs and then forward to the caller's listeners. After each
 * prepare, heartbeats run every 10 s on one shared Timer until completion, stop or release.
 */
package com.bokecc.sdk.mobile.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 
// 视频播放器，附带播放日志上报
//
public final class TrackedMediaPlayer extends MediaPlayer {

	public static final Integer LOW_LEVEL = 10;
	public static final Integer HIGH_LEVEL = 20;

	// 错误事件处理器
	private ErrorListener errorHandler;

	// 计时器
	Timer timer = new Timer();

	// 保存 PlayInfo
	PlayInfo playInfo;

	// 当前播放 URL
	String playUrl;

	/**
	 * Cached uppercase hex SHA-1 of the device id, computed lazily by getUvid and sent as uvid in
	 * the stage 10 and stage 31 logs.
	 */
	private String uvidHash;

	/**
	 * Scheduled on timer every 10 s from onPrepared, with the previous task cancelled first. It is
	 * cancelled on completion, stop and release, except during local playback.
	 */
	TimerTask heartbeatTask;

	/**
	 * Holds the play URL as it was just before a quality switch overwrites playUrl, so the stage
	 * 37 log can report both the old and the new address.
	 */
	private String sourceUrl;

	private Thread playThread;

	/**
	 * Holds the most recent task only; stop() flags this one as cancelled, and the task checks
	 * that flag before opening a URL and before raising an error callback.
	 */
	private PlayInfoTask playInfoTask;

	/**
	 * When no proxy URL is pending, a null videoId makes prepare and prepareAsync treat the source
	 * as local playback.
	 */
	String videoId, userId;

	private String apiKey;

	private Context context;

	// 支持的清晰度列表
	private TreeMap<Integer, Quality> qualities;

	// 是否暂停
	private boolean paused = false;

	/**
	 * True from onPrepared until stop. It decides whether the stage 34 error log carries the live
	 * position (status 2) or zeros (status 1).
	 */
	private boolean playStarted = false;

	/**
	 * Set once a chosen URL contains "m3u8". It switches the load points and sizes in logs to
	 * fixed estimates and stops openUrl from starting ProxyStartTask.
	 */
	boolean isHls = false;

	// 请求播放时指定的清晰度
	private Integer requestedQuality;

	private int bufferingCount = 0;

	/**
	 * Counts buffering starts that begin more than 1 s after the last seek completion;
	 * setVideoInfo resets it, and only the counts 1 and 3 trigger an action report.
	 */
	private int stallCount = 0;

	/**
	 * Set by selectQuality and cleared at the end of onPrepared. While it is set, the finish logs,
	 * the stage 31 log and error handling are skipped, and the task logs stage 37 with the source
	 * and destination URLs.
	 */
	private boolean qualitySwitching = false;

	/**
	 * Set when a prepare runs with no videoId. Every log method checks it, and heartbeats are
	 * neither scheduled nor cancelled while it is true.
	 */
	boolean localPlayback = false;

	// 优先播放的清晰度
	private Integer preferredQuality;

	/**
	 * Limits the stage 34 log to one per player instance; nothing in this class sets it back to
	 * false.
	 */
	private boolean errorReported = false;

	/**
	 * When true, no playlog, playaction or firstbufferfull request is sent from any path in this
	 * class.
	 */
	boolean logDisabled = false;

	/**
	 * Set after the first completion event and cleared by onPrepared, so repeated completion
	 * callbacks send "finish" and stage 40 only once per preparation.
	 */
	boolean completed = false;

	/**
	 * Set by the first rendered frame and cleared by prepareAsync; buffering events that arrive
	 * before the first frame are ignored.
	 */
	private boolean playbackStarted = false;

	/**
	 * Created on the first report() call and reused afterwards, so all action logs of this
	 * instance share one id.
	 */
	private String sessionId;

	// 启动时间

	long prepareStartTime;

	/**
	 * Set only in prepareAsync. It is the base for the first-frame time, the stage 31 ready_time
	 * and the stage 10 ready_time.
	 */
	private long startTime;

	// 请求播放信息时间

	private long requestStartTime;

	/**
	 * Together with requestStartTime, it measures the playinfo POST, which is reported as pi_time.
	 */
	private long requestEndTime;

	/**
	 * Time at which onPrepared fired; for example startTime 10000 and readyTime 11500 give a stage
	 * 31 ready_time of 1500.
	 */
	private long readyTime;

	// 视频时长
	int duration;

	/**
	 * Last accepted buffering end; a further end event less than 1000 ms after it is dropped.
	 */
	private Long bufferEndTime;

	/**
	 * Null means no buffering period is open, and a buffering end is ignored while it is null;
	 * prepareAsync and checkBuffering clear it.
	 */
	Long bufferStartTime;

	/**
	 * Set to the last seek target, not the play head, at each buffering start. It becomes
	 * load_start_point in stage 40 and the base of the HLS 10 s window in stage 33.
	 */
	long bufferStartPosition;

	private long lastSeekTime;
	
	/**
	 * Buffering that starts within 1000 ms of this time counts as seek loading, not as a stall.
	 */
	private long lastSeekCompleteTime;
	
	/**
	 * Filled by seekTo on a best-effort basis: it keeps its old value when getCurrentPosition
	 * throws.
	 */
	long seekFromPosition;
	/**
	 * Target of the last seekTo call; it stays 0 until any seek is made.
	 */
	long seekToPosition;

	// 视频大小
	int videoSize;

	// 缓冲完成百分比
	int bufferPercent;
	
	// 快直播
	private final String expressHost = "https://express.play.media.example";
	/**
	 * Built as host/userId/videoId.mp4 for a transcoding video of a whitelisted user;
	 * selectQuality reopens it directly instead of fetching new URLs.
	 */
	private String expressUrl;
	/**
	 * When true, getQualityMap offers the single entry "原画质" = 10, and PlayInfoTask skips quality
	 * selection.
	 */
	private boolean expressVideo = false;
	/**
	 * Compared with the statusinfo string of the video object in the play info response.
	 */
	private final String transcodingLabel = "转码中";
	
	// 服务器时差
	private long serverTimeOffset;
	
	/**
	 * Decides whether openUrl ends in super.prepareAsync or in the blocking super.prepare;
	 * selectQuality forces async.
	 */
	private boolean prepareAsyncMode = false;
	
	/**
	 * Set after any error that is not part of a quality switch, and cleared by onPrepared and
	 * selectQuality; while it is set, a completion event logs nothing.
	 */
	private boolean errorOccurred = false;
	
	// 点播链接使用 HTTPS
	boolean secureRequests = true;
	
	/**
	 * Added to the media URL by openUrl when non-empty, and sent as custom_id in the stage 31 log.
	 */
	String customId = "";

	// 本地代理

	private String proxyUrl;

	/**
	 * A value of -1 turns startLocalProxy into a no-op, so a ".pcm" URL is then never opened.
	 */
	int proxyPort;

	/**
	 * Caller delegates; each internal wrapper does its own work first and then forwards to the
	 * matching delegate if it is non-null. release() clears all of them.
	 */
	private OnCompletionListener userCompletionListener;
	private OnInfoListener userInfoListener;
	private OnPreparedListener userPreparedListener;
	OnErrorListener userErrorListener;
	private OnBufferingUpdateListener userBufferingListener;
	private OnSeekCompleteListener userSeekCompleteListener;

	/**
	 * Cuts everything from the first '?', so "a/b.mp4?t=1&s=x" becomes "a/b.mp4" and logged URLs
	 * carry no query; a null url throws NullPointerException.
	 */
	private static String stripQuery(String url) {
		
		return url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
		
	}
	
	/**
	 * On completion it stops heartbeats; then, once per preparation and outside a quality switch,
	 * it sends the "finish" action and the stage 40 log. With no caller completion listener, only
	 * the heartbeat is cancelled.
	 */
	private final class CompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			
			cancelHeartbeat();

			if (userCompletionListener != null) {
				
				// errorOccurred keeps the completion that follows a playback error from being
				// logged as a normal finish.
				if (!completed && !errorOccurred) { // prevent completion message is called twice
	
					if (!qualitySwitching) {
						
						// 播放完成日志
						reportPlayAction("finish");
	
						report_40: if (!logDisabled && !localPlayback && playUrl != null) {
	
							Map<String, String> params = new LinkedHashMap<String, String>();
	
							// 日志类型，固定值 40
							params.put("stage", "40");
	
							// 如果没有 playInfo 则无 upid
							if (playInfo == null)
								params.put("upid", "");
							else
								params.put("upid", playInfo.getUpid());
	
							// 对应的账户 ID
							params.put("userid", userId);
	
							// 视频 ID
							params.put("videoid", videoId);
	
							// 播放地址
							params.put("play_url", stripQuery(playUrl));
	
							// 播放结束时播放头位置
							try {
								// getCurrentPosition can throw in an invalid player state; the
								// labelled break then drops the whole stage 40 log.
								params.put("play_position", "" + getCurrentPosition());
							} catch (Exception e) {
								Log.e("sdk", "40" + e.getMessage());
								break report_40;
							}
	
							// 数据起始位置
							params.put("load_start_point", "" + bufferStartPosition);
	
							// 数据结束位置
							if (isHls) {
								// HLS has no byte progress, so the load end is estimated as 10 s
								// past the play head, or past the buffer start when the head is at
								// 0.
								long playPosition = getCurrentPosition();
								long loadEndPoint = 0;
								if (playPosition != 0)
									loadEndPoint = playPosition + 10000;
								else
									// 播放位置为 0 时，结束位置 = 起始位置 + 10000ms
									loadEndPoint = bufferStartPosition + 10000;
								
								// Capped at duration: a position of 30000 with a duration of 35000
								// gives 40000, reported as 35000.
								loadEndPoint = loadEndPoint > duration ? duration : loadEndPoint;
								
								params.put("load_end_point", String.valueOf(loadEndPoint));
								
							} else {
	
								// 视频时长 * 缓冲百分比
								params.put("load_end_point",
										"" + duration * bufferPercent / 100);
	
							}
	
							params.put("video_duration", "" + duration);
	
							// 重试填 0
							params.put("retry", "0");
	
							// Common ending of every log: timestamp adjusted to server time, a
							// random value of up to 7 digits, and terminal type 10.
							params.put("time", currentServerTime());
							params.put("random", randomNumber());
							params.put("terminal_type", "10");
							
							HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params));
	
						}
						
					}
					
					// Set even when a quality switch skipped the logging, so the guard above still
					// works for later completions.
					completed = true;
				
				}

				// 触发回调
				userCompletionListener.onCompletion(TrackedMediaPlayer.this);

			}

		}

	}
	
	/**
	 * Uses buffering start and end events to count stalls and send stages 32 and 33, and logs the
	 * first-frame time. It then passes every event to the caller listener, or returns false when
	 * there is none.
	 */
	private final class InfoListener implements OnInfoListener {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
						
			switch (what) {

			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				
				// Buffering before the first rendered frame is start-up loading, not a stall.
				if (!playbackStarted)
					break;

				bufferingCount++;

				bufferStartTime = System.currentTimeMillis();
				
				// Records the last seek target rather than the current position as the start of
				// this buffering.
				bufferStartPosition = seekToPosition;
				
				// Example: a seek that completed at t=5000 followed by buffering at t=5600 is not
				// a stall, while buffering at t=6200 is. Before any seek, lastSeekCompleteTime is
				// 0, so every buffering start qualifies.
				if (bufferStartTime - lastSeekCompleteTime > 1000) {

					stallCount++;

					// 卡顿日志
					report_32: if (!logDisabled && !localPlayback) {
						
						long currentPosition;
						
						try {
							
							currentPosition = getCurrentPosition();
							
						} catch (Exception e) {
							Log.e("sdk", "32" + e.getMessage());
							break report_32;
						}
	
						Map<String, String> params = new LinkedHashMap<String, String>();
	
						// 日志类型，固定值 32
						params.put("stage", "32");
	
						// 如果没有 playInfo 则无 upid
						if (playInfo == null)
							params.put("upid", "");
						else
							params.put("upid", playInfo.getUpid());
	
						// 对应的账户 ID
						params.put("userid", userId);
	
						// 视频 ID
						params.put("videoid", videoId);
	
						// 播放地址
						params.put("play_url", stripQuery(playUrl));
	
						// 卡顿时的播放头
						params.put("play_position", String.valueOf(currentPosition));
	
						// 数据起始点
						params.put("load_start_point", String.valueOf(currentPosition));
	
						// 数据结束位置
						if (isHls)
							params.put("load_end_point", String.valueOf(currentPosition));
						else {
							
							// Non-HLS load end is duration × percent / 100 in int arithmetic, e.g.
							// 200000 ms at 45% gives 90000.
							params.put("load_end_point",
									"" + duration * bufferPercent / 100);
							
						}
	
						params.put("buffer_left", "0");
						
						params.put("time", currentServerTime());
						params.put("random", randomNumber());
						params.put("terminal_type", "10");
						
						HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params));
						
					}

					// Only the first and third stalls go to the action log; every other stall is
					// counted but not sent there.
					switch (stallCount) {

					case 1:

						// 第一次卡顿
						report(1, null);

						break;

					case 3:

						// 第三次卡顿
						report(3, null);

						break;
					
					}
					
				}

				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				
				// A buffering period must be open; the nulling of bufferStartTime by prepareAsync
				// or checkBuffering drops the matching end event.
				if (!playbackStarted || bufferStartTime == null)
					break;

				// 一秒内重复的缓冲结束事件忽略
				if (bufferEndTime != null && System.currentTimeMillis() - bufferEndTime < 1000)
					break;
				
				// Stored before the seek check so that buffered_time below measures up to this end
				// event.
				bufferEndTime = System.currentTimeMillis();

				// Applies the same 1 s seek window to the buffering start, so only buffering that
				// counted as a stall gets a completion log.
				if (bufferStartTime - lastSeekCompleteTime > 1000) {

					// 缓冲完成日志
					
					report_33: if (!logDisabled && !localPlayback && duration != 0) {
						
						long currentPosition;
						
						try {
							
							currentPosition = getCurrentPosition();
							
						} catch (Exception e) {
							Log.e("sdk", "33" + e.getMessage());
							break report_33;
						}
	
						Map<String, String> params = new LinkedHashMap<String, String>();
	
						// 日志类型，固定值 33
						params.put("stage", "33");
	
						// 如果没有 playInfo 则无 upid
						if (playInfo == null)
							params.put("upid", "");
						else
							params.put("upid", playInfo.getUpid());
	
						// 对应的账户 ID
						params.put("userid", userId);
	
						// 视频 ID
						params.put("videoid", videoId);
	
						// 播放地址
						params.put("play_url", "" + stripQuery(playUrl));
	
						// 缓冲完成时的播放头
						params.put("play_position", String.valueOf(currentPosition));
	
						// 数据起始点
						if (isHls) {
							params.put("load_start_point", String.valueOf(currentPosition));
							
							long loadEndPoint = bufferStartPosition + 10000;
							
							// For example, a buffer start of 60000 ms with a duration of 65000
							// gives 70000, capped to 65000.
							loadEndPoint = loadEndPoint > duration ? duration : loadEndPoint;
							
							// 起始位置 + 10000，不超过视频时长
							params.put("load_end_point", String.valueOf(loadEndPoint));
							
							// m3u8 时不报告
							params.put("buffered_size", "-1");
							
						} else {
							
							params.put("load_start_point",
									String.valueOf(currentPosition));
							// 视频时长 * 缓冲百分比
							params.put("load_end_point",
									"" + duration * bufferPercent / 100);
													
							// This is long arithmetic: videoSize 10000000 and duration 200000 give
							// 250000.
							params.put("buffered_size",
									"" + (long) videoSize * 5000 / duration);
							
						}
						
						// 缓冲耗时
						params.put("buffered_time",
								"" + (bufferEndTime - bufferStartTime));

						params.put("time", currentServerTime());
						params.put("random", randomNumber());
						params.put("terminal_type", "10");
						
						HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params));
						
					}

				}

				break;

			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

				playbackStarted = true;

				// Only non-HLS cloud playback gets a first-frame log, and only once some data has
				// been buffered.
				if (!logDisabled && !localPlayback && !isHls) {

					// 首帧完毕
					
					Map<String, String> params = new LinkedHashMap<String, String>();

					// 用户 ID
					params.put("uid", userId);

					// 视频 ID
					params.put("vid", videoId);

					// 首帧时间（ms 数）
					params.put("time", "" + (System.currentTimeMillis() - startTime));

					// Zero while either videoSize or bufferPercent is 0, and in that case the
					// first-frame log is skipped.
					if (getBufferedSize() != 0) {

						params.put("bufferedsize", "" + getBufferedSize());

						// 总时长
						params.put("duration", "" + duration);

						// 固定为 1000
						params.put("group", "1000");

						params.put("domain", "https://union.media.example");
						
						params.put("data", currentServerTime());
						params.put("random", randomNumber());
						params.put("terminal_type", "10");
						
						HttpUtil.get("https://m-click.media.example/flash/firstbufferfull?" + HttpUtil.buildQuery(params));

					}

				}
				break;
			
			}

			// Without a caller listener the event is reported as not handled.
			if (userInfoListener == null)
				return false;

			return userInfoListener.onInfo(mp, what, extra);

		}

	}

	/**
	 * Resets the per-preparation flags and reads duration. It sends the start action and, unless a
	 * quality switch is in progress, the stage 31 log. Then it restarts the heartbeat and forwards
	 * to the caller.
	 */
	private final class PreparedListener implements OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {

			playStarted = true;

			// Clearing completed and errorOccurred lets the next completion of this source be
			// logged.
			completed = false;
			
			errorOccurred = false;

			// 获取视频时长

			duration = getDuration();
			
			readyTime = System.currentTimeMillis();
			
			// 起播日志
			report(0, null);
			
			// A quality switch prepares the same video again, so the start-of-play stage 31 log
			// belongs only to the first preparation.
			if (!qualitySwitching) {
				
				// 日志上报（类型 31）
									
				report_31: if (!logDisabled && !localPlayback) {
				
					Map<String, String> params = new LinkedHashMap<String, String>();
	
					// 日志类型
					params.put("stage", "31");
	
					// 如果没有 playInfo 则无 upid
					if (playInfo == null)
						params.put("upid", "");
					else
						params.put("upid", playInfo.getUpid());
	
					// 对应的账户 ID
					params.put("userid", userId);
	
					// 视频 ID
					params.put("videoid", videoId);
	
					// 播放地址
					params.put("play_url", stripQuery(playUrl));
	
					// 当前播放头
					try {
						params.put("play_position", "" + getCurrentPosition());
					} catch (Exception e) {
						Log.e("sdk", "31" + e.getMessage());
						break report_31;
					}
					
					// HLS reports a fixed load window of 0–10000 ms.
					if (isHls) {
						params.put("load_start_point", "0");
						params.put("load_end_point", "" + 10000);
					} else {
						// 数据起始点
						params.put("load_start_point", "0");
	
						// 视频时长 * 缓冲百分比
						params.put("load_end_point",
								"" + duration * bufferPercent / 100);
					}
	
					params.put("pre_adduration", "0");

					params.put("group_test_count", "1");
	
					params.put("total_test_time", "1");
	
					// 视频时长
					params.put("video_duration", "" + duration);
	
					// 视频大小
					if (isHls)
						params.put("video_size", "-1");
					else
						params.put("video_size", "" + videoSize);
	
					// Page URL
					params.put("page_url", "https://union.media.example");
	
					params.put("uvid", getUvid());
	
					// 视频准备时间
					params.put("ready_time",
							"" + (readyTime - startTime));
					
					params.put("time", currentServerTime());
					params.put("random", randomNumber());
					params.put("terminal_type", "10");
					
					// prepareAsync 模式上报准备耗时，播放器类型为 0
					if (prepareStartTime > 0) {
					
						// prepareStartTime is stamped by openUrl just before super.prepareAsync
						// and never reset, so this measures from the latest async open; it is 0
						// until the first such open.
						long prepareTime = System.currentTimeMillis() - prepareStartTime;
						params.put("video_ready_time", String.valueOf(prepareTime));
						params.put("player_type", "0");
						
					}

					params.put("custom_id", customId);
					
					HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params, true));
					
				}

			}
			
			// Cleared only here, so a quality switch stays in effect until its new source has been
			// prepared.
			qualitySwitching = false;

			// 为非离线播放设置 10 秒心跳发送任务
			if (!localPlayback) {

				// Cancelling the old task first leaves one heartbeat running after a repeated
				// prepare.
				if (heartbeatTask != null)
					heartbeatTask.cancel();

				heartbeatTask = new HeartbeatTask(TrackedMediaPlayer.this);

				// With a delay of 0 the first heartbeat fires at once, then every 10000 ms on the
				// shared timer thread.
				timer.schedule(heartbeatTask, 0, 10 * 1000);

			}

			// 触发回调
			if (userPreparedListener != null)
				userPreparedListener.onPrepared(mp);

		}

	}

	/**
	 * Logs an error unless a quality switch is in progress, then forwards to the caller.
	 * PlayInfoTask and prepareAsync also call it directly with an ErrorCode value and extra -1.
	 */
	private final class ErrorListener implements OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			if (!qualitySwitching) {
			
				// 以下错误类型不上报
				switch (what) {

				// These codes skip all logging. Any other code sends action 2 with extra as the
				// error code and, once per instance, the stage 34 log.
				case -38:
				case -15:
				case -12:
				case -11:
				case -10:
					break;

				default:
					
					report(2, extra);
					
					report_34: if (!logDisabled && !localPlayback && playUrl != null && !errorReported) {
						
						// Set before reading the position, so a failed read also uses up the
						// one-time report.
						errorReported = true;
						
						long currentPosition;
						
						try {
							
							currentPosition = getCurrentPosition();
							
						} catch (Exception e) {
							Log.e("sdk", "34" + e.getMessage());
							break report_34;
						}
	
						Map<String, String> params = new LinkedHashMap<String, String>();
	
						// 日志类型
						params.put("stage", "34");
	
						// 如果没有 playInfo 则无 upid
						if (playInfo == null)
							params.put("upid", "");
						else
							params.put("upid", "" + playInfo.getUpid());
	
						// 对应的账户 ID
						params.put("userid", userId);
	
						// 视频 ID
						params.put("videoid", videoId);
	
						// Before onPrepared the error belongs to session setup, so the position
						// and load points are sent as 0 with status 1.
						if (playStarted) {
							
							// 播放地址
							params.put("play_url", "" + stripQuery(playUrl));
		
							// 错误发生时的播放头
							params.put("play_position", String.valueOf(currentPosition));
		
							// 数据起始点
							if (isHls) {
								params.put("load_start_point", String.valueOf(currentPosition));
								params.put("load_end_point", String.valueOf(currentPosition));
							} else {
								params.put("load_start_point",
										String.valueOf(currentPosition));
								// 视频时长 * 缓冲百分比
								params.put("load_end_point", ""
										+ duration * bufferPercent / 100);
							}
							
							params.put("status", "2");
							
						} else /* Session error */{
							
							// 播放地址
							params.put("play_url", "" + stripQuery(playUrl));
							params.put("play_position", "0");
							params.put("load_start_point", "0");
							params.put("load_end_point", "0");
							params.put("status", "1");
							
						}
						
						params.put("time", currentServerTime());
						params.put("random", randomNumber());
						params.put("terminal_type", "10");
						
						// 播放器错误代码
						params.put("err_code", String.valueOf(extra));
						
						HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params));
						
					}

					break;
					
				}

				// Also set for the skipped codes, which keeps a later completion from being
				// logged.
				errorOccurred = true;
			
			}

			// Returning false lets MediaPlayer fall back to its default handling, which calls the
			// completion listener; errorOccurred keeps that completion from sending finish logs.
			if (userErrorListener == null)
				return false;

			return userErrorListener.onError(mp, what, extra);

		}

	}

	/**
	 * Stores the latest buffered percentage, from which every non-HLS load_end_point and buffered
	 * size is computed.
	 */
	private final class BufferingUpdateListener implements
			OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

			bufferPercent = percent;

			if (userBufferingListener != null)
				userBufferingListener.onBufferingUpdate(mp, percent);

		}

	}

	/**
	 * Its player field exposes the outer instance to code that holds this listener, such as the
	 * SeekDelayTask it creates.
	 */
	final class SeekCompleteListener implements OnSeekCompleteListener {

		final TrackedMediaPlayer player = TrackedMediaPlayer.this;

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			
			// A new Timer is created for each seek, separate from the shared heartbeat timer that
			// release() cancels.
			new Timer().schedule(new SeekDelayTask(this), 900);
			
			// InfoListener uses this time to leave buffering within 1 s of a seek out of the stall
			// count.
			lastSeekCompleteTime = System.currentTimeMillis();

			if (userSeekCompleteListener != null)
				userSeekCompleteListener.onSeekComplete(mp);

		}

	}

	/**
	 * 初始化
	 */
	public TrackedMediaPlayer() {
		super();

		// Because the wrappers are registered here, buffering, prepare, error and seek tracking
		// run before any caller listener is set; completion logging still needs a caller
		// completion listener.
		super.setOnCompletionListener(new CompletionListener());

		super.setOnInfoListener(new InfoListener());

		super.setOnPreparedListener(new PreparedListener());

		super.setOnErrorListener(new ErrorListener());

		super.setOnSeekCompleteListener(new SeekCompleteListener());

		super.setOnBufferingUpdateListener(new BufferingUpdateListener());

	}

	/**
	 * Each setter stores the caller's listener as a delegate and registers a fresh internal
	 * wrapper with MediaPlayer, so logging always runs first. The constructor registers the
	 * wrappers directly, so there is no delegate until a caller sets one.
	 */
	@Override
	public final void setOnCompletionListener(OnCompletionListener listener) {

		this.userCompletionListener = listener;

		super.setOnCompletionListener(new CompletionListener());

	}

	@Override
	public final void setOnInfoListener(OnInfoListener listener) {

		this.userInfoListener = listener;

		super.setOnInfoListener(new InfoListener());

	}

	@Override
	public final void setOnPreparedListener(OnPreparedListener listener) {

		this.userPreparedListener = listener;

		super.setOnPreparedListener(new PreparedListener());

	}

	@Override
	public final void setOnErrorListener(OnErrorListener listener) {

		this.userErrorListener = listener;
		
		// Only this setter stores the wrapper in errorHandler, so failures raised by PlayInfoTask
		// and prepareAsync reach no one until a caller sets an error listener.
		errorHandler = new ErrorListener();

		super.setOnErrorListener(errorHandler);

	}

	@Override
	public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {

		this.userBufferingListener = listener;

		super.setOnBufferingUpdateListener(new BufferingUpdateListener());

	}

	@Override
	public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {

		this.userSeekCompleteListener = listener;

		super.setOnSeekCompleteListener(new SeekCompleteListener());

	}

	/**
	 * -------------- 报告函数
	 */

	private void report(int action, Integer errorCode) {
		
		// Sends the action log to playlog.php. It is skipped until playUrl is set, so failures
		// during the play info lookup never reach it.
		if (!logDisabled && !localPlayback && playUrl != null) {

			Map<String, String> params = new LinkedHashMap<String, String>();

			// Created once: a fixed base-36 prefix, an underscore, and a random number of up to
			// 999999 in base 36.
			if (sessionId == null)
				sessionId = Long.toString((long) 40333, 36) + "_"
						+ Long.toString(Math.round(Math.random() * 999999), 36);

			// 唯一标识本次播放的字符串
			params.put("id", sessionId);
			
			params.put("VIP", "2");

			// 起播: 0, 第一次卡顿: 1, 播放错误: 2, 第三次卡顿: 3
			params.put("action", String.valueOf(action));

			// 播放地址
			params.put("flvURL", stripQuery(playUrl));

			// Only the start action carries a buffer figure. HLS sends 1; non-HLS sends duration ×
			// percent / 100 / 5000, e.g. 200000 ms at 50% gives 20.0. All other actions send 0.
			if (isHls)
				params.put("bufferPercent", action == 0 ? "1" : "0");
			else {
				
				params.put("bufferPercent", "" +
						(action == 0 ? (float) duration * bufferPercent / 100F / 5000F : 0F));
				
			}

			params.put("userID", this.userId);

			params.put("videoID", this.videoId);

			params.put("status", "2");

			params.put("data", currentServerTime());
			params.put("random", randomNumber());
			params.put("terminal_type", "10");
			
			// Error reports add the code passed in and the device model.
			if (action == 2) {

				params.put("errorCode", String.valueOf(errorCode));

				params.put("phoneInfo", Build.MODEL);

			}

			HttpUtil.get("https://m-click.media.example/playlog.php?" + HttpUtil.buildQuery(params));

		}

	}

	/**
	 * Stage 35 log with type 1 for pause and 2 for resume; unlike the stage logs above, it does
	 * not require playUrl.
	 */
	private void reportPlayEvent(int event) {

		if (!logDisabled && !localPlayback) {

			Map<String, String> params = new LinkedHashMap<String, String>();

			// 报告日志阶段: 35
			params.put("stage", "35");

			// 如果没有 playInfo 则无 upid
			if (playInfo == null)
				params.put("upid", "");
			else
				params.put("upid", playInfo.getUpid());

			// 用户 ID
			params.put("userid", userId);

			// 视频 ID
			params.put("videoid", videoId);

			// 播放事件类型，1: 暂停，2: 恢复播放
			params.put("type", String.valueOf(event));
			
			params.put("time", currentServerTime());
			params.put("random", randomNumber());
			params.put("terminal_type", "10");

			HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params));

		}

	}

	/** A seek that ends with the video playing again leaves no buffering open. */
	final void checkBuffering() {
		if (bufferStartTime != null && isPlaying()) {
			// Only the marker is cleared; no buffering-end log is sent for the dropped period.
			bufferStartTime = null;
		}
	}

	/** A drag that ran to the end: the finish log of that playback. */
	final void finishSeek() {
		reportPlayAction("finish");
	}

	/** One "still playing" log, every 10 s while a cloud video plays. */
	final void sendHeartbeat() {
		reportPlayAction("heartbeat");
	}

	/**
	 * Shared sender for the finish, pause, replay and heartbeat actions on the playaction
	 * endpoint; only the action string differs between them.
	 */
	void reportPlayAction(String action) {

		if (!logDisabled && !localPlayback) {

			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("uid", this.userId);

			params.put("vid", this.videoId);

			params.put("action", action);
			
			params.put("data", currentServerTime());
			params.put("random", randomNumber());
			params.put("terminal_type", "10");
			
			HttpUtil.get("https://m-click.media.example/flash/playaction?" + HttpUtil.buildQuery(params));

		}

	}
	
	/**
	 * Device clock shifted by serverTimeOffset, which stays 0 until PlayInfoTask sets it; e.g. an
	 * offset of -2000 at local time 1000000 gives "998000".
	 */
	final String currentServerTime() {
		
		long time = System.currentTimeMillis();
		
		String serverTime = "" + (time + serverTimeOffset);
		
		return serverTime;
		
	}

	// 已缓冲的数据量
	private long getBufferedSize() {

		// Estimated bytes buffered: videoSize 10000000 at 30% gives 3000000; the long cast keeps
		// the product out of int range.
		return (long) videoSize * bufferPercent / 100L;

	}
	
	/**
	 * -------------- 用户接口函数
	 */
	/**
	 * 获取视频支持的清晰度列表
	 * 
	 * @return 清晰度描述到清晰度值的映射，尚未取得清晰度信息时返回 null
	 */
	public final Map<String, Integer> getQualityMap() {
		
		// Keys are descriptions, so two qualities with the same description collapse into one
		// entry; the higher key wins because the TreeMap iterates in ascending order.
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		// 快直播视频
		if (expressVideo) {
			
			// An express video offers a single fixed choice with value 10.
			map.put("原画质", 10);
			
			return map;
			
		}
		
		if (qualities == null) {
			// null until play info has been fetched, and again after stop() clears it.
			return null;
		} else {
			
			map = new HashMap<String, Integer>();
				
			for (Map.Entry<Integer, Quality> entry : qualities.entrySet()) {
				
				map.put(entry.getValue().getDescription(), entry.getKey());
				
			}
			
		}
		
		return map;
 
	}

	/**
	 * 切换视频清晰度
	 *  
	 * 此方法是异步的，会自行进行准备，不需要再手动调用 {@link #prepare()} 等方法
	 * 
	 * @param quality 支持的清晰度
	 * 
	 * @throws IOException
	 */
	public final void selectQuality(int quality) throws IOException {

		// Marks the switch before preparing again, so the new preparation skips start logs and
		// logs stage 37 instead, and forces async opening.
		qualitySwitching = true;
		
		prepareAsyncMode = true;
		
		errorOccurred = false;
		
		// Clearing proxyUrl makes prepareAsync go through PlayInfoTask instead of reopening the
		// proxy.
		proxyUrl = null;

		// 快直播视频
		if (expressVideo) {
			
			openUrl(expressUrl, false);
			
			return;
			
		}
		
		// While qualities is still set, the task skips the fetch and picks the URL for this
		// requested quality.
		if (playInfo != null)
			playInfo.setRequestedQuality(quality);
		
		prepareAsync();
		
	}

	/**
	 * 设置播放请求的清晰度
	 * 
	 * @param quality 清晰度
	 */
	public final void setRequestedQuality(Integer quality) {

		// Applied to PlayInfo only by the next fetch; for a video already fetched, selectQuality
		// is the way to change quality.
		this.requestedQuality = quality;

	}

	/**
	 * @param videoId 视频编号
	 * @param userId 账户编号
	 * @param apiKey API 接口密钥
	 * @param context 上下文
	 */
	public final void setVideoInfo(String videoId, String userId, String apiKey,
			Context context) {

		this.videoId = videoId;

		this.userId = userId;

		this.apiKey = apiKey;

		this.context = context;

		// Resetting stallCount restarts reporting of the first and third stalls for the new video.
		stallCount = 0;

	}

	/**
	 * On its own thread, it fetches server time and play info once per source (while qualities is
	 * null), logs stage 10 and builds the quality map. It then picks a URL and opens it, directly
	 * or through the local proxy. Any exception becomes an error callback unless the task was
	 * cancelled.
	 */
	private final class PlayInfoTask implements Runnable {

		/**
		 * Checked after the server-time request, before a URL is chosen or opened, and before
		 * error callbacks; it cannot stop a request already in flight.
		 */
		private boolean cancelled;

		public final void cancel() {
			
			this.cancelled = true;
			
		}
		
		@Override
		public final void run() {
			
			try {
				
				// 已经取过则跳过
				if (qualities == null) {

					Map<String, String> params = HttpUtil.playParams(videoId, userId,
							context);

					String apiKey = TrackedMediaPlayer.this.apiKey;
					
					expressVideo = false;

					PlayInfo playInfo = new PlayInfo();
					
					// Filled locally and published to the fields after the labelled block, so a
					// JSONException leaves an empty map that the check below turns into an
					// INVALID_REQUEST error.
					TreeMap<Integer, Quality> qualities = new TreeMap<Integer, Quality>();

					playinfo_async: {
						
						try {
							
							long serverTime = HttpUtil.serverTime(secureRequests);
						
							// 已经取消，放弃后续操作
							if (cancelled)
								break playinfo_async;
							
							// Difference between the server and device clocks, added to every
							// later log timestamp by currentServerTime.
							serverTimeOffset = serverTime - System.currentTimeMillis();

							// 请求播放信息
							requestStartTime = System.currentTimeMillis();
							
							String response = HttpUtil.post(
									HttpUtil.signUrl(System.getProperty("teacher.server", "https://p.media.example") + "/servlet/app/playinfo", secureRequests),
									params, apiKey, serverTime);
							
							requestEndTime = System.currentTimeMillis();

							// A null response raises NETWORK_ERROR, a missing response object
							// PROCESS_FAIL and result 0 INVALID_REQUEST. Each escapes to the outer
							// catch and then to the error listener.
							if (response == null)
								throw new DreamwinException(
										ErrorCode.NETWORK_ERROR,
										"Http Connection Fail.");

							JSONObject object = new JSONObject(response);

							if (object.isNull("response"))
								throw new DreamwinException(
										ErrorCode.PROCESS_FAIL,
										"Http Response Error. " + response);

							JSONObject res = object.getJSONObject("response");

							int result = res.getInt("result");

							if (result == 0)
								throw new DreamwinException(
										ErrorCode.INVALID_REQUEST,
										"Invalid Request. " + response);

							playInfo = new PlayInfo(object);
							
							// 报告请求播放信息结果
							report_10: {
								
								int upStatus = playInfo.getResult();
								
								String upid = playInfo.getUpid();

								if (logDisabled || localPlayback)
									break report_10;

								Map<String, String> pl_params = new LinkedHashMap<String, String>();
								
								// 日志类型固定值: 10
								pl_params.put("stage", "10");

								pl_params.put("upid", upid);
								
								// 对应的账户 ID
								pl_params.put("userid", userId);
								
								// 视频 ID
								pl_params.put("videoid", videoId);

								// upStatus 0 is success. Failures map 2 and 10 to reason 113, 6
								// and 11 to 114, 7 to 115, and any other value to 120.
								if (upStatus == 0) {
									
									// 成功：1，失败：0
									pl_params.put("status", "1");
									
								} else {
									
									pl_params.put("status", "0");
									
									int reason = 120;
									
									switch (upStatus) {
									
										case 2:
										case 10:
											reason = 113;
											break;
											
										case 6:
										case 11:
											reason = 114;
											break;
											
										case 7:
											reason = 115;
											break;
											
										default:
											break;
											
									}
									
									// 失败原因代码
									pl_params.put("reason", "" + reason);									
									
								}
								
								pl_params.put("pl_time", "1"); 
								
								// 请求播放信息耗时（毫秒）
								pl_params.put("pi_time", ""
										+ (requestEndTime - requestStartTime));

								pl_params.put("uvid", getUvid());

								// 视频准备时间
								pl_params.put("ready_time", "" + (requestEndTime - startTime));
								
								pl_params.put("time", currentServerTime());
								pl_params.put("random", randomNumber());
								pl_params.put("terminal_type", "10");
								
								HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(pl_params));

							}
							
							JSONObject video = res.getJSONObject("video");
							
							// 快直播标志
							String videoType = video.getString("statusinfo");
							
							// A transcoding video of a whitelisted user plays the express MP4 and
							// skips the qualities list entirely.
							if (transcodingLabel.equals(videoType)
									&& ExpressWhitelist.whitelist.contains(userId)) {
								
								expressVideo = true;
								expressUrl = expressHost + "/" + userId + "/" + videoId + ".mp4";
								playUrl = HttpUtil.signUrl(expressUrl, secureRequests);
								
								if (HttpUtil.logLevel == HttpUtil.HttpLogLevel.DETAIL)
									Log.i("play url", expressUrl);
								
								// playInfo is published here because the break skips the
								// assignments below; qualities stays null for an express video.
								TrackedMediaPlayer.this.playInfo = playInfo;
								
								break playinfo_async;
								
							} else {
								
								JSONArray videoQualities = res.getJSONArray("qualities");
							
								for (int i = 0; i < videoQualities.length(); i++) {
									
									// 清晰度信息
									JSONObject q = videoQualities.getJSONObject(i);
									Quality quality = new Quality(q, secureRequests);
									// Keyed by the numeric quality, so the TreeMap holds qualities
									// in ascending order, and for a duplicate key the last entry
									// wins.
									qualities.put(q.getInt("quality"), quality);
									
								}
								
							}
							
						} catch (JSONException e) {

							Log.e("PlayInfo", e.getMessage());

						}

						if (requestedQuality != null)
							playInfo.setRequestedQuality(requestedQuality);
						
						TrackedMediaPlayer.this.playInfo = playInfo;
						
						TrackedMediaPlayer.this.qualities = qualities;

					}
					
					// An express video is opened without the quality selection below.
					if (expressVideo) {
						
						openUrl(expressUrl, cancelled);
						
						return;
						
					}
					
					// 视频是否可以播放
					if (TrackedMediaPlayer.this.qualities.isEmpty())
						throw new DreamwinException(ErrorCode.INVALID_REQUEST,
								"视频无播放节点");
					else if (!TrackedMediaPlayer.this.playInfo.isPlayable())
						throw new DreamwinException(ErrorCode.INVALID_REQUEST,
								"视频无法播放，请检查视频状态");

				}

				// 选择清晰度并获取播放地址
				{
					
					Context context = TrackedMediaPlayer.this.context;
					
					// When the fetch was skipped, this reads the quality set by selectQuality.
					int currentQuality = playInfo.getRequestedQuality();
								
					if (!cancelled) {

						TreeMap<Integer, String> urls;

						// A requested quality that is not present falls back to the lowest key;
						// e.g. requesting 30 with qualities {10, 20} plays 10.
						if (qualities.containsKey(currentQuality)) {

							urls = qualities.get(currentQuality).getPlayUrls();

						} else {

							currentQuality = qualities.firstKey();

							Quality quality = qualities.firstEntry().getValue();

							if (quality == null || quality.getPlayUrls().isEmpty()) {

								// 返回播放地址为空
								Log.e("DWMediaPlayer", "视频无播放节点，请检查视频状态。");
								
								// Returns with only a log entry; no error listener is called on
								// this path.
								return;

							}

							urls = quality.getPlayUrls();

						}
							
						playInfo.setCurrentQuality(currentQuality);

						// Keeps the old URL before playUrl is overwritten, for the stage 37 log.
						if (qualitySwitching)
							sourceUrl = playUrl;
						
						// Within the chosen quality, the URL keyed by preferredQuality is used if
						// present, otherwise the one with the lowest key; the SDK version
						// parameter is added to either.
						if (preferredQuality != null && urls.containsKey(preferredQuality)) {

							playUrl = urls.get(preferredQuality) + "&version=" + HttpUtil.encode(HttpUtil.version);
							
							playInfo.setActualQuality(preferredQuality);
							
						} else {
							
							playUrl = urls.firstEntry().getValue() + "&version=" + HttpUtil.encode(HttpUtil.version);
							
							playInfo.setActualQuality(urls.firstEntry().getKey());
							
						}					
						
						// Signing comes after the version parameter is added, so that parameter is
						// part of the signed URL.
						playUrl = HttpUtil.signUrl(playUrl, secureRequests);
						
						if (qualitySwitching) {
							
							// 播放地址变动日志，日志类型固定值: 37
							
							if (!logDisabled && !localPlayback) {
								
								Map<String, String> params = new LinkedHashMap<String, String>();
								
								// 日志类型
								
								params.put("stage", "37");
					
								// 如果没有 playInfo 则无 upid
								if (playInfo == null)
									params.put("upid", "");
								else
									params.put("upid", playInfo.getUpid());
								
								// 对应的账户 ID
								
								params.put("userid", userId);
					
								// 视频 ID
								
								params.put("videoid", videoId);
								
								// 原播放地址
								
								params.put("source_url", stripQuery(sourceUrl));
								
								// 目标播放地址
								params.put("destination_url", stripQuery(playUrl));
								
								params.put("time", currentServerTime());
								params.put("random", randomNumber());
								params.put("terminal_type", "10");
								
								HttpUtil.get("https://m-flare.media.example/flash/playlog?" + HttpUtil.buildQuery(params));
								
							}
							
						}
						
						// Any URL containing "m3u8" is treated as HLS from here on.
						if (playUrl.indexOf("m3u8") != -1)
							isHls = true;

						if (HttpUtil.logLevel == HttpUtil.HttpLogLevel.DETAIL)
							Log.i("play url", playUrl);

						if (playUrl.indexOf(".pcm") < 0) {
							
							openUrl(playUrl, cancelled);
							
						} else {
							
							proxyUrl = playUrl;
							
							startLocalProxy(cancelled);

						}
						
					}
				
				}
				
			} catch (Exception e) {

				// A cancelled task ends silently. Otherwise a DreamwinException passes its own
				// code and any other exception becomes NETWORK_ERROR, in both cases with extra -1.
				if (!cancelled) {

					Log.e("play info error", String.valueOf(e));

					if (e instanceof DreamwinException) {

						DreamwinException ex = (DreamwinException) e;

						ErrorCode errorCode = ex.getErrorCode();

						if (errorHandler != null)
							errorHandler.onError(TrackedMediaPlayer.this, errorCode.Value(), -1);

					} else {

						ErrorCode errorCode = ErrorCode.NETWORK_ERROR;

						if (errorHandler != null)
							errorHandler.onError(TrackedMediaPlayer.this, errorCode.Value(), -1);

					}
					
				}

			}
			
		}

	}

	/**
	 * Each call starts a new thread and replaces playInfoTask, so stop() can flag only the newest
	 * task.
	 */
	private void startPlayInfoTask() {
		playInfoTask = new PlayInfoTask();
		playThread = new Thread(playInfoTask);
		playThread.start();
	}

	@Override
	public final void prepare() throws IOException {
		
		// For a cloud video this returns at once and the URL is resolved on the task thread;
		// openUrl then calls the blocking super.prepare on that thread.
		prepareAsyncMode = false;
		
		if (proxyUrl != null) {
			
			startLocalProxy(false);
			
		} else {
		
			if (videoId == null) {
				
				// With no videoId, the caller's own source is prepared; localPlayback then stays
				// true, as nothing here sets it back.
				localPlayback = true;
				
				Log.i("DWMediaPlayer", "local play.");
				
				super.prepare();
				
			} else {

				startPlayInfoTask();
				
			}		
		
		}		

	}

	@Override
	public final void prepareAsync() {
		
		prepareAsyncMode = true;
		
		// Resetting the first-frame and buffering state makes stall tracking start over for the
		// new preparation.
		playbackStarted = false;
		
		bufferStartTime = null;

		// 获取准备时间
		startTime = System.currentTimeMillis();

		// stop() clears proxyUrl, so a prepareAsync after a stop fetches play info again.
		if (proxyUrl != null) {
			
			try {
				
				startLocalProxy(false);
				
			} catch (IOException e) {
				
				Log.e("DWMediaPlayer error", e.getMessage());
				
				if (errorHandler != null)
					errorHandler.onError(TrackedMediaPlayer.this, ErrorCode.NETWORK_ERROR.Value(), -1);
				
			}
			
		} else {
			
			if (videoId == null) {
				
				localPlayback = true;
				
				Log.i("DWMediaPlayer", "local play.");
				
				super.prepareAsync();
				
			} else {
	
				startPlayInfoTask();
	
			}
		
		}

	}

	@Override
	public final void pause() {
		
		// 记录暂停状态
		paused = true;
		
		// 暂停日志
		reportPlayAction("pause");
		
		// Both the pause action and the stage 35 event (type 1) are sent on every pause, including
		// repeated ones.
		reportPlayEvent(1);

		super.pause();

	}

	@Override
	public final void start() {

		// 从暂停恢复时上报
		if (paused) {
			
			// Only a start that follows a pause counts as a replay; the first start sends nothing.
			reportPlayAction("replay");
			
			reportPlayEvent(2);
			
			paused = false;
			
		}

		super.start();

	}

	@Override
	public final void stop() {

		// After super.stop, the pending fetch is flagged, heartbeats stop, and proxyUrl and
		// qualities are cleared so the next prepare fetches play info again.
		super.stop();

		if (playInfoTask != null) {
			playInfoTask.cancel();
		}

		playStarted = false;

		// 取消心跳计时器
		cancelHeartbeat();
		
		proxyUrl = null;

		qualities = null;

	}

	/**
	 * The Timer itself stays alive for the next onPrepared; only release cancels it.
	 */
	private void cancelHeartbeat() {
		if (localPlayback == false) {
			if (heartbeatTask != null)
				heartbeatTask.cancel();
		}

	}

	@Override
	public final void seekTo(int msec) {
		
		lastSeekTime = System.currentTimeMillis();
		
		try {
			// getCurrentPosition may throw in some player states; the previous seekFromPosition is
			// kept then.
			seekFromPosition = getCurrentPosition();
		} catch (Exception e) { }
		
		// Stored before the seek, so the buffering start that the seek causes records this target.
		seekToPosition = msec;
		
		super.seekTo(msec);

	}

	@Override
	public final void release() {

		// 释放资源时置空
		context = null;
		// From here on, the internal wrappers forward to no caller listener.
		userBufferingListener = null;
		userCompletionListener = null;
		userErrorListener = null;
		userInfoListener = null;
		userPreparedListener = null;
		userSeekCompleteListener = null;
		
		cancelHeartbeat();
		// Cancelling the shared timer ends heartbeats for good: scheduling on a cancelled Timer
		// throws IllegalStateException.
		timer.cancel();
		
		super.release();

	}

	private String getUvid() {

		// Computed once per instance; a null device id becomes the string "null" before it is
		// hashed.
		if (uvidHash == null)
			uvidHash = sha1Hex("" + HttpUtil.deviceId());

		return uvidHash;

	}

	private static String sha1Hex(String str) {

		String digest = "";

		try {

			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");

			// getBytes uses the platform's default charset.
			sha1.update(str.getBytes());
			byte[] digestBytes = sha1.digest();

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				String thisByte = Integer
						.toHexString(digestBytes[i] & 0x000000ff);
				// Pads bytes below 0x10 with a leading zero, so the result is always 40 hex
				// digits; e.g. byte 0x0a gives "0a", later upper-cased to "0A".
				if (thisByte.length() < 2)
					sb.append(0);
				sb.append(thisByte);

			}

			digest = sb.toString().toUpperCase();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
			// On this failure an empty string is returned and sent as uvid.
			digest = "";

		}

		return digest;
	}

	static String randomNumber() {
		
		// Math.random() is below 1, so the value ranges from 0 to 9999999 and has no leading
		// zeros.
		return "" + (int) (Math.random() * Math.pow(10, 7));
		
	}

	/**
	 * ------------- 代理服务
	 */

	private void startLocalProxy(boolean cancelled) throws IOException {

		// With proxyPort -1 nothing is opened and no error is reported.
		if (proxyPort == -1)
			return;

		// The serving task is started before the media player is pointed at it.
		new Thread(new ProxyServeTask(this)).start();
		
		proxyUrl = "http://127.0.0.1:".concat(proxyPort + "/?").concat("url=").concat(HttpUtil.encode(proxyUrl));

		openUrl(proxyUrl, cancelled);

	}

	private void openUrl(String url, boolean cancelled) throws IOException {
		
		// A cancelled task opens nothing.
		if (!cancelled) {
			
			if (!this.isHls) {
				
				// ProxyStartTask is started for every non-HLS open, whether direct or through the
				// proxy.
				new Thread(new ProxyStartTask(this)).start();
				
			}
			
			if (!TextUtils.isEmpty(customId)) {
				
				// 经本地代理时参数需再编码一次
				if (url.contains("127.0.0.1")) {
					
					// The whole "&custom_id=..." fragment is encoded again, so it stays inside the
					// value of the url parameter instead of becoming a parameter of the local
					// address.
					url += URLEncoder.encode("&custom_id=" + URLEncoder.encode(customId));
					
				} else if (url.contains("?"))
					url += "&custom_id=" + URLEncoder.encode(customId);
				else
					url += "?custom_id=" + URLEncoder.encode(customId);
				
			}
			
			// Resolves the URI with the context given to setVideoInfo.
			super.setDataSource(context, Uri.parse(url));
		
			if (prepareAsyncMode) {
				
				// 获取准备时间
				prepareStartTime = System.currentTimeMillis();
				
				// prepareStartTime is stamped just before this call, so the stage 31 log can
				// report how long the async prepare took.
				super.prepareAsync();
				
			} else
				super.prepare();
			
		}

	}

}
