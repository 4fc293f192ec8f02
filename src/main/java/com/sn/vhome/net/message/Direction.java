package com.sn.vhome.net.message;

/**
 * 方向（输入，输出，双向）
 *
 */
public enum Direction{
    /**
     * 输入
     */
    Input,

    /**
     * 输出
     */
    Output,

    /**
     * 双向
     */
    Both
}
