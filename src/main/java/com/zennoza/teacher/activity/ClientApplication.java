/*
 * An Application subclass that sets up process-wide services at startup and keeps a list of open
 * activities so they can be closed together. onCreate stores the singleton instance first, because
 * later steps are passed or read it: screen metrics, preferences, the image loader and the FFmpeg
 * loader. It then creates the image cache folder, starts push registration on a background thread
 * and loads the FFmpeg binary when the main package process is running. Last, it starts the
 * NetEase IM SDK with the saved credentials and notification settings. Contact, session and pinyin
 * helpers are set up only in the main process. The activity-tracking methods share activityStack,
 * which exists only after onCreate.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.ApplicationProvider;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.service.MyPushIntentService;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.ProcessUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vallavo.contact.ContactDataProvider;
import com.vallavo.contact.core.pinyin.PinyinHelper;
import com.vallavo.contact.core.provider.ContactFactory;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.session.SessionHelper;
import com.vallavo.session.SessionProvider;
import com.vallavo.session.message.FileMessageViewHolder;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 应用程序的入口
 */
public class ClientApplication extends android.support.multidex.MultiDexApplication {
	public static String tagName;
	private File imageCacheDir; // 图片缓存目录
	/**
	 * Created in onCreate; addActivity, removeActivity and logout use it without a null check, so
	 * they must not run earlier.
	 */
	private ArrayList<Activity> activityStack;
	/**
	 * Set at the very start of onCreate; getInstance returns null before that.
	 */
	private static ClientApplication instance;
	private ApplicationProvider provider;
	
	/**
	 * These callback objects are built with this application when the object is constructed and
	 * are handed to the push and IM SDKs in onCreate.
	 */
	private IUmengRegisterCallback registerCallback = new UmengRegisterCallback(this);
	private UserInfoProvider userInfoProvider = new UserInfoProviderImpl(this);
	private ContactDataProvider contactInfoProvider = new ContactDataProviderImpl(this);
	private MessageNotifierCustomization notifierCustomization = new MessageNotifierImpl(this);
	/**
	 * 获得ClientApplication的应用实例
	 * 
	 * @return ClientApplication
	 */
	public static ClientApplication getInstance() {
		return instance;
	}

	/**
	 * 下拉状态栏通知是否响铃
	 * 
	 * @param on
	 *            开关
	 */
	public static void setStatusBarRing(boolean on) {
		StatusBarNotificationConfig config = BasePreference.getInstance().getStatusConfig();
		config.ring = on;
		NIMClient.updateStatusBarNotificationConfig(config);
	}

