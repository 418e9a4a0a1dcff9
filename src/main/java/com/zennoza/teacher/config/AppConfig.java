package com.zennoza.teacher.config;

/**
 * 应用配置。
 */
public final class AppConfig {

    /** 客户端软件版本，放在请求头 custom_UA 的 SOFTVERS 段 */
    public static String getToken() {
        return "1.0";
    }
}
