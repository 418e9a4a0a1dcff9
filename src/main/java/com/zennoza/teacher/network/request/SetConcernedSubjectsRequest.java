/*
 * Saves a teacher's concerned subjects by posting the teacher id and the subjects string to the
 * fixed concerned-subjects address. It then fires a success or failure event carrying this
 * request.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class SetConcernedSubjectsRequest extends ProtocolRequest {
    
    private int teacherId;
    private String concernedSubjects;
    
    public SetConcernedSubjectsRequest(int teacherId, String concernedSubjects) {
        super(ProtocolAddressManager.GET_CONCERNED_SUBJECTS);
        this.teacherId = teacherId;
        this.concernedSubjects = concernedSubjects;
    }

    @Override
    public final void run() {
        // The base class run executes before the map is built and posted.
        super.run();
        
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("teacherId", String.valueOf(teacherId));
            // concernedSubjects is sent as one string exactly as given, so its list format is set
            // by the caller.
            map.put("concernedSubjects", concernedSubjects);
            AppLogger.debug("------ReqSettingConcernedSubjects--map="+map);
            
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqSettingConcernedSubjects----result = "+result);
            
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Only flag 0 succeeds; a missing flag becomes -1, and an empty reply, a
                // non-numeric flag or a failed post all end in the failure event.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (flag == 0) {
                    notifyListeners(Event.EVENT_SET_CONCERNED_SUBJECTS_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_SET_CONCERNED_SUBJECTS_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_SET_CONCERNED_SUBJECTS_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_SET_CONCERNED_SUBJECTS_FAIL, this);
        }
    }
}
