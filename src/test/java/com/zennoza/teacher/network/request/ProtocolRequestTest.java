/*
 * Runs request classes against a stub server and checks two things: the result id that a
 * registered listener receives, and what each request leaves behind (the parsed code, the fail
 * message, the stored IM account and token, the class list). Most tests go through run(), which
 * clears the shared id list, attaches the one listener and calls run() on the request directly, so
 * exactly one id must arrive before it returns. One test instead hands the request to
 * RequestExecutor and waits on the latch the listener counts down. Raw posts and gets through
 * NetworkUtils read or change stub state beside the requests under test.
 */
package com.zennoza.teacher.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.net.NetworkConnectionException;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DesUrlEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Requests of the px.json/appServlet backend run against the stub server: the parameters they
 * post, their reading of flag/data/msg, and the result id their listeners get.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProtocolRequestTest {
    private static final String TEACHER_PHONE = "13900000011";
    private static final int TEACHER_ID = 11;

    /** Result ids in the order the listeners got them. */
    private final List<Integer> ids = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Starts at one, so the first callback releases it; only the executor test waits on it.
     */
    private CountDownLatch finished = new CountDownLatch(1);
    /**
     * The same instance is added to every request of a test, so ids and the latch see all of that
     * test's callbacks.
     */
    private final RequestCallback2 listener = new RequestCallback2() {
        @Override
        public void onRequestFinished(int resultCode, ProtocolRequest request) {
            ids.add(resultCode);
            finished.countDown();
        }
    };

    @Before
    public void setUp() {
        // The return value of TestServer.start() is also used later as the base address of the
        // stub endpoints.
        TestServer.start();
        // Needed before ImTokenRequest runs, because that test reads the stored account and token
        // back through BasePreference.getInstance().
        BasePreference.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Clearing first makes the size check count only this request's callbacks; the assertion
     * requires that run() notifies the listener before it returns, and exactly once.
     */
    private int run(ProtocolRequest request) {
        ids.clear();
        request.addListener(listener);
        request.run();
        assertEquals(1, ids.size());
        return ids.get(0);
    }

    /**
     * The bare ProtocolRequest only carries the protocol address for httpPost; the raw response
     * body is returned, and an HTTP failure surfaces as NetworkConnectionException, as the last
     * test shows.
     */
    private static String post(Map<String, String> params) throws NetworkConnectionException {
        return NetworkUtils.httpPost(new ProtocolRequest(ProtocolAddressManager.instance().getProtocolAddress("")), params);
    }

    @Test
    public void retrievingAPasswordNeedsTheCodeSentToThePhone() throws Exception {
        // A code request for the known phone gives 109, and its parsed code must equal the phone
        // number; an empty phone gives 110 instead.
        VerifyCodeRequest codeRequest = new VerifyCodeRequest(RuntimeEnvironment.getApplication(), TEACHER_PHONE);
        assertEquals(109, run(codeRequest));
        assertEquals(TEACHER_PHONE, codeRequest.getVerifyCode());
        assertEquals(110, run(new VerifyCodeRequest(RuntimeEnvironment.getApplication(), "")));

        Map<String, String> phone = new HashMap<>();
        phone.put("phone", TEACHER_PHONE);
        // The code the stub actually holds is fetched separately over GET, not taken from the
        // request, so the retrieve step uses the server's value.
        String code = NetworkUtils.httpGet(new ProtocolRequest(TestServer.start() + "/stub/verifyCode"), phone);

        RetrievePasswordRequest wrong = new RetrievePasswordRequest(TEACHER_PHONE, "secret-2");
        // Picks a code sure to differ from the real one, "111111" when the real code is "000000"
        // and "000000" otherwise; this attempt must give 215 and the server's message as the fail
        // message.
        wrong.setVerifyCode(code.equals("000000") ? "111111" : "000000");
        assertEquals(215, run(wrong));
        assertEquals("验证码错误", wrong.getFailMessage());

        RetrievePasswordRequest right = new RetrievePasswordRequest(TEACHER_PHONE, "secret-2");
        right.setVerifyCode(code);
        assertEquals(214, run(right));

        // Logging in with the new password, encrypted by DesUrlEncoder, must give flag 0, which
        // shows the reset with the right code took effect.
        Map<String, String> login = new HashMap<>();
        login.put("dataType", "login");
        login.put("account", TEACHER_PHONE);
        login.put("password", DesUrlEncoder.encryptParam("secret-2"));
        assertEquals(0, new JSONObject(post(login)).getInt("flag"));
    }

    @Test
    public void imTokenFromDataIsKeptForTheImLogin() {
        BasePreference preference = BasePreference.getInstance();
        assertEquals(340, run(new ImTokenRequest(TEACHER_ID, "teacher", 1)));
        // The account is the type and the id joined by an underscore, so teacher 11 gives
        // "teacher_11".
        assertEquals("teacher_" + TEACHER_ID, preference.getImAccount());
        String token = preference.getImToken();
        assertFalse(token.isEmpty());

        // A second request with 2 in place of 1 must still give 340 but store a different token,
        // so the stored token is replaced.
        assertEquals(340, run(new ImTokenRequest(TEACHER_ID, "teacher", 2)));
        assertNotEquals(token, preference.getImToken());

        // An unknown user id, 99999, gives 341.
        assertEquals(341, run(new ImTokenRequest(99999, "teacher", 1)));
    }

    @Test
    public void paidCheckAnswersUnpaidUntilThePaymentIsMade() throws Exception {
        int userId = 11;
        // User 11 is unpaid at first (219); after the stub's markPaid endpoint is posted to, the
        // same check gives 218.
        assertEquals(219, run(new CheckIfPaidRequest(userId)));

        Map<String, String> user = new HashMap<>();
        user.put("userId", String.valueOf(userId));
        NetworkUtils.httpPost(new ProtocolRequest(TestServer.start() + "/stub/markPaid"), user);
        assertEquals(218, run(new CheckIfPaidRequest(userId)));
    }

    @Test
    public void teacherClassListComesBackThroughTheExecutor() throws Exception {
        GetAllClassInfoRequest request = new GetAllClassInfoRequest(TEACHER_ID);
        // The page number is set before execution; the listener is added by hand here because
        // run() is bypassed.
        request.setPageNum(1);
        request.addListener(listener);
        RequestExecutor.getInstance().execute(request);
        // Waits at most 20 seconds for the executor's callback; the id list must then hold 115 and
        // nothing else.
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList(115), ids);
        List<ClassInfo> classes = request.getClassList();
        // The first page holds three classes, and the first has two pupils and marks the teacher
        // as its creator.
        assertEquals(3, classes.size());
        assertEquals("三年级一班", classes.get(0).className);
        assertEquals(2, classes.get(0).stuNumber);
        assertTrue(classes.get(0).beCreator);

        GetAllClassInfoRequest next = new GetAllClassInfoRequest(TEACHER_ID);
        next.setPageNum(2);
        // Page 2 gives 236, and an unknown teacher id gives 116.
        assertEquals(236, run(next));
        assertEquals(116, run(new GetAllClassInfoRequest(99999)));
    }

    @Test
    public void httpErrorsBecomeNetworkConnectionExceptions() {
        Map<String, String> params = new HashMap<>();
        params.put("dataType", "no_such_operation");
        try {
            // The AssertionError is not a NetworkConnectionException, so the catch below does not
            // swallow it: a post that returns normally fails the test.
            post(params);
            throw new AssertionError("no exception");
        } catch (NetworkConnectionException e) {
            assertEquals(NetworkConnectionException.MSG_HTTP_CLIENT_EXCEPTION, e.getMsgType());
        }
    }
}
