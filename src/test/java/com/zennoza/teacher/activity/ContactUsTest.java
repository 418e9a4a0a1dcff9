/*
 * Sends feedback from the profile's contact-us screen. It first submits empty content, which only
 * warns, then submits real text. Afterwards the stub server's feedback for the new phone is read
 * back as a JSON array, and the test checks its single entry's content and type.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A10: feedback from the profile's "contact us" reaches the server with the user's phone. */
@RunWith(DeviceRunner.class)
public class ContactUsTest {

    @Test
    public void feedbackIsSent() throws Exception {
        String phone = Flows.newPhone();
        BasicUserInfoActivity profile = ProfileTest.profile(phone);
        tap(profile, R.id.tv_contact_us);
        ContactUsActivity contact = follow(profile, ContactUsActivity.class);
        // Submitting before typing anything must only warn and must send nothing, which is why
        // exactly one entry is expected on the server later.
        tap(contact, R.id.btn_common);
        Screens.waitForToast("请输入您想反馈的内容!");
        type(contact, R.id.feedback_content, "希望能批量导入学生名单");
        tap(contact, R.id.btn_common);
        Screens.waitForToast("提交成功");
        assertTrue(contact.isFinishing());

        // The feedback is looked up by the phone created for this test, so entries left by other
        // tests cannot be counted.
        JSONArray sent = JSON.parseArray(Stub.feedback(phone));
        assertEquals(1, sent.size());
        assertEquals("希望能批量导入学生名单", sent.getJSONObject(0).getString("content"));
        // The type is never chosen in the test, so this is the value the screen sends by default.
        assertEquals("功能意见", sent.getJSONObject(0).getString("type"));
    }
}
