/*
 * Holds the app's shared constants as static fields of one class with no methods. These are
 * directory paths on external storage, file and encoding settings, request codes for picking,
 * capturing, mosaicking and cropping images, and integer event codes that report the success,
 * failure, time-out or empty result of each server operation. String keys, user types, binding
 * flags, payment types and withdrawal statuses are also kept here. Every path except the system
 * album is built by concatenating onto APP_ROOT_DIR when the class initializes. Most path fields
 * are not final, so any code may reassign them and every later reader sees the new value.
 */
package com.zennoza.teacher.common;

import com.zennoza.teacher.utils.LocalFileUtils;

import java.io.File;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument one. The
 * int and String constants with literal values are compile-time constants, so callers inline them.
 * Reading them does not initialize this class, and changing one needs the callers recompiled.
 * Reading a path field does initialize the class, which calls getExternalStoragePath() twice: once
 * for APP_ROOT_DIR and once for SYSTEM_ALBUM_SAVE_DIR.
 */
public class Event {
    /**
     * Computed once, when the class initializes. A later change in the external storage path is
     * not picked up. Every path below is concatenated from this field, so it must stay declared
     * above them: static fields initialize in textual order. For a storage path of "/sdcard" this
     * yields "/sdcard/ZennoZa/".
     */
    public static final String APP_ROOT_DIR = LocalFileUtils.getExternalStoragePath() + File.separator + "ZennoZa" + File.separator;
    /**
     * Not final and starts equal to the root itself rather than a subfolder, so a reassignment
     * here leaves APP_ROOT_DIR unchanged.
     */
    public static String IMG_PATH = APP_ROOT_DIR;
    /**
     * Final, unlike the paths below it; for root "/sdcard/ZennoZa/" this is
     * "/sdcard/ZennoZa/Crash/".
     */
    public static final String CRASH_DIR = APP_ROOT_DIR + "Crash" + File.separator;
    public static final String PAKAGE_NAME = "com.zennoza.teacher";
    public static final String FILE_PREFIX = "file://";

    /**
     * Each path from here on ends with File.separator, so a file name can be appended with no
     * extra separator. They are plain statics, so a value assigned at runtime replaces the
     * computed one for every reader.
     */
    public static String SHARE_FILE_PATH = APP_ROOT_DIR + "ShareFiles" + File.separator;
    public static String VOICE_FILE_PATH = APP_ROOT_DIR + "voice" + File.separator;
    public static String VIDEO_THUMNAIL_PATH = APP_ROOT_DIR + "videoThumnail" + File.separator;
    public static String SCHOOL_ACTIVITY_IMAGE_PATH = APP_ROOT_DIR + "activity" + File.separator;
    /**
     * Two levels deep: for root "/sdcard/ZennoZa/" this is "/sdcard/ZennoZa/Image/cache/".
     */
    public static String HEADER_AND_TOPIC_IMAGE_CACHE_PATH = APP_ROOT_DIR + "Image" + File.separator + "cache" + File.separator;
    /**
     * Built like the image cache path: for root "/sdcard/ZennoZa/" it is
     * "/sdcard/ZennoZa/videoFirstFrame/cache/".
     */
    public static String VIDEO_FIRST_FRAME = APP_ROOT_DIR + "videoFirstFrame" + File.separator + "cache" + File.separator;
    public static String COMPRESS_CACHE_PATH = APP_ROOT_DIR + "CompressCacheImage" + File.separator;
    public static String IMG_TEMP_PATH = APP_ROOT_DIR + "temp" + File.separator;
    public static String PICTURE_SAVE_DIR = APP_ROOT_DIR + "LocalPicture" + File.separator;
    /**
     * The only path not built on APP_ROOT_DIR; it calls getExternalStoragePath() again and lands
     * outside the app folder, e.g. "/sdcard/DCIM/Camera/" for storage "/sdcard".
     */
    public static String SYSTEM_ALBUM_SAVE_DIR = LocalFileUtils.getExternalStoragePath() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
    public static String MIAO_JIANG_PATH = APP_ROOT_DIR + "MiaoJiang" + File.separator;
    public static String NETEASE_PATH = APP_ROOT_DIR + "IM" + File.separator;
    public static String APK_VERSION_UPDATE = APP_ROOT_DIR + "apk" + File.separator;

    /**
     * A date pattern with hyphens in place of colons and spaces, so a formatted timestamp has
     * neither character and can sit inside a file name.
     */
    public static final String CRASH_DATA_FORMAT = "yyyy-MM-dd-HH-mm-ss";
    public static final String CUO_TI_BAO = "ZennoZa";
    /**
     * A charset name string, in the form accepted by calls such as String.getBytes(String) and
     * URLEncoder.encode(String, String).
     */
    public static final String ENCODE = "UTF-8";
    /**
     * Includes the leading dot, so it is appended straight to a base name: "rec" + ".wav" gives
     * "rec.wav".
     */
    public static final String VOICE_FILE_SUFFIX = ".wav";
    /**
     * Request codes that tell apart the image steps: picking, capturing, mosaicking and cropping,
     * in first and second rounds. PHOTO_CAPTURE is 0x11, which is 17.
     */
    public static final int PHOTO_PICK = 39;// 相册选取
    public static final int PHOTO_CAPTURE = 0x11;// 相机拍照
    public static final int PHOTO_SECOND_PROMOSAIC = 40;
    public static final int ANSWER_SECOND_PROMOSAIC = 48;
    public static final int PHOTO_PROMOSAIC = 32;
    public static final int PHOTO_SECOND_CROPED = 41;// 裁剪
    public static final int ANSWER_SECOND_CROPED = 49;
    /**
     * ANSWER_PICK and ANSWER_RESULT are 295 and 296, while the other request codes here are below
     * 60.
     */
    public static final int ANSWER_PICK = 295;// 老师答题相册选取
    public static final int ANSWER_RESULT = 296;// 老师答题选取结果
    public static final int ANSWER_SECOND_PICK = 52;// 老师二次选图
    public static final int TOPIC_KNOWLEDGE_SELECT = 292;

