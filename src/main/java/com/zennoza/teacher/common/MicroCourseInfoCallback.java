/*
 * Callback that receives a list of MicroCourseInfo records; extends BaseInterface.
 */
package com.zennoza.teacher.common;

import java.util.List;

public interface MicroCourseInfoCallback extends BaseInterface {
    void onQueryMicroCourseInfoDatas(List<MicroCourseInfo> arrayList);
}
