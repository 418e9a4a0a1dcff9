/*
 * Receives the knowledge-point list for a subject and either requests it from the network or
 * builds the first-level tree from it. An empty list sends a KnowledgePointsRequest only while
 * dataLoaded is false, then sets that flag. Message 1002 is posted first, or 1004 if there is no
 * network. A non-empty list is copied through a SearchResponseData into sortDataList and passed to
 * buildNodeTree. The result is then announced with EVENT_GET_KNOWLEDGEPOINT_SUCCESS for
 * KnowledgePointHandler to display.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.model.IData;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.model.SearchResponseData;
import com.zennoza.teacher.network.request.KnowledgePointsRequest;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

final class KnowledgePointsResultCallback implements KnowledgePointsCallback {
    final KnowledgePointActivity activity;

    KnowledgePointsResultCallback(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKnowledgePointsInfo(List<ItemDefineSortData> list, SubjectInfo subject) {
        if (this.activity.sortDataList != null) {
            this.activity.sortDataList.clear();
        }
        if (this.activity.seniorNodes != null) {
            this.activity.seniorNodes.clear();
        }
        // An empty list posts no success message; only the 1002 or 1004 message is sent from here.
        if (list.size() <= 0) {
            String type = this.activity.stage;
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                if (!this.activity.dataLoaded) {
                    this.activity.dataLoaded = true;
                    this.activity.handler.sendEmptyMessage(1002);
                    this.activity.sendRequest(new KnowledgePointsRequest(this.activity, subject, type));
                    return;
                }
                // A repeated empty result after a request was already sent is ignored, so no
                // second request is made.
                return;
            }
            this.activity.handler.sendEmptyMessage(1004);
            return;
        }
        this.activity.sortDataList = list;
        this.activity.searchResponse = new SearchResponseData();
        // The items are converted to IData and back, so sortDataList ends as a new list holding
        // the same items.
        if (this.activity.sortDataList != null) {
            List<IData> dataList = new ArrayList();
            dataList.addAll(this.activity.sortDataList);
            this.activity.searchResponse.setList(dataList);
        }
        // seniorNodes gets a fresh list before buildNodeTree runs.
        this.activity.seniorNodes = new ArrayList();
        if (this.activity.searchResponse != null) {
            List<IData> responseList = this.activity.searchResponse.getList();
            List<ItemDefineSortData> sortList = new ArrayList();
            for (IData data : responseList) {
                sortList.add((ItemDefineSortData) data);
            }
            this.activity.sortDataList = sortList;
            this.activity.buildNodeTree(sortList);
            this.activity.handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS);
        }
    }
}
