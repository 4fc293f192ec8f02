package com.sn.vhome.service.callback;

import org.json.JSONObject;

/**
 * Profile data arrives as a whole org.json JSONObject.
 */
public interface ProfileListener {
    void onProfileChanged(String label, String name);
    void onProfileData(String host, JSONObject profile);

    void onJsonChanged(String text, JSONObject order);

    void onProfilePair(String text, String auth);
}
