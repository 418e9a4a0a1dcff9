/*
 * Passes the result of the database insert back to a KnowledgePointsRequest as that request's
 * success or failure event.
 */
package com.zennoza.teacher.network.request;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.KnowledgePointInsertCallback;

final class KnowledgePointInsertListener implements KnowledgePointInsertCallback
{
    final KnowledgePointsRequest request;

    KnowledgePointInsertListener(KnowledgePointsRequest request)
    {
        this.request = request;
    }

    @Override
    public final void onInsertSuccess(boolean inserted)
    {
        // Only a true result, meaning the points were stored, reports success.
        if (inserted) {
            this.request.notifyListeners(Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS, this.request);
        } else
            this.request.notifyListeners(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL, this.request);
    }
}
