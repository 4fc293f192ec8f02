/*
 * Reports a profile name under a label, or a host's profile as a JSONObject.
 */
package com.sn.vhome.service.callback;

import org.json.JSONObject;

public interface ProfileListener {
    void onProfileChanged(String label, String name);
    void onProfileData(String host, JSONObject profile);
}
