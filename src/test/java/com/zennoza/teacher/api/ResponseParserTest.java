/*
 * Tests ResponseParser, which reads replies of the form {"flag", "data"}. A missing flag or flag 0
 * yields the data; any other flag yields null. It also tests turning that data into class, pupil
 * and score records. Parse failures differ by input: an empty or null body gives null, while text
 * that is not JSON throws JSONException.
 */
package com.zennoza.teacher.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennoza.teacher.common.ClassInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The reply envelope {"flag", "data"} and the class, pupil and score records read from it. */
public class ResponseParserTest {

    @Test
    public void envelopeGivesDataOnlyForFlagZero() throws JSONException {
        assertEquals(7, ResponseParser.parseDataObject("{\"flag\":0,\"data\":{\"id\":7}}").getInt("id"));
        // A reply with no flag is read as flag 0.
        assertEquals(7, ResponseParser.parseDataObject("{\"data\":{\"id\":7}}").getInt("id"));
        assertNull(ResponseParser.parseDataObject("{\"flag\":1,\"data\":{\"id\":7},\"msg\":\"no\"}"));
        // data holds an array here, so parseDataObject returns null rather than throwing.
        assertNull(ResponseParser.parseDataObject("{\"flag\":0,\"data\":[1]}"));
        assertNull(ResponseParser.parseDataObject(""));
        assertEquals(2, ResponseParser.parseDataArray("{\"flag\":0,\"data\":[1,2]}").length());
        // For arrays too, a nonzero flag such as 2 gives null.
        assertNull(ResponseParser.parseDataArray("{\"flag\":2,\"data\":[1,2]}"));
        assertNull(ResponseParser.parseDataArray(null));
    }

    @Test(expected = JSONException.class)
    public void bodyThatIsNoJsonObjectThrows() throws JSONException {
        // Unlike the empty string above, non-JSON text makes the parser throw.
        ResponseParser.parseDataObject("<html>busy</html>");
    }

    @Test
    public void classesCarryTheirPupils() throws JSONException {
        JSONObject reply = new JSONObject("{\"flag\":0,\"data\":["
                + "{\"classId\":101,\"className\":\"一班\",\"subjectName\":\"数学\",\"createrUserId\":5,\"beCreator\":true,"
                + "\"pupils\":[{\"pupilId\":21,\"pupilName\":\"李雷\",\"pupilPhoneNumber\":\"13800000021\"},"
                + "{\"pupilId\":22,\"pupilName\":null,\"pupilPhonenumber\":\"13800000022\"}]},"
                + "{\"classId\":102,\"className\":\"二班\"}]}");
        List<ClassInfo> classes = ResponseParser.parseClassInfos(reply);
        assertEquals(2, classes.size());
        ClassInfo first = classes.get(0);
        assertEquals(101, first.classId);
        assertEquals("一班", first.className);
        assertEquals(5, first.createUserId);
        assertTrue(first.beCreator);
        assertEquals(2, first.stuList.size());
        assertEquals("李雷", first.stuList.get(0).realName);
        assertEquals("13800000021", first.stuList.get(0).pupilPhoneNumber);
        assertEquals("", first.stuList.get(1).realName);
        assertEquals("13800000022", first.stuList.get(1).pupilPhoneNumber);
        // A class with no pupils key gets an empty list, not null. A reply with no data gives an
        // empty class list.
        assertTrue(classes.get(1).stuList.isEmpty());
        assertTrue(ResponseParser.parseClassInfos(new JSONObject("{\"flag\":0}")).isEmpty());
    }

    @Test
    public void scoresRoundHalvesUp() throws JSONException {
        JSONArray scores = new JSONArray("[{\"score\":\"87.5\"},{\"score\":\"87.4\"},{\"score\":\"60\"}]");
        // Scores are strings rounded half up: 87.5 gives 88, 87.4 gives 87, and 60 stays 60.
        assertEquals(Arrays.asList(88, 87, 60), ResponseParser.parseScores(scores));
        // An empty array gives null, not an empty list.
        assertNull(ResponseParser.parseScores(new JSONArray()));
    }
}
