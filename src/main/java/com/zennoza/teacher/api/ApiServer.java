package com.zennoza.teacher.api;

import com.zennoza.teacher.common.HomeWorkInfo;
import com.zennoza.teacher.common.ExamData;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;
import com.zennoza.teacher.common.ResultListInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ac;
import okhttp3.am;

import retrofit2.b.c;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.u_2;

/**
 * Each method maps to a path under LoginServer. Several paths are shared by two methods that
 * differ only in parameters or in result type.
 */
public interface ApiServer {

    /**
     * Shares px.json with coopTeaExitClass. Here the caller's map supplies every parameter.
     */
    @f(a = "/LoginServer/px.json")
    Observable<am> getCommon(@u_2 Map<String, String> params);

    /**
     * teacher_id and class_id use snake_case keys, unlike the camelCase keys used elsewhere.
     */
    @f(a = "/LoginServer/px.json")
    Observable<am> coopTeaExitClass(@t(a = "dataType") String dataType,
                                    @t(a = "teacher_id") int teacherId,
                                    @t(a = "class_id") int classId);

    /**
     * Same path as getAllHomeworkSatus, plus className and _pageNum. This one returns am, the
     * other a ResultListInfo<HomeWorkInfo>.
     */
    @f(a = "/LoginServer/homework/teacher/findHomeWorkStatus.json")
    Observable<am> getAllHomeworkSatus2(@t(a = "teacherId") int teacherId
            , @t(a = "submited") boolean submited
            , @t(a = "className") String className
            , @t(a = "_pageNum") int _pageNum);

    /**
     * Sends no page number, unlike getAllHomeworkSatus2.
     */
    @f(a = "/LoginServer/homework/teacher/findHomeWorkStatus.json")
    Observable<ResultListInfo<HomeWorkInfo>> getAllHomeworkSatus(@t(a = "teacherId") int teacherId,
                                                                 @t(a = "submited") boolean submited);


    @f(a = "/LoginServer/homework/teacher/findHomeWorkStatusDetail.json")
    Observable<am> getHomeWorkSubmitStatus(@t(a = "teacherId") int teacherId,
                                           @t(a = "submited") boolean submited,
                                           @t(a = "homeworkId") int homeWorkId);

    @f(a = "/LoginServer/homework/teacher/findHomeWorkDetailByHwId.json")
    Observable<am> getHomeworkDetailById(@t(a = "homeworkId") int homeWorkId);


    @f(a = "/LoginServer/homework/teacher/findInCorrectRateHWForEveryTopic.json?")
    Observable<am> getCorrectRateHWForEveryTopic(@t(a = "teacherId") int teacherId,
                                                 @t(a = "homeworkId") int hwId);

    @f(a = "/LoginServer/homework/teacher/findHWForEveryTopicDetail.json")
    Observable<am> getHomeworkEveryTopicDetail(@t(a = "teacherId") int teacherId,
                                               @t(a = "homeworkId") int hwId,
                                               @t(a = "topicId") int topicId);


    /**
     * date goes out as a long number, not as formatted text.
     */
    @f(a = "/LoginServer/homework/teacher/modifyHWClosingDate")
    Observable<am> updateHomeworkDate(@t(a = "homeworkId") int hwId,
                                      @t(a = "date") long date);

    @f(a = "/LoginServer/user/schoolInfo")
    Observable<am> getSchoolInfoByTeaId(@t(a = "userId") int userId);

    /**
     * The {teacherId} in the path and the parameter's annotation value are the same name. Renaming
     * only one of them breaks the pairing.
     */
    @f(a = "/LoginServer/act/activities/{teacherId}")
    Observable<am> getActivityList(@s(a = "teacherId") int teacherId);

    @f(a = "/LoginServer/act/activityDetail/{activityId}")
    Observable<am> getActivityDetail(@s(a = "activityId") int activityId);

    @f(a = "/LoginServer/act/deletePage")
    Observable<am> delPreviewActTemplate(@t(a = "pageName") String pageName);

    @f(a = "/LoginServer/act/templates")
    Observable<am> getActTemplateList();

    @f(a = "/LoginServer/act/templateDetail/{actId}")
    Observable<am> getActTemplateDetail(@s(a = "actId") int actId);

    @f(a = "/LoginServer/act/registerPupils/{activityId}")
    Observable<am> getRegisterSutList(@s(a = "activityId") int activityId);

    @e
    @o(a = "/LoginServer/act/saveActivity")
    Observable<am> saveActivityPage(@d Map<String, String> params);

    @f(a = "/LoginServer/act/deleteActivity/{activityId}")
    Observable<am> delActivityById(@s(a = "activityId") int activityId);


    /**
     * imageUrl goes out under the key file.
     */
    @f(a = "/LoginServer/file/template/download")
    Observable<am> downloadImageFile(@t(a = "file") String imageUrl);

    /**
     * Sends the image URL string under the key image, not a numeric id.
     */
    @e
    @o(a = "/LoginServer/file/img/delete")
    Observable<am> delImageById(@c(a = "image") String imageUrl);

