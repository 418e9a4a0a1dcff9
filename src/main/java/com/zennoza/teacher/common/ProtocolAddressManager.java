/*
 * Centralizes the server endpoint URLs the client calls, most of them built by appending a fixed
 * path to addressPrefix, which defaults to a fixed host unless the teacher.server system property
 * is set. The static constants are concatenated once, when the class initializes. The instance
 * getters, reached through the lazily created singleton from instance(), concatenate on every
 * call, so only the getters reflect a later assignment to addressPrefix. Several constants are
 * String.format patterns with %s and %d placeholders, and a run of constants near the end holds
 * bare paths with no prefix. getSmallClassShareUrl adds the user's phone number to a share link in
 * one case.
 */
package com.zennoza.teacher.common;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * A single instance, created lazily by instance(), carries the per-product map and the instance
 * getters; the static constants need no instance and are ready as soon as the class loads.
 */
public class ProtocolAddressManager {
    /**
     * Read once at class initialization; System.getProperty returns the second argument when
     * teacher.server is unset. It is declared before every constant that uses it, and static
     * initializers run in textual order, so each constant sees this value rather than null.
     * Because it is public and not final, code can reassign it, but the constants below keep the
     * value read at initialization; only the instance getters and strings built afterwards pick up
     * a new prefix.
     */
    public static String addressPrefix = System.getProperty("teacher.server", "https://service.example");
    /**
     * Stays null until the first instance() call, and is only read or written while holding the
     * class lock taken there.
     */
    private static ProtocolAddressManager mInstance;
    /**
     * Entries added through setProductAddress. HashMap keeps one value per key, so a repeated
     * product replaces its earlier address, and a null key or value is accepted.
     */
    private HashMap<String, String> mProductProtocolAddress = new HashMap<String, String>();

    /**
     * Private so that instance() is the only way to obtain an object.
     */
    private ProtocolAddressManager() {
        // Runs inside the constructor, before instance() assigns mInstance, so whatever this step
        // sets up is in place when the first caller receives the object.
        presetProductAddress();
    }

    /**
     * Returns the shared instance and creates it on the first call. The null check and the
     * creation sit in one synchronized block on the class object. Two threads calling at once
     * therefore cannot both see null and build two instances. Later calls still take the lock but
     * only return the stored object.
     */
    public static ProtocolAddressManager instance() {
        synchronized (ProtocolAddressManager.class) {
            // Only the first caller finds null; every later call skips construction and gets the
            // same object.
            if (mInstance == null) {
                mInstance = new ProtocolAddressManager();
            }
            return mInstance;
        }
    }

    /**
     * Called once from the constructor; with an empty body, the map starts with no entries.
     */
    private void presetProductAddress() {
    }

    /**
     * Adds the entry for product to the map held by the singleton, replacing any earlier address
     * stored under the same product.
     */
    public void setProductAddress(String product, String address) {
        mProductProtocolAddress.put(product, address);
    }

    /**
     * Concatenates on each call, so the result follows the current addressPrefix. PROTOCOL_ADDRESS
     * holds the same path but was fixed at class initialization. For example, with prefix P the
     * result is P/LoginServer/px.json, and after addressPrefix is reassigned to Q the next call
     * gives Q/LoginServer/px.json.
     */
    public String getProtocolAddress(String product) {
        return addressPrefix + "/LoginServer/px.json";
    }

    /**
     * Same per-call construction as getProtocolAddress, pointing at the appServlet path that
     * KNOWLEDGE_DOWNLOAD also holds as a fixed constant.
     */
    public String getOriginalProtocolAddress(String product) {
        return addressPrefix + "/LoginServer/appServlet";
    }

    /**
     * Per-call counterpart of eduAdminAddress and GET_SAVE_SCHOOL_HOME_PAGE, which share this path
     * but were fixed when the class loaded.
     */
    public String getEduManageProtocolAddress(String product) {
        return addressPrefix + "/LoginServer/px/school.json";
    }

    /** 上传设备token */
    public String geUploadTokenAddress() {
        // Rebuilds the device-token upload address from the current prefix each time it is called.
        return addressPrefix + "/LoginServer/umeng/upload_device_token.json";
    }

