/*
 * Keeps a channel and a url, reached through setObject/getObject and setUri/getUri. Unlike the
 * other classes, it returns "x" from a() and "nq:preview" from b().
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 预览查询
 *
 */
public class PreviewQuery implements n {
    private String channel;
    private String url;

    @Override
    public String a() {
        return "x";
    }

    @Override
    public String b() {
        return "nq:preview";
    }

    @Override
    public String c() {
        return null;
    }

    public void setObject(String channel) {
        this.channel = channel;
    }

    public void setUri(String url) {
        this.url = url;
    }

    public String getObject() {
        return this.channel;
    }

    public String getUri() {
        return this.url;
    }
}
