package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 移动侦测设置
 *
 */
public class MotionSettings implements n {
    private String mode;
    private String channel;
    private String zone;// 移动侦测区域
    private String startTime;
    private String endTime;
    private String threshold;
    private String weekDays;

    /**
     * The two strings returned by a() and b() are constants and are the same for every instance of
     * this class.
     */
    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        // The same "ne:m-s" string is returned by SettingsValue, so that string alone does not
        // tell the two classes apart.
        return "ne:m-s";
    }

    @Override
    public String c() {
        return null;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMode() {
        return this.mode;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getWeekDays() {
        return this.weekDays;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getZone() {
        return this.zone;
    }

    public String getThreshold() {
        return this.threshold;
    }

    public String getStartTime() {
        return this.startTime;
    }
}
