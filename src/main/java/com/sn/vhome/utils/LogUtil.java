/*
 * Adds a short alias, d, that forwards a debug message to Logger.debug with the same tag and
 * level.
 */
package com.sn.vhome.utils;

/**
 * 日志工具，与 Logger 相同（同一标签、同一级别）
 */
public class LogUtil extends Logger {

    /**
     * 记录【调试】信息
     */
    public static void d(String className, String message) {
        debug(className, message);
    }
}
