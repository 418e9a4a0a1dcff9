package com.zennoza.teacher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The stub server's test-only doors: the code a phone would have received, and the payment only a
 * test may make. Everything else the app asks through its own requests.
 */
public final class Stub {

    private Stub() {
    }

    /** The verify code the server sent to this phone, or null if none is waiting. */
    public static String verifyCode(String phone) {
        return call("GET", "/stub/verifyCode?phone=" + encode(phone));
    }

    /** Records the head master's payment (the only way a user becomes paid). */
    public static void markPaid(int userId) {
        if (!"ok".equals(call("POST", "/stub/markPaid?userId=" + userId))) {
            throw new IllegalStateException("no user " + userId);
        }
    }

    /** The feedback the server keeps from this contact (a JSON array). */
    public static String feedback(String contactWay) {
        return call("GET", "/stub/feedback?contactWay=" + encode(contactWay));
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
            c.setRequestMethod(method);
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
