package com.sn.vhome.xmpp.extension;

import com.sn.vhome.iq.VoteOption;

import java.util.List;

/**
 * Poll id, subject and options; options is null until set, and the caller's list is kept.
 */
public class VoteDetail {
	String vid;
	String subject;
	List<VoteOption> options;
	
	
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	public void setOptions(List<VoteOption> options) {
		this.options = options;
	}
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public List<VoteOption> getOptions() {
		return options;
	}
}
