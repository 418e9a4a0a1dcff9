/*
 * Wraps a FeeClassInfo as a type-9 message. Outgoing data is built key by key from the getters.
 * Incoming data is bound back by fastjson, so the keys written in packData have to match
 * FeeClassInfo's property names for a round trip to restore the same values.
 */
package com.vallavo.session.extension;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.FeeClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeClassAttachment extends CustomAttachment
{

    /**
     * Package-private no-arg form used by CustomAttachParser before parseData fills chargeClass;
     * the public constructor is for building a message to send.
     */
    ChargeClassAttachment()
    {
        super(9);
    }

    private FeeClassInfo chargeClass;

    public ChargeClassAttachment(FeeClassInfo chargeClass)
    {
        this();
        this.chargeClass = chargeClass;
    }

    public FeeClassInfo getChargeClass()
    {
        return chargeClass;
    }

    /**
     * chargeClass must be set before toJson runs, since each getter call dereferences it. With
     * org.json, putting a null value removes the key, so null properties are simply absent from
     * the output.
     */
    @Override
    protected JSONObject packData()
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put("id", chargeClass.getId());
            data.put("createTime", chargeClass.getCreateTime());
            data.put("grade", chargeClass.getGrade());
            data.put("subjectName", chargeClass.getSubjectName());
            data.put("startTime", chargeClass.getStartTime());
            data.put("endTime", chargeClass.getEndTime());
            data.put("regEnable", chargeClass.isRegEnable());
            data.put("regStartTime", chargeClass.getRegStartTime());
            data.put("regEndTime", chargeClass.getRegEndTime());
            data.put("numberLimit", chargeClass.getNumberLimit());
            data.put("regPrice", chargeClass.getRegPrice());
            data.put("lastRegPrice", chargeClass.getLastRegPrice());
            data.put("createUserId", chargeClass.getCreateUserId());
            data.put("introductionUserId", chargeClass.getIntroductionUserId());
            data.put("consultUserId", chargeClass.getConsultUserId());
            data.put("status", chargeClass.getStatus());
            data.put("priority", chargeClass.getPriority());
            data.put("name", chargeClass.getName());
            data.put("cover", chargeClass.getCover());
            data.put("schoolId", chargeClass.getSchoolId());
            data.put("schoolName", chargeClass.getSchoolName());
            data.put("address", chargeClass.getAddress());
            data.put("tel", chargeClass.getTel());
            data.put("picsDspt", chargeClass.getPicsDspt());
            data.put("dspt", chargeClass.getDspt());
            data.put("menuTitle", chargeClass.getMenuTitle());
            data.put("orderedNum", chargeClass.getOrderedNum());
            data.put("classTime", chargeClass.getClassTime());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        // Replaces chargeClass with a fresh instance rather than merging into an existing one.
        chargeClass = JSON.parseObject(data.toString(), FeeClassInfo.class);
    }

}
