/*
 * Receives flag toggles with an enabled bit, and flag removals without one.
 */
package com.sn.vhome.service.callback;

public interface FlagListener {

    void onFlagToggled(String hubId, String zoneId, String state, String data, boolean enabled);

    void onFlagRemoved(String hubId, String zoneId, String state, String data);
}
