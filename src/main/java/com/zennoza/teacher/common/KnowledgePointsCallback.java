/*
 * Callback that hands back a list of ItemDefineSortData together with one SubjectInfo, extending
 * BaseInterface.
 */
package com.zennoza.teacher.common;

import com.zennoza.teacher.model.ItemDefineSortData;

import java.util.List;

public interface KnowledgePointsCallback extends BaseInterface {
    void onKnowledgePointsInfo(List<ItemDefineSortData> list, SubjectInfo subjectInfo);
}
