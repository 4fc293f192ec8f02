/*
 * Plain record of one buddy, with no behaviour of its own.
 */
package org.telnevio.vsip.model;

/**
 * A buddy: its id in the engine and its address name@reg_server.
 */
public class SipBuddy {
    public long id;
    public String name;
    public String reg_server;
}
