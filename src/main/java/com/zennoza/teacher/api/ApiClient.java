/*
 * Turns each server operation into one method that builds its request parameters and returns an
 * RxJava Observable, all through one process-wide client. Callers get the client from getInstance
 * and call a method. The method assembles query or form values, often JSON arrays or objects
 * serialized to strings, and hands them to one of two ApiServer proxies that share a single OkHttp
 * client. Most methods subscribe on the IO scheduler and observe on the Android main thread, but
 * some skip one or both steps, so the thread a result arrives on varies by method. Retrofit's
 * RxJava observables are cold, so no request is sent until the returned Observable is subscribed.
 */
package com.zennoza.teacher.api;

import android.text.TextUtils;

import com.zennoza.teacher.activity.ClientApplication;
import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ExamData;
import com.zennoza.teacher.common.FileUploadInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.ResultBeanInfo;
import com.zennoza.teacher.common.ScoreListItemInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Query;

/**
 * All state is built in the private constructor or on first use and then reused by every call for
 * the life of the process, so changes to the shared client or Retrofit setup affect all endpoints
 * at once.
 */
public final class ApiClient {

    /**
     * Both Retrofit setups and every proxy built from them use this client, so its 20-second
     * connect and read timeouts apply to every request here, including the multipart uploads.
     */
    private OkHttpClient httpClient;
    /**
     * Holds only the RxJava2 call adapter and no converter factory, so proxies made from it can
     * only hand back raw bodies such as ResponseBody, which the caller must parse itself.
     */
    private final Retrofit retrofit;
    private final ApiServer server;
    /**
     * Null until the first getLazyServer call, which creates it once and caches it.
     */
    private ApiServer lazyServer;
    /**
     * Filled on the first getInstance call and never replaced afterwards.
     */
    private static ApiClient instance;

