package com.zennoza.teacher;

import android.os.Build;

import com.zennoza.stubserver.StubServer;

import java.io.IOException;

import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stub server (once per JVM) and points the app's hosts at it through the
 * teacher.server property. Call it before any class that names a host (ProtocolAddressManager,
 * ApiClient) is first used. It also does the host's part for the device: the device is this
 * machine, so Build.CPU_ABI is the JVM's own name for its CPU, and libraries take the path they
 * take on a CPU they don't know (libffmpeg's loadBinary: not supported). Test classes run with
 * {@code @LazyApplication(ON)} and call this before the application starts.
 */
public final class TestServer {

    private TestServer() {
    }

    /** The server's base URL, e.g. http://127.0.0.1:PORT. */
    public static String start() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", System.getProperty("os.arch"));
        try {
            return StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
