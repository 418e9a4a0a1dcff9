/*
 * Downloads the knowledge points for a subject and grade, stores them in the local database, and
 * builds a grade-filtered list of sort items. run() posts one JSON string under the key params.
 * Every point in the reply goes into knowledgePoints for the database, while only points that pass
 * the grade check also go into sortItems. run() does not announce success itself: it hands the
 * points to DatabaseController along with insertCallback, which sends the success or failure event
 * once the insert reports back.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.KnowledgePointInsertCallback;
import com.zennoza.teacher.common.KnowledgePointsInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KnowledgePointsRequest extends ProtocolRequest
{
    private Context context;
    private String version;
    private String grade;
    private SubjectInfo subject;
    /**
     * Holds the id, parent id and name of each point that passes the grade check in run(); read
     * through getSortItems().
     */
    private List<ItemDefineSortData> sortItems = new ArrayList();
    /**
     * Holds every parsed point for the database insert, whether or not it passed the grade check.
     */
    private List<KnowledgePointsInfo> knowledgePoints = new ArrayList();

    /**
     * This is built while the request itself is being constructed, and the listener keeps the
     * request so it can notify that request's listeners later.
     */
    private KnowledgePointInsertCallback insertCallback = new KnowledgePointInsertListener(this);

    public KnowledgePointsRequest(Context context, SubjectInfo subject, String grade)
    {
        super(ProtocolAddressManager.KNOWLEDGE_DOWNLOAD);
        this.subject = subject;
        this.context = context;
        this.grade = grade;
        // Nothing in this class sets version again, so run() always leaves the version key out.
        this.version = null;
    }

    public final List<ItemDefineSortData> getSortItems() {
        return this.sortItems;
    }

    @Override
    public final void run()
    {
        try
        {
            // The server receives a single form field, params, whose value is the JSON text built
            // below.
            Map params = new HashMap();

            JSONObject json = new JSONObject();
            // subjectType is sent only when a subject with a non-empty type was given.
            if ((this.subject != null) && (!TextUtils.isEmpty(this.subject.subjectType))) {
                json.put("subjectType", this.subject.subjectType);
            }

            if (!TextUtils.isEmpty(this.version)) {
                json.put("version", this.version);
            }

            json.put("grade", this.grade);
            json.put("dataType", "getKnowledgePoints");

            params.put("params", json.toString());

            AppLogger.debug("-------ReqGetKnowledgePoints-ctb---------map=" + params);

            String result = NetworkUtils.httpPost(this, params);

            AppLogger.debug("-------ReqGetKnowledgePoints-ctb---------result=" + result);

            if (!TextUtils.isEmpty(result))
            {
                JSONObject replyObject = new JSONObject(result);
                // Here a missing flag defaults to 1, and any non-zero flag ends with the
                // knowledge-none event.
                int flag = replyObject.isNull("flag") ? 1 : replyObject.optInt("flag");
                if (flag == 0) {
                    JSONArray knowledgeArray = replyObject.optJSONArray("knowledgePoints");
                    if (knowledgeArray != null) {
                        int length = knowledgeArray.length();
                        for (int i = 0; i < length; i++)
                        {
                            JSONObject knowledgeObject = knowledgeArray.getJSONObject(i);
                            ItemDefineSortData sortData = new ItemDefineSortData();
                            KnowledgePointsInfo knowledge = new KnowledgePointsInfo();

                            // The sort item keeps ids as text; for example, an id of 12 becomes
                            // "12" and a null id becomes "-1".
                            sortData.setId(knowledgeObject.isNull("id") ? "-1" : "" + knowledgeObject.optInt("id"));
                            knowledge._id = (knowledgeObject.isNull("_id") ? -1 : knowledgeObject.optInt("_id"));

                            sortData.setPid(knowledgeObject.isNull("pid") ? "-1" : "" + knowledgeObject.optInt("pid"));
                            knowledge.id = (knowledgeObject.isNull("id") ? -1 : knowledgeObject.optInt("id"));

                            knowledge.level = (knowledgeObject.isNull("level") ? -1 : knowledgeObject.optInt("level"));
                            knowledge.pid = (knowledgeObject.isNull("pid") ? -1 : knowledgeObject.optInt("pid"));

                            sortData.setName(knowledgeObject.isNull("content") ? "" : knowledgeObject.optString("content"));
                            knowledge.content = (knowledgeObject.isNull("content") ? "" : knowledgeObject.optString("content"));

                            knowledge.subjectType = (knowledgeObject.isNull("subjectType") ? "" : knowledgeObject.optString("subjectType"));

                            knowledge.grade = (knowledgeObject.isNull("grade") ? "" : knowledgeObject.optString("grade"));

                            knowledge.version = (knowledgeObject.isNull("version") ? "" : knowledgeObject.optString("version"));

                            // The point is queued for the database before the grade check, so
                            // filtering affects only sortItems.
                            this.knowledgePoints.add(knowledge);

                            // 年级不匹配时，只保留雅思的英语知识点
                            if ((!TextUtils.isEmpty(knowledge.grade)) && ((TextUtils.isEmpty(knowledge.grade)) || (!knowledge.grade.contains(this.grade)))) {
                                // A point whose grade is non-empty and does not contain the
                                // requested grade goes into sortItems only if it is "english" and
                                // the requested grade contains 雅思. For example, with a requested
                                // grade of "7", a point graded "7,8" passes and one graded "9" is
                                // skipped. Points with an empty grade always pass.
                                if ("english".equals(knowledge.subjectType) && this.grade.contains("雅思")) {
                                    this.sortItems.add(sortData);
                                }
                                continue;
                            }

                            this.sortItems.add(sortData);
                        }


                        // An empty reply array sends the failure event here instead of calling the
                        // database.
                        if (this.knowledgePoints.size() > 0) {
                            AppLogger.debug("---ctb--ReqGetKnowledgePoints---------mPoints.size()=" + this.knowledgePoints.size());
                            // The event comes later from insertCallback, once the insert finishes.
                            DatabaseController.getInstance().insertKnowledgePoints(this.context, this.subject, this.knowledgePoints, this.insertCallback);
                        } else {
                            notifyListeners(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL, this); return;
                        }
                    } else {
                        // A reply without a knowledgePoints array counts as a failure.
                        notifyListeners(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL, this);
                    }


                }
                else {
                    notifyListeners(Event.EVENT_GET_KNOWLEDGE_NO, this); return;
                }
            }
            else
            {
                notifyListeners(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL, this);
            }
        }
        catch (Exception e) {
            notifyListeners(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL, this);
            AppLogger.debug("-------ReqGetKnowledgePoints-ctb---------e=" + e);
            e.printStackTrace();
        }}
}
