/*
 * Tells the server that a teacher has finished answering a question, posting the teacher id, the
 * question id and a fixed answer time. The reply's flag, and on failure its msg text, are kept so
 * listeners can read them through getResultFlag and getMessage after the event fires.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FinishAnswerRequest extends ProtocolRequest {

    private int teacherId;
    private int questionId;

    private int resultFlag;
    private String message;

    public FinishAnswerRequest(int teacherId, int questionId) {
        super(ProtocolAddressManager.GET_FINISH_ANSWER);
        this.teacherId = teacherId;
        this.questionId = questionId;
    }

    public final int getResultFlag() {
        return resultFlag;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("teacherId", String.valueOf(teacherId));
            map.put("questionId", String.valueOf(questionId));
            // Always "0"; the constructor takes no answer time.
            map.put("answerTime", "0");

            AppLogger.debug("------ReqGetFinishAnswer--map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqGetFinishAnswer----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Holds -1 when flag is missing, otherwise the server's value. If the reply is
                // empty or cannot be parsed, this line is never reached and the field keeps 0 on a
                // new request, even though the failure event is sent.
                resultFlag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (resultFlag == 0) {
                    notifyListeners(Event.EVENT_GET_FINISH_ANSWER_SUCCESS, this);
                } else {
                    // optString gives "" when msg is absent. message is set only on this path, so
                    // it stays null after a success.
                    message = jsonObject.optString("msg");
                    notifyListeners(Event.EVENT_GET_FINISH_ANSWER_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_FINISH_ANSWER_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_FINISH_ANSWER_FAIL, this);
        }
    }

}
