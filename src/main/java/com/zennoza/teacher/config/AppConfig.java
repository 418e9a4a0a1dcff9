package com.zennoza.teacher.config;

/**
 * App-wide settings. getToken() is the software token NetworkUtils sends as SOFTVERS in its
 * custom_UA header; the manifest declares no version, so it is empty.
 */
public final class AppConfig {

    public static String getToken() {
        return "";
    }
}
