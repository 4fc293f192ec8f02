/*
 * Plain record of one buddy group, with no behaviour of its own.
 */
package org.telnevio.vsip.model;

/**
 * A named group of buddies.
 */
public class SipBuddyGrp {
    public long id;
    public String name;
}