    /** 服务器地址 */
    public static final String SERVER_ADDRESS = addressPrefix + "/LoginServer/servlet/FileUpload";

    /**
     * Like every prefixed constant in this class, this value is computed once during class
     * initialization; reassigning addressPrefix afterwards leaves it unchanged.
     */
    public static final String CTH_DOWNLOAD_URL = addressPrefix + "/LoginServer/versionUpdateServlet";

    /** 头像地址 */
    public static final String COVER_DOWNLOAD_ADDRESS = addressPrefix + "/LoginServer/downloadServlet/";

    /** 教务管理协议地址 */
    public static final String eduAdminAddress = addressPrefix + "/LoginServer/px/school.json";

    /** 上传文件 */
    public static final String FILE_UPLOAD = addressPrefix + "/LoginServer/px/file/upload.json";
    /**
     * Not final, so code may reassign it at run time; its initial value still uses the prefix read
     * at class initialization.
     */
    public static String VOICE_FILE_UPLOAD = addressPrefix + "/LoginServer/voiceFileUploadServlet";

    /**
     * Also reassignable, and likewise initialized from the prefix in effect when the class loaded.
     */
    public static String FILE_UPLOAD_FOR_OCR = addressPrefix + "/LoginServer/px/file/uploadForOcr.json";

    /** 下载文件 */
    public static final String FILE_DOWNLOAD = addressPrefix + "/LoginServer/px/file/download.json";

    /** 知识大全下载地址 */
    public static final String KNOWLEDGE_DOWNLOAD = addressPrefix + "/LoginServer/appServlet";

    /** 微课地址 */
    public static final String FIND_ALL_MIC_BY_SCHOOL = addressPrefix
            + "/LoginServer/course/findAllBySchoolAndKnowledge.json";

    /**
     * The microcourse constants from here on are split across two source lines. The concatenation
     * still happens once at class load and yields the prefix followed by the whole path.
     */
    public static final String FIND_MY_MIC_BY_TEACHER = addressPrefix
            + "/LoginServer/course/findAllByTeachersAndKnowledge.json";

    public static final String COUNT_MIC_BY_TEACHER = addressPrefix
            + "/LoginServer/course/countByTeacherGroupBySubject.json";

    public static final String COUNT_MIC_BY_SCHOOL = addressPrefix
            + "/LoginServer/course/countBySchoolGroupBySubject.json";

    public static final String GET_MIC_COURE_LIST_BY_USER_ID = addressPrefix
            + "/LoginServer/course/findAllByUserGroupByKnowledge.json";

    public static final String GET_MIC_COURE_LIST_BY_SCHOOL_ID = addressPrefix
            + "/LoginServer/course/countAllBySchoolGroupByKnowledge.json";

    public static final String COUNT_MIC_BY_TEACHER_KNOWLEDGE = addressPrefix
            + "/LoginServer/course//countByTeachersGroupByKnowledge.json";

    public static final String COUNT_MIC_BY_SCHOOL_KNOWLEDGE = addressPrefix
            + "/LoginServer/course/countBySchoolGroupByKnowledge.json";

    /**
     * The getters from here down recompute prefix plus path on every call. They need an object
     * from instance(), but they reflect the current addressPrefix.
     */
    public String getMicCourseCountAddress() {
        return addressPrefix + "/LoginServer/course/countByUser.json";
    }

    public String getMicCourseLookList() {
        return addressPrefix + "/LoginServer/course/findViewList.json";
    }

    public String getMicComments() {
        return addressPrefix + "/LoginServer/course/comment/findAllByCourse.json";
    }

    public String getAddMicComment() {
        return addressPrefix + "/LoginServer/course/comment/add.json";
    }

    /** 获取微课推送的学生列表 */
    public String getStuListByMicCourse() {
        // Builds the address for the student list of a pushed microcourse from the prefix in
        // effect at call time.
        return addressPrefix + "/LoginServer/pupil/findAllByCoursePushed.json";
    }

    /** 获取学习计划推送的学生列表 */
    public String getStuListByStudyPlanId() {
        // Same per-call pattern, for the students a study plan was pushed to.
        return addressPrefix + "/LoginServer/pupil/findAllByStudyPlanPushed.json";
    }


