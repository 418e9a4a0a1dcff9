/*
 * Marks a type-15 message with no fields; parsing ignores the data and serializing emits only the
 * type.
 */
package com.vallavo.session.extension;

import org.json.JSONObject;

public class HomeworkAttachment extends CustomAttachment
{

    HomeworkAttachment()
    {
        super(15);
    }

    @Override
    protected JSONObject packData()
    {
        return null;
    }

    @Override
    protected void parseData(JSONObject data)
    {
    }

}
