/*
 * Gathers constants for a content provider: column names for the knowledge-point, tag and grade
 * tables, a Uri for each table, and helpers that build a Uri for one row by id. Each
 * knowledge-point subject has its own table, named by the path segment after the authority, so
 * callers choose the table by choosing the constant or helper for that subject. Most table Uris
 * carry a notify query parameter set to true or false, passing the caller's choice on to the
 * provider; the grade Uri has none. Nothing here queries the provider; it only supplies names and
 * addresses.
 */
package com.zennoza.teacher.common;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and content URIs for the provider at authority com.zennoza.database.settings.
 */
public class ApplicationSettings {
    /**
     * Shared base for the column classes; BaseColumns supplies _ID and _COUNT, and the userType
     * column stores 1 for a parent or 2 for a pupil.
     */
    public static interface BaseAppColumns extends BaseColumns {
        public static final String USER_TYPE = "userType";
        public static final int USER_TYPE_PARENT = 1;
        public static final int USER_TYPE_PUPIL = 2;
    }

    /**
     * Column names and Uris for the knowledge-point tables, one table per subject.
     */
    public static final class KnowledgePoints implements BaseAppColumns {
        /**
         * Redeclares _ID with the same value as BaseColumns._ID, hiding it; the id column is
         * separate from this row key.
         */
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String LEVEL = "level";
        public static final String GRADE = "grade";
        public static final String PID = "pid";
        public static final String CONTENT = "content";
        public static final String VERSION = "version";
        public static final String SUBJECT_TYPE = "subjectType";

        /**
         * Each subject has a pair of Uris, notify=true and notify=false, that are otherwise
         * identical.
         */
        public static final Uri CHINESE_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/chinese?notify=true");
        public static final Uri CHINESE_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/chinese?notify=false");
        public static final Uri MATH_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/math?notify=true");
        public static final Uri MATH_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/math?notify=false");
        public static final Uri ENGLISH_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/english?notify=true");
        public static final Uri ENGLISH_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/english?notify=false");
        public static final Uri PHYSICS_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/physics?notify=true");
        public static final Uri PHYSICS_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/physics?notify=false");
        public static final Uri CHEMISTRY_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/chemistry?notify=true");
        public static final Uri CHEMISTRY_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/chemistry?notify=false");
        public static final Uri BIOLOGY_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/biology?notify=true");
        public static final Uri BIOLOGY_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/biology?notify=false");
        public static final Uri HISTORY_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/history?notify=true");
        public static final Uri HISTORY_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/history?notify=false");
        public static final Uri POLITICS_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/politics?notify=true");
        public static final Uri POLITICS_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/politics?notify=false");
        /**
         * Geography has only the notify=true form, and no per-id helper exists for it below.
         */
        public static final Uri GEOGRAPHY_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/geography?notify=true");
        public static final Uri TOEFL_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/toefl?notify=true");
        public static final Uri TOEFL_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/toefl?notify=false");

        /**
         * Appends the id as a path segment, then the notify flag; a boolean concatenates as the
         * text true or false, so getChineseContentUri(42, false) gives the chinese table Uri with
         * path segment 42 and query notify=false, the same form as the constants above. A negative
         * id goes in as is, giving a segment such as -1.
         */
        public static Uri getChineseContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/chinese/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        /**
         * Built the same way as the Chinese helper with the math table path; the helpers below
         * differ only in that path segment.
         */
        public static Uri getMathContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/math/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        public static Uri getEnglishContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/english/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        public static Uri getPhysicsContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/physics/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        public static Uri getChemistryContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/chemistry/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        public static Uri getBiologyContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/biology/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        public static Uri getHistoryContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/history/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        public static Uri getPoliticsContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/politics/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }

        /**
         * TOEFL table helper in the same form: id 3 with doNotify true gives path segment toefl/3
         * and notify=true.
         */
        public static Uri getToeflContentUri(long id, boolean doNotify) {
            String uriString = "content://com.zennoza.database.settings/toefl/" + id;
            uriString += "?notify=" + doNotify;
            return Uri.parse(uriString);
        }
    }

    /**
     * Column names and Uris for the taginfo table; callers must use these exact spellings.
     */
    public static final class TagInfoColumns implements BaseAppColumns {
        public static final String ID = "id";
        public static final String ID_TYPENAME = "id_typeName";
        public static final String TYPE_NAME = "typeName";
        public static final String USER_NAME = "userName";
        public static final String TAG_ID = "tagId";
        /**
         * TAG names the topicTag column, not a column called tag.
         */
        public static final String TAG = "topicTag";
        public static final String ALIAS = "alias";
        public static final String CATEGORY = "category";
        public static final String CATEGORY_USERNAME = "categoryUsername";
        public static final String SUBJECT_TYPE = "subjectType";
        public static final String TAG_TYPE_ID = "tagTypeId";

        public static final Uri TAG_CONTENT_URI = Uri.parse("content://com.zennoza.database.settings/taginfo?notify=true");
        public static final Uri TAG_CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.zennoza.database.settings/taginfo?notify=false");
    }

    /**
     * Column names and the Uri for the grade table.
     */
    public static final class GradeListColumns implements BaseAppColumns {
        public static final String ID = "id";
        public static final String NAME = "name";

        /**
         * Unlike the other Uris, this one carries no notify parameter, so no flag reaches the
         * provider through it.
         */
        public static final Uri GRADE_LIST_URI = Uri.parse("content://com.zennoza.database.settings/grade");
    }
}
