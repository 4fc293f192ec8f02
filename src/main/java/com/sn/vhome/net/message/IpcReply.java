/*
 * Same as IpcQuery: a NetQueryBase whose b() returns "ne:netIPC".
 */
package com.sn.vhome.net.message;

public class IpcReply extends NetQueryBase {

    @Override
    public String b() {
        return "ne:netIPC";
    }
}
