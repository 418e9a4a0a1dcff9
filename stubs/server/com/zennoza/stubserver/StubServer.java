/*
 * Stand-in for the servers the app talks to and that can't be had here: the school backend
 * (/LoginServer/...), the IM service behind the NIM SDK and the video cloud (/api/...).
 * Plain JDK HTTP server on 127.0.0.1; it keeps what the app sends and answers from that.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The one setting: where the app finds its servers (read where the code names its hosts). */
    public static final String PROPERTY = "teacher.server";

    private static final String SEED = "seed.json";

    private static StubServer running;

    public final HttpServer http;
    public final Router router;
    public final Store store;

    private StubServer(HttpServer http, Router router, Store store) {
        this.http = http;
        this.router = router;
        this.store = store;
    }

    /**
     * Starts the server once per JVM (port 0 = a free one) and points the setting at it. A second
     * call, also from another class loader, finds the running one through the setting.
     */
    public static synchronized String start(int port) throws IOException {
        String url = System.getProperty(PROPERTY);
        if (url != null && answers(url)) {
            return url;
        }
        Store store = new Store();
        store.load(new String(read(SEED), StandardCharsets.UTF_8));
        // The seed's pictures, kept as uploaded files are: their bytes from the files beside the seed.
        for (JSONObject file : store.table("file")) {
            file.put("bytes", read("pictures/" + file.getString("picture")));
        }
        Router router = new Router();
        SchoolBackend.register(router, store);
        ImService.register(router, store);
        FriendRequests.register(router, store);
        CourseLibrary.register(router, store);
        Reports.register(router, store);
        Classes.register(router, store);
        Answers.register(router, store);
        VideoCloud.register(router, store);
        Practices.register(router, store);
        AppRelease.register(router, store);
        MicroCourses.register(router, store);
        Homework.register(router, store);
        Topics.register(router, store);
        SchoolJoin.register(router, store);
        SmallClasses.register(router, store);
        PublicClasses.register(router, store);
        SchoolStaff.register(router, store);
        FeeClasses.register(router, store);
        SchoolPages.register(router, store);
        Rest.register(router, store);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        running = new StubServer(http, router, store);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty(PROPERTY, url);
        return url;
    }

    /** A seed file beside this class: from the class path, else from the working directory. */
    private static byte[] read(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) {
            in = new FileInputStream("stubs/server/com/zennoza/stubserver/" + name);
        }
        try (InputStream s = in) {
            return Request.readAll(s);
        }
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "/stub/ping").openConnection();
            c.setConnectTimeout(1000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
