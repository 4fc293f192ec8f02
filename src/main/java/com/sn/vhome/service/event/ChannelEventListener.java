/*
 * Three callbacks keyed by did; only the status change carries values, as strings plus a boolean
 * result.
 */
package com.sn.vhome.service.event;

/**
 * State of a live hall channel.
 */
public interface ChannelEventListener {
    void onChannelError(String did, String error);

    void onChannelStatusChanged(String did, String online, String subDid, String port, String speed, String snapshot, boolean result);

    void onChannelDeleted(String did, String error);
}
