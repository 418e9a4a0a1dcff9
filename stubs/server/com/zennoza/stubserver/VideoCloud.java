/*
 * Part of the stub server (stand-in for the app's backends): the video cloud that the bokecc SDK
 * stand-ins (stubs/sdk com.bokecc.sdk.mobile) and the app's /api/video requests talk to. It keeps
 * the uploaded videos (table "video", their bytes in memory) and the categories they name
 * (table "videoCategory"), and answers from them:
 *   /api/video/upload/create  POST form (userid, videoid to resume, title, tag, description,
 *                             categoryid, filename, filesize, md5) -> {"video":{"id","uploaded","status",...}}
 *   /api/video/upload/chunk   POST ?videoid&start, body = the bytes from start -> {"video":{...}};
 *                             status turns "OK" when all bytes are in and the md5 matches, else "FAILED"
 *   /api/video/category       -> {"video":{"category":[{"id","name","sub-category":[]}]}}
 *   /api/video ?videoid       -> {"video":{"id","title","desp","tags","category","image","status",...}}
 *   /servlet/app/playinfo     ?videoid -> {"response":{"result":1|0,"status":0,"upid",
 *                             "video":{"id","title","statusinfo"},
 *                             "qualities":[{"quality","desp","copies":[{"priority","playurl"}]}]}}
 *   /api/video/file ?videoid  the uploaded file (the plain play and download URL)
 *   /api/video/image ?videoid a plain placeholder cover (the stub decodes no video)
 * Signed parameters (time, hash) are taken as they come.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class VideoCloud {
    private VideoCloud() {
    }

    static void register(Router router, Store store) {
        Map<String, ByteArrayOutputStream> files = new ConcurrentHashMap<>();
        router.path("/api/video/upload/create", r -> {
            JSONObject video = store.find("video", "id", r.param("videoid", "-"));
            if (video == null) {
                video = new JSONObject();
                video.put("id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                for (String k : new String[] {"userid", "title", "tag", "description", "categoryid", "filename",
                        "md5"}) {
                    video.put(k, r.param(k, ""));
                }
                video.put("filesize", Long.parseLong(r.param("filesize", "0")));
                video.put("createtime", System.currentTimeMillis());
                files.put(video.getString("id"), new ByteArrayOutputStream());
                store.insert("video", video);
                String category = video.getString("categoryid");
                if (!category.isEmpty() && store.find("videoCategory", "id", category) == null) {
                    JSONObject row = new JSONObject();
                    row.put("id", category);
                    row.put("name", category);
                    row.put("sub-category", new JSONArray());
                    store.insert("videoCategory", row);
                }
            }
            return received(video, files.get(video.getString("id")));
        });
        router.path("/api/video/upload/chunk", r -> {
            JSONObject video = existing(store, r);
            ByteArrayOutputStream data = files.get(video.getString("id"));
            synchronized (data) {
                // A chunk that does not start where the stored bytes end is dropped; the answer
                // tells the uploader where to go on.
                if (r.intParam("start", -1) == data.size()) {
                    data.write(r.body);
                }
                return received(video, data);
            }
        });
        router.path("/api/video/category", r ->
                Collections.singletonMap("video", Collections.singletonMap("category", store.table("videoCategory"))));
        router.path("/api/video", r -> {
            JSONObject video = existing(store, r).clone();
            video.put("desp", video.get("description"));
            video.put("tags", video.get("tag"));
            video.put("category", video.get("categoryid"));
            video.put("image", base(r) + "/api/video/image?videoid=" + video.getString("id"));
            return Collections.singletonMap("video", video);
        });
        router.path("/servlet/app/playinfo", r -> {
            JSONObject video = store.find("video", "id", r.param("videoid", "-"));
            boolean playable = video != null && "OK".equals(video.getString("status"));
            JSONObject response = new JSONObject();
            response.put("result", playable ? 1 : 0);
            response.put("status", 0);
            response.put("upid", UUID.randomUUID().toString());
            if (playable) {
                JSONObject info = new JSONObject();
                info.put("id", video.getString("id"));
                info.put("title", video.getString("title"));
                info.put("statusinfo", "正常");
                response.put("video", info);
                JSONObject copy = new JSONObject();
                copy.put("priority", 1);
                copy.put("playurl", base(r) + "/api/video/file?videoid=" + video.getString("id"));
                JSONObject quality = new JSONObject();
                quality.put("quality", 10);
                quality.put("desp", "清晰");
                quality.put("copies", Collections.singletonList(copy));
                response.put("qualities", Collections.singletonList(quality));
            }
            return Collections.singletonMap("response", response);
        });
        router.path("/api/video/file", r -> files.get(existing(store, r).getString("id")).toByteArray());
        router.path("/api/video/image", r -> {
            existing(store, r);
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0x4A90D9));
            g.fillRect(0, 0, 160, 90);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
    }

    private static JSONObject existing(Store store, Request r) {
        JSONObject video = store.find("video", "id", r.param("videoid", "-"));
        if (video == null) {
            throw new IllegalArgumentException("no such video: " + r.param("videoid"));
        }
        return video;
    }

    /** Records how much of the file is in, and once all of it is, whether it is the file the md5 names. */
    private static Map<String, JSONObject> received(JSONObject video, ByteArrayOutputStream data) throws Exception {
        synchronized (data) {
            video.put("uploaded", data.size());
            if (data.size() < video.getLongValue("filesize")) {
                video.put("status", "UPLOADING");
            } else {
                byte[] digest = MessageDigest.getInstance("MD5").digest(data.toByteArray());
                String md5 = String.format("%032x", new BigInteger(1, digest));
                String expected = video.getString("md5");
                video.put("status", expected.isEmpty() || expected.equalsIgnoreCase(md5) ? "OK" : "FAILED");
            }
        }
        return Collections.singletonMap("video", video);
    }

    private static String base(Request r) {
        return "http://" + r.exchange.getRequestHeaders().getFirst("Host");
    }
}
