/*
 * Holds notification fields in a string map keyed by fixed names and serializes them as child
 * elements of a notification element in its own namespace. Setters and getters only write and read
 * map keys; c() writes one element per entry, named by the key and holding the XML-escaped value
 * as text. Because the map is a HashMap, element order in the output does not follow the order in
 * which the setters were called.
 */
package com.sn.vhome.iq;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.util.StringUtils;

public class NotificationIq extends d {

    
    /**
     * Only keys put by the setters appear in c(); setting the same key twice keeps the last value.
     */
    private Map<String,String> params = new HashMap<String, String>();
    
    public void setId(String id) {
        params.put("id", id);
    }

    public String getId() {
        return params.get("id");
    }

    public String getApiKey() {
        return params.get("apiKey");
    }

    public String getTitle() {
        return params.get("title");
    }

    public void setApiKey(String apiKey) {
        params.put("apiKey", apiKey);
    }

    
    @Override
    public String c() {
        String nameSpace = "StarClouders:iq:notification";
        StringBuilder buf = new StringBuilder();

        buf.append("<notification xmlns=").append("\"").append(nameSpace).append("\">");

        // Each entry becomes <key>value</key>, so title=Hi gives <title>Hi</title>; keys are not
        // escaped, so every key must be a valid element name.
        for (Map.Entry<String,String> entry : params.entrySet()) {
            buf.append("<").append(entry.getKey()).append(">");
            buf.append(StringUtils.escapeForXML(entry.getValue()));
            buf.append("</").append(entry.getKey()).append(">");
        }

        buf.append("</notification>");
        return buf.toString();
    }

    public void setCommand(String string) {
        params.put("command", string);
    }

    public void setAppName(String string) {
        params.put("appName", string);
    }

    public String getMessage() {
        return params.get("message");
    }

    public void setTitle(String title) {
        params.put("title", title);
    }



    public String getUri() {
        return params.get("uri");
    }


    public void setMessage(String message) {
        params.put("message", message);
    }

    public String getAuto() {
        return params.get("auto");
    }
    
    public void setUri(String string) {
        params.put("uri", string);
    }


    public String getAdditional() {
        return params.get("additional");
    }

    public void setAuto(String string) {
        params.put("auto", string);
    }

    public void setAdditional(String string) {
        params.put("additional", string);
    }

    public void setHardware(String hardware) {
        params.put("hardware", hardware);
    }

    public void setVcode(String string) {
        params.put("vcode", string);
    }
}
