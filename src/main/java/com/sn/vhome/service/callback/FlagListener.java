package com.sn.vhome.service.callback;

/**
 * Receives flag toggles and flag removals.
 */
public interface FlagListener {

    void onFlagToggled(String hubId, String zoneId, String state, String data, boolean enabled);

    void onFlagRemoved(String hubId, String zoneId, String state, String data);

    void onFlag(String didA, String didB, String text, Boolean flag);

    void onFlagTagged(String didA, String didB, String text, Boolean flag, String tag);
}
