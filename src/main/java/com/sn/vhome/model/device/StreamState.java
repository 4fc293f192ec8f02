/*
 * Stream lifecycle states; StreamInfo.isActive treats creating, running, suspend and resume as
 * active.
 */
package com.sn.vhome.model.device;

public enum StreamState {
	creating,
    running,
    stopped,
    terminate,
    terminating,
    suspend,
    resume,
    none;
}
