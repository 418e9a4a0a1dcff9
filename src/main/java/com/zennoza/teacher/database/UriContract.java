/*
 * Gathers the content URIs used to reach tables under the com.zennoza.database.settings authority,
 * one nested class per table or table group. Each nested class implements ContentColumns and
 * therefore inherits the BaseColumns names _ID and _COUNT. Every URI is parsed once, when its
 * nested class loads, and is shared as a constant.
 */
package com.zennoza.teacher.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UriContract {

    /**
     * Adds nothing of its own. It lets every URI holder share the BaseColumns column names.
     */
    public interface ContentColumns extends BaseColumns {
    }

    public static final class TagInfoUris implements ContentColumns {
        /**
         * The two taginfo URIs share a path and differ only in the notify query parameter, so
         * choosing one selects notify=true or notify=false for the same table.
         */
        public final static Uri notifyTrueUri = Uri.parse("content://com.zennoza.database.settings/taginfo?notify=true");
        public final static Uri notifyFalseUri = Uri.parse("content://com.zennoza.database.settings/taginfo?notify=false");
    }

    public static final class MicroCourseUris implements ContentColumns {
        /**
         * Follows the same pattern as the taginfo pair, for the micro_course path.
         */
        public final static Uri notifyTrueUri = Uri.parse("content://com.zennoza.database.settings/micro_course?notify=true");
        public final static Uri notifyFalseUri = Uri.parse("content://com.zennoza.database.settings/micro_course?notify=false");
    }

    public static final class MiaoJiangInfoUris implements ContentColumns {
        /**
         * Has no notify parameter. MiaoJiangQueryTask queries this URI for all of its rows.
         */
        public final static Uri miaoJiangInfoUri = Uri.parse("content://com.zennoza.database.settings/miaojiang_info");
    }

    public static final class SubjectCategoryUris implements ContentColumns {
        /**
         * Provides nine subject URIs, each naming its own path under the same authority.
         */
        public final static Uri chineseUri = Uri.parse("content://com.zennoza.database.settings/chinese");
        public final static Uri mathUri = Uri.parse("content://com.zennoza.database.settings/math");
        public final static Uri englishUri = Uri.parse("content://com.zennoza.database.settings/english");
        public final static Uri physicsUri = Uri.parse("content://com.zennoza.database.settings/physics");
        public final static Uri chemistryUri = Uri.parse("content://com.zennoza.database.settings/chemistry");
        public final static Uri biologyUri = Uri.parse("content://com.zennoza.database.settings/biology");
        public final static Uri politicsUri = Uri.parse("content://com.zennoza.database.settings/politics");
        public final static Uri historyUri = Uri.parse("content://com.zennoza.database.settings/history");
        public final static Uri geographyUri = Uri.parse("content://com.zennoza.database.settings/geography");
    }

    public static final class UserInfoUris implements ContentColumns {
        /**
         * Is a single user-info URI with no query parameter.
         */
        public final static Uri userInfoUri = Uri.parse("content://com.zennoza.database.settings/userInfo");
    }

    public static final class GradeUris implements ContentColumns {
        /**
         * Provides the grade table URI.
         */
        public final static Uri gradeUri = Uri.parse("content://com.zennoza.database.settings/grade");
    }

    public static final class SubjectUris implements ContentColumns {
        /**
         * Provides the subject table URI, separate from the per-subject paths above.
         */
        public final static Uri subjectUri = Uri.parse("content://com.zennoza.database.settings/subject");
    }
}
