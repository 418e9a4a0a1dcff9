package com.zennoza.teacher.adapter;

import com.zennoza.teacher.common.CreateTopicInfo;

/**
 * What a ClassDetailAdapter row tells its screen: a topic picked for the bottom menu, the menu
 * wanted, a pupil's page wanted, a topic added (to the to-teach list or the class).
 */
public interface AdapterListener {

    void onAddWillTeachSucess(String topicId);

    void onAddTopic();

    void onShowPopWindow();

    void onShowCreateTopic(CreateTopicInfo topicInfo);

    void onShowStudentInfo(CreateTopicInfo topicInfo);
}
