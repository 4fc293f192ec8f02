/*
 * Holds seven strings, day, res, did, action, mid, name and type, each with its own setter and
 * getter and no conversion or checks. The setters and getters are mixed together in the file, but
 * each pair touches only its own field, so call order does not matter. b() returns "ne:m-s", the
 * same as SettingsValue.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 移动侦测设置
 *
 */
public class MotionSettings implements n {
    /**
     * None of these fields is initialised, so each getter returns null until the matching setter
     * has run.
     */
    private String day;
    private String res;
    private String did;
    private String action;
    private String mid;
    private String name;
    private String type;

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

    public void setRes(String res) {
        this.res = res;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRes() {
        return this.res;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDay() {
        return this.day;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getType() {
        return this.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMid() {
        return this.mid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDid() {
        return this.did;
    }

    public String getName() {
        return this.name;
    }

    public String getAction() {
        return this.action;
    }
}
