/*
 * Base for payloads that an AuthPacket serializes through toXml.
 */
package com.sn.client.packet;

/**
 * 认证报文的有效载荷。
 * <p>不同类型的认证报文具有不同的内容。
 */
public abstract class AuthPayload {
    public abstract String toXml();
}
