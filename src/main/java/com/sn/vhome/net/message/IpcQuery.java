/*
 * Extends NetQueryBase only to return "ne:netIPC" from b(), the same value IpcReply returns.
 */
package com.sn.vhome.net.message;

/**
 * ipc专用通道
 *
 */
public class IpcQuery extends NetQueryBase {

    @Override
    public String b() {
        return "ne:netIPC";
    }
}
