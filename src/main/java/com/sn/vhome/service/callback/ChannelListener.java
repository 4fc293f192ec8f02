/*
 * Declares callbacks for a channel recording. onChannelFull adds the model, event names and a
 * canWatch flag.
 */
package com.sn.vhome.service.callback;

public interface ChannelListener {
    void onChannel(String did, String recordId);
    void onChannelFull(String did, String recordId, String modelId, String modelName, String deviceEvent, String deviceEventName, boolean canWatch);
    void onChannelEnd(String did, String recordId);
}
