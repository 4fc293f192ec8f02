/*
 * Pairs two strings, first and second, on top of the inherited value field. b() returns "ne:m-p",
 * and both pair fields stay null until set.
 */
package com.sn.vhome.net.message;

/**
 * 配对参数
 *
 */
public class PairParams extends NetElementBase {
    private String first;// 配对头部参数
    private String second;// 配对参数

    @Override
    public String b() {
        return "ne:m-p";
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
