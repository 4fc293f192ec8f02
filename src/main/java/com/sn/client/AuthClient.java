/*
 * Sends a credential query over a connection, waits for the reply and keeps the client id and
 * resource it returns. authenticate fills an AuthQuery from its arguments and wraps it in an
 * AuthPacket. It builds a filter from the packet's v() value, takes a collector from the
 * connection, writes the packet and blocks on the collector. A reply whose payload is an AuthQuery
 * updates token and sessionId, which getToken and getSessionId then expose.
 */
package com.sn.client;

import com.sn.client.packet.AuthPacket;
import com.sn.client.packet.AuthQuery;
import com.sn.client.packet.DeviceInfo;
import com.sn.client.packet.ReconnectMode;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.m;

/**
 * 身份认证客户端。
 */
public class AuthClient {
    /**
     * Client id from the last reply that carried an AuthQuery payload; null until then.
     */
    private String token = null;
    private String sessionId = null;
    private d_2 connection;

    public AuthClient(d_2 conn){
        connection=conn;
    }

    public String getToken(){
        return this.token;
    }


    /**
     * Throws am with a fixed message when the wait yields null, and with the reply's y() text when
     * its t() equals g.d. Otherwise the reply must be an AuthPacket, or the cast throws
     * ClassCastException.
     */
    public String authenticate(String accessToken, String openId, int tokenType,
                            String resourceId, DeviceInfo deviceInfo, ReconnectMode reconnMode) throws am {
        AuthPacket authpkt=new AuthPacket();
        AuthQuery query = new AuthQuery();
        query.setAccessToken(accessToken);
        query.setOpenId(openId);
        query.setTokenType(tokenType);
        query.setResourceId(resourceId);
        query.setDeviceInfo(deviceInfo);
        query.setReconnectMode(reconnMode);

        authpkt.a(g.b);
        authpkt.setPayload(query);

        org.jivesoftware.smack.b.e responseFilter = new org.jivesoftware.smack.b.e(authpkt.v());
        m responseCollector = connection.a(responseFilter);
        //write the authentication packet out
        connection.a(authpkt);

        // Wait for the reply.
        d response = (d)responseCollector
                .a(aj.b());
        if (response == null) {
            throw new am("No response from the server.");
        }else if(response.t() == g.d){
            throw new am(response.y());
        }

        AuthPacket authResponse = (AuthPacket)response;

        // When the reply carries another payload type, token and sessionId keep their earlier
        // values.
        if(authResponse.getPayload() instanceof AuthQuery)
        {
            AuthQuery authQuery= (AuthQuery)authResponse.getPayload();
            token = authQuery.getClientId();
            this.setSessionId(authQuery.getResource());
        }

        responseCollector.a();
        return response.w();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
