/*
 * Part of the stub server (stand-in for the app's backends): finds the handler of a request, by
 * path, or by the `dataType` parameter on the operation endpoints (px.json, appServlet,
 * px/school.json).
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router implements HttpHandler {
    /**
     * Answers one request: a Map/List/JSON object is sent as JSON, a String as text, a byte[] as a
     * file, and null as 404 (nothing stored under that name).
     */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    static final String[] OPERATION_PATHS = {"/LoginServer/px.json", "/LoginServer/appServlet", "/LoginServer/px/school.json"};

    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private final Map<String, Handler> operations = new ConcurrentHashMap<>();

    public Router() {
        path("/stub/ping", r -> "ok");
    }

    /** The handler run while holding the lock (an area's store), one request at a time. */
    public static Handler locked(Object lock, Handler h) {
        return r -> {
            synchronized (lock) {
                return h.handle(r);
            }
        };
    }

    /** A handler for one path (query string aside). */
    public void path(String path, Handler h) {
        paths.put(path, h);
    }

    /** A handler for every path that starts with the prefix (e.g. download URLs with an id behind). */
    public void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    /** A handler for a `dataType` operation on the operation endpoints. */
    public void operation(String dataType, Handler h) {
        operations.put(dataType, h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object result;
        int status = 200;
        try {
            Request req = new Request(ex);
            Handler h = find(req);
            if (h == null) {
                status = 404;
                result = "no such operation: " + req.path + " " + req.param("dataType");
            } else {
                result = h.handle(req);
                if (result == null) {
                    status = 404;
                    result = "not found: " + req.path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = String.valueOf(e);
        }
        byte[] out;
        String type;
        if (result instanceof byte[]) {
            out = (byte[]) result;
            type = "application/octet-stream";
        } else if (result instanceof String) {
            out = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = ((String) result).startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } else {
            out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Handler find(Request req) {
        for (String p : OPERATION_PATHS) {
            if (p.equals(req.path) && req.param("dataType") != null) {
                Handler h = operations.get(req.param("dataType"));
                if (h != null) {
                    return h;
                }
            }
        }
        Handler h = paths.get(req.path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : prefixes.keySet()) {
            if (req.path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : prefixes.get(best);
    }
}