    // login/register
    public static final int EVENT_LOGIN_FAIL = 0x66;
    public static final int EVENT_LOGIN_SUCCESS = 0x65;
    public static final int EVENT_REGISTER_FAIL = 0x68;
    public static final int EVENT_REGISTER_SUCCESS = 0x67;
    public static final int EVENT_REGISTER_USER_EXIST = 0x69;
    public static final int EVENT_LOGIN_TIME_OUT = 0x6A;
    public static final int EVENT_RIGISTER_VERIFY_CODE_INVALIDATE = 0x6B;
    public static final int EVENT_RIGISTER_VERIFY_CODE_ERROR = 0x6C;
    /**
     * 0x6F is 111, the top of the login/register run, even though it is declared after it.
     */
    public static final int EVENT_REQUEST_TIME_OUT = 0x6F;
    public static final int EVENT_GET_VERTIFICATION_SUCCESS = 0x6D;
    public static final int EVENT_GET_VERTIFICATION_FAILD = 0x6E;
    /**
     * 0xD6 and 0xD7 are 214 and 215, inside the run of admin codes that follows rather than next
     * to the login codes.
     */
    public static final int EVENT_UPDATE_USER_INFO_SUCCESS = 0xD6;
    public static final int EVENT_UPDATE_USER_INFO_FAILD = 0xD7;

    /**
     * Class-admin outcomes run from 0xCC to 0xD9, which is 204 to 217, skipping 214 and 215 used
     * just above.
     */
    public static final int EVENT_REMOVE_STU_FROM_CLASS_SUCCESS = 0xCC;
    public static final int EVENT_REMOVE_STU_FROM_CLASS_FAILD = 0xCD;
    public static final int EVENT_ADD_ADMIN_SUCCESS = 0xCE;
    public static final int EVENT_ADD_ADMIN_FAILD = 0xCF;
    public static final int EVENT_GET_ADMIN_LIST_SUCCESS = 0xD0;
    public static final int EVENT_GET_ADMIN_LIST_FAILD = 0xD1;
    public static final int EVENT_DEL_ADMIN_SUCCESS = 0xD2;
    public static final int EVENT_DEL_ADMIN_FAILD = 0xD3;
    public static final int EVENT_GET_TEACHER_LIST_SUCCESS = 0xD4;
    public static final int EVENT_GET_TEACHER_LIST_FAILD = 0xD5;
    public static final int EVENT_EDU_ADMIN_ADD_CLASS_SUCCESS = 0xD8;
    public static final int EVENT_EDU_ADMIN_ADD_CLASS_FAILD = 0xD9;

    /**
     * 218 and 219 continue directly after 0xD9 (217). These are decimal, unlike the hex
     * neighbours.
     */
    public static final int EVENT_HAS_PAY_SUCCESS = 218;
    public static final int EVENT_HAS_NOT_PAY = 219;

    // class
    public static final int EVENT_ADD_CLASS_SUCCESS = 0x71;
    public static final int EVENT_ADD_CLASS_FAILD = 0x72;
    public static final int EVENT_GET_ALL_CLASS_INFO_SUCCEESS = 0x73;
    public static final int EVENT_GET_ALL_CLASS_INFO_FAILD = 0x74;
    public static final int EVENT_UPDATE_CLASS_INFO_SUCCESS = 0x7C;
    public static final int EVENT_UPDATE_CLASS_INFO_FAILD = 0x7d;
    public static final int EVENT_GET_SUBJECTS_SUCCESS = 0x7e;
    public static final int EVENT_GET_SUBJECTS_FAIL = 0x7f;
    public static final int EVENT_GET_GRADE_SUCCESS = 0x80;
    public static final int EVENT_GET_GRADE_FAIL = 0x81;
    public static final int EVENT_DEL_CLASS_INFO_SUCCESS = 0x82;
    public static final int EVENT_DEL_CLASS_INFO_FAILD = 0x83;
    public static final int EVENT_ADD_WILL_TEACH_SUCCESS = 0x84;
    /**
     * 0x532 is 1330, far from its success partner 0x84 (132) and the rest of this run.
     */
    public static final int EVENT_ADD_WILL_TEACH_FAILED = 0x532;
    public static final int EVENT_GET_WILL_TEACH_SUCCESS = 0x85;
    public static final int EVENT_GET_WILL_TEACH_FAILED = 0x86;
    public static final int EVENT_GET_TOPICBYID_SUCCESS = 0x87;
    public static final int EVENT_GET_TOPICBYID_FAILED = 0x88;
    public static final int EVENT_APPLY_FOR_SCHOOL_SUCCESS = 0x8D;
    public static final int EVENT_APPLY_FOR_SCHOOL_FAILED = 0x8E;
    public static final int EVENT_GET_BINDING_SCHOOL_SUCCESS = 0x8F;
    public static final int EVENT_GET_BINDING_SCHOOL_FAILED = 0x90;
    public static final int EVENT_GET_SCHOOL_INFO_SUCCESS = 0x91;
    public static final int EVENT_GET_SCHOOL_INFO_FAILED = 0x92;
    public static final int EVENT_CHECK_BIND_SCHOOL_SUCCESS = 0x93;
    public static final int EVENT_CHECK_BIND_SCHOOL_FAILED = 0x94;
    public static final int EVENT_GET_TODAY_WILL_TEACH_COUNT_SUCCESS = 0x95;
    public static final int EVENT_GET_TODAY_WILL_TEACH_COUNT_FAILED = 0x96;
    /**
     * 151 is 0x97, written in decimal, and it follows 0x96 (150) above.
     */
    public static final int EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS = 151;
    public static final int EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD = 152;
    /**
     * 0x8B and 0x8C are 139 and 140, filling the gap just below 0x8D (141).
     */
    public static final int EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_SUCCESS = 0x8B;

