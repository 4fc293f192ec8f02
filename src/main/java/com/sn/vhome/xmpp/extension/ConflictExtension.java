package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Conflict data for element "e" in namespace "ne:conflict", holding jid, status, room and name.
 */
public class ConflictExtension implements PacketExtension {
	private String jid;
	private String status;
	private String room;
	private String name;

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:conflict";
	}

	@Override
	public String toXML() {
		// Returns null, so this extension adds no XML to an outgoing packet.
		return null;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}
  
    public void setStatus(String status) {
		this.status = status;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setName(String name) {
		this.name = name;
	}
    
    public String getJid() {
		return jid;
	}
	
	public String getStatus() {
		return status;
	}
	public String getRoom() {
		return room;
	}

	public String getName() {
		return name;
	}


}
