/*
 * Creates the uploadinfo and downloadinfo tables the first time the named database file is opened,
 * each keyed by an autoincrement id. Many columns are declared TEXT, sizes and times among them,
 * so values such as fileByteSize and createTime come back as strings. onCreate runs only for a new
 * file. Changed columns therefore reach existing installs only if VERSION is raised and onUpgrade
 * handles the change.
 */
package com.zennoza.teacher.player;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that TransferDataSet keeps its upload and download tasks in, with the
 * columns TransferDataSet writes and reads.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this statement from failing when the table is already in the file.
        db.execSQL("CREATE TABLE IF NOT EXISTS uploadinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uploadId TEXT, status INTEGER, progress INTEGER, progressText TEXT, videoIndex INTEGER, "
                + "videoId TEXT, title TEXT, tags TEXT, description TEXT, filePath TEXT, fileName TEXT, "
                + "fileByteSize TEXT, md5 TEXT, uploadServer TEXT, serviceType TEXT, priority TEXT, "
                + "encodeType TEXT, uploadOrResume TEXT, createTime TEXT, categoryId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "videoId TEXT, title TEXT, progress INTEGER, progressText TEXT, status INTEGER, "
                + "definition INTEGER, createTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