    public static final int EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_FAILED = 0x8C;

    /**
     * 0xa1 to 0xa4 are 161 to 164.
     */
    public static final int EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS = 0xa1;
    public static final int EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED = 0xa2;
    public static final int EVENT_GET_KNOWLEDGEPOINT_SUCCESS = 0xa3;
    public static final int EVENT_GET_KNOWLEDGEPOINT_FAIL = 0xa4;

    /**
     * 0x9f and 0xa0 are 159 and 160, placed just below the 0xa1 run above; the codes up to 0xb2
     * (178) follow.
     */
    public static final int EVENT_GET_TEACHER_NEWADD_STU_LIST_SUCCESS = 0x9f;
    public static final int EVENT_GET_TEACHER_NEWADD_STU_LIST_FAILED = 0xa0;
    public static final int EVENT_GET_RECENT_WEEK_SUCCESS = 0xa5;
    public static final int EVENT_GET_RECENT_WEEK_FAILED = 0xa6;
    public static final int EVENT_GET_TOPIC_BY_KNOWLEDGE_SUCCESS = 0xa7;
    public static final int EVENT_GET_TOPIC_BY_KNOWLEDGE_FAILED = 0xa8;
    public static final int EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS = 0xa9;
    public static final int EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED = 0xaa;
    public static final int EVENT_GET_MAILBOX_SUCCESS = 0xab;
    public static final int EVENT_GET_MAILBOX_FAILED = 0xac;
    public static final int EVENT_FEED_BACK_SUCCESS = 0xad;
    public static final int EVENT_FEED_BACK_FAILED = 0xae;
    /**
     * 232 and 233 are written in decimal, while the codes around them are hex in the 0xa0 to 0xb0
     * range.
     */
    public static final int EVENT_SUBMIT_FEEDBACK_SUCCESS = 232;
    public static final int EVENT_SUBMIT_FEEDBACK_FAILD = 233;
    public static final int EVENT_GET_VIDEO_IMAGE_URL_SUCCESS = 0xaf;
    public static final int EVENT_GET_VIDEO_IMAGE_URL_FAILD = 0xb0;
    public static final int EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_SUCCESS = 0xb1;

    public static final int EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_FAILD = 0xb2;

    /**
     * 0x77 to 0x79 are 119 to 121. NO_CLASS_ID is a third outcome next to success and failure, so
     * a handler that checks only those two will not match it.
     */
    public static final int EVENT_ADD_STUDENT_TO_CLASS_SUCCESS = 0x77;

    public static final int EVENT_ADD_STUDENT_TO_CLASS_FAILD = 0x78;

    public static final int EVENT_ADD_STUDENT_TO_CLASS_NO_CLASS_ID = 0x79;

    /**
     * 0x76 and 0x75 are 118 and 117; failure is declared before success here.
     */
    public static final int EVENT_GET_TODAY_TOPICS_FAILED = 0x76;

    public static final int EVENT_GET_TODAY_TOPICS_SUCCESS = 0x75;

    public static final int EVENT_MICRO_COURSE_SAVE_SUCCESS = 244;
    public static final int EVENT_MICRO_COURSE_SAVE_FAIL = 245;
    public static final int EVENT_SCHOOL_GET_STUDENT_SUCCESS = 249;
    public static final int EVENT_SCHOOL_GET_STUDENT_FAIL = 250;
    public static final int EVENT_STUDENT_JOIN_CLASS_SUCCESS = 255;
    public static final int EVENT_STUDENT_JOIN_CLASS_FAIL = 256;
    public static final int EVENT_UPLOAD_IMAGE_SUCCESS = 261;
    public static final int EVENT_UPLOAD_IMAGE_FAIL = 262;

    /**
     * 0x10a and 0x10b are 266 and 267.
     */
    public static final int EVENT_ADD_PUBLIC_CLASS_SUCCESS = 0x10a;

