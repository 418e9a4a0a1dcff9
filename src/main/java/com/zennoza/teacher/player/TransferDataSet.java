/*
 * Keeps upload and download records in two static in-memory maps. Uploads are keyed by upload id
 * and downloads by title, backed by the uploadinfo and downloadinfo tables of a SQLite database
 * named "demo". Accessors such as getUploadInfo, addDownloadInfo and getAllDownloadInfos run
 * initialize when they find a map null, which creates the helper and both maps and fills them
 * through loadData; the download lookups, updates and removals assume that has already happened.
 * Adds, updates and removals change only the maps, and nothing reaches the database until saveData
 * rewrites both tables from them. Map contents are guarded by locking on each map, while the null
 * check around initialize locks the class.
 */
package com.zennoza.teacher.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.zennoza.teacher.activity.ClientApplication;
import com.zennoza.teacher.log.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferDataSet {
  /**
   * Double-checked null test: only a caller that still finds the map null inside the class lock
   * initializes it from the application context. An unknown id returns null.
   */
  public static UploadTask getUploadInfo(String uploadId) {
    AppLogger.debug( "--DataSet---getUploadInfo--uploadInfoMap=" + uploadInfoMap + ",uploadId="
        + uploadId);
    if (uploadInfoMap == null) {
      synchronized (TransferDataSet.class) {
        if (uploadInfoMap == null) {
          initialize(ClientApplication.getInstance().getApplicationContext());
        }
      }
    }
    return uploadInfoMap.get(uploadId);
  }

  /**
   * Returns a fresh list, so changes to it never touch the map. Its order is HashMap order, not
   * the id order loadData read.
   */
  public static List<UploadTask> getAllUploadInfos() {
    if (uploadInfoMap == null) {
      synchronized (TransferDataSet.class) {
        if (uploadInfoMap == null) {
          initialize(ClientApplication.getInstance().getApplicationContext());
        }
      }
    }
    return new ArrayList<UploadTask>(uploadInfoMap.values());
  }

  /**
   * Replaces the helper and both maps with new ones before loading, so calling this again discards
   * any in-memory changes not yet saved.
   */
  public static void initialize(Context context) {
    dbHelper = new DatabaseHelper(context, "demo");
    uploadInfoMap = new HashMap<String, UploadTask>();
    downloadInfoMap = new HashMap<String, DownloadInfo>();
    loadData();
  }

  public static void addUploadInfo(UploadTask uploadTask) {
    AppLogger.debug( "--DataSet---addUploadInfo--uploadInfoMap=" + uploadInfoMap + ",uploadId="
        + uploadTask.getUploadId());
    if (uploadInfoMap == null) {
      synchronized (TransferDataSet.class) {
        if (uploadInfoMap == null) {
          initialize(ClientApplication.getInstance().getApplicationContext());
        }
      }
    }
    // An id already present keeps its old task and the new one is dropped; updateUploadInfo is the
    // path that replaces an entry.
    synchronized (uploadInfoMap) {
      if (!uploadInfoMap.containsKey(uploadTask.getUploadId()))
      {
        uploadInfoMap.put(uploadTask.getUploadId(), uploadTask);
      }
    }
  }

  /**
   * Downloads are keyed by title, so a second download with an existing title is ignored even if
   * its videoId differs.
   */
  public static void addDownloadInfo(DownloadInfo downloadInfo)
  {
    if (downloadInfoMap == null) {
      synchronized (TransferDataSet.class) {
        if (downloadInfoMap == null)
          initialize(ClientApplication.getInstance().getApplicationContext());
      }
    }
    synchronized (downloadInfoMap) {
      if (!downloadInfoMap.containsKey(downloadInfo.getTitle()))
      {
        downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
      }
    }
  }

  /**
   * Does nothing if initialize has never run. Otherwise each table is emptied and refilled from
   * its map inside one transaction. If any step throws, the error is logged,
   * setTransactionSuccessful is skipped, and endTransaction rolls back, leaving the previous rows
   * in place.
   */
  public static void saveData() {
    AppLogger.debug( "--DataSet---saveData--sqLiteOpenHelper=" + dbHelper);
    if (dbHelper == null) {
      return;
    }
    SQLiteDatabase database = dbHelper.getReadableDatabase();
    database.beginTransaction();
    try {
      database.delete("uploadinfo", null, null);
      synchronized (uploadInfoMap) {
      for (UploadTask uploadTask : uploadInfoMap.values()) {
        ContentValues cv = new ContentValues();
        cv.put("uploadId", uploadTask.getUploadId());
        cv.put("status", Integer.valueOf(uploadTask.getStatus()));
        cv.put("progress", Integer.valueOf(uploadTask.getProgress()));
        cv.put("progressText", uploadTask.getProgressText());
        cv.put("videoIndex", Integer.valueOf(uploadTask.getVideoIndex()));
        VideoInfo taskInfo = uploadTask.getVideoInfo();
        cv.put("videoId", taskInfo.getVideoId());
        cv.put("title", taskInfo.getTitle());
        cv.put("tags", taskInfo.getTag());
        cv.put("description", taskInfo.getDescription());
        cv.put("filePath", taskInfo.getFilePath());
        cv.put("fileName", taskInfo.getFileName());
        cv.put("fileByteSize", taskInfo.getFileByteSize());
        cv.put("md5", taskInfo.getMd5());
        cv.put("uploadServer", taskInfo.getUploadServer());
        cv.put("serviceType", taskInfo.getServiceType());
        cv.put("priority", taskInfo.getPriority());
        cv.put("encodeType", taskInfo.getEncodeType());
        cv.put("uploadOrResume", taskInfo.getUploadOrResume());
        cv.put("createTime", taskInfo.getCreateTime());
        cv.put("categoryId",taskInfo.getCategoryId());
        database.insert("uploadinfo", null, cv);
      }
      }
      database.delete("downloadinfo", null, null);
      synchronized (downloadInfoMap) {
      for (DownloadInfo downloadInfo : downloadInfoMap.values()) {
        ContentValues cv = new ContentValues();
        cv.put("videoId", downloadInfo.getVideoId());
        cv.put("title", downloadInfo.getTitle());
        cv.put("progress", Integer.valueOf(downloadInfo.getProgress()));
        cv.put("progressText", downloadInfo.getProgressText());
        cv.put("status", Integer.valueOf(downloadInfo.getStatus()));
        cv.put("definition", Integer.valueOf(downloadInfo.getDefinition()));
        // Stored as text in the same yyyy-MM-dd HH:mm:ss pattern that loadData parses back, so
        // milliseconds are lost on a save and load round trip.
        cv.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(downloadInfo.getCreateTime()));
        database.insert("downloadinfo", null, cv);
      }
      }
      database.setTransactionSuccessful();
    } catch (Exception e) {
      AppLogger.error("db error" + e.getMessage());
    } finally {
      database.endTransaction();
    }
    // The database is closed after each save, so the next getReadableDatabase call opens it again.
    database.close();
  }

  /**
   * Unlike addUploadInfo, this overwrites any task already stored under the same id.
   */
  public static void updateUploadInfo(UploadTask uploadTask)
  {
    AppLogger.debug("--DataSet---updateUploadInfo--uploadInfoMap=" + uploadInfoMap + ",uploadId="
        + uploadTask.getUploadId());
    if (uploadInfoMap == null) {
      synchronized (TransferDataSet.class) {
        if (uploadInfoMap == null) {
          initialize(ClientApplication.getInstance().getApplicationContext());
        }
      }
    }
    synchronized (uploadInfoMap) {
      uploadInfoMap.put(uploadTask.getUploadId(), uploadTask);
    }
  }

  /**
   * Overwrites the entry stored under the same title; downloadInfoMap must already be initialized.
   */
  public static void updateDownloadInfo(DownloadInfo downloadInfo) {
    synchronized (downloadInfoMap) {
      downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
    }
  }

  public static void removeUploadInfo(String uploadId) {
    AppLogger.debug("--DataSet---removeUploadInfo--uploadInfoMap=" + uploadInfoMap + ",uploadId="
        + uploadId);
    // If the maps were never loaded there is nothing to remove, so no initialization happens here.
    if (uploadInfoMap != null) {
      synchronized (uploadInfoMap) {
        uploadInfoMap.remove(uploadId);
      }
    }
  }

  public static List<DownloadInfo> getAllDownloadInfos() {
    if (downloadInfoMap == null) {
      synchronized (TransferDataSet.class) {
        if (downloadInfoMap == null) {
          initialize(ClientApplication.getInstance().getApplicationContext());
        }
      }
    }
    return new ArrayList<DownloadInfo>(downloadInfoMap.values());
  }

  /**
   * Does not initialize the map; an initializing accessor such as getAllDownloadInfos must run
   * first.
   */
  public static boolean containsDownloadInfo(String title)
  {
    return downloadInfoMap.containsKey(title);
  }

  public static DownloadInfo getDownloadInfo(String title) {
    return downloadInfoMap.get(title);
  }

  /**
   * Fills the maps from both tables, each under its own map's lock, and relies on initialize
   * having just created the helper and the empty maps.
   */
  private static void loadData() {
    Cursor cursor = null;
    SQLiteDatabase database = dbHelper.getReadableDatabase();
    try {
      synchronized (uploadInfoMap) {
        // Rows arrive newest id first. Because put overwrites, if two rows share an upload id the
        // lower-id row, put later, is the one kept.
        cursor = database.rawQuery("SELECT * FROM uploadinfo order by id desc", null);
        // For an empty table isAfterLast is true straight after moveToFirst, so nothing is loaded.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
          String uploadId = cursor.getString(cursor.getColumnIndex("uploadId"));
          int status = cursor.getInt(cursor.getColumnIndex("status"));
          int progress = cursor.getInt(cursor.getColumnIndex("progress"));
          String progressText = cursor.getString(cursor.getColumnIndex("progressText"));
          int videoIndex = cursor.getInt(cursor.getColumnIndex("videoIndex"));
          VideoInfo taskInfo = new VideoInfo();
          taskInfo.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
          taskInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
          taskInfo.setTag(cursor.getString(cursor.getColumnIndex("tags")));
          taskInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
          taskInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
          taskInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
          taskInfo.setFileByteSize(cursor.getString(cursor.getColumnIndex("fileByteSize")));
          taskInfo.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
          taskInfo.setUploadServer(cursor.getString(cursor.getColumnIndex("uploadServer")));
          taskInfo.setServiceType(cursor.getString(cursor.getColumnIndex("serviceType")));
          taskInfo.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
          taskInfo.setEncodeType(cursor.getString(cursor.getColumnIndex("encodeType")));
          taskInfo.setUploadOrResume(cursor.getString(cursor.getColumnIndex("uploadOrResume")));
          taskInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
          taskInfo.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
          UploadTask uploadTask = new UploadTask(uploadId, taskInfo, status, progress, progressText,
              videoIndex);
          uploadInfoMap.put(uploadTask.getUploadId(), uploadTask);
        }
      }
      cursor.close();
      cursor = null;
      synchronized (downloadInfoMap)
      {
        cursor = database.rawQuery("SELECT * FROM " + "downloadinfo", null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
          try {
            // A row whose createTime does not parse is logged and skipped, and the remaining rows
            // still load.
            Date createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor
                .getColumnIndex("createTime")));
            DownloadInfo downloadInfo = new DownloadInfo(cursor.getString(cursor
                .getColumnIndex("videoId")), cursor.getString(cursor.getColumnIndex("title")),
                cursor.getInt(cursor.getColumnIndex("progress")), cursor.getString(cursor
                    .getColumnIndex("progressText")),
                cursor.getInt(cursor.getColumnIndex("status")), createTime, cursor.getInt(cursor
                    .getColumnIndex("definition")));
            downloadInfoMap.put(downloadInfo.getTitle(), downloadInfo);
          } catch (ParseException e) {
            AppLogger.error("Parse date error" + e.getMessage());
          }

        }
      }
    }
    catch (Exception e1) {
      // Any other error stops loading, but rows already put stay in the maps; finally closes
      // whichever cursor is still open.
      AppLogger.error("cursor error" + e1.getMessage());
    } finally {
      if (cursor != null)
        cursor.close();
    }
  }

  public static void removeDownloadInfo(String title)
  {
    synchronized (downloadInfoMap) {
      downloadInfoMap.remove(title);
    }
  }

  /**
   * Null until initialize runs; saveData tests it to tell whether anything was loaded.
   */
  private static SQLiteOpenHelper dbHelper;
  private static Map<String, UploadTask> uploadInfoMap;
  private static Map<String, DownloadInfo> downloadInfoMap;
}
