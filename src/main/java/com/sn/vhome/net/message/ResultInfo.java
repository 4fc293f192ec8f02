/*
 * Holds an id, a name, a reason and a level as strings, each stored and returned as given. Its b()
 * returns "ne:m-rs", the same as ResultStatus and FirmwareAction.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 命令返回信息
 *
 */
public class ResultInfo implements n {
    /**
     * All four fields start null, and level is kept as text rather than parsed to a number.
     */
    String id = null;
    String name = null;
    String reason = null;
    String level = null;

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-rs";
    }

    @Override
    public String c() {
        return null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getId() {
        return this.id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return this.name;
    }

    public String getReason() {
        return this.reason;
    }

    public String getLevel() {
        return this.level;
    }

}
