/*
 * Holds the fields of an authentication request and writes them as a q element in the nq:oauth
 * namespace. Setters fill the request fields, and toXml serializes them with an XmlPull
 * serializer. clientId and resource are not serialized; AuthClient reads them from a reply's
 * payload.
 */
package com.sn.client.packet;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 身份认证请求。
 */
public class AuthQuery  extends AuthPayload {
    /**
     * Defaults to 1 when setTokenType is never called, and is written as decimal text in tp.
     */
    private int tokenType = 1;
    private String accessToken = null;
    private String openId = null;
    private String resourceId = null;
    /**
     * Never null, because setDeviceInfo copies into this instance rather than replacing it.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    private ReconnectMode reconnectMode;
    private String clientId;
    private String resource = null;

    @Override
    public String toXml(){
        String auth = null;
        StringBuilder buf = new StringBuilder();
        StringWriter sw = new StringWriter();
        XmlSerializer serializer;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(sw);
            serializer.startTag(null,"q");
            serializer.attribute(null, "xmlns","nq:oauth");
            serializer.startTag(null, "tp");
            serializer.text(String.valueOf(tokenType));
            serializer.endTag(null, "tp");
            serializer.startTag(null, "atk");
            if (accessToken != null) {
                serializer.text(accessToken);
            }
            serializer.endTag(null, "atk");
            serializer.startTag(null, "oid");
            if (openId != null) {
                serializer.text(openId);
            }
            serializer.endTag(null, "oid");
            serializer.startTag(null, "res");
            if (resourceId != null) {
                serializer.text(resourceId);
            }
            serializer.endTag(null, "res");
            // Device attributes are written only when the model has non-blank text. os, sn and mac
            // are then each added only if non-null, so a blank model drops all four attributes.
            serializer.startTag(null, "loader");
            if(deviceInfo != null && deviceInfo.getModel() != null
                    && deviceInfo.getModel().trim().length() > 0){
                serializer.attribute(null, "mo",deviceInfo.getModel());
                if(deviceInfo.getOs() != null){
                    serializer.attribute(null, "os",deviceInfo.getOs());
                }
                if(deviceInfo.getSerial() != null){
                    serializer.attribute(null, "sn",deviceInfo.getSerial());
                }
                if(deviceInfo.getMac() != null){
                    serializer.attribute(null, "mac",deviceInfo.getMac());
                }
            }
            serializer.endTag(null, "loader");
            serializer.startTag(null,"reconn");
            if(reconnectMode != null)
                serializer.text(reconnectMode.getValue());
            serializer.endTag(null,"reconn");
            serializer.endTag(null,"q");
            // endDocument closes any open tags and flushes; startDocument is never called, so no
            // XML declaration precedes the element.
            serializer.endDocument();
            sw.flush();
            auth = buf.append(sw.toString()).toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return auth;
    }

    public void setTokenType(int type){
        this.tokenType = type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setReconnectMode(ReconnectMode reconnectMode) {
        this.reconnectMode = reconnectMode;
    }

    /**
     * A null argument leaves earlier device values unchanged, because copyFrom returns without
     * copying.
     */
    public void setDeviceInfo(DeviceInfo di){
        deviceInfo.copyFrom(di);
    }

    public String getClientId() {
        return clientId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getResource(){
        return resource;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