    public static final int EVENT_ADD_PUBLIC_FAILD = 0x10b;

    public static final int EVENT_GET_FEE_CLASS_LIST_BY_ID_SUCCESS = 282;
    public static final int EVENT_GET_FEE_CLASS_LIST_BY_ID_FAILED = 283;
    public static final int EVENT_GET_FEE_CLASS_PERMISSION_BY_ID_SUCCESS = 278;
    public static final int EVENT_GET_FEE_CLASS_PERMISSION_BY_ID_FAILED = 279;
    /**
     * 2800 and 2810 are ten apart instead of adjacent, and an order of magnitude above the nearby
     * 278 to 291 codes.
     */
    public static final int EVENT_UPDATE_FEE_CLASS_SUCCESS = 2800;
    public static final int EVENT_UPDATE_FEE_CLASS_FAIL = 2810;
    public static final int EVENT_GET_ORDER_LIST_BY_FEE_CLASS_ID_SUCCESS = 290;
    public static final int EVENT_GET_ORDER_LIST_BY_FEE_CLASS_ID_FAILED = 291;
    public static final int EVENT_GET_DAILY_ORDER_DETAILS_SUCCESS = 288;
    public static final int EVENT_GET_DAILY_ORDER_DETAILS_FAILED = 289;

    /**
     * 0x11C to 0x11F are 284 to 287.
     */
    public static final int EVENT_AUDIT_FEE_CLASS_SUCCESS = 0x11C;

    public static final int EVENT_AUDIT_FEE_CLASS_FAILED = 0x11D;

    public static final int EVENT_GET_AUDIT_FEE_CLASS_LIST_SUCCESS = 0x11E;

    public static final int EVENT_GET_AUDIT_FEE_CLASS_LIST_FAILED = 0x11F;

    /**
     * 0x128 and 0x129 are 296 and 297.
     */
    public static final int EVENT_GET_SCHOOL_USER_LIST_SUCCESS = 0x128;

    public static final int EVENT_GET_SCHOOL_USER_LIST_FAILED = 0x129;

    /**
     * 0x101 and 0x102 are 257 and 258; the get-home-page pair continues in decimal at 259 and 260.
     */
    public static final int EVENT_SAVE_SCHOOL_HOME_PAGE_SUCCESS = 0x101;

    public static final int EVENT_SAVE_SCHOOL_HOME_PAGE_FAIL = 0x102;

    public static final int EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS = 259;

    public static final int EVENT_GET_SCHOOL_HOME_PAGE_FAIL = 260;

    // 问答广场响应
    public static final int EVENT_GET_ANSWER_SQUARE_SUCCESS = 0x131;
    public static final int EVENT_GET_ANSWER_SQUARE_FAIL = 0x132;

    /**
     * Success is decimal 3050 and failure is hex 0xBF4, which is 3060, ten apart.
     */
    public static final int EVENT_GET_MY_ANSWER_SQUARE_SUCCESS = 3050;
    public static final int EVENT_GET_MY_ANSWER_SQUARE_FAIL = 0xBF4;

    /**
     * 0x125 is 293.
     */
    public static final int EVENT_GET_TAG_TIME_OUT = 0x125;

    public static final int EVENT_CHECK_IS_PAY_TIME_OUT = 250;

    /**
     * String values, not ints; they are matched with equals() on their text.
     */
    public static final String CLASS_DETAIL_ALL_STUDENT = "all_student";
    public static final String CLASS_DETAIL_ALL_KNOWLEDGE = "all_knowledge";

    // 标签
    public static final int EVENT_ADD_TAG_TO_DATABASE_SUCCESS = 0x133;
    public static final int EVENT_ADD_TAG_TO_DATABASE_FAIL = 0x130;
    public static final int EVENT_DEL_TAG_SUCCESS = 0x131;
    public static final int EVENT_DEL_TAG_FAILED = 0x132;
    public static final int EVENT_ADD_TAG_TO_NET_SUCCESS = 0x129;
    /**
     * Lowercase role names with underscores. Matching is case-sensitive with equals(), so
     * "Teacher" would not match USER_TYPE_TEACHER.
     */
    public static final String USER_TYPE_STUDENT = "student";
    public static final String USER_TYPE_EDU_ADMIN = "edu_admin";
    public static final String USER_TYPE_TEACHER = "teacher";
    public static final String USER_TYPE_HEAD_MASTER = "head_master";
    /**
     * Binding status is kept as the strings "1", "0" and "-1", not ints, so it must be compared
     * with equals(), or parsed first before comparing numerically.
     */
    public static final String BINDING_FLAG_OK = "1";
    public static final String BINDING_FLAG_WAITING_CHECK = "0";
    public static final String BINDING_FLAG_REFUSE = "-1";
    /**
     * Lowercase payment channel identifiers, matched by exact string.
     */
    public static final String TYPE_ALIPAY = "alipay";
    public static final String TYPE_WECHAT = "weixin";
    /**
     * Plain ints 1 and 2; the HeaderTitleType annotation declared below does not restrict any
     * parameter to them.
     */
    public static final int HEADER_TYPE_TOPIC_COUNT = 1;
    public static final int HEADER_TYPE_STU_RANK = 2;
    /**
     * 0x12f and 0x130 are 303 and 304.
     */
    public static final int EVENT_ENTER_SCHOOL_SUCCESS = 0x12f;
    public static final int EVENT_ENTER_SCHOOL_FAIL = 0x130;

