/*
 * Downloads the grade list and writes it to the local database instead of keeping it on the
 * request. run posts dataType "teacher_get_grade" and maps each element of a flag-0 reply into a
 * GradeInfo, with id defaulting to 0 and name to "". It passes the list to
 * DatabaseController.insertGradeInfos with the stored context, then notifies listeners. Marked
 * deprecated.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 年级列表Request
 * 
 */
@Deprecated
public class GradeListRequest extends ProtocolRequest {

    private DatabaseController database;
    private Context context;

    public GradeListRequest(Context context) {
        // The address key is Class.toString(), which is "class " followed by the full class name.
        super(ProtocolAddressManager.instance().getProtocolAddress(GradeListRequest.class.toString()));
        this.context = context;
        this.database = DatabaseController.getInstance();
    }
    
    @Override
    public void run() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("dataType", "teacher_get_grade");
            AppLogger.debug("---------map = " + map.toString());
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("---------result = " + result);
            // Only null is checked here. An empty string makes the JSONObject constructor throw,
            // and the catch turns that into the failure event.
            if (result != null) {
                JSONObject object = new JSONObject(result);
                // A missing or null flag counts as 1, which is failure.
                int flag = object.isNull("flag") ? 1 : object.optInt("flag");
                if (flag == 0) {
                    JSONArray array = object.optJSONArray("data");
                    if (array != null) {
                        List<GradeInfo> gradeList = new ArrayList<GradeInfo>();
                        int arrayLength = array.length();
                        for (int i = 0; i < arrayLength; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.id = jsonObject.isNull("id") ? 0 : jsonObject.optInt("id");
                            gradeInfo.name = jsonObject.isNull("name") ? "" : jsonObject.optString("name");
                            gradeList.add(gradeInfo);
                        }
                        // Also called for an empty array, with an empty list. If any element is
                        // not an object, getJSONObject throws before this line, so nothing is
                        // inserted and failure is reported.
                        DatabaseController.insertGradeInfos(context, gradeList);
                    }
                    notifyListeners(Event.EVENT_GET_GRADE_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_GRADE_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_GRADE_FAIL, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_GRADE_FAIL, this);
            e.printStackTrace();
        }
    }

}
