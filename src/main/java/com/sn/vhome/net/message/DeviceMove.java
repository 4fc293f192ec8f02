/*
 * Wraps a single target string. b() returns "ne:devmove", unlike the other classes here, while a()
 * and c() return "e" and null.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 设备转移
 *
 */
public class DeviceMove implements n {
    private String target;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:devmove";
    }

    @Override
    public String c() {
        return null;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return this.target;
    }
}