    /**
     * 0x12d and 0x12e are 301 and 302; the order-list pair 0x12b and 0x12c below are 299 and 300.
     */
    public static final int EVENT_CHANGE_CLASS_TEACHER_SUCCESS = 0x12d;

    public static final int EVENT_CHANGE_CLASS_TEACHER_FAIL = 0x12e;

    public static final int EVENT_ORDER_LIST_SUCCESS = 0x12b;

    public static final int EVENT_ORDER_LIST_FAIL = 0x12c;

    public static final int EVENT_GET_TAG_FAILED = 0x126;
    /**
     * 0x3F1 and 0x3F0 are 1009 and 1008, well above every event code here, with the school type
     * one above the users type.
     */
    public static final int TYPE_SCHOOL_MIC_COURSE = 0x3F1;
    public static final int TYPE_USERS_MIC_COURSE = 0x3F0;

    /**
     * 0x127 and 0x128 are 295 and 296.
     */
    public static final int EVENT_ORDER_DETAIL_SUCCESS = 0x127;

    public static final int EVENT_ORDER_DETAIL_FAIL = 0x128;
    /**
     * A String holding Chinese text meaning the phone number already exists, not an int code, so
     * it cannot join an int switch with the event codes.
     */
    public static final String EVENT_PHONE_IS_EXISTS = "手机号已存在";
    public static final int EVENT_GET_COMMISSION_PROPORTION_SUCCESS = 294;
    public static final int EVENT_GET_COMMISSION_PROPORTION_FAIL = 295;
    /**
     * Uppercase status words; a status string is compared to these by exact text.
     */
    public static final String WIDTHDRAW_STATUS_ERROR = "ERROR";
    public static final String WIDTHDRAW_STATUS_NOT_PAY = "NOT_PAY";
    public static final String WIDTHDRAW_STATUS_SUCCESS = "SUCCESS";
    /**
     * Its dotted prefix is not PAKAGE_NAME, so code matching this action must use this literal and
     * not build one from PAKAGE_NAME.
     */
    public static final String ACTION_TAG_DB_CHANGED = "com.yangment.cuotiben.tagschanged";
    /**
     * 0x14B is 331.
     */
    public static final int GET_MICRO_COURSE_LIST = 0x14B;

    public static final int EVENT_GET_ORDER_INFO_SUCCESS = 280;
    public static final int EVENT_GET_ORDER_INFO_FAIL = 281;
    public static final int EVENT_APPLY_WITHDRAW_SUCCESS = 297;
    public static final int EVENT_APPLY_WITHDRAW_FAIL = 298;
    public static final int EVENT_GET_TRANSACTION_LIST_SUCCESS = 289;
    public static final int EVENT_GET_TRANSACTION_LIST_FAIL = 290;
    public static final int EVENT_GET_SCHOOL_INFO_SIMPLY_SUCCESS = 0x12A;
    public static final int EVENT_GET_SCHOOL_INFO_SIMPLY_FAILED = 0x12B;
    /**
     * 0x143 and 0x144 are 323 and 324.
     */
    public static final int EVENT_DOWNLOAD_VOID_SUCCESS = 0x143;
    public static final int EVENT_DOWNLOAD_VOID_FAIL = 0x144;
    public static final int EVENT_GET_SEND_OR_SIMILITY_MIC_NUMBER_SUCCESS = 263;
    public static final int EVENT_GET_SEND_OR_SIMILITY_MIC_NUMBER_FAIL = 264;
    public static final int EVENT_GET_MIC_LIST_BY_TOPIC_ID_SUCCESS = 265;
    public static final int EVENT_GET_MIC_LIST_BY_TOPIC_ID_FAIL = 266;
    public static final int EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_SUCCESS = 264;
    public static final int EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD = 265;
    public static final int EVENT_GET_USE_ZENNOZA_NUMBER_SUCCESS = 262;
    public static final int EVENT_GET_USE_ZENNOZA_NUMBER_FAILD = 263;
    public static final int EVENT_GET_USE_CUOTIHUI_NUMBER_SUCCESS = 264;
    public static final int EVENT_GET_USE_CUOTIHUI_NUMBER_FAILD = 265;
    public static final int EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS = 270;
    public static final int EVENT_GET_SUBJECT_MIC_NUMBER_FAILD = 271;
    public static final int EVENT_GET_MICRO_COURSE_BY_ID_SUCCESS = 268;
    public static final int EVENT_GET_MICRO_COURSE_BY_ID_FAILD = 269;
    public static final int EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS = 274;
    public static final int EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED = 275;
    /**
     * 0x13D and 0x13E are 317 and 318.
     */
    public static final int EVENT_GET_ANSWER_INFO_SUCCESS = 0x13D;
    public static final int EVENT_GET_ANSWER_INFO_FAIL = 0x13E;
    public static final int EVENT_GET_CONSULT_CLASS_LIST_FAIL = 0x126;
    public static final int EVENT_GET_CONSULT_CLASS_LIST_SUCCESS = 0x125;
    public static final int EVENT_QUIT_CONSULT_SUCCESS = 0x124;
    public static final int EVENT_QUIT_CONSULT_FAILED = 0x125;
    /**
     * Value equals the field name in lowercase, unlike KEY_VIDEO_ID below.
     */
    public static final String KEY_MIC_COURSE_IS_SELECT_MODEL = "key_micro_course_is_select_model";
    public static final int EVENT_GET_IS_ASKING_SUCCESS = 0x13B;
    public static final int EVENT_GET_IS_ASKING_FAIL = 0x13C;
    /**
     * 30900 and 31000 are decimal and 100 apart, unlike the adjacent pairs around them.
     */
    public static final int EVENT_GET_ANSWER_PERMISSION_SUCCESS = 30900;
    public static final int EVENT_GET_ANSWER_PERMISSION_FAIL = 31000;
    /**
     * 0x123 and 0x124 are 291 and 292.
     */
    public static final int EVENT_GET_ACCOUNT_MONEY_SUCCESS = 0x123;
    public static final int EVENT_GET_ACCOUNT_MONEY_FAIL = 0x124;
    public static final int EVENT_CREATE_FEE_CLASS_SUCCESS = 280;
    public static final int EVENT_CREATE_FEE_CLASS_FAIL = 281;
    /**
     * 0x139 and 0x13A are 313 and 314.
     */
    public static final int EVENT_SET_CONCERNED_SUBJECTS_SUCCESS = 0x139;
    public static final int EVENT_SET_CONCERNED_SUBJECTS_FAIL = 0x13A;
    public static final String KEY_ADD_MIC_TYPE = "key_add_mic_type";
    /**
     * 0x135 to 0x138 are 309 to 312; 0x133 and 0x134 are 307 and 308; 0x145 and 0x146 are 325 and
     * 326.
     */
    public static final int EVENT_GET_PRE_ANSWER_SUCCESS = 0x135;
    public static final int EVENT_GET_PRE_ANSWER_FAIL = 0x136;
    public static final int EVENT_GET_FINISH_ANSWER_SUCCESS = 0x137;
    public static final int EVENT_GET_FINISH_ANSWER_FAIL = 0x138;
    public static final int EVENT_GET_ANSWER_SQUARE_CONDITIONS_SUCCESS = 0x133;
    public static final int EVENT_GET_ANSWER_SQUARE_CONDITIONS_FAIL = 0x134;
    public static final int EVENT_GET_UNFINISHED_ANSWER_SUCCESS = 0x145;
    public static final int EVENT_GET_UNFINISHED_ANSWER_FAIL = 0x146;

