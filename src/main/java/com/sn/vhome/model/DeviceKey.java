/*
 * Mutable public-field record of a device endpoint: ids, tag, name, host, port, channel and spare
 * strings. It has a field-by-field copy constructor and a '&'-joined string built from seven of
 * the fields.
 */
package com.sn.vhome.model;

public class DeviceKey {
	public String id;
	/**网关ID*/
	public String gwId;
	public String userId;
	public String tag;
	public String name;
	public int port;
	public int channel;
	
	public String host;
    public String extraA;
    public String extraB;
	public String note;
	
	public DeviceKey() {
		
	}
	
	/**
	 * Copies every field one by one; item must not be null.
	 */
	public DeviceKey(DeviceKey item) {
		this.id = item.id;
		this.gwId = item.gwId;
		this.userId = item.userId;
		this.tag = item.tag;
		this.name = item.name;
		this.port = item.port;
		this.channel = item.channel;
		this.host = item.host;
		this.extraA = item.extraA;
		this.extraB = item.extraB;
		this.note = item.note;
	}
	
    /**
     * Joins gwId, userId, name, port, channel, host and note in that order. Null fields print as
     * "null", and id, tag, extraA and extraB are left out. For example, port 80 and channel 2 give
     * "…&80&2&…".
     */
    public String toQueryString() {
        return String.format("%s&%s&%s&%s&%s&%s&%s",
                this.gwId,
                this.userId,
                this.name,
                this.port,
                this.channel,
                this.host,
                this.note);
    }
    
    /**
     * Uses the name as the display text.
     */
    @Override
    public String toString() {
    	return this.name;
    }

}
