/*
 * Holds the wire keys for channel requests and replies. getValue returns the key, which differs
 * from the constant name for isopen ("locopen"), liveUrl and liveType.
 */
package com.sn.vhome.task2;

public enum ChanParam {
	dnid("dnid"),
	unid("unid"),
	chanid("chanid"),
	rsid("rsid"),
	title("title"),
	descr("descr"),
	contact("contact"),
	lati("lati"),
	longi("longi"),
	state("state"),
	location("location"),
	liveUrl("liveurl"),
	liveType("livetype"),
	isopen("locopen"),
	type("type"),
	ticket("ticket"),
	cover("cover"),
	chash("chash");
	private String value;
	ChanParam(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
}
