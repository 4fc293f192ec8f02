/*
 * Plain per-link record that the network service fills; IpAddress stays null while the link has no
 * IPv4 address, and the wifi state follows it, 2 with an address and 0 without.
 */
package org.telnevio.vsip.model;

/**
 * Addresses of one network link (ethernet, wifi or pppoe). state: 0 disconnected, 1 connecting,
 * 2 connected, 3 up (pppoe). An active item switches its link on when set.
 */
public class NetworkItem {
    public int state;
    public boolean active;
    public boolean isUsingStaticIp;
    public boolean isUseStaticDhcpDns;
    public String IpAddress;
    public String Gateway;
    public String NetMask;
    public String DNS1;
    public String DNS2;
    public String DHCPDns1;
    public String DHCPDns2;
    public String MAC;
}
