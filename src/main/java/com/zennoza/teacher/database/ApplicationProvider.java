/*
 * Serves the tables of the local SQLite database through one content provider, taking the table
 * name from the first path segment of the request URI. Each query, insert, update and delete
 * builds a UriParts from the URI and the caller's where clause, opens the database through the
 * shared DatabaseHelper and passes table, selection and arguments to SQLiteDatabase. A URI with a
 * second path segment addresses one row by its _id column, and then the caller may not add a where
 * clause of its own. DatabaseHelper defines the schema at version 7 and brings older databases up
 * step by step, using columnExists to skip columns that are already present.
 */
package com.zennoza.teacher.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zennoza.teacher.activity.ClientApplication;
import com.zennoza.teacher.log.AppLogger;

/**
 * 其数据库处理方式是转换URI得到数据集表名，然后加入WHERE子句来决定用户请求的选择条件后查询得到数据
 */
public class ApplicationProvider extends ContentProvider {

    /**
     * Set in onCreate; each CRUD method calls getWritableDatabase on it, which opens the file and
     * runs onCreate or onUpgrade on first use.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Lets code that holds the provider, such as the application object it registers with in
     * onCreate, reach the same helper and so the same database file.
     */
    public final DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
    
    /**
     * 删除数据
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        // A table URI such as .../math passes where and selectionArgs through, so a null where
        // deletes every row of that table. An item URI such as .../math/5 deletes where _id=5, and
        // a non-empty where then throws UnsupportedOperationException. The return is the number of
        // rows removed.
        UriParts parts = new UriParts(uri, where, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int rows = db.delete(parts.table, parts.selection, parts.selectionArgs);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * 插入数据
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // The one-argument UriParts accepts only a table URI; an item URI like .../math/5 throws
        // IllegalArgumentException.
        UriParts parts = new UriParts(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // With a null nullColumnHack an empty ContentValues cannot form an INSERT.
        // SQLiteDatabase.insert reports that, and any constraint failure such as a repeated
        // courseCode in micro_course or a repeated id in a subject table, by returning -1 instead
        // of throwing.
        long id = db.insert(parts.table, null, initialValues);
        // The id is the rowid, and in tables whose id column is INTEGER PRIMARY KEY, such as math,
        // the rowid is that id. So inserting id 12 into .../math returns .../math/12, while -1
        // gives the caller null.
        if (id > 0) {
        	return ContentUris.withAppendedId(uri, id);
        }
        else {
        	return null;
        }
    }
    
    /**
     * 创建数据
     */
    @Override
    public boolean onCreate() {
    	AppLogger.debug( "---ApplicationProvider--onCreate-------onCreate()");
        // The provider's application context must be the ClientApplication instance, or the cast
        // below throws ClassCastException. Registering the provider there lets application code
        // reach the helper. The returned check is always true here, because the helper opens the database
        // lazily on the first getWritableDatabase call.
        databaseHelper = new DatabaseHelper(getContext());
        ((ClientApplication) getContext().getApplicationContext()).setProvider(this);
        return databaseHelper != null;
    }

    /**
     * 查询数据
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Same URI rules as delete: a table URI keeps the caller's selection, and an item URI
        // replaces it with _id=<id>.
        UriParts parts = new UriParts(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(parts.table);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // No grouping or having is applied; a null projection returns every column of the table.
        Cursor rs = qb.query(db, projection, parts.selection, parts.selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI, so a notifyChange on that URI through the content
        // resolver marks the cursor's data as changed for its observers.
        rs.setNotificationUri(getContext().getContentResolver(), uri);
        return rs;
    }

    /**
     * 更新数据
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        // As in delete, a table URI with a null where updates every row of the table. The return
        // is the number of rows changed.
        UriParts parts = new UriParts(uri, where, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int rows = db.update(parts.table, values, parts.selection, parts.selectionArgs);
        return rows;
    }

    /**
     * URI部分
     */
    static final class UriParts {

