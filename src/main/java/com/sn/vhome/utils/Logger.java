/*
 * Gates Android log output by a static level and writes everything under one tag, prefixing each
 * message with the caller's simple class name in brackets. Each method logs only when logLevel is
 * at least its own level and the message is non-null; with the level at 2, only warn and error
 * output appears. debugLong splits long messages into 3072-character chunks, and d is a short
 * alias for debug.
 */
package com.sn.vhome.utils;

import android.util.Log;

public class Logger {

    /**日志级别 0：没有 1：错误  2：警告 3：信息 4：调试 5：详细**/
    private static int logLevel = 2;
    /**
     * Single Android log tag for all output; the class name goes into the message instead.
     */
    private static String tag = "VHOME";
    private static final int LOG_ERROR = 1;
    private static final int LOG_WARN = 2;
    private static final int LOG_INFO = 3;
    private static final int LOG_DEBUG = 4;
    private static final int LOG_VERBOSE = 5;

    /**
     * 记录【详细】信息
     */
    public static void verbose(String className, String message) {
        if (logLevel >= LOG_VERBOSE) {
            if (message != null) {
                Log.v(tag, formatMessage(className, message));
            }
        }
    }

	/**
     * 记录【调试】信息
     */
    public static void debug(String className, String message) {
        if (logLevel >= LOG_DEBUG) {
            if (message != null) {
                Log.d(tag, formatMessage(className, message));
            }
        }
    }

    /**
     * 记录【信息】信息
     */
    public static void info(String className, String message) {
        if (logLevel >= LOG_INFO) {
            if (message != null) {
                Log.i(tag, formatMessage(className, message));
            }
        }
    }

    /**
     * 记录【警告】信息
     */
    public static void warn(String className, String message) {
        if (logLevel >= LOG_WARN) {
            if (message != null) {
                Log.w(tag, formatMessage(className, message));
            }
        }
    }

    /**
     * 记录【错误】信息
     */
    public static void error(String className, String message) {
        if (logLevel >= LOG_ERROR) {
            if (message != null) {
                Log.e(tag, formatMessage(className, message));
            }
        }
    }

    /**
     * 记录【长】信息，采用debug_level日志等级
     */
    public static void debugLong(String className, String message) {
        if (logLevel >= LOG_DEBUG) {
            if (message != null) {
                final int MAX_LENGTH = 3 * 1024;
                int length = message.length();
                if (length > MAX_LENGTH) {
                    // 进行拆分
                    int max = length / MAX_LENGTH;
                    for (int i = 0; i <= max; i++) {
                        Log.d(tag, formatMessage(
                                className,
                                message.substring(i * MAX_LENGTH,
                                        (i + 1) * MAX_LENGTH > length ? length
                                                : (i + 1) * MAX_LENGTH)));
                    }
                } else {
                    Log.d(tag, formatMessage(className, message));
                }
            }
        }
    }

    /**
     * 格式化消息，格式为 [类名]消息内容
     */
    private static String formatMessage(String className, String message) {
        // Keeps the text after the last dot, so com.sn.Foo gives [Foo]message; a name with no dot,
        // or only a leading one, is used whole. className must not be null.
        int dotIndex = className.lastIndexOf(".");
        int index;
        if (dotIndex > 0)
            index = dotIndex + 1;
        else
            index = 0;
        className = className.substring(index);

        return "[" + className + "]" + message;
    }

    /**
     * Alias of debug with the same level check.
     */
    public static void d(String className, String message) {
        debug(className, message);
    }
}