    /**
     * The messaging-token addresses are fixed at class load like the other constants, so they do
     * not follow later prefix changes.
     */
    public static final String GET_TOKEN_ABOUT_IM = addressPrefix + "/LoginServer/im/getToken.json";
    public static final String UPDATE_TOKEN_ABOUT_IM = addressPrefix + "/LoginServer/im/updateToken.json";


    /** 个人首页用户好友获取协议地址=============start */
    // 增加好友
    public static final String URL_IM_ADD_FRIEND = addressPrefix + "/LoginServer/friend/add.json";
    // 删除好友
    public static final String URL_IM_DEL_FRIEND = addressPrefix + "/LoginServer/friend/delete.json";

    // 获取好友邀请请求列表
    public static final String GET_FRIEND_REQ_LIST = addressPrefix + "/LoginServer/friend/getRequestList.json";

    // 删除好友邀请请求
    public static final String GET_DEL_FRIEND_REQ_LIST = addressPrefix + "/LoginServer/friend/request/delete.json";

    // 获取好友列表
    public static final String GET_FRIEND_LIST = addressPrefix + "/LoginServer/friend/findAll.json";

    // 获取好友状态
    public static final String GET_FRIEND_STATUS = addressPrefix + "/LoginServer/friend/request/findOne.json";

    // 获取老师列表
    public static final String GET_TEACHER_LIST = addressPrefix + "/LoginServer/friend/findMyTeachers.json";

    // 获取群列表
    public static final String GET_TEAM_LIST = addressPrefix + "/LoginServer/im/team/findAll.json";

    // 获取群成员列表
    public static final String GET_TEAM_MEMBERS_LIST = addressPrefix + "/LoginServer/im/team/members.json";

    // 获取推荐好友
    public static final String GET_FRIEND_RECOMMEND_LIST = addressPrefix + "/LoginServer/friend/recommend.json";

    // 搜索好友
    public static final String GET_SEARCH_FRIEND_LIST = addressPrefix + "/LoginServer/user/searchByKeyword.json";

    /** 个人首页用户好友获取协议地址=============end */

    /************ 微课参数请求地址 *************/

    /**
     * 分享所有班级的微课
     * */
    public String getShareMicroCourse() {
        // The returned URL ends with courseId= and nothing is appended here, so the caller adds
        // the course id directly after it.
        return addressPrefix + "/LoginServer/resources/course/index.html?courseId=";
    }

    /**
     * 老师分享班级的微课
     * */
    public String getShareNormalClass() {
        // Ends with classId=, so the caller appends the class id. Because this URL already carries
        // a query, it suits getSmallClassShareUrl, which joins its parameter with &.
        return addressPrefix + "/LoginServer/resources/class_share/class.html?classId=";
    }

    /**
     * 老师分享公开课的微课
     * */
    public String getSharePublicClass() {
        // Same shape as getShareNormalClass, for the school-level page; the caller appends the
        // class id after classId=.
        return addressPrefix + "/LoginServer/resources/class_share/class_school.html?classId=";
    }

    /**
     * 小班分享链接：类型为0且有手机号时附加手机号参数
     */
    public String getSmallClassShareUrl(String url, UserInfo info, int type) {
        // Appends the phone parameter only when all four conditions hold: type is 0, url is
        // non-empty, info is non-null, and info.phoneNumber is non-empty. TextUtils.isEmpty treats
        // null and zero-length strings alike. The parameter is joined with &, so url is expected
        // to carry a query already. For example, url S?classId=7 with type 0 and phoneNumber 5
        // gives S?classId=7&phoneNumber=5. Any other case returns url unchanged, including a null
        // url.
        return type == 0 && !TextUtils.isEmpty(url) && info != null && !TextUtils.isEmpty(info.phoneNumber)
                ? url + "&phoneNumber=" + info.phoneNumber : url;
    }

    /**
     * 退出聊天群
     */
    public static final String GET_QUIT_TEAM = addressPrefix + "/LoginServer/im/team/leave.json";

    /************ 获取老师可布置微课个数参数请求地址 *************/
    public static final String GET_TEA_MIC_AND_STU_NUMBER = addressPrefix
            + "/LoginServer/user/teacher/courseNumAndPupilNum.json";