        /**
         * Taken unchanged from the first path segment. It must name a table created by
         * DatabaseHelper.onCreate, or the database call fails on the unknown table.
         */
        public final String table;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * Used for insert, where no selection applies, so exactly one path segment is accepted.
         */
        UriParts(Uri uri) {
            if (uri.getPathSegments().size() == 1) {
                this.table = uri.getPathSegments().get(0);
                this.selection = null;
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }

        /**
         * Two segments mean table plus row id. ContentUris.parseId reads the last segment as a
         * long, so .../chinese/42 gives table chinese and selection _id=42, and a non-numeric
         * segment throws NumberFormatException. Zero, three or more segments throw
         * IllegalArgumentException.
         */
        UriParts(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                this.table = uri.getPathSegments().get(0);
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (uri.getPathSegments().size() == 2) {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
                }
                this.table = uri.getPathSegments().get(0);
                // Filters on the _id column. In the subject tables and userInfo the primary key is
                // id, and _id is a separate column, so this does not look rows up by id there.
                this.selection = "_id=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }
    }

    /**
     * 数据库操作辅助类
     */
    static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * 数据库辅助类构造函数
         *
         * @param context 上下文环境
         */
        public DatabaseHelper(Context context) {
            // Schema version 7. Opening a file stored at a lower version runs onUpgrade, and a new
            // file runs onCreate, which already has every column the upgrade steps add.
            super(context, "ZennoZa.db", null, 7);
        }

        /**
         * 创建数据表
         *
         * @param db 数据库对象
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
        	// Each table is dropped before it is created, so this method also serves as a full
        	// rebuild when onUpgrade calls it on an existing database, discarding every row.
        	AppLogger.debug("---ApplicationProvider--onCreate--数据库表创建--");
            // 创建班级表数据
            db.execSQL("DROP TABLE IF EXISTS px_class");
            db.execSQL("CREATE TABLE px_class " +
                    "(_id INTEGER AUTO_INCREMENT PRIMARY KEY," +
                    "campus_id INTEGER," +
                    "grade_id INTEGER," +
                    "name TEXT," +
                    "create_user_id INTEGER" +
                    ");");
            // 创建教师表数据
            db.execSQL("DROP TABLE IF EXISTS px_teacher");
            db.execSQL("CREATE TABLE px_teacher " +
                    "(_id INTEGER AUTO_INCREMENT PRIMARY KEY," +
                    "name TEXT," +
                    "password TEXT," +
                    "account TEXT," +
                    "nickname TEXT," +
                    "phone_number TEXT," +
                    "email TEXT," +
                    "pointValue TEXT" +
                    ");");

            // 创建题目信息表
            // 语文数据表
            db.execSQL("DROP TABLE IF EXISTS chinese");
            // The nine subject tables, chinese through geography, share this layout, and
            // KnowledgePointQueryTask reads id, pid and content from them. Because id is the
            // primary key, a second row with the same id is rejected.
            db.execSQL("CREATE TABLE chinese " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 数学数据表
            db.execSQL("DROP TABLE IF EXISTS math");
            db.execSQL("CREATE TABLE math " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY ," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 英语数据表
            db.execSQL("DROP TABLE IF EXISTS english");
            db.execSQL("CREATE TABLE english " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 物理数据表
            db.execSQL("DROP TABLE IF EXISTS physics");
            db.execSQL("CREATE TABLE physics " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 化学数据表
            db.execSQL("DROP TABLE IF EXISTS chemistry");
            db.execSQL("CREATE TABLE chemistry " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 生物数据表
            db.execSQL("DROP TABLE IF EXISTS biology");
            db.execSQL("CREATE TABLE biology " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 政治数据表
            db.execSQL("DROP TABLE IF EXISTS politics");
            db.execSQL("CREATE TABLE politics " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 历史数据表
            db.execSQL("DROP TABLE IF EXISTS history");
            db.execSQL("CREATE TABLE history " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 地理数据表
            db.execSQL("DROP TABLE IF EXISTS geography");
            db.execSQL("CREATE TABLE geography " +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "level INTEGER," +
                    "pid INTEGER," +
                    "content TEXT," +
                    "subjectType TEXT," +
                    "grade TEXT," +
                    "version TEXT" +
                    ");");
            // 用户信息表
            db.execSQL("DROP TABLE IF EXISTS userInfo");
            db.execSQL("CREATE TABLE userInfo" +
                    "(_id INTEGER AUTO_INCREMENT ," +
                    "id INTEGER PRIMARY KEY," +
                    "userType TEXT," +
                    "userName TEXT," +
                    "password TEXT," +
                    "auth TEXT," +
                    "gender TEXT," +
                    "realName TEXT," +
                    "phoneNumber TEXT," +
                    "stage TEXT," +
                    "interestSubjects TEXT," +
                    "classId INTEGER," +
                    "headerUrlId INTEGER," +
                    "signature TEXT," +
                    "address TEXT," +
                    "schoolId INTEGER, " +
                    "registerTime TEXT, " +
                    "location TEXT," +
                    "paidFlag TEXT," +
                    "pointValue INTEGER," +
                    "schoolName TEXT," +
                    "schoolAddress TEXT," +
                    "schoolCode INTEGER," +
                    "platformAddr TEXT," +
                    "rank INTEGER," +
                    "teaNumber INTEGER," +
                    "teachingFeature TEXT," +
                    "schoolAge TEXT," +
                    "degree TEXT," +
                    "graduatedSchool TEXT," +
                    "workIn TEXT," +
                    "contactForCourse TEXT," +
                    "videoDescription TEXT" +
                    ");");
            // 班级表
            db.execSQL("DROP TABLE IF EXISTS class");
            db.execSQL("CREATE TABLE class " +
                    "(id INTEGER AUTO_INCREMENT PRIMARY KEY," +
                    "classId INTEGER," +
                    "className TEXT," +
                    "gradeId INTEGER," +
                    "subjectId INTEGER," +
                    "teacherId INTEGER," +
                    "createTime TEXT" +
                    ");");
            // 年级表
            db.execSQL("DROP TABLE IF EXISTS grade");
            db.execSQL("CREATE TABLE grade " +
                    "(id INTEGER PRIMARY KEY," +
                    "name TEXT" +
                    ");");
            // 科目表
            db.execSQL("DROP TABLE IF EXISTS subject");
            db.execSQL("CREATE TABLE subject " +
                    "(subjectId INTEGER PRIMARY KEY," +
                    "subjectType TEXT," +
                    "subjectName TEXT," +
                    "pupilId INTEGER" +
                    ");");

            // 班主任表
            db.execSQL("DROP TABLE IF EXISTS headMaster");
            db.execSQL("CREATE TABLE headMaster " +
                    "(id INTEGER PRIMARY KEY," +
                    "headMasterName TEXT," +
                    "phoneNumber TEXT," +
                    "auth TEXT," +
                    "school TEXT," +
                    "email TEXT" +
                    ");");

            AppLogger.debug("--ApplicationProvider--oncreate------execSQL---PRIMARY KEY--");
            db.execSQL("DROP TABLE IF EXISTS micro_course");
            // courseCode is UNIQUE, so a second insert with the same code is rejected and the
            // provider returns null. Columns with DEFAULT take that value when an insert leaves
            // them out, for example topicId -1 and canBeShared 1.
            db.execSQL("CREATE TABLE micro_course " +
                    "(courseId INTEGER AUTO_INCREMENT ," +
                    "courseCode TEXT UNIQUE," +
                    "userId INTEGER," +
                    "username TEXT," +
                    "userHeader TEXT," +
                    "title TEXT," +
                    "description TEXT," +
                    "questionIds TEXT," +
                    "topicId INTEGER DEFAULT(-1)," +
                    "coverId TEXT," +
                    "subjectName TEXT," +
                    "knowledgePoint TEXT," +
                    "videoIds TEXT," +
                    "price FLOAT," +
                    "topicPictureNames TEXT," +
                    "videoPaths TEXT," +
                    "coverPicturePath TEXT," +
                    "uploadId TEXT," +
                    "receiverIds TEXT," +
                    "createTime NUMERIC," +
                    "isSynchronized INTEGER DEFAULT(0)," +
                    "sendForKnowledge INTEGER DEFAULT(0)," +
                    "sendForSimilarity INTEGER DEFAULT(0)," +
                    "canBeShared INTEGER DEFAULT(1)," +
                    "topicUrlOne TEXT," +
                    "topicUrlTwo TEXT," +
                    "topicUrlThree TEXT," +
                    "videoIdOne TEXT," +
                    "videoIdTwo TEXT," +
                    "videoIdThree TEXT," +
                    "userType TEXT," +
                    "stage TEXT," +
                    "totalScore FLOAT DEFAULT(0)," +
                    "numberOfVotes INTEGER DEFAULT(0)," +
                    "isDraft INTEGER DEFAULT(0)," +
                    "videoTime INTEGER DEFAULT(0)," +
                    "questionId INTEGER DEFAULT(0)" +
                    ");");

            db.execSQL("DROP TABLE IF EXISTS miaojiang_info");
            // Holds the core columns of micro_course except sendForSimilarity, canBeShared,
            // videoTime and questionId. It adds audioPath, picturePath, progress, status (default
            // 1) and mjVideoPath, and courseCode is again UNIQUE.
            db.execSQL("CREATE TABLE miaojiang_info " +
                    "(courseId INTEGER AUTO_INCREMENT ," +
                    "courseCode TEXT UNIQUE," +
                    "userId INTEGER," +
                    "username TEXT," +
                    "userHeader TEXT," +
                    "title TEXT," +
                    "description TEXT," +
                    "questionIds TEXT," +
                    "topicId INTEGER DEFAULT(-1)," +
                    "coverId TEXT," +
                    "subjectName TEXT," +
                    "knowledgePoint TEXT," +
                    "videoIds TEXT," +
                    "price FLOAT," +
                    "topicPictureNames TEXT," +
                    "videoPaths TEXT," +
                    "coverPicturePath TEXT," +
                    "uploadId TEXT," +
                    "receiverIds TEXT," +
                    "createTime NUMERIC," +
                    "isSynchronized INTEGER DEFAULT(0)," +
                    "sendForKnowledge INTEGER DEFAULT(0)," +
                    "topicUrlOne TEXT," +
                    "topicUrlTwo TEXT," +
                    "topicUrlThree TEXT," +
                    "videoIdOne TEXT," +
                    "videoIdTwo TEXT," +
                    "videoIdThree TEXT," +
                    "userType TEXT," +
                    "stage TEXT," +
                    "totalScore FLOAT DEFAULT(0)," +
                    "numberOfVotes INTEGER DEFAULT(0)," +
                    "isDraft INTEGER DEFAULT(0), " +
                    "audioPath TEXT," +
                    "picturePath TEXT," +
                    "progress INTEGER," +
                    "status INTEGER DEFAULT(1)," +
                    "mjVideoPath TEXT);");

            // 标签库数据
            db.execSQL("DROP TABLE IF EXISTS taginfo");
            // taginfo has no primary key or unique column, so identical rows can be stored more
            // than once. The same statement is repeated in the version-7 upgrade step and the two
            // have to stay identical.
            db.execSQL("create table taginfo"
                    + " (id INTEGER,subjectType TEXT,topicTag TEXT,tagId TEXT,tagTypeId TEXT,typeName TEXT,alias TEXT,id_typeName TEXT,category TEXT,categoryUsername TEXT,userName TEXT);");
        }

        /**
         * 更新数据库
         *
         * @param db         数据库对象
         * @param oldVersion 旧版本号
         * @param newVersion 新版本号
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A stored version of 0 or below counts as 1. Each block below runs only while version
            // is under its number and then raises version, so the blocks chain; from oldVersion 4,
            // for example, the blocks for 5, 6 and 7 run in order and version ends at 7.
            int version = oldVersion <= 0 ? 1 : oldVersion;
            if (version < 2) {
                // Added here with no default, while onCreate declares sendForSimilarity
                // DEFAULT(0). Rows already present get NULL, as do later inserts that omit it on
                // an upgraded database.
                db.execSQL("ALTER TABLE micro_course ADD COLUMN sendForSimilarity INTEGER;");
                version = 2;
            }
            if (version < 3) {
                // These statements add columns named stageTEXT, totalScoreFLOAT and
                // numberOfVotesINTEGER, with the type word joined to the name. The version-4 block
                // below therefore still finds stage, totalScore and numberOfVotes missing and adds
                // them.
                db.execSQL("ALTER TABLE micro_course ADD COLUMN stageTEXT; ");
                db.execSQL("ALTER TABLE micro_course ADD COLUMN totalScoreFLOAT DEFAULT(0); ");
                db.execSQL("ALTER TABLE micro_course ADD COLUMN numberOfVotesINTEGER DEFAULT(0); ");

                db.execSQL("ALTER TABLE miaojiang_info ADD COLUMN stageTEXT; ");
                db.execSQL("ALTER TABLE miaojiang_info ADD COLUMN totalScoreFLOAT DEFAULT(0); ");
                db.execSQL("ALTER TABLE miaojiang_info ADD COLUMN numberOfVotesINTEGER DEFAULT(0); ");
                version = 3;
            }
            if (version < 4) {
                // Each column is added only when columnExists does not find it. That lets the
                // block run on a table that already has some of these columns without an ALTER
                // failing on a duplicate name.
                if (!columnExists(db, "micro_course", "stage")) {
                    db.execSQL("ALTER TABLE micro_course ADD COLUMN stage TEXT; ");
                }
                if (!columnExists(db, "micro_course", "totalScore")) {
                    db.execSQL("ALTER TABLE micro_course ADD COLUMN totalScore FLOAT DEFAULT(0); ");
                }
                if (!columnExists(db, "micro_course", "numberOfVotes")) {
                    db.execSQL("ALTER TABLE micro_course ADD COLUMN numberOfVotes INTEGER DEFAULT(0); ");
                }

                if (!columnExists(db, "miaojiang_info", "stage")) {
                    db.execSQL("ALTER TABLE miaojiang_info ADD COLUMN stage TEXT; ");
                }
                if (!columnExists(db, "miaojiang_info", "totalScore")) {
                    db.execSQL("ALTER TABLE miaojiang_info ADD COLUMN totalScore FLOAT DEFAULT(0); ");
                }
                if (!columnExists(db, "miaojiang_info", "numberOfVotes")) {
                    db.execSQL("ALTER TABLE miaojiang_info ADD COLUMN numberOfVotes INTEGER DEFAULT(0); ");
                }
                version = 4;
            }

            AppLogger.debug("devuser-----------------vesion:" + version);
            if (version < 5) {
                if (!columnExists(db, "micro_course", "videoTime")) {
                    db.execSQL("ALTER TABLE micro_course ADD COLUMN videoTime INTEGER DEFAULT(0); ");
                }
                if (!columnExists(db, "micro_course", "questionId")) {
                    db.execSQL("ALTER TABLE micro_course ADD COLUMN questionId INTEGER DEFAULT(0); ");
                }
                version = 5;
            }

            if (version < 6) {
                // Unlike onCreate, which gives canBeShared DEFAULT(1), this adds it with no
                // default, so existing rows hold NULL.
                db.execSQL("ALTER TABLE micro_course ADD COLUMN canBeShared INTEGER;");
                version = 6;
            }

            if (version < 7) {
                // 标签库数据
                db.execSQL("DROP TABLE IF EXISTS taginfo");
                db.execSQL("create table taginfo"
                        + " (id INTEGER,subjectType TEXT,topicTag TEXT,tagId TEXT,tagTypeId TEXT,typeName TEXT,alias TEXT,id_typeName TEXT,category TEXT,categoryUsername TEXT,userName TEXT);");
                version = 7;
            }

            // 未知版本时重建所有数据表
            if (version != 7) {
                // With oldVersion 7 or below, every path through the blocks above ends at version
                // 7. This full rebuild therefore runs only for an oldVersion above 7. onCreate
                // then drops and recreates all tables, and any exception is printed and swallowed
                // so the database open continues.
                try {
                    onCreate(db);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 判断字段是否存在
     *
     * @param db         数据库对象
     * @param tableName  表名
     * @param columnName 列名
     * @return 是否存在
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Reads only column names: LIMIT 0 returns no rows, but the cursor still carries the
        // table's columns, and getColumnIndex gives -1 for an absent name. A missing table or any
        // other exception is logged and yields false. tableName is joined into the SQL text, and
        // the callers here pass only literal table names.
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex(columnName);
                result = columnIndex != -1;
            }
            AppLogger.error("checkColumnExists1..." + "result=" + result + ",columnName=" + columnName
                    + ",tableName=" + tableName);
        } catch (Exception e) {
            AppLogger.error("checkColumnExists1... e=" + e.getMessage());
        } finally {
            // Closes the cursor on both the normal and the exception path.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
