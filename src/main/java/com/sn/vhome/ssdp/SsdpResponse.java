/*
 * Result fields set by SsdpParser; statusCode stays 0 unless the first token is HTTP/1.1.
 */
package com.sn.vhome.ssdp;

public class SsdpResponse {
	public String firstLine;
	public int statusCode;
	public String host;
	public String location;
	public String usn;
	public String nts;
	public DeviceInfo model;
	public String serialNumber;
	public String man;
	public String searchTarget;
	public String maxWait;
}
