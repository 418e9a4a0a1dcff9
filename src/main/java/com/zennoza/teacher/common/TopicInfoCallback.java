/*
 * Callback interface that delivers a queried list of CreateTopicInfo objects; it also inherits
 * whatever BaseInterface declares.
 */
package com.zennoza.teacher.common;

import java.util.List;

public interface TopicInfoCallback extends BaseInterface {

    public void onQueryTopicInfoDatas(List<CreateTopicInfo> datas);

}
