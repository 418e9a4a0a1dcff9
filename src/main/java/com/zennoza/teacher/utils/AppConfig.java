/*
 * Holds one static flag that other code reads to decide whether to intercept touches; it starts
 * false.
 */
package com.zennoza.teacher.utils;

/**
 * 全局触摸开关：为 true 时手写板、可滚动的容器都不拦截触摸，子控件拿到全部事件。
 */
public final class AppConfig {

    public static boolean interceptDisabled;
}
