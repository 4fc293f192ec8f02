/*
 * Constants whose toString names supply the attribute names LiveIq writes.
 */
package com.sn.vhome.iq;

public enum ChanMode {

    dnid, rsid, rstype, map, title, descr, contact, lati, longi, location, isopen, liveurl, state, play;

}
