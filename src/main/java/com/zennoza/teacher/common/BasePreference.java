/*
 * Keeps the app's settings and small session values in one SharedPreferences file, with a getter
 * and setter pair for each value under a fixed string key. One shared instance is created by
 * initialize() and read through getInstance(), so initialize() must run before any caller uses it.
 * Some setters write with commit(), which finishes the disk write before returning, and others
 * with apply(), which queues it. Getters return a fixed default when a key was never written. The
 * notification config object is flattened to a JSON string for storage and rebuilt from it.
 */
package com.zennoza.teacher.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasePreference
{
    private Context mContext;
    /**
     * Every accessor reads and writes this one store, so all keys share one namespace, including
     * the per-user device-token keys whose key is the raw user id.
     */
    private SharedPreferences mPrefs;
    /**
     * Stays null until initialize() runs; only the first initialize() call sets it.
     */
    private static BasePreference sInstance;

    private static final String KEY_EARPHONE_MODE = "KEY_EARPHONE_MODE";
    private static final String KEY_CONCERNED_SUBJECTS = "KEY_CONCERNED_SUBJECTS";
    private static final String KEY_IS_AUTO_CHECKING = "KEY_IS_AUTO_CHECKING";
    private static final String KEY_IS_FIRST_SHOW_CHECK = "KEY_IS_FIRST_SHOW_CHECK";
    private static final String KEY_IS_LOOK_SCHOO_HOME_PAGE = "KEY_IS_LOOK_SCHOO_HOME_PAGE";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";
    private static final String KEY_IS_LOOK_TEACH_PROFILE = "KEY_IS_LOOK_TEACH_PROFILE";

    public BasePreference(Context context)
    {
        mContext = context.getApplicationContext();
        // The file name is the package name plus "_preferences", the same name Android uses for an
        // app's default preferences file, so both views reach the same values.
        mPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns null if initialize() has not been called yet.
     */
    public static BasePreference getInstance()
    {
        return sInstance;
    }

    public static void initialize(Context context)
    {
        // Later calls return without effect and their context is ignored, even if it differs from
        // the first one.
        if (sInstance == null)
        {
            sInstance = new BasePreference(context);
        }
    }

    /**
     * Removes every key in the file, including the IM account and token, the login flag, per-user
     * device tokens and the stored notification config.
     */
    public void clear()
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.clear();
        editor.apply();
    }

    public boolean isEarPhoneModeEnable()
    {
        // Defaults to true, so earphone mode reads as on until false is stored.
        return mPrefs.getBoolean(KEY_EARPHONE_MODE, true);
    }

    public void setEarPhoneModeEnable(boolean enable)
    {
        // commit() writes synchronously, so the value is on disk when this returns.
        mPrefs.edit().putBoolean(KEY_EARPHONE_MODE, enable).commit();
    }

    /**
     * Written with commit() under the literal key "imAccount"; getImAccount() returns null until
     * this runs and again after clear().
     */
    public void setImAccount(String accid)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("imAccount", accid);
        editor.commit();
    }

    public String getImAccount()
    {
        return mPrefs.getString("imAccount", null);
    }

    /**
     * Same pattern as setImAccount(), under "imToken".
     */
    public void setImToken(String token)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("imToken", token);
        editor.commit();
    }

    public String getImToken()
    {
        return mPrefs.getString("imToken", null);
    }


    // 保存是否接受权限
    public void setAllowPermission(boolean isAllow)
    {
        mPrefs.edit().putBoolean("AllowPermission", isAllow).apply();
    }

    // 获取是否接受权限
    public boolean getAllowPermission()
    {
        // An unset key reads as true, so permission counts as accepted until false is saved.
        return mPrefs.getBoolean("AllowPermission", true);
    }

    // 设置需要关注的学科
    public void setConcernedSubject(String concernedSubject)
    {
        mPrefs.edit().putString(KEY_CONCERNED_SUBJECTS, concernedSubject).apply();
    }

    // 拿到需要关注的学科
    public String getConcernedSubject()
    {
        // Returns an empty string, not null, when nothing has been saved.
        return mPrefs.getString(KEY_CONCERNED_SUBJECTS, "");
    }

    // 设置是否已登录
    public void setHasLogin(boolean isLogined)
    {
        mPrefs.edit().putBoolean("has_login", isLogined).apply();
    }

    // 是否已登录
    public boolean getHasLogin()
    {
        // False by default, so a fresh install or a cleared store reads as logged out.
        return mPrefs.getBoolean("has_login", false);
    }

    public void setFFMpegDirPermissionModify(boolean isFFMpegDirModify)
    {
        mPrefs.edit().putBoolean("ffmpeg_dir_modifyed", isFFMpegDirModify).apply();
    }

    public boolean getFFMpegDirPermissionModify()
    {
        return mPrefs.getBoolean("ffmpeg_dir_modifyed", false);
    }

    // 设置是否需要实时开启智能识别
    public void setIsAutoChecking(boolean isAutoChecking)
    {
        mPrefs.edit().putBoolean(KEY_IS_AUTO_CHECKING, isAutoChecking).apply();
    }

    // 是否需要实时开启智能识别
    public boolean getIsAutoChecking()
    {
        // False until setIsAutoChecking(true) has been stored.
        return mPrefs.getBoolean(KEY_IS_AUTO_CHECKING, false);
    }


    /**
     * The setter and getter share the literal key "saveStuRequstAddClass"; the getter returns
     * false until true is stored.
     */
    public void saveStuRequstAddClass(boolean saveStuRequstAddClass)
    {
        mPrefs.edit().putBoolean("saveStuRequstAddClass", saveStuRequstAddClass).apply();
    }

    public boolean getHasStuRequstAddClass()
    {
        return mPrefs.getBoolean("saveStuRequstAddClass", false);
    }

    public void setSmallClassNeedComplete(boolean isSmallClassNeedComplete)
    {
        mPrefs.edit().putBoolean("hasSmallClassNeedComplete", isSmallClassNeedComplete).apply();
    }

    public boolean getHasSmallClassNeedComplete()
    {
        return mPrefs.getBoolean("hasSmallClassNeedComplete", false);
    }

    // 老师是否第一次按照快速识别题目
    public void setIsFirstShowCheck(boolean isFirstShowCheck)
    {
        mPrefs.edit().putBoolean(KEY_IS_FIRST_SHOW_CHECK, isFirstShowCheck).apply();
    }

    // 老师是否第一次按照快速识别题目
    public boolean getIsFirstShowCheck()
    {
        // Defaults to true, so every read before setIsFirstShowCheck(false) reports a first
        // showing.
        return mPrefs.getBoolean(KEY_IS_FIRST_SHOW_CHECK, true);
    }

    // 拿到是否第一次登录
    public boolean getIsFirstLogin()
    {
        // Reads true until false is stored, and true again after clear() removes the key.
        return mPrefs.getBoolean("is_first_login", true);
    }

    public void setIsFirstLogin(boolean isFirstLogin)
    {
        mPrefs.edit().putBoolean("is_first_login", isFirstLogin).apply();
    }

    public void setStatusConfig(StatusBarNotificationConfig config)
    {
        // getStatusConfig() reads the same key back, so both must keep using
        // KEY_STATUS_BAR_NOTIFICATION_CONFIG.
        saveStatusBarNotificationConfig(KEY_STATUS_BAR_NOTIFICATION_CONFIG, config);
    }

    public StatusBarNotificationConfig getStatusConfig()
    {
        // Null when no config has been saved or after clear().
        return getConfig(KEY_STATUS_BAR_NOTIFICATION_CONFIG);
    }

    private boolean getBoolean(String key, boolean defVaule)
    {
        return mPrefs.getBoolean(key, defVaule);
    }

    /**
     * Unlike most setters in this class, this helper writes with commit().
     */
    private void saveBoolean(String key, boolean isZoom)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, isZoom);
        editor.commit();
    }

    public boolean getNotificationToggle()
    {
        // True when the toggle was never set.
        return getBoolean("sb_notify_toggle", true);
    }

    public void setNotificationToggle(boolean value)
    {
        saveBoolean("sb_notify_toggle", value);
    }

    /**
     * 存储提醒服务的配置信息
     */
    private void saveStatusBarNotificationConfig(String key, StatusBarNotificationConfig config)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        // The LED keys are lower-case ("ledargb", "ledonms", "ledoffms"), and getConfig() must
        // read exactly the same spellings.
        JSONObject json = new JSONObject();
        try
        {
            // JSONObject.put with a null value removes the key, so a null field is simply absent
            // and reads back as its default. If config itself is null, the first access throws,
            // the catch swallows it, and "{}" is stored.
            json.put("downTimeBegin", config.downTimeBegin);
            json.put("downTimeEnd", config.downTimeEnd);
            json.put("downTimeToggle", config.downTimeToggle);
            json.put("ring", config.ring);
            json.put("vibrate", config.vibrate);
            json.put("notificationSmallIconId", config.notificationSmallIconId);
            json.put("notificationSound", config.notificationSound);
            json.put("hideContent", config.hideContent);
            json.put("ledargb", config.ledARGB);
            json.put("ledonms", config.ledOnMs);
            json.put("ledoffms", config.ledOffMs);
            json.put("titleOnlyShowAppName", config.titleOnlyShowAppName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The string is stored even if the try block failed part-way, so any keys added before the
        // failure are kept.
        editor.putString(key, json.toString());
        editor.commit();
    }

    /**
     * 获取配置信息，未保存过时返回null
     */
    private StatusBarNotificationConfig getConfig(String key)
    {
        // Created before the read so that a JSON parse failure still returns this
        // default-constructed object rather than null.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        String configString = mPrefs.getString(key, "");
        try
        {
            // An empty value means the key was never written or was cleared; this is the only case
            // that returns null.
            if (TextUtils.isEmpty(configString))
            {
                return null;
            }
            JSONObject json = new JSONObject(configString);
            // Each opt* call falls back to its given default when the key is missing or can't be
            // read as that type. For example, a stored "{}" gives vibrate true, icon id 0 and all
            // three LED values -1.
            config.downTimeBegin = json.optString("downTimeBegin", null);
            config.downTimeEnd = json.optString("downTimeEnd", null);
            config.downTimeToggle = json.optBoolean("downTimeToggle", false);
            config.ring = json.optBoolean("ring", false);
            config.vibrate = json.optBoolean("vibrate", true);
            config.notificationSmallIconId = json.optInt("notificationSmallIconId", 0);
            config.notificationSound = json.optString("notificationSound", null);
            config.hideContent = json.optBoolean("hideContent", false);
            config.ledARGB = json.optInt("ledargb", -1);
            config.ledOnMs = json.optInt("ledonms", -1);
            config.ledOffMs = json.optInt("ledoffms", -1);
            config.titleOnlyShowAppName = json.optBoolean("titleOnlyShowAppName", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return config;
    }

    public String getPayMode()
    {
        // Falls back to a fixed default mode string when none is stored.
        return mPrefs.getString("key_pay_mode", "alipay");
    }

    public void savePayMode(String payMode)
    {
        mPrefs.edit().putString("key_pay_mode", payMode).apply();
    }

    public void setUerDeviceToken(String userId, String deviceToken)
    {
        // The user id is the key with no prefix, so each token sits beside the other settings and
        // clear() removes it too.
        mPrefs.edit().putString(userId, deviceToken).apply();
    }

    public String getUserDeviceToken(String userId)
    {
        // Null when no token was saved for this id.
        return mPrefs.getString(userId, null);
    }

    public boolean getIsLookSchooHomePage()
    {
        return mPrefs.getBoolean(KEY_IS_LOOK_SCHOO_HOME_PAGE, false);
    }

    public void setIsLookSchooHomePage(boolean isLookSchooHoolPage)
    {
        mPrefs.edit().putBoolean(KEY_IS_LOOK_SCHOO_HOME_PAGE, isLookSchooHoolPage).apply();
    }

    public void setIsLookTeachProfile(boolean isLookTeachProfile)
    {
        mPrefs.edit().putBoolean(KEY_IS_LOOK_TEACH_PROFILE, isLookTeachProfile).apply();
    }

    public boolean getIsLookTeachProfile()
    {
        return mPrefs.getBoolean(KEY_IS_LOOK_TEACH_PROFILE, false);
    }

    public void setIsShowPrintShareTip(boolean isShow)
    {
        mPrefs.edit().putBoolean("is_show_print_share_tip", isShow).apply();
    }

    public boolean getPrintShareTipStatus()
    {
        // Reads true until false is stored.
        return mPrefs.getBoolean("is_show_print_share_tip", true);
    }

    public void setIsShowRotationTopicTip(boolean isShow)
    {
        mPrefs.edit().putBoolean("key_is_show_rotation_topic_tip", isShow).apply();
    }

    public boolean getIsShowRotationTopicTip()
    {
        return mPrefs.getBoolean("key_is_show_rotation_topic_tip", true);
    }

    public void setTeacherStage(String stage)
    {
        mPrefs.edit().putString("teacher_stage", stage).apply();
    }

    public String getTeacherStage()
    {
        // Empty string, not null, when unset.
        return mPrefs.getString("teacher_stage", "");
    }

    public List<SubjectInfo> getSubjectsInfos()
    {
        List<SubjectInfo> list = new ArrayList<>();
        // The source string comes from SubjectInfo.getSubjectInfos(), not from this preferences
        // file.
        String subjectInfosStr = SubjectInfo.getSubjectInfos();
        Log.d("tester","-------getSubjectsInfos--------subjectInfosStr:" + subjectInfosStr);
        // Null or empty input returns null, while input with no usable entry returns an empty
        // list, so callers must handle both.
        if (TextUtils.isEmpty(subjectInfosStr))
        {
            return null;
        }
        if (subjectInfosStr.contains(","))
        {
            // Each comma-separated entry is split on "/" into type, then name; extra parts are
            // ignored and entries with fewer than two parts are dropped. For example, "1/A,2/B,3"
            // yields (1,A) and (2,B), and "4/" splits to just "4" and is dropped.
            String[] subjectInfoStr = subjectInfosStr.split(",");
            for (String aSubjectInfoStr : subjectInfoStr)
            {
                SubjectInfo info = new SubjectInfo();
                String[] ss = aSubjectInfoStr.split("/");
                if (ss != null && ss.length >= 2)
                {
                    info.subjectType = ss[0];
                    info.subjectName = ss[1];
                    list.add(info);
                }
            }
        }
        else
        {
            // Input with one entry takes this branch under the same rule: "5/C" yields one item,
            // while "5" yields an empty list.
            SubjectInfo info = new SubjectInfo();
            String[] ss = subjectInfosStr.split("/");
            if (ss.length >= 2)
            {
                info.subjectType = ss[0];
                info.subjectName = ss[1];
                list.add(info);
            }
        }
        return list;
    }

    public void setTeacherInterestSubjects(String subjects)
    {
        mPrefs.edit().putString("interest_subjects", subjects).apply();
    }

    public String getTeacherInterestSubjects()
    {
        // Empty string when unset.
        return mPrefs.getString("interest_subjects", "");
    }

    public void setCreateTopicGifTips(boolean isFirst)
    {
        mPrefs.edit().putBoolean("key_is_show_create_first_image_gif_tip", isFirst).apply();
    }

    public boolean getTopicGifTips()
    {
        // True until false is stored.
        return mPrefs.getBoolean("key_is_show_create_first_image_gif_tip", true);
    }

}
