package com.sn.vhome.xmpp.extension;

import com.sn.vhome.iq.VoteOption;

import java.util.List;

/**
 * Poll id, title and options; items is null until set, and the caller's list is kept.
 */
public class VoteDetail {
	String pollId;
	String title;
	List<VoteOption> items;
	
	
	public String getPollId() {
		return pollId;
	}
	public void setPollId(String pollId) {
		this.pollId = pollId;
	}
	
	public void setItems(List<VoteOption> items) {
		this.items = items;
	}
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public List<VoteOption> getItems() {
		return items;
	}
}
