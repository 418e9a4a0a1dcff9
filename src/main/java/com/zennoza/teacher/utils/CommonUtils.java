/*
 * Collects static helpers for the app. Screen metrics drive dp conversion. Subject names and codes
 * are looked up in the SubjectInfo table, and grade names are tested for their school stage. Dates
 * and durations are formatted, and files are uploaded and downloaded over one shared OkHttpClient.
 * The screen fields start from system-wide metrics in the static block, and initScreenMetrics
 * replaces them, so scaleValue uses whichever density was set last. Uploads are layered:
 * uploadFile and uploadFileForResult go through uploadFileWithParams, and it and uploadFileWithUrl
 * send through postFile. uploadFileForResult turns the -1 failure marker into an exception.
 */
package com.zennoza.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TimePeriod;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 公共工具：屏幕尺寸、学科名称与编号、学段、日期、文件上传下载等。
 */
public final class CommonUtils {

    /** 屏幕宽高（像素）与密度；initScreenMetrics 用应用的显示参数重设 */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /**
     * One client for the package (FileUtils downloads through it too), so OkHttp's connection pool
     * and threads are shared instead of being rebuilt per request.
     */
    static final OkHttpClient HTTP = new OkHttpClient();

    static {
        // Resources.getSystem() works before any Context exists, so the fields hold usable values
        // from class load until initScreenMetrics overwrites them with the application's own
        // metrics.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static void initScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /** 分辨率，如 "720*1280" */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** dp 值换成像素 */
    public static int scaleValue(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, giving 5; at 2.75 it is 8.25 + 0.5 = 8.75, giving 8.
        return (int) (dp * density + 0.5f);
    }

    /** 学科名称 -> 学科编号（与 SubjectInfo.getSubjectInfos 同表），未知的名称给 "" */
    public static String subjectToCode(String subjectName) {
        // Index 1 matches the value against the name half of each pair, and the code half is
        // returned.
        String[] pair = findSubject(subjectName, 1);
        return pair == null ? "" : pair[0];
    }

    /** 同 subjectToCode，未知的名称给 null（请求里即不按学科过滤） */
    public static String subjectToCodeOrNull(String subjectName) {
        String[] pair = findSubject(subjectName, 1);
        return pair == null ? null : pair[0];
    }

    /** 学科编号 -> 学科名称，未知的编号给 "" */
    public static String codeToSubject(String subjectType) {
        String[] pair = findSubject(subjectType, 0);
        return pair == null ? "" : pair[1];
    }

    /**
     * Reads SubjectInfo.getSubjectInfos() as comma-separated "code/name" entries and returns the
     * split pair of the first entry whose element at index (0 for code, 1 for name) equals value;
     * a null value or no match gives null, which the callers map to "" or null.
     */
    private static String[] findSubject(String value, int index) {
        if (value != null) {
            for (String entry : SubjectInfo.getSubjectInfos().split(",")) {
                String[] pair = entry.split("/");
                if (value.equals(pair[index])) {
                    return pair;
                }
            }
        }
        return null;
    }

    /** 高一、高二、高三或高中 */
    public static boolean isSeniorHighSchool(Context context, String grade) {
        return isStage(context, grade, R.string.str_senior_high_school, "");
    }

    /** 初一至初三、七至九年级或初中 */
    public static boolean isJuniorHighSchool(Context context, String grade) {
        return isStage(context, grade, R.string.str_junior_high_school, "七八九");
    }

    /** 一至六年级或小学 */
    public static boolean isPrimarySchool(Context context, String grade) {
        return isStage(context, grade, R.string.str_primary_school, "一二三四五六");
    }

    /**
     * A grade is in the stage when its first character equals the first character of the stage's
     * string resource, or when it starts with one of the years characters and ends with "年级". For
     * example, "三年级" passes for primary through the years test. Senior passes "", where indexOf
     * always gives -1, so only the prefix test applies. A null or empty grade is false before the
     * resource is read.
     */
    private static boolean isStage(Context context, String grade, int stageId, String years) {
        if (grade == null || grade.length() == 0) {
            return false;
        }
        String stage = context.getString(stageId);
        // substring(0, 1) requires the stage resource to be non-empty.
        return grade.startsWith(stage.substring(0, 1))
                || (years.indexOf(grade.charAt(0)) >= 0 && grade.endsWith("年级"));
    }

    /**
     * Compares only the year in the default time zone, so any moment in the current year, earlier
     * or later than now, is true.
     */
    public static boolean isSameYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // DAY_OF_YEAR alone would match the same date in different years, so YEAR is compared as
        // well; both are read in the default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** 当天 0 点的毫秒数 */
    public static long getDayStartMillis(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 当天最后一毫秒 */
    public static long getDayEndMillis(Date date) {
        Calendar c = Calendar.getInstance();
        // Adding one day to midnight lets Calendar roll over months and years (31 Dec moves to 1
        // Jan of the next year), and taking 1 ms off gives the last millisecond of the day.
        c.setTimeInMillis(getDayStartMillis(date));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    /** 按格式解析控件上的日期，为空或解析不了时返回 null */
    public static Date parseViewDate(TextView view, DateFormat format) {
        String text = view.getText().toString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // after a valid date are ignored rather than rejected.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(String pattern, Date date) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe and must not be
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 毫秒 -> "分:秒"，如 75000 为 "01:15" */
    public static String formatDuration(int millis) {
        // Integer division drops leftover milliseconds, and minutes are not wrapped into hours:
        // 3725000 ms is 3725 s, giving "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 上课周期，每段一行："开始日期~结束日期 周期 开始时间-结束时间" */
    public static String formatCoursePeriods(SmallCourse course) {
        StringBuilder sb = new StringBuilder();
        if (course.getPeriods() != null) {
            for (TimePeriod p : course.getPeriods()) {
                // The newline goes only between periods, so there is no leading or trailing line
                // break; a null period list gives "".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(text(p.getClassStartDate())).append('~').append(text(p.getClassEndDate()))
                        .append(' ').append(text(p.getPeriod())).append(' ')
                        .append(text(p.getClassStartTime())).append('-').append(text(p.getClassEndTime()));
            }
        }
        return sb.toString().trim();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** 英文星期（Monday、mon 等）换成中文，如 "周一"；认不出的原样返回 */
    public static String translateWeekday(String day) {
        // Locale.US lowercasing keeps the match independent of the device language, and the
        // three-letter prefix accepts "Monday", "MON" and "mon."; index i picks the same position
        // in "一二三四五六日", so "sun" (index 6) gives "周日".
        String[] names = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
        if (day != null) {
            String lower = day.toLowerCase(Locale.US);
            for (int i = 0; i < names.length; i++) {
                if (lower.startsWith(names[i])) {
                    return "周" + "一二三四五六日".charAt(i);
                }
            }
        }
        return day;
    }

    /** 用当前时间（到秒）作文件名，如 "2016-05-03-14-07-09"，调用处在前面接用户 id */
    public static String generateFileName() {
        // Resolution is one second, so two calls in the same second return the same name;
        // generateAnswerFileName's prefix keeps answer images apart from topic images made in that
        // second.
        return formatDate("yyyy-MM-dd-HH-mm-ss", new Date());
    }

    /** 答案图片的文件名，和同一秒里生成的题目图片名区分开 */
    public static String generateAnswerFileName() {
        return "answer" + generateFileName();
    }

    /**
     * 把文件以 multipart 的 "file" 段 POST 到 url，返回服务器给的文件 id；失败返回 -1。
     */
    public static int uploadFile(File file, String url) {
        return uploadFileWithParams(file, url, null);
    }

    /** 同 uploadFile，另带表单参数 */
    public static int uploadFileWithParams(File file, String url, Map<String, String> params) {
        // The file's own name is sent as the multipart file name; a null body means the request
        // failed or returned a non-2xx status.
        String body = postFile(file, file.getName(), url, params);
        if (body == null) {
            return -1;
        }
        try {
            // {"flag":0,"data":{"id":12,...}} 或 {"flag":0,"data":12}
            JSONObject json = new JSONObject(body);
            // A missing flag defaults to -1, so both a missing flag and any non-zero flag count as
            // failure. optJSONObject returns null when data is a bare number, and then the number
            // itself is read as the id.
            if (json.optInt("flag", -1) != 0) {
                return -1;
            }
            JSONObject data = json.optJSONObject("data");
            return data != null ? data.optInt("id", -1) : json.optInt("data", -1);
        } catch (Exception e) {
            // A body that is not valid JSON lands here and is reported as -1 as well.
            AppLogger.error("uploadFile parse " + body, e);
            return -1;
        }
    }

    /** 同 uploadFileWithParams，返回文件 id 和上传时的文件名；失败时抛出异常 */
    public static FileUploadInfo uploadFileForResult(File file, String url, Map<String, String> params) {
        int id = uploadFileWithParams(file, url, params);
        // Only negative ids throw, so an id of 0 from the server is returned as a valid result.
        if (id < 0) {
            throw new IllegalStateException("upload " + file);
        }
        FileUploadInfo info = new FileUploadInfo();
        info.setId(id);
        info.setFileName(file.getName());
        return info;
    }

    /**
     * 上传题目（isTopic）或答案图片；图片的 key 随文件名传给服务器：
     * "文件名#topicUrl#notJjwUser#key"。本客户端的用户都不是 jjw 用户。返回是否上传成功。
     */
    public static boolean uploadFileWithUrl(File file, String url, String key, boolean isTopic, UserInfo user) {
        // The metadata rides in the multipart file name, e.g. file "a.png", topic, key "k1"
        // becomes "a.png#topicUrl#notJjwUser#k1"; success here means only an HTTP 2xx, and the
        // response body is not checked for a flag.
        String name = file.getName() + (isTopic ? "#topicUrl#" : "#answerUrl#") + "notJjwUser#" + key;
        return postFile(file, name, url, null) != null;
    }

    private static String postFile(File file, String fileName, String url, Map<String, String> params) {
        try {
            // Form parameters are added before the file part, so they come first in the request
            // body. execute() blocks, so callers must run off the Android main thread. Any
            // exception (missing file, bad url, network error) is logged and returns null.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            builder.addFormDataPart("file", fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            Request request = new Request.Builder().url(url).post(builder.build()).build();
            Response response = HTTP.newCall(request).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                // Closing in finally releases the connection even when reading the body throws.
                response.close();
            }
        } catch (Exception e) {
            AppLogger.error("upload " + url, e);
            return null;
        }
    }

    /** 下载语音文件；失败时不留下文件 */
    public static void downloadVoiceFile(String url, File file) {
        try {
            Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // A non-2xx response returns here before the target file is created or touched.
                if (!response.isSuccessful()) {
                    return;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // The whole body is read into memory before the file is opened, so a network
                // failure during the read happens before any bytes are written; an IOException
                // from the read or the write deletes the target file.
                byte[] data = response.body().bytes();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            AppLogger.error("downloadVoiceFile " + url, e);
            file.delete();
        }
    }

    public static boolean isPhoneNumber(String phone) {
        // Eleven digits: a leading 1, a second digit from 3 to 9, then nine more, e.g.
        // "19900000000" matches and "12000000000" does not.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 把列表高度设为全部条目、分隔线与上下内边距之和（列表放在 ScrollView 里时用） */
    public static void fitListViewHeightWithPadding(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh with no recycled view, and measure(0, 0) passes UNSPECIFIED
            // for both dimensions, so each row reports its unconstrained natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px, a 1 px divider and 8 px padding top and
        // bottom give 120 + 2 + 16 = 138. Math.max keeps an empty list from getting a negative
        // divider term.
        params.height = height + listView.getDividerHeight() * Math.max(count - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Expects options filled by a bounds-only decode. The factor doubles while half of each
        // side divided by it still meets the request, giving the largest power of two that keeps
        // both sides at least the requested size. For example, 3000x4000 against 720x1280 has
        // halves 1500x2000: at 1 both fit, so the factor becomes 2; at 2, 1000 < 1280, so it stays
        // 2 and decodes to 1500x2000.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** 音视频文件的时长（秒），读不出时为 0 */
    public static int getVideoDurationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is milliseconds as text, and integer division truncates:
            // "61999" gives 61; a missing value or any failure (bad path, unreadable file) gives
            // 0.
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            AppLogger.error("getVideoDurationSeconds " + path, e);
            return 0;
        } finally {
            try {
                // release has its own try so an exception there is only logged and does not
                // replace the value already being returned.
                retriever.release();
            } catch (Exception e) {
                AppLogger.error("release", e);
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 服务器可能把空值写成文本 "null" */
    public static boolean isNullOrNullText(String s) {
        // Only the exact lowercase text matches; "NULL" or " null" count as real values.
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality argument; recycling happens only
        // after the bytes are produced, and the bitmap cannot be drawn afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** 用浏览器打开网址 */
    public static Intent buildBrowserIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits matching activities to those that declare they can open links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 and "" below stand for package info that could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            AppLogger.error("getPackageInfo", e);
            return null;
        }
    }
}
