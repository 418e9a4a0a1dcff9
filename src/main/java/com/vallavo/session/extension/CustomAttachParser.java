/*
 * Converts custom message attachments to and from the {"type": n, "data": {...}} JSON envelope
 * used by the messaging SDK. packData builds the envelope for every CustomAttachment.toJson call.
 * parse reads the numeric type, creates the matching attachment subclass, and hands it the inner
 * data object through fromJson.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser
{

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * The type is always written, and data only when non-null; for example, packData(10, null)
     * yields {"type":10}.
     */
    public static String packData(int type, JSONObject data)
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put(KEY_TYPE, type);
            if (data != null)
            {
                obj.put(KEY_DATA, data);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public MsgAttachment parse(String json)
    {
        CustomAttachment attachment = null;
        try
        {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric type reads as 0, which no case matches, so it falls to the
            // default attachment.
            int type = object.optInt(KEY_TYPE);
            // Throws if "data" is absent or not an object; the catch below then makes parse return
            // null.
            JSONObject data = object.getJSONObject(KEY_DATA);
            AppLogger.debug("--CustomAttachParser--------type = " + type);
            AppLogger.debug("--CustomAttachParser--------data = " + data.toString());
            switch (type)
            {
                case 15:
                    attachment = new HomeworkAttachment();
                    break;
                case 6:
                    attachment = new TopicAttachment();
                    break;
                case 10:
                    attachment = new AnswerQuestionAttachment();
                    break;
                case 5:
                    attachment = new FriendCardAttachment();
                    break;
                case 7:
                    attachment = new MicroCourseAttachment();
                    break;
                case 8:
                    attachment = new RecommendClassAttachment();
                    break;
                case 9:
                    attachment = new ChargeClassAttachment();
                    break;
                case 21:
                    attachment = new ExerciseAttachment();
                    break;
                case 1:
                    attachment = new GuessAttachment();
                    break;
                case 2:
                    // Type 2 receives the data object through its constructor and is returned at
                    // once, so it skips the shared fromJson call.
                    return new SnapChatAttachment(data);
                case 20:
                    attachment = new SmallClassAttachment();
                    break;
                case 22:
                    attachment = new SmallClassPayAttachment();
                    break;
                case 23:
                    attachment = new StuFocusCourseAttachment();
                    break;
                case 120:
                    attachment = new SmallClassConsultAttachment();
                    break;
                case 24:
                    attachment = new SmallClassCompleteAttachment();
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            // If fromJson throws, the exception is swallowed but the already-created attachment is
            // still returned, possibly partly filled.
            attachment.fromJson(data);
        } catch (Exception e)
        {
            // malformed payloads are ignored
        }

        return attachment;
    }
}
