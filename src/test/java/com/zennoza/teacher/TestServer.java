package com.zennoza.teacher;

import com.zennoza.stubserver.StubServer;

import java.io.IOException;

/**
 * Starts the stub server (once per JVM) and points the app's hosts at it through the
 * teacher.server property. Call it before any class that names a host (ProtocolAddressManager,
 * ApiClient) is first used.
 */
public final class TestServer {

    private TestServer() {
    }

    /** The server's base URL, e.g. http://127.0.0.1:PORT. */
    public static String start() {
        try {
            return StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
