package com.sn.vhome.utils;

/**
 * 日志工具，与 Logger 相同（同一标签、同一级别）
 */
public class LogTools extends Logger {
}
