/*
 * Declares live-stream callbacks keyed by did, key and stream type. One delivers an ArrayList of
 * stream URL strings, the other an ArrayList of SwitchState entries.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.SwitchState;

import java.util.ArrayList;

public interface LiveStreamListener {
    void onTextListNamed(String did, String key, String streamType, ArrayList<String> streamUrls);
    void onSwitchStates(String did, String key, String streamType, ArrayList<SwitchState> switchStates);
}