    @e
    @o(a = "/LoginServer/act/pagePreview")
    Observable<am> previewActivityPage(@c(a = "detail") String mPageContainerInfo,
                                       @c(a = "name") String path,
                                       @c(a = "templateId") int templateId);

    //------大班课------

    @f(a = "/LoginServer/classCourse/getClassCourseList")
    Observable<am> getClassMicList(@t(a = "classId") int classId,
                                   @t(a = "_pageSize") int _pageSize,
                                   @t(a = "_pageNum") int pageNum);

    /**
     * courseIds is a single String, so several ids must already be combined into one value by the
     * caller.
     */
    @e
    @o(a = "/LoginServer/classCourse/save")
    Observable<am> saveClassMic(@c(a = "createUserId") int createUserId,
                                @c(a = "classId") int classId,
                                @c(a = "courseIds") String courseIds);

    @f(a = "/LoginServer/classCourse/delete")
    Observable<am> deleteClassMic(@t(a = "classId") int classId,
                                  @t(a = "courseId") int courseId);

    //---------------成绩
    @f(a = "/LoginServer/sc/lastExamResults")
    Observable<ResultBeanInfo<ExamData>> getExamListInClass(@t(a = "pupilId") int pupilId,
                                                             @t(a = "classId") int classId);

    @o(a = "/LoginServer/sc/scoreTrend")
    Observable<am> getExamOrOverallScoreTrend(@t(a = "teacherId") int teacherId,
                                              @t(a = "pupilId") int pupilId,
                                              @t(a = "classId") int classId,
                                              @t(a = "type") int type);

    @f(a = "/LoginServer/user/coopTeacherList")
    Observable<am> getcoopTeacherList(@t(a = "classId") int classId);

    @f(a = "/LoginServer/sc/examList")
    Observable<am> examList(@t(a = "classId") int classId,
                            @t(a = "_pageNum") int pageNum);
    @f(a = "/LoginServer/sc/examDetail")
    Observable<am> examDetail(@t(a = "examId") int examId);

    @o(a = "/LoginServer/sc/updateExamDetail")
    Observable<am> updateExamDetail(@u_2 Map<String, String> params);

    //------- 已买过的小班课

    @f(a = "/LoginServer/order/findOrderList?bno=SMALL_CLASS")
    Observable<am> getSmallClassOrderList(@t(a = "classId") int classId);

    @f(a = "/LoginServer/payment/smallClass/getOrder")
    Observable<am> getSmallClassOrder(@u_2 Map<String, String> params);

    @f(a = "/LoginServer/order/findOne")
    Observable<am> getOrderDetail(@t(a = "orderId") int orderId);


    @f(a = "/LoginServer/user/smallClassTeachers")
    Observable<am> smallClassTeachers(@t(a = "classId") int classId);

    @f(a = "/LoginServer/sc/initReportPage")
    Observable<am> initReportPage(@t(a = "teacherId") int teacherId
            , @t(a = "_pageNum") int num);

    @e
    @o(a = "/LoginServer/sc/batchSendReportNew")
    Observable<am> batchSendReport(@d Map<String, String> params);

    /**
     * _pageSize=10 is fixed in the path, so page size is always 10 here. Only pageNum is chosen by
     * the caller.
     */
    @f(a = "/LoginServer/sc/class?_pageSize=10")
    Observable<am> getReportClassList(@t(a = "teacherId") int teacherId
            , @t(a = "_pageNum") int pageNum);

    @f(a = "/LoginServer/sc/reportsRecord")
    Observable<am> getReportsRecordList(@t(a = "classId") int classId
            , @t(a = "_pageNum") int pageNum);

    @f(a = "/LoginServer/sc/reportsRecordDetail")
    Observable<am> getReportsRecordDetail(@t(a = "reportId") String reportId
            , @t(a = "createTime") String createTime);

    /**
     * Unlike getReportClassList, the page size is passed in by the caller.
     */
    @o(a = "/LoginServer/sc/reportsHistory")
    Observable<am> getReportHistory(@t(a = "pupilId") int pupilId
            , @t(a = "classId") int classId
            , @t(a = "_pageNum") int pageNum
            , @t(a = "_pageSize") int _pageSize);

    /**
     * type fills {type}. For example, "deletePractice" yields /LoginServer/scp/deletePractice, the
     * same path deletePractice uses.
     */
    @f(a = "/LoginServer/scp/{type}")
    Observable<am> classPractices(@s(a = "type") String type, @u_2 Map<String, String> params);

    /**
     * Same pattern as classPractices, under /LoginServer/signin/.
     */
    @f(a = "/LoginServer/signin/{type}")
    Observable<am> signin(@s(a = "type") String type, @u_2 Map<String, String> params);

    @f(a = "/LoginServer/scp/pupil/practiceDetail")
    Observable<am> getExerciseDetail(@t(a = "practiceId") int practiceId,
                                     @t(a = "pupilId") int pupilId);

    @f(a = "/LoginServer/scp/deletePractice")
    Observable<am> deletePractice(@t(a = "practiceId") int practiceId);

    @e
    @o(a = "/LoginServer/scp/savePractice")
    Observable<am> savePractice(@d Map<String, String> params);