    /** 邀请班级同学 **/
    public static final String GET_INVITE_CLASSMATE = addressPrefix
            + "/LoginServer/resources/friend/add_friend_by_phonenumber.html?userId=%s&userType=%s&appType=cth&schoolId=%d";

    /** 邀请老师 **/
    public static final String GET_INVITE_TEACHER = addressPrefix
            + "/LoginServer/resources/friend/ctb.html?userId=%s&userType=%s&appType=ctb";

    /** 获取通信账号参数 **/
    public static final String GET_ACCOUNT = addressPrefix + "/LoginServer/im/getAccid.json";

    /** 校管获取学生 **/
    public static final String SCHOOL_GET_STUDENT = addressPrefix + "/LoginServer/pupil/findAllByBindSchool.json";

    /** 获取学生加入校内班级列表 **/
    public static final String GET_STU_JOIN_SCHOOL_CLASS_LIST = addressPrefix
            + "/LoginServer/class/findAllByPupilInSchool.json";

    /** 获取账户资金信息（可提现金额等） **/
    public static final String GET_ACCOUNT_MONEY_INFO = addressPrefix + "/LoginServer/account/water/index.json";

    /** 获取账本收入和提现流水列表 **/
    public static final String GET_TRANSLATION_INFO_LIST = addressPrefix + "/LoginServer/withdraw/findAll.json";

    /** 根据订单Id获取订单详情 **/
    public static final String GET_ORDER_DETAIL_BY_ORDER_ID = addressPrefix + "/LoginServer/order/findOne.json";

    /** 提现参数请求地址 **/
    public static final String APPLY_WITHDRAW = addressPrefix + "/LoginServer/payment/withdraw/apply.json";

    /** 获取收益流水-账单列表 **/
    public static final String GET_ORDER_LIST = addressPrefix + "/LoginServer/order/dailyOrderDetails.json";

    /** 获取提现手续费费率 **/
    public static final String GET_COMMISSION_PROPORTION = addressPrefix
            + "/LoginServer/withdraw/getWithdrawCommissionProportion.json";

    /** 获取顾问班列表 **/
    public static final String GET_CONSULT_CLASS_LIST = addressPrefix
            + "/LoginServer/feeClass/findAllByConsultUser.json";

    /** 获取当日订单总量 **/
    public static final String GET_CURRENT_DAY_ORDER__LIST = addressPrefix + "/LoginServer/order/orderDetails.json";

    /** 绑定学校时填写邀请码 **/
    public static final String GET_ENTER_SCHOOL_URL = addressPrefix + "/LoginServer/order/tagged.json";

    /**
     * 打印无答案
     * */
    public static final String GET_PRINT_NO_ANSWER_URL = addressPrefix
            + "/LoginServer/resources/topic/printnew.html?topicIds=%s";

    /**
     * 打印 答案
     * */
    public static final String GET_PRINT_URL = addressPrefix + "/LoginServer/resources/topic/print.html?topicIds=%s";

    /**
     * A String.format pattern whose %d needs an integral argument such as an int or long; passing
     * a String throws IllegalFormatConversionException. For example, schoolId 12 yields the prefix
     * followed by /LoginServer/px/file/schoolCover/download?schoolId=12. The field is not final,
     * so it can be reassigned.
     */
    public static String SCHOOL_BANNER_BG_URL = addressPrefix
            + "/LoginServer/px/file/schoolCover/download?schoolId=%d";

    /**
     * Holds the same address that getProtocolAddress returns, but fixed at class initialization
     * instead of rebuilt on each call.
     */
    public static final String PROTOCOL_ADDRESS = addressPrefix + "/LoginServer/px.json";

    /****************** 保存和获取学校主页相关信息 ****************/
    public static final String GET_SAVE_SCHOOL_HOME_PAGE = addressPrefix + "/LoginServer/px/school.json";

    /** 根据用户或学校id获取课程列表(非微课布置) **/
    public static final String GET_USER_OR_SCHOOL_MICCOURSE_LIST = addressPrefix
            + "/LoginServer/course/countByUserWithSchoolGroupByKnowledge.json";