    /**
     * 0x141 and 0x142 are 321 and 322.
     */
    public static final int EVENT_GET_ASK_ANSWER_SUCCESS = 0x141;
    public static final int EVENT_GET_ASK_ANSWER_FAIL = 0x142;
    /**
     * 0xC8 to 0xCB are 200 to 203.
     */
    public static final int EVENT_GET_ONE_CLASS_STU_SUCCESS = 0xC8;
    public static final int EVENT_GET_ONE_CLASS_STU_FAILD = 0xC9;
    public static final int EVENT_GET_ONE_CLASS_STU_TOPIC_SUCCESS = 0xCA;
    public static final int EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD = 0xCB;

    /**
     * 0x140 and 0x13F are 320 and 319, with failure declared first.
     */
    public static final int EVENT_GET_ANSWER_RECORD_FAIL = 0x140;
    public static final int EVENT_GET_ANSWER_RECORD_SUCCESS = 0x13F;
    /**
     * Success is decimal 231 and failure is hex 0xE8, which is 232.
     */
    public static final int EVENT_GET_FRIEND_VERIFY_LIST_SUCCESS = 231;
    public static final int EVENT_GET_FRIEND_VERIFY_LIST_FAIL = 0xE8;
    public static final int EVENT_GET_FRIEND_RECOMMEND_LIST_SUCCESS = 237;
    public static final int EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL = 238;

    public static final int EVENT_GET_SEARCH_FRIEND_LIST_SUCCESS = 239;
    public static final int EVENT_GET_SEARCH_FRIEND_EAM_LIST_FAIL = 240;
    public static final int EVENT_GET_FILTER_CLASS_LIST_SUCCESS = 240;
    public static final int EVENT_GET_FILTER_CLASS_LIST_FAILD = 241;
    public static final int EVENT_REMOVE_BIND_SCHOOL_SUCCESS = 242;
    public static final int EVENT_REMOVE_BIND_SCHOOL_FAILD = 243;
    public static final int EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS = 234;
    public static final int EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD = 235;
    public static final int EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_SUCCESS = 230;
    public static final int EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_FAILD = 231;
    public static final int EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS = 228;
    public static final int EVENT_GET_STUDY_PLAN_FROM_CLASS_FAILD = 229;
    public static final int EVENT_SEND_MESSAGE_SUCCESS = 224;
    public static final int EVENT_SEND_MESSAGE_FAILD = 225;
    public static final int EVENT_GET_MESSAGE_LIST_BY_CLASS_SUCCESS = 226;
    public static final int EVENT_GET_MESSAGE_LIST_BY_CLASS_FAILD = 227;
    public static final int EVENT_GET_FANS_SUCCESS = 220;
    public static final int EVENT_GET_FANS_FAILD = 221;
    public static final int EVENT_SEND_STUDY_PLAN_SUCCESS = 222;
    public static final int EVENT_SEND_STUDY_PLAN_FAILD = 223;
    public static final int EVENT_GET_TEACHER_INFO_SUCCESS = 290;
    public static final int EVENT_GET_TEACHER_INFO_FAILD = 291;
    public static final int EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS = 238;
    public static final int EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD = 239;

