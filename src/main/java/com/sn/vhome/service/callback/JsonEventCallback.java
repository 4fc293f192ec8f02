/*
 * Declares one callback receiving a JSONObject, an event type string and a PicSource.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.ui.conversation.picshow.PicSource;

import org.json.JSONObject;

public interface JsonEventCallback {
    void onJsonEvent(JSONObject json, String eventType, PicSource source);
}