    @e
    @o(a = "/LoginServer/scp/correctPractice")
    Observable<am> correctPractice(@d Map<String, String> params);

    @e
    @o(a = "/LoginServer/sc/saveResults")
    Observable<am> saveResults(@d Map<String, String> params);

    @e
    @o(a = "/LoginServer/sc/sendReport")
    Observable<am> sendHwLearnReport(@d Map<String, String> params);


    //------小马答题

    //查询问题列表
    @f(a = "/LoginServer/aq/teacher/findAll.json")
    Observable<am> getAnswerSquare(@t(a = "teacherId") int teacherId,
                                   @t(a = "_pageNum") int pageNum);

    //未完成答题问题
    @f(a = "/LoginServer/aq/teacher/findOneQuestioningByYouself.json")
    Observable<am> getUnFinishedAnswer(@t(a = "teacherId") int teacherId);

    @f(a = "/LoginServer/aq/teacher/findAnswerInfo.json")
    Observable<am> getAnswerInfo(@t(a = "teacherId") int teacherId);

    //放弃答题
    @f(a = "/LoginServer/aq/teacher/cancelAnswer.json")
    Observable<am> giveUpAnswer(@t(a = "teacherId") int teacherId,
                                @t(a = "questionId") int questionId);

    @f(a = "/LoginServer/homework/findOneHWAllTopicInfoByPupilId.json")
    Observable<am> getOneHWAllTopicInfoByPupilId(@t(a = "homeworkId") int homeworkId,
                                                 @t(a = "pupilId") int pupilId);

    @f(a = "/LoginServer/homework/teacher/confirmCorrectingFinish.json")
    Observable<am> confirmCheckingFinish(@t(a = "homeworkId") int homeworkId,
                                         @t(a = "pupilId") int pupilId);

    //批改作业
    @f(a = "/LoginServer/homework/teacher/correctingHomeWorkForPupilId.json")
    Observable<am> checkHomeWorkForPupil(@u_2 Map<String, String> params);

    //获取历次学情数据
    @o(a = "/LoginServer/sc/recordScore")
    Observable<am> getPupilExamInfo(@t(a = "classId") int classId,
                                    @t(a = "pupilId") int pupilId);

    //学情趋势
    @o(a = "/LoginServer/sc/recordTrend")
    Observable<am> getLearnReportTrend(@t(a = "classId") int classId,
                                       @t(a = "pupilId") int pupilId,
                                       @t(a = "subjectType") String subjectType);

    //学情详情
    @o(a = "/LoginServer/sc/reportDetail")
    Observable<am> getLearnReportDetail(@t(a = "reportId") int reportId,
                                        @t(a = "pupilId") int pupilId,
                                        @t(a = "createTime") String createTime);

    /**
     * The value is sent under the key ip as a String.
     */
    @f(a = "/LoginServer/smallClassMall/getPlayBack")
    Observable<am> getPlayBack(@t(a = "ip") String ip);

    /**
     * The teacher id goes out under the key userId. pupilIds is one String, not a list.
     */
    @f(a = "/LoginServer/topic/viewNewTopics")
    Observable<am> viewNewTopics(@t(a = "userId") int teacherId,
                                 @t(a = "classId") int classId,
                                 @t(a = "pupilIds") String pupilIds,
                                 @t(a = "subjectType") String subjectType);

    /**
     * Same path as uploadImageNoOcr. This one returns am, that one ResultBeanInfo<FileUploadInfo>.
     */
    @l
    @o(a = "/LoginServer/px/file/upload.json")
    Observable<am> uploadFile(@q ac.b image, @t(a = "type") String type);

    @f(a = "/LoginServer/sc/topicsTrend")
    Observable<am> getTopicTrendData(@t(a = "pupilId") int pupilId,
                                     @t(a = "subjectType") String subjectType,
                                     @t(a = "classId") int classId,
                                     @t(a = "showRank") boolean showRank);

    /**
     * Shares /LoginServer/servlet/FileUpload with the first three uploads in UploadServer.
     */
    @l
    @o(a = "/LoginServer/servlet/FileUpload")
    Observable<am> uploadFileForOcr(@q ac.b image);

    @o(a = "/LoginServer/class/editDescription")
    Observable<am> editDescription(@t(a = "classId") int classId,
                                   @t(a = "description") String description);

    /**
     * dataType=edit_friends_privilege is fixed in the path. Only schoolId and isAllowAll vary.
     */
    @f(a = "/LoginServer/px/school?dataType=edit_friends_privilege")
    Observable<am> editFriendsPrivilege(@t(a = "schoolId") int schoolId,
                                        @t(a = "isAllowAll") boolean isAllowAll);

    /**
     * Declared with HashMap, not Map, so callers must pass that concrete type.
     */
    @o(a = "LoginServer/appServlet")
    Observable<am> commonCTH(@u_2 HashMap<String, String> params);

    @l
    @o(a = "/LoginServer/px/file/upload.json")
    Observable<ResultBeanInfo<FileUploadInfo>> uploadImageNoOcr(@q ac.b image, @t(a = "type") String type);
}
