/*
 * Lists the wire keys for live-stream requests and replies; getValue returns the lower-case key,
 * for example "liveid" for liveId.
 */
package com.sn.vhome.task2;

public enum LiveParam {
	liveId("liveid"),
	unid("unid"),
	liveurl("liveurl"),
	liveType("livetype"),
	dnid("dnid"),
	rsid("rsid"),
	rstype("rstype"),
	ticket("ticket"),
	map("map"),
	title("title"),
	desc("desc"),
	cover("cover"),
	chash("chash"),
	state("state"),
	ratio("ratio");
	private String value;
	LiveParam(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}
}
