/*
 * Holds a resolved server host name and port as public fields.
 */
package com.sn.client;

/**
 * 对接服务器解析结果对象。
 */
public class ServerAddress {
    public String host;
    public int port;
}
