/*
 * Part of the stub server (stand-in for the app's backends): the app's releases that the version
 * check offers (table "release": code, desc, file) and their packages, served as real files under
 * /LoginServer/apk/<file>. A release's package is a zip archive (as an APK is) that names the
 * release; its size and download path are kept on the row for the version check.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AppRelease {
    static final String PATH = "/LoginServer/apk/";

    private AppRelease() {
    }

    static void register(Router router, Store store) throws IOException {
        for (JSONObject release : store.table("release")) {
            byte[] apk = pack(release);
            release.put("bytes", apk);
            release.put("size", apk.length);
            release.put("downloadUrl", PATH + release.getString("file"));
        }
        router.prefix(PATH, r -> {
            JSONObject release = store.find("release", "file", r.path.substring(PATH.length()));
            return release == null ? null : release.getBytes("bytes");
        });
    }

    private static byte[] pack(JSONObject release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("versionCode=" + release.getIntValue("code") + "\n" + release.getString("desc") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