    public static final int EVENT_GET_SIMILITY_TOPIC_SUCCESS = 0x10A;

    public static final int EVENT_GET_SIMILITY_TOPIC_FAILD = 0x10B;

    /**
     * 340 and 341 are decimal; the IM friend codes that follow are hex.
     */
    public static final int EVENT_GET_IM_TOKEN_INFO_SUCCESS = 340;

    public static final int EVENT_GET_IM_TOKEN_INFO_FAIL = 341;

    /**
     * 0x156 and 0x157 are 342 and 343.
     */
    public static final int EVENT_IM_ADD_FRIEND_SUCCESS = 0x156;

    public static final int EVENT_IM_ADD_FRIEND_FAIL = 0x157;

    /**
     * 0x162 and 0x163 are 354 and 355; the agree pair 0x160 and 0x161 are 352 and 353, and the
     * status pair 0x164 and 0x165 are 356 and 357.
     */
    public static final int EVENT_IM_REJECT_ADD_FRIEND_SUCCESS = 0x162;

    public static final int EVENT_IM_REJECT_ADD_FRIEND_FAIL = 0x163;

    public static final int EVENT_IM_AGREE_ADD_FRIEND_SUCCESS = 0x160;

    public static final int EVENT_IM_AGREE_ADD_FRIEND_FAIL = 0x161;

    public static final int EVENT_IM_GET_FRIEND_STATUS_SUCCESS = 0x164;

    public static final int EVENT_IM_GET_FRIEND_STATUS_FAIL = 0x165;
    public static final int EVENT_QUIT_TEAM_SUCCESS = 243;
    public static final int EVENT_QUIT_TEAM_FAIL = 244;

    public static final int EVENT_GET_TEAM_LIST_SUCCESS = 235;
    /**
     * 0xEC is 236.
     */
    public static final int EVENT_GET_TEAM_LIST_FAIL = 0xEC;

    public static final int EVENT_GET_TEACHER_MICRO_NUMBER_SUCCESS = 251;
    public static final int EVENT_GET_TEACHER_MICRO_NUMBER_FAIL = 252;

    /**
     * Success is decimal 344 and failure is hex 0x159, which is 345.
     */
    public static final int EVENT_IM_DELETE_FRIEND_SUCCESS = 344;

    public static final int EVENT_IM_DELETE_FRIEND_FAIL = 0x159;

    /**
     * A separate outcome from failure: a request that returns no data is reported with its own
     * code, so a handler for the failure code alone will not see it.
     */
    public static final int EVENT_GET_DATA_IS_EMPTY = 237;
    public static final int EVENT_GET_CLASS_LIST_IS_EMPTY = 236;
    /**
     * 0x107 is 263.
     */
    public static final int EVENT_GET_KNOWLEDGE_NO = 0x107;
    public static final int EVENT_MIC_COMMENT_SUCCESS = 0x10C;
    public static final int EVENT_MIC_COMMENT_FAIL = 0x10D;
    /**
     * Success 334 is one above failure 333, the reverse of most pairs.
     */
    public static final int EVENT_UPDATE_TOPIC_SUCCESS = 334;
    public static final int EVENT_UPDATE_TOPIC_FAIL = 333;

    public static final int EVENT_GET_MIC_BY_CONDITION_SUCCESS = 0x10C;
    public static final int EVENT_GET_MIC_BY_CONDITION_FAILD = 0x10D;

    /**
     * 0xFD and 0xFE are 253 and 254.
     */
    public static final int EVENT_SCHOOL_REMOVE_STUDENT_SUCCESS = 0xFD;
    public static final int EVENT_SCHOOL_REMOVE_STUDENT_FAIL = 0xFE;
    /**
     * 0x10E and 0x10F are 270 and 271; the delete pair 0x114 and 0x115 are 276 and 277.
     */
    public static final int EVENT_STU_LIST_BY_MICRO_COURSE_SUCCESS = 0x10E;
    public static final int EVENT_STU_LIST_BY_MICRO_COURSE_FAIL = 0x10F;
    public static final int EVENT_DEL_MICRO_COURSE_SUCCESS = 0x114;
    public static final int EVENT_DEL_MICRO_COURSE_FAIL = 0x115;
    /**
     * Success is decimal 3270 and failure is hex 0xCD0, which is 3280.
     */
    public static final int EVENT_CREATE_TOPIC_SUCCESS = 3270;
    public static final int EVENT_CREATE_TOPIC_FAIL = 0xCD0;
    public static final int EVENT_DEL_FRIEND_VERIFY_LIST_SUCCESS = 241;
    public static final int EVENT_DEL_FRIEND_VERIFY_LIST_FAIL = 0xF2;

