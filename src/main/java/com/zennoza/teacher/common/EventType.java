/*
 * Declares int event codes as interface fields, which makes them implicitly public static final,
 * with distinct consecutive values from 1000 to 1009; nothing here stops a new entry from reusing
 * an existing value.
 */
package com.zennoza.teacher.common;

public interface EventType {
    int TYPE_SMALL_CLASS_DESC_CHANGE = 1000; // 编辑小班名称

    int TYPE_ADD_PRACTICES_SUCCESS = 1001; // 添加练习试卷成功

    int TYPE_CHECK_PRACTICES_SUCCESS = 1002;

    int TYPE_END_PRACTICE = 1003;

    int TYPE_END_PAY_SUCCESS = 1004;

    int TYPE_NEW_STUDENT_REQUEST_ADD_CLASS = 1005;

    int TYPE_REFRESH_STUDENT_REQUEST_ADD_CLASS = 1006;

    int TYPE_SMALL_CLASS_NEED_COMPLETE = 1007; //小班更新完成

    int TYPE_SMALL_NO_CLASS_NEED_COMPLETE = 1008; //临时班级更新完成

    int TYPE_HOME_PAGE_REFRESH = 1009; //首页刷新,清除今日待办
}