    /**
     * The first call constructs the client, and later calls return the same object, so the OkHttp
     * client, Retrofit and the proxies are each created only once.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Builds a new Retrofit on each call from the base one, keeping its client, base URL and
     * RxJava2 adapter and adding a Gson converter. Unlike getLazyServer, nothing is cached, so
     * repeated calls create repeated instances.
     */
    public Retrofit getRetrofit() {
        return retrofit.newBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Private, so instances come only from getInstance. The base URL is read from the system
     * property teacher.server, or a built-in default when the property is unset. It is read only
     * once, here, so setting the property after the first getInstance call has no effect.
     */
    private ApiClient() {
        this.httpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

        this.retrofit = new Retrofit.Builder()
                .client(this.httpClient)
                .baseUrl(System.getProperty("teacher.server", "https://server.example"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // server comes from the plain Retrofit instance, while getLazyServer uses the extended
        // one. Endpoints typed with a body other than ResponseBody, such as getExamListInClass and
        // uploadImageNoOcr, go through getLazyServer. Moving an endpoint between the two changes
        // how its response is converted.
        this.server = this.retrofit.create(ApiServer.class);
    }

    // Second service instance built with an additional converter factory
    private ApiServer getLazyServer() {
        // newBuilder copies the base client, base URL and call adapter, so the proxy built here
        // differs from server only by the added Gson converter. Later calls return the cached
        // proxy without building a new one.
        if (null == this.lazyServer) {
            this.lazyServer = this.retrofit.newBuilder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiServer.class);
        }
        return this.lazyServer;
    }

    /**
     * Uses the converter-less proxy, so the caller receives the raw ResponseBody and parses it.
     * The request runs on an IO thread and the result is delivered on the main thread.
     */
    public Observable<ResponseBody> getHomeworkDetailById(int homeworkId) {
        return server.getHomeworkDetailById(homeworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No schedulers are applied, so the request runs on whichever thread subscribes. A caller that
     * subscribes on the main thread would do network I/O there, which Android rejects, so the
     * caller must add subscribeOn itself.
     */
    public Observable<ResponseBody> getUnFinishedAnswer(int teacherId) {
        return getLazyServer().getUnFinishedAnswer(teacherId);
    }

    /**
     * The service's middle argument is the fixed value 5. Only subscribeOn is applied, so the
     * result is emitted on an IO thread and subscribers must switch to the main thread before
     * touching views.
     */
    public Observable<ResponseBody> getClassMicList(int classId, int pupilId) {
        return getLazyServer().getClassMicList(classId, 5, pupilId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Follows the usual pattern of this class: the request runs on an IO thread and onNext,
     * onError and onComplete arrive on the main thread.
     */
    public Observable<ResponseBody> getAnswerInfo(int answerId) {
        return getLazyServer().getAnswerInfo(answerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getAnswerSquare(int teacherId, int pageNum) {
        return getLazyServer().getAnswerSquare(teacherId, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> giveUpAnswer(int answerId, int userId) {
        return getLazyServer().giveUpAnswer(answerId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getReportsRecordList(int userId, int pageNum) {
        return getLazyServer().getReportsRecordList(userId, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The numeric user id is turned into its decimal string before reaching the service, so the
     * full long value is kept. No observeOn is applied, so the result stays on the IO thread.
     */
    public Observable<ResponseBody> getReportsRecordDetail(String id, long userId) {
        return getLazyServer().getReportsRecordDetail(id, String.valueOf(userId))
                .subscribeOn(Schedulers.io());
    }

    /**
     * finished is encoded as "1" for true and "0" for false, and pageNum is added only when it is
     * positive. Example: teacherId 7, isFinished false and pageNum 0 produce {teacherId=7,
     * finished=0}, with no pageNum key.
     */
    public Observable<ResponseBody> getClassPractices(int teacherId, boolean isFinished, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", String.valueOf(teacherId));
        map.put("finished", String.valueOf(isFinished ? 1 : 0));
        if (pageNum > 0) {
            map.put("pageNum", String.valueOf(pageNum));
        }
        // The first argument names the practice action. questionNumberDetail, practiceDetail,
        // endPractice and publishPractice below reuse this same service method with other names.
        // Putting observeOn before subscribeOn still runs the request on IO and delivers on the
        // main thread, because subscribeOn applies to the whole upstream wherever it sits.
        return getLazyServer().classPractices("practiceList", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getQuestionNumberDetail(int practiceId, String questionNumber, String questionType) {
        Map<String, String> map = new HashMap<>();
        map.put("practiceId", String.valueOf(practiceId));
        map.put("questionNumber", questionNumber);
        map.put("questionType", questionType);
        return getLazyServer().classPractices("questionNumberDetail", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends one entry per topic as a JSON array string in the results field. Each entry holds the
     * pupil id and a boolean result. practiceTopics must be non-null, because size() is called on
     * it directly, before any Observable exists.
     */
    public Observable<ResponseBody> correctPractice(int practiceId, String questionNumber, List<CreateTopicInfo> practiceTopics) {
        Map<String, String> map = new HashMap<>();
        map.put("practiceId", String.valueOf(practiceId));
        map.put("questionNumber", questionNumber);

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < practiceTopics.size(); i++) {
                CreateTopicInfo topicInfo = practiceTopics.get(i);
                JSONObject object = new JSONObject();
                object.put("pupilId", topicInfo.getPupilId());
                // result is true only when isCorrected is exactly the string "2". Because the
                // constant is the receiver, a null isCorrected gives false rather than a
                // NullPointerException. Example: topics marked "2" and "1" produce results true
                // and false.
                object.put("result", "2".equals(topicInfo.isCorrected));
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("results", array.toString());
        AppLogger.debug("savePractice--string=" + array.toString());
        AppLogger.debug("savePractice--params=" + map);
        return getLazyServer().correctPractice(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * status is sent as its decimal string through the same practice endpoint, under the
     * practiceDetail action.
     */
    public Observable<ResponseBody> getPracticeDetail(int practiceId, int status) {
        Map<String, String> map = new HashMap<>();
        map.put("practiceId", String.valueOf(practiceId));
        map.put("status", String.valueOf(status));
        return getLazyServer().classPractices("practiceDetail", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> endPractice(int practiceId) {
        Map<String, String> map = new HashMap<>();
        map.put("practiceId", String.valueOf(practiceId));
        return getLazyServer().classPractices("endPractice", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> publishPractice(int practiceId) {
        Map<String, String> map = new HashMap<>();
        map.put("practiceId", String.valueOf(practiceId));
        return getLazyServer().classPractices("publishPractice", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getExerciseDetail(int practiceId, int pupilId) {
        return getLazyServer().getExerciseDetail(practiceId, pupilId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exam detail and exam list go through the converter-less proxy, so their bodies come back
     * raw, unlike getExamListInClass, which returns a decoded object.
     */
    public Observable<ResponseBody> getExamDetail(int examId) {
        return server.examDetail(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getExamList(int teacherId, int pageNum) {
        return server.examList(teacherId, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only subscribeOn is applied, so subscribers receive the body on an IO thread.
     */
    public Observable<ResponseBody> getPupilExamInfo(int examId, int pupilId) {
        return getLazyServer().getPupilExamInfo(examId, pupilId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> initReportPage(int userId, int classId) {
        return server.initReportPage(userId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getCoopTeacherList(int userId) {
        return getLazyServer().getcoopTeacherList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getHomeWorkSubmitStatus(int homeworkId, boolean isHomeWorkSubmit, int times) {
        return server.getHomeWorkSubmitStatus(homeworkId, isHomeWorkSubmit, times)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the generic getCommon endpoint. The dataType entry selects the server operation and the
     * other entries are its parameters. Most methods below follow this pattern, each with its own
     * dataType value.
     */
    public Observable<ResponseBody> getTeacherTopicDetail(int topicId) {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", "find_teacher_topic_detail");
        map.put("topicId", String.valueOf(topicId));
        AppLogger.debug("getTeacherTopicDetail::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getOrderSmallClass(int schoolId) {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", "get_order_small_class");
        map.put("schoolId", String.valueOf(schoolId));
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paging for getCommon operations uses the key _pageNum, with a leading underscore, while the
     * practice and sign-in methods use pageNum. Each key name is kept as written for its endpoint.
     */
    public Observable<ResponseBody> getIncompleteSmallClass(int schoolId, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", "get_incomplete_small_class");
        map.put("schoolId", String.valueOf(schoolId));
        map.put("_pageNum", String.valueOf(pageNum));
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ipFlag carries the boolean as "true" or "false", whereas getStudentsByClass below encodes
     * its flag as "1" or "0". Each method keeps its own encoding, so copying a flag between them
     * changes the text that is sent.
     */
    public Observable<ResponseBody> getSmallClassDetail(String classIp, boolean isRealTime) {
        String dataType = "get_small_class_detail";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("ip", classIp);
        map.put("ipFlag", String.valueOf(isRealTime));
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * isToday is encoded as "1" or "0". getStudentListByClass sends the same dataType with isToday
     * fixed to "0", the same request as calling this method with isToday false.
     */
    public Observable<ResponseBody> getStudentsByClass(int classId, boolean isToday) {
        String dataType = "find_students_by_class";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("classId", String.valueOf(classId));
        map.put("isToday", isToday ? "1" : "0");
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getArrangedStudents(int schoolId) {
        String dataType = "get_arranged_students";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("schoolId", String.valueOf(schoolId));
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getConsultPerson(int schoolId, int pageNum) {
        String dataType = "get_consult_person";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("schoolId", String.valueOf(schoolId));
        map.put("_pageNum", String.valueOf(pageNum));
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getOneHWAllTopicInfoByPupilId(@Query("homeworkId") int homeworkId, @Query("pupilId") int pupilId) {
        return server.getOneHWAllTopicInfoByPupilId(homeworkId, pupilId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sortby and pageNum pass through unchanged to the plain proxy, so the caller supplies values
     * in the server's own format.
     */
    public Observable<ResponseBody> getAllHomeworkStatus(int homeworkId, boolean isToday, String sortby, int pageNum) {
        return server.getAllHomeworkSatus2(homeworkId, isToday, sortby, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getCorrectRateForEveryTopic(int homeworkId, int pupilId) {
        return server.getCorrectRateHWForEveryTopic(homeworkId, pupilId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> confirmCheckingFinish(@Query("homeworkId") int homeworkId, @Query("pupilId") int pupilId) {
        return server.confirmCheckingFinish(homeworkId, pupilId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * deadline passes through as a long, unchanged. Any unit or epoch conversion is left to the
     * caller.
     */
    public Observable<ResponseBody> updateHomeworkDate(int homeworkId, long deadline) {
        return server.updateHomeworkDate(homeworkId, deadline)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends all scores as one JSON array string in examResults. Each entry holds the pupil id and
     * the score formatted to one decimal place with Locale.getDefault(). Example: 87.26 becomes
     * "87.3", or "87,3" under a locale that uses a decimal comma. A null or empty scoreList leaves
     * out examResults, so only examId is sent.
     */
    public Observable<ResponseBody> updateExamDetail(int examId, List<ScoreListItemInfo> scoreList) {
        Map<String, String> map = new HashMap<>();
        map.put("examId", String.valueOf(examId));
        if (scoreList != null && !scoreList.isEmpty()) {
            JSONArray array = new JSONArray();

            try {
                for (int i = 0; i < scoreList.size(); i++) {
                    JSONObject object = new JSONObject();
                    ScoreListItemInfo scoreListItemInfo = scoreList.get(i);
                    object.put("pupilId", scoreListItemInfo.getPupilId());
                    String scoreFormatted = String.format(Locale.getDefault(), "%.1f", scoreListItemInfo.getScore());
                    AppLogger.debug("updateExamDetail score=" + scoreListItemInfo.getScore());
                    object.put("score", scoreFormatted);
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("examResults", array.toString());
        }
        return server.updateExamDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a Gson-decoded ResultBeanInfo<ExamData> instead of a raw body. If the response
     * cannot be decoded into that type, the converter's exception reaches subscribers as onError.
     */
    public Observable<ResultBeanInfo<ExamData>> getExamListInClass(int teacherId, int classId) {
        return getLazyServer().getExamListInClass(teacherId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only dataType is sent; this operation takes no other parameters.
     */
    public Observable<ResponseBody> getGrades() {
        String cmd = "teacher_get_grade";

        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type 1 fills the create parameters and type 2 fills the update parameters. Any other type
     * leaves the map empty, and that empty map is still sent to getCommon. For types 1 and 2,
     * mClassInfo must be non-null, because its fields are read directly.
     */
    public Observable<ResponseBody> createOrUpdateClass(ClassInfo mClassInfo, int type) {
        String cmd = null;
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 1: {
                cmd = "teacher_create_class2";

                map.put("dataType", cmd);
                map.put("teacherId", String.valueOf(mClassInfo.createUserId));
                map.put("gradeId", String.valueOf(mClassInfo.gradeId));
                map.put("className", mClassInfo.className);
                map.put("subjectName", mClassInfo.subjectName);
                // TextUtils.isEmpty treats null and "" alike, so a class with no co-teachers or no
                // students sends no coopTeacherIds or stuIds key at all.
                if (!TextUtils.isEmpty(mClassInfo.coopTeacherIds)) {
                    map.put("coopTeacherIds", mClassInfo.coopTeacherIds);
                }
                AppLogger.debug("createOrUpdateClassInfo::mClassInfo.coopTeacherIds=" + mClassInfo.coopTeacherIds);
                if (!TextUtils.isEmpty(mClassInfo.stuIds)) {
                    map.put("stuIds", mClassInfo.stuIds);
                }
                break;
            }

            case 2: {
                cmd = "teacher_update_class";
                map.put("dataType", cmd);
                map.put("classId", String.valueOf(mClassInfo.classId));
                map.put("teacherId", String.valueOf(mClassInfo.createUserId));
                map.put("gradeId", String.valueOf(mClassInfo.gradeId));
                map.put("className", mClassInfo.className);
                map.put("subjectName", mClassInfo.subjectName);

                // The update-only fields (previous subject name, removed co-teachers, added
                // co-teachers) are each sent only when present. An update that changes no
                // co-teachers omits both removedTeacher and addedTeacher.
                if (!TextUtils.isEmpty(mClassInfo.oldSubjectName)) {
                    map.put("lastSubjectName", mClassInfo.oldSubjectName);
                }

                if (!TextUtils.isEmpty(mClassInfo.tempCoopRemovedTeachers)) {
                    map.put("removedTeacher", mClassInfo.tempCoopRemovedTeachers);
                }
                if (!TextUtils.isEmpty(mClassInfo.tempCoopAddedTeachers)) {
                    map.put("addedTeacher", mClassInfo.tempCoopAddedTeachers);
                }
                break;
            }
        }
        AppLogger.debug("createOrUpdateClassInfo::map=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only subscribeOn is applied, so the body arrives on an IO thread.
     */
    public Observable<ResponseBody> delImageById(String topicId) {
        return getLazyServer().delImageById(topicId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getStudentListByClass(int classId) {
        String dataType = "find_students_by_class";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("isToday", "0");
        map.put("classId", String.valueOf(classId));
        AppLogger.debug("getStudentListByClass::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * stuIds passes through as one opaque string, so its separator format is the caller's
     * responsibility.
     */
    public Observable<ResponseBody> removeStuFromClass(int teacherId, int classId, String stuIds) {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", "teacher_remove_students_out_of_class");
        map.put("classId", String.valueOf(classId));
        map.put("teacherId", String.valueOf(teacherId));
        map.put("stuIds", stuIds);
        AppLogger.debug("removeStuFromClass::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getSmallClassTeachers(int classId) {
        return getLazyServer().smallClassTeachers(classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the optional fields of createOrUpdateClass, removedTeacher and addedTeacher are put
     * unconditionally, even when null.
     */
    public Observable<ResponseBody> manageSmallClassTeachers(int schoolId, int classId, int managerId, int originalUserId,
                                                            int createUserId, String removedTeacher, String addedTeacher) {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", "manage_small_class_teachers");
        map.put("schoolId", String.valueOf(schoolId));
        map.put("classId", String.valueOf(classId));
        map.put("managerId", String.valueOf(managerId));
        map.put("originalUserId", String.valueOf(originalUserId));
        // createUserId is sent only when it differs from originalUserId. Example: originalUserId
        // 10 with createUserId 10 sends no createUserId key, while createUserId 12 sends "12".
        if (createUserId != originalUserId) {
            map.put("createUserId", String.valueOf(createUserId));
        }
        map.put("removedTeacher", removedTeacher);
        map.put("addedTeacher", addedTeacher);
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Key styles differ within this one map: teacherId is camelCase, while class_id and
     * subject_name use underscores. Keep each key exactly as written when editing.
     */
    public Observable<ResponseBody> getClassStatistic(int teacherId, int classId, String subjectName) {
        String dataType = "class_statistic";
        Map<String, String> map = new HashMap<String, String>();
        map.put("dataType", dataType);
        map.put("teacherId", String.valueOf(teacherId));
        map.put("class_id", String.valueOf(classId));
        map.put("subject_name", subjectName);
        AppLogger.debug("getClassStatistic::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getSmallClassTimeTag(String className) {
        String cmd = "get_smallclass_timeTagByName";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("userName", className);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * saveSignin and getSigninInfo share the signin service method: the first argument picks save
     * or info, and both send userType "1".
     */
    public Observable<ResponseBody> saveSignin(int userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("userType", "1");
        return getLazyServer().signin("save", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getSigninInfo(int userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("userType", "1");
        return getLazyServer().signin("info", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Standard getCommon lookup: the user id goes under userId, and the result arrives on the main
     * thread.
     */
    public Observable<ResponseBody> getAnswerPermission(int userId) {
        String cmd = "check_is_answer_support";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("userId", String.valueOf(userId));
        AppLogger.debug("getAnswerPermission::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The target class id goes under classId, and oldPupilIds passes through unchanged as
     * pupilIds.
     */
    public Observable<ResponseBody> syncToOthers(int topicId, int targetId, int teacherId, String oldPupilIds) {
        String cmd = "copy_to_others";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("classId", String.valueOf(targetId));
        map.put("topicId", String.valueOf(topicId));

        map.put("teacherId", String.valueOf(teacherId));
        map.put("pupilIds", oldPupilIds);

        AppLogger.debug("syncToOthers::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This operation's user key is spelled user_id, with an underscore, unlike userId in the
     * sign-in and permission calls.
     */
    public Observable<ResponseBody> initNewTopics(int userId, int pageNum) {
        String cmd = "init_new_topics";
        HashMap<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("user_id", String.valueOf(userId));
        map.put("_pageNum", String.valueOf(pageNum));
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> viewTeacherTopics(int teacherId, int subjectType, int pageNum, String subjectName) {
        Map<String, String> map = new HashMap<>();
        map.put("dataType", "find_teacher_topic");
        map.put("classId", String.valueOf(subjectType));
        if (teacherId > 0) {
            map.put("pupilId", String.valueOf(teacherId));
        }
        map.put("_pageNum", String.valueOf(pageNum));

        map.put("subjectType", subjectName);
        AppLogger.debug("viewTeacherTopics::params=" + map);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a nested payload. The topic fields go into an inner object, which sits under
     * topicInfo in an outer object with dataType updateTopic and isJjwUser false, and the outer
     * object is serialized into the single params entry. A getter that returns null drops its key,
     * because org.json's put removes a mapping for a null value. No schedulers are applied, so the
     * caller chooses the threads.
     */
    public Observable<ResponseBody> updateTopic(CreateTopicInfo topicInfo) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject outObject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            // These key names, with their exact spelling and mixed case, are what goes on the
            // wire. Renaming one changes which field the server receives.
            object.put("id", topicInfo.getId());
            object.put("topicurl", topicInfo.getTopicUrl());
            object.put("answerurl", topicInfo.getAnswerUrl());
            object.put("textanswer", topicInfo.getTextAnswer());
            object.put("topictype", topicInfo.getTopicType());
            object.put("knowledgepoint", topicInfo.getKnowledgePoint());
            object.put("faultanilysis", topicInfo.getFaultAnilysis());
            object.put("importance", topicInfo.getImportance());
            object.put("errornum", topicInfo.getErrorNum());
            object.put("surmmarize", topicInfo.getSurmmarize());
            object.put("subjecttype", topicInfo.getSubjectType());
            object.put("createTime", topicInfo.getCreateTime());
            object.put("lastmodify", topicInfo.getLastModify());
            object.put("topicUploaded", topicInfo.getTopicUploaded());
            object.put("anwserUploaded", topicInfo.getAnswerUploaded());
            object.put("isParentTopic", topicInfo.getIsParentTopic());
            object.put("topicCategory", topicInfo.getTopicCategory());
            object.put("userid", topicInfo.getPupilId());
            object.put("isDraft", topicInfo.getIsDraft());

            object.put("topicSource", topicInfo.getTopicSource());
            object.put("voiceMsgTime", topicInfo.getVoiceMsgTime());
            object.put("voiceMsgUrl", topicInfo.getVoiceMsgUrl());
            object.put("topicTag", topicInfo.getTopicTag());
            object.put("isLearn", topicInfo.getIsLearn());

            outObject.put("isJjwUser", false);

            outObject.put("dataType", "updateTopic");
            outObject.put("topicInfo", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("params", outObject.toString());

        return getLazyServer().commonCTH(map);
    }

    /**
     * Uses the same params wrapping as updateTopic but flat: grade, dataType and subjectType sit
     * at the top level of the serialized object. A null grade or subjectType drops that key.
     */
    public Observable<ResponseBody> getKnowledgePoints(String subjectType, String grade) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("grade", grade);
            object.put("dataType", "getKnowledgePoints");
            object.put("subjectType", subjectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("params", object.toString());
        return getLazyServer().commonCTH(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The activity and template queries below apply only subscribeOn, so their bodies arrive on an
     * IO thread.
     */
    public Observable<ResponseBody> getActivityList(int teacherId) {
        return getLazyServer().getActivityList(teacherId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getActivityDetail(int activityId) {
        return getLazyServer().getActivityDetail(activityId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Every order field passes through unchanged as a string. appName and deviceType are fixed
     * values, and identityCard is always put, so the caller provides only the order-specific
     * values.
     */
    public Observable<ResponseBody> createSmallClassOrder(int smallClassId, int orderUserId, String paymentMethod, String orderUserType, String username,
                                                         String userPhone, String grade, String time, String presenterPhone, String userGender) {
        Map<String, String> map = new HashMap<>();
        map.put("appName", "JINGZHUNKETANG");
        map.put("paymentMethod", paymentMethod);
        map.put("deviceType", "Android");
        map.put("smallClassId", String.valueOf(smallClassId));
        map.put("orderUserId", String.valueOf(orderUserId));
        map.put("orderUserType", orderUserType);
        map.put("username", username);
        map.put("userPhone", userPhone);
        map.put("identityCard", "");
        map.put("grade", grade);
        map.put("time", time);
        map.put("presenterPhone", presenterPhone);
        map.put("userGender", userGender);
        return getLazyServer().getSmallClassOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getActTemplateList() {
        return getLazyServer().getActTemplateList()
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getActTemplateDetail(int templateId) {
        return getLazyServer().getActTemplateDetail(templateId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * userType passes through as given, while status and the _pageNum page index are sent as
     * decimal strings.
     */
    public Observable<ResponseBody> getOnlineSmallClasses(int userId, String userType, int status, int pageNum) {
        String cmd = "find_online_small_class";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("userId", String.valueOf(userId));
        map.put("userType", userType);
        map.put("status", String.valueOf(status));
        map.put("_pageNum", String.valueOf(pageNum));
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Allow and refuse send the same two parameters and differ only in dataType. allowAllBindClass
     * sends just the teacher id.
     */
    public Observable<ResponseBody> allowStuBindClass(int studentId, int classId) {
        String cmd = "teacher_allow_stu_bind_class";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("pupilId", String.valueOf(studentId));
        map.put("classId", String.valueOf(classId));
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> refuseStuBindClass(int studentId, int classId) {
        String cmd = "teacher_refuse_stu_bind_class";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("pupilId", String.valueOf(studentId));
        map.put("classId", String.valueOf(classId));
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> allowAllBindClass(int teacherId) {
        String cmd = "teacher_allow_all_bind_class";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("teacherId", String.valueOf(teacherId));
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * With a class, the request asks for that class by id and subject name. With null, it switches
     * to the dataType that lists everything and omits both class keys. teacherId and is_today "0"
     * are sent in both cases, through the converter-less proxy.
     */
    public Observable<ResponseBody> getSpokenList(ClassInfo mClassInfo, int teacherId) {
        HashMap<String, String> params = new HashMap<>();
        if (mClassInfo != null) {
            params.put("dataType", "teacher_get_spoken_byclass");
            params.put("classId", String.valueOf(mClassInfo.classId));
            params.put("subject_name", mClassInfo.subjectName);
        } else {
            params.put("dataType", "teacher_get_allspoken");
        }
        params.put("teacherId", String.valueOf(teacherId));
        params.put("spoken_flag", "");
        params.put("is_today", String.valueOf(0));

        return server.getCommon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getTopicTrendData(int teacherId, String subjectType, int pageNum) {
        return getLazyServer().getTopicTrendData(teacherId, subjectType, pageNum, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * position passes through unchanged to the plain proxy, so its base is whatever the server
     * expects.
     */
    public Observable<ResponseBody> getHomeworkEveryTopicDetail(int homeworkId, int pupilId, int position) {
        return server.getHomeworkEveryTopicDetail(homeworkId, pupilId, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getLearnReportTrend(int teacherId, int classId, String subjectType) {
        return getLazyServer().getLearnReportTrend(teacherId, classId, subjectType)
                .subscribeOn(Schedulers.io());
    }

    /**
     * pupilId is a long here and is sent as its decimal string. Only subscribeOn is applied, so
     * the result stays on the IO thread.
     */
    public Observable<ResponseBody> getLearnReportDetail(int classId, int weekIndex, long pupilId) {
        return getLazyServer().getLearnReportDetail(classId, weekIndex, String.valueOf(pupilId))
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getReportClassList(int teacherId, int weekId) {
        return getLazyServer().getReportClassList(teacherId, weekId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The service's last argument is the fixed value 5. No observeOn is applied, so results arrive
     * on an IO thread.
     */
    public Observable<ResponseBody> getReportHistory(int teacherId, int classId, int pageNum) {
        return getLazyServer().getReportHistory(teacherId, classId, pageNum, 5)
                .subscribeOn(Schedulers.io());
    }

    /**
     * pageNum is already a String here, unlike the int page numbers elsewhere, and passes through
     * without conversion.
     */
    public Observable<ResponseBody> viewNewTopics(int subjectType, int teacherId, String subjectName, String pageNum) {
        return getLazyServer().viewNewTopics(subjectType, teacherId, subjectName, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The long user id is converted with String.valueOf and sent as teacherId, so values beyond
     * the int range are kept.
     */
    public Observable<ResponseBody> getBindClassApplies(long userId) {
        String dataType = "teacher_get_stu_bind_class_apply";

        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("teacherId", String.valueOf(userId));
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getRegisterStuList(int userId) {
        return getLazyServer().getRegisterSutList(userId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * jsonContent is sent as given in the detail field. This method does no JSON validation or
     * wrapping, so the caller must pass an already serialized string.
     */
    public Observable<ResponseBody> saveActivityPage(int teacherId, String title, String coverImgUrl, String jsonContent) {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", String.valueOf(teacherId));
        map.put("name", title);
        map.put("coverImg", coverImgUrl);
        map.put("detail", jsonContent);

        AppLogger.debug("----saveActivityPage params = " + map.toString());

        return getLazyServer().saveActivityPage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts the editor's pages into a JSON array string with one object per non-empty page and
     * sends it with title and route. Every point contributes top, left and its width and height
     * ratios. Points of type 2 go to the page's image array and all other points go to its text
     * array. previewList must be non-null.
     */
    public Observable<ResponseBody> previewActivityPage(ArrayList<ArrayList<CoordinatePoint>> previewList, String title, int route) {
        // Read once per call from the application's resources. Only the exact densities 4.0 and
        // 2.0 change the text sizes below.
        float screenDensity = ClientApplication.getInstance().getResources().getDisplayMetrics().density;
        final String pre = "/LoginServer/file/template/download?file=";
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < previewList.size(); i++) {
                ArrayList<CoordinatePoint> page = previewList.get(i);
                // Skipping empty pages is what makes page.get(0) below safe, since it would throw
                // on an empty list. Skipped pages leave no entry, so the array can be shorter than
                // previewList.
                if (page.isEmpty()) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();

                // 图片数据
                JSONArray arrayImages = new JSONArray();
                // 文本数据
                JSONArray arrayText = new JSONArray();

                int len = page.size();
                AppLogger.debug("--------url 1 = " + pre + page.get(0).bgImageUrl);
                // Only the first point's bgImageUrl sets the page background, with the download
                // prefix pre in front; the other points' background values are not read.
                jsonObject.put("bgImg", pre + page.get(0).bgImageUrl);

                for (int position = 0; position < len; position++) {
                    CoordinatePoint coordinatePoint = page.get(position);
                    JSONObject object = new JSONObject();

                    object.put("top", coordinatePoint.top);
                    object.put("left", coordinatePoint.left);
                    object.put("width", coordinatePoint.widthRatio);
                    object.put("height", coordinatePoint.heightRatio);

                    if (coordinatePoint.type == 2) {// 图片
                        String imageUrl = coordinatePoint.imageUrl;
                        // A URL that already contains /LoginServer is sent unchanged; any other
                        // value is treated as a file name and gets pre in front, so "a.png"
                        // becomes pre followed by "a.png". imageUrl must be non-null, because
                        // contains is called on it.
                        if (imageUrl.contains("/LoginServer")) {
                            object.put("url", imageUrl);
                        } else {
                            object.put("url", pre + imageUrl);
                        }

                        arrayImages.put(object);
                    } else {
                        object.put("content", coordinatePoint.text);

                        // Text size is adjusted for 4x and 2x screen densities
                        if (screenDensity == 4.0f) {
                            // Worked example with textSize 16: at density 4.0 the size is 16 −
                            // 16/4 = 12, at density 2.0 it is 16 + 16/2 = 24, and at any other
                            // density, such as 3.0, it stays 16. The check uses exact float
                            // equality, so a density like 2.625 is never adjusted.
                            object.put("size", coordinatePoint.textSize - (coordinatePoint.textSize / screenDensity));
                        } else if (screenDensity == 2.0f) {
                            object.put("size", coordinatePoint.textSize + (coordinatePoint.textSize / screenDensity));
                        } else {
                            object.put("size", coordinatePoint.textSize);
                        }

                        object.put("color", coordinatePoint.textColor);
                        // bold is sent as the string "true" or "false", not as a JSON boolean.
                        object.put("bold", String.valueOf(coordinatePoint.isBold));

                        arrayText.put(object);
                    }
                }

                // Both arrays are always present on a page, possibly empty, so a text-only page
                // still carries an empty image array.
                jsonObject.put("image", arrayImages);
                jsonObject.put("text", arrayText);

                array.put(jsonObject);
            }
        } catch (JSONException e) {
            AppLogger.debug("-------error = " + e.getMessage());
        }
        AppLogger.debug("---------array.toString() = " + array.toString());

        return getLazyServer().previewActivityPage(array.toString(), title, route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> editDescription(int id, String content) {
        return getLazyServer().editDescription(id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> editFriendsPrivilege(int id, boolean allowed) {
        return getLazyServer().editFriendsPrivilege(id, allowed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null or empty className is sent as an empty desc instead of being left out.
     */
    public Observable<ResponseBody> updateSmallClassInfo(String oldClassIp, String newClassIp, String className) {
        String cmd = "update_small_class_info";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("ip", oldClassIp);
        map.put("teacherId", newClassIp);
        map.put("desc", TextUtils.isEmpty(className) ? "" : className);
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Each item's type decides the single form key it fills: 0 examResults, 2 overallMerit, 3
     * knowledge, 4 summarize, 5 homework, 6 topicTrend. Each value is that section's JSON object
     * serialized to a string. Types with no case, such as 1, add nothing. If two items share a
     * type, the later one overwrites the earlier key. reportList must be non-null.
     */
    public Observable<ResponseBody> sendHwLearnReport(int teacherId, int classId, int pupilId, String subjectType, List<HomeworkReportActivity.ReportItem> reportList) {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", String.valueOf(teacherId));
        map.put("classId", String.valueOf(classId));
        map.put("pupilId", String.valueOf(pupilId));
        map.put("subjectType", subjectType);

        for (HomeworkReportActivity.ReportItem reportItem : reportList) {
            JSONObject object = new JSONObject();
            // Each item has its own try, so a JSONException in one section drops only that section
            // and the loop goes on to the next item.
            try {
                switch (reportItem.type) {
                    case 0:
                        // The exam section is written only for a positive examId, and its remark
                        // is optional. With examId 0 the item sends nothing, even if it has a
                        // remark.
                        if (reportItem.examId > 0) {
                            object.put("examId", reportItem.examId);
                            if (!TextUtils.isEmpty(reportItem.remark)) {
                                object.put("remark", reportItem.remark);
                            }
                            map.put("examResults", object.toString());
                        }
                        break;
                    case 2:// 整体表现
                        if (reportItem.overallScore > 0) {
                            object.put("overallScore", reportItem.overallScore);
                        }
                        if (!TextUtils.isEmpty(reportItem.remark)) {
                            object.put("remark", reportItem.remark);
                        }
                        // The overall section is sent when it has a positive score or a remark.
                        // Example: score 0 with no remark adds no overallMerit key, while score 0
                        // with a remark sends an object holding only remark.
                        if (reportItem.overallScore > 0 || !TextUtils.isEmpty(reportItem.remark)) {
                            map.put("overallMerit", object.toString());
                        }
                        break;
                    case 3:// 知识点掌握
                        // A null or empty knowledge list sends no knowledge key, even when the
                        // item has a remark, because the break comes before the remark is read.
                        if (reportItem.knowledgeList == null || reportItem.knowledgeList.isEmpty()) {
                            break;
                        }

                        JSONArray knowledgeArray = new JSONArray();
                        for (int i = 0; i < reportItem.knowledgeList.size(); i++) {
                            JSONObject childObject = new JSONObject();
                            // Each entry becomes an object of name and score taken from knowledge
                            // and degree, and the item's remark is sent under advice rather than
                            // remark.
                            childObject.put("name", reportItem.knowledgeList.get(i).knowledge);
                            childObject.put("score", reportItem.knowledgeList.get(i).degree);
                            knowledgeArray.put(childObject);
                        }
                        object.put("knowledgePoint", knowledgeArray);

                        if (!TextUtils.isEmpty(reportItem.remark)) {
                            object.put("advice", reportItem.remark);
                        }
                        map.put("knowledge", object.toString());
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(reportItem.remark)) {
                            object.put("content", reportItem.remark);
                        }
                        if (!TextUtils.isEmpty(reportItem.extraText)) {
                            object.put("images", reportItem.extraText);
                        }
                        // The section is sent when either text or images are present. images
                        // carries extraText as given, without splitting it. The homework section
                        // below follows the same rule.
                        if (!TextUtils.isEmpty(reportItem.remark) || !TextUtils.isEmpty(reportItem.extraText)) {
                            map.put("summarize", object.toString());
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(reportItem.remark)) {
                            object.put("content", reportItem.remark);
                        }
                        if (!TextUtils.isEmpty(reportItem.extraText)) {
                            object.put("images", reportItem.extraText);
                        }
                        if (!TextUtils.isEmpty(reportItem.remark) || !TextUtils.isEmpty(reportItem.extraText)) {
                            map.put("homework", object.toString());
                        }
                        break;
                    case 6:
                        // Unlike the other sections, topicTrend is written for every type-6 item.
                        // When there is no remark, topicAdvice is set to an empty string.
                        if(!TextUtils.isEmpty(reportItem.remark)){
                            object.put("topicAdvice", reportItem.remark);
                        }else {
                            object.put("topicAdvice", "");
                        }
                        AppLogger.debug("-----------object.toString() = " + object.toString());
                        map.put("topicTrend", object.toString());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppLogger.debug("-------sendHwLearnReport---params = "+ map.toString());

        return getLazyServer().sendHwLearnReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The user name is sent as the phoneNumber parameter of this check.
     */
    public Observable<ResponseBody> checkRecommenderStatus(String userName) {
        String cmd = "recommender_ischecked";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        map.put("phoneNumber", userName);
        return getLazyServer().getCommon(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * type picks the signin sub-path: 1 is teachers with schoolId, 2 is pupils with classId, 3 is
     * classes with schoolId. Any other type keeps the initial group value and adds neither id.
     * dataType here is "month" or "week", not an operation name.
     */
    public Observable<ResponseBody> getSignInList(@Event.SignListType int type, int schoolId, int classId, boolean isThisMonthOrWeek, boolean isMonthOrWeek, int pageNum) {
        Map<String, String> map = new HashMap<>();

        map.put("thisMonthOrWeek", isThisMonthOrWeek ? "true" : "false");
        String dataType = isMonthOrWeek ? "month" : "week";
        map.put("dataType", dataType);
        // pageNum and the fixed pageSize of 20 are added only when pageNum is positive. Example:
        // type 2, classId 9, isThisMonthOrWeek true, isMonthOrWeek false and pageNum 1 send pupils
        // with thisMonthOrWeek=true, dataType=week, pageNum=1, pageSize=20 and classId=9.
        if (pageNum > 0) {
            map.put("pageNum", String.valueOf(pageNum));
            map.put("pageSize", String.valueOf(20));
        }

        String group = "";
        switch (type) {
            case 1: {
                group = "teachers";
                map.put("schoolId", String.valueOf(schoolId));
                break;
            }

            case 2: {
                group = "pupils";
                map.put("classId", String.valueOf(classId));
                break;
            }

            case 3: {
                map.put("schoolId", String.valueOf(schoolId));
                group = "classes";
                break;
            }
        }

        return getLazyServer().signin(group, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getSchoolInfoByTeacherId(int teacherId) {
        return getLazyServer().getSchoolInfoByTeaId(teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Declares JSONException instead of catching it, so a failed put reaches the caller before any
     * Observable is returned. The type argument becomes status, while the type key is always
     * "save". pracTopicInfoList must be non-null.
     */
    public Observable<ResponseBody> savePractice(int teacherId, String title, int classId, int type, String studentNames, ArrayList<CreateTopicInfo> pracTopicInfoList) throws JSONException {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", String.valueOf(teacherId));
        map.put("name", title);
        map.put("classId", String.valueOf(classId));
        map.put("pupilIds", studentNames);
        map.put("status", String.valueOf(type));

        JSONArray array = new JSONArray();
        for (int i = 0; i < pracTopicInfoList.size(); i++) {
            CreateTopicInfo topicInfo = pracTopicInfoList.get(i);
            JSONObject object = new JSONObject();
            // Questions are numbered by 1-based position, and questionType is "0" only for the
            // singleOption category; every other category, including null, gives "1". Example:
            // three topics where only the second is singleOption produce numbers "1", "2", "3" and
            // types "1", "0", "1".
            object.put("questionNumber", String.valueOf(i + 1));
            object.put("questionType", "singleOption".equals(topicInfo.getTopicCategory()) ? "0" : "1");
            object.put("stdAnswer", topicInfo.getTextAnswer());
            object.put("stdAnswerUrl", topicInfo.getAnswerImg());
            array.put(object);
        }
        map.put("questions", array.toString());
        map.put("type", "save");
        AppLogger.debug("savePractice--string=" + array.toString());
        AppLogger.debug("savePractice--params=" + map);
        return getLazyServer().savePractice(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> deletePractice(int practiceId) {
        return getLazyServer().deletePractice(practiceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getOrderDetail(int orderId) {
        return getLazyServer().getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> uploadFile(File file, String type) {
        RequestBody requestBody = MultipartBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part imgFilePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return server.uploadFile(imgFilePart, type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same part as uploadFile but through the Gson-backed proxy, so subscribers receive
     * a decoded ResultBeanInfo<FileUploadInfo> instead of raw bytes.
     */
    public Observable<ResultBeanInfo<FileUploadInfo>> uploadImageNoOcr(File file, String userId) {
        RequestBody requestBody = MultipartBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part imgFilePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return getLazyServer().uploadImageNoOcr(imgFilePart, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The url passes through whole. Only subscribeOn is applied, so the body is delivered on an IO
     * thread, and as with any ResponseBody the subscriber must read and close it.
     */
    public Observable<ResponseBody> downloadImageFile(String url) {
        return getLazyServer().downloadImageFile(url)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Precondition: the file name must equal FileUtils.getFileName(md5). Otherwise
     * IllegalArgumentException is thrown directly to the caller, before any Observable exists. No
     * schedulers are applied here.
     */
    public Observable<ResponseBody> uploadFileForOcr(File file, String md5) {
        if (!file.getName().equals(FileUtils.getFileName(md5))) {
            throw new IllegalArgumentException("文件未MD5...");
        }

        RequestBody requestBody = MultipartBody.create(MediaType.parse("image/*"), file);
        // The part's file name carries extra data: the real name, the marker
        // #topicUrl#notJjwUser#, and the md5, in that order. Example: x.jpg with md5 m gives
        // x.jpg#topicUrl#notJjwUser#m.
        MultipartBody.Part imgFilePart = MultipartBody.Part.createFormData("file", file.getName() + "#topicUrl#notJjwUser#" + md5, requestBody);

        return server.uploadFileForOcr(imgFilePart);
    }

    public Observable<ResponseBody> checkFeatureStatus() {
        String cmd = "get_ticket_feature_status";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", cmd);
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The action name goes in as the first argument. This is the only co-teacher call that uses a
     * dedicated service method rather than getCommon.
     */
    public Observable<ResponseBody> exitCoopClass(int teacherId, int classId) {
        return getLazyServer().coopTeaExitClass("coopTeacher_unbind_class", teacherId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works like updateExamDetail but also adds each pupil's remark, and a null remark drops that
     * key for that pupil. examName goes through String.valueOf, so a null name is sent as the text
     * "null". A null or empty list leaves out examResults.
     */
    public Observable<ResponseBody> saveResults(int teacherId, int classId, String examName, List<ReportPupilInfo> finalScoreList) {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", String.valueOf(teacherId));
        map.put("classId", String.valueOf(classId));
        map.put("examName", String.valueOf(examName));
        if (finalScoreList != null && !finalScoreList.isEmpty()) {
            JSONArray array = new JSONArray();

            try {
                for (int i = 0; i < finalScoreList.size(); i++) {
                    JSONObject object = new JSONObject();
                    ReportPupilInfo scoreListItemInfo = finalScoreList.get(i);

                    AppLogger.debug(" saveResults scoreReport=" + scoreListItemInfo.getScore());
                    object.put("pupilId", scoreListItemInfo.getPupilId());
                    String scoreFormatted = String.format(Locale.getDefault(), "%.1f", scoreListItemInfo.getScore());
                    object.put("score", scoreFormatted);
                    object.put("remark", scoreListItemInfo.getRemark());
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLogger.debug("saveResults---toString=" + array.toString());
            map.put("examResults", array.toString());
        }

        return server.saveResults(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> saveClassMic(int classId, int micId, String message) {
        return getLazyServer().saveClassMic(classId, micId, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> deleteClassMic(int classId, int micId) {
        return getLazyServer().deleteClassMic(classId, micId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * homeworkId, pupilId, topicId and answerStatus are always sent as decimal strings.
     * correctingUrlForTeacher is added only when url is neither null nor empty.
     */
    public Observable<ResponseBody> checkHomeworkForPupil(int homeworkId, int pupilId, int topicId, int answerStatus, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("homeworkId", String.valueOf(homeworkId));
        map.put("pupilId", String.valueOf(pupilId));
        map.put("topicId",  String.valueOf(topicId));
        map.put("answerStatus", String.valueOf(answerStatus));

        if (!TextUtils.isEmpty(url)) {
            map.put("correctingUrlForTeacher", url);
        }
        return server.checkHomeWorkForPupil(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> addHeadTeacher(int headTeacherId, int classId, String subjectName) {
        String dataType = "addHeadTeacher";
        Map<String, String> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("classId", String.valueOf(headTeacherId));
        map.put("userId", String.valueOf(classId));
        map.put("subject", String.valueOf(subjectName));
        return getLazyServer().getCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> getPlayBack(String recordId) {
        return getLazyServer().getPlayBack(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map goes to the service as given; the caller builds every key and value, and nothing is
     * added here.
     */
    public Observable<ResponseBody> batchSendReport(Map<String, String> map) {
        return getLazyServer().batchSendReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only subscribeOn is applied, so the result of the delete arrives on an IO thread.
     */
    public Observable<ResponseBody> delActivityById(int activityId) {
        return getLazyServer().delActivityById(activityId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> delPreviewActTemplate(String path) {
        return getLazyServer().delPreviewActTemplate(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
