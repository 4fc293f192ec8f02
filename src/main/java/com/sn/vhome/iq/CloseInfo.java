/*
 * Carries no data; SessionIq only checks whether one is set before it writes a close element.
 */
package com.sn.vhome.iq;

public class CloseInfo {

    public CloseInfo() {
    }

}
