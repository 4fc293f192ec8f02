package com.sn.vhome.service.callback;

/**
 * Callback for a peer session; the full form carries the connection details and the STUN flag.
 */
public interface SessionListener {
    void onSession(String did, String peerName);
    void onSessionFull(String did, String peerName, String username, String hostAddress, String port, String relayAddress, boolean enableStun);
    void onSessionEnd(String did, String peerName);
}