    /** 添加或修改公开课 **/
    public static final String GET_ADD_OR_MODIFY_PUBLIC_CLASS = addressPrefix
            + "/LoginServer/openCourse/save.json";
    /** 删除公开课 **/
    public static final String GET_DEL_PUBLIC_CLASS = addressPrefix + "/LoginServer/openCourse/del.json";

    /** 根据用户id获取公开课列表 **/
    public static final String GET_PUBLIC_CLASS_LIST_BY_USER_ID = addressPrefix
            + "/LoginServer/openCourse/findAllByUser.json";

    /** 根据学校id获取公开课列表 **/
    public static final String GET_PUBLIC_CLASS_LIST_BY_SCHOOL_ID = addressPrefix
            + "/LoginServer/openCourse/findAllBySchool.json";

    /** 根据公开课id获取公开课详情 **/
    public static final String GET_PUBLIC_CLASS_DETAIL = addressPrefix + "/LoginServer/openCourse/findOne.json";

    /** 根据公开课id获取公开课学生列表 **/
    public static final String GET_STU_LIST_BY_PUBLIC_CLASS_ID = addressPrefix
            + "/LoginServer/pupil/findAllByOpenCourse.json";

    /** 获取公开课分享地址 **/
    public static final String GET_SHARE_PUBLIC_CLASS = addressPrefix
            + "/LoginServer/resources/class_share/open_course.html?id=%d&downloadFlag=%s&schoolId=%d";

    /** 获取分享学校主页的链接 **/
    public static final String GET_SHARE_SCHOOL_HOME_PAGE = addressPrefix
            + "/LoginServer/resources/school/add.html?schoolId=%d";

    /** 删除微课布置 */
    public static final String GET_DEL_MICRO_COURSE = addressPrefix + "/LoginServer/course/delete.json";

    /** 获取噢课班权限 */
    public static final String GET_FEE_CLASS_PERMISSION = addressPrefix + "/LoginServer/feeClass/hasPermission.json";

    /** 创建噢课班 */
    public static final String GET_CREATE_FEE_CLASS = addressPrefix + "/LoginServer/feeClass/add.json";

    /** 更新噢课班 */
    public static final String GET_UPDATE_FEE_CLASS = addressPrefix + "/LoginServer/feeClass/update.json";

    /** 更新噢课班顾问ID */
    public static final String GET_UPDATE_FEE_CLASS_CONSULT_ID = addressPrefix
            + "/LoginServer/feeClass/updateConsultUser.json";

    /** 获取噢课班列表 */
    public static final String GET_FEE_CLASS_LIST_BY_USER_ID = addressPrefix
            + "/LoginServer/feeClass/findAllByUser.json";

    /** 获取噢课班列表 */
    public static final String GET_FEE_CLASS_LIST_BY_SCHOOL_ID = addressPrefix
            + "/LoginServer/feeClass/findAllBySchool.json";

    /** 获取进行中的噢课班列表 */
    public static final String GET_FEE_CLASS_LIST_ON_GOING_BY_USER_ID = addressPrefix
            + "/LoginServer/feeClass/findOngoingList.json";

    /** 获取结束的噢课班列表 */
    public static final String GET_FEE_CLASS_LIST_HAS_END_BY_USER_ID = addressPrefix
            + "/LoginServer/feeClass/findHasEndedList.json";

    /** 审核噢课班 */
    public static final String GET_AUDIT_FEE_CLASS = addressPrefix + "/LoginServer/feeClass/audit.json";

    /** 根据学校id获取已审核的噢课班列表 */
    public static final String GET_AUDIT_FEE_CLASS_LIST_BY_SCHOOL = addressPrefix
            + "/LoginServer/feeClass/findAllAuditedBySchool.json";

    /** 根据学校id获取未审核的噢课班列表 */
    public static final String GET_UN_AUDIT_FEE_CLASS_BY_SCHOOL = addressPrefix
            + "/LoginServer/feeClass/findAllUnauditedBySchool.json";

    /** 获取该班的课程安排订单列表 */
    public static final String GET_DAILY_ORDER_DETAILS = addressPrefix
            + "/LoginServer/order/dailyOrderDetails.json";

