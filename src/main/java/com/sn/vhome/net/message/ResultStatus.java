/*
 * Holds five strings, code, message, detail, timestamp and result, each set and read back
 * unchanged; neither code nor timestamp is parsed into a number or a date. a(), b() and c() return
 * "e", "ne:m-rs" and null, as in ResultInfo.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 命令请求的返回结果状态
 *
 */
public class ResultStatus implements n {
    /**
     * Every field starts null, so a getter returns null for any field whose setter was never
     * called.
     */
    private String code = null;
    private String message = null;
    private String detail = null;
    private String timestamp = null;
    private String result = null;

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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCode() {
        return this.code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return this.message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getResult() {
        return this.result;
    }
}
