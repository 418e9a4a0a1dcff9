/*
 * Declares server endpoints under /LoginServer for Retrofit, each returning an RxJava Observable
 * that runs the request when subscribed. Most methods return the raw ResponseBody, so callers read
 * and parse the JSON themselves; the few typed results rely on a converter registered on the
 * Retrofit instance. Values reach the server as query parameters (@Query, @QueryMap), URL segments
 * (@Path), form fields (@Field, @FieldMap) or multipart parts (@Part). Paths that begin with a
 * slash resolve against the host root of the base URL.
 */
package com.zennoza.teacher.api;

import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.ExamData;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ResultBeanInfo;
import com.zennoza.teacher.common.ResultListInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiServer {

    /**
     * The caller's map becomes the whole query string; coopTeaExitClass below calls the same
     * px.json path with a fixed parameter set.
     */
    @GET("/LoginServer/px.json")
    Observable<ResponseBody> getCommon(@QueryMap Map<String, String> params);

    /**
     * dataType is supplied by the caller as a plain query value, next to teacher_id and class_id,
     * which use snake_case unlike most parameters here.
     */
    @GET("/LoginServer/px.json")
    Observable<ResponseBody> coopTeaExitClass(@Query("dataType") String dataType,
                                    @Query("teacher_id") int teacherId,
                                    @Query("class_id") int classId);

    /**
     * Same path as getAllHomeworkSatus, plus className and _pageNum. This one returns ResponseBody, the
     * other a ResultListInfo<HomeworkInfo>.
     */
    @GET("/LoginServer/homework/teacher/findHomeWorkStatus.json")
    Observable<ResponseBody> getAllHomeworkSatus2(@Query("teacherId") int teacherId
            , @Query("submited") boolean submited
            , @Query("className") String className
            , @Query("_pageNum") int _pageNum);

    /**
     * Typed variant: the converter builds a ResultListInfo of HomeworkInfo from the reply, and
     * only teacherId and submited are sent.
     */
    @GET("/LoginServer/homework/teacher/findHomeWorkStatus.json")
    Observable<ResultListInfo<HomeworkInfo>> getAllHomeworkSatus(@Query("teacherId") int teacherId,
                                                                 @Query("submited") boolean submited);


    /**
     * Same teacherId and submited pair as the homework status calls, narrowed by homeworkId; the
     * Java parameter homeWorkId goes out as homeworkId.
     */
    @GET("/LoginServer/homework/teacher/findHomeWorkStatusDetail.json")
    Observable<ResponseBody> getHomeWorkSubmitStatus(@Query("teacherId") int teacherId,
                                           @Query("submited") boolean submited,
                                           @Query("homeworkId") int homeWorkId);

    @GET("/LoginServer/homework/teacher/findHomeWorkDetailByHwId.json")
    Observable<ResponseBody> getHomeworkDetailById(@Query("homeworkId") int homeWorkId);


    @GET("/LoginServer/homework/teacher/findInCorrectRateHWForEveryTopic.json?")
    Observable<ResponseBody> getCorrectRateHWForEveryTopic(@Query("teacherId") int teacherId,
                                                 @Query("homeworkId") int hwId);

    @GET("/LoginServer/homework/teacher/findHWForEveryTopicDetail.json")
    Observable<ResponseBody> getHomeworkEveryTopicDetail(@Query("teacherId") int teacherId,
                                               @Query("homeworkId") int hwId,
                                               @Query("topicId") int topicId);


    /**
     * The closing date is sent as a raw long in the query; unlike the other homework teacher
     * paths, this one has no .json suffix.
     */
    @GET("/LoginServer/homework/teacher/modifyHWClosingDate")
    Observable<ResponseBody> updateHomeworkDate(@Query("homeworkId") int hwId,
                                      @Query("date") long date);

    @GET("/LoginServer/user/schoolInfo")
    Observable<ResponseBody> getSchoolInfoByTeaId(@Query("userId") int userId);

    @GET("/LoginServer/act/activities/{teacherId}")
    Observable<ResponseBody> getActivityList(@Path("teacherId") int teacherId);

    @GET("/LoginServer/act/activityDetail/{activityId}")
    Observable<ResponseBody> getActivityDetail(@Path("activityId") int activityId);

    /**
     * Deletion is keyed by a page name string rather than a numeric id.
     */
    @GET("/LoginServer/act/deletePage")
    Observable<ResponseBody> delPreviewActTemplate(@Query("pageName") String pageName);

    @GET("/LoginServer/act/templates")
    Observable<ResponseBody> getActTemplateList();

    @GET("/LoginServer/act/templateDetail/{actId}")
    Observable<ResponseBody> getActTemplateDetail(@Path("actId") int actId);

    @GET("/LoginServer/act/registerPupils/{activityId}")
    Observable<ResponseBody> getRegisterSutList(@Path("activityId") int activityId);

    /**
     * Form-encoded POST: each map entry becomes one name=value field in the body, so the caller
     * decides the whole field set.
     */
    @FormUrlEncoded
    @POST("/LoginServer/act/saveActivity")
    Observable<ResponseBody> saveActivityPage(@FieldMap Map<String, String> params);

    @GET("/LoginServer/act/deleteActivity/{activityId}")
    Observable<ResponseBody> delActivityById(@Path("activityId") int activityId);


    /**
     * The image location travels as the file query value, and the reply stays a raw body so the
     * caller can read the bytes itself.
     */
    @GET("/LoginServer/file/template/download")
    Observable<ResponseBody> downloadImageFile(@Query("file") String imageUrl);

    /**
     * The image is identified by its URL, sent as the form field image.
     */
    @FormUrlEncoded
    @POST("/LoginServer/file/img/delete")
    Observable<ResponseBody> delImageById(@Field("image") String imageUrl);

    /**
     * Java names differ from wire names here: mPageContainerInfo goes out as detail and path as
     * name, beside templateId.
     */
    @FormUrlEncoded
    @POST("/LoginServer/act/pagePreview")
    Observable<ResponseBody> previewActivityPage(@Field("detail") String mPageContainerInfo,
                                       @Field("name") String path,
                                       @Field("templateId") int templateId);

    //------大班课------

    @GET("/LoginServer/classCourse/getClassCourseList")
    Observable<ResponseBody> getClassMicList(@Query("classId") int classId,
                                   @Query("_pageSize") int _pageSize,
                                   @Query("_pageNum") int pageNum);

    /**
     * courseIds is a single string field, so any list of course ids has to arrive already combined
     * into one value.
     */
    @FormUrlEncoded
    @POST("/LoginServer/classCourse/save")
    Observable<ResponseBody> saveClassMic(@Field("createUserId") int createUserId,
                                @Field("classId") int classId,
                                @Field("courseIds") String courseIds);

    /**
     * Removes one course from a class through GET query parameters rather than a form post.
     */
    @GET("/LoginServer/classCourse/delete")
    Observable<ResponseBody> deleteClassMic(@Query("classId") int classId,
                                  @Query("courseId") int courseId);

    //---------------成绩
    @GET("/LoginServer/sc/lastExamResults")
    Observable<ResultBeanInfo<ExamData>> getExamListInClass(@Query("pupilId") int pupilId,
                                                             @Query("classId") int classId);

    @POST("/LoginServer/sc/scoreTrend")
    Observable<ResponseBody> getExamOrOverallScoreTrend(@Query("teacherId") int teacherId,
                                              @Query("pupilId") int pupilId,
                                              @Query("classId") int classId,
                                              @Query("type") int type);

    @GET("/LoginServer/user/coopTeacherList")
    Observable<ResponseBody> getcoopTeacherList(@Query("classId") int classId);

    @GET("/LoginServer/sc/examList")
    Observable<ResponseBody> examList(@Query("classId") int classId,
                            @Query("_pageNum") int pageNum);
    @GET("/LoginServer/sc/examDetail")
    Observable<ResponseBody> examDetail(@Query("examId") int examId);

    /**
     * The map entries are URL-encoded into the query string of this POST, leaving the body empty.
     */
    @POST("/LoginServer/sc/updateExamDetail")
    Observable<ResponseBody> updateExamDetail(@QueryMap Map<String, String> params);

    //------- 已买过的小班课

    @GET("/LoginServer/order/findOrderList?bno=SMALL_CLASS")
    Observable<ResponseBody> getSmallClassOrderList(@Query("classId") int classId);

    @GET("/LoginServer/payment/smallClass/getOrder")
    Observable<ResponseBody> getSmallClassOrder(@QueryMap Map<String, String> params);

    @GET("/LoginServer/order/findOne")
    Observable<ResponseBody> getOrderDetail(@Query("orderId") int orderId);


    @GET("/LoginServer/user/smallClassTeachers")
    Observable<ResponseBody> smallClassTeachers(@Query("classId") int classId);

    /**
     * Paged by _pageNum alone; no _pageSize is sent.
     */
    @GET("/LoginServer/sc/initReportPage")
    Observable<ResponseBody> initReportPage(@Query("teacherId") int teacherId
            , @Query("_pageNum") int num);

    @FormUrlEncoded
    @POST("/LoginServer/sc/batchSendReportNew")
    Observable<ResponseBody> batchSendReport(@FieldMap Map<String, String> params);

    /**
     * The page size of 10 is fixed in the path, and Retrofit appends the rest after it, e.g.
     * ?_pageSize=10&teacherId=7&_pageNum=2.
     */
    @GET("/LoginServer/sc/class?_pageSize=10")
    Observable<ResponseBody> getReportClassList(@Query("teacherId") int teacherId
            , @Query("_pageNum") int pageNum);

    @GET("/LoginServer/sc/reportsRecord")
    Observable<ResponseBody> getReportsRecordList(@Query("classId") int classId
            , @Query("_pageNum") int pageNum);

    /**
     * reportId is a String here, while the other report calls take ids as int.
     */
    @GET("/LoginServer/sc/reportsRecordDetail")
    Observable<ResponseBody> getReportsRecordDetail(@Query("reportId") String reportId
            , @Query("createTime") String createTime);

    /**
     * Unlike the other report calls, the caller chooses _pageSize as well as _pageNum.
     */
    @POST("/LoginServer/sc/reportsHistory")
    Observable<ResponseBody> getReportHistory(@Query("pupilId") int pupilId
            , @Query("classId") int classId
            , @Query("_pageNum") int pageNum
            , @Query("_pageSize") int _pageSize);

    @GET("/LoginServer/scp/{type}")
    Observable<ResponseBody> classPractices(@Path("type") String type, @QueryMap Map<String, String> params);

    /**
     * Same pattern as classPractices, under /LoginServer/signin/.
     */
    @GET("/LoginServer/signin/{type}")
    Observable<ResponseBody> signin(@Path("type") String type, @QueryMap Map<String, String> params);

    @GET("/LoginServer/scp/pupil/practiceDetail")
    Observable<ResponseBody> getExerciseDetail(@Query("practiceId") int practiceId,
                                     @Query("pupilId") int pupilId);

    @GET("/LoginServer/scp/deletePractice")
    Observable<ResponseBody> deletePractice(@Query("practiceId") int practiceId);

    /**
     * savePractice, correctPractice, saveResults and sendHwLearnReport are all form posts whose
     * fields come wholly from the caller's map; they differ only in path.
     */
    @FormUrlEncoded
    @POST("/LoginServer/scp/savePractice")
    Observable<ResponseBody> savePractice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/LoginServer/scp/correctPractice")
    Observable<ResponseBody> correctPractice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/LoginServer/sc/saveResults")
    Observable<ResponseBody> saveResults(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/LoginServer/sc/sendReport")
    Observable<ResponseBody> sendHwLearnReport(@FieldMap Map<String, String> params);


    //------小马答题

    //查询问题列表
    @GET("/LoginServer/aq/teacher/findAll.json")
    Observable<ResponseBody> getAnswerSquare(@Query("teacherId") int teacherId,
                                   @Query("_pageNum") int pageNum);

    //未完成答题问题
    @GET("/LoginServer/aq/teacher/findOneQuestioningByYouself.json")
    Observable<ResponseBody> getUnFinishedAnswer(@Query("teacherId") int teacherId);

    /**
     * Only teacherId is sent, with no paging, unlike getAnswerSquare.
     */
    @GET("/LoginServer/aq/teacher/findAnswerInfo.json")
    Observable<ResponseBody> getAnswerInfo(@Query("teacherId") int teacherId);

    //放弃答题
    @GET("/LoginServer/aq/teacher/cancelAnswer.json")
    Observable<ResponseBody> giveUpAnswer(@Query("teacherId") int teacherId,
                                @Query("questionId") int questionId);

    /**
     * This path sits under /homework/ without the /teacher/ segment that the other homework calls
     * here use.
     */
    @GET("/LoginServer/homework/findOneHWAllTopicInfoByPupilId.json")
    Observable<ResponseBody> getOneHWAllTopicInfoByPupilId(@Query("homeworkId") int homeworkId,
                                                 @Query("pupilId") int pupilId);

    @GET("/LoginServer/homework/teacher/confirmCorrectingFinish.json")
    Observable<ResponseBody> confirmCheckingFinish(@Query("homeworkId") int homeworkId,
                                         @Query("pupilId") int pupilId);

    //批改作业
    @GET("/LoginServer/homework/teacher/correctingHomeWorkForPupilId.json")
    Observable<ResponseBody> checkHomeWorkForPupil(@QueryMap Map<String, String> params);

    //获取历次学情数据
    @POST("/LoginServer/sc/recordScore")
    Observable<ResponseBody> getPupilExamInfo(@Query("classId") int classId,
                                    @Query("pupilId") int pupilId);

    //学情趋势
    @POST("/LoginServer/sc/recordTrend")
    Observable<ResponseBody> getLearnReportTrend(@Query("classId") int classId,
                                       @Query("pupilId") int pupilId,
                                       @Query("subjectType") String subjectType);

    //学情详情
    @POST("/LoginServer/sc/reportDetail")
    Observable<ResponseBody> getLearnReportDetail(@Query("reportId") int reportId,
                                        @Query("pupilId") int pupilId,
                                        @Query("createTime") String createTime);

    @GET("/LoginServer/smallClassMall/getPlayBack")
    Observable<ResponseBody> getPlayBack(@Query("ip") String ip);

    /**
     * teacherId goes out under the name userId; pupilIds is one string, so several ids must
     * already be combined by the caller.
     */
    @GET("/LoginServer/topic/viewNewTopics")
    Observable<ResponseBody> viewNewTopics(@Query("userId") int teacherId,
                                 @Query("classId") int classId,
                                 @Query("pupilIds") String pupilIds,
                                 @Query("subjectType") String subjectType);

    /**
     * Same path as uploadImageNoOcr. This one returns ResponseBody, that one ResultBeanInfo<FileUploadInfo>.
     */
    @Multipart
    @POST("/LoginServer/px/file/upload.json")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part image, @Query("type") String type);

    /**
     * Retrofit writes showRank into the query as the text true or false.
     */
    @GET("/LoginServer/sc/topicsTrend")
    Observable<ResponseBody> getTopicTrendData(@Query("pupilId") int pupilId,
                                     @Query("subjectType") String subjectType,
                                     @Query("classId") int classId,
                                     @Query("showRank") boolean showRank);

    /**
     * One multipart part with no type value, posted to the servlet path that UploadServer's image
     * uploads also use.
     */
    @Multipart
    @POST("/LoginServer/servlet/FileUpload")
    Observable<ResponseBody> uploadFileForOcr(@Part MultipartBody.Part image);

    /**
     * The description text rides in the query string of a POST, so it is URL-encoded and the body
     * stays empty.
     */
    @POST("/LoginServer/class/editDescription")
    Observable<ResponseBody> editDescription(@Query("classId") int classId,
                                   @Query("description") String description);

    /**
     * dataType is fixed in the path; schoolId and isAllowAll are appended after it.
     */
    @GET("/LoginServer/px/school?dataType=edit_friends_privilege")
    Observable<ResponseBody> editFriendsPrivilege(@Query("schoolId") int schoolId,
                                        @Query("isAllowAll") boolean isAllowAll);

    /**
     * With no leading slash, this path resolves against the base URL's own path instead of the
     * host root; it also takes a HashMap rather than a Map.
     */
    @POST("LoginServer/appServlet")
    Observable<ResponseBody> commonCTH(@QueryMap HashMap<String, String> params);

    /**
     * Needs the converter to build ResultBeanInfo of FileUploadInfo; type is sent as a plain query
     * value.
     */
    @Multipart
    @POST("/LoginServer/px/file/upload.json")
    Observable<ResultBeanInfo<FileUploadInfo>> uploadImageNoOcr(@Part MultipartBody.Part image, @Query("type") String type);
}
