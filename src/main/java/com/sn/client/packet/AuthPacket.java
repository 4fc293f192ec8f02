/*
 * Packet whose serialized body is the XML of an attached AuthPayload.
 */
package com.sn.client.packet;

/**
 * 用户身份认证相关的消息包。
 * <p>注意：payload采用可配置方式。
 */
public class AuthPacket extends org.jivesoftware.smack.c.d {
    private AuthPayload payload;
    public void setPayload(AuthPayload payload){
        this.payload = payload;
    }
    public AuthPayload getPayload(){
        return payload;
    }


    /**
     * setPayload must be called first, because a null payload makes this throw
     * NullPointerException.
     */
    @Override
    public String c() {
        return payload.toXml();
    }
}
