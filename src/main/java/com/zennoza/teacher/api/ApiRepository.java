/*
 * Lazily created single instance that turns ApiClient responses into typed streams. checkFlag maps
 * the reply to an Integer flag with FlagParser, then flatMaps it through FlagToObservable into one
 * Boolean. The other two calls map the body through SchoolInfoMapper or TopicListParser.
 */
package com.zennoza.teacher.api;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.SchoolHomePageInfo;

import io.reactivex.Observable;

import java.util.List;

public final class ApiRepository {

    private static ApiRepository instance;
    private ApiClient apiClient;

    private ApiRepository() {
        apiClient = ApiClient.getInstance();
    }

    public static ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }

    /**
     * Emits true only when the reply's flag is 0; an empty body, a missing flag or a parse failure
     * gives -1 and so false.
     */
    public final Observable<Boolean> checkFlag(int teacherId) {
        return apiClient.getAnswerPermission(teacherId)
                .map(new FlagParser(this))
                .flatMap(new FlagToObservable(this));
    }

    public final Observable<SchoolHomePageInfo> getSchoolHomePage(int teacherId) {
        return ApiClient.getInstance().getSchoolInfoByTeacherId(teacherId)
                .map(new SchoolInfoMapper(this));
    }

    public final Observable<List<CreateTopicInfo>> getCreateTopicList(int teacherId) {
        return ApiClient.getInstance().getUnFinishedAnswer(teacherId)
                .map(new TopicListParser(this));
    }
}