    /** 获取噢课班订单列表 */
    public static final String GET_ORDER_LIST_BY_FEE_CLASS_ID = addressPrefix
            + "/LoginServer/feeClass/findOrderList.json";

    /** 获取小班订单列表 */
    public static final String GET_ORDER_LIST_BY_SMALL_CLASS_ID = addressPrefix
            + "/LoginServer/order/findOrderList";

    /** 退出噢课班顾问 */
    public static final String QUIT_CONSULT = addressPrefix + "/LoginServer/feeClass/consultUser/exit.json";

    /** 分享噢课班 */
    public static final String SHARE_FEE_CLASS = addressPrefix
            + "/LoginServer/resources/feeClass/index.html?feeClassId=%d&schoolId=%d";

    /** 获取学校内用户列表 */
    public static final String GET_SCHOOL_USER_LIST = addressPrefix
            + "/LoginServer/user/findAllBySchool.json";

    /** 获取噢课班学生列表 */
    public static final String GET_FEE_CLASS_STU_LIST = addressPrefix
            + "/LoginServer/feeClass/paid/members.json";

    /** 根据类型获取答疑列表 */
    public static final String GET_ANSWER_SQUARE_LIST = addressPrefix
            + "/LoginServer/aq/teacher/findAll.json";
    /** 根据老师ID获取我的答疑列表 */
    public static final String GET_MY_ANSWER_SQUARE_LIST = addressPrefix
            + "/LoginServer/aq/teacher.json";
    /** 根据问题ID获取答疑信息 */
    public static final String GET_ANSWER_INFO = addressPrefix
            + "/LoginServer/aq/teacher/findAnswerInfo.json";
    /** 根据老师ID获取关注的试题类别 */
    public static final String GET_ANSWER_SQUARE_CONDITIONS_LIST = addressPrefix
            + "/LoginServer/aq/teacher/findAllByConcernedSubjects.json";
    /** 申请答疑 */
    public static final String GET_PRE_ANSWER = addressPrefix
            + "/LoginServer/aq/teacher/preAnswer.json";
    /** 放弃答疑 */
    public static final String GET_GIVE_UP_ANSWER = addressPrefix
            + "/LoginServer/aq/teacher/cancelAnswer.json";
    /** 完成答疑 */
    public static final String GET_FINISH_ANSWER = addressPrefix
            + "/LoginServer/aq/teacher/finishAnswer.json";
    /** 查询试题是否处于答疑状态 */
    public static final String GET_ANSWER_IS_ASKING = addressPrefix
            + "/LoginServer/aq/topic/isAsking.json";
    /** 设置答疑关注信息 */
    public static final String GET_CONCERNED_SUBJECTS = addressPrefix
            + "/LoginServer/aq/teacher/setConcernedSubjects.json";
    /** 获取答疑记录 */
    public static final String GET_ANSWER_RECORD = addressPrefix
            + "/LoginServer/aq/teacher/answerRecord.json";
    /** 查询所有未完成的答疑 */
    public static final String GET_ANSWER_STATUS_SCHOOL = addressPrefix
            + "/LoginServer/aq/school/answerstatus.json";
    /** 查询老师是否有未完成的答疑 */
    public static final String GET_ANSWER_STATUS_TEACHER = addressPrefix
            + "/LoginServer/aq/teacher/answerstatus.json";
    /** 查询用户未完成的答疑列表 */
    public static final String GET_UNFINISHED_ANSWER_LIST = addressPrefix
            + "/LoginServer/aq/teacher/findOneQuestioningByYouself.json";
    /** 查询问题相关的微课列表 */
    public static final String GET_MIC_COURSE_LIST_BY_QUESTION_ID = addressPrefix
            + "/LoginServer/aq/findAllCourseByQuestion.json";
    /*****************************作业*********************************/
    /**
     * 创建作业
     * */
    public static final String GET_CREATE_HOMEWORK = addressPrefix
            + "/LoginServer/homework/teacher/addHomework.json";

    /**
     * 发布作业
     * */
    public static final String GET_SEND_HOMEWORK = addressPrefix
            + "/LoginServer/homework/teacher/sendHomeWork.json";

