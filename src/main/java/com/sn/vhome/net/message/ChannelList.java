/*
 * Holds one channel description as plain strings, plus a list of channel names, all filled through
 * setters and read back through getters. a(), b() and c() return the fixed values "e", "ne:m-op"
 * and null, the same three that ControlParams and ExtendedOperation return.
 */
package com.sn.vhome.net.message;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.n;

/**
 * 频道通道信息
 *
 */
public class ChannelList implements n {
    private String name = null;
    private String id = null;
    private String type = null;
    private String description = null;
    private String owner = null;
    private String title = null;
    /**
     * Starts as an empty list, so getChannels returns a list even if no setter was called.
     * setChannels stores the caller's list by reference, so later changes made by either side show
     * up in both. Passing null makes getChannels return null.
     */
    private List<String> channels = new ArrayList<String>();

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-op";
    }

    @Override
    public String c() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannels(List<String> value) {
        this.channels = value;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getTitle() {
        return this.title;
    }

    public List<String> getChannels() {
        return this.channels;
    }
}