    public static final int EVENT_SEND_HOMEWORK_SUCCESS = 329;
    public static final int EVENT_SEND_HOMEWORK_FAIL = 330;
    /**
     * 332 sits between the send-homework pair (329, 330) and the create-homework pair (327, 328).
     */
    public static final int SEND_EXIST_COURSE = 332;
    public static final int EVENT_CREATE_HOMEWORK_SUCCESS = 327;
    public static final int EVENT_CREATE_HOMEWORK_FAIL = 328;

    /**
     * Success is decimal 336 and failure is hex 0x14f, which is 335, one below it.
     */
    public static final int EVENT_UPLOAD_TOPIC_SUCCESS = 336;
    public static final int EVENT_UPLOAD_TOPIC_FAIL = 0x14f;

    /**
     * 2661 and 2671 are ten apart, like the 2800 and 2810 fee-class pair.
     */
    public static final int EVENT_DEL_PUBLIC_CLASS_SUCCESS = 2661;
    public static final int EVENT_DEL_PUBLIC_CLASS_FAILD = 2671;
    /**
     * 0x10e to 0x113 are 270 to 275.
     */
    public static final int EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_SUCCESS = 0x10e;
    public static final int EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED = 0x10f;
    public static final int EVENT_GET_PUBLIC_CLASS_DETAIL_SUCCESS = 0x110;
    public static final int EVENT_GET_PUBLIC_CLASS_DETAIL_FAILED = 0x111;
    public static final int EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_SUCCESS = 0x112;
    public static final int EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL = 0x113;
    /**
     * 0x100 to 0x103 are 256 to 259.
     */
    public static final int EVENT_CLASS_OVER_SUCCESS = 0x100;
    public static final int EVENT_CLASS_OVER_FAILD = 0x101;
    /**
     * The stored key is "videoDescId", not the field name, so lookups must use this constant or
     * that exact text.
     */
    public static final String KEY_VIDEO_ID = "videoDescId";
    public static final int EVENT_COMPLETE_WILL_TEACH_SUCCESS = 0x102;
    public static final int EVENT_COMPLETE_WILL_TEACH_FAILD = 0x103;
    /**
     * 0xf4 and 0xf5 are 244 and 245.
     */
    public static final int EVENT_REMOVE_WILL_TEACH_SUCCESS = 0xf4;
    public static final int EVENT_REMOVE_WILL_TEACH_FAILD = 0xf5;
    /**
     * 0xfb to 0xff are 251 to 255.
     */
    public static final int EVENT_GET_CLASS_LIST_BY_STUDENT_ID_SUCCESS = 0xfb;
    public static final int EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL = 0xfc;
    public static final int EVENT_GET_KNOWLEDGE_FROM_TOPIC_SUCCESS = 0xfc;
    public static final int EVENT_GET_KNOWLEDGE_FROM_TOPIC_FAILD = 0xfd;
    public static final int EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_SUCCESS = 0xfe;
    public static final int EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD = 0xff;

    /**
     * 0xF5 to 0xF9 are 245 to 249.
     */
    public static final int EVENT_GET_TEAM_MEMBERS_LIST_SUCCESS = 0xF5;
    public static final int EVENT_GET_TEAM_MEMBERS_LIST_FAIL = 0xF6;
    public static final int EVENT_MICRO_COURSE_PUSH_SUCCESS = 0xf8;
    public static final int EVENT_MICRO_COURSE_PUSH_FAIL = 0xf9;
    public static final int EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS = 0xf6;
    public static final int EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL = 0xf7;

    public static final int EVENT_GET_IM_USER_INFO_SUCCESS = 0xf7;
    public static final int EVENT_GET_IM_USER_INFO_FAIL = 0xf8;
    /**
     * 0x99 to 0x9e are 153 to 158, just after the 0x95 and 0x96 codes and 151 and 152.
     */
    public static final int EVENT_GET_CLASS_STATISTIC_SUCCESS = 0x99;
    public static final int EVENT_GET_CLASS_STATISTIC_FAILED = 0x9a;
    public static final int EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS = 0x9b;
    public static final int EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED = 0x9c;
    public static final int EVENT_GET_URGENT_TOPIC_SUCCESS = 0x9d;
    public static final int EVENT_GET_URGENT_TOPIC_FAILED = 0x9e;
    /**
     * The numeric order is teacher 1, student 2, class 3, even though class is declared first.
     */
    public static final int SIGN_LIST_TYPE_CLASS = 3;

    public static final int SIGN_LIST_TYPE_TEACHER = 1;

    public static final int SIGN_LIST_TYPE_STUDENT = 2;

    /**
     * 3090 and 3100 are ten apart, the same spacing as the 3050 and 3060 pair above.
     */
    public static final int EVENT_GIVE_UP_ANSWER_SUCCESS = 3090;
    public static final int EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL = 3100;

    /**
     * Declares no elements and carries no meta-annotations, so it enforces nothing by itself. With
     * Java's default CLASS retention it is kept in class files but cannot be read by reflection at
     * runtime.
     */
    public @interface HeaderTitleType {}

    /**
     * Built the same way as HeaderTitleType, with no elements and default retention, so it does
     * not limit values to the SIGN_LIST_TYPE_ constants.
     */
    public @interface SignListType {}
}