    /** 分享学习报告 */
    public static final String SHARE_LEARN_REPORT = addressPrefix
            + "/learningReport/learningReport.html?reportId=%d&pupilId=%d&createTime=%s";

    /** 获取微课跟踪数据 */
    public static final String GET_TOPIC_TREND_URL = "/LoginServer/sc/topicsTrend";

    /** 获取学习记录跟踪数据 */
    public static final String GET_LEARN_RECORD_TREND = "/LoginServer/sc/recordTrend";

    /** 获取考试、综合成绩跟踪数据 */
    public static final String GET_EXAM_OR_OVERALL_SCORE_TREND = "/LoginServer/sc/scoreTrend";

    /** 获取校内考试学生成绩数据 */
    public static final String GET_PUPIL_EXAM_INFO = "/LoginServer/sc/recordScore";

    /** 获取学生近期校内考试成绩 */
    public static final String GET_PUPIL_IN_CLASS_EXAM_SCORE = "/LoginServer/sc/lastExamResults";

    /** 获取报注名单数据 */
    public static final String GET_REGISTER_STUDENT_LIST = "/LoginServer/act/registerPupils/";

    /** 根据老师获取学校信息 */
    public static final String GET_SCHOOL_INFO_BY_TEA_ID = "/LoginServer/user/schoolInfo";

    /** 确认发送学习报告 */
    public static final String GET_SEND_LEARN_REPORT_URL = "/LoginServer/sc/sendReport";

    /** 获取历史学习报告 */
    public static final String GET_LEARN_REPORT_HISTORY = "/LoginServer/sc/reportsHistory";

    /** 获取最新学习报告详情 */
    public static final String GET_LEARN_REPORT_DETAIL = "/LoginServer/sc/reportDetail";

    /**
     * 老师获取活动模板接口
     * */
    public static final String GET_ACTIVITY_TEMPLATE_URL = "/LoginServer/act/templates";

    /**
     * 老师获取活动模板详情接口
     * */
    public static final String GET_ACTIVITY_TEMPLATE_DETAIL_URL = "/LoginServer/act/templateDetail/";

    /**
     * 老师获取已创建的活动列表
     * */
    public static final String GET_ACTIVITY_LIST = "/LoginServer/act/activities/";

    /**
     * 老师创建活动接口地址（创建、发布、修改）
     * */
    public static final String SAVE_ACTIVITY_PAGE = "/LoginServer/act/saveActivity";

    /**
     * 老师获取活动详情
     * */
    public static final String GET_ACTIVITY_DETAIL = "/LoginServer/act/activityDetail/";


    /**
     * 老师预览活动页面接口
     * */
    public static final String PREVIEW_ACTIVITY_PAGE = "/LoginServer/act/pagePreview";


    /**
     * 下载活动模板图片文件
     * */
    public static final String DOWNLOAD_ACTIVITY_IMAGE_FILE = "/LoginServer/file/template/download";
    /**
     * 根据活动id活动列表中的活动老师获取删除作废活动
     * */
    public static final String GET_DEL_ACTIVITY_URL = "/LoginServer/act/deleteActivity/";

    /**
     * 根据图片id删除文件
     * */
    public static final String GET_DEL_IMAGE_BY_ID_URL = "/LoginServer/file/img/delete";

    /**
     * 根据模板id删除预览后的模板
     * */
    public static final String DEL_PREVIEW_ACT_TEMPLATE = "/LoginServer/act/deletePage";

    /**
     * 获取课件列表
     * */
    public static final String GET_CLASS_MIC_LIST = "/LoginServer/classCourse/getClassCourseList";

    /**
     * 删除课件
     * */
    public static final String DELETE_CLASS_MIC = "/LoginServer/classCourse/delete";

    /**
     * 保存课件
     */
    public static final String SAVE_CLASS_MIC = "/LoginServer/classCourse/save";

    /**
     * Reassignable like the other non-final endpoints, and built from the prefix at class
     * initialization. Unlike the bare paths just above it, this value already includes
     * addressPrefix, so a caller joining paths to a host must not prefix it again.
     */
    public static String GET_ORDER_INFO = addressPrefix + "/LoginServer/payment/smallClass/getOrder";
}
