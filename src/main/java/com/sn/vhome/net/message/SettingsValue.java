/*
 * Wraps one int value with a setter and a getter. b() returns "ne:m-s", as MotionSettings does.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 设置文本返回数据
 *
 */
public class SettingsValue implements n {
    /**
     * Java defaults this int to 0, so getValue returns 0 before any setValue call.
     */
    private int value;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-s";
    }

    @Override
    public String c() {
        return null;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