	/**
	 * 获取message的attachment type
	 */
	static int getAttachmentType(IMMessage message) {
		int attachment = 0;
		if (message.getAttachment() != null) {
			try {
				String data = message.getAttachment().toJson(true);
				AppLogger.debug("------ClientApplication----getAttachmentType--data= " + data);
				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (!jsonObject.isNull("type")) {
						attachment = jsonObject.optInt("type");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.debug("------ClientApplication----getAttachmentType--e= " + e.getMessage());
			}
		} else {
			attachment = -1; 
		}

		return attachment;
	}
	
	/**
	 * Always returns an empty string, and pid is only logged. For each running process whose name
	 * equals the app package, it loads the FFmpeg binary with a listener bound to this
	 * application, unless preferences record that chmod already succeeded.
	 */
	private String loadFFmpegForMainProcess(Context context) {  
        // 返回 pid   
        int pid = android.os.Process.myPid();  
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		AppLogger.debug("ClientApplication--getCurProcessName---pid :" + pid + ",packageName=" + context.getApplicationInfo().packageName);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {  
	        if (appProcess.processName.equals("com.zennoza.teacher")) {
	        	if (!BasePreference.getInstance().getFFMpegDirPermissionModify()) {
                    try {
                        FFmpeg.getInstance(instance).loadBinary(new FFmpegLoadListener(this));
                    } catch (FFmpegNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
	        }
	    }
	    return "";  
	}  

	/**
	 * 给 ffmpeg 可执行文件修改权限，成功后记录到配置中
	 */
	static void grantFFmpegPermission() {
		try {
			int status = Runtime.getRuntime()
					.exec("/system/bin/chmod 700  /data/data/com.zennoza.teacher/files/ffmpeg").waitFor();
			AppLogger.debug("ClientApplication--------startRecord-------status:" + status);
			if (status == 0) {
				BasePreference.getInstance().setFFMpegDirPermissionModify(true);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将一个activity存入栈中
	 * 
	 * @param activity
	 */
	public final void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 初始化图片缓存类
	 */
	public final void initImageLoader(Context context) {
		ImageLoaderConfiguration cfg = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(5)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(5)
				.writeDebugLogs()
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(imageCacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(instance, 10 * 1000, 30 * 1000))
				.build();
		ImageLoader.getInstance().init(cfg);
	}

	/**
	 * 
	 * 描述：存起实体类.
	 * 
	 * @param provider
	 */
	public final void setProvider(ApplicationProvider provider) {
		this.provider = provider;
	}

	/**
	 * 用指定目录重新初始化图片缓存类
	 */
	public final void initImageLoaderForDir(String dir) {
		File cacheDir = new File(dir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		ImageLoaderConfiguration cfg = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this, 10 * 1000, 30 * 1000))
				.build();
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(cfg);
	}

	/**
	 * 
	 * 描述：返回实体类.
	 * 
	 * @return ApplicationProvider
	 */
	public final ApplicationProvider getProvider() {
		return provider;
	}

	/**
	 * 从栈中移除Activity
	 * 
	 * @param activity
	 */
	public final void removeActivity(Activity activity) {
		if (activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 完全退出的方法
	 */
	public final void finishAllActivities() {
		if (activityStack != null) {
			if (activityStack.size() > 0) {
				int size = activityStack.size();
				for (int i = 0; i < size; i++) {
					Activity activity = activityStack.get(i);
					if (activity != null) {
						activity.finish();
						AppLogger.debug("finishAllActivities-------remove:" + i + "  "
								+ activity.getLocalClassName());
					}
				}
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出登录：关闭其它界面，只留下调用者，它随后打开登录界面。
	 */
	public final void logout(Activity current) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != current) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}

	/**
	 * 清除上一个账号留下的图片内存缓存。
	 */
	public final void resetState() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppLogger.debug("ClientApplication--onCreate--this=" + this);
		CommonUtils.initScreenMetrics(instance);
		BasePreference.initialize(instance);
		// The folder must exist before initImageLoader, which points the unlimited disk cache at
		// it.
		imageCacheDir = new File(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);
		if (!imageCacheDir.exists()) {
			imageCacheDir.mkdirs();
		}
		activityStack = new ArrayList<Activity>();
		initImageLoader(getInstance());
		// 推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		new PushRegisterThread(mPushAgent).start();
		// 设置推送消息处理服务
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        loadFFmpegForMainProcess(getInstance());
        // 云信 SDK 初始化
     	ClientApplication application = ClientApplication.getInstance();
     	String account = BasePreference.getInstance().getImAccount();
     	String token = BasePreference.getInstance().getImToken();
     	AppLogger.debug("----------account = " + account + "----------token = ***");
     	LoginInfo loginInfo = null;
     	// Credentials are passed only when both account and token are saved; otherwise loginInfo
     	// stays null and the SDK has nothing to log in with.
     	if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
     		DataCacheConfig.setAccount(account); // 设置帐号
     		loginInfo = new LoginInfo(account, token);
     	}
     	SDKOptions options = new SDKOptions();

     	// 配置状态栏通知
     	StatusBarNotificationConfig config = BasePreference.getInstance().getStatusConfig();
     	// A missing saved config is replaced by a new one. The entrance activity, icon, sound and
     	// green LED (1000 ms on, 1500 ms off) are then applied and saved, so setStatusBarRing
     	// later finds a config.
     	if (config == null) {
     		config = new StatusBarNotificationConfig();
     	}
     	config.notificationEntrance = MainActivity.class; 
     	config.notificationSmallIconId = R.drawable.ic_launcher; 
     	config.notificationSound = "android.resource://" + getPackageName() + "/raw/msg"; 
     	config.ledARGB = Color.GREEN;
     	config.ledOnMs = 1000;
     	config.ledOffMs = 1500;
     	options.statusBarNotificationConfig = config;
     	BasePreference.getInstance().setStatusConfig(config);
     	options.sdkStorageRootPath = Event.NETEASE_PATH + "nim";
     	options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
     	options.preloadAttach = true;
     	options.thumbnailSize = FileMessageViewHolder.getThumbWidth();
     	options.userInfoProvider = userInfoProvider;
     	options.messageNotifierCustomization = notifierCustomization;
     	// 初始化
     	NIMClient.init(application, loginInfo, options);
     	// Only the main process, whose name equals the package name, sets up pinyin, the data
     	// cache, sessions, contacts and the notification toggle.
     	if (getPackageName().equals(ProcessUtils.getCurrentProcessName(this))) {
     		PinyinHelper.init(getInstance());
     		PinyinHelper.preload();
     		DataCacheConfig.init(getInstance(), userInfoProvider, contactInfoProvider);
     		DataCacheConfig.setSessionProvider(new SessionProvider());
     		SessionHelper.init();
     		ContactFactory.register();
     		NIMClient.toggleNotification(BasePreference.getInstance().getNotificationToggle());
     	}
     	
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
	}
	

	/**
	 * Calls the push SDK's register off the main thread, and the outcome reaches registerCallback;
	 * any exception is caught and logged, so it does not end the process.
	 */
	final class PushRegisterThread extends Thread
    {
		PushAgent pushAgent;
		
        PushRegisterThread(PushAgent pushAgent) {
			this.pushAgent = pushAgent;
		}

		@Override
		public final void run()
        {
			try {
				AppLogger.debug("ClientApplication---run--");
				pushAgent.register(registerCallback);
				AppLogger.debug("ClientApplication---run-after-");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
