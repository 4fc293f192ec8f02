package com.sn.vhome.xmpp.extension;

/**
 * One configuration entry with a obj, a op and a display time.
 */
public class ConfItem {
	private String obj;
	private String op;
	private String time;

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
