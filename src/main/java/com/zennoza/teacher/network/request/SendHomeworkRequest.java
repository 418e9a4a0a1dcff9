/*
 * Posts a homework assignment to the fixed send-homework address, sending the receiver id string,
 * teacher id and homework id from the given HomeworkInfo. It then fires a success or failure event
 * carrying this request.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class SendHomeworkRequest extends ProtocolRequest {
    
    private HomeworkInfo homework;
    
    public SendHomeworkRequest(HomeworkInfo homework) {
        super(ProtocolAddressManager.GET_SEND_HOMEWORK);
        this.homework = homework;
    }

    @Override
    public final void run() {
        // The base class run executes before the form map is built and posted.
        super.run();
        
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // tempReceiverIds is sent as stored, one string holding all receivers, with no joining
            // or checking here.
            map.put("pupilIds", homework.tempReceiverIds);
            map.put("teacherId", String.valueOf(homework.getTeacherId()));
            map.put("homeworkId", String.valueOf(homework.getId()));
            AppLogger.debug("--ReqSendHomework-----map="+map);
            
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqSendHomework-----result="+result);
            
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing flag maps to -1. Only flag 0 gives success; any other flag, an empty reply
                // or an exception gives failure.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.optInt("flag");
                if (flag == 0) {
                    notifyListeners(Event.EVENT_SEND_HOMEWORK_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_SEND_HOMEWORK_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_SEND_HOMEWORK_FAIL, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_SEND_HOMEWORK_FAIL, this);
        }
    }
}
